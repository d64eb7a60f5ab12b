/*
 * Builds one interactive page of a cocos2d-android story scene: a background, ship, rock, lily,
 * hook, looping waves, drifting clouds, two seagulls on random flight paths, and a Peter Pan
 * figure made of head, body and hand sprites under one parent node. The constructor creates
 * everything, and the z values passed to addChild decide the layering. Motion is driven by
 * CCRepeatForever sequences and by CCCallFunc steps that the engine calls by method name, so those
 * public methods must keep their names. ccTouchesEnded starts one of three chains (Peter Pan, lily
 * or hook), and a boolean flag blocks each chain from restarting until its last callback clears
 * it.
 */
package com.braratec.itsmepeterpan.scenes;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCScaleBy;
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

public class Scene_14 extends SceneCommon {

	/**
	 * Despite the names, these are z orders passed to addChild, not tags: 0 is the bottom and the
	 * menu at 400 is the top. The fish split around the scenery, with the back fish at 13 below
	 * the rock at 14 and the front fish at 19 above the lily at 18.
	 */
	private final int kTag_Background = 0;
	private final int kTag_PeterPannode = 10;
	private final int kTag_Wave = 11;
	private final int kTag_Cloud = 12;
    private final int KTag_Fish_Back = 13;
	private final int kTag_Rock = 14;
	private final int kTag_Bird = 15;
	private final int kTag_Ship = 16;
	private final int kTag_Hook = 17;
	private final int kTag_Lily = 18;
    private final int KTag_Fish_Front = 19;

	/**
	 * Head, body and hands are children of this node, so moving or scaling the node carries the
	 * whole figure.
	 */
	private CCNode _peterpenNode;
	private CCSprite _background;
	private CCSprite _peterpanHeadSprite;
	private CCSprite _peterpenBody;
	private CCSprite _peterpenHendR;
	private CCSprite _peterpenHendL;

	private CCSprite _ship;
	private CCSprite _rock;
	private CCSprite _lily;
	private CCSprite _cloud1;
	private CCSprite _cloud2;
	private CCSprite _hook;
    private CCSprite _hook_ani;
	private CCSprite _hook2;
	private CCSprite _hook3;
	private CCSprite _hookmouse;
	/**
	 * These endpoints are reassigned on every MoveBird or MoveBird2 call, so they only hold the
	 * current flight.
	 */
	private CGPoint _birdleft_move_s_point;
	private CGPoint _birdleft_move_e_point;
	private CGPoint _birdright_move_s_point;
	private CGPoint _birdright_move_e_point;

    private CCSprite _fish_front_ani;
    private CCSprite _fish_back_ani;
    /**
     * These are built once and reused on every head touch, so a new run must not start before the
     * previous one ends; _IsTouchAni ensures this.
     */
    private CCAnimate _fishfrontAnimate;
    private CCAnimate _fishbackAnimate;
    private CCAnimate _hookAnimate;
	/**
	 * Each flag is set when its touch chain starts and cleared by that chain's final callback.
	 */
	private boolean _IsTouchAni = false;
	private boolean _ishookPressed = false;
	private boolean _islilyPressed = false;
	private Random _rand = new Random();

	private CCSprite _birdleft;
	private CCSprite _birdright;
    private CCSprite _bird_left_ani;
    private CCSprite _bird_right_ani;

	// constructor
	public Scene_14() {
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);

		// The narration starts four seconds after construction through SoundPlay.
		CCSequence soundplayAction = CCSequence.actions(
				CCDelayTime.action_2(4),
				CCCallFunc.action(this, "SoundPlay"));
		runAction(soundplayAction);

		// This calls the method named checkConfig on this layer once per second, for as long as
		// the layer is scheduled.
		schedule("checkConfig", 1);

		_background = UtillCocos.getSpriteFromFile("SCENE_14/SCENE_14_bg.png");
		// Positions are given in a 1024 by 768 layout, so (512, 384) centres the background.
		addChild(unionSprite(_background, 1024 / 2, 768 / 2), kTag_Background);

		_ship = UtillCocos.getSpriteFromFile("SCENE_14/SCENE_14_boat.png");
		addChild(unionSprite(_ship, 531, 111), kTag_Ship);

		makePeterpan();

		_rock = UtillCocos.getSpriteFromFile("SCENE_14/SCENE_14_rock.png");
		addChild(unionSprite(_rock, 224, 226), kTag_Rock);

		_lily = UtillCocos.getSpriteFromFile("SCENE_14/SCENE_14_L.png");
		addChild(unionSprite(_lily, 797, 261), kTag_Lily);

		// All four hook sprites sit on the same point with the same z, and only one is visible at
		// a time. The hook animates purely by toggling visibility, not by changing frames.
		_hook = UtillCocos.getSpriteFromFile("SCENE_14/SCENE_14_hook1.png");
		_hook.setVisible(true);
		addChild(unionSprite(_hook, 524, 342), kTag_Hook);

		_hook2 = UtillCocos.getSpriteFromFile("SCENE_14/SCENE_14_hook2.png");
		_hook2.setVisible(false);
		addChild(unionSprite(_hook2, 524, 342), kTag_Hook);

		_hook3 = UtillCocos.getSpriteFromFile("SCENE_14/SCENE_14_hook3.png");
		_hook3.setVisible(false);
		addChild(unionSprite(_hook3, 524, 342), kTag_Hook);

		_hookmouse = UtillCocos.getSpriteFromFile("SCENE_14/SCENE_14_hook1_mouse.png");
		_hookmouse.setVisible(false);
		addChild(unionSprite(_hookmouse, 524, 342), kTag_Hook);

		createwave2();
		createwave3();
		createwave4();
		createCloud1();
		createCloud2();
		createBird();
        addFish_Front_Ani();
        addFish_Back_Ani();

		// At z 400 the menu layer sits above every sprite in the scene.
		addChild(MenuLayer.getManuLayer(), 400);
	}

	/**
	 * Wraps a fresh layer in a new scene, so every call rebuilds all sprites and actions.
	 */
	public static CCScene getScene() {
		CCScene scene = CCScene.node_2();
		CCLayer layer = new Scene_14();
		scene.addChild(layer);
		return scene;
	}

	@Override
	public void onEnterTransitionDidFinish() {
		// call to super
		super.onEnterTransitionDidFinish();
		// Raises the global ready flag only after the enter transition completes, not when the
		// layer is constructed.
		AppDelegate._bReadyState = true;
	}

    /**
     * Prepares the front fish animation and its sprite. The sprite stays hidden until
     * peterpantouchAfterShake shows it and runs _fishfrontAnimate.
     */
    public void addFish_Front_Ani() {
        CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
        frameCache.addSpriteFrames("SCENE_14/SCENE_14_fish_front_ANI.plist");

        ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
        // Frame names carry a four-digit zero-padded index, so i = 3 gives SCENE_14_fish10003.png.
        // A name missing from the plist would add a missing frame to the list.
        for(int i = 1; i <= 9; ++i){
            animFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_14_fish1%04d.png",i)));
        }

        CCAnimation animation  = CCAnimation.animation("", 0.1f, animFrames);
        // The 0.9 s duration equals 9 frames at 0.1 s each. false keeps the last frame when the
        // animation ends instead of restoring the original.
        _fishfrontAnimate  = CCAnimate.action(0.9f, animation, false);
        _fish_front_ani = UtillCocos.getSpriteFromFile("SCENE_14_fish10001.png",true);
        _fish_front_ani.setVisible(false);
        addChild(unionSprite(_fish_front_ani, 309,325), KTag_Fish_Front);
    }

    /**
     * Works the same way as the front fish, using 20 frames.
     */
    public void addFish_Back_Ani() {
        CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
        frameCache.addSpriteFrames("SCENE_14/SCENE_14_fish_back_ANI.plist");

        ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
        for(int i = 1; i <= 20; ++i){
            animFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_14_fish2%04d.png",i)));
        }

        CCAnimation animation  = CCAnimation.animation("", 0.1f, animFrames);
        // 20 frames at 0.1 s give the 2.0 s duration.
        _fishbackAnimate  = CCAnimate.action(2.0f, animation, false);
        _fish_back_ani = UtillCocos.getSpriteFromFile("SCENE_14_fish20001.png", true);
        _fish_back_ani.setVisible(false);
        addChild(unionSprite(_fish_back_ani, 624, 385), KTag_Fish_Back);
    }

	/**
	 * Flies the right seagull from beyond the right edge to beyond the left edge over 3 s, on one
	 * of three paths.
	 */
	public void MoveBird2(){
		CCMoveTo move_action2;

		int rand_val = _rand.nextInt( 100 );

		// nextInt(100) returns 0 to 99, so the remainder is 0, 1 or 2. For example, 47 % 3 = 2
		// picks the path from (1052, 414) to (-28, 628).
		switch (rand_val % 3){
			case 0 :
				_birdright_move_s_point = unionPoint(1052,689);
				_birdright_move_e_point = unionPoint(-28, 454);
				move_action2 = CCMoveTo.action(3, _birdright_move_e_point);
				break;
			case 1 :
				_birdright_move_s_point = unionPoint(1052,528);
				_birdright_move_e_point = unionPoint(-28, 729);
				move_action2 = CCMoveTo.action(3, _birdright_move_e_point);
				break;
			case 2 :
				_birdright_move_s_point = unionPoint(1052,414);
				_birdright_move_e_point = unionPoint(-28, 628);
				move_action2 = CCMoveTo.action(3, _birdright_move_e_point);
				break;
			default:
				_birdright_move_s_point = unionPoint(1052,689);
				_birdright_move_e_point = unionPoint(-28, 454);
				move_action2 = CCMoveTo.action(3, _birdright_move_e_point);
				break;
		}
		// The bird jumps to its start point first, so every flight begins off screen, whatever the
		// previous flight left.
		_birdright.setPosition(_birdright_move_s_point);
		_birdright.runAction(move_action2);
	}

    /**
     * Mirrors MoveBird2 for the left seagull, flying left to right over 2 s.
     */
    public void MoveBird(){
        CCMoveTo move_action;

        int rand_val = _rand.nextInt( 100 );

        switch (rand_val % 3){
            case 0 :
                _birdleft_move_s_point = unionPoint(-28, 659);
                _birdleft_move_e_point = unionPoint(1052,483);
                move_action = CCMoveTo.action(2, _birdleft_move_e_point);
                break;
            case 1 :
                _birdleft_move_s_point = unionPoint(-28, 522);
                _birdleft_move_e_point = unionPoint(1052,630);
                move_action = CCMoveTo.action(2, _birdleft_move_e_point);
                break;
            case 2 :
                _birdleft_move_s_point = unionPoint(-28, 409);
                _birdleft_move_e_point = unionPoint(1052,747);
                move_action = CCMoveTo.action(2, _birdleft_move_e_point);
                break;
            default:
                _birdleft_move_s_point = unionPoint(-28, 659);
                _birdleft_move_e_point = unionPoint(1052, 483);
                move_action = CCMoveTo.action(2, _birdleft_move_e_point);
                break;
        }
        _birdleft.setPosition(_birdleft_move_s_point);
		_birdleft.runAction(move_action);
	}

	/**
	 * Both seagulls reuse the SCENE_13 frame sheets. Each bird runs two forever actions in
	 * parallel: one flaps its wings and the other launches a flight periodically.
	 */
	public void createBird() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_13/bird_left_ani.plist");

		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int i = 1; i <= 14; ++i){
			animFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_13_seagul2%04d.png",i)));
		}

		CCAnimation animation  = CCAnimation.animation("", 0.05f, animFrames);
        CCAnimate.action(animation, false);

		_birdleft = UtillCocos.getSpriteFromFile("SCENE_13_seagul20001.png", true);
		addChild(unionSprite(_birdleft, -28, 659), kTag_Bird);
		// 14 frames at 0.05 s give the 0.7 s flap cycle.
		CCAnimate action1 = CCAnimate.action(0.7f, animation, false);

		_birdleft.runAction(CCRepeatForever.action(action1));

		// CCCallFunc returns at once, so the 2 s flight overlaps the 7 s wait. A new flight begins
		// every 9 s, and the bird rests off screen for 7 s between them.
		CCSequence action2 = CCSequence.actions(
				CCDelayTime.action_2(2),
				CCCallFunc.action(this, "MoveBird"),
				CCDelayTime.action_2(7) );

		_birdleft.runAction(CCRepeatForever.action(action2));

		frameCache.addSpriteFrames("SCENE_13/bird_right_ani.plist");

		ArrayList<CCSpriteFrame> animFrames2 = new ArrayList<CCSpriteFrame>();
		for(int i = 1; i <= 14; ++i){
			animFrames2.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_13_seagul1%04d.png",i)));
		}

		CCAnimation animation2  = CCAnimation.animation("", 0.05f, animFrames2);
        CCAnimate.action(animation2, false);

		_birdright = UtillCocos.getSpriteFromFile("SCENE_13_seagul10001.png",true);
		// The sprite starts at (0, 0) and is visible there until MoveBird2 moves it to a start
		// point after 1 s.
		addChild( unionSprite(_birdright, 0, 0), kTag_Bird);
		CCAnimate action3 = CCAnimate.action(0.7f, animation2, false);

		_birdright.runAction(CCRepeatForever.action(action3));
		// MoveBird2 is called every 4 s and each flight lasts 3 s, so the bird waits 1 s at its
		// end point before jumping.
		CCSequence action4 = CCSequence.actions(
				CCDelayTime.action_2(1),
				CCCallFunc.action(this, "MoveBird2"),
				CCDelayTime.action_2(3) );
		_birdright.runAction(CCRepeatForever.action(action4));
	}

	/**
	 * Resets cloud 2 off the left edge after each pass.
	 */
	public void cloudInitPoint2() {
		_cloud2.setPosition(unionPoint(-816, 540));
	}

	public void createCloud2() {
		_cloud2 = UtillCocos.getSpriteFromFile("SCENE_COMMON/SCENE_cloud2.png");
		addChild(unionSprite(_cloud2, 194, 540), kTag_Cloud);

		// CCMoveTo has a fixed duration, so the speed varies. The first pass covers 194 to 1167
		// (973 units) in 60 s. Every later pass covers -816 to 1167 (1983 units) in the same 60 s.
		CCSequence action = CCSequence.actions(
				CCMoveTo.action(60, unionPoint(1167, 540)), CCCallFunc.action(this, "cloudInitPoint2"));
		_cloud2.runAction(CCRepeatForever.action(action));
	}

	public void cloudInitPoint1() {
		_cloud1.setPosition(unionPoint(-241, 648));
	}

	public void createCloud1() {
		_cloud1 = UtillCocos.getSpriteFromFile("SCENE_COMMON/SCENE_cloud1.png");
		addChild(unionSprite(_cloud1, 774, 648), kTag_Cloud);

		// The first pass covers 774 to 1746 in 50 s. Later passes start from cloudInitPoint1's
		// -241, covering 1987 units in 50 s.
		CCSequence action = CCSequence.actions(
				CCMoveTo.action(50, unionPoint(1746, 648)), CCCallFunc.action(this, "cloudInitPoint1"));
		_cloud1.runAction(CCRepeatForever.action(action));
	}

	public void createwave4() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_COMMON/wave4_ani.plist");

		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int i = 1; i <= 20; ++i){
			animFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_9_wave4%04d.png",i)));
		}

		// 20 frames at 0.1 s match the 2 s duration passed to CCAnimate below.
		CCAnimation animation  = CCAnimation.animation("", 0.1f, animFrames);
        CCAnimate.action(animation, false);

		CCSprite _wave = UtillCocos.getSpriteFromFile("SCENE_9_wave40001.png", true);
		addChild(unionSprite(_wave, 774, 224), kTag_Wave);

		CCAnimate action = CCAnimate.action(2, animation, false);
		_wave.runAction(CCRepeatForever.action(action));
	}

	public void createwave3() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_COMMON/wave3_ani.plist");

		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int i = 1; i <= 20; ++i){
			animFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_9_wave3%04d.png",i)));
		}

		CCAnimation animation  = CCAnimation.animation("", 0.1f, animFrames);
        CCAnimate.action(animation, false);

		CCSprite _wave  = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png", true);
		addChild(unionSprite(_wave, 388, 299), kTag_Wave);
		// Both sprites share one CCAnimation, but each gets its own CCAnimate, because one action
		// instance drives only one target.
		CCAnimate action = CCAnimate.action(2, animation, false);
		_wave.runAction(CCRepeatForever.action(action));

		CCSprite _wave2  = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png", true);
		addChild(unionSprite(_wave2, 628, 249), kTag_Wave);
		CCAnimate action2 = CCAnimate.action(2, animation, false);
		_wave2.runAction(CCRepeatForever.action(action2));
	}

	public void createwave2() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_COMMON/wave2_ani.plist");

		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int i = 1; i <= 20; ++i){
			animFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_9_wave2%04d.png",i)));
		}

		CCAnimation animation  = CCAnimation.animation("", 0.1f, animFrames);
        CCAnimate.action(animation, false);

		CCSprite _wave = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png",true);
		addChild(unionSprite(_wave, 263,265 ), kTag_Wave);
		// Four wave copies of the same frames are placed across the sea, and each runs its own
		// CCAnimate.
		CCAnimate action = CCAnimate.action(2, animation, false);
		_wave.runAction(CCRepeatForever.action(action));

		CCSprite _wave2  = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png", true);
		addChild(unionSprite(_wave2, 317,243 ), kTag_Wave);
		CCAnimate action2 = CCAnimate.action(2, animation, false);
		_wave2.runAction(CCRepeatForever.action(action2));

		CCSprite _wave3  = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png", true);
		addChild(unionSprite(_wave3, 831,286 ), kTag_Wave);
		CCAnimate action3 = CCAnimate.action(2, animation, false);
		_wave3.runAction(CCRepeatForever.action(action3));

		CCSprite _wave4  = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png", true);
		addChild(unionSprite(_wave4, 987,266 ), kTag_Wave);
		CCAnimate action4 = CCAnimate.action(2, animation, false);
		_wave4.runAction(CCRepeatForever.action(action4));
	}

	/**
	 * Last step of the head chain: clears _IsTouchAni so the head responds again, and hides both
	 * fish in case either is still showing.
	 */
	public void peterpantouchEnd() {
		_IsTouchAni = false;
		startPulse();
		_fish_front_ani.setVisible(false);
        _fish_back_ani.setVisible(false);
	}

    public void EndBackFish() {
        _fish_back_ani.setVisible(false);
    }

    public void EndFrontFish() {
        _fish_front_ani.setVisible(false);
    }

	/**
	 * Runs when the right hand finishes shaking. Each fish hides itself when its own animation
	 * ends. The node returns to its rest point (0, 0) and waits, and the flag is cleared 2.2 s
	 * later; by then the 2.0 s back fish has finished.
	 */
	public void peterpantouchAfterShake() {
        AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s14_e_02.mp3");

        _fish_front_ani.setVisible(true);
        _fish_back_ani.setVisible(true);

        CCSequence seq_fish = CCSequence.actions(
                _fishbackAnimate,
                CCCallFunc.action(this, "EndBackFish"));
        _fish_back_ani.runAction(seq_fish);

        CCSequence seq_fish2 = CCSequence.actions(
                _fishfrontAnimate,
                CCCallFunc.action(this, "EndFrontFish"));
        _fish_front_ani.runAction(seq_fish2);

        CCSequence action_move = CCSequence.actions(
                CCMoveTo.action(0.2f,unionPoint(0,0)),
                CCDelayTime.action_2(2),
				CCCallFunc.action(this, "peterpantouchEnd"));

		_peterpenNode.runAction(action_move);
	}

	/**
	 * Both hands rock twice, to ±6 degrees and back, over 0.8 s. Each turns around the anchor set
	 * in makePeterpan, and the two hands turn in opposite directions.
	 */
	public void peterpantouchAfterMove() {
		CCRotateTo act = CCRotateTo.action(0.2f,6);
		CCRotateTo act_back = CCRotateTo.action(0.2f,0);
		CCRotateTo act1 = CCRotateTo.action(0.2f,6);
		CCRotateTo act_back1 = CCRotateTo.action(0.2f,0);

		CCSequence seq = CCSequence.actions(
				act,
				act_back,
				act1,
				act_back1
		);

		CCSequence action = CCSequence.actions(
				seq,
				CCDelayTime.action_2(1)
		);
		_peterpenHendL.runAction(action);
        
		CCRotateTo act_R = CCRotateTo.action(0.2f,-6);
		CCRotateTo act_back_R = CCRotateTo.action(0.2f,0);
		CCRotateTo act1_R = CCRotateTo.action(0.2f,-6);
		CCRotateTo act_back1_R = CCRotateTo.action(0.2f,0);

		CCSequence seq_R = CCSequence.actions(
				act_R,
				act_back_R,
				act1_R,
				act_back1_R
		);

		// The right hand's sequence alone continues the chain, calling peterpantouchAfterShake
		// after the 0.8 s shake.
		CCSequence action_R = CCSequence.actions(
				seq_R,
				CCCallFunc.action(this, "peterpantouchAfterShake"),
				CCDelayTime.action_2(2)
		);

		_peterpenHendR.runAction(action_R);

		// The hook sequence runs on the layer, independent of the hands. Timeline from the touch:
		// move ends at 0.2 s, hook starts at 0.7 s and ends at 2.6 s, shake ends at 1.0 s, flag
		// cleared at 3.2 s.
		CCSequence actionHook = CCSequence.actions(
				CCDelayTime.action_2(0.5f),
				CCCallFunc.action(this, "hookAction"));

		runAction(actionHook);
	}

	public void peterpanTouch() {
		// Stopping all actions also ends the repeating scale pulse started in makePeterpan, along
		// with any leftover move.
		_peterpenNode.stopAllActions();
		_peterpenNode.setScale(1.0f);

		CCSequence action_move = CCSequence.actions(
				CCMoveTo.action(0.2f,unionPoint(9,30)),
				CCCallFunc.action(this, "peterpantouchAfterMove"));

		_peterpenNode.runAction(action_move);
	}

	/**
	 * Restores the normal lily image after 2 s and clears _islilyPressed so the lily can be
	 * pressed again.
	 */
	public void lilyPressedIsDone() {
		_islilyPressed = false;
		removeChild(_lily, true);

		_lily = UtillCocos.getSpriteFromFile("SCENE_14/SCENE_14_L.png");
		addChild(unionSprite(_lily, 797, 261), kTag_Lily);
	}

	/**
	 * The image is swapped by replacing the sprite, so _lily always refers to the sprite that is
	 * currently shown. This keeps hit tests and removal on the current image.
	 */
	public void lilyPressed() {
		removeChild(_lily, true);

		_lily = UtillCocos.getSpriteFromFile("SCENE_14/SCENE_14_L_mouse.png");
		addChild(unionSprite(_lily, 797, 261), kTag_Lily);

		CCDelayTime delay = CCDelayTime.action_2(2.0f);
		CCSequence action = CCSequence.actions(
				delay,
				CCCallFunc.action(this, "lilyPressedIsDone"));
		_lily.runAction(action);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// While the menu is open or a recording is running, touches are consumed with no effect.
		if(AppDelegate._bMenuSelected || AppDelegate._isRecording)
			return true;
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL( CGPoint.ccp( event.getX(), event.getY() ) );
		// Any touch that passes the guard cancels the guide and hides the tab bar, even when it
		// misses every sprite.
		guideCancel();
		AppDelegate.hideTabBar();

		// Returns true only for touches on the head, hook or lily.
		if ( UtillCocos.isTouchInside(_peterpanHeadSprite, touchPoint) ) {
			return true;
		}

		if(UtillCocos.isTouchInside(_hook, touchPoint)){
			return true;
		}

		if(UtillCocos.isTouchInside(_lily, touchPoint)){
			return true;
		}

		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(AppDelegate._bMenuSelected || AppDelegate._isRecording)
			return true;
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL( CGPoint.ccp( event.getX(), event.getY() ) );

		// The else-if order sets priority: head, then lily, then hook. A point over two of them
		// triggers only the first.
		if (UtillCocos.isTouchInside(_peterpanHeadSprite, touchPoint) ) {
			if(!_IsTouchAni && !_ishookPressed){
				_IsTouchAni = true;
				playSpeaking("s14_d_01");
				peterpanTouch();
			}
		}

		else if(UtillCocos.isTouchInside(_lily, touchPoint)){
			if(!_islilyPressed){
				playSpeaking("s14_d_04");
				_islilyPressed = true;
				lilyPressed();
			}
		}

		else if(_hook != null && !_ishookPressed && !_IsTouchAni)
			if(UtillCocos.isTouchInside(_hook, touchPoint)){
				playSpeaking("s14_d_03");
				hookPressed();
				_ishookPressed = true;
			}
		return true;
	}

	/**
	 * Last hook frame: brings back the resting image.
	 */
	public void hook4Visble(){
		_hook2.setVisible(false);
        _hook.setVisible(true);
    }

	public void hook3Visble(){
		_hook3.setVisible(false);
		_hook2.setVisible(true);
		CCSequence action = CCSequence.actions(
				CCDelayTime.action_2(0.5f),
				CCCallFunc.action(this, "hook4Visble"));
		runAction(action);
	}

	public void hook2_2Visble(){
		_hook2.setVisible(false);
		_hook3.setVisible(true);
		CCSequence action = CCSequence.actions(
				CCDelayTime.action_2(0.2f),
				CCCallFunc.action(this, "hook3Visble"));
		runAction(action);
	}

	public void hook2_1Visble(){
		_hook2.setVisible(true);
		_hook3.setVisible(false);

		CCSequence action = CCSequence.actions(
				CCDelayTime.action_2(0.1f),
				CCCallFunc.action(this, "hook2_2Visble"));
		runAction(action);
	}

	/**
	 * Visible hook frames from hookAction onward: 2, 3, 2, 3, 2, then 1. The gaps between them are
	 * 1.0, 0.1, 0.1, 0.2 and 0.5 s, 1.9 s in all.
	 */
	public void hook2Visble(){
		_hook2.setVisible(false);
		_hook3.setVisible(true);
		CCSequence action = CCSequence.actions(
				CCDelayTime.action_2(0.1f),
				CCCallFunc.action(this, "hook2_1Visble"));
		runAction(action);
	}

	/**
	 * Starts the hook frame chain, which the head chain calls 0.5 s after the figure starts
	 * moving.
	 */
	public void hookAction() {

		playSpeaking("s14_d_02");

		_hook.setVisible(false);
		_hook2.setVisible(true);

		CCSequence action = CCSequence.actions(
				CCDelayTime.action_2(1.0f),
				CCCallFunc.action(this, "hook2Visble"));
		runAction(action);
	}

	public void makePeterpan() {

		// The node's rest position is (0, 0). peterpantouchAfterShake returns it there after each
		// touch.
		_peterpenNode = CCNode.node();
		_peterpenNode.setPosition(unionPoint(0, 0));
		addChild(_peterpenNode, kTag_PeterPannode);

		// head: saved face image if present, otherwise the default head
		Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
		if(tmpImage == null){
			_peterpanHeadSprite = UtillCocos.getSpriteFromFile("SCENE_14/SCENE_14_P_head.png");
			_peterpanHeadSprite.setRotation(10.8f);
		}else{
			_peterpanHeadSprite = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, 150, 150));
			_peterpanHeadSprite.setRotation(10.8f);
		}

		_peterpanHeadSprite.setPosition(unionPointMove(160, 303, 1, 34));
		_peterpanHeadSprite.setScale(unionScale());
		// Head and hands use z 11 and the body uses z 9, so the body always draws behind them.
		_peterpenNode.addChild(_peterpanHeadSprite, kTag_PeterPannode + 1);

		// body
		_peterpenBody = UtillCocos.getSpriteFromFile("SCENE_14/SCENE_14_P_body.png");
		_peterpenBody.setPosition(unionPointMove(147, 243, 1, 29));
		_peterpenBody.setScale(unionScale());
		_peterpenNode.addChild(_peterpenBody, kTag_PeterPannode -1);

		// left hand
		_peterpenHendL = UtillCocos.getSpriteFromFile("SCENE_14/SCENE_14_P_hand1.png");
		_peterpenHendL.setAnchorPoint(unionPoint(0,0));
		_peterpenHendL.setPosition(unionPointMove(105, 235, 1, 25));
		_peterpenHendL.setScale(unionScale());
		_peterpenNode.addChild(_peterpenHendL, kTag_PeterPannode + 1);

		// right hand
		_peterpenHendR = UtillCocos.getSpriteFromFile("SCENE_14/SCENE_14_P_hand2.png");
		_peterpenHendR.setAnchorPoint(CGPoint.ccp(1,0));
		_peterpenHendR.setPosition(unionPointMove(194, 223, 1, 25));
		_peterpenHendR.setScale(unionScale());
		_peterpenNode.addChild(_peterpenHendR, kTag_PeterPannode + 1);

		startPulse();
	}

	private void startPulse() {
		// Each pulse scales the node by 1.03 and back over 0.4 s, twice per cycle with a 3 s gap,
		// so one cycle lasts 3.8 s. reverse undoes the scale, so the node stays at scale 1 between
		// pulses.
		CCDelayTime delay = CCDelayTime.action_2(3.0f);
		CCScaleBy scale = CCScaleBy.action_4(0.2f, 1.03f);
		CCScaleBy scale_back = scale.reverse();
		
		CCSequence seq_scale = CCSequence.actions(
				scale,
				scale_back,
				delay,
				scale,
				scale_back
				);
		_peterpenNode.runAction(CCRepeatForever.action(seq_scale));
	}

	public void hookPressedIsDone() {
		_ishookPressed = false;

		_hookmouse.setVisible(false);
		_hook.setVisible(true);
	}

	/**
	 * Shows the pressed hook image for 1 s. The delay runs on the hidden _hook, whose actions
	 * still run while it is invisible.
	 */
	public void hookPressed() {
		_hook.setVisible(false);
		_hookmouse.setVisible(true);

		CCDelayTime delay = CCDelayTime.action_2(1.0f);
		CCSequence action = CCSequence.actions(
				delay,
				CCCallFunc.action(this, "hookPressedIsDone"));
		_hook.runAction(action);
	}

	/**
	 * Plays the sentence once, then calls the method named playNaration_1 every second from here
	 * on.
	 */
	public void SoundPlay() {
		playSentence();
		schedule("playNaration_1", 1.0f);
	}
};
