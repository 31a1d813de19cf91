/*
 * Runs at the end of fadeAndRemove's sequence; it cancels the overlay's actions and detaches the
 * shared image from its parent.
 */
package com.elvano.layout;

class OverlayRemover implements Runnable {

	@Override
	public void run() {
		OverlayManager.overlayImage.clearActions();
		OverlayManager.overlayImage.remove();
	}

}
