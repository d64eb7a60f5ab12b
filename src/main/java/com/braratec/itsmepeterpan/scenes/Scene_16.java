/*
 * Builds and runs one interactive cocos2d page: a fixed backdrop, two drifting clouds, and drum,
 * jing, camel, napal and Lily sprites that play a sound and an animation when tapped. The
 * constructor loads every frame animation into fields and starts narration after 4 s.
 * onEnterTransitionDidFinish then adds static first-frame sprites, which one of the two touch
 * paths hit-tests. ccTouchesEnded picks its path by AppDelegate._isIPad2Camera and starts one
 * sequence per instrument, each guarded by a busy flag. Every sequence ends in an End* callback
 * that clears its flag and stops Lily's looping dance, which only the non-camera path starts.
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
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

public class Scene_16 extends SceneCommon
{
	/**
	 * The kTag_ constants are passed to addChild as the z-order, and sometimes also as the tag, so
	 * a higher value draws on top: sky 0, clouds 1, trees 5, Lily and the green and yellow drums
	 * 6, the red and blue drums 7, camel 8, napal 9.
	 */
	private final int kTag_sky = 0;
	private final int kTag_Cloud = 1;
	private final int kTag_Background = 2;
	private final int kTag_jing = 3;
	private final int kTag_jing2 = 4;
	private final int kTag_tree = 5;
	private final int kTag_Lily = 6;
	private final int kTag_Drum = 7;
	private final int kTag_camel = 8;
	private final int kTag_napal = 9;
	private CCSprite _background;
	private CCSprite _background2;
	/**
	 * _jing1, _jing2 and the plain drum fields are the static sprites added in
	 * onEnterTransitionDidFinish, and they stay null until then. The matching _1 fields hold the
	 * frame-0002 overlay spawned by the latest tap on the non-camera path, and are null before the
	 * first tap.
	 */
	private CCSprite _jing1;
	private CCSprite _jing1_1;
	private CCSprite _jing2;
	private CCSprite _jing2_1;
	/**
	 * The _ani sprites are built in the constructor and run the matching CCAnimate fields. The
	 * camera path hit-tests the drum and jing ones; the other path hit-tests the camel, napal and
	 * Lily ones.
	 */
	private CCSprite _jing_ani;
	private CCSprite _jing2_ani;
	private CCSprite _camel_ani;
	private CCSprite _greendrum_ani;
	private CCSprite _reddrum_ani;
	private CCSprite _yellowdrum_ani;
	private CCSprite _bluedrum_ani;
	private CCSprite _napal_ani;
	private CCSprite _greendrum;
	private CCSprite _greendrum_1;
	private CCSprite woodLeft;	
	private CCSprite woodRight;	
	private CCSprite _reddrum;
	private CCSprite _reddrum_1;
	private CCSprite _yellowdrum;
	private CCSprite _yellowdrum_1;
	private CCSprite _bluedrum;
	private CCSprite _bluedrum_1;
	/**
	 * Each CCAnimate plays its frames once at 0.05 s per frame, and the same instance is wrapped
	 * in a new CCSequence on every tap.
	 */
	private CCAnimate _jingAnimate;
	private CCAnimate _jing2Animate;	
	private CCAnimate _greendrumAnimate;
	private CCAnimate _reddrumAnimate;
	private CCAnimate _yellowdrumAnimate;
	private CCAnimate _bluedrumAnimate;
	private CCAnimate _camelAnimate;
	private CCAnimate _napalAnimate;
	private CCAnimate _lilyAnimate;
	private CCSprite _cloud1;
	private CCSprite _cloud2;
	/**
	 * Busy flags: set when a tap starts that instrument and cleared only by its End* callback. A
	 * tap while the flag is true first cancels the running sequence or removes the running
	 * overlay.
	 */
	private boolean _IsTouchGreenAni;
	private boolean _IsTouchRedAni;
	private boolean _IsTouchBlueAni;
	private boolean _IsTouchYellowAni;
	private boolean _IsTouchJingAni;
	private boolean _IsTouchJing2Ani;
	private boolean _IsTouchCamelAni;
	private boolean _IsTouchNapalAni;
	/**
	 * _IsLilyMentPlaying blocks Lily's spoken line from restarting for 2 s; _LilyAniing is true
	 * while her repeat-forever dance runs on _lily_ani.
	 */
	private boolean _IsLilyMentPlaying;
	private boolean _LilyAniing;
	private CCSprite _lily_ani;
	
	public Scene_16()
	{
		setIsTouchEnabled( true );
		setIsAccelerometerEnabled( false );
		
		// The 4 s delay runs on the layer itself, so stopAllActions on a child sprite never
		// cancels the narration start.
		CCSequence seq = CCSequence.actions(CCDelayTime.action_2(4.0f), 
        		CCCallFunc.action( this, "SoundPlay" )
                );
        runAction( seq );
		
		schedule("checkConfig", 1);
		_background = UtillCocos.getSpriteFromFile( "SCENE_16/SCENE_16_bg.png");
		addChild( unionSprite(_background, 512, 384), kTag_Background);
		_background2 = UtillCocos.getSpriteFromFile( "SCENE_16/SCENE_16_sky.png");
		addChild( unionSprite(_background2, 512, 384), kTag_sky);
		woodLeft = UtillCocos.getSpriteFromFile( "SCENE_16/SCENE_16_tree1.png");
		addChild( unionSprite(woodLeft, 137 , 577), kTag_tree);
		woodRight = UtillCocos.getSpriteFromFile( "SCENE_16/SCENE_16_tree2.png");
		addChild( unionSprite(woodRight, 909, 506), kTag_tree);
		
		createCloud1();
		createCloud2();

		// Each add* call loads its plist into the shared frame cache before it looks up frames by
		// name, so that order inside each method must stay.
		addDancelily();
		addDrumGreenAni();
		addDrumRedAni();
		addDrumBlueAni();
		addDrumYellowAni();
		addJing();
		addJing2();
		addNapal();
		addCamel();
		
		// The menu layer gets z 400, above every scene sprite; the highest scene z is 9.
		addChild(MenuLayer.getManuLayer(), 400);
	}
	
	/**
	 * Wraps a new layer in a new scene, so every call builds all sprites and animations again.
	 */
	public static CCScene getScene()
	{
		CCScene scene = CCScene.node_2();
		CCLayer layer = new Scene_16();
		scene.addChild(layer);
		
		return scene;
	}

	/**
	 * Adds static sprites with z (tag): jing 3 (3), jing2 4 (4), green and yellow drums 6 (7),
	 * blue and red drums 7 (7). AppDelegate._bReadyState is set to true only after these exist.
	 */
	@Override
	public void onEnterTransitionDidFinish()
	{
		addDancelily_ipad1();
		_jing1 = UtillCocos.getSpriteFromFile("SCENE_16/SCENE_16_jing10001.png");
		addChild( unionSprite(_jing1, 126, 408), kTag_jing, kTag_jing);
		_jing2 = UtillCocos.getSpriteFromFile("SCENE_16/SCENE_16_jing20001.png");
		addChild( unionSprite(_jing2, 897, 408), kTag_jing2, kTag_jing2);
		
		_greendrum = UtillCocos.getSpriteFromFile("SCENE_16/SCENE_16_drum_green0001.png");
		addChild( unionSprite(_greendrum, 129, 130), kTag_Lily, kTag_Drum);
		_yellowdrum = UtillCocos.getSpriteFromFile("SCENE_16/SCENE_16_drum_yellow0001.png");
		addChild( unionSprite(_yellowdrum, 898, 130), kTag_Lily, kTag_Drum);
		_bluedrum = UtillCocos.getSpriteFromFile("SCENE_16/SCENE_16_drum_blue0001.png");
		addChild( unionSprite(_bluedrum, 655, 91), kTag_Drum, kTag_Drum);
		_reddrum = UtillCocos.getSpriteFromFile("SCENE_16/SCENE_16_drum_red0001.png");
		addChild( unionSprite(_reddrum, 371, 91), kTag_Drum, kTag_Drum);
		
		AppDelegate._bReadyState = true;
	}
	
	/**
	 * Builds Lily's 16-frame dance. %04d pads the index, so i = 7 looks up
	 * "SCENE_16_lily0007.png". One cycle lasts 16 × 0.05 = 0.8 s and is repeated forever while she
	 * dances.
	 */
	public void addDancelily()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_lily.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=16;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_lily%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        // false means restoreOriginalFrame is off, so the sprite keeps the last shown frame when
        // the action ends or is stopped.
        CCAnimate animate = CCAnimate.action(animation, false);
        _lilyAnimate = animate;
        
        // The name is frame 1 from the plist loaded above, so this call must come after
        // addSpriteFrames.
        _lily_ani = UtillCocos.getSpriteFromFile("SCENE_16_lily0001.png", true);
        addChild( unionSprite(_lily_ani, 556 ,420) , kTag_Lily);
	}
	
	/**
	 * Called from onEnterTransitionDidFinish; its body is empty, so the call changes nothing.
	 */
	public void addDancelily_ipad1()
	{
	}
	
	/**
	 * Last step of a jing sequence, run 0.5 s after the animation or fade. Besides clearing the
	 * flag, it stops Lily's dance even if other flags are still set; on the non-camera path a
	 * later tap with any flag set restarts it.
	 */
	public void EndJing()
	{
		_IsTouchJingAni = false;
		
		if(_LilyAniing){
			_LilyAniing = false;
			_lily_ani.stopAllActions();
		}
	}
	
	/**
	 * Same as EndJing, for the second jing.
	 */
	public void EndJing2()
	{
		_IsTouchJing2Ani = false;
		
		if(_LilyAniing){
			_LilyAniing = false;
			_lily_ani.stopAllActions();
		}
	}
	
	/**
	 * Same pattern for the camel; reached only from the non-camera path.
	 */
	public void EndCamel()
	{
		_IsTouchCamelAni = false;
		
		if(_LilyAniing){
			_LilyAniing = false;
			_lily_ani.stopAllActions();
		}
	}
	
	/**
	 * Same pattern for the napal; reached only from the non-camera path.
	 */
	public void EndNapal()
	{
		_IsTouchNapalAni = false;
		
		if(_LilyAniing){
			_LilyAniing = false;
			_lily_ani.stopAllActions();
		}
	}
	
	/**
	 * Clears the green drum flag. On the non-camera path it runs after the overlay fade, not after
	 * a frame animation.
	 */
	public void EndGreenDrum()
	{
		_IsTouchGreenAni = false;
		
		if(_LilyAniing){
			_LilyAniing = false;
			_lily_ani.stopAllActions();
		}
	}
	
	public void EndRedDrum()
	{
		_IsTouchRedAni = false;
		
		if(_LilyAniing){
			_LilyAniing = false;
			_lily_ani.stopAllActions();
		}
	}
	
	public void EndBlueDrum()
	{
		_IsTouchBlueAni = false;
		
		if(_LilyAniing){
			_LilyAniing = false;
			_lily_ani.stopAllActions();
		}
	}
	public void EndYellowDrum()
	{
		_IsTouchYellowAni = false;
		
		if(_LilyAniing){
			_LilyAniing = false;
			_lily_ani.stopAllActions();
		}
	}
	
	/**
	 * 10 frames × 0.05 s = 0.5 s per tap. The animated sprite sits at x 124, two units left of the
	 * static _jing1 at 126.
	 */
	public void addJing()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_jing.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=10;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_jing1%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        CCAnimate animate = CCAnimate.action(animation, false);
        _jingAnimate = animate;
        
        _jing_ani = UtillCocos.getSpriteFromFile("SCENE_16_jing10001.png", true);
        addChild( unionSprite(_jing_ani, 124 ,408) , kTag_jing);
	}
	
	/**
	 * 10 frames, 0.5 s per tap, at the same spot as the static _jing2.
	 */
	public void addJing2()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_jing2.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=10;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_jing2%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        CCAnimate animate = CCAnimate.action(animation, false);
        _jing2Animate = animate;
        
        _jing2_ani = UtillCocos.getSpriteFromFile("SCENE_16_jing20001.png", true);
        addChild( unionSprite(_jing2_ani, 897 ,408) , kTag_jing2);
	}
	
	/**
	 * 15 frames × 0.05 s = 0.75 s; the camel is drawn at z 8.
	 */
	public void addCamel()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_camel.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=15;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_camel%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        CCAnimate animate = CCAnimate.action(animation, false);
        _camelAnimate = animate;
        
        _camel_ani = UtillCocos.getSpriteFromFile("SCENE_16_camel0001.png", true);
        addChild( unionSprite(_camel_ani, 777 ,579) , kTag_camel);
	}
	
	/**
	 * Same frames, timing and position as addCamel, and it reassigns _camel_ani and _camelAnimate.
	 */
	public void addCamel_ipad1()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_camel.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=15;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_camel%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        CCAnimate animate = CCAnimate.action(animation, false);
        _camelAnimate = animate;
        
        _camel_ani = UtillCocos.getSpriteFromFile("SCENE_16_camel0001.png", true);
        addChild( unionSprite(_camel_ani, 777 ,579) , kTag_camel);
	}
	
	/**
	 * 12 frames × 0.05 s = 0.6 s; the napal is at z 9, the top of the scene.
	 */
	public void addNapal()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_napal.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=12;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_napal%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        CCAnimate animate = CCAnimate.action(animation, false);
        _napalAnimate = animate;
        
        _napal_ani = UtillCocos.getSpriteFromFile("SCENE_16_napal0001.png", true);
        addChild( unionSprite(_napal_ani, 232 ,596) , kTag_napal);
	}
	
	/**
	 * Same frames, timing and position as addNapal, and it reassigns _napal_ani and _napalAnimate.
	 */
	public void addNapal_ipad1()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_napal.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=12;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_napal%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        CCAnimate animate = CCAnimate.action(animation, false);
        _napalAnimate = animate;
        
        _napal_ani = UtillCocos.getSpriteFromFile("SCENE_16_napal0001.png", true);
        addChild( unionSprite(_napal_ani, 232 ,596) , kTag_napal);
	}
	
	/**
	 * 9 frames × 0.05 s = 0.45 s, at the same spot and z 6 as the static _greendrum.
	 */
	public void addDrumGreenAni()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_drum_green.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=9;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_drum_green%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        CCAnimate animate = CCAnimate.action(animation, false);
        _greendrumAnimate = animate;
        
        _greendrum_ani = UtillCocos.getSpriteFromFile("SCENE_16_drum_green0001.png", true);
        addChild( unionSprite(_greendrum_ani, 129 ,130) , kTag_Lily);
	}
	
	/**
	 * Reads the _ipad1 plist and only frames 1 to 7, giving 0.35 s, then reassigns the green drum
	 * fields.
	 */
	public void addDrumGreenAni_ipad1()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_drum_green_ipad1.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=7;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_drum_green%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        CCAnimate animate = CCAnimate.action(animation, false);
        _greendrumAnimate = animate;
        
        _greendrum_ani = UtillCocos.getSpriteFromFile("SCENE_16_drum_green0001.png", true);
        addChild( unionSprite(_greendrum_ani, 129 ,130) , kTag_Lily);
	}
	
	/**
	 * 9 frames, 0.45 s, at z 7, the same spot as the static _reddrum.
	 */
	public void addDrumRedAni()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_drum_red.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=9;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_drum_red%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        CCAnimate animate = CCAnimate.action(animation, false);
        _reddrumAnimate = animate;
        
        _reddrum_ani = UtillCocos.getSpriteFromFile("SCENE_16_drum_red0001.png", true);
        addChild( unionSprite(_reddrum_ani, 371, 91) , kTag_Drum);
	}
	
	/**
	 * 7 frames from the _ipad1 plist, 0.35 s; reassigns the red drum fields.
	 */
	public void addDrumRedAni_ipad1()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_drum_red_ipad1.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=7;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_drum_red%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        CCAnimate animate = CCAnimate.action(animation, false);
        _reddrumAnimate = animate;
        
        _reddrum_ani = UtillCocos.getSpriteFromFile("SCENE_16_drum_red0001.png", true);
        addChild( unionSprite(_reddrum_ani, 371 ,91) , kTag_Drum);
	}
	
	/**
	 * 9 frames, 0.45 s, at z 7, the same spot as the static _bluedrum.
	 */
	public void addDrumBlueAni()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_drum_blue.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=9;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_drum_blue%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        CCAnimate animate = CCAnimate.action(animation, false);
        _bluedrumAnimate = animate;
        
        _bluedrum_ani = UtillCocos.getSpriteFromFile("SCENE_16_drum_blue0001.png", true);
        addChild( unionSprite(_bluedrum_ani, 655 ,91) , kTag_Drum);
	}
	
	/**
	 * 7 frames from the _ipad1 plist, 0.35 s; reassigns the blue drum fields.
	 */
	public void addDrumBlueAni_ipad1()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_drum_blue_ipad1.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=7;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_drum_blue%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        CCAnimate animate = CCAnimate.action(animation, false);
        _bluedrumAnimate = animate;
        
        _bluedrum_ani = UtillCocos.getSpriteFromFile("SCENE_16_drum_blue0001.png", true);
        addChild( unionSprite(_bluedrum_ani, 655 ,91) , kTag_Drum);
	}
	
	/**
	 * 9 frames, 0.45 s, at z 6, the same spot as the static _yellowdrum.
	 */
	public void addDrumYellowAni()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_drum_yellow.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=9;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_drum_yellow%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        CCAnimate animate = CCAnimate.action(animation, false);
        _yellowdrumAnimate = animate;
        
        _yellowdrum_ani = UtillCocos.getSpriteFromFile("SCENE_16_drum_yellow0001.png", true);
        addChild( unionSprite(_yellowdrum_ani, 898 ,130) , kTag_Lily);
	}
	
	/**
	 * 7 frames from the _ipad1 plist, 0.35 s; reassigns the yellow drum fields.
	 */
	public void addDrumYellowAni_ipad1()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_16/SCENE_16_drum_yellow_ipad1.plist");
        
        ArrayList animFrames = new ArrayList();
        
        for(int i=1;i<=7;i++){
        	CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_16_drum_yellow%04d.png", i));
            animFrames.add(frame);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
        
        CCAnimate animate = CCAnimate.action(animation, false);
        _yellowdrumAnimate = animate;
        
        _yellowdrum_ani = UtillCocos.getSpriteFromFile("SCENE_16_drum_yellow0001.png", true);
        addChild( unionSprite(_yellowdrum_ani, 898 ,130) , kTag_Lily);
	}
	
	/**
	 * Runs at the end of each cloud2 pass and moves the cloud to x -781, so the next CCMoveTo
	 * starts from there.
	 */
	public void cloudInitPoint2()
	{
		_cloud2.setPosition(unionPoint(-781 , 581));	
	}
	
	/**
	 * CCMoveTo fixes the duration, not the speed. The first pass goes from x 196 to 1159, which is
	 * 963 units in 60 s. Every later pass goes from -781 to 1159, which is 1940 units in the same
	 * 60 s, about twice as fast. y stays 581.
	 */
	public void createCloud2()
	{
		_cloud2 = UtillCocos.getSpriteFromFile( "SCENE_COMMON/SCENE_cloud2.png");
		addChild( unionSprite(_cloud2 , 196, 581), kTag_Cloud );
		CCSequence seq = CCSequence.actions(CCMoveTo.action(60, unionPoint(1159 , 581)),
                CCCallFunc.action( this, "cloudInitPoint2" )
                );
		_cloud2.runAction( CCRepeatForever.action(seq) );
	}
	
	public void cloudInitPoint1()
	{
		_cloud1.setPosition(unionPoint(-232 , 690));	
	}
	
	/**
	 * The first pass goes from x 745 to 1708, which is 963 units in 50 s. Later passes restart at
	 * -232 and cover 1940 units in 50 s.
	 */
	public void createCloud1()
	{		
		_cloud1 = UtillCocos.getSpriteFromFile( "SCENE_COMMON/SCENE_cloud1.png");
		addChild(unionSprite(_cloud1, 745, 690), kTag_Cloud);
		CCSequence seq = CCSequence.actions(CCMoveTo.action(50, unionPoint(1708 , 690)),
                CCCallFunc.action( this, "cloudInitPoint1" )
                );
		_cloud1.runAction( CCRepeatForever.action(seq) );
	}
	
	/**
	 * Called 2 s after Lily's line starts, which lets a new tap on her play it again.
	 */
	public void LilyMentPlayEnd()
	{
		_IsLilyMentPlaying = false;
	}
	
	/**
	 * Acts only when no menu is selected and no recording is running; otherwise the tap is
	 * ignored.
	 */
	@Override
	public boolean ccTouchesEnded( MotionEvent event )
	{
		if(!AppDelegate._bMenuSelected)
		{
			if(!AppDelegate._isRecording)
			{
				// convertToGL turns the view's top-left-origin coordinates into cocos2d's
				// bottom-left GL space, so the hit tests compare against sprite positions.
				CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
				
				// Every accepted tap cancels the guide and hides the tab bar, whether or not it
				// hits a sprite.
				guideCancel();
				AppDelegate.hideTabBar();
				
				// Camera path: drums and jings animate in place. Camel, napal and Lily taps do
				// nothing here, and Lily's dance never starts. Every block is its own if, so one
				// tap over overlapping sprites triggers each of them.
				if( AppDelegate._isIPad2Camera ) {
					if( UtillCocos.isTouchInside(_yellowdrum_ani, touch) ) {
						// On a re-tap, stopAllActions also drops the pending EndYellowDrum call,
						// so the flag stays true until the new run ends: 0.45 s of frames plus 0.5
						// s.
						if(_IsTouchYellowAni){
							_yellowdrum_ani.stopAllActions();
						}
						_IsTouchYellowAni = true;
						AppDelegate._audioPlayer.playDrum("MainSound/EFFECT/s16_e_01.mp3");
						CCSequence seq = CCSequence.actions(_yellowdrumAnimate,
				        		CCDelayTime.action_2(0.5f),
				        		CCCallFunc.action( this, "EndYellowDrum" )
				        		);
						_yellowdrum_ani.runAction(seq);
					}
					
					if( UtillCocos.isTouchInside(_bluedrum_ani, touch) ) {
						if(_IsTouchBlueAni){
							_bluedrum_ani.stopAllActions();
						}
						_IsTouchBlueAni = true;
						AppDelegate._audioPlayer.playDrum("MainSound/EFFECT/s16_e_02.mp3");
						CCSequence seq = CCSequence.actions(_bluedrumAnimate,
				        		CCDelayTime.action_2(0.5f),
				        		CCCallFunc.action( this, "EndBlueDrum" )
				        		);
						_bluedrum_ani.runAction(seq);
					}
					
					if( UtillCocos.isTouchInside(_reddrum_ani, touch) ) {
						if(_IsTouchRedAni){
							_reddrum_ani.stopAllActions();
						}
						_IsTouchRedAni = true;
						AppDelegate._audioPlayer.playDrum("MainSound/EFFECT/s16_e_03.mp3");
						CCSequence seq = CCSequence.actions(_reddrumAnimate,
				        		CCDelayTime.action_2(0.5f),
				        		CCCallFunc.action( this, "EndRedDrum" )
				        		);
						_reddrum_ani.runAction(seq);
					}
					
					if( UtillCocos.isTouchInside(_greendrum_ani, touch) ) {
						if(_IsTouchGreenAni){
							_greendrum_ani.stopAllActions();
						}
						_IsTouchGreenAni = true;
						AppDelegate._audioPlayer.playDrum("MainSound/EFFECT/s16_e_04.mp3");
						CCSequence seq = CCSequence.actions(_greendrumAnimate,
				        		CCDelayTime.action_2(0.5f),
				        		CCCallFunc.action( this, "EndGreenDrum" )
				        		);
						_greendrum_ani.runAction(seq);
					}
					
					if( UtillCocos.isTouchInside(_jing_ani, touch) ) {
						if(_IsTouchJingAni){
							_jing_ani.stopAllActions();
						}
						_IsTouchJingAni = true;
						AppDelegate._audioPlayer.playDrum("MainSound/EFFECT/s16_e_05.mp3");
						CCSequence seq = CCSequence.actions(_jingAnimate,
				        		CCDelayTime.action_2(0.5f),
				        		CCCallFunc.action( this, "EndJing" )
				        		);
						_jing_ani.runAction(seq);
						
					}
					
					if( UtillCocos.isTouchInside(_jing2_ani, touch) ) {
						if(_IsTouchJing2Ani){
							_jing2_ani.stopAllActions();
						}
						_IsTouchJing2Ani = true;
						AppDelegate._audioPlayer.playDrum("MainSound/EFFECT/s16_e_06.mp3");
						CCSequence seq = CCSequence.actions(_jing2Animate,
				        		CCDelayTime.action_2(0.5f),
				        		CCCallFunc.action( this, "EndJing2" )
				        		);
						_jing2_ani.runAction(seq);
						
					}
				}
				else //IPAD2 NO CAMERA 
				{	
					// Non-camera path: the hit test uses the static sprite. A frame-0002 overlay
					// at the same spot fades to opacity 0 over 0.5 s, waits 0.5 s more, and then
					// calls the End callback, 1 s in all.
					if( UtillCocos.isTouchInside(_greendrum, touch)){
						
						// A re-tap stops and removes the previous overlay with cleanup, so a
						// pending End callback for that overlay never runs.
						if(_greendrum_1 != null){
							_greendrum_1.stopAllActions();
							removeChild(_greendrum_1, true);
							_greendrum_1 = null;
						}
						_IsTouchGreenAni = true;
						
						AppDelegate._audioPlayer.playDrum("MainSound/EFFECT/s16_e_04.mp3");	
						_greendrum_1 = UtillCocos.getSpriteFromFile("SCENE_16/SCENE_16_drum_green0002.png");
						addChild( unionSprite(_greendrum_1, 129, 130), kTag_Lily);
						
						CCFadeTo fadeTo = CCFadeTo.action(0.5f, 0);
						
						CCSequence seq = CCSequence.actions(fadeTo,
				        		CCDelayTime.action_2(0.5f),
				        		CCCallFunc.action( this, "EndGreenDrum" )
				        		);
						_greendrum_1.runAction(seq);
					}
					
					if( UtillCocos.isTouchInside(_yellowdrum, touch)){
						
						if(_yellowdrum_1 != null){
							_yellowdrum_1.stopAllActions();
							removeChild(_yellowdrum_1, true);
							_yellowdrum_1 = null;
						}
						_IsTouchYellowAni = true;
						
						AppDelegate._audioPlayer.playDrum("MainSound/EFFECT/s16_e_01.mp3");	
						_yellowdrum_1 = UtillCocos.getSpriteFromFile("SCENE_16/SCENE_16_drum_yellow0002.png");
						addChild( unionSprite(_yellowdrum_1, 898, 130), kTag_Lily);
						
						CCFadeTo fadeTo = CCFadeTo.action(0.5f, 0);
						
						CCSequence seq = CCSequence.actions(fadeTo,
				        		CCDelayTime.action_2(0.5f),
				        		CCCallFunc.action( this, "EndYellowDrum" )
				        		);
						_yellowdrum_1.runAction(seq);
					}
					
					if( UtillCocos.isTouchInside(_bluedrum, touch)){
						
						if(_bluedrum_1 != null){
							_bluedrum_1.stopAllActions();
							removeChild(_bluedrum_1, true);
							_bluedrum_1 = null;
						}
						_IsTouchBlueAni = true;
						
						AppDelegate._audioPlayer.playDrum("MainSound/EFFECT/s16_e_02.mp3");	
						_bluedrum_1 = UtillCocos.getSpriteFromFile("SCENE_16/SCENE_16_drum_blue0002.png");
						addChild( unionSprite(_bluedrum_1, 655, 91), kTag_Drum);
						
						CCFadeTo fadeTo = CCFadeTo.action(0.5f, 0);
						
						CCSequence seq = CCSequence.actions(fadeTo,
				        		CCDelayTime.action_2(0.5f),
				        		CCCallFunc.action( this, "EndBlueDrum" )
				        		);
						_bluedrum_1.runAction(seq);
					}
					
					if( UtillCocos.isTouchInside(_reddrum, touch)){
						
						if(_reddrum_1 != null){
							_reddrum_1.stopAllActions();
							removeChild(_reddrum_1, true);
							_reddrum_1 = null;
						}
						_IsTouchRedAni = true;
						
						AppDelegate._audioPlayer.playDrum("MainSound/EFFECT/s16_e_03.mp3");	
						_reddrum_1 = UtillCocos.getSpriteFromFile("SCENE_16/SCENE_16_drum_red0002.png");
						addChild( unionSprite(_reddrum_1, 371, 91), kTag_Drum);
						
						CCFadeTo fadeTo = CCFadeTo.action(0.5f, 0);
						
						CCSequence seq = CCSequence.actions(fadeTo,
				        		CCDelayTime.action_2(0.5f),
				        		CCCallFunc.action( this, "EndRedDrum" )
				        		);
						_reddrum_1.runAction(seq);
					}
					
					// Camel and napal use their frame animations even on this path: 0.75 s or 0.6
					// s, then 0.5 s before the End callback.
					if( UtillCocos.isTouchInside(_camel_ani, touch) ) {
						if(_IsTouchCamelAni){
							_camel_ani.stopAllActions();
						}
						_IsTouchCamelAni = true;
						
						AppDelegate._audioPlayer.playDrum("MainSound/EFFECT/s16_e_08.mp3");
						CCSequence seq = CCSequence.actions(_camelAnimate,
				        		CCDelayTime.action_2(0.5f),
				        		CCCallFunc.action( this, "EndCamel" )
				        		);
						_camel_ani.runAction(seq);
					}
					
					if( UtillCocos.isTouchInside(_napal_ani, touch) ) {
						
						if(_IsTouchNapalAni){
							_napal_ani.stopAllActions();
						}
						_IsTouchNapalAni = true;
						
						AppDelegate._audioPlayer.playDrum("MainSound/EFFECT/s16_e_07.mp3");
						CCSequence seq = CCSequence.actions(_napalAnimate,
				        		CCDelayTime.action_2(0.5f),
				        		CCCallFunc.action( this, "EndNapal" )
				        		);
						_napal_ani.runAction(seq);
					}
					
					// Lily dances while any instrument is playing
					if(_IsTouchYellowAni | _IsTouchBlueAni | _IsTouchRedAni| _IsTouchGreenAni| _IsTouchJingAni |
							_IsTouchJing2Ani | _IsTouchCamelAni | _IsTouchNapalAni){
						// This check runs before the jing blocks below, which set their flags
						// afterwards, so a tap that hits only a jing starts the dance on a later
						// tap while that flag is still set. _LilyAniing keeps a second
						// repeat-forever from being stacked.
						if(!_LilyAniing){
							_LilyAniing = true;
							_lily_ani.runAction( CCRepeatForever.action(_lilyAnimate) );
						}
					}
					
					// The 2 s lock runs on the layer rather than on _lily_ani, so the End
					// callbacks' stopAllActions on Lily cannot cancel it and leave
					// _IsLilyMentPlaying stuck true.
					if(UtillCocos.isTouchInside(_lily_ani, touch)){
						if(!_IsLilyMentPlaying){
							_IsLilyMentPlaying = true;
				        	
							playSpeaking("s16_d_01");
							
							CCSequence seq = CCSequence.actions(CCDelayTime.action_2(2.0f),
			                		CCCallFunc.action( this, "LilyMentPlayEnd" ));
			                runAction(seq);
						}
					}
					
					// Same overlay scheme as the drums, added with z and tag 3 over the static
					// _jing1.
					if(UtillCocos.isTouchInside(_jing1, touch)){
						if(_jing1_1 != null){
							_jing1_1.stopAllActions();
							removeChild(_jing1_1, true);
							_jing1_1 = null;
						}
						_IsTouchJingAni = true;
						
						AppDelegate._audioPlayer.playDrum("MainSound/EFFECT/s16_e_05.mp3");	
						_jing1_1 = UtillCocos.getSpriteFromFile("SCENE_16/SCENE_16_jing10002.png");
						addChild( unionSprite(_jing1_1, 126, 408), kTag_jing, kTag_jing);
						
						CCFadeTo fadeTo = CCFadeTo.action(0.5f, 0);
						
						CCSequence seq = CCSequence.actions(fadeTo,
				        		CCDelayTime.action_2(0.5f),
				        		CCCallFunc.action( this, "EndJing" )
				        		);
						_jing1_1.runAction(seq);
					}
					
					// Same overlay scheme, added with z and tag 4 over the static _jing2.
					if(UtillCocos.isTouchInside(_jing2, touch)){
						if(_jing2_1 != null){
							_jing2_1.stopAllActions();
							removeChild(_jing2_1, true);
							_jing2_1 = null;
						}
						_IsTouchJing2Ani = true;
						AppDelegate._audioPlayer.playDrum("MainSound/EFFECT/s16_e_06.mp3");	
						_jing2_1 = UtillCocos.getSpriteFromFile("SCENE_16/SCENE_16_jing20002.png");
						addChild( unionSprite(_jing2_1, 897, 408), kTag_jing2, kTag_jing2);
						CCFadeTo fadeTo = CCFadeTo.action(0.5f, 0);
						
						CCSequence seq = CCSequence.actions(fadeTo,
				        		CCDelayTime.action_2(0.5f),
				        		CCCallFunc.action( this, "EndJing2" )
				        		);
						_jing2_1.runAction(seq);
					}
					
				}
			}
		}
		
		// Returned on every path, including ignored taps.
		return true;
	}
	

    /**
     * Invoked once by the constructor's 4 s delayed sequence. It calls playSentence at once and
     * then schedules playNaration_1 with a 1 s interval.
     */
    public void SoundPlay()
    {
    	playSentence();
    	schedule( "playNaration_1", 1);
    }
}
