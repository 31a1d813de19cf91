/*
 * Wraps a Spine skeleton in a scene2d Actor so an editor scene can hold it as an IBaseItem.
 * Skeleton data comes from one of two places: sources already loaded and passed to the first
 * constructor, or an atlas and skeleton file that loadBinary or loadJson reads from internal
 * files. Every constructor gets skeletonData first and then builds the Skeleton,
 * AnimationStateData and AnimationState from it, so the overridden setters, which touch skeleton,
 * only work after that. Each frame act poses the skeleton and copies the Actor's position, scale,
 * rotation and colour onto it and its root bone. draw then renders through the SkeletonRenderer.
 */
package com.elvano.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.IBaseItem;
import com.uwsoft.editor.renderer.data.Image9patchVO;
import com.uwsoft.editor.renderer.data.MainItemVO;
import com.uwsoft.editor.renderer.data.SimpleImageVO;
import com.uwsoft.editor.renderer.utils.CustomVariables;
import com.elvano.game.MainGame;

public class SpineActor2 extends Actor implements IBaseItem {
    SkeletonRenderer skeletonRenderer;
    TextureAtlas atlas;
    SkeletonJson skeletonJson;
    SkeletonBinary skeletonBinary;
    SkeletonData skeletonData;
    /**
     * Set by setDataVO and read by updateDataVO and getDataVO, so setDataVO must be called before
     * updateDataVO.
     */
    public Image9patchVO dataVO;
    /**
     * Recorded by loadJson and loadBinary, where the scale is baked into the data as it is read;
     * the shared-source constructor applies its scale through setScale instead.
     */
    float scale = 1f;
    /**
     * Gates the time advance in act; playAnimation, queueAnimation and resumeAnimation set it, and
     * pauseAnimation clears it.
     */
    boolean playing = false;
    protected int layerIndex = 0;
    // Set by loadJson and loadBinary, whose atlas belongs to this actor alone.
    private boolean ownsAtlas = false;
    /**
     * Serialised into dataVO.customVars by updateDataVO.
     */
    private CustomVariables customVariables = new CustomVariables();

    /**
     * Built in every constructor only once skeletonData exists; setPosition, setScale and setColor
     * write through to it.
     */
    Skeleton skeleton;
    AnimationStateData animationStateData;
    AnimationState animationState;

    /**
     * Uses sources loaded elsewhere, so ownsAtlas stays false and dispose leaves the atlas to its
     * owner.
     */
    public SpineActor2(SkeletonRenderer skeletonRenderer, TextureAtlas atlas, SkeletonBinary skeletonBinary, float scale,
                       SkeletonData skeletonData, String skinName)
    {
        // Must run first, because the Skeleton and AnimationStateData below are built from the
        // skeletonData it stores.
        setupSources(skeletonRenderer, atlas, skeletonBinary, scale, skeletonData);

        skeleton = new Skeleton(skeletonData);
        animationStateData = new AnimationStateData(skeletonData);
        animationState = new AnimationState(animationStateData);

        // Called after skeleton exists, because the override also writes the root bone's scale.
        setScale(scale, scale);

        // A null skin keeps the skeleton's default skin.
        if (skinName != null) {
            applySkin(skinName);
        }
    }


    /**
     * Loads a binary skeleton whose scale is baked in at read time, so the Actor scale stays 1,
     * and no skin is applied.
     */
    public SpineActor2(String atlasFile, String file, float scale)
    {
        loadBinary(atlasFile,file, scale);
        MainGame.logStep("!!!!createSource done ", MainGame.startTime);
        skeleton = new Skeleton(skeletonData);
        animationStateData = new AnimationStateData(skeletonData);
        animationState = new AnimationState(animationStateData);
        setPremultiplied(false);
    }


    /**
     * Loads a JSON skeleton the same way and then applies the skin if one is named.
     */
    public SpineActor2(String atlasFile, String file, float scale,String skinName)
    {
        loadJson(atlasFile,file, scale);
        MainGame.logStep("!!!!createSource done ", MainGame.startTime);

        skeleton = new Skeleton(skeletonData);
        animationStateData = new AnimationStateData(skeletonData);
        animationState = new AnimationState(animationStateData);

        if(skinName != null)
        {
            applySkin(skinName);
        }
        setPremultiplied(false);
    }

    /**
     * Replaces whatever is on the track and sets playing, so act starts advancing time from the
     * next frame.
     */
    public void playAnimation(int track, String name, boolean loop)
    {
        playing = true;
        animationState.setAnimation(track, name, loop);
    }

    public void setupSources(SkeletonRenderer skeletonRenderer, TextureAtlas atlas, SkeletonBinary skeletonBinary, float scale,SkeletonData skeletonData) {
        this.skeletonRenderer = skeletonRenderer;
        this.atlas = atlas;
        this.skeletonBinary = skeletonBinary;
        // The scale goes to the shared loader and affects only skeletons it reads later, not the
        // skeletonData passed here.
        this.skeletonBinary.setScale(scale);
        this.skeletonData = skeletonData;
    }

    public void setDataVO(SimpleImageVO vo) {
        // Throws ClassCastException for any SimpleImageVO that is not an Image9patchVO.
        this.dataVO = (Image9patchVO) vo;
    }

    public void loadJson(String atlasFile, String file, float scale)
    {
        // Each load creates its own renderer and atlas, so these are not shared with other actors.
        skeletonRenderer = new SkeletonRenderer();

        atlas = new TextureAtlas(Gdx.files.internal(atlasFile));
        ownsAtlas = true;

        skeletonJson = new SkeletonJson(atlas);
        skeletonJson.setScale(scale);

        // Attachment sizes and bone lengths are multiplied by the scale set on the loader as the
        // file is read.
        skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal(file));
        this.scale = scale;

        MainGame.logStep("!!!!createSource done ", MainGame.startTime);
    }

    public void setPremultiplied(boolean value)
    {
        // Only the renderer this actor holds is changed; with shared sources, that is the caller's
        // renderer.
        skeletonRenderer.setPremultipliedAlpha(value);
    }

    //利用skeleton状态数据来更新spine
    public void act(float delta) {
        // The state advances by the value from Gdx.graphics.getDeltaTime(), not by delta. It advances only while
        // playing, but it is still applied every frame, so a paused pose keeps following the Actor
        // transform.
        if (playing)
            animationState.update(Gdx.graphics.getDeltaTime());
        // Applied even while paused, so the last posed frame stays on the skeleton.
        animationState.apply(skeleton);

        skeleton.setPosition(this.getX(), this.getY());

        // The root bone carries the Actor's scale and rotation; world transforms are recomputed
        // right after so draw sees them.
        Bone root = skeleton.getRootBone();
        root.setScaleX(this.getScaleX());
        root.setScaleY(this.getScaleY());
        root.setRotation(this.getRotation());
        skeleton.updateWorldTransform();

        this.getSkeleton().setColor(this.getColor());

        this.setScale(this.getScaleX(), this.getScaleY());

        // Actions run after the skeleton has been posed, so transform changes they make show on
        // the next frame.
        super.act(delta);
    }

    @Override
    public void setBody(Body currentBody) {

    }

    /**
     * Copies the Actor's current transform into dataVO so the scene data matches what is drawn.
     */
    @Override
    public void updateDataVO() {
        dataVO.x = this.getX();
        dataVO.y = this.getY();
        dataVO.scaleX = this.getScaleX();
        dataVO.scaleY = this.getScaleY();
        dataVO.rotation = this.getRotation();


        // getZIndex is -1 when the actor has no parent, so a negative value leaves the stored
        // zIndex unchanged.
        if (this.getZIndex() >= 0) {
            dataVO.zIndex = this.getZIndex();
        }

        // A null or empty layer name is stored as "Default".
        if (dataVO.layerName == null || dataVO.layerName.equals("")) {
            dataVO.layerName = "Default";
        }

        dataVO.customVars = customVariables.saveAsString();
    }

    @Override
    public void applyResolution(float lastWidth, float lastHeight) {

    }

    @Override
    public boolean isLockedByLayer() {
        return false;
    }

    @Override
    public MainItemVO getDataVO() {
        return dataVO;
    }

    @Override
    public CustomVariables getCustomVariables() {
        return null;
    }

    @Override
    public Body getBody() {
        return null;
    }

    @Override
    public boolean isComposite() {
        return false;
    }

    @Override
    public CompositeItem getParentItem() {
        return null;
    }

    @Override
    public void setLockByLayer(boolean flag) {


    }

    @Override
    public void setParentItem(CompositeItem parentItem) {

    }

    @Override
    public void renew() {

    }

    /**
     * Adds the animation behind the track's current entry with a delay argument of 0, instead of
     * replacing it.
     */
    public void queueAnimation(int track, String name, boolean loop)
    {
        playing = true;
        animationState.addAnimation(track, name, loop, 0);
    }

    public void applySkin(String skinName)
    {
        if (skinName != null)
        {
            skeleton.setSkin(skinName);
        }
        // Resetting slots to the setup pose makes the new skin's attachments show; the world
        // transform is refreshed so bones match before the next draw.
        skeleton.setSlotsToSetupPose();
        skeleton.updateWorldTransform();
    }



    public void loadBinary(String atlasFile, String file, float scale)
    {
        skeletonRenderer = new SkeletonRenderer();

        atlas = new TextureAtlas(Gdx.files.internal(atlasFile));
        ownsAtlas = true;

        skeletonBinary = new SkeletonBinary(atlas);
        skeletonBinary.setScale(scale);

        // Reads the binary format with the same scale rule as loadJson.
        skeletonData = skeletonBinary.readSkeletonData(Gdx.files.internal(file));
        this.scale = scale;

        MainGame.logStep("!!!!createSource done ", MainGame.startTime);
    }

    /**
     * Disposes the atlas only when this actor loaded it; a shared atlas stays with its owner.
     */
    @Override
    public void dispose() {
        if (ownsAtlas) {
            atlas.dispose();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // parentAlpha is not applied; tint comes from the skeleton colour that act copies over,
        // and the batch must be a PolygonSpriteBatch or the cast throws.
        skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
    }

    public SkeletonRenderer getSkeletonRenderer() {
        return skeletonRenderer;
    }

    public TextureAtlas getAtlas() {
        return atlas;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public SkeletonBinary getSkeletonBinary() {
        return skeletonBinary;
    }

    public SkeletonData getSkeletonData() {
        return skeletonData;
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    /**
     * Returns the same AnimationState as getAnimationState.
     */
    public AnimationState getPlaybackState() {
        return animationState;
    }

    @Override
    public void setLayerIndex(int index) {
        layerIndex = index;
    }

    @Override
    public int getLayerIndex() {
        return layerIndex;
    }

    public void pauseAnimation()
    {
        // Stops the time advance only; act keeps applying the current pose.
        playing = false;
    }

    public void resumeAnimation()
    {
        // Restarts the time advance without choosing an animation; with no track entries nothing
        // changes.
        playing = true;
    }

    @Override
    public void setColor(float r, float g, float b, float a)
    {
        // act copies the Actor colour onto the skeleton every frame, so both are set.
        super.setColor(r, g, b, a);
        skeleton.setColor(new Color(r, g, b, a));
    }

    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        // Mirrored at once so a draw before the next act uses the new position.
        skeleton.setPosition(x, y);
    }

    /**
     * Overrides Actor.setScale(float, float); the root bone's world transform is refreshed only by
     * the next act or applySkin.
     */
    public void setScale(float scaleX, float scaleY)
    {
        super.setScale(scaleX, scaleY);
        Bone root = skeleton.getRootBone();
        root.setScaleX(scaleX);
        root.setScaleY(scaleY);
    }
}
