package com.elvano.stage;

class NoopRunnable implements Runnable {
    final FadeOutRunnable outer;


    NoopRunnable(FadeOutRunnable outer) {
        this.outer = outer;
    }

    /**
     * Does nothing; the object only holds a reference to the FadeOutRunnable that created it.
     */
    public void run() {
    }
}
