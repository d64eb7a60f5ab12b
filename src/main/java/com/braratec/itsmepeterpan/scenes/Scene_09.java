/*
 * Builds one interactive page on a cocos2d layer: a still background, three tappable props (small
 * crocodile, ship, tent) that pulse on staggered scale loops, clouds drifting across the screen,
 * looping frame animations for water, and a repeating big-wave fade. A tap that ends on a prop
 * slides a character node in from off screen, plays a voice line while the character's arm
 * animates, then slides the node away and clears _IsTouchAni. That flag is the only shared state
 * between the touch handlers and the callbacks, so only one character sequence runs at a time.
 * Every step of a chain is reached by method name through CCCallFunc, so those public methods must
 * keep their exact names. Narration starts four seconds after construction, and the menu layer
 * sits above everything at z 400.
 */
package com.braratec.itsmepeterpan.scenes;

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
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

public class Scene_09 extends SceneCommon {
	
	/**
	 * Although named tags, these values are passed as the int argument of two-argument addChild,
	 * which sets z-order. So the background (0) draws lowest and the clouds (6) draw above the
	 * ship (4). Inside the character nodes the same constants set the order of arm against body.
	 */
	private final int kTag_Background = 0;
	private final int kTag_BigWave = 1;
	private final int kTag_Tent = 2;
	private final int kTag_Wave = 3;
	private final int kTag_Ship = 4;
	private final int kTag_CrocoSmall = 5;
	private final int kTag_Cloud = 6;
	private final int kTag_hooknode = 7;
	private final int kTag_Hook = 8;
	private final int kTag_lilynode = 9;
	private final int kTag_Lily = 10;
	private final int kTag_Croconode = 11;
	private final int kTag_Croco = 12;
	private final int kTag_MainText = 13;
	
	private CCSprite _background;
	private CCSprite _ship;
	private CCSprite _crocosmall;
	private CCSprite _tent;
	private CCSprite _hook;
	private CCSprite _hookarm;
	private CCSprite _lily;
	private CCSprite _lilyarm;
	private CCSprite _croco;
	private CCSprite _crocoarm1;
	private CCSprite _crocoarm2;
	private CCSprite _bigwave;
	
	private CCNode _hooknode;
	private CCNode _lilynode;
	private CCNode _croconode;
	
	/**
	 * True from the moment a prop tap starts a character sequence until that sequence's *awayEnd
	 * callback runs. While it is true, ccTouchesEnded ignores further prop taps.
	 */
	private boolean _IsTouchAni;
	
	private CCSprite _cloud1;
	private CCSprite _cloud2;
	private CCSprite _cloud3;
	private CCSprite _cloud4;
	private CCSprite _cloud5;
	
	private CGPoint _t_particle_point;
	
	/**
	 * Wraps a fresh instance of this layer in a new scene, so each call rebuilds every sprite and
	 * restarts every animation.
	 */
	public static CCScene getScene()  {
		CCScene scene = CCScene.node();
		CCLayer layer = new Scene_09();
		scene.addChild(layer);
		return scene;
	}
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// Set only once the entering transition has fully finished, not at construction.
		AppDelegate._bReadyState = true;
	}
	public Scene_09() {
		super();
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(false);
		{
			// Delays the first narration by 4 seconds; SoundPlay is found by name, so renaming it
			// breaks this call.
			CCDelayTime action1 = CCDelayTime.action(4f);
			CCCallFunc action2 = CCCallFunc.action(this, "SoundPlay");
			CCSequence sequence = CCSequence.actions(action1, action2);
			runAction(sequence);
		}

		// Runs the inherited checkConfig method by name once per second for as long as the layer
		// is scheduled.
		schedule("checkConfig", 1);
		
		_background = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_bg.png");
		
		addChild(unionSprite(_background, 512, 384), kTag_Background);
		
		_crocosmall = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_croco.png");
		
		_crocosmall.setPosition(unionPoint(895, 293));
		addChild(_crocosmall, kTag_CrocoSmall);
		{
			// The three prop pulses below share a 3.4 s period (0.1 + 0.1 + 3 + 0.1 + 0.1) but are
			// phased differently. The crocodile pulses at the end and start of each loop, the ship
			// after its 3 s wait, and the tent at the start, so the pulses land about 0.2 s apart.
			CCDelayTime action1 = CCDelayTime.action(3);
			CCScaleTo action2 = CCScaleTo.action(0.1f, unionScale(1.1f));
			CCScaleTo action3 = CCScaleTo.action(0.1f, unionScale(1.0f));
			
			// The same action instances appear twice in one sequence. This works because the
			// sequence runs them one after another, never at the same time.
			CCSequence sequence = CCSequence.actions(action2, action3 , action1 , action2 , action3);
			_crocosmall.runAction(CCRepeatForever.action(sequence));
		}
		
		_ship = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_ship.png");
		
		// Ship and tent go through unionPointMove and get an explicit unionScale, unlike the
		// crocodile, which only gets unionPoint.
		_ship.setPosition(unionPointMove(495, 294, 1, 10));
		_ship.setScale(unionScale());
		addChild(_ship, kTag_Ship);
		{
			CCDelayTime action1 = CCDelayTime.action(3);
			CCScaleTo action2 = CCScaleTo.action(0.1f, unionScale(1.1f));
			CCScaleTo action3 = CCScaleTo.action(0.1f, unionScale(1.0f));
			
			CCSequence sequence = CCSequence.actions(action1 , action2 , action3 ,  action2 , action3);
			_ship.runAction(CCRepeatForever.action(sequence));
		}
		
		_tent = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_tent.png");
		
		_tent.setPosition(unionPointMove(127, 474, 1, 10));
		_tent.setScale(unionScale());
		addChild(_tent, kTag_Tent);
		
		{
			CCDelayTime action1 = CCDelayTime.action(3);
			CCScaleTo action2 = CCScaleTo.action(0.1f, unionScale(1.1f));
			CCScaleTo action3 = CCScaleTo.action(0.1f, unionScale(1.0f));
			
			CCSequence sequence = CCSequence.actions(action2 , action3 , action2 , action3 , action1);
			_tent.runAction(CCRepeatForever.action(sequence));
		}
		
		// Creation order only matters within equal z values. Waves, flow and falls all use z 3, so
		// those added later draw on top of the ones added earlier.
		createwave2();
		createwave3();
		createwave4();
		
		createCloud1();
		createCloud2();
		createCloud3();
		createCloud4();
		createCloud5();
		createbigwave();
		addflow();
		addfalls();
		
		
		addChild(MenuLayer.getManuLayer(), 400);
		
	}
	public void ActionWave()
	{
		// Scales to an absolute 1.1 and fades to zero opacity over 1.1 s. The scale is not passed
		// through unionScale, unlike the initial setScale.
		CCSpawn action1 = CCSpawn.actions(CCScaleTo.action(1.0f, 1.1f), CCFadeOut.action(1.1f));
		_bigwave.runAction(action1);
	}
	public void createbigwave()
	{
		_bigwave = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_bigwave.png");
		
		_bigwave.setPosition(unionPointMove(485, 239, 0, 20));
		_bigwave.setScale(unionScale());
		{
			// Each loop starts a new 1.1 s ActionWave spawn and then waits 1.1 s, so a new spawn
			// begins just as the previous one finishes.
			CCSequence action = CCSequence.actions(CCCallFunc.action(this, "ActionWave") , CCDelayTime.action(1.1f));
			_bigwave.runAction(CCRepeatForever.action(action));
		}
		addChild(_bigwave, kTag_BigWave);
	}
	public void cloudInitPoint5()
	{
		// The reset point lies off the left edge, so each later pass enters from off screen.
		_cloud5.setPosition(unionPoint(-1278, 24));
	}
	public void createCloud5()
	{
		_cloud5 = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_cloud5.png");
		
		addChild(unionSprite(_cloud5, 92, 24) , kTag_Cloud);
		{
			// The first pass starts from x 92 and covers 1333 units in 50 s. Every later pass
			// restarts at x -1278 and covers 2703 units in the same 50 s, moving about twice as
			// fast. The other clouds follow the same pattern with their own durations of 60 to 90
			// s.
			CCSequence action = CCSequence.actions(CCMoveTo.action(50, unionPoint(1425, 24)) , CCCallFunc.action(this, "cloudInitPoint5"));
			_cloud5.runAction(CCRepeatForever.action(action));
		}
	}
	public void cloudInitPoint4()
	{
		_cloud4.setPosition(unionPoint(-334, 163));
	}
	public void createCloud4()
	{
		_cloud4 = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_cloud4.png");
		
		addChild(unionSprite(_cloud4, 1037, 163) , kTag_Cloud);
		{
			CCSequence action = CCSequence.actions(CCMoveTo.action(60, unionPoint(2370, 163)) , CCCallFunc.action(this, "cloudInitPoint4"));
			_cloud4.runAction(CCRepeatForever.action(action));
		}
	}
	public void cloudInitPoint3()
	{
		_cloud3.setPosition(unionPoint(-550, 530));
	}
	public void createCloud3()
	{
		_cloud3 = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_cloud3.png");
		
		addChild(unionSprite(_cloud3, 821, 530) , kTag_Cloud);
		{
			CCSequence action = CCSequence.actions(CCMoveTo.action(70, unionPoint(2154, 530)) , CCCallFunc.action(this, "cloudInitPoint3"));
			_cloud3.runAction(CCRepeatForever.action(action));
		}
	}
	public void cloudInitPoint2()
	{
		_cloud2.setPosition(unionPoint(-1134, 615));
	}
	public void createCloud2()
	{
		_cloud2 = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_cloud2.png");
		
		addChild(unionSprite(_cloud2, 237, 615) , kTag_Cloud);
		{
			CCSequence action = CCSequence.actions(CCMoveTo.action(80, unionPoint(1569, 615)) , CCCallFunc.action(this, "cloudInitPoint2"));
			_cloud2.runAction(CCRepeatForever.action(action));
		}
	}
	
	public void cloudInitPoint1()
	{
		_cloud1.setPosition(unionPoint(-774, 693));
	}
	public void createCloud1()
	{
		_cloud1 = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_cloud1.png");
		
		addChild(unionSprite(_cloud1, 597, 693) , kTag_Cloud);
		{
			CCSequence action = CCSequence.actions(CCMoveTo.action(90, unionPoint(1928, 693)) , CCCallFunc.action(this, "cloudInitPoint1"));
			_cloud1.runAction(CCRepeatForever.action(action));
		}
	}
	
	public void createwave4()
	{
		// Loads the frame definitions into the shared cache first. The lookups below fetch frames
		// by name from that cache, so they need this step before they run.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/wave4_ani.plist");
		
		float delayPerUnit=0.100f;
		int startFrame=1;
		int endFrame=20;
		
		ArrayList<CCSpriteFrame> animFrames=new ArrayList<CCSpriteFrame>();
		// Frame names use a four-digit zero-padded index, so i = 7 gives SCENE_9_wave40007.png.
		// The loop takes frames 1 to 20 inclusive.
		for(int i=startFrame;i<=endFrame;i++){
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
					String.format("SCENE_9_wave4%04d.png",i));
			animFrames.add(frame);
		}
		
		CCAnimation animation = CCAnimation.animation("", delayPerUnit, animFrames);
		CCAnimate animate = CCAnimate.action(animation, false);
		
		// The sprite is created under the name of frame 1, so it shows the first animation frame
		// before the action starts.
		CCSprite wave = UtillCocos.getSpriteFromFile("SCENE_9_wave40001.png", true);
		addChild(unionSprite(wave, 921, 72) , kTag_Wave);
		{
			// Passing 2 s for 20 frames gives 0.1 s per frame, the same rate as delayPerUnit.
			// False means the last frame stays shown instead of restoring the original frame.
			CCAnimate action = CCAnimate.action(2f, animation, false);
			wave.runAction(CCRepeatForever.action(action));
			
		}
	}
	
	public void createwave3()
	{
		// Same frame-loading pattern as createwave4, but one animation is shared by three sprites.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/wave3_ani.plist");
	
		
		float delayPerUnit=0.100f;
		int startFrame=1;
		int endFrame=20;
		
		ArrayList<CCSpriteFrame> animFrames=new ArrayList<CCSpriteFrame>();
		for(int i=startFrame;i<=endFrame;i++){
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
					String.format("SCENE_9_wave3%04d.png",i));
			animFrames.add(frame);
		}
		
		CCAnimation animation = CCAnimation.animation("", delayPerUnit, animFrames);
		CCAnimate animate = CCAnimate.action(animation, false);
		
		{
			CCSprite wave1 = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png", true);
			addChild(unionSprite(wave1, 960, 447) , kTag_Wave);
			{
				// Each sprite gets its own CCAnimate because a running action drives a single
				// target. Only the CCAnimation frame list is shared.
				CCAnimate action = CCAnimate.action(2f, animation, false);
				wave1.runAction(CCRepeatForever.action(action));
				
			}
			
			CCSprite wave2 = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png", true);
			addChild(unionSprite(wave2, 62, 169) , kTag_Wave);
			{
				CCAnimate action = CCAnimate.action(2f, animation, false);
				wave2.runAction(CCRepeatForever.action(action));
				
			}
			
			CCSprite wave3 = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png", true);
			addChild(unionSprite(wave3, 800, 50) , kTag_Wave);
			{
				CCAnimate action = CCAnimate.action(2f, animation, false);
				wave3.runAction(CCRepeatForever.action(action));
				
			}
		}
	}
	
	public void createwave2()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/wave2_ani.plist");
		
		
		// 0.05 s per frame matches the 1 s CCAnimate duration over 20 frames, twice as fast as the
		// wave3 and wave4 loops.
		float delayPerUnit=0.05f;
		int startFrame=1;
		int endFrame=20;
		
		ArrayList<CCSpriteFrame> animFrames=new ArrayList<CCSpriteFrame>();
		for(int i=startFrame;i<=endFrame;i++){
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
					String.format("SCENE_9_wave2%04d.png",i));
			animFrames.add(frame);
		}
		
		CCAnimation animation = CCAnimation.animation("", delayPerUnit, animFrames);
		CCAnimate animate = CCAnimate.action(animation, false);
		
		CCSprite wave1 = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png", true);
		addChild(unionSprite(wave1, 34, 402) , kTag_Wave);
		{
			CCAnimate action = CCAnimate.action(1f, animation, false);
			wave1.runAction(CCRepeatForever.action(action));
			
		}
		
		CCSprite wave2 = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png", true);
		addChild(unionSprite(wave2, 128, 143) , kTag_Wave);
		{
			CCAnimate action = CCAnimate.action(1f, animation, false);
			wave2.runAction(CCRepeatForever.action(action));
			
		}
		
		CCSprite wave3 = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png", true);
		addChild(unionSprite(wave3, 952, 332) , kTag_Wave);
		{
			CCAnimate action = CCAnimate.action(1f, animation, false);
			wave3.runAction(CCRepeatForever.action(action));
			
		}
		
	}
	public void addfalls()
	 {
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_09/SCENE_9_falls_ani.plist");
		
		float delayPerUnit=0.05f;
		int startFrame=1;
		// Sixteen frames at the 0.8 s duration used below give 0.05 s per frame, matching
		// delayPerUnit.
		int endFrame=16;
		
		ArrayList<CCSpriteFrame> animFrames=new ArrayList<CCSpriteFrame>();
		for(int i=startFrame;i<=endFrame;i++){
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
					String.format("SCENE_9_falls_ani%04d.png",i));
			animFrames.add(frame);
		}
		
		CCAnimation animation = CCAnimation.animation("", delayPerUnit, animFrames);
		CCAnimate animate = CCAnimate.action(animation, false);
		
		CCSprite wave1 = UtillCocos.getSpriteFromFile("SCENE_9_falls_ani0001.png", true);
		addChild(unionSprite(wave1, 499, 358) , kTag_Wave);
		{
			CCAnimate action = CCAnimate.action(0.8f, animation, false);
			wave1.runAction(CCRepeatForever.action(action));
			
		}
	 }
	public void addflow()
	{
		// Same 16-frame, 0.8 s pattern as addfalls, reused on four sprites placed around the
		// scene.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_09/SCENE_9_flow.plist");
		
		float delayPerUnit=0.05f;
		int startFrame=1;
		int endFrame=16;
		
		ArrayList<CCSpriteFrame> animFrames=new ArrayList<CCSpriteFrame>();
		for(int i=startFrame;i<=endFrame;i++){
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
					String.format("SCENE_9_flow%04d.png",i));
			animFrames.add(frame);
		}
		
		CCAnimation animation = CCAnimation.animation("", delayPerUnit, animFrames);
		CCAnimate animate = CCAnimate.action(animation, false);
		
		CCSprite wave1 = UtillCocos.getSpriteFromFile("SCENE_9_flow0001.png", true);
		addChild(unionSprite(wave1, 71, 304) , kTag_Wave);
		{
			CCAnimate action = CCAnimate.action(0.8f, animation, false);
			wave1.runAction(CCRepeatForever.action(action));
			
		}
		
		CCSprite wave2 = UtillCocos.getSpriteFromFile("SCENE_9_flow0001.png", true);
		addChild(unionSprite(wave2, 498, 238) , kTag_Wave);
		{
			CCAnimate action = CCAnimate.action(0.8f, animation, false);
			wave2.runAction(CCRepeatForever.action(action));
		}
		
		CCSprite wave3 = UtillCocos.getSpriteFromFile("SCENE_9_flow0001.png", true);
		addChild(unionSprite(wave3, 538, 78) , kTag_Wave);
		{
			CCAnimate action = CCAnimate.action(0.8f, animation, false);
			wave3.runAction(CCRepeatForever.action(action));
			
		}
		
		CCSprite wave4 = UtillCocos.getSpriteFromFile("SCENE_9_flow0001.png", true);
		addChild(unionSprite(wave4, 837, 385) , kTag_Wave);
		{
			CCAnimate action = CCAnimate.action(0.8f, animation, false);
			wave4.runAction(CCRepeatForever.action(action));
		}
	}
	public void crocoawayEnd()
	{
		// Ends the crocodile chain. After this, ccTouchesEnded accepts the next prop tap.
		_IsTouchAni = false;
	}
	public void crocoaway()
	{
		// EaseIn with rate 3 starts slowly and speeds up while moving the node back to the
		// off-screen point it entered from.
		CCEaseIn action1 = CCEaseIn.action(CCMoveTo.action(0.7f, unionPoint(514, -266)), 3);
		
		// The delay after the callback only lengthens the action; the flag is already cleared when
		// the move ends.
		CCSequence sequence=CCSequence.actions(action1 , CCCallFunc.action(this, "crocoawayEnd") ,CCDelayTime.action(1));
		_croconode.runAction(sequence);
	}
	
	public void crocoTouchEnd()
	{
		// The voice line starts the moment the node has finished sliding in.
		playSpeaking("s09_d_03");
		// Each bounce moves the arm up to y -197 in 0.1 s and back to its resting y -305 in 0.15
		// s. Four bounces take 1.0 s, then a 3 s pause, then two bounces take 0.5 s, for a total
		// of 4.5 s.
		CCMoveTo action1 = CCMoveTo.action(0.1f, unionPoint(-272, -197));
		CCMoveTo action2 = CCMoveTo.action(0.15f, unionPoint(-272, -305));
		
		CCSequence seq1 = CCSequence.actions(action1 , action2 , action1 , action2 , action1 , action2 , action1 , action2);
		CCSequence seq2 = CCSequence.actions(action1 , action2 , action1 , action2);
		// Only arm1's sequence calls crocoaway; arm2 runs the same timing without a callback, so
		// both arms finish together as the node leaves.
		CCSequence sequence=CCSequence.actions(seq1 , CCDelayTime.action(3), seq2 ,CCCallFunc.action(this, "crocoaway"));
		_crocoarm1.runAction(sequence);
		
		// Mirrors arm1 with reversed order. The arm dips from its resting y -202 to -312 and
		// returns, so each bounce ends where the arm was placed.
		CCMoveTo action3 = CCMoveTo.action(0.1f, unionPoint(274, -312));
		CCMoveTo action4 = CCMoveTo.action(0.15f, unionPoint(274, -202));
		
		CCSequence seq3 = CCSequence.actions(action3 , action4 , action3 , action4 , action3 , action4 , action3 , action4);
		CCSequence seq4 = CCSequence.actions(action3 , action4 , action3 , action4);
		
		CCSequence sequence1=CCSequence.actions(seq3 , CCDelayTime.action(3), seq4);
		_crocoarm2.runAction(sequence1);
	}
	
	public void crocoTouch()
	{
		// A fresh node, body and arms are built on every crocodile tap and stored in the fields,
		// replacing the references from the previous tap.
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s09_e_01.mp3");
		_croconode = CCNode.node();
		// Starts below the visible area, then eases up to (512, 384).
		_croconode.setPosition(unionPoint(514, -266));
		addChild(_croconode , kTag_Croconode);
		
		_croco = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_croco_body.png");
		_croconode.addChild(unionSprite(_croco, 0, 0), kTag_Croco);
		
		_crocoarm1 = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_croco_hand1.png");
		// Arm1 gets z 11 and the body z 12, so arm1 draws behind the body; arm2 at z 13 draws in
		// front of it.
		_croconode.addChild(unionSprite(_crocoarm1, -272, -305), kTag_Croconode);
		
		_crocoarm2 = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_croco_hand2.png");
		_croconode.addChild(unionSprite(_crocoarm2, 274, -202), kTag_MainText);
		
		CCEaseOut action1 = CCEaseOut.action(CCMoveTo.action(0.7f, unionPoint(512, 384)), 3);
		
		// crocoTouchEnd runs right after the 0.7 s ease-out; the trailing 6 s delay has no effect
		// on the chain.
		CCSequence sequence=CCSequence.actions(action1 , CCCallFunc.action(this, "crocoTouchEnd") ,CCDelayTime.action(6));
		_croconode.runAction(sequence);
	}
	public void hookawayEnd()
	{
		_IsTouchAni = false;
	}
	public void hookaway()
	{
		// Moves the node to x 1538, off the right edge, the opposite side from where it entered.
		CCEaseIn action1 = CCEaseIn.action(CCMoveTo.action(0.7f, unionPoint(1538, 384)), 3);
		
		CCSequence sequence=CCSequence.actions(action1 , CCCallFunc.action(this, "hookawayEnd") ,CCDelayTime.action(1));
		_hooknode.runAction(sequence);
	}
	public void shipTouchEnd()
	{
		playSpeaking("s09_d_01");
		
		// The arm swings to -20 degrees and back (0.4 s), waits 1 s, swings to -30 and back twice
		// with a 1 s wait between, 3.2 s in total before hookaway.
		CCRotateTo action1 = CCRotateTo.action(0.2f, -20);
		CCRotateTo action2 = CCRotateTo.action(0.2f, 0);
		CCDelayTime delay = CCDelayTime.action(1);
		CCRotateTo action3 = CCRotateTo.action(0.2f, -30);
		CCRotateTo action4 = CCRotateTo.action(0.2f, 0);
		CCDelayTime delay2 = CCDelayTime.action(1);
		
		CCSequence sequence=CCSequence.actions(action1 , action2 , delay , action3 , action4 , delay2 , action3 , action4);
		CCSequence sequence1=CCSequence.actions(sequence , CCCallFunc.action(this, "hookaway") ,CCDelayTime.action(2));
		_hookarm.runAction(sequence1);
	}
	public void shipTouch()
	{
		_hooknode = CCNode.node();
		// Enters from x -514, off the left edge.
		_hooknode.setPosition(unionPoint(-514, 384));
		addChild(_hooknode , kTag_hooknode);
		
		_hook = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_hook_head.png");
		_hooknode.addChild(unionSprite(_hook, 0, 0), kTag_Hook);
		
		_hookarm = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_hook_hand.png");
		// An anchor of (0, 0) makes the rotations in shipTouchEnd pivot around the arm's
		// bottom-left corner.
		_hookarm.setAnchorPoint(CGPoint.ccp(0, 0));
		// The arm gets z 9, above the head at z 8.
		_hooknode.addChild(unionSprite(_hookarm, 206, -499), kTag_lilynode);
		
		CCEaseOut action1 = CCEaseOut.action(CCMoveTo.action(0.7f, unionPoint(512, 384)), 3);
		
		CCSequence sequence=CCSequence.actions(action1 , CCCallFunc.action(this, "shipTouchEnd") ,CCDelayTime.action(2));
		_hooknode.runAction(sequence);
	}
	
	public void lilyawayEnd()
	{
		_IsTouchAni = false;
	}
	public void lilyaway()
	{
		CCEaseIn action1 = CCEaseIn.action(CCMoveTo.action(0.7f, unionPoint(1538, 384)), 3);
		
		CCSequence sequence=CCSequence.actions(action1 , CCCallFunc.action(this, "lilyawayEnd") ,CCDelayTime.action(1));
		_lilynode.runAction(sequence);
	}
	public void tentTouchEnd()
	{
		playSpeaking("s09_d_02");
		
		// The arm tilts to 30 degrees in 0.5 s, holds for 1 s and returns in 0.5 s, 2 s in total
		// before lilyaway is called.
		CCRotateTo action1 = CCRotateTo.action(0.5f, 30);
		CCRotateTo action2 = CCRotateTo.action(0.5f, 0);
		
		CCDelayTime delay1 = CCDelayTime.action(1);

		CCSequence sequence = CCSequence.actions(action1 , delay1 , action2);
		CCSequence sequence1 = CCSequence.actions(sequence , CCCallFunc.action(this, "lilyaway"));
		_lilyarm.runAction(sequence1);
	}
	public void tentTouch()
	{
		_lilynode = CCNode.node();
		_lilynode.setPosition(unionPoint(-514, 384));
		addChild(_lilynode , kTag_lilynode);
		
		_lily = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_lily_body.png");
		_lilynode.addChild(unionSprite(_lily, 0, 0), kTag_Lily);
		
		_lilyarm = UtillCocos.getSpriteFromFile("SCENE_09/SCENE_9_lily_hand.png");
		// An anchor of (1, 0) pivots the arm's rotation around its bottom-right corner.
		_lilyarm.setAnchorPoint(CGPoint.ccp(1, 0));
		_lilynode.addChild(unionSprite(_lilyarm, -184, -485), kTag_Croconode);
		
		// Same left-edge entry as the hook node, with the ease-out built in two steps.
		CCMoveTo action1 = CCMoveTo.action(0.7f, unionPoint(512, 384));
		
		CCEaseOut action2 = CCEaseOut.action(action1, 3);
		
		CCSequence sequence=CCSequence.actions(action2 , CCCallFunc.action(this, "tentTouchEnd") ,CCDelayTime.action(3));
		_lilynode.runAction(sequence);
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// While the menu is selected or recording is active, the touch is reported as handled
		// without any hit test or side effect.
		if(AppDelegate._bMenuSelected || AppDelegate._isRecording){
			return true;
		}
		
		// Converts the view's top-left-origin touch point into the GL coordinates that the sprite
		// positions use.
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));
		// The guide is cancelled and the tab bar hidden on every unblocked touch, even one that
		// misses all props.
		guideCancel();
		
		AppDelegate.hideTabBar();
		boolean isTouched = false;
		// Returns true only when the touch begins on one of the three props.
		if(UtillCocos.isTouchInside(_crocosmall, location)){
			isTouched = true;
		}
		else if(UtillCocos.isTouchInside(_tent, location)){
			isTouched = true;
		}
		else if(UtillCocos.isTouchInside(_ship, location)){
			isTouched = true;
		}
		return isTouched;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		if(AppDelegate._bMenuSelected || AppDelegate._isRecording){
			return true;
		}
		
		// Hit tests run again on release, so only a touch that ends on a prop starts a sequence.
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));
		
		// Where props overlap, the crocodile wins, then the ship, then the tent. This differs from
		// the ship and tent order in ccTouchesBegan.
		if (UtillCocos.isTouchInside(_crocosmall, location)) {
			if(_IsTouchAni == false)
			{
				// The flag is set before the sequence starts, so a second tap during the slide-in
				// is already ignored.
				_IsTouchAni = true;
				crocoTouch();
			}
		}
		else if (UtillCocos.isTouchInside(_ship, location)) {
			if(_IsTouchAni == false)
			{
				_IsTouchAni = true;
				shipTouch();
			}
		}
		else if (UtillCocos.isTouchInside(_tent, location)) {
			if(_IsTouchAni == false)
			{
				_IsTouchAni = true;
				tentTouch();
			}
		}
		// Returns true in every branch, including when the touch misses all props or an animation
		// is already running.
		return true;
	}
	
	
	public void SoundPlay()
	{
		
		// Starts the sentence audio, then schedules the inherited playNaration_1 method by name at
		// a 1 s interval.
		playSentence();
		schedule("playNaration_1", 1.0f);
	}
}
