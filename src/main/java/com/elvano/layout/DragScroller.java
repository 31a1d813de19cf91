/*
 * Drags a scene2d Group along one axis by polling pointer 0 each frame, with a short fling after
 * release and a spring back into range. update() must be called once per frame and walks a small
 * state machine. A new press records the start point, a held touch moves the content by the
 * per-frame delta, a release with leftover velocity flings, and an idle frame starts or continues
 * a bounce. clampPosition enforces hard limits that allow overscroll by margin, while bounceBack
 * and applyBounce pull the content back to the rest limits. The vertical axis is used unless
 * vertical is cleared, and inverted switches between two sets of limits.
 */
package com.elvano.layout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;

public class DragScroller {
    
    /**
     * Overscroll allowed past the rest limits, in pixels, before clampPosition stops the content.
     */
    private static int margin = 50;
    /**
     * Integer divisor applied to the drag delta to get the fling velocity.
     */
    private static int damping = 2;
    /**
     * Cap on fling velocity, in pixels per frame.
     */
    private static int maxSpeed = 6;
    
    boolean vertical = true;
    boolean inverted = false;
    boolean clipEnabled = false;
    
    /**
     * Clip rectangle in input coordinates (origin top-left, as Gdx.input reports them). While
     * clipEnabled is true, touches outside it are ignored.
     */
    float clipX, clipY;
    float clipWidth, clipHeight;

    /**
     * Fling speed in screen pixels per frame; its sign follows the input y (or x) direction.
     */
    private int velocity = 0;
    
    public Group content;
    private boolean pressStarted;
    private boolean touchHandled;
    private int touchX;
    private int touchY;
    private boolean bouncing;
    /**
     * Remaining distance, not a speed: applyBounce moves a share of it each frame until less than
     * half a pixel is left.
     */
    float bounceVelocity; 
    
    float startX, startY;
    float offsetX, offsetY;
    /**
     * Content size in whole pixels. contentHeight gets 100 extra, so the vertical range is |height
     * + 100 − viewHeight|.
     */
    int contentWidth, contentHeight;
    int viewWidth, viewHeight;
    
    private int lastX, lastY; 
    public boolean touched;
    
    public static boolean scrolling = false;
    private boolean flinging;
    
    public DragScroller(Group group, float startX, float startY, float offsetX, float offsetY, float viewWidth, float viewHeight, boolean inverted){
        content = group;
        content.setPosition(startX, startY);
        this.startX = startX;
        this.startY = startY;
        this.contentWidth = (int) content.getWidth();
        this.contentHeight = (int) content.getHeight() + 100;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.viewWidth = (int) viewWidth;
        this.viewHeight = (int) viewHeight;
        
        setInverted(inverted);
        
        // clipEnabled starts false, so this branch does not run at construction.
        if(clipEnabled)
            setClip(offsetX, offsetY, viewWidth, viewHeight); 
    }
    
    public void setClip(float clipX, float clipY, float clipWidth, float clipHeight){
        this.clipX = clipX;
        this.clipY = clipY;
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
    }
    
    public void setInverted(boolean inverted){
        this.inverted = inverted;
    }
    
    public boolean isMoving(){
        // True only while a held touch has produced movement; the non-short-circuit & gives the
        // same result as && here.
        return touched & flinging;
    }
    
    public void update() {
        // A press starts only once per touch, because touchHandled blocks this block until the
        // touch ends. Outside the clip area the whole frame returns early, so no fling or bounce
        // runs that frame.
        if(!touchHandled && Gdx.input.isTouched()){
            int x = Gdx.input.getX(0);
            int y = Gdx.input.getY(0);
            if(clipEnabled)
                if (!(x >= clipX && x <= clipX + clipWidth && y >= clipY
                        && y <= clipY + clipHeight))
                    return;
            touchHandled = true;
            pressStarted = true;
        }
        
        if (content != null) {
            
            // First frame of a press: stop any fling or bounce and record the touch point, so the
            // next frame's delta starts from here.
            if (pressStarted && !touched) {
                pressStarted = false;
                touched = true;
                flinging = false;
                velocity = 0;
                bounceVelocity = 0;
                bouncing = false;
                lastX = Gdx.input.getX(0);
                lastY = Gdx.input.getY(0);
            } else if (Gdx.input.isTouched(0) && touched) {
                touchX = Gdx.input.getX(0);
                touchY = Gdx.input.getY(0);

                // set velocity
                flinging = true;
                if (vertical) {
                    // Velocity is the raw frame delta. Screen y grows downward, so the move below
                    // subtracts touchY − lastY, which makes the content follow the finger in y-up
                    // stage coordinates.
                    velocity = touchY - lastY;
                } else {
                    velocity = touchX - lastX;
                }

                // move content
                 if (vertical) {
                 content.setPosition(content.getX(), content.getY()
                 - touchY + lastY);
                 } else {
                 content.setPosition(content.getX()
                 + touchX - lastX, content.getY());
                 }
                 
                 // apply damping
                 velocity /= damping;
                 
                 // clamp content position
                 clampPosition();

                lastX = touchX;
                lastY = touchY;

                // limit fling speed
                if (Math.abs(velocity) > maxSpeed) {
                    // Example: a 15 px drag gives 15 / 2 = 7 after damping, which is then capped
                    // here to 6.
                    if (velocity > 0)
                        velocity = maxSpeed;
                    else
                        velocity = -maxSpeed;
                }

            } else if(flinging && velocity != 0) {
                // Fling after release: the speed drops by one before each move. A release at 6
                // therefore moves 5+4+3+2+1+0 = 15 px over six frames.
                if (vertical) {
                    if (velocity > 0)
                        velocity--;
                    else
                        velocity++;
                    content.setPosition(content.getX(),
                            content.getY() - velocity);
                } else {
                    if (velocity > 0)
                        velocity--;
                    else
                        velocity++;
                    content.setPosition(content.getX() + velocity,
                            content.getY());
                }
                clampPosition();
                // Clearing these lets a new touch during the fling start a fresh press on the next
                // frame.
                touched = false;
                touchHandled = false;
            } else {
                // Idle: the first idle frame only computes the bounce in bounceBack; later frames
                // move the content with applyBounce until the bounce finishes.
                touchHandled = false;
                flinging = false;
                touched = false;
                pressStarted = false;
                if(!bouncing){
                    bounceBack();
                } else {
                    applyBounce();
                }
            }
        }
    }

    /**
     * Hard limits: past one, the content snaps to it and any fling stops. Clearing touched
     * mid-drag makes the next frame go idle, and the frame after that treats the still-held finger
     * as a new press. Example, vertical and not inverted: height 800 (stored as 900), view 600,
     * and offsetY and startY both 0 give limits of −50 and 350.
     */
    public void clampPosition() {
        if (vertical) {
            if (inverted) {
                if (content.getY() > margin + startY) {
                    content.setPosition(content.getX(), margin + startY);
                    velocity = 0;
                    flinging = false;
                    touched = false;
                } 
                // The inverted lower limit is measured from zero, not shifted by startY or
                // offsetY.
                if (content.getY() < -Math.abs(contentHeight - viewHeight) - margin) {
                    content.setPosition(content.getX(), -Math.abs(contentHeight - viewHeight) - margin);
                    velocity = 0;
                    flinging = false;
                    touched = false;
                } 
            } else {
                if (content.getY() < -margin + offsetY + startY) {
                    content.setPosition(content.getX(), -margin + offsetY + startY);
                    velocity = 0;
                    flinging = false;
                    touched = false;
                } 
                if (content.getY() > Math.abs(contentHeight - viewHeight) + offsetY + startY + margin) {
                    content.setPosition(content.getX(), Math.abs(contentHeight - viewHeight) + offsetY + startY + margin);
                    velocity = 0;
                    flinging = false;
                    touched = false;
                } 
            }
        } else {
            if (inverted) {
                if (content.getX() > 0 && content.getX() > margin + offsetX) {
                    content.setPosition(margin + startX, content.getY());
                    velocity = 0;
                    flinging = false;
                    touched = false;
                } 
                if (content.getX() < -Math.abs(contentWidth - viewWidth) - margin) {
                    content.setPosition(-Math.abs(contentWidth - viewWidth) - margin, content.getY());
                    velocity = 0;
                    flinging = false;
                    touched = false;
                } 
            } else {
                if (content.getX() < -margin + offsetX + startX) {
                    content.setPosition(-margin + offsetX + startX, content.getY());
                    velocity = 0;
                    flinging = false;
                    touched = false;
                } 
                if (content.getX() > Math.abs(contentWidth - viewWidth) + offsetX + startX + margin) {
                    content.setPosition(Math.abs(contentWidth - viewWidth) + offsetX + startX + margin, content.getY());
                    velocity = 0;
                    flinging = false;
                    touched = false;
                } 
            }
        }
    }
    
    /**
     * Sets bounceVelocity to the signed distance back to the nearest rest limit and marks
     * bouncing; under 1 px it snaps to the limit instead. With a rest range of 0..300, y = −30
     * gives +30 and y = 320 gives −20. Inside the range nothing changes, so bouncing stays false.
     */
    public void bounceBack(){
        if (vertical) {
            if (inverted) {
                if (content.getY() > startY) {
                    bounceVelocity = -(content.getY() - startY);
                    bouncing = true;
                    if(Math.abs(bounceVelocity) < 1){
                        content.setPosition(content.getX(), startY);
                        bounceVelocity = 0;
                        bouncing = false;
                    }
                } 
                if (content.getY() < -Math.abs(contentHeight - viewHeight)) {
                    // Positive distance up to the lower limit; for example, a range of 300 and y =
                    // −340 gives 40.
                    bounceVelocity = Math.abs(Math.abs(contentHeight - viewHeight) - Math.abs(content.getY()));
                    bouncing = true;
                    if(Math.abs(bounceVelocity) < 1){
                        content.setPosition(content.getX(), -Math.abs(contentHeight - viewHeight));
                        bounceVelocity = 0;
                        bouncing = false;
                    }
                } 
            } else {
                if (content.getY() < offsetY + startY) {
                    bounceVelocity = -(content.getY() - offsetY - startY);
                    bouncing = true;
                    if(Math.abs(bounceVelocity) < 1){
                        content.setPosition(content.getX(), offsetY + startY);
                        bounceVelocity = 0;
                        bouncing = false;
                    }
                } 
                if (content.getY() > Math.abs(contentHeight - viewHeight) + offsetY + startY) {
                    bounceVelocity = -Math.abs(Math.abs(contentHeight - viewHeight) + offsetY + startY - content.getY());
                    bouncing = true;
                    if(Math.abs(bounceVelocity) < 1){
                        content.setPosition(content.getX(), Math.abs(contentHeight - viewHeight) + offsetY + startY);
                        bounceVelocity = 0;
                        bouncing = false;
                    }
                } 
            }
        } else {
            if (inverted) {
                if (content.getX() > startX) {
                    bounceVelocity = -(content.getX() - startX);
                    bouncing = true;
                    if(Math.abs(bounceVelocity) < 1){
                        content.setPosition(startX, content.getY());
                        bounceVelocity = 0;
                        bouncing = false;
                    }
                } 
                if (content.getX() < -Math.abs(contentWidth - viewWidth)) {
                    bounceVelocity = Math.abs(Math.abs(contentWidth - viewWidth) - Math.abs(content.getX()));
                    bouncing = true;
                    if(Math.abs(bounceVelocity) < 1){
                        content.setPosition(-Math.abs(contentWidth - viewWidth), content.getY());
                        bounceVelocity = 0;
                        bouncing = false;
                    }
                } 
            } else {
                if (content.getX() < offsetX + startX) {
                    bounceVelocity = -(content.getX() - offsetX - startX);
                    bouncing = true;
                    if(Math.abs(bounceVelocity) < 1){
                        content.setPosition(offsetX + startX, content.getY());
                        bounceVelocity = 0;
                        bouncing = false;
                    }
                } 
                if (content.getX() > Math.abs(contentWidth - viewWidth) + offsetX + startX) {
                    bounceVelocity = -Math.abs(Math.abs(contentWidth - viewWidth) + offsetX + startX - content.getX());
                    bouncing = true;
                    if(Math.abs(bounceVelocity) < 1){
                        content.setPosition(Math.abs(contentWidth - viewWidth) + offsetX + startX, content.getY());
                        bounceVelocity = 0;
                        bouncing = false;
                    }
                } 
            }
        }
        
    }
    
    /**
     * Ends a bounce; update then recomputes one through bounceBack on the next idle frame.
     */
    public void resetBounce(){
        bounceVelocity = 0;
        bouncing = false;
    }
    
    public void applyBounce(){
        // Moves about 10% of the remaining distance per frame at 60 fps (dt × 6 ≈ 0.1), so the
        // approach slows near the limit: from 30 px it moves 3, then 2.7, and so on.
        float delta = bounceVelocity * Gdx.graphics.getDeltaTime() * 6;
        if (vertical) {
            content.setPosition(content.getX(), content.getY() + delta);
        } else {
            content.setPosition(content.getX() + delta, content.getY());
        }
        bounceVelocity -= delta;
        // Once less than half a pixel remains, the rest is applied so the content lands on the
        // limit.
        if(Math.abs(bounceVelocity) < 0.5f){
            if (vertical) {
                content.setPosition(content.getX(), content.getY() + bounceVelocity);
            } else {
                content.setPosition(content.getX() + bounceVelocity, content.getY());
            }
            resetBounce();
        }
    }
}
