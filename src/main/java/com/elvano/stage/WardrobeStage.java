/*
 * Runs the wardrobe screen: it loads the "wardrobe" editor scene, lays the five outfit animations
 * of the current character along a row of six hidden slot markers, and lets the player drag or
 * swipe them so one outfit sits on slot 4, the centre. selectedSlots holds the slot that cloth 0
 * is aligned to, so the cloth treated as centred is 4 minus that slot. Touch handlers shift the
 * actors and choose a target slot; act then calls animateToSlot each frame to snap them there,
 * after which the outfit highlight, buy or equip layers, arrows and score panel are refreshed.
 * Static fields carry the character, chosen outfits and placement flag across instances.
 */
package com.elvano.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.Image9patchItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;
import com.elvano.data.GameData;
import com.elvano.particle.ParticleActor;
import com.elvano.game.MainGame;
import com.elvano.layout.AppConstants;
import com.elvano.layout.ScaledResourceManager;
import com.elvano.layout.ScreenConstants;
import com.elvano.layout.SceneUtils;
import com.elvano.logic.TeachGuide;
import com.elvano.sprite.SpineActor2;

public class WardrobeStage extends BaseStage {

	/**
	 * Indexed [character][cloth], 3 by 5; stays null until initClothes builds it.
	 */
	public SpineActor2[][] clothActors;

	/**
	 * While true, animateToSlot moves the current clothes toward the selected slot on every act
	 * until cloth 0 is aligned.
	 */
	public boolean scrolling;

	public ParticleActor primaryModel;

	public ParticleActor secondaryModel;

	public WardrobeStage(ScaledResourceManager resourceManager, Batch batch) {
		super(new ExtendViewport(resourceManager.resolution.width, resourceManager.resolution.height), batch);
		initScene(resourceManager);
		sceneLoader.setResolution(resourceManager.resolution.name);
		sceneLoader.loadScene("wardrobe");
		addActor(sceneLoader.getRoot());

		// The slots are hidden nine-patches in the clothes' own group; only their bounds are used.
		CompositeItem clothGroup = SceneUtils.findComposite(sceneLoader, "allns", "godness01");
		// Slots 0 to 5 come from ids slot01 to slot06. Slot 4 is the centre, and slot 5 only
		// bounds the scaling band on its right.
		slotItems = new Image9patchItem[6];
		for (int i = 0; i < slotItems.length; i++) {
			slotItems[i] = clothGroup.getNinePatchById("slot0" + (i + 1));
			slotItems[i].setVisible(false);
		}
		// One selected slot per character, indexed by currentIndex.
		selectedSlots = new int[3];
		// Resting x of the clothadd panel; showAddPanel and hideAddPanel move the panel relative
		// to this value.
		homeX = sceneLoader.getRoot().getCompositeById("clothadd").getX();

		SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("bn_wardrobe"))
				.addListener(new WardrobeButtonListener(this));
		SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("bn_secletright"))
				.addListener(new WardrobeArrowListener(this, true));
		SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("bn_secletleft"))
				.addListener(new WardrobeArrowListener(this, false));
		SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("bn_wardrobeexit"))
				.addListener(new WardrobeExitListener(this));
	}

	/**
	 * Shows the clothes of goddess currentIndex. After loaded was cleared, the chosen cloth is put
	 * back on the centre slot: cloth 0 on the selected slot and the others one slot apart.
	 */
	public void enter() {
		active = true;
		initClothes();
		CompositeItem clothGroup = SceneUtils.findComposite(sceneLoader, "allns", "godness01");
		for (int i = 0; i < clothActors[currentIndex].length; i++)
			clothGroup.addActor(clothActors[currentIndex][i]);
		// loaded is static, so this placement runs only while it is false, and later calls keep
		// the actors where they were. Example: chosenIndex 1 gives selected slot 3, so cloth 0
		// sits on slot 3's centre and, with evenly spaced slots, cloth 1 lands on slot 4.
		if (!loaded) {
			loaded = true;
			selectedSlots[currentIndex] = 4 - chosenIndex[currentIndex];
			float spacing = slotItems[1].getX() - slotItems[0].getX();
			int x = (int)(slotItems[selectedSlots[currentIndex]].getX() + slotItems[selectedSlots[currentIndex]].getWidth()/2);
			for (int i = 0; i < clothActors[currentIndex].length; i++)
				clothActors[currentIndex][i].setPosition(x + i * spacing, slotItems[4].getY());
		}
		// Order matters: all clothes are paused first, so only the cloth inside slot 4 is resumed,
		// and the highlight and labels then use cloth 4 minus the selected slot.
		updateClothScales();
		playStandby();
		activateCenterCloth();
		selectClothes(4 - selectedSlots[currentIndex]);
		refreshScoreLabels();
	}

	/**
	 * Static; enter sets it and nothing in this class clears it.
	 */
	public static boolean loaded = false;

	/**
	 * Character shown, 0 to 2. It indexes clothActors, selectedSlots, the price tables and
	 * GameData.nvshenClothIsBuy.
	 */
	public static int currentIndex = 0;

	/**
	 * Chosen cloth per character. enter centres it, and selectClothes shows its seclet layer if it
	 * is bought.
	 */
	public static int[] chosenIndex = new int[3]; 

    public static int scoreBonusPercent(){
		return 0; 
    }

    public static int coinBonusPercent(){
		return 0; 
    }

    public void releaseModels() {
        if(primaryModel != null) primaryModel.clearEffects();
        if(secondaryModel != null) secondaryModel.clearEffects();
    }

	Image9patchItem[] slotItems;
 
	/**
	 * Indexed [character][cloth]. A 0 means no coin price, and updateSlotState then looks at
	 * diamondPrices.
	 */
	public static int[][] coinPrices = { { 0, 200, 5000, 8000, 15000 },
			{ 0, 12000, 0, 18000, 0 }, { 0, 0, 0, 0, 0 } };

	public static int[][] diamondPrices = { { 0, 0, 0, 0, 0},
			{168, 0, 288, 0, 488}, {288, 168, 288, 468, 688} };

	public static final Color BASE_COLOR = Color.GRAY;

	public int[] selectedSlots;

	int touchStartX;
	int touchStartY;
	/**
	 * Set by a touch that passes the tutorial gate; cleared on touchUp or when a drag leaves the
	 * clothes band.
	 */
	boolean touching; 

	/**
	 * Either this or touchLocked stops dragging and swiping of the clothes; dispose clears both.
	 */
	public boolean dragLocked;

	public boolean touchLocked;

	float lastDragX;
	/**
	 * Scratch value for the nearest-slot search in swipeSlot.
	 */
	float minDistance;

	public static boolean active = false;

    /**
     * When set, all three touch handlers return false at once.
     */
    public boolean inputLocked;
	
	/**
	 * Shows exactly one state layer on the bn_wardrobe button, or none. slot is the cloth index
	 * that selectClothes passes in. If cloth 0 of the character is not bought, every other cloth
	 * shows "godnesslocked". An unbought cloth shows its coin price, or else its diamond price. A
	 * bought cloth shows "pitch" if it is the chosen one, otherwise "equip". "Default" is only
	 * ever hidden here.
	 */
	public void updateSlotState(int slot){
		String[] layers =  new String[] { "godnesslocked", "pitch", "equip", "coinunlock", "diamondunlock", "Default"};
		
		CompositeItem clothCompo = sceneLoader.getRoot().getCompositeById("bn_wardrobe"); 
		
		for (int i = 0; i < layers.length; i++) {
			clothCompo.setLayerVisibilty(layers[i], false);
		}
		
		if(GameData.nvshenClothIsBuy[currentIndex][0] == 0 && slot != 0){
			clothCompo.setLayerVisibilty(layers[0], true);
		}else{
			// Example: character 1, cloth 2 unbought: coinPrices[1][2] is 0 and
			// diamondPrices[1][2] is 288, so the diamond layer shows "288". If both prices are 0,
			// no layer is shown.
			if(GameData.nvshenClothIsBuy[currentIndex][slot] == 0){
				if(coinPrices[currentIndex][slot] != 0){
					clothCompo.setLayerVisibilty(layers[3], true);		 
				   clothCompo.getLabelById("coincost").setText(coinPrices[currentIndex][slot]+ "" );			   
				}else{
					if(diamondPrices[currentIndex][slot] != 0){
						clothCompo.setLayerVisibilty(layers[4], true);
						clothCompo.getLabelById("diamondcost").setText(diamondPrices[currentIndex][slot]+ "" );		
					}
				}
			}else{
				if(slot == chosenIndex[currentIndex]){
					clothCompo.setLayerVisibilty(layers[1], true);
					
				}else{
					clothCompo.setLayerVisibilty(layers[2], true);
				}
			}
		}
	}

	/**
	 * Chooses a new selected slot from cloth 0's current x. If cloth 0 is already nearest the
	 * selected slot, it moves one slot; otherwise it adopts the nearest slot. Animation is left to
	 * animateToSlot.
	 */
	public void swipeSlot(boolean backward){
		float nodeX = clothActors[currentIndex][0].getX();
	
		minDistance = 9999999;
		int slot = 4; 
		
		// find the slot whose centre is closest to the first cloth
		for (int i = 0; i < slotItems.length; i++) {
			
			float slotX = slotItems[i].getX()+slotItems[i].getWidth()/2f;			
	
			// Strict comparison, so on a tie the lower slot index wins.
			if(Math.abs(nodeX-slotX) < minDistance){
				minDistance = Math.abs(nodeX-slotX);
				slot = i;
			}
		}
		
		// Example: nearest slot 3 with slot 3 already selected gives 2 going backward. Backward is
		// clamped only at 0, and forward only at 4.
		if(backward){
			if(selectedSlots[currentIndex] != slot){
				selectedSlots[currentIndex] = slot;
			}else{
				selectedSlots[currentIndex]--;
			}
			
			if(selectedSlots[currentIndex]< 0) selectedSlots[currentIndex] = 0;
		}else{
			if(selectedSlots[currentIndex] != slot){
				selectedSlots[currentIndex] = slot;
			}else{
				selectedSlots[currentIndex]++;
			}
			if(selectedSlots[currentIndex]> 4) selectedSlots[currentIndex] = 4;
		}
		
		scrolling = true;
	}

	/**
	 * Stage update first, then the tutorial, then one snapping step, so the snapping sees
	 * positions after actor actions have run.
	 */
	@Override
	public void act() {				
		super.act(Gdx.graphics.getDeltaTime());
		TeachGuide.update();
		animateToSlot();
	}
	
	/**
	 * bn_secletright hides at slot 0 (cloth 4) and bn_secletleft hides at slot 4 (cloth 0).
	 */
	public void updateArrowVisibility(){		
		CompositeItem leftArrowItem = sceneLoader.getRoot().getCompositeById("bn_secletright");
		if(selectedSlots[currentIndex] == 0 ){
			leftArrowItem.setVisible(false);
		}else{
			leftArrowItem.setVisible(true);
		} 
		
		CompositeItem rightArrowItem = sceneLoader.getRoot().getCompositeById("bn_secletleft");
		if(selectedSlots[currentIndex] == 4 ){
			rightArrowItem.setVisible(false);
		}else{
			rightArrowItem.setVisible(true);
		}
	}

	/**
	 * Resets all five outfit buttons to "unchose", sets "seclet" only on the chosen and bought
	 * cloth, then marks index with "chose". index must be 0 to 4.
	 */
	public void selectClothes(int index) {
		
		String[] clothNames = new String[] { "clothes_01", "clothes_02",
				"clothes_03", "clothes_04", "clothes_05" };

		for (int i = 0; i < clothNames.length; i++) {
			sceneLoader.getRoot().getCompositeById(clothNames[i])
					.setLayerVisibilty("chose", false);

			sceneLoader.getRoot().getCompositeById(clothNames[i])
					.setLayerVisibilty("unchose", true);
			
			if(i == chosenIndex[currentIndex] && GameData.nvshenClothIsBuy[currentIndex][i] > 0){
				sceneLoader.getRoot().getCompositeById(clothNames[i])
				.setLayerVisibilty("seclet", true);
			}else{
				sceneLoader.getRoot().getCompositeById(clothNames[i])
				.setLayerVisibilty("seclet", false);
			}
			
		}

		sceneLoader.getRoot().getCompositeById(clothNames[index])
				.setLayerVisibilty("chose", true);

		sceneLoader.getRoot().getCompositeById(clothNames[index])
				.setLayerVisibilty("unchose", false);
		
			  
		// Also refreshes the buy or equip layers and the arrows for the same cloth.
		updateSlotState(index);		
		updateArrowVisibility();
	}

	/**
	 * Moves all five actors of the current character by delta pixels along x; y is unchanged.
	 */
	public void shiftClothes(float delta) {
		for (int j = 0; j < 5; j++) {
			clothActors[currentIndex][j].setPosition(
                    clothActors[currentIndex][j].getX() + delta,
                    clothActors[currentIndex][j].getY());
		}
	}

	/**
	 * Builds the actors only once, copying the renderer, atlas and skeleton data from the three
	 * loader templates; the last argument runs "1" to "5".
	 */
	public void initClothes() {
		if (clothActors == null) {

			SpineActor2 nvshenSpineActor = MainGame.getResourceLoader().nvshenSpineActor;
			SpineActor2 liluoSpineActor = MainGame.getResourceLoader().liluoSpineActor;
			SpineActor2 yuanhuziSpineActor = MainGame.getResourceLoader().yuanhuziSpineActor;

			clothActors = new SpineActor2[3][5];
			for (int i = 0; i < 5; i++)
				clothActors[0][i] = new SpineActor2(
						nvshenSpineActor.getSkeletonRenderer(),
						nvshenSpineActor.getAtlas(),
						nvshenSpineActor.getSkeletonBinary(), 1f,
						nvshenSpineActor.getSkeletonData(), "" + (i + 1));
			for (int i = 0; i < 5; i++)
				clothActors[1][i] = new SpineActor2(
						liluoSpineActor.getSkeletonRenderer(),
						liluoSpineActor.getAtlas(),
						liluoSpineActor.getSkeletonBinary(), 1f,
						liluoSpineActor.getSkeletonData(), "" + (i + 1));

			for (int i = 0; i < 5; i++)
				clothActors[2][i] = new SpineActor2(
						yuanhuziSpineActor.getSkeletonRenderer(),
						yuanhuziSpineActor.getAtlas(),
						yuanhuziSpineActor.getSkeletonBinary(), 1f,
						yuanhuziSpineActor.getSkeletonData(), "" + (i + 1));

		}
	}

	/**
	 * Removes all fifteen actors from the godness01 group, which is where enter adds them,
	 * building them first if needed so the loops have something to walk.
	 */
	public void removeClothes() {

		CompositeItem allnsGroup = SceneUtils.findComposite(sceneLoader, "allns");

		String[] clothType = new String[] { "godness01", "godness02",
				"godness03" };

		if (clothActors == null)
			initClothes();

		for (int j = 0; j < clothActors.length; j++) {
			for (int i = 0; i < clothActors[j].length; i++) {
				allnsGroup.getCompositeById(clothType[0]).removeActor(
						clothActors[j][i]);
			}
		}
	}

	@Override
	public void dispose() {
		// Flags are reset before clothes and effects are released.
		active = false;
        dragLocked = false;
        touchLocked = false;
		removeClothes();
		releaseModels();
	}

	/**
	 * Each call moves all current clothes by 20, then 5, then 1 pixel toward the int centre of the
	 * selected slot. Positions are cast to int, so x lands exactly on the target. Example: a 47
	 * pixel gap closes as 20, 20, 5, 1, 1.
	 */
	public void animateToSlot() {
		if (scrolling) {
			// move the clothes step by step until the first one sits on the selected slot's centre
			int slotMiddlePoint = (int)(slotItems[selectedSlots[currentIndex]].getX() + slotItems[selectedSlots[currentIndex]].getWidth()/2);
			if (clothActors[currentIndex][0].getX() != slotMiddlePoint) { 
				
				if (clothActors[currentIndex][0].getX() - slotMiddlePoint < 0) {
					if (Math.abs(clothActors[currentIndex][0].getX()-slotMiddlePoint) > 20) {
						for (int i = 0; i < clothActors[currentIndex].length; i++) {
							clothActors[currentIndex][i].setPosition(
                                    (int)clothActors[currentIndex][i].getX() + 20,
									clothActors[currentIndex][i].getY());
						}
					} else if (Math.abs(clothActors[currentIndex][0].getX()-slotMiddlePoint) > 5) {
						for (int i = 0; i < clothActors[currentIndex].length; i++) {
							clothActors[currentIndex][i].setPosition(
                                    (int)clothActors[currentIndex][i].getX() + 5,
									clothActors[currentIndex][i].getY());
						}
					} else {
						for (int i = 0; i < clothActors[currentIndex].length; i++) {
							clothActors[currentIndex][i].setPosition(
                                    (int)clothActors[currentIndex][i].getX() + 1,
									clothActors[currentIndex][i].getY());
						}
					}

				} else {
					
					if (Math.abs(clothActors[currentIndex][0].getX()-slotMiddlePoint) > 20) {
						for (int i = 0; i < clothActors[currentIndex].length; i++) {
							clothActors[currentIndex][i].setPosition(
                                    (int)clothActors[currentIndex][i].getX() - 20,
									clothActors[currentIndex][i].getY());
						}
					} else if (Math.abs(clothActors[currentIndex][0].getX()-slotMiddlePoint) > 5) {
						for (int i = 0; i < clothActors[currentIndex].length; i++) {
							clothActors[currentIndex][i].setPosition(
                                    (int)clothActors[currentIndex][i].getX() - 5,
									clothActors[currentIndex][i].getY());
						}
					} else {

						for (int i = 0; i < clothActors[currentIndex].length; i++) {
							clothActors[currentIndex][i].setPosition(
                                    (int)clothActors[currentIndex][i].getX() - 1,
									clothActors[currentIndex][i].getY());
						}
					}
				}
				updateClothScales();
			} else {
				// Once aligned, snapping stops, the wardrobe button takes touches again, and the
				// centre cloth, highlight and slide-back of the panel are updated.
				scrolling = false;
				sceneLoader.getRoot().getCompositeById("bn_wardrobe").setTouchable(Touchable.enabled);

				activateCenterCloth();
				selectClothes(4 - selectedSlots[currentIndex]);
				hideAddPanel();
			}
		}

	}
	
	/**
	 * Sets every cloth to loop "YT_Standby" but leaves it paused; activateCenterCloth resumes only
	 * the centred one.
	 */
	public void playStandby(){
		
		for (int i = 0; i < clothActors[currentIndex].length; i++) {
			 SpineActor2 sActor = clothActors[currentIndex][i];
			 sActor.playAnimation(0, "YT_Standby", true);
			 sActor.pauseAnimation();	 
			}
		}
			
	/**
	 * A cloth counts as centred when its x lies strictly inside slot 4's left and right edges.
	 */
	public void activateCenterCloth(){
		
		for (int i = 0; i < clothActors[currentIndex].length; i++) {
		 SpineActor2 sActor = clothActors[currentIndex][i];
		  if(sActor.getX() > slotItems[4].getX() && sActor.getX() < slotItems[4].getX() + slotItems[4].getWidth()){
			 sActor.resumeAnimation();	
		  }	  
		}
	}

	/**
	 * Brings the centred cloth to the front and scales clothes by their distance to slot 4's
	 * centre. Clothes outside the slot 3 to slot 5 centre band, or exactly on slot 4's centre,
	 * keep their previous scale.
	 */
	public void updateClothScales() {
		 
		for (int i = 0; i < clothActors[currentIndex].length; i++) {
			 SpineActor2 sActor = clothActors[currentIndex][i];
            
			// bring the cloth on the centre slot to the front
			if (sActor.getX() > slotItems[4].getX()
					&& sActor.getX() < slotItems[4].getX()
							+ slotItems[4].getWidth()) {

                CompositeItem clothGroup = SceneUtils.findComposite(
                        sceneLoader, "allns", "godness01");

				// Removing and re-adding puts the actor last in the group, so it draws above the
				// others.
				clothGroup.removeActor(sActor);
				clothGroup.addActor(sActor);

			}
            
			// scale between 1.4 and 2.0 depending on the distance to the centre slot
			if (sActor.getX() > slotItems[4].getX()
                    + slotItems[4].getWidth() / 2f
                    && sActor.getX() < slotItems[5].getX()
							+ slotItems[5].getWidth() / 2f){
                
                // Example: on slot 4's centre the weight is 1 and the scale is 2.0; halfway to
                // slot 5's centre the weight is 0.5 and the scale is 1.7.
                float maxDistance = (Math
                        .abs(slotItems[4].getX() + slotItems[4].getWidth() / 2f
								- (slotItems[5].getX() + slotItems[5].getWidth() / 2f)));
                 
                float currentDistance = maxDistance
                        - Math.abs(sActor.getX() - (slotItems[4].getX() + slotItems[4].getWidth() / 2f));
                
                float weightedDistance = currentDistance / maxDistance;
                float prescale = 0.6f * weightedDistance + 1.4f ;
                sActor.setScale(Math.max(1.4f, prescale), Math.max(1.4f,prescale));
					 
             }
			
			// Mirror band on the left, from slot 3's centre to slot 4's centre, with the same
			// formula.
			if (sActor.getX() > slotItems[3].getX()
                    + slotItems[3].getWidth() / 2f
                    && sActor.getX() < slotItems[4].getX()
							+ slotItems[4].getWidth() / 2f) {

                float maxDistance = (Math
                        .abs(slotItems[3].getX() + slotItems[3].getWidth() / 2f
								- (slotItems[4].getX() + slotItems[4].getWidth() / 2f)));
			 
                float currentDistance = maxDistance
                        - Math.abs(sActor.getX() - (slotItems[4].getX() + slotItems[4].getWidth() / 2f));
			 
                float weightedDistance = currentDistance / maxDistance;
                float prescale = 0.6f * weightedDistance + 1.4f ;
                sActor.setScale(Math.max(1.4f, prescale), Math.max(1.4f,prescale));
			 }

		}

	}

	boolean dragMoved;
	
	public void markDragged(){
		dragMoved = true;
	}

	boolean addPanelVisible;
	float homeX;
	
	/**
	 * Slides the clothadd panel 400 pixels left of homeX in 0.1 s.
	 */
	public void showAddPanel(){
		addPanelVisible = true;
		CompositeItem clothAddItem = sceneLoader.getRoot().getCompositeById("clothadd");
		clothAddItem.addAction(Actions.moveTo(homeX-400, clothAddItem.getY(), 0.1f));	
	}
	
	public void refreshScoreLabels(){
		CompositeItem clothAddItem = sceneLoader.getRoot().getCompositeById("clothadd");
		// The table index is cloth plus five per character: character 2 with slot 1 selected gives
		// cloth 3 and index 13.
		int i = (4-selectedSlots[currentIndex])+(currentIndex*5);
		int score = AppConstants.scoreTable[i];
		int stars = AppConstants.starTable[i];
		clothAddItem.getLabelById("one_scoreaddnum").setText(stars+"");
		clothAddItem.getLabelById("one_coinaddnum").setText(score+"");
	}
	
	/**
	 * clearActions cancels an unfinished show move. The sequence refreshes the labels through
	 * ClothAddTask, then slides the panel back to homeX over 0.5 s.
	 */
	public void hideAddPanel(){
		addPanelVisible = false;
		CompositeItem clothAddItem = sceneLoader.getRoot().getCompositeById("clothadd");
		SequenceAction seqAction = Actions.sequence(Actions.run(new ClothAddTask(this)), Actions.moveTo(homeX, clothAddItem.getY(), 0.5f));
		clothAddItem.clearActions();
		clothAddItem.addAction(seqAction);			
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if(inputLocked) return false;
		boolean handled = false; 
		
		// Tutorial gate: state 99 passes, 1 or 7 first forward the touch to TeachGuide, and any
		// other state ignores the touch.
		if(TeachGuide.state == 99){
			
		}else if(TeachGuide.state == 1 || TeachGuide.state == 7){
			TeachGuide.onTouch(screenX,screenY);
		}else{
			return false;
		}
		
        if (TeachGuide.state == 4 )  return false;
        if (TeachGuide.state == 5)  return false;
        if (TeachGuide.state == 6 )  return false;
		
		
		// The start point and lastDragX are reset here, so the drag and swipe distances are
		// measured from this touch.
		touchStartX = screenX;

		lastDragX = screenX;
		touchStartY = screenY;

		touching = true;

		handled = super.touchDown(screenX, screenY, pointer, button);

		return handled;
	}

	/**
	 * Touches that did not start through touchDown go straight to the stage. Dragging clothes also
	 * needs tutorial state 99 and a y inside the clothes band.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		boolean handled = false;
		if (inputLocked) return handled;

		if (!touching) {
			handled = super.touchDragged(screenX, screenY, pointer);
			return handled;
		}
	
		// Marks a drag once the finger is more than 5 pixels from the start on either axis.
		if (Math.abs(screenX - touchStartX) > 5 || Math.abs(screenY - touchStartY) > 5) {
			markDragged();
        }

        if (TeachGuide.state != 99)  return handled;
        if (TeachGuide.state == 4)  return handled;
        if (TeachGuide.state == 5)  return handled;
        if (TeachGuide.state == 6)  return handled;

		// clothes are only dragged inside this vertical band
		if (screenY > (ScreenConstants.viewHeightScaled * 500f)
                && screenY < 1100f * ScreenConstants.viewHeightScaled) {

            // Stops the row at its ends: no moving right once cloth 0 is past x 580, and no moving
            // left once cloth 4 is below x 500. These returns skip the stage.
            if (clothActors[currentIndex][0].getX() > 580f
                    && (screenX - lastDragX) > 0) {

				return false;
			}

			if (clothActors[currentIndex][4].getX() < 500f
                    && (screenX - lastDragX) < 0) {

				return false;
			}

			if (!dragLocked) {
				if (!touchLocked) {
				
				 // Past 40 pixels from the start, the highlight previews the neighbouring slot in
				 // the drag direction, clamped to 0 to 4: slot 3 moving left previews slot 2,
				 // which is cloth 2.
				 if (Math.abs(lastDragX - touchStartX) > 40) {

					int neighbourSlotUnclamped = selectedSlots[currentIndex] + ((screenX - lastDragX) < 0 ? -1 : 1);		
					int neighbourSlot = Math.max(Math.min(neighbourSlotUnclamped, 4), 0);
					
					selectClothes(4 - neighbourSlot);
				}
					// Moves by the change since the last event, then rescales and pauses all
					// clothes while they are moving.
					shiftClothes(screenX - lastDragX);

					updateClothScales();
					
					playStandby();

					lastDragX = screenX;
					showAddPanel();
				}
			}
		} else {	
			// Leaving the band ends the drag, and scrolling lets animateToSlot snap back to the
			// current selected slot.
			touching = false;
			scrolling = true;
		}

		handled = super.touchDragged(screenX, screenY, pointer);

		return handled;
	}

	/**
	 * In tutorial states 4 to 6 a release only advances the tutorial. Otherwise only state 99 goes
	 * on.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        boolean handled = false;
        if(inputLocked) return handled;


		if (TeachGuide.state == 4){
			TeachGuide.updateStepProgress();
			return handled;
		}else if(TeachGuide.state == 5){
			TeachGuide.updateStepProgress();
			return handled;
		}else if(TeachGuide.state == 6){
			TeachGuide.updateStepProgress();
			return handled;
		}else if(TeachGuide.state == 99){
			
		}else{
			return handled;
		}
			
		if (!touching) {
			handled = super.touchUp(screenX, screenY, pointer, button);
			return handled;
		}

		touching = false;
		
		// More than 10 pixels counts as a swipe; a move to the left is backward.
		if (Math.abs(screenX - touchStartX) > 10) {
			boolean swipeBackward = screenX - touchStartX <= 0;
			if (!dragLocked) {
				if (!touchLocked) {
					swipeSlot(swipeBackward);
				}
			}

		}

		// Always set, so even a tap or a short drag snaps the clothes onto the selected slot.
		scrolling = true;

		touchStartX = 0;
		touchStartY = 0;
		handled = super.touchUp(screenX, screenY, pointer, button);
		return handled;
	}

}
