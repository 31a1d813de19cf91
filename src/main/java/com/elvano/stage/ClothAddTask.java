/*
 * Runnable that refreshes a WardrobeStage's score labels, used inside an action sequence.
 */
package com.elvano.stage;

class ClothAddTask implements Runnable{
	final WardrobeStage owner;
	ClothAddTask(WardrobeStage stage){
		owner = stage;
	}
	@Override
	public void run() {
		owner.refreshScoreLabels();
	}		
}
