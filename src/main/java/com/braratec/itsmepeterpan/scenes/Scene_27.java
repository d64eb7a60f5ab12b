/*
 * Builds one storybook page as a cocos2d layer: Wendy, two backgrounds, a glowing hand and two
 * looping tear drops, most of them created transparent so they can be faded in later. The
 * constructor assembles everything and queues narration 4 seconds in, and the touch handlers drive
 * the rest. Touching the hand area fades in the second background, the second Wendy pose and the
 * hand light, then the tears fade in and loop. Tapping a fully opaque Wendy sprite plays a spoken
 * line and shows an alternate image for 2 seconds before the plain image comes back. Sprites are
 * found by tag, so every swap must re-add under the same tag.
 */
package com.braratec.itsmepeterpan.scenes;

import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class Scene_27 extends SceneCommon {
	
	/**
	 * Each constant is passed as both z-order and tag to addChild, so a larger value draws on top:
	 * backgrounds 1 and 2 sit behind Wendy 3 and 4, and the touch sprites 9 and 10 are topmost.
	 */
	private final int kTag_Background_1 = 1;
	private final int kTag_Background_2 = 2;	
	private final int kTag_Wendy_1 = 3;
	private final int kTag_Wendy_2 = 4;
	private final int kTag_Wendy_Hand_light = 5;
	private final int kTag_Wendy_Hand = 6;	
	private final int kTag_Wendy_tears_1 = 7;
	private final int kTag_Wendy_tears_2 = 8;
	private final int kTag_Touch_Sprite_1 = 9;
	private final int kTag_Touch_Sprite_2 = 10;	
	private final int kTag_PeterPanBody = 1000;
	
	/**
	 * Kept in fields so startTearsAnimation, showTears and stopAnimations can reach them without a
	 * tag lookup; they stay null until createWendTears has run.
	 */
	private CCAnimate tears_1_animate = null;
	private CCAnimate tears_2_animate = null;	
	private CCSprite  tears_1_sprite = null;
	private CCSprite  tears_2_sprite = null;	
	
	/**
	 * Becomes true once the hand is touched, after which ccTouchesBegan stops checking the hand,
	 * so the fade-in cannot restart. Nothing in this class sets it back to false, stopAnimations
	 * included.
	 */
	private boolean isAllAnimation;
	
	public Scene_27() {
		
		// After 4 seconds SoundPlay runs, which plays the sentence and then schedules
		// playNaration_1 every second.
		final CCSequence soundplayAction = CCSequence.actions(
				CCDelayTime.action_2(4.0f),
				CCCallFunc.action(this, "SoundPlay"));
		
		runAction(soundplayAction);
		
		this.schedule("checkConfig", 1.0f);
		this.setIsTouchEnabled(true);
		this.setIsAccelerometerEnabled(true);
		
		_guideopt = true;
		isAllAnimation = false;
		
		// These must run before any touch arrives, since the handlers read the tagged children and
		// the tear fields created here.
		createTouchPointSprite();
		createBackgorundSprite();
		createWendySprite();
		createWendyHand();
		createWendTears();
		
		// The shared menu layer goes at z 400, above every scene sprite, whose highest z is 10.
		addChild(MenuLayer.getManuLayer(), 400);
	}
	
	/**
	 * Each call builds a new layer, so every sprite, action and the 4 second narration timer start
	 * over.
	 */
	public static CCScene getScene() {
		final CCScene scene = CCScene.node_2();
		final CCLayer  layer = new Scene_27();		
		scene.addChild(layer);
		return scene;
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// The ready flag is raised only once the entering transition has finished, not when the
		// layer is built.
		AppDelegate._bReadyState = true;
	}
	
	public void SoundPlay() {
		playSentence();
		this.schedule("playNaration_1", 1.0f);
	}
	
	public void createTouchPointSprite() {	
		String touchSprite1Name = "SCENE_27/SCENE_27_black.png";
		// Both requests name the same file, so the shared cache serves one texture to both
		// sprites; the sprites are fully transparent and never drawn visibly.
		final CCTexture2D touchSprite1Texture = CCTextureCache.sharedTextureCache().addImage(touchSprite1Name);
		final CCTexture2D touchSprite2Texture = CCTextureCache.sharedTextureCache().addImage(touchSprite1Name);
		
		final CCSprite touchSprite1 = UtillCocos.getSpriteFromFile(touchSprite1Texture);
		final CCSprite touchSprite2 = UtillCocos.getSpriteFromFile(touchSprite2Texture);
		
		touchSprite1.setPosition(unionPoint(114, 246));
		touchSprite2.setPosition(unionPoint(253, 138));
		
		touchSprite1.setScale(unionScale());
		touchSprite2.setScale(unionScale());
		
		touchSprite1.setOpacity(0);
		touchSprite2.setOpacity(0);
		
		addChild(touchSprite1, kTag_Touch_Sprite_1, kTag_Touch_Sprite_1);
		addChild(touchSprite2, kTag_Touch_Sprite_2, kTag_Touch_Sprite_2);
	}
	
	public void createBackgorundSprite() {
		final CCSprite background_1 = UtillCocos.getSpriteFromFile("SCENE_27/SCENE_27_bg1.png");
		final CCSprite background_2 = UtillCocos.getSpriteFromFile("SCENE_27/SCENE_27_bg2.png");
		
		// Starts transparent; startAnimations fades it to 255 over the first background and
		// stopAnimations fades it back to 0.
		background_2.setOpacity(0);
	
		addChild(unionSprite(background_1, 512, 384), kTag_Background_1, kTag_Background_1);
		addChild(unionSprite(background_2, 512, 384), kTag_Background_2, kTag_Background_2);
	}
	
	public void createWendySprite() {		
		final CCSprite wendy_1 = UtillCocos.getSpriteFromFile("SCENE_27/SCENE_27_W_1.png");
		final CCSprite wendy_2 = UtillCocos.getSpriteFromFile("SCENE_27/SCENE_27_W_2.png");
		// Both poses share position 278,400; the second stays invisible over the first until
		// startAnimations fades it in.
		wendy_2.setOpacity(0);
		
		addChild(unionSprite(wendy_1, 278, 400), kTag_Wendy_1, kTag_Wendy_1);
		addChild(unionSprite(wendy_2, 278, 400), kTag_Wendy_2, kTag_Wendy_2);
	}
	
	public void createWendyHand() {
		final CCSprite wendyLight = UtillCocos.getSpriteFromFile("SCENE_27/SCENE_27_W_light.png");
		final CCSprite wendyHand = UtillCocos.getSpriteFromFile("SCENE_27/SCENE_27_W_hand.png");
		wendyLight.setOpacity(0);
		
		addChild(unionSprite(wendyLight, 714, 358), kTag_Wendy_Hand_light, kTag_Wendy_Hand_light);
		addChild(unionSprite(wendyHand, 714, 358), kTag_Wendy_Hand, kTag_Wendy_Hand);
	}
	
	public void createWendTears() {
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_27/SCENE_27_drop1.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_27/SCENE_27_drop2.plist");
		
		final ArrayList<CCSpriteFrame> tears_1_frames = new ArrayList<CCSpriteFrame>();
		final ArrayList<CCSpriteFrame> tears_2_frames = new ArrayList<CCSpriteFrame>();

		// The format pads the counter to four digits, so idx 1 gives SCENE_27_drop10001.png and
		// idx 27 gives SCENE_27_drop10027.png; at 0.1 s a frame, one pass lasts 2.7 s.
		for(int idx = 1; idx <= 27; idx++) {		
			
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_27_drop1%04d.png", idx));
			tears_1_frames.add(frame);
			frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_27_drop2%04d.png", idx));
			tears_2_frames.add(frame);
		}
		
		CCAnimation tears_1_animation = CCAnimation.animation("", 0.1f, tears_1_frames);
		CCAnimation tears_2_animation = CCAnimation.animation("", 0.1f, tears_2_frames);	
		
		// Passing false leaves the last drop frame on screen after each pass instead of restoring
		// the first one.
		CCAnimate tears_1_ani = CCAnimate.action(tears_1_animation, false);
		CCAnimate tears_2_ani = CCAnimate.action(tears_2_animation, false);
		
		tears_1_animate = tears_1_ani;
		tears_2_animate = tears_2_ani;
		
		tears_1_sprite = UtillCocos.getSpriteFromFile(tears_1_frames.get(0));
		tears_2_sprite = UtillCocos.getSpriteFromFile(tears_2_frames.get(0));
		
		tears_1_sprite.setPosition(unionPointMove(137, 87, 0, 40));
		tears_2_sprite.setPosition(unionPointMove(483, 107, 0, 40));
		
		tears_1_sprite.setScale(unionScale());
		tears_2_sprite.setScale(unionScale());
		
		// Tears stay invisible until showTears fades them in.
		tears_1_sprite.setOpacity(0);
		tears_2_sprite.setOpacity(0);
		
		addChild(tears_1_sprite, kTag_Wendy_tears_1, kTag_Wendy_tears_1);
		addChild(tears_2_sprite, kTag_Wendy_tears_2, kTag_Wendy_tears_2);
	}
	
	/**
	 * Each cycle is a 3 s pause then the 2.7 s drop animation, repeating until stopAllActions is
	 * called on the sprite.
	 */
	public void startTearsAnimation() {		
		final CCDelayTime dealy = CCDelayTime.action_2(3.0f);			
		
		final CCSequence tears_1_seq = CCSequence.actions(dealy, tears_1_animate);
		final CCSequence tears_2_seq = CCSequence.actions(dealy, tears_2_animate);
		
		final CCRepeatForever tears_1__repeat = CCRepeatForever.action(tears_1_seq);
		final CCRepeatForever tears_2_repeat = CCRepeatForever.action(tears_2_seq);
		
		tears_1_sprite.runAction(tears_1__repeat);
		tears_2_sprite.runAction(tears_2_repeat);
	}
	
	/**
	 * Fade and loop run side by side: the 2 s fade to full opacity ends before the first drop
	 * starts at 3 s.
	 */
	public void showTears() {
		final CCFadeTo tears_1_opacity = CCFadeTo.action(2.0f, 255);
		final CCFadeTo tears_2_opacity = CCFadeTo.action(2.0f, 255);
		
		tears_1_sprite.runAction(tears_1_opacity);
		tears_2_sprite.runAction(tears_2_opacity);
	
		startTearsAnimation();
	}
	
	public void startAnimations() {
		CCSprite handLightSprite = (CCSprite)getChild(kTag_Wendy_Hand_light);
		CCSprite wendySprite_2 = (CCSprite)getChild(kTag_Wendy_2);
		CCSprite background_2 = (CCSprite)getChild(kTag_Background_2);
		
		// Stopping running actions first keeps a half-finished fade-out from stopAnimations from
		// competing with the new fade to 255.
		background_2.stopAllActions();
		handLightSprite.stopAllActions();
		wendySprite_2.stopAllActions();
		
		final CCFadeTo background_opacity = CCFadeTo.action(2.0f, 255);
		final CCFadeTo wendyOpacity = CCFadeTo.action(2.0f, 255);
		final CCFadeTo handLightOpacity = CCFadeTo.action(2.0f, 255);
		// CCCallFunc is instant, so within the spawn showTears fires at the start of Wendy's fade,
		// not after it, and tears and Wendy fade in together.
		final CCSpawn wendySpawn = CCSpawn.actions(wendyOpacity, CCCallFunc.action(this, "showTears"));
	
		wendySprite_2.runAction(wendySpawn);
		background_2.runAction(background_opacity);
		handLightSprite.runAction(handLightOpacity);
		
		isAllAnimation = true;
		_guideopt = false;
	}
	
	/**
	 * Reverses startAnimations: the tears stop and vanish at once, while the background, hand
	 * light and second pose fade to transparent over 1 s.
	 */
	public void stopAnimations() {
		CCSprite background2_sprite = (CCSprite)getChild(kTag_Background_2);
		CCSprite handLightSprite = (CCSprite)getChild(kTag_Wendy_Hand_light); 
		CCSprite wendySprite_2 = (CCSprite)getChild(kTag_Wendy_2);
		
		background2_sprite.stopAllActions();
		handLightSprite.stopAllActions();
		wendySprite_2.stopAllActions();
		tears_1_sprite.stopAllActions();
		tears_2_sprite.stopAllActions();
		tears_1_sprite.setOpacity(0);
		tears_2_sprite.setOpacity(0);

		final CCFadeTo background_opacity = CCFadeTo.action(1.0f, 0);
		final CCFadeTo hand_opacity = CCFadeTo.action(1.0f, 0);
		final CCFadeTo wendy_opacity = CCFadeTo.action(1.0f, 0);
		
		background2_sprite.runAction(background_opacity);
		handLightSprite.runAction(hand_opacity);
		wendySprite_2.runAction(wendy_opacity);
	}
	
	/**
	 * The freshly loaded sprite starts at full opacity, which keeps the second pose tappable in
	 * ccTouchesEnded.
	 */
	public void wendy2PressedIsDone() {
		CCSprite wendy2Sprite = (CCSprite)getChild(kTag_Wendy_2);
		this.removeChild(wendy2Sprite, true);
		wendy2Sprite = UtillCocos.getSpriteFromFile("SCENE_27/SCENE_27_W_2.png");
		addChild(unionSprite(wendy2Sprite, 278, 400), kTag_Wendy_2, kTag_Wendy_2);
		
	}
	
	/**
	 * The old sprite is removed with cleanup, which stops its actions, so tapping again within 2 s
	 * cancels the pending restore and starts a new 2 s timer on the replacement.
	 */
	public void wendy2Pressed() {
		CCSprite wendy2Sprite = (CCSprite)getChild(kTag_Wendy_2);
		this.removeChild(wendy2Sprite, true);
		wendy2Sprite = UtillCocos.getSpriteFromFile("SCENE_27/SCENE_27_W_2_mouse.png");
		addChild(unionSprite(wendy2Sprite, 278, 400), kTag_Wendy_2, kTag_Wendy_2);	
		final CCDelayTime delay = CCDelayTime.action_2(2.0f);
		final CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "wendy2PressedIsDone"));
		wendy2Sprite.runAction(action);
	}
	
	public void wendy1PressedIsDone() {
		CCSprite wendy1Sprite = (CCSprite)getChild(kTag_Wendy_1);
		this.removeChild(wendy1Sprite, true);
		wendy1Sprite = UtillCocos.getSpriteFromFile("SCENE_27/SCENE_27_W_1.png");
		addChild(unionSprite(wendy1Sprite, 278, 400), kTag_Wendy_1, kTag_Wendy_1);
		
	}
	
	/**
	 * Same swap-and-restore cycle as wendy2Pressed, applied to the first pose under its own tag.
	 */
	public void wendy1Pressed() {
		CCSprite wendy1Sprite = (CCSprite)getChild(kTag_Wendy_1);
		this.removeChild(wendy1Sprite, true);
		wendy1Sprite = UtillCocos.getSpriteFromFile("SCENE_27/SCENE_27_W_1_mouse.png");
		addChild(unionSprite(wendy1Sprite, 278, 400), kTag_Wendy_1, kTag_Wendy_1);	
		final CCDelayTime delay = CCDelayTime.action_2(2.0f);
		final CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "wendy1PressedIsDone"));
		wendy1Sprite.runAction(action);
	}
	
	@Override
	public boolean ccTouchesBegan(final MotionEvent event) {		
		
		// While the menu is open or recording runs, the touch is consumed with no effect.
		if (AppDelegate._bMenuSelected == true || AppDelegate._isRecording == true)
			return true;
		
		// Android measures y from the top; convertToGL turns it into cocos2d coordinates, which
		// the hit tests below expect.
		final CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		// Every touch that passes the menu and recording check hides the tab bar and cancels the
		// guide, even after the animations have begun.
		AppDelegate.hideTabBar();
		guideCancel();
				
		// Once the hand sequence has run, the touch is claimed without any checks; ccTouchesEnded
		// has no such guard, so Wendy taps still speak.
		if(isAllAnimation == true)
			return true;	
		
		// The touch is only claimed when it hits the hand area or a visible Wendy sprite
		boolean handled = false;
			
		if(UtillCocos.isTouchInsidePoint(unionPoint(761, 418), unionPoint(260, 530), touch)) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s27_e_01.mp3");
				startAnimations();
				handled = true;
		}
		
		CCSprite wendy2Sprite = (CCSprite)getChild(kTag_Wendy_2);
		CCSprite wendy1Sprite = (CCSprite)getChild(kTag_Wendy_1);
		
		// Requiring exactly 255 means the second pose only counts once its 2 s fade has finished.
		if(UtillCocos.isTouchInside(wendy1Sprite, touch) && wendy1Sprite.getOpacity() == 255) {
				handled = true;
		}
		
		
		if(UtillCocos.isTouchInside(wendy2Sprite, touch) && wendy2Sprite.getOpacity() == 255) {
			handled = true;
		}
		
		return handled;
	}
	
	
	@Override
	public boolean ccTouchesEnded(final MotionEvent event) {
		
		if (AppDelegate._bMenuSelected == true || AppDelegate._isRecording == true)
			return true;	
		
		final CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		CCSprite wendy2Sprite = (CCSprite)getChild(kTag_Wendy_2);
		CCSprite wendy1Sprite = (CCSprite)getChild(kTag_Wendy_1);
		
		// Both poses share one position, so when both are fully opaque a single tap plays both
		// lines and swaps both images.
		if(UtillCocos.isTouchInside(wendy1Sprite, touch) && wendy1Sprite.getOpacity() == 255) {
				playSpeaking("s27_d_01");
				wendy1Pressed();
		}
		
		
		if(UtillCocos.isTouchInside(wendy2Sprite, touch) && wendy2Sprite.getOpacity() == 255) {
			playSpeaking("s27_d_02");
			wendy2Pressed();
		}
		
		return true;
	}

}
