/*
 * Builds and runs one animated storybook page: a beach scene with a looping sun, drifting clouds
 * and waves, two seagulls on random paths, and a swimming crocodile and hook figure that react to
 * touch. The constructor creates every sprite in a fixed order and starts their repeating actions.
 * Timed sequences call back into this layer by method name to reset positions, move birds and
 * start the narration. Touching the crocodile swaps the swim sprites for three jump animations,
 * and a boolean guard blocks a second jump until HookJumpEnd restores the swim sprites.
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

public class Scene_22 extends SceneCommon
{

	/**
	 * True from the moment a crocodile tap starts the jump until HookJumpEnd runs; while true,
	 * further crocodile taps only replay the speech.
	 */
	private boolean _IstouchCrocoswimSprite;
	private CCSprite _background;
	/**
	 * Every kTag_ constant is 0 and is passed as the z-order to addChild, so all scene sprites
	 * share one z level and draw in the order they are added.
	 */
	private final int kTag_Background = 0 ;
	
	private final int kTag_Sun = 0 ;

	private final int kTag_Wave = 0 ;
	

	private CCSprite _wave_small1, _wave_medium1, _wave_big1;
	private CGPoint _wave_small1_move_pos, _wave_medium1_move_pos, _wave_big1_move_pos ;

	private CCSprite _wave_small2, _wave_medium2, _wave_big2;
	
	private final int kTag_Cloud = 0 ;
	private CCSprite _cloud1, _cloud2 ;
	
	private final int kTag_Bird = 0 ;
	private CCSprite _birdleft, _birdright ;
	private CGPoint _birdleft_move_s_point, _birdleft_move_e_point;
	private CGPoint _birdright_move_s_point, _birdright_move_e_point;

	private final int kTag_Hook = 0 ;
	private CCSprite _hookswimSprite ;
	
	private final int kTag_Croco = 0 ;
	private CCSprite _crocoswimSprite ;
	private CCSprite _crocojumpSprite ;
    /**
     * Built once in createCrocoJump and reused on every tap, each time wrapped in a new
     * CCSequence.
     */
    private CCAnimate _crocoJumpAnimate ;
	
	private final int kTag_HookJumpWave = 0 ;
	private CCSprite _hookjumpSprite ;
	private CCSprite _hookjumpWaveSprite ;
    private CCAnimate _hookJumpAnimate ;
    private CCAnimate _hookJumpWaveAnimate ;
	
	
    /**
     * Shared by MoveBird and MoveBird2 to pick a flight path.
     */
    private Random _rand = new Random();
    /**
     * Wraps a new Scene_22 layer in a CCScene so the director can run or replace it.
     */
    public static CCScene getScene()
    {
    	CCScene scene = CCScene.node_2();
    	CCLayer layer = new Scene_22();
    	scene.addChild(layer);
    	return scene;
    }
    
    public Scene_22(){

    	
    	this.setIsTouchEnabled(true);
    	this.setIsAccelerometerEnabled(true);
 
    	// SoundPlay is looked up by its name string, so it must stay public with no arguments;
    	// renaming it breaks this call.
    	CCSequence a = CCSequence.actions(CCDelayTime.action_2(4.0f), CCCallFunc.action(this, "SoundPlay"));
		 this.runAction(a);
		
    	
        // Calls checkConfig by name once per second for the life of the layer.
        this.schedule("checkConfig", 1.0f);
        
        
        
		_background = UtillCocos.getSpriteFromFile("SCENE_22/SCENE_22_bg.png");
		
        // Added first so every later sprite at the same z-order draws over it.
        this.addChild(unionSprite(_background, 512, 384), kTag_Background);
        
        
        // The order of these create calls is the stacking order: sun, then waves, clouds, birds,
        // swim figures, and finally the jump sprites on top.
        createSunshadow();
        
        
        
        
        createWave1();
        
        createWave2();
        
        
        
        
        createCloud1();
        
        createCloud2();
        
        
        
        createBird();
        
        createHookSwim();
        createCrocoSwim();
        
        // The jump sprites are created after the swim sprites, so they draw above them when made
        // visible.
        createCrocoJump();
        createHookJump();
        
        createHookJumpWave();
        
        
 
        
        
        // z-order 400 keeps the menu above every scene sprite, which all use z-order 0.
        this.addChild(MenuLayer.getManuLayer(), 400);
    }
    
    
    @Override
    public void onEnterTransitionDidFinish() {
    	super.onEnterTransitionDidFinish();
    	// The ready flag is set only after the superclass has finished its own transition
    	// handling.
    	AppDelegate._bReadyState = true;
    	

    	
    }
    
    
    /**
     * Called every 5 seconds by the right bird's repeating sequence; it jumps the bird to the
     * right edge and flies it left along one of three paths in 3 seconds.
     */
    public void MoveBird2(){
    	
    	int farther = _rand.nextInt(100);
    	CCMoveTo birdmove = null;
    	
    	// Example: nextInt(100) returns 47, and 47 % 3 = 2 selects case 2, which starts at (1052,
    	// 414) and ends at (-28, 628).
    	int i = farther % 3;
    	switch(i){
    	case 0:
    		_birdright_move_s_point = unionPoint(1052, 689);
        	_birdright_move_e_point = unionPoint(-28, 454);
        	birdmove = CCMoveTo.action(3.0f, _birdright_move_e_point);
        	break;
    	case 1:
    		_birdright_move_s_point = unionPoint(1052, 528);
    		_birdright_move_e_point = unionPoint(-28, 729);
        	birdmove = CCMoveTo.action(3.0f, _birdright_move_e_point);
    		break;
    	case 2:
    		_birdright_move_s_point = unionPoint(1052, 414);
    		_birdright_move_e_point = unionPoint(-28, 628);
        	birdmove = CCMoveTo.action(3.0f, _birdright_move_e_point);
    		break;
    		
    	// nextInt(100) is never negative, so i is always 0, 1 or 2 and this branch only repeats
    	// case 0.
    	default:
    		_birdright_move_s_point = unionPoint(1052, 689);
        	_birdright_move_e_point = unionPoint(-28, 454);
        	birdmove = CCMoveTo.action(3.0f, _birdright_move_e_point);
    		break;
    		
    	}
    	
    	// The start point is set before the move runs because CCMoveTo starts from the sprite's
    	// current position.
    	_birdright.setPosition(_birdright_move_s_point);
    	_birdright.runAction(birdmove);
    		
    	
    }
    
    /**
     * Same scheme as MoveBird2, but for the left bird: it starts at x = -28 and flies right to x =
     * 1052 in 2 seconds.
     */
    public void MoveBird(){
    	
    	int farther = _rand.nextInt(100);
    	CCMoveTo birdmove = null;
    	
    	int i = farther % 3;
    	switch(i){
    	case 0:
    		_birdleft_move_s_point = unionPoint(-28, 659);
        	_birdleft_move_e_point = unionPoint(1052, 483);
        	birdmove = CCMoveTo.action(2.0f, _birdleft_move_e_point);
        	break;
    	case 1:
    		_birdleft_move_s_point = unionPoint(-28, 522);
    		_birdleft_move_e_point = unionPoint(1052, 630);
    		birdmove = CCMoveTo.action(2.0f, _birdleft_move_e_point);
    		break;
    	case 2:
    		_birdleft_move_s_point = unionPoint(-28, 409);
    		_birdleft_move_e_point = unionPoint(1052, 747);
    		birdmove = CCMoveTo.action(2.0f, _birdleft_move_e_point);
    		break;
    		
    	default:
    		_birdleft_move_s_point = unionPoint(-28, 659);
        	_birdleft_move_e_point = unionPoint(1052, 483);
        	birdmove = CCMoveTo.action(2.0f, _birdleft_move_e_point);        		
    		break;
    		
    	}
    	
    	_birdleft.setPosition(_birdleft_move_s_point);
    	_birdleft.runAction(birdmove);
    		
    	
    }
	
	/**
	 * Each bird runs two actions at once: an endless wing-flap animation and an endless timer
	 * sequence that calls its move method.
	 */
	public void createBird(){
		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_13/bird_left_ani.plist");

		
        ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();    
        
        // The frame names are zero-padded to four digits, so i = 3 gives
        // "SCENE_13_seagul20003.png"; the 14 names must exist in the plist just loaded.
        for(int i=1;i<=14;++i)
        {
            CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                    String.format("SCENE_13_seagul2%04d.png",i));
            animFrames.add(frame);
        }

        CCAnimation anim = CCAnimation.animation("", 0.05f, animFrames);
        CCAnimate.action(anim, false);
        
		_birdleft_move_s_point = unionPoint(-28, 659);
		_birdleft = UtillCocos.getSpriteFromFile("SCENE_13_seagul20001.png", true);
        
        _birdleft.setPosition(_birdleft_move_s_point);
        _birdleft.setScale(unionScale());
        this.addChild(_birdleft, kTag_Bird);
        
        // The 0.7 second duration equals 14 frames times the 0.05 second delay.
        _birdleft.runAction(CCRepeatForever.action(CCAnimate.action(0.7f, anim, false)));
        
        
        
        
        // One cycle lasts 6 seconds: wait 1 s, start a 2 s flight, then wait 5 s, so each flight
        // ends well before the next one starts.
        CCSequence _1println_action = CCSequence.actions(
        		CCDelayTime.action_2(1.0f), 
        		CCCallFunc.action(this, "MoveBird"),
        		CCDelayTime.action_2(5.0f)
        		);
        _birdleft.runAction(CCRepeatForever.action(_1println_action));
			
        
        
        
        
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_13/bird_right_ani.plist");

		
        animFrames = new ArrayList<CCSpriteFrame>();    
        
        for(int i=1;i<=14;++i)
        {
            CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                    String.format("SCENE_13_seagul1%04d.png",i));
            animFrames.add(frame);
        }

        anim = CCAnimation.animation("", 0.05f, animFrames);
        CCAnimate.action(anim, false);
        

		// This bird gets no position here; MoveBird2 sets its first start point 2 seconds after
		// the sequence below begins.
		_birdright = UtillCocos.getSpriteFromFile("SCENE_13_seagul10001.png", true);
        
        _birdright.setScale(unionScale());
        this.addChild(_birdright, kTag_Bird);
        
        _birdright.runAction(CCRepeatForever.action(CCAnimate.action(0.7f, anim, false)));
        
        
        
        
        // One cycle lasts 5 seconds: wait 2 s, start the 3 s flight, wait 3 s, so each flight ends
        // just as the next cycle starts.
        CCSequence _1println_action2 = CCSequence.actions(
        		CCDelayTime.action_2(2.0f), 
        		CCCallFunc.action(this, "MoveBird2"),
        		CCDelayTime.action_2(3.0f)
        		);
        _birdright.runAction(CCRepeatForever.action(_1println_action2));
        
		
	}


	/**
	 * The three reset callbacks move each second-row wave back to the same coordinates passed to
	 * unionSprite in createWave2, so every loop pass covers the same distance.
	 */
	public void waveInitPoint2_3(){
		_wave_small2.setPosition(unionPoint(-608, 296));
	}
	
	public void waveInitPoint2_2(){
		_wave_medium2.setPosition(unionPoint(-564, 264));
	}
	
	public void waveInitPoint2_1(){
		_wave_big2.setPosition(unionPoint(-568, 218));
	}
	/**
	 * All three waves start off-screen left and loop forever. Each loop is a move to the right
	 * edge followed by a reset to the left start, with periods of 5, 10 and 15 seconds.
	 */
	public void createWave2(){
		// big wave
		
		_wave_big2 = UtillCocos.getSpriteFromFile("SCENE_22/SCENE_22_wave_big2.png");
		this.addChild(unionSprite(_wave_big2, -568, 218), kTag_Wave);
		
		 // The reset call must follow the move: without it the next repeat would begin at the end
		 // point, and the move would cover no distance.
		 CCSequence _1println_action = CCSequence.actions(
				 CCMoveTo.action(5.00f, unionPoint( 1591, 218)),
				 CCCallFunc.action(this, "waveInitPoint2_1")
	        		);
		 _wave_big2.runAction(CCRepeatForever.action(_1println_action));
		
		
		
		// medium wave
		_wave_medium2 = UtillCocos.getSpriteFromFile("SCENE_22/SCENE_22_wave_medium2.png");
		this.addChild(unionSprite(_wave_medium2, -564, 264), kTag_Wave);
		
		 CCSequence _2println_action = CCSequence.actions(
				 CCMoveTo.action(10.00f, unionPoint( 1602, 264)),
				 CCCallFunc.action(this, "waveInitPoint2_2")
	        		);
		 _wave_medium2.runAction(CCRepeatForever.action(_2println_action));
		 
		 
		// small wave
			
		_wave_small2 = UtillCocos.getSpriteFromFile("SCENE_22/SCENE_22_wave_small2.png");

			
			this.addChild(unionSprite(_wave_small2, -608, 296), kTag_Wave);
			
			 CCSequence _3println_action = CCSequence.actions(
					 CCMoveTo.action(15.00f, unionPoint( 1577, 296)),					 
					 CCCallFunc.action(this, "waveInitPoint2_3")
		        		);
			 
			 _wave_small2.runAction(CCRepeatForever.action(_3println_action));
	}
	
	/**
	 * Resets used by the endless loops that the waveSecondPoint1_ methods start; the coordinates
	 * match those methods' start points.
	 */
	public void waveInitPoint1_3(){
		
		_wave_small1.setPosition(unionPoint(-531, 296));
		
	}
	public void waveInitPoint1_2(){
		
		_wave_medium1.setPosition(unionPoint(-615, 264));
		
	}
	public void waveInitPoint1_1(){
		
		_wave_big1.setPosition(unionPoint(-540, 218));
		
	}
	
	
	/**
	 * Each waveSecondPoint1_ method runs once, when the first partial pass from createWave1 ends.
	 * It moves the wave to the left start and only then starts the endless full-width loop.
	 */
	public void waveSecondPoint1_3(){
		
		_wave_small1.setPosition(unionPoint(-531, 296));
		
		 CCSequence _2println_action = CCSequence.actions(
				 CCMoveTo.action(15.00f, unionPoint( 1629, 296)),
				 CCCallFunc.action(this, "waveInitPoint1_3")
	        		);
		 _wave_small1.runAction(CCRepeatForever.action(_2println_action));
		
	}
	
	public void waveSecondPoint1_2(){
		
		_wave_medium1.setPosition(unionPoint(-615, 264));
		
		 CCSequence _2println_action = CCSequence.actions(
				 CCMoveTo.action(10.00f, unionPoint(1544, 264)),
				 CCCallFunc.action(this, "waveInitPoint1_2")
	        		);
		 _wave_medium1.runAction(CCRepeatForever.action(_2println_action));
		
	}
	
	public void waveSecondPoint1_1(){
		
		_wave_big1.setPosition(unionPoint(-540, 218));
		
		 CCSequence _2println_action = CCSequence.actions(
				 CCMoveTo.action(5.00f, unionPoint( 1619, 218)),
				 CCCallFunc.action(this, "waveInitPoint1_1")
	        		);
		 _wave_big1.runAction(CCRepeatForever.action(_2println_action));
		
	}
	
	/**
	 * The first-row waves start mid-screen and make a one-off partial pass to the right edge. For
	 * the big wave, 1068 units in 2.47 s is about the speed of its later loop, 2159 units in 5 s.
	 */
	public void createWave1(){

        _wave_big1 = UtillCocos.getSpriteFromFile("SCENE_22/SCENE_22_wave_big1.png");

        
        this.addChild(unionSprite(_wave_big1, 551, 218), kTag_Wave);

		 CCSequence _1println_action = CCSequence.actions(
				 CCMoveTo.action(2.47f, unionPoint( 1619, 218)),
				 CCCallFunc.action(this, "waveSecondPoint1_1")
	        		);
		 
		 // Not wrapped in CCRepeatForever: this pass runs once, and the callback takes over the
		 // looping.
		 _wave_big1.runAction(_1println_action);
		 
		
		
		// medium wave
		_wave_medium1 = UtillCocos.getSpriteFromFile("SCENE_22/SCENE_22_wave_medium1.png");

		
		this.addChild(unionSprite(_wave_medium1, 475, 264), kTag_Wave);
		
		 CCSequence _2println_action = CCSequence.actions(
				 CCMoveTo.action(5.290f, unionPoint( 1544, 264)),
				 CCCallFunc.action(this, "waveSecondPoint1_2")
	        		);
		 _wave_medium1.runAction(_2println_action);
		 
		 
		// small wave
			
		_wave_small1 = UtillCocos.getSpriteFromFile("SCENE_22/SCENE_22_wave_small1.png");
			
			
			this.addChild(unionSprite(_wave_small1, 560, 296), kTag_Wave);
			
			 CCSequence _3println_action = CCSequence.actions(
					 CCMoveTo.action(8.25f, unionPoint( 1629, 296)),
					 CCCallFunc.action(this, "waveSecondPoint1_3")
		        		);
			 _wave_small1.runAction(_3println_action);
		 
	}
	
	
	/**
	 * Ends the 0.7 second splash animation (7 frames at 0.10 s) by hiding the splash again.
	 */
	public void hookjumpWaveSpriteEnd(){
		_hookjumpWaveSprite.setVisible(false);
	}
	
	/**
	 * Loads the 7-frame splash once and keeps it as a hidden sprite plus a stored animate action,
	 * so a tap only has to show it and run the action.
	 */
	public void createHookJumpWave(){
		
        
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_22/SCENE_22_H_jumpwave.plist");
		
        ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();    
        
        for(int i=1;i<=7;++i)
        {
            CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                    String.format("SCENE_22_H_jumpwave%04d.png",i));
            animFrames.add(frame);
        }

        CCAnimation anim = CCAnimation.animation("", 0.10f, animFrames);

        _hookJumpWaveAnimate = CCAnimate.action(anim, false);
        
		
		_hookjumpWaveSprite = UtillCocos.getSpriteFromFile("SCENE_22_H_jumpwave0001.png", true);
        
        
        // Stays hidden until a crocodile tap makes it visible.
        _hookjumpWaveSprite.setVisible(false);
        this.addChild(unionSprite(_hookjumpWaveSprite, 342, 237), kTag_HookJumpWave );

		
	}

	
	/**
	 * Runs when the 0.8 second hook jump (8 frames at 0.10 s) ends. It restores both swim sprites,
	 * hides all jump sprites and clears the guard, so this is the point where a new jump can
	 * start. The crocodile jump lasts 1.2 s, so its sprite is hidden here before that animation
	 * finishes.
	 */
	public void HookJumpEnd(){
		
		_IstouchCrocoswimSprite = false;
		
		
		_crocoswimSprite.setVisible(true);
		_hookswimSprite.setVisible(true);		
		_crocojumpSprite.setVisible(false);
		_hookjumpSprite.setVisible(false);
		_hookjumpWaveSprite.setVisible(false);
	}
	
	public void createHookJump(){
		
        
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_22/SCENE_22_H_jump.plist");
		
        ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();    
        
        for(int i=1;i<=8;++i)
        {
            CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                    String.format("SCENE_22_H_jump%04d.png",i));
            animFrames.add(frame);
        }

        CCAnimation anim = CCAnimation.animation("", 0.10f, animFrames);

        _hookJumpAnimate = CCAnimate.action(anim, false);
        
		
		_hookjumpSprite = UtillCocos.getSpriteFromFile("SCENE_22_H_jump0001.png", true);
        
        
        _hookjumpSprite.setVisible(false);
        this.addChild(unionSprite(_hookjumpSprite, 231, 407), kTag_Hook );
        
        
		
	}
	
	/**
	 * The 8 frames at 0.10 s would take 0.8 s, but the animate is given 1.2 s, so the swim cycle
	 * plays more slowly than the stored delay.
	 */
	public void createCrocoSwim(){

        
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_22/SCENE_22_C_swim.plist");
		
        ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();    
        
        for(int i=1;i<=8;++i)
        {
            CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                    String.format("SCENE_22_C_swim%04d.png",i));
            animFrames.add(frame);
        }

        CCAnimation anim = CCAnimation.animation("", 0.10f, animFrames);
        CCAnimate.action(anim, false);
        
		
        _crocoswimSprite = UtillCocos.getSpriteFromFile("SCENE_22_C_swim0001.png", true);
        
        
        this.addChild(unionSprite(_crocoswimSprite, 628, 165), kTag_Croco );
        
        
        _crocoswimSprite.runAction(CCRepeatForever.action(CCAnimate.action(1.2f, anim, false)));
		
		
		
	}

	
	/**
	 * Runs when the 1.2 second crocodile jump ends; HookJumpEnd has already made the swim sprite
	 * visible by then.
	 */
	public void CrocoJumEnd(){
		
		_crocoswimSprite.setVisible(true);
	}
	
	public void createCrocoJump(){
        
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_22/SCENE_22_C_jump.plist");
		
        ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();    
        
        for(int i=1;i<=8;++i)
        {
            CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                    String.format("SCENE_22_C_jump%04d.png",i));
            animFrames.add(frame);
        }

        
        CCAnimation anim = CCAnimation.animation("", 0.10f, animFrames);
        // Given an explicit 1.2 s duration, unlike the hook jump and splash animates, which take
        // their length from the frame delays.
        _crocoJumpAnimate = CCAnimate.action(1.20f, anim, false);
        
		
		_crocojumpSprite = UtillCocos.getSpriteFromFile("SCENE_22_C_jump0001.png", true);
        
        
        _crocojumpSprite.setVisible(false);
        this.addChild(unionSprite(_crocojumpSprite, 621, 222), kTag_Croco );
        
        
		
	}
	
	/**
	 * Same pattern as createCrocoSwim: 8 frames played over 1.2 s, repeated forever.
	 */
	public void createHookSwim(){

        
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_22/SCENE_22_H_swim.plist");
		
        ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();    
        
        for(int i=1;i<=8;++i)
        {
            CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                    String.format("SCENE_22_H_swim%04d.png",i));
            animFrames.add(frame);
        }

        CCAnimation anim = CCAnimation.animation("", 0.10f, animFrames);
        CCAnimate.action(anim, false);
        
		
        _hookswimSprite = UtillCocos.getSpriteFromFile("SCENE_22_H_swim0001.png", true);
        
        
        this.addChild(unionSprite(_hookswimSprite, 324, 195), kTag_Hook );
        
        
        _hookswimSprite.runAction(CCRepeatForever.action(CCAnimate.action(1.2f, anim, false)));
		
		
		
	}
	

	/**
	 * Five frames at 0.08 s make 0.4 s, which matches the duration given to the repeating animate
	 * below.
	 */
	public void createSunshadow(){
		
        
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_22/SCENE_22_sun.plist");
		
        ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();    
        
        for(int i=1;i<=5;++i)
        {
            CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
                    String.format("SCENE_22_sun%04d.png",i));
            animFrames.add(frame);
        }

        CCAnimation anim = CCAnimation.animation("", 0.08f, animFrames);
        CCAnimate.action(anim, false);
        
		
		CCSprite prevSprite = UtillCocos.getSpriteFromFile("SCENE_22_sun0001.png", true);
        
        prevSprite.setPosition(this.unionPointMove(511, 323, 0, 7));
        prevSprite.setScale(unionScale());
        
        this.addChild(prevSprite, kTag_Sun);
        
        prevSprite.runAction(CCRepeatForever.action(CCAnimate.action(0.4f, anim, false)));
		
		
	}
	

	
	public void cloudInitPoint2(){
	
		_cloud2.setPosition(unionPoint( -878, 492));
	}
	
	/**
	 * The first pass starts on-screen at x = 103 and takes 60 s to reach x = 1210. Every later
	 * pass starts from -878 and covers the longer distance in the same 60 s.
	 */
	public void createCloud2(){
		_cloud2 = UtillCocos.getSpriteFromFile("SCENE_22/SCENE_22_cloud2.png"); 
		this.addChild(unionSprite(_cloud2, 103, 492), kTag_Cloud);
		
		CCSequence _2println_action = CCSequence.actions(
				 CCMoveTo.action(60.00f, unionPoint( 1210, 492)),
				 CCCallFunc.action(this, "cloudInitPoint2")
	        		);
		_cloud2.runAction(CCRepeatForever.action(_2println_action));
	}
	
	public void cloudInitPoint1(){
		
		_cloud1.setPosition(unionPoint( -291, 640));
	}
	
	/**
	 * Same scheme as createCloud2: the first pass runs from x = 690, and later passes run from
	 * -291 to 1797, each taking 50 s.
	 */
	public void createCloud1(){
	
        _cloud1 = UtillCocos.getSpriteFromFile("SCENE_22/SCENE_22_cloud1.png"); 
        this.addChild(unionSprite(_cloud1, 690, 640), kTag_Cloud);
        
		 CCSequence _1println_action = CCSequence.actions(
				 CCMoveTo.action(50.0f, unionPoint( 1797, 640)),
				 CCCallFunc.action(this, "cloudInitPoint1")
	        		);
		 _cloud1.runAction(CCRepeatForever.action(_1println_action));
	}
	
	
    @Override
	public boolean ccTouchesBegan(MotionEvent event){
        
    	// While the menu is open or recording is on, returns true to take the touch without acting
    	// on it.
    	if(AppDelegate._bMenuSelected || AppDelegate._isRecording)
		        	return true;
    	
        CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        
		guideCancel();
		AppDelegate.hideTabBar();

    	boolean bhandled = false;
        
        // Both checks run, so a touch matching both sprites still just returns true.
        if(UtillCocos.isTouchInside_MoveSpritePoint2(_crocoswimSprite, touchPoint, unionPoint(200, 0))){
        	bhandled = true;
        }
        
        if(UtillCocos.isTouchInside_MoveSpritePoint2(_hookswimSprite, touchPoint, unionPoint(-200, 0))){
        	bhandled = true;
        }

        
    	return bhandled;
    }
    @Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if (AppDelegate._bMenuSelected || AppDelegate._isRecording)
		        	return true;


		CGPoint touchPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		// The jump sprites come from the create methods; if any is null, the method returns before
		// touching them.
		if(_hookjumpSprite == null)
			return false;
		if(_crocojumpSprite == null)
			return false;
		if(_hookjumpWaveSprite == null)
			return false;
	    
		// The bounding box is tested even while the swim sprite is hidden during a jump, so taps
		// then still play the speech; the guard below stops them from restarting the jump.
		if(_crocoswimSprite.getBoundingBox().contains(touchPoint.x, touchPoint.y)){
			this.playSpeaking("s22_d_03");

			
			if(!_IstouchCrocoswimSprite){
			
				_IstouchCrocoswimSprite = true;

				_hookswimSprite.setVisible(false);
				_crocoswimSprite.setVisible(false);
				
				// Stopping first removes any earlier sequence before the stored animate is run
				// again in a new one.
				_crocojumpSprite.stopAllActions();
				_crocojumpSprite.setVisible(true);
				CCSequence a = CCSequence.actions(_crocoJumpAnimate, CCCallFunc.action(this, "CrocoJumEnd"));
				_crocojumpSprite.runAction(a);
				
				_hookjumpWaveSprite.stopAllActions();
		   		_hookjumpWaveSprite.setVisible(true);				
		   		CCSequence a2 = CCSequence.actions(_hookJumpWaveAnimate, CCCallFunc.action(this, "hookjumpWaveSpriteEnd"));
		   		_hookjumpWaveSprite.runAction(a2);
				
				_hookjumpSprite.stopAllActions();
				_hookjumpSprite.setVisible(true);
				CCSequence a3 = CCSequence.actions(_hookJumpAnimate, CCCallFunc.action(this, "HookJumpEnd"));
				_hookjumpSprite.runAction(a3);
			}
		}

		// Checked separately from the crocodile, so a point inside both boxes plays both lines.
		if(_hookswimSprite.getBoundingBox().contains(touchPoint.x, touchPoint.y)) {
			
			this.playSpeaking("s22_d_01");
		}

   
		return true;
	}	

	
	
	/**
	 * Unschedules itself on its first run so it works once. It then builds a second set of jump
	 * sprites and points the jump fields at them.
	 */
	public void addAni(float duration){
		this.unschedule("addAni");
		
		this.createCrocoJump();
		this.createHookJump();
		this.createHookJumpWave();
	}
	   /**
	    * Runs once, 4 seconds after construction. It plays the sentence and then calls
	    * playNaration_1 by name every second.
	    */
	   public void  SoundPlay()
	    {
	    	playSentence();
	    	this.schedule("playNaration_1", 1.0f);
	    }
}
