/*
 * Lists every kind of board cell; the integer codes used by Square.typeOf and codeOf differ from
 * the ordinals here.
 */
package com.elvano.logic;

public enum SquareType {
	sqEmpty, 
	sqBlue, 
	sqGreen, 
	sqPink, 
	sqPurple, 
	sqYellow, 
	sqWhite, 
	sqSuper, 
	sqObstruct, 
	sqStoneBlock,
	sqStoneBlock2,
	sqStoneBlock3,
	sqSnowBlock,
	sqSnowBlock2,
	sqSnowBlock3,
	sqGold,
	sqPullturnip,
	sqPullturnip2,
	sqPullturnip3,
	sqRabbitBaby,
	sqball,
	sqball2,
	sqPullturnip4
}
