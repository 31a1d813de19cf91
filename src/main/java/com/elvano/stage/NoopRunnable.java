package com.elvano.stage;

class NoopRunnable implements Runnable {
    final BackdropFadeInRunnable outer;


    NoopRunnable(BackdropFadeInRunnable outer) {
        this.outer = outer;
    }

    /**
     * Does nothing; the object only holds a reference to the BackdropFadeInRunnable that created it.
     */
    public void run() {
    }
}
