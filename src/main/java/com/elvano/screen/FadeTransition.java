package com.elvano.screen;

/**
 * A transition that fades the new screen into view
 *
 */
public class FadeTransition implements Transition 
{
    // shared instance reused by withDuration
    private static final FadeTransition instance;
    
    static 
    {
        instance = new FadeTransition();
    }
    
    /**
     * Every caller gets the same object, so calling again overwrites the duration of a fade still
     * running.
     */
    public static FadeTransition withDuration(float aDuration)
    {
        instance.duration = aDuration;
        return instance;
    }
    
    private float duration;
            
    @Override
    public float getDuration() { return duration; }
    
    // screen to transition to
    BaseScreen nextScreen;
    // have we started transitioning
    boolean started = false;
    // have we finished transitioning
    boolean finished = false;
    
    // the elapsed time in animation so far
    int elapsed = 0;
        
    @Override
    public void start(BaseScreen aNextScreen) 
    {
        // Resets all progress so the shared instance can be reused for each transition.
        started = false;
        finished = false;
        this.nextScreen = aNextScreen;
        this.elapsed = 0;
    }
}
