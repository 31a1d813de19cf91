/*
 * One board cell: its SquareType plus an integer value, a position, a match reference, the public
 * marked, locked, fixed and sealed flags and several private states. typeOf and codeOf convert
 * between the integer codes 1 to 22 and the types, with code 0 and any unknown code meaning
 * sqEmpty, so for every type the two are inverse. The copy constructor copies the type, type,
 * variant and all flags, but not value, row, column, match or score, which start at 0 or null.
 */
package com.elvano.logic;

public class Square {
	private SquareType squareType;
	/**
	 * Read by MatchPiece's hit state: values other than 0 and 1 delay elimination by (value - 1) ×
	 * 0.04 s.
	 */
	public int value;
	public int row;
	public int column;
	public boolean isLocked;
	public boolean isFixed;
	public boolean isSealed;
	public boolean isMarked;
	public Match match;
	private boolean selected;
	private boolean checked;
	private boolean cleared;
	private boolean hidden;
	public int type;
	public int variant;
	/**
	 * Points this square gives when it is cleared, set by the scoring of the current move.
	 */
	public int score;

	/**
	 * Starts with every flag false; value, position, type and variant stay 0 and match stays null
	 * until callers set them.
	 */
	public Square(SquareType squareType) {
		this.squareType = squareType;
		this.isMarked = false;
		this.isLocked = false;
		this.isFixed = false;
		this.isSealed = false;
		this.selected = false;
		this.checked = false;
		this.cleared = false;
		this.hidden = false;
	}

	/**
	 * Copying the four public flags makes the copy blocked exactly when the source is.
	 */
	public Square(Square square) {
		this.squareType = square.squareType;
		this.type = square.type;
		this.variant = square.variant;
		this.isMarked = square.isMarked;
		this.isLocked = square.isLocked;
		this.isFixed = square.isFixed;
		this.isSealed = square.isSealed;
		this.selected = square.selected;
		this.checked = square.checked;
		this.cleared = square.cleared;
		this.hidden = square.hidden;
	}

	/**
	 * Compares enum identity, so two empty squares count as the same type.
	 */
	public boolean isSameType(Square square) {
		return square.squareType == this.squareType;
	}

	public boolean isType(SquareType squareType) {
		return (squareType == this.squareType) ? true : false;
	}

	/**
	 * Example: typeOf(11) gives sqStoneBlock2, while 0, 23 or -1 fall to sqEmpty.
	 */
	public static SquareType typeOf(int value) {
		SquareType result;
		switch (value) {
			case 1:
				result = SquareType.sqPink;
				break;
			case 2:
				result = SquareType.sqYellow;
				break;
			case 3:
				result = SquareType.sqBlue;
				break;
			case 4:
				result = SquareType.sqGreen;
				break;
			case 5:
				result = SquareType.sqPurple;
				break;
			case 6:
				result = SquareType.sqWhite;
				break;
			case 7:
				result = SquareType.sqObstruct;
				break;
			case 8:
				result = SquareType.sqStoneBlock;
				break;
			case 9:
				result = SquareType.sqSnowBlock;
				break;
			case 10:
				result = SquareType.sqGold;
				break;
			case 11:
				result = SquareType.sqStoneBlock2;
				break;
			case 12:
				result = SquareType.sqStoneBlock3;
				break;
			case 13:
				result = SquareType.sqSnowBlock2;
				break;
			case 14:
				result = SquareType.sqSnowBlock3;
				break;

			case 15:
				result = SquareType.sqSuper;
				break;

			case 16:
				result = SquareType.sqPullturnip;
				break;
			case 17:
				result = SquareType.sqPullturnip2;
				break;
			case 18:
				result = SquareType.sqPullturnip3;
				break;
			case 19:
				result = SquareType.sqRabbitBaby;
				break;

			case 20:
				result = SquareType.sqball;
				break;
			case 21:
				result = SquareType.sqball2;
				break;

			case 22:
				result = SquareType.sqPullturnip4;
				break;
			default:
				result = SquareType.sqEmpty;
				break;
		}
		return result;
	}

	/**
	 * Codes are not ordinals: sqBlue has ordinal 1 but code 3, so ordinal() cannot stand in for
	 * this mapping.
	 */
	public static int codeOf(SquareType squareType)
	{
		int result;
		switch (squareType) {
			case sqBlue:
				result = 3;
				break;
			case sqGreen:
				result = 4;
				break;
			case sqPink:
				result = 1;
				break;
			case sqPurple:
				result = 5;
				break;
			case sqYellow:
				result = 2;
				break;
			case sqWhite:
				result = 6;
				break;
			case sqSuper:
				result = 15;
				break;
			case sqObstruct:
				result = 7;
				break;
			case sqStoneBlock:
				result = 8;
				break;
			case sqStoneBlock2:
				result = 11;
				break;
			case sqStoneBlock3:
				result = 12;
				break;
			case sqSnowBlock:
				result = 9;
				break;
			case sqSnowBlock2:
				result = 13;
				break;
			case sqSnowBlock3:
				result = 14;
				break;
			case sqGold:
				result = 10;
				break;
			case sqPullturnip:
				result = 16;
				break;
			case sqPullturnip2:
				result = 17;
				break;
			case sqPullturnip3:
				result = 18;
				break;
			case sqRabbitBaby:
				result = 19;
				break;
			case sqball:
				result = 20;
				break;
			case sqball2:
				result = 21;
				break;
			case sqPullturnip4:
				result = 22;
				break;
			// Every other constant is listed above, so only sqEmpty reaches here and gets 0.
			default:
				result = 0;
				break;
		}
		return result;
	}

	public SquareType getType() {
		return squareType;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * The type and value are independent fields; changing one leaves the other as it was.
	 */
	public void setType(SquareType squareType) {
		this.squareType = squareType;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getValue() {
		return value;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setCleared(boolean cleared) {
		this.cleared = cleared;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isSelected() {
		return selected;
	}
	
	public boolean isChecked() {
		return checked;
	}

	public boolean isCleared() {
		return cleared;
	}

	public boolean isHidden() {
		return hidden;
	}

	/**
	 * A square that is falling or being filled (marked, locked, fixed or sealed) cannot be taken
	 * over, the same flags that stop MatchPiece.canMatchWith.
	 */
	public boolean isBlocked() {
		return isMarked || isLocked || isFixed || isSealed;
	}

	/**
	 * All three stone types count, just as hasSnow covers three snow types and hasPullturnip four.
	 */
	public boolean hasStone() {
		return isType(SquareType.sqStoneBlock) || isType(SquareType.sqStoneBlock2) || isType(SquareType.sqStoneBlock3);
	}

	public boolean hasSnow() {
		return isType(SquareType.sqSnowBlock) || isType(SquareType.sqSnowBlock2) || isType(SquareType.sqSnowBlock3);
	}

	public boolean hasPullturnip() {
		return isType(SquareType.sqPullturnip) || isType(SquareType.sqPullturnip2) || isType(SquareType.sqPullturnip3)
				|| isType(SquareType.sqPullturnip4);
	}

	public boolean hasBunny() {
		return isType(SquareType.sqRabbitBaby);
	}
}
