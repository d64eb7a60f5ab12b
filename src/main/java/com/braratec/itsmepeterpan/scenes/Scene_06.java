/*
 * Builds one interactive scene layer: a background, drifting clouds, looping waves, a bobbing ship
 * with its lily, a hook figure on a mast, a two-part animal whose tail and head take turns on
 * screen, and a head and body pair whose head can show a stored face photo. Touch handling in
 * ccTouchesEnded picks one hit area, sets the face type and calls the move and face methods. Those
 * methods share boolean flags that record whether the ship is out, whether the hook is in, and
 * which of the tail or head loops is active. Animations chain through CCSequence and CCCallFunc,
 * which look up public no-argument methods by name at runtime, so renaming any of them breaks a
 * chain with no compile error.
 */
package com.braratec.itsmepeterpan.scenes;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

public class Scene_06 extends SceneCommon {
	
	/**
	 * These constants are passed as z-order values to addChild, so a higher value draws on top.
	 * The gaps between them leave room for offsets such as kTag_Lily-1 through kTag_Lily+4 and
	 * kTag_Peternode+1 and +2. kTag_Blur at 40 therefore covers the lily, hook and animal layers
	 * but stays under the head and body at 51 and 52.
	 */
	private final int kTag_Background 	= 0;
	private final int kTag_Cloud 		= 1;
	private final int kTag_Wave 		= 2;
	private final int kTag_Lily 		= 10;
	private final int kTag_Hook 		= 20;
	private final int kTag_Croco 		= 30;
	private final int kTag_Blur 		= 40;
	private final int kTag_Peternode 	= 50;
	private final int kTag_MainText 	= 60;
	
	private CCSprite _waterall;
	private CCSprite _water;
	private CCSprite _lily;
	private CCSprite _ship;
	private CCSprite _peterhead;
	private CCSprite _peterbody;
	private CCSprite _hookhand;
	private CCSprite _hookbody;
	private CCSprite _hookmast;
	/**
	 * Parent nodes that move as one unit. Children added to them are placed relative to the node,
	 * which is why the hit tests in the touch handlers pass the node's position along with the
	 * child sprite.
	 */
	private CCNode _lilyNode;
	private CCNode _hookNode;
	/**
	 * Exactly one of these two flags is true while a tail or head loop is playing. Both are false
	 * during the 1.5 s out-and-in transitions, so taps on the tail or head are ignored until the
	 * next loop starts.
	 */
	private boolean _IsTailOnAni;
	private boolean _IsHeadOnAni;
	/**
	 * True while the ship and its water are pushed out by moveShip; movebackShip clears it.
	 */
	private boolean _IsTouchShip;
	/**
	 * True while the hook node is slid in by moveHook; movebackHook clears it.
	 */
	private boolean _IsTouchHookMast;
	/**
	 * Set to true when no stored face photo could be loaded and the packaged head art is used
	 * instead. makePeterPan3 reads it to choose between the pressed-art path and the photo path.
	 */
	private boolean _isMyPhoto;
	
	/**
	 * Selects which head art, rotation, position and body art the makePeterPan2, makePeterPan3 and
	 * peterPressdIsDone methods use. It defaults to 0, which is FACETYPE_SMILE.
	 */
	private int _faceType;
	private final int FACETYPE_SMILE = 0;
	private final int FACETYPE_ANGRY = 1;
	private final int FACETYPE_SURPRISE = 2;
	/**
	 * Stored face photos are resized to 420 by 420 before they become the head sprite.
	 */
	private final int PETERPAN_IMAGE_SIZE = 420;

	/**
	 * Each part has three sprites stacked at nearly the same spot: an "on" loop, an "out" clip and
	 * an "in" clip. Only one is visible at a time. Visibility is switched with opacity 0 and 255
	 * rather than by adding and removing children, so the CCAnimate objects kept here can be rerun
	 * on the same sprites.
	 */
	private CCAnimate _tailon_Animate;
	private CCSprite _tailon_ani;
	private CCAnimate _tailout_Animate;
	private CCSprite _tailout_ani;
	private CCAnimate _tailin_Animate;
	private CCSprite _tailin_ani;
	
	private CCAnimate _headon_Animate;
	private CCSprite _headon_ani;
	private CCAnimate _headout_Animate;
	private CCSprite _headout_ani;
	private CCAnimate _headin_Animate;
	private CCSprite _headin_ani;
	private CCSprite _cloud2;
	private CCSprite _cloud1;
	
	
	public Scene_06(){
		
		this.setIsTouchEnabled(true);
		this.setIsAccelerometerEnabled(true);
		
		// Narration starts 4 s after the layer is built, when SoundPlay is called back by name.
		CCSequence soundPlay	= CCSequence.actions(
									CCDelayTime.action_2(4.0f),
									CCCallFunc.action(this, "SoundPlay")
								);
		this.runAction(soundPlay);
		
		// The scheduler calls checkConfig about once per second for the life of the layer.
		this.schedule("checkConfig", 1.0f);
		
		CCSprite bg 		= UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_bg.png");
		// The background at z 0 and the blur overlay at z 40 bracket most of the scene, so only
		// the head and body pair and the menu draw above the blur.
		this.addChild(unionSprite(bg, 512, 384), kTag_Background);

		CCSprite blur 		= UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_blur.png");
		this.addChild(unionSprite(blur, 512, 384), kTag_Blur);

		// Clouds go on at z 1 and waves at z 2, just above the background. Two of the sprites in
		// createwave2 are added without a z argument.
		createCloud1();
		createCloud2();
		createwave2();
		createwave3();
		makeLily();
		makeHook();
		makePeterPan();
		
		
		addTailAni();
		addHeadAni();
		
		// Starts the scene in the tail phase. The flag on the next line must match the running
		// loop, or tail taps would be rejected.
		this._tailon_ani.runAction(CCRepeatForever.action(_tailon_Animate));
		this._IsTailOnAni 	= true;
		
		// The menu layer at z 400 sits above every other child.
		this.addChild(MenuLayer.getManuLayer(), 400);
	}
	
	/**
	 * Wraps a new layer in a fresh scene, so each call builds the whole scene again, including a
	 * new scheduler entry and a new sound timer.
	 */
	public static CCScene getScene(){
		
		CCScene scene = CCScene.node_2();
		CCLayer layer = new Scene_06();
		scene.addChild(layer);

		return scene;
	}
	
	/**
	 * Raises the global ready flag only after the transition into this scene has finished.
	 */
	@Override
	public void onEnterTransitionDidFinish(){
		super.onEnterTransitionDidFinish();
		AppDelegate._bReadyState = true;
	}
	
	/**
	 * Loads the wave3 frame set into the shared frame cache and builds one 20-frame animation from
	 * it. Five sprites then loop that animation at different spots. Each sprite gets its own
	 * CCAnimate built from the shared CCAnimation data.
	 */
	public void createwave3(){
		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/wave3_ani.plist");
		String str = ""; int i;
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		// Frame names are zero-padded to four digits, so i = 7 asks for "SCENE_9_wave30007.png". A
		// frame missing from the plist is added to the list as whatever the cache returns for that
		// name.
		for (i = 1; i <= 20; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_9_wave3%04d.png",i));
			frames.add(frame);
		}
		
		CCAnimation animation = CCAnimation.animation(str, 0.1f, frames);
		CCAnimate animate = CCAnimate.action(animation, false);
		
		// Each sprite starts on frame 0001, the same first frame the loop shows, so there is no
		// visible jump when the loop begins.
		CCSprite wave1 = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png", true);
		this.addChild(unionSprite(wave1, 907, 303), 2);
		// The 2.0 s duration spread over 20 frames gives 0.1 s per frame, which matches the delay
		// passed to CCAnimation.animation.
		wave1.runAction(CCRepeatForever.action(CCAnimate.action(2.0f, animation, false)));
		
		CCSprite wave2 = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png", true);
		this.addChild(unionSprite(wave2, 375, 235), 2);
		wave2.runAction(CCRepeatForever.action(CCAnimate.action(2.0f, animation, false)));
		
		CCSprite wave3 = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png", true);
		this.addChild(unionSprite(wave3, 781, 251), 2);
		wave3.runAction(CCRepeatForever.action(CCAnimate.action(2.0f, animation, false)));
		
		CCSprite wave4 = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png", true);
		this.addChild(unionSprite(wave4, 520, 201), 2);
		wave4.runAction(CCRepeatForever.action(CCAnimate.action(2.0f, animation, false)));
		
		CCSprite wave5 = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png", true);
		this.addChild(unionSprite(wave5, 466, 68), 2);
		wave5.runAction(CCRepeatForever.action(CCAnimate.action(2.0f, animation, false)));
	}
	
	/**
	 * Same pattern as createwave3, but with the wave2 frame set and three sprites.
	 */
	public void createwave2(){
		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/wave2_ani.plist");
		String str = ""; int i;
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		for (i = 1; i <= 20; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_9_wave2%04d.png",i));
			frames.add(frame);
		}
		
		CCAnimation animation = CCAnimation.animation(str, 0.1f, frames);
		CCAnimate animate = CCAnimate.action(animation, false);
		
		CCSprite wave1 = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png", true);
		this.addChild(unionSprite(wave1, 645, 354), 2);
		wave1.runAction(CCRepeatForever.action(CCAnimate.action(2.0f, animation, false)));
		
		CCSprite wave2 = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png", true);
		this.addChild(unionSprite(wave2, 1003, 269));
		wave2.runAction(CCRepeatForever.action(CCAnimate.action(2.0f, animation, false)));
		
		CCSprite wave3 = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png", true);
		this.addChild(unionSprite(wave3, 919, 166));
		wave3.runAction(CCRepeatForever.action(CCAnimate.action(2.0f, animation, false)));
	}
	
	/**
	 * Called back at the end of each cloud2 pass. It snaps the cloud back to its left start point
	 * so the next CCMoveTo sweeps the full width again.
	 */
	public void cloudInitPoint2(){
		_cloud2.setPosition(unionPoint(-781, 581));
	}
	
	/**
	 * The first pass starts mid-screen at x 196 and covers 963 units in 60 s. Each later pass
	 * starts at -781 and covers 1940 units in the same 60 s, so the cloud moves about twice as
	 * fast after the first loop. This works because CCMoveTo reads its start position each time it
	 * restarts.
	 */
	public void createCloud2(){
		
		_cloud2 	= UtillCocos.getSpriteFromFile("SCENE_COMMON/SCENE_cloud2.png");
		this.addChild(unionSprite(_cloud2, 196, 581), 1);
	
		CCSequence seq = CCSequence.actions(
							CCMoveTo.action(60.0f, unionPoint(1159, 581)),
							CCCallFunc.action(this, "cloudInitPoint2")
						 );
		_cloud2.runAction(CCRepeatForever.action(seq));
	}
	
	public void cloudInitPoint1(){
		_cloud1.setPosition(unionPoint(-232, 690));
	}
	
	/**
	 * Same looping pattern as createCloud2. The first pass goes from 745 to 1708, which is 963
	 * units in 50 s. Later passes go from -232 to 1708, which is 1940 units.
	 */
	public void createCloud1(){
		
		_cloud1 	= UtillCocos.getSpriteFromFile("SCENE_COMMON/SCENE_cloud1.png");
		this.addChild(unionSprite(_cloud1, 745, 690), 1);
	
		CCSequence seq = CCSequence.actions(
							CCMoveTo.action(50.0f, unionPoint(1708, 690)),
							CCCallFunc.action(this, "cloudInitPoint1")
						 );
		_cloud1.runAction(CCRepeatForever.action(seq));
	}
	
	/**
	 * Builds the three tail clips and adds their sprites at z 30. Only the "on" sprite starts
	 * visible; the out and in sprites start at opacity 0.
	 */
	public void addTailAni(){
		
		/** TailAnim **/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_06/SCENE_6_C_tail_on.plist");
		String str = ""; int i;
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		// Frame counts set the clip lengths at 0.05 s per frame. The "on" loop has 21 frames, or
		// 1.05 s. "Out" has 18 frames, or 0.9 s. "In" has 12 frames, or 0.6 s. The 0.9 s and 0.6 s
		// delays used in the touch handlers and RunTailinAni match these lengths.
		for (i = 1; i <= 21; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_6_C_tail_on%04d.png",i));
			frames.add(frame);
		}
		
		CCAnimation animation = CCAnimation.animation(str, 0.05f, frames);
		CCAnimate animate = CCAnimate.action(animation, false);
		this._tailon_Animate 	= animate;
		this._tailon_ani 		= UtillCocos.getSpriteFromFile("SCENE_6_C_tail_on0001.png", true);
		this.addChild(unionSprite(this._tailon_ani, 690, 225), 30);
		
		/** TailAnim **/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_06/SCENE_6_C_tail_out.plist");
		str = ""; i = 0;
		ArrayList<CCSpriteFrame> frames1 = new ArrayList<CCSpriteFrame>();
		for (i = 1; i <= 18; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_6_C_tail_out%04d.png",i));
			frames1.add(frame);
		}
		
		CCAnimation animation1 = CCAnimation.animation(str, 0.05f, frames1);
		CCAnimate animate1 = CCAnimate.action(animation1, false);
		this._tailout_Animate 	= animate1;
		this._tailout_ani 		= UtillCocos.getSpriteFromFile("SCENE_6_C_tail_out0001.png", true);
		this._tailout_ani.setOpacity(0);
		this.addChild(unionSprite(this._tailout_ani, 690, 225), 30);
		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_06/SCENE_6_C_tail_in.plist");
		str = ""; i = 0;
		ArrayList<CCSpriteFrame> frames2 = new ArrayList<CCSpriteFrame>();
		for (i = 1; i <= 12; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_6_C_tail_in%04d.png",i));
			frames2.add(frame);
		}
		
		CCAnimation animation2 = CCAnimation.animation(str, 0.05f, frames2);
		CCAnimate animate2 	= CCAnimate.action(animation2, false);
		this._tailin_Animate 	= animate2;
		this._tailin_ani 		= UtillCocos.getSpriteFromFile("SCENE_6_C_tail_in0001.png", true);
		this._tailin_ani.setOpacity(0);
		this.addChild(unionSprite(this._tailin_ani, 690, 225), 30);
		
	}
	
	/**
	 * Mirrors addTailAni for the head. All three head sprites start hidden because the scene opens
	 * in the tail phase.
	 */
	public void addHeadAni(){
		/** HeadAnim **/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_06/SCENE_6_C_head_on.plist");
		String str = ""; int i;
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
		for (i = 1; i <= 21; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_6_C_head_on%04d.png",i));
			frames.add(frame);
		}
		
		// Head clip lengths at 0.05 s per frame: "on" is 21 frames, "out" is 18 frames or 0.9 s,
		// and "in" is 14 frames or 0.7 s, matching the 0.7 s delay in RunHeadinAni.
		CCAnimation animation = CCAnimation.animation(str, 0.05f, frames);
		CCAnimate animate = CCAnimate.action(animation, false);
		this._headon_Animate 	= animate;
		this._headon_ani 		= UtillCocos.getSpriteFromFile("SCENE_6_C_head_on0001.png", true);
		this._headon_ani.setOpacity(0);
		// The head sprites are not all at the same offset. "On" is at 690,143, "out" at 691,132
		// and "in" at 691,142, so moving one of them changes the way the clips line up.
		this.addChild(unionSprite(this._headon_ani, 690, 143), 30);
		
		/** HeadAnim **/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_06/SCENE_6_C_head_out.plist");
		str = ""; i = 0;
		ArrayList<CCSpriteFrame> frames1 = new ArrayList<CCSpriteFrame>();
		for (i = 1; i <= 18; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_6_C_head_out%04d.png",i));
			frames1.add(frame);
		}
		
		CCAnimation animation2 = CCAnimation.animation(str, 0.05f, frames1);
		CCAnimate animate2 	= CCAnimate.action(animation2, false);
		this._headout_Animate 	= animate2;
		this._headout_ani 		= UtillCocos.getSpriteFromFile("SCENE_6_C_head_out0001.png", true);
		this._headout_ani.setOpacity(0);
		this.addChild(unionSprite(this._headout_ani, 691, 132), 30);
		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_06/SCENE_6_C_head_in.plist");
		str = ""; i = 0;
		ArrayList<CCSpriteFrame> frames2 = new ArrayList<CCSpriteFrame>();
		for (i = 1; i <= 14; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_6_C_head_in%04d.png",i));
			frames2.add(frame);
		}
		
		CCAnimation animation3 = CCAnimation.animation(str, 0.05f, frames2);
		CCAnimate animate3 	= CCAnimate.action(animation3, false);
		this._headin_Animate 	= animate3;
		this._headin_ani 		= UtillCocos.getSpriteFromFile("SCENE_6_C_head_in0001.png", true);
		this._headin_ani.setOpacity(0);
		this.addChild(unionSprite(this._headin_ani, 691, 142), 30);
		
	}
	
	
	/**
	 * Builds the first head and body pair. It tries the stored smile photo first and falls back to
	 * the packaged head art when the load returns null.
	 */
	public void makePeterPan(){
		
		Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
		if (tmpImage == null) {
			_isMyPhoto = true;
			_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head_mouse.png");
			this._peterhead.setPosition(unionPointMove(156,232,1,20));
			this._peterhead.setRotation(-7.0f);
		} else {
			_isMyPhoto = false;
			_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
			this._peterhead.setPosition(unionPointMove(156,232,1,20));
			this._peterhead.setRotation(-7.0f);
		}
		
		// The head is positioned and scaled by hand here instead of going through unionSprite as
		// the later rebuilds do.
		this._peterhead.setScaleX(unionScaleX(1.0f));
		this._peterhead.setScaleY(unionScaleY(1.0f));
		
		this._peterbody = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_body.png");
		// The head at z 52 is added above the body at z 51.
		this.addChild(_peterhead, kTag_Peternode+2);
		this.addChild(unionSprite(_peterbody, 182, 55), kTag_Peternode+1);
	}
	
	/**
	 * Rebuilds the head and body for the current _faceType. It removes the old pair with cleanup,
	 * which also stops any pending peterPressdIsDone timer on the old head. It then loads the
	 * matching stored photo, or the packaged "mouse" art when the load returns null.
	 */
	public void makePeterPan2(){
		
		this.removeChild(_peterhead, true);
		this.removeChild(_peterbody, true);
		Bitmap tmpImage = null;
		
		// Each face has its own rotation and placement. Smile is -7° at 156,232. Angry is 6.8° at
		// 185,230. Surprise is -11.5° at 145,228, with its body moved to 214,62. Any other value
		// falls back to the smile layout.
		switch (_faceType) {
		case FACETYPE_SMILE:
			tmpImage = UtillCocos.loadImage("smileFaceImage.png");
			if (tmpImage == null) {
				_isMyPhoto = true;
				_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head_mouse.png");
				this._peterhead.setRotation(-7.0f);
			} else {
				_isMyPhoto = false;
				_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
				this._peterhead.setRotation(-7.0f);
			}
			this.addChild(unionSprite(_peterhead, 156, 232), kTag_Peternode+2);
			
			this._peterbody = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_body.png");
			this.addChild(unionSprite(_peterbody, 182, 55), kTag_Peternode+1);
		
			break;
			
		case FACETYPE_ANGRY:
			tmpImage = UtillCocos.loadImage("angryFaceImage.png");
			if (tmpImage == null) {
				_isMyPhoto = true;
				_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head_angry_mouse.png");
				this._peterhead.setRotation(6.8f);
			} else {
				_isMyPhoto = false;
				_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
				this._peterhead.setRotation(6.8f);
			}
			
		
			this.addChild(unionSprite(_peterhead, 185, 230), kTag_Peternode+2);
			
			this._peterbody = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_body_angry.png");
			this.addChild(unionSprite(_peterbody, 182, 55), kTag_Peternode+1);
			
			break;
			
		case FACETYPE_SURPRISE:
			tmpImage = UtillCocos.loadImage("surpriseFaceImage.png");
			if (tmpImage == null) {
				_isMyPhoto = true;
				_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head_surf_mouse.png");
				this._peterhead.setRotation(-11.5f);
			} else {
				_isMyPhoto = false;
				_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
				this._peterhead.setRotation(-11.5f);
			}
			
			this.addChild(unionSprite(this._peterhead, 145, 228), kTag_Peternode+2);
			
			this._peterbody = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_body_surp.png");
			this.addChild(unionSprite(_peterbody, 214, 62), kTag_Peternode+1);
			
			break;

		default:
			
			tmpImage = UtillCocos.loadImage("smileFaceImage.png");
			if (tmpImage == null) {
				_isMyPhoto = true;
				_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head_mouse.png");
				this._peterhead.setRotation(-7.0f);
			} else {
				_isMyPhoto = false;
				_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
				this._peterhead.setRotation(-7.0f);
			}
			this.addChild(unionSprite(_peterhead, 156, 232), kTag_Peternode+2);
			
			this._peterbody = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_body.png");
			this.addChild(unionSprite(_peterbody, 182, 55), kTag_Peternode+1);
			
			break;
		}
	}
	
	/**
	 * Shows the pressed variant of the current face. With packaged art it swaps in the head
	 * without the "mouse" suffix and schedules peterPressdIsDone after 2 s to put the mouse art
	 * back. With a stored photo it re-adds the photo head and schedules no timer.
	 */
	public void makePeterPan3(){
		
		this.removeChild(_peterhead, true);
		this.removeChild(_peterbody, true);
		
		switch (_faceType) {
		case FACETYPE_SMILE:
			
			// The _isMyPhoto flag from the last build decides the path. Only the else branch tries
			// the stored photo again, and it updates the flag if the load result has changed.
			if (_isMyPhoto) {
				_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head.png");
				_peterhead.setRotation(-7.0f);
				this.addChild(unionSprite(_peterhead, 156, 232), kTag_Peternode+2);
				
				// The delay runs on the new head, so removing that head with cleanup cancels the
				// restore. A face change within the 2 s therefore leaves the newer head untouched.
				CCSequence pressedIt = CCSequence.actions(
	                    						CCDelayTime.action_2(2.0f),
	                    						CCCallFunc.action(this, "peterPressdIsDone")
	                    					);
				_peterhead.runAction(pressedIt);
				
			} else {
				
				Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
				if (tmpImage == null) {
					_isMyPhoto = true;
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head.png");
					_peterhead.setRotation(-7.0f);
					this.addChild(unionSprite(_peterhead, 156, 232), kTag_Peternode+2);
					
					CCSequence pressedIt = CCSequence.actions(
		                    						CCDelayTime.action_2(2.0f),
		                    						CCCallFunc.action(this, "peterPressdIsDone")
		                    					);
					_peterhead.runAction(pressedIt);
				} else {
					_isMyPhoto = false;
					_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
					_peterhead.setRotation(-7.0f);
					this.addChild(unionSprite(_peterhead, 156, 232), kTag_Peternode+2);
				}
				
			}
			
			
			this._peterbody = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_body.png");
			this.addChild(unionSprite(_peterbody, 182, 55), kTag_Peternode+1);
		
			break;
			
		case FACETYPE_ANGRY:
			
			if (_isMyPhoto) {
				_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head_angry.png");
				_peterhead.setRotation(6.8f);
				this.addChild(unionSprite(_peterhead, 185, 230), kTag_Peternode+2);
				
				CCSequence pressedIt = CCSequence.actions(
	                    						CCDelayTime.action_2(2.0f),
	                    						CCCallFunc.action(this, "peterPressdIsDone")
	                    					);
				_peterhead.runAction(pressedIt);
			} else {
				
				Bitmap tmpImage = UtillCocos.loadImage("angryFaceImage.png");
				if (tmpImage == null) {
					_isMyPhoto = true;
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head_angry.png");
					_peterhead.setRotation(6.8f);
					
				} else {
					_isMyPhoto = false;
					_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
					_peterhead.setRotation(6.8f);
				}
				
				this.addChild(unionSprite(_peterhead, 185, 230), kTag_Peternode+2);
			}
			
			
			this._peterbody = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_body_angry.png");
			this.addChild(unionSprite(_peterbody, 182, 55), kTag_Peternode+1);
			
			break;
			
		case FACETYPE_SURPRISE:
			
			if (_isMyPhoto) {
				_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head_surf.png");
				_peterhead.setRotation(-11.5f);
				this.addChild(unionSprite(_peterhead, 145, 228), kTag_Peternode+2);
				
				CCSequence pressedIt = CCSequence.actions(
	                    						CCDelayTime.action_2(2.0f),
	                    						CCCallFunc.action(this, "peterPressdIsDone")
	                    					);
				_peterhead.runAction(pressedIt);
			} else {
				
				Bitmap tmpImage = UtillCocos.loadImage("surpriseFaceImage.png");
				if (tmpImage == null) {
					_isMyPhoto = true;
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head_surf.png");
					_peterhead.setRotation(-11.5f);
				} else {
					_isMyPhoto = false;
					_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
					_peterhead.setRotation(-11.5f);
					
				}
				this.addChild(unionSprite(this._peterhead, 145, 228), kTag_Peternode+2);
				
			}
			
			this._peterbody = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_body_surp.png");
			this.addChild(unionSprite(_peterbody, 214, 62), kTag_Peternode+1);
			
			break;

		default:
			
			if (_isMyPhoto) {
				_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head.png");
				_peterhead.setRotation(-7.0f);
				this.addChild(unionSprite(_peterhead, 156, 232), kTag_Peternode+2);
				
				CCSequence pressedIt = CCSequence.actions(
	                    						CCDelayTime.action_2(2.0f),
	                    						CCCallFunc.action(this, "peterPressdIsDone")
	                    					);
				_peterhead.runAction(pressedIt);
			} else {
				
				Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
				if (tmpImage == null) {
					_isMyPhoto = true;
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head.png");
					_peterhead.setRotation(-7.0f);
					this.addChild(unionSprite(_peterhead, 156, 232), kTag_Peternode+2);
					
					CCSequence pressedIt = CCSequence.actions(
	                    						CCDelayTime.action_2(2.0f),
	                    						CCCallFunc.action(this, "peterPressdIsDone")
	                    					);
					_peterhead.runAction(pressedIt);
				} else {
					_isMyPhoto = false;
					_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
					_peterhead.setRotation(-7.0f);
					this.addChild(unionSprite(_peterhead, 156, 232), kTag_Peternode+2);
				}
				
			}
			
			this._peterbody = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_body.png");
			this.addChild(unionSprite(_peterbody, 182, 55), kTag_Peternode+1);
			
			break;
		}
	}
	
	/**
	 * Slides the hook node from x 1055 to 845, 210 units left, over 0.5 s with ease-out rate 2. It
	 * also starts the speaking clip and marks the hook as in.
	 */
	public void moveHook(){
		playSpeaking("s06_d_01");
		
		this._IsTouchHookMast = true;
		// Stopping first keeps an unfinished slide in the opposite direction from fighting this
		// one. The rocking hand runs on its own sprite and is not affected.
		this._hookNode.stopAllActions();
		
		CCMoveTo actionMove 	= CCMoveTo.action(0.5f, unionPoint(845, 513));
		CCEaseOut actionMoveOut = CCEaseOut.action_2(actionMove, 2.0f);
		
		CCSequence mastIn 		= CCSequence.actions(
									actionMoveOut, 
									CCDelayTime.action_2(2.0f)
								);
		this._hookNode.runAction(mastIn);
	}
	
	/**
	 * Reverse of moveHook: it returns the node to its build position 1055,513 with ease-in and
	 * clears the flag.
	 */
	public void movebackHook(){
		
		this._IsTouchHookMast = false;
		this._hookNode.stopAllActions();
		
		CCMoveTo actionMove 	= CCMoveTo.action(0.5f, unionPoint(1055, 513));
		CCEaseIn actionMoveIn 	= CCEaseIn.action_2(actionMove, 2.0f);
		
		CCSequence mastIn 		= CCSequence.actions(
									actionMoveIn, 
									CCDelayTime.action_2(2.0f)
								);
		this._hookNode.runAction(mastIn);
	}
	
	/**
	 * Builds the hook node at 1055,513 off to the right. Its mast, hand and body are placed
	 * relative to the node, so a single move on the node carries all three.
	 */
	public void makeHook(){
		
		_hookNode = CCNode.node();
		this._hookNode.setPosition(unionPoint(1055, 513));
		this.addChild(_hookNode, kTag_Hook+0);
		
		this._hookmast = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_mast.png");
		this._hookmast.setPosition(unionPoint(0, 0));
		this._hookmast.setScaleX(unionScaleX(1.0f));
		this._hookmast.setScaleY(unionScaleY(1.0f));
		this._hookNode.addChild(this._hookmast, kTag_Hook+0);
		
		this._hookhand = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_H_hand.png");
		// An anchor of 1.0,0.5 makes the hand rotate about the middle of its right edge instead of
		// its center.
		this._hookhand.setAnchorPoint(CGPoint.ccp(1.0f, 0.5f));
		this._hookNode.addChild(unionSprite(_hookhand, -1, 80), kTag_Hook+1);
		
		this._hookbody = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_H_body.png");
		this._hookNode.addChild(unionSprite(_hookbody, 15, 54), kTag_Hook+2);
		
		// The hand rocks between -10 and 10 degrees in 0.2 s swings, with 1 s pauses between the
		// groups of swings. The whole pattern repeats forever.
		CCRotateTo act 		= CCRotateTo.action(0.2f, -10.0f);
		CCRotateTo act_back = CCRotateTo.action(0.2f, 10.0f);
		CCDelayTime act2 	= CCDelayTime.action_2(1.0f);
		
		CCRotateTo act_1 		= CCRotateTo.action(0.2f, -10.0f);
		CCRotateTo act_back1 	= CCRotateTo.action(0.2f, 10.0f);
		CCDelayTime act2_1 		= CCDelayTime.action_2(1.0f);
		
		CCSequence rot = CCSequence.actions(act, act_back,act2, act_1, act_back1,act2_1, act_1, act_back1);
		this._hookhand.runAction(CCRepeatForever.action(rot));
		
	}
	
	/**
	 * Called back after either ship move finishes. It restarts the idle bob: a jump of zero
	 * distance and height 12 over 2 s, so the node lands where it started and each loop is
	 * seamless.
	 */
	public void moveShipEnd(){
		
		CCJumpBy jumpbyact  = CCJumpBy.action(2.0f, unionPoint(0,0), 12.0f, 1);
		
		this._lilyNode.runAction(CCRepeatForever.action(jumpbyact));
	}
	
	/**
	 * Pushes the ship out. The lily node moves from x 133 to 389, 256 units, while the water and
	 * the waterall sprites each move 244 units, to 401 and 402. All three use 0.5 s with ease-out
	 * rate 2.
	 */
	public void moveShip(){
		
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s06_e_01.mp3");
		
		this._IsTouchShip = true;
		// The bob has to stop first. A CCJumpBy running with the CCMoveTo would keep adding its
		// vertical offset during the slide.
		this._lilyNode.stopAllActions();
		CCMoveTo actionMove 	= CCMoveTo.action(0.5f, unionPoint(389, 445));
		CCEaseOut actionMoveOut = CCEaseOut.action_2(actionMove, 2.0f);
		
		CCMoveTo actionMove2 	= CCMoveTo.action(0.5f, unionPoint(401, 270));
		CCEaseOut actionMoveOut2 = CCEaseOut.action_2(actionMove2, 2.0f);
		
		CCMoveTo actionMove3 	= CCMoveTo.action(0.5f, unionPoint(402, 289));
		CCEaseOut actionMoveOut3 = CCEaseOut.action_2(actionMove3, 2.0f);
		
		CCSequence lilymove = CCSequence.actions(actionMoveOut, CCCallFunc.action(this, "moveShipEnd"));
		this._lilyNode.runAction(lilymove);
		this._water.runAction(actionMoveOut2);
		this._waterall.runAction(actionMoveOut3);
		
		
	}

	/**
	 * Reverse of moveShip: it returns the lily node, water and waterall sprites to their build
	 * positions with ease-in, and then restarts the bob through moveShipEnd.
	 */
	public void movebackShip(){
		
		this._IsTouchShip = false;
		this._lilyNode.stopAllActions();
		CCMoveTo actionMove 	= CCMoveTo.action(0.5f, unionPoint(133, 445));
		CCEaseIn actionMoveOut = CCEaseIn.action_2(actionMove, 2.0f);
		
		CCMoveTo actionMove2 	= CCMoveTo.action(0.5f, unionPoint(157, 270));
		CCEaseIn actionMoveOut2 = CCEaseIn.action_2(actionMove2, 2.0f);
		
		CCMoveTo actionMove3 	= CCMoveTo.action(0.5f, unionPoint(158, 289));
		CCEaseIn actionMoveOut3 = CCEaseIn.action_2(actionMove3, 2.0f);
		
		CCSequence lilymove = CCSequence.actions(actionMoveOut, CCCallFunc.action(this, "moveShipEnd"));
		this._lilyNode.runAction(lilymove);
		this._water.runAction(actionMoveOut2);
		this._waterall.runAction(actionMoveOut3);
		
	}
	
	
	/**
	 * Builds the lily node at 133,445 with the lily and ship as children. The waterall and water
	 * sprites are added to the layer itself at z 9 and z 14, so they must be moved alongside the
	 * node in moveShip and movebackShip.
	 */
	public void makeLily(){
		
		_lilyNode = CCNode.node();
		_lilyNode.setPosition(unionPoint(133, 445));
		this.addChild(_lilyNode, kTag_Lily+0);
		
		this._waterall = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_waterall.png");
		this.addChild(unionSprite(this._waterall, 158, 289), kTag_Lily-1);
		
		this._lily= UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_L.png");
		this._lilyNode.addChild(unionSprite(this._lily, 49, -5), kTag_Lily+2);
		
		this._ship= UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_ship.png");
		this._lilyNode.addChild(unionSprite(this._ship, 0, 0), kTag_Lily+3);
		
		this._water= UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_water.png");
		this.addChild(unionSprite(this._water, 157, 270), kTag_Lily+4);
		
		// Idle bob at the resting position. moveShip and movebackShip stop it and moveShipEnd
		// restarts it.
		CCJumpBy actionUp  = CCJumpBy.action(2.0f, unionPoint(0,0), 12.0f, 1);
		CCSequence seq = CCSequence.actions(actionUp);
		this._lilyNode.runAction(CCRepeatForever.action(seq));
	}

	/**
	 * Returns true to claim touches that start on an interactive area and false otherwise. While
	 * the menu is open or recording is active it claims the touch and does nothing else.
	 */
	@Override 
	public boolean ccTouchesBegan(MotionEvent event){
		
		if (AppDelegate._bMenuSelected || AppDelegate._isRecording) {
			return true;
		} else {
		
			guideCancel();
			AppDelegate.hideTabBar();
			
			// Converts the view's touch point to GL coordinates, which flips the y axis from the
			// top-left origin to a bottom-left origin, so hit tests compare against node
			// positions.
			CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			// The ship and mast are children of moving nodes, so their parent's current position
			// is passed in to test against where they really are on screen.
			if (UtillCocos.isTouchInside_Innode(_ship, pos, this._lilyNode.getPosition())) {
				return true;
			} else if(UtillCocos.isTouchInside_Innode(_hookmast, pos, this._hookNode.getPosition())) {
				return true;
			} else if(UtillCocos.isTouchInside(this._tailon_ani, pos) && this._IsTailOnAni) {
				return true;
			} else if(UtillCocos.isTouchInside(this._headon_ani, pos) && this._IsHeadOnAni) {
				return true;
			} else if(UtillCocos.isTouchInside(this._peterhead, pos) || UtillCocos.isTouchInside(this._peterbody, pos)) {
				return true;
			} 
			
			return false;
		}
	}

	/**
	 * The end of the head-to-tail handover. It hides the tail "in" clip, shows and loops the tail
	 * "on" clip, and hands the active flag back to the tail.
	 */
	public void RunTailonAni(){
		
		this._tailin_ani.setOpacity(0);
		this._tailon_ani.setOpacity(255); 
		
		this._tailon_ani.runAction(CCRepeatForever.action(_tailon_Animate));
		this._IsTailOnAni 	= true;
		this._IsHeadOnAni 	= false;
	}
	
	/**
	 * Hides every head sprite and the tail "out" sprite, plays the 0.6 s tail "in" clip once, and
	 * schedules RunTailonAni after 0.6 s. The delay runs on _tailon_ani, which is idle and hidden
	 * at that point.
	 */
	public void RunTailinAni(){
		
		this._headon_ani.setOpacity(0);
		this._headin_ani.setOpacity(0);
		this._headout_ani.setOpacity(0);
		this._tailout_ani.setOpacity(0);
		
		this._tailin_ani.setOpacity(255);
		this._tailin_ani.runAction(_tailin_Animate);

		CCSequence seq_IN = CCSequence.actions(
    				CCDelayTime.action_2(0.6f),
    				CCCallFunc.action(this, "RunTailonAni")
    			);
		this._tailon_ani.runAction(seq_IN);
	}
	
	/**
	 * The end of the tail-to-head handover. It shows and loops the head "on" clip and makes the
	 * head the active part.
	 */
	public void RunHeadonAni(){
		
		this._headin_ani.setOpacity(0);
		this._headon_ani.setOpacity(255); 
		
		this._headon_ani.runAction(CCRepeatForever.action(_headon_Animate));
		this._IsTailOnAni 	= false;
		this._IsHeadOnAni 	= true;
	}
	
	/**
	 * Hides every tail sprite and the head "out" sprite, plays the 0.7 s head "in" clip once, and
	 * schedules RunHeadonAni after 0.7 s on the idle _headon_ani.
	 */
	public void RunHeadinAni(){
		
		this._tailon_ani.setOpacity(0);
		this._tailin_ani.setOpacity(0);
		this._tailout_ani.setOpacity(0);
		this._headout_ani.setOpacity(0);
		
		this._headin_ani.setOpacity(255);
		this._headin_ani.runAction(_headin_Animate);
		
		CCSequence seq_IN = CCSequence.actions(
	    				CCDelayTime.action_2(0.7f),
	    				CCCallFunc.action(this, "RunHeadonAni")
	    			);
		this._headon_ani.runAction(seq_IN);
	}
	
	/**
	 * Dispatches a finished touch to the first matching area in the if-else chain, so the order of
	 * the tests sets priority. The two rectangle areas that press the face come before the ship
	 * and mast. The handler always returns true.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event){

		if (AppDelegate._bMenuSelected || AppDelegate._isRecording) {
			return true;
		} else {
			
			CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			// Either of the first two rectangles shows the pressed face through makePeterPan3. The
			// current _faceType is kept, so the pressed art matches the face on screen.
			if (UtillCocos.isTouchInsidePoint(unionPoint(185, 150), unionPoint(370, 300), pos)) {
				playSpeaking("s06_d_02");
				makePeterPan3();
				return true;
			}else if(UtillCocos.isTouchInsidePoint(unionPoint(140, 375), unionPoint(240, 150), pos)){
				playSpeaking("s06_d_02");
				makePeterPan3();
				return true;
			} else if(UtillCocos.isTouchInsidePoint(unionPoint(335, 380), unionPoint(370, 380), pos)){
				
				_faceType = FACETYPE_SMILE;
				
				makePeterPan2();
				// The tail-in callback is hung on _tailin_ani, which is hidden and idle during the
				// head phase, so it does not disturb any running clip.
				if (this._IsHeadOnAni) {
					
					this._IsHeadOnAni 	= false;
					
					this._headon_ani.stopAllActions();
					this._headon_ani.setOpacity(0);
					this._headout_ani.setOpacity(255);
					this._headout_ani.runAction(_headout_Animate);
					
					CCSequence seq_IN = CCSequence.actions(
							CCDelayTime.action_2(0.9f),
							CCCallFunc.action(this, "RunTailinAni")
						);
					this._tailin_ani.runAction(seq_IN);
					
				}
				
				// The ship toggles on each tap. moveShip is used when it is at rest and
				// movebackShip when it is out.
				if (!this._IsTouchShip) {
					moveShip();
				} else {
					movebackShip();
				}
			
				if (this._IsTouchHookMast) {
					movebackHook();
				}
				 
				return true;
			}else if(UtillCocos.isTouchInside_Innode(_hookmast, pos, this._hookNode.getPosition())) {

				if (this._IsHeadOnAni) {
					
					this._IsHeadOnAni 	= false;
					
					this._headon_ani.stopAllActions();
					this._headon_ani.setOpacity(0);
					this._headout_ani.setOpacity(255);
					this._headout_ani.runAction(_headout_Animate);
					
					CCSequence seq_IN = CCSequence.actions(
							CCDelayTime.action_2(0.9f),
							CCCallFunc.action(this, "RunTailinAni")
						);
					this._tailin_ani.runAction(seq_IN);
				}
				
				// A mast tap toggles the hook. Moving it in sets the angry face, and pulling it
				// back sets the smile face. The ship is returned to rest either way.
				if (!this._IsTouchHookMast) {
					_faceType = FACETYPE_ANGRY;
					
					makePeterPan2();
					moveHook();
				} else {
					_faceType = FACETYPE_SMILE;
					
					makePeterPan2();
					movebackHook();
				}

				if (this._IsTouchShip) {
					movebackShip();
				}
				
				// A tail tap sets the surprise face, plays its effect, returns the ship and hook,
				// and then starts the tail-to-head handover.
				return true;
			} else if(UtillCocos.isTouchInside(this._tailon_ani, pos) && this._IsTailOnAni) {
				
				_faceType = FACETYPE_SURPRISE;
				
				makePeterPan2();
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s06_e_02.mp3");
				if (this._IsTouchShip) {
					movebackShip();
				}
				
				if (this._IsTouchHookMast) {
					movebackHook();
				}
				
				// Clearing the flag right away blocks repeat tail taps until RunHeadonAni
				// activates the head 0.9 s plus 0.7 s later, which is about 1.6 s.
				this._IsTailOnAni 	= false;
				
				this._tailon_ani.stopAllActions();
				this._tailon_ani.setOpacity(0);
				this._tailout_ani.setOpacity(255);
				this._tailout_ani.runAction(_tailout_Animate);
				
				// The head-in callback runs on _headin_ani, which is hidden and idle until
				// RunHeadinAni uses it.
				CCSequence seq_IN = CCSequence.actions(
    						CCDelayTime.action_2(0.9f),
    						CCCallFunc.action(this, "RunHeadinAni")
    					);
				this._headin_ani.runAction(seq_IN);
				
				// A head tap, accepted only while the head loop is active, sets the smile face and
				// runs the same head-to-tail handover as the ship area.
				return true;
			} else if(UtillCocos.isTouchInside(this._headon_ani, pos) && this._IsHeadOnAni) {
				
				_faceType = FACETYPE_SMILE;
				makePeterPan2();
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s06_e_02.mp3");
				this._IsHeadOnAni 	= false;
				
				this._headon_ani.stopAllActions();
				this._headon_ani.setOpacity(0);
				this._headout_ani.setOpacity(255);
				this._headout_ani.runAction(_headout_Animate);
				
				CCSequence seq_IN = CCSequence.actions(
    						CCDelayTime.action_2(0.9f),
    						CCCallFunc.action(this, "RunTailinAni")
    					);
				this._tailin_ani.runAction(seq_IN);
				
				return true;
			}
			
			return true;
		}
		
	}
	
	/**
	 * Called back 2 s after makePeterPan3 shows pressed packaged art. It swaps the head back to
	 * the "mouse" art for the current face, using the same rotation and position as makePeterPan2.
	 * The body is left alone.
	 */
	public void peterPressdIsDone(){
		
		// The default case does nothing, so a _faceType outside 0 to 2 keeps the pressed head.
		switch (_faceType) {
		case FACETYPE_SMILE:
			removeChild(_peterhead, true);
			_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head_mouse.png");
			_peterhead.setRotation(-7.0f);
			this.addChild(unionSprite(_peterhead, 156, 232), kTag_Peternode+2);
			break;
		case FACETYPE_ANGRY:
			removeChild(_peterhead, true);
			_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head_angry_mouse.png");
			_peterhead.setRotation(6.8f);
			this.addChild(unionSprite(_peterhead, 185, 230), kTag_Peternode+2);
			break;
		case FACETYPE_SURPRISE:
			removeChild(_peterhead, true);
			_peterhead = UtillCocos.getSpriteFromFile("SCENE_06/SCENE_6_P_head_surf_mouse.png");
			_peterhead.setRotation(-11.5f);
			this.addChild(unionSprite(_peterhead, 145, 228), kTag_Peternode+2);
			break;
	
		default:
			break;
		}
	}
	
	/**
	 * Called 4 s after construction by the constructor's sequence. It starts the sentence audio
	 * and then schedules playNaration_1 to be called about once per second.
	 */
	public void SoundPlay(){
		playSentence();
		this.schedule("playNaration_1", 1.0f);
	}

}
