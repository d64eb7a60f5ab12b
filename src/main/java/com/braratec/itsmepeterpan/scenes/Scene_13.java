/*
 * Builds one animated story page as a cocos2d layer: a background, a bobbing group holding Hook's
 * body, hair and arm with the ship and Lily, looping waves, drifting clouds and two seagulls that
 * fly random paths. The constructor starts everything through repeating actions. Callbacks reached
 * by method-name strings (CCCallFunc, schedule) pick bird paths, reset clouds and swap sprites.
 * Touch handling hit-tests whichever sprites _hook and _lily currently point to. A Hook tap swaps
 * in a talking body image, swings the arm and plays a line, while _IsTouchAni blocks further Hook
 * taps until the swing ends.
 */
package com.braratec.itsmepeterpan.scenes;

import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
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

public class Scene_13 extends SceneCommon 
{    
	/////////////////// Member Variables ///////////////////////
	
	private final int kTag_Background = 0;
	/**
	 * The kTag values are passed as the z-order argument of addChild, so larger values draw above
	 * smaller ones; the hook parts use kTag_Hook minus 1 and minus 2 to put the arm and hair under
	 * the body.
	 */
	private final int kTag_Cloud = 1;
	private final int kTag_Bird = 2;
	private final int kTag_Ship = 3;
	private final int kTag_Wave = 4;
	private final int kTag_Hook = 5;
	private final int kTag_Lily = 6;
	
	/**
	 * One generator shared by both bird movers; each call to MoveBird or MoveBird2 draws a fresh
	 * value from it.
	 */
	private Random _rand = new Random();
	private CCSprite _background;
	private CCNode   _hookNode;
	private CCSprite _hook;
	private CCSprite _hookhair;
	private CCSprite _hookarm;
	private CCSprite _ship;
	private CCSprite _lily;
		
	
	private CCSprite _cloud1;

	private CCSprite _cloud2;

	
	private CCSprite _birdleft;
	private CCSprite _birdright;
	/**
	 * Start and end of the path most recently chosen by MoveBird, with the matching right-bird
	 * pair below set by MoveBird2; both pairs are overwritten on every flight.
	 */
	private CGPoint _birdleft_move_s_point;
	private CGPoint _birdleft_move_e_point;
	private CGPoint _birdright_move_s_point;
	private CGPoint _birdright_move_e_point;
	
	private CCSprite _bird_left_ani;
	private CCSprite _bird_right_ani;
	
	/**
	 * True from a Hook tap until hooktouchEnd runs at the end of the arm swing; while set, further
	 * taps on Hook are ignored.
	 */
	private boolean  _IsTouchAni;
	
    /**
     * Children that share a z value draw in the order they are added, so the order of the addChild
     * calls below decides which of them appears on top.
     */
    public Scene_13() 
	{
		/////////////////// create scene //////////////////

    	// enable touches
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(false);
		
		// Narration begins four seconds after construction through SoundPlay, which is found by
		// name at run time, so that method must keep this exact public name.
		CCSequence soundplayAction = CCSequence.actions( CCDelayTime.action_2(4.0f),
				 								   		 CCCallFunc.action(this, "SoundPlay") );
		runAction(soundplayAction);
		// checkConfig is called once a second for the life of the layer and is likewise resolved
		// by name.
		schedule("checkConfig", 1.0f);

		// create main background and add
		_background = UtillCocos.getSpriteFromFile("SCENE_13/SCENE_13_bg.png");
    	addChild( unionSprite(_background, 512.0f, 384.0f), kTag_Background );
    	
    	// Every Hook part, the ship and Lily are children of this node, so the jump started at the
    	// end of the constructor moves them all together.
    	_hookNode = CCNode.node();
    	_hookNode.setPosition(unionPoint(0.0f, 0.0f));
    	addChild(_hookNode, kTag_Hook);
    	
    	_hook = UtillCocos.getSpriteFromFile("SCENE_13/SCENE_13_H_body.png");
    	_hook.setPosition(unionPointMove( 338.0f, 285.0f, 1, 40));
    	_hook.setScale(unionScale());
    	_hookNode.addChild(_hook, kTag_Hook);
    	
    	_hookhair = UtillCocos.getSpriteFromFile("SCENE_13/SCENE_13_H_hair.png"); 
    	_hookhair.setPosition(unionPointMove(  391.0f,  318.0f, 1, 40));
    	_hookhair.setScale(unionScale());
    	_hookNode.addChild(_hookhair, kTag_Hook-2);
    	
    	
    	_hookarm = UtillCocos.getSpriteFromFile("SCENE_13/SCENE_13_H_hand.png"); 
    	// Anchoring the arm at its top-left corner makes the rotations in hookTouch swing it
    	// around that corner rather than around its centre.
    	_hookarm.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
    	_hookarm.setPosition(unionPointMove( 349.0f, 296.0f, 1, 40));
    	_hookarm.setScale(unionScale());
    	_hookNode.addChild(_hookarm, kTag_Hook-1);
    	
    	
    	_ship = UtillCocos.getSpriteFromFile("SCENE_13/SCENE_13_ship.png");
    	_hookNode.addChild(unionSprite(_ship, 517.0f, -21.0f), kTag_Ship);
    		
    		
    
    	// Lily gets z 3 inside _hookNode, the same z as the hair and the ship; because she is
    	// added after them, she draws above both.
    	_lily = UtillCocos.getSpriteFromFile("SCENE_13/SCENE_13_L.png");
    	_lily.setPosition(unionPointMove( 785.0f, 162.0f, 1, 20));
    	_lily.setScale(unionScale());
    	_hookNode.addChild(_lily, 3);	

	

		   	
    	// Waves, clouds and birds are added directly to the layer, not to _hookNode, so they do
    	// not bob with the ship.
    	createwave2();
    	createwave3();
    	createCloud1();
    	createCloud2();
    	createBird();
    	
    	// A jump with zero displacement and a height of 50 ends where it started every 2.5
    	// seconds, so repeating it forever gives a steady bob with no drift.
    	CCJumpBy actionUp = CCJumpBy.action(2.5f, unionPoint(0.0f, 0.0f), 50.0f, 1);
    	CCRepeatForever JumpAction = CCRepeatForever.action(actionUp);
    	_hookNode.runAction(JumpAction);
    	
    	// add menu layer
		addChild( MenuLayer.getManuLayer(), 400 );
	}
	
	/**
	 * Each call builds a fresh layer, so all animations, timers and the narration start over.
	 */
	public static CCScene getScene() 
	{ 	    
		CCScene scene = CCScene.node_2();
		
		CCLayer layer = new Scene_13();
		
		
		// add layer as a child to scene
		scene.addChild(layer);
		
		// return the scene
		return scene;
	}

	@Override
	public void onEnterTransitionDidFinish() 
	{
		super.onEnterTransitionDidFinish();
		
		
		// Set only after the enter transition has finished, so code reading _bReadyState sees the
		// page as ready once it is fully shown.
		AppDelegate._bReadyState = true;
	}
	
	/**
	 * Chooses one of three right-to-left paths for the right bird, places the bird at the path
	 * start and moves it to the end in 3 seconds. nextInt(100) returns 0 to 99, so idx % 3 is
	 * always 0, 1 or 2 and the default branch is never taken. Case 0 gets 34 of the 100 values and
	 * the others get 33 each. For example, idx 47 gives 2, a flight from (1052, 414) to (-28,
	 * 628).
	 */
	public void MoveBird2()
	{
		int idx = _rand.nextInt(100);
		CCMoveTo move_action2;
		switch(idx % 3)
		{
		case 0:
			_birdright_move_s_point = unionPoint(1052.0f, 689.0f);
			_birdright_move_e_point = unionPoint(-28.0f, 454.0f);
			move_action2 = CCMoveTo.action(3.0f, _birdright_move_e_point);
			break;
		case 1:
			_birdright_move_s_point = unionPoint(1052.0f, 528.0f);
			_birdright_move_e_point = unionPoint(-28.0f, 729.0f);
			move_action2 = CCMoveTo.action(3.0f, _birdright_move_e_point);
			break;
		case 2:
			_birdright_move_s_point  = unionPoint(1052.0f, 414.0f);
			_birdright_move_e_point  = unionPoint(-28.0f, 628.0f);
			move_action2 = CCMoveTo.action(3.0f, _birdright_move_e_point );
			break;
		default:
			_birdright_move_s_point = unionPoint(1052.0f, 689.0f);
			_birdright_move_e_point = unionPoint(-28.0f, 454.0f);
			move_action2 = CCMoveTo.action(3.0f, _birdright_move_e_point);
			break;
		}
		// The start is set before the move runs, so CCMoveTo begins at the chosen edge and not
		// where the previous flight ended.
		_birdright.setPosition(_birdright_move_s_point);
		_birdright.runAction(move_action2);	
	}

	/**
	 * Left-to-right counterpart of MoveBird2 with a 2-second flight; idx 47 gives case 2, a flight
	 * from (-28, 409) to (1052, 747).
	 */
	public void MoveBird()
	{
		int idx = _rand.nextInt(100);
		CCMoveTo move_action;
		switch(idx % 3)
		{
		case 0:
			_birdleft_move_s_point = unionPoint(-28.0f, 659.0f);
			_birdleft_move_e_point = unionPoint(1052.0f, 483.0f);
			move_action = CCMoveTo.action(2.0f, _birdleft_move_e_point);
			break;
		case 1:
			_birdleft_move_s_point = unionPoint(-28.0f, 522.0f);
			_birdleft_move_e_point = unionPoint(1052.0f, 630.0f);
			move_action = CCMoveTo.action(2.0f, _birdleft_move_e_point);
			break;
		case 2:
			_birdleft_move_s_point  = unionPoint(-28.0f, 409.0f);
			_birdleft_move_e_point  = unionPoint(1052.0f, 747.0f);
			move_action = CCMoveTo.action(2.0f, _birdleft_move_e_point );
			break;
		default:
			_birdleft_move_s_point = unionPoint(-28.0f, 659.0f);
			_birdleft_move_e_point = unionPoint(1052.0f, 483.0f);
			move_action = CCMoveTo.action(2.0f, _birdleft_move_e_point);
			break;
		}
		_birdleft.setPosition(_birdleft_move_s_point);
		_birdleft.runAction(move_action);	
	}
	
	/**
	 * Each bird runs two repeating actions at once: a 14-frame flap loop and a timed loop that
	 * calls its mover. The left loop waits 1 s, calls MoveBird, then waits 7 s, so a new 2 s
	 * flight starts every 8 s. The right loop waits 2 s, calls MoveBird2, then waits 3 s, so a 3 s
	 * flight starts every 5 s and always ends before the next one begins.
	 */
	public void createBird()
	{  
	  CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_13/bird_left_ani.plist");
	  ArrayList<CCSpriteFrame> birdleftArray = new ArrayList<CCSpriteFrame>();
	  // Frame names use four-digit zero padding, numbered 1 to 14; the plist loaded just above
	  // must be registered first so these names resolve.
	  for(int i = 1 ; i <= 14 ; i++)
	  {
		  CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_13_seagul2%04d.png", i));
		  birdleftArray.add(frame);
	  }     
      	  
	  CCAnimation bird_ani = CCAnimation.animation("", 0.05f, birdleftArray);
	  CCAnimate animation = CCAnimate.action(bird_ani, false);
	  
	  // The left bird shows frame 1 of its flap set and stays at (-28, 659) until the first
	  // MoveBird call.
	  _birdleft  = UtillCocos.getSpriteFromFile("SCENE_13_seagul20001.png", true); 
	  addChild(unionSprite(_birdleft, -28.0f, 659.0f), kTag_Bird);	
  
	 	 
	  // Playing the 14 frames over 0.7 seconds gives 0.05 s per frame, the same rate as the
	  // animation's own delay.
	  CCAnimate leftAnimate = CCAnimate.action(0.7f, bird_ani, false);    
	  _birdleft.runAction( CCRepeatForever.action( leftAnimate ) );  
	  
	  CCSequence action1 = CCSequence.actions(  CCDelayTime.action_2(1.0f),
                                                CCCallFunc.action(this, "MoveBird"),
                                                CCDelayTime.action_2(7.0f)
                                               );
	  
	  _birdleft.runAction(CCRepeatForever.action(action1));
	  
	  
	  CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_13/bird_right_ani.plist");
	  ArrayList<CCSpriteFrame> birdrightArray = new ArrayList<CCSpriteFrame>();
	  for(int i = 1 ; i <= 14 ; i++)
	  {
		  CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_13_seagul1%04d.png", i));
		  birdrightArray.add(frame);
	  }     
   	  
      CCAnimation bird_ani2 = CCAnimation.animation("", 0.05f, birdrightArray);
      CCAnimate animation2 = CCAnimate.action(bird_ani2, false);
  
      _birdright  = UtillCocos.getSpriteFromFile("SCENE_13_seagul10001.png", true); 
      // The right bird sits at (48, 172) for the first 2 seconds, until MoveBird2 places it at a
      // path start.
      addChild(unionSprite(_birdright, 48.0f, 172.0f), kTag_Bird);       
  
      CCAnimate rightAnimate = CCAnimate.action(0.7f, bird_ani2, false);    
      _birdright.runAction( CCRepeatForever.action(rightAnimate));  
      CCSequence action21 = CCSequence.actions( CCDelayTime.action_2(2.0f),
                                                CCCallFunc.action(this, "MoveBird2"),
                                                CCDelayTime.action_2(3.0f)
                                               );
      _birdright.runAction(CCRepeatForever.action(action21));
     
	}
	
	/**
	 * Called by name at the end of each pass of cloud 2 to put it back off the left edge.
	 */
	public void cloudInitPoint2()
	{
		//초기 좌표값을 설정한다.
		_cloud2.setPosition(unionPoint(-1171.0f, 503.0f));
	}
	
	/**
	 * The first pass starts at x 17 and covers 1232 units in 70 s. CCMoveTo measures from the
	 * node's position each time it starts, so every later pass begins at -1171 and covers 2420
	 * units in the same 70 s, which makes the cloud move faster after the first loop.
	 */
	public void createCloud2()
	{
		_cloud2 = UtillCocos.getSpriteFromFile("SCENE_13/SCENE_13_cloud2.png"); 
		addChild(unionSprite(_cloud2, 17.0f, 503.0f), kTag_Cloud);
		//오른쪽으로 이동한 뒤 시작 위치로 되돌아가기를 반복한다.
		CCSequence action = CCSequence.actions(CCMoveTo.action(70.0f, unionPoint(1249.0f, 503.0f)),      
           				                     	CCCallFunc.action(this, "cloudInitPoint2")
		                                      );
		  _cloud2.runAction(CCRepeatForever.action(action));
	}
	
	public void cloudInitPoint1()
	{
		//초기 좌표값을 설정한다.
		_cloud1.setPosition(unionPoint(-363.0f, 648.0f));
	}
	
	/**
	 * Follows the same pattern as createCloud2: the first pass runs from x 825 to 2058, 1233 units
	 * in 90 s, and later passes run from -363, 2421 units in 90 s.
	 */
	public void createCloud1()
	{
		_cloud1 = UtillCocos.getSpriteFromFile("SCENE_13/SCENE_13_cloud1.png"); 
		addChild(unionSprite(_cloud1, 825.0f, 648.0f), kTag_Cloud);	
		//오른쪽으로 이동한 뒤 시작 위치로 되돌아가기를 반복한다.
		CCSequence action = CCSequence.actions( CCMoveTo.action(90.0f, unionPoint(2058.0f, 648.0f)),      
                                                CCCallFunc.action(this, "cloudInitPoint1")
								               );
		  _cloud1.runAction(CCRepeatForever.action(action));
	}
	
	/**
	 * Loads a 20-frame wave set and plays it on two sprites. The locals named _ship here are wave
	 * sprites, separate from the _ship field. The single CCAnimation is shared, but each sprite
	 * gets its own CCAnimate because a running action drives only one node.
	 */
	public void createwave3()
	{
		//애니메이션 파일명을 등록시켜주고 
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/wave3_ani.plist");

		ArrayList<CCSpriteFrame> shipAniArray = new ArrayList<CCSpriteFrame>();
		for(int i = 1 ; i <= 20 ; i++)
		{
			CCSpriteFrame frame1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_9_wave3%04d.png", i));
			shipAniArray.add(frame1);
		}     

		CCAnimation ship_ani = CCAnimation.animation("", 0.10f, shipAniArray);   
		CCAnimate animation  = CCAnimate.action(ship_ani, false);
		 
		CCSprite _ship  = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png", true); 
		addChild(unionSprite(_ship, 48.0f, 172.0f), kTag_Wave);	
	  
		// Twenty frames over 2 seconds gives 0.1 s per frame, matching the 0.10 delay given to the
		// animation.
		CCAnimate waveAnimate1 = CCAnimate.action(2.0f, ship_ani, false);    
		_ship.runAction( CCRepeatForever.action(waveAnimate1));
		
		CCSprite _ship2  = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png", true); 
		addChild(unionSprite(_ship2, 607.0f, 117.0f), kTag_Wave);	
	  
		CCAnimate waveAnimate2 = CCAnimate.action(2.0f, ship_ani, false);    
		_ship2.runAction( CCRepeatForever.action(waveAnimate2));
					
	}
	
	/**
	 * Works like createwave3 but uses the wave2 frame set on five sprites; all five start
	 * together, so they animate in step.
	 */
	public void createwave2()
	{
		//애니메이션 파일명을 등록시켜주고 
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/wave2_ani.plist");
		ArrayList<CCSpriteFrame> shipAniArray = new ArrayList<CCSpriteFrame>();
      
		for(int i = 1 ; i <= 20 ; i++)
		{
			CCSpriteFrame frame1 = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_9_wave2%04d.png", i));
			shipAniArray.add(frame1);
		}     

		CCAnimation ship_ani = CCAnimation.animation("", 0.10f, shipAniArray);   
		CCAnimate animation  = CCAnimate.action(ship_ani, false);
		 
		CCSprite _ship  = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png", true); 
		addChild(unionSprite(_ship, 144.0f, 139.0f), kTag_Wave);	
	  
		CCAnimate waveAnimate1 = CCAnimate.action(2.0f, ship_ani, false);    
		_ship.runAction( CCRepeatForever.action(waveAnimate1));
		
		CCSprite _ship2  = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png", true); 
		addChild(unionSprite(_ship2, 213.0f, 214.0f), kTag_Wave);	
	  
		CCAnimate waveAnimate2 = CCAnimate.action(2.0f, ship_ani, false);    
		_ship2.runAction( CCRepeatForever.action(waveAnimate2));
				
		CCSprite _ship3  = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png", true); 
		addChild(unionSprite(_ship3, 463.0f, 175.0f), kTag_Wave);	
	  
		CCAnimate waveAnimate3 = CCAnimate.action(2.0f, ship_ani, false);    
		_ship3.runAction( CCRepeatForever.action(waveAnimate3));
		
		CCSprite _ship4  = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png", true); 
		addChild(unionSprite(_ship4, 604.0f, 234.0f), kTag_Wave);	
	  
		CCAnimate waveAnimate4 = CCAnimate.action(2.0f, ship_ani, false);    
		_ship4.runAction( CCRepeatForever.action(waveAnimate4));
		
		CCSprite _ship5  = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png", true); 
		addChild(unionSprite(_ship5, 811.0f, 169.0f), kTag_Wave);	
	  
		CCAnimate waveAnimate5 = CCAnimate.action(2.0f, ship_ani, false);    
		_ship5.runAction( CCRepeatForever.action(waveAnimate5));			
	}
	
	/**
	 * Clears the tap gate; hookTouch reaches it by name once the arm swing finishes.
	 */
	public void hooktouchEnd()
	{
		_IsTouchAni = false;
	}
	/**
	 * Swings the arm to -20 degrees, back to 0, to -30 and back again, 0.2 s each, so hooktouchEnd
	 * runs 0.8 s after the tap. The trailing 1 s delay comes after the gate is cleared, so it does
	 * not lengthen the time that taps are blocked.
	 */
	public void hookTouch()
	{
		CCRotateTo act = CCRotateTo.action(0.2f,-20.0f);
		CCRotateTo act_back = CCRotateTo.action(0.2f,0.0f);
		CCRotateTo act1 = CCRotateTo.action(0.2f,-30.0f);
		CCRotateTo act_back1 = CCRotateTo.action(0.2f,0.0f);
		    
		CCSequence seq = CCSequence.actions( act,act_back,act1,act_back1);
		CCSequence action = CCSequence.actions( seq,
                									CCCallFunc.action(this, "hooktouchEnd"),
                				   				    CCDelayTime.action_2(1.0f)
					               );                       
		_hookarm.runAction(action);
	
	}
	

	/**
	 * Runs 2 s after lilyPressed, adds a fresh plain Lily sprite at the same spot and z, and
	 * repoints _lily so later taps hit-test against it.
	 */
	public void lilyPressedIsDone()
	{
		 _hookNode.removeChild(_lily,true);
		 _lily = UtillCocos.getSpriteFromFile("SCENE_13/SCENE_13_L.png");
	     _lily.setPosition(unionPointMove( 785.0f, 162.0f, 1, 20));
	     _lily.setScale(unionScale());
	     _hookNode.addChild(_lily, 3);
		    
			
	} 
	
	/**
	 * Repoints _lily at a new sprite with the mouth image at Lily's usual place, then queues
	 * lilyPressedIsDone on that sprite. Lily taps have no gate, so each one runs this again and
	 * queues another restore.
	 */
	public void lilyPressed()
	{
		 _hookNode.removeChild(_lily,true);
		 _lily = UtillCocos.getSpriteFromFile("SCENE_13/SCENE_13_L_mouse.png");
	     _lily.setPosition(unionPointMove( 785.0f, 162.0f, 1, 20));
	     _lily.setScale(unionScale());
	     _hookNode.addChild(_lily, 3);
		
		CCDelayTime  delay = CCDelayTime.action_2(2.0f);
		CCSequence action = CCSequence.actions( delay,
									             	CCCallFunc.action(this, "lilyPressedIsDone")
						                     	                     	           );
		_lily.runAction(action);
	}
	
	/**
	 * Runs 1 s after hookPressed, adds a fresh plain body sprite at the same place with z 5, and
	 * repoints _hook to it.
	 */
	public void hookPressedIsDone()
	{
		 _hookNode.removeChild(_hook,true);
		 _hook = UtillCocos.getSpriteFromFile("SCENE_13/SCENE_13_H_body.png");
	     _hook.setPosition(unionPointMove( 338.0f, 285.0f, 1, 40));
	     _hook.setScale(unionScale());
	     _hookNode.addChild(_hook, kTag_Hook);
		    
			
	} 
	
	/**
	 * Repoints _hook at a new body sprite with the mouth image, adds it to _hookNode at z 5 so it
	 * stays above the hair (3) and arm (4), and queues hookPressedIsDone on it 1 s later.
	 */
	public void hookPressed()
	{
		 _hookNode.removeChild(_hook,true);
		 _hook = UtillCocos.getSpriteFromFile("SCENE_13/SCENE_13_H_body_mouse.png");
	     _hook.setPosition(unionPointMove( 338.0f, 285.0f, 1, 40));
	     _hook.setScale(unionScale());
	     _hookNode.addChild(_hook, kTag_Hook);
		
		CCDelayTime  delay = CCDelayTime.action_2(1.0f);
		CCSequence action = CCSequence.actions( delay,
									             	CCCallFunc.action(this, "hookPressedIsDone")
						                     	                     	           );
		_hook.runAction(action);
	}
	
	
	/**
	 * Returns true at once while the menu is open or recording, before any hit test. Otherwise
	 * convertToGL turns the view's top-left-origin point into the bottom-left-origin space the
	 * sprites use. The tab bar is hidden on every touch, and the result reports whether the point
	 * lies on the current _hook or _lily.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{	
		if(AppDelegate._bMenuSelected || AppDelegate._isRecording )
			return true;	
		
		// get touch point
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		AppDelegate.hideTabBar();
		
		boolean isTouch=false;
		
		if( UtillCocos.isTouchInside( _hook, touchPoint ) )
			isTouch=true;
		else if( UtillCocos.isTouchInside( _lily, touchPoint ) )
			isTouch=true;
		
		return isTouch;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) 
	{	
		if(AppDelegate._bMenuSelected || AppDelegate._isRecording )
			return true;	
		
		// get touch point
		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		// Hook is tested first, so a point inside both sprites counts as a Hook tap.
		if( UtillCocos.isTouchInside( _hook, touchPoint ) )
		{
			// Lets a Hook tap act only once per arm swing; the flag is set here and cleared by
			// hooktouchEnd 0.8 s later.
			if(_IsTouchAni == false)
			{
				_IsTouchAni = true;
				playSpeaking("s13_d_01");
				hookPressed();
				hookTouch();
			}
		}
		else if( UtillCocos.isTouchInside( _lily, touchPoint ) )
		{
			playSpeaking("s13_d_02");
			lilyPressed();
		}
		
		return true;
	}
	
	/**
	 * Called by name four seconds after construction; plays the page sentence, then schedules
	 * playNaration_1 to be called by name every second.
	 */
	public void SoundPlay()
	{
		playSentence();
		this.schedule("playNaration_1", 1.0f);

	}
	
}
