/*
 * Builds an interactive night-city story page on a cocos2d layer and animates it. Almost every
 * sprite is a child of one container node. That node starts at three times its size and eases down
 * to normal size; when the zoom ends, AfterZoomOut starts a two-second timer that darkens windows
 * one by one and launches two looping flying silhouettes. Each window is a pair of on and off
 * sprites at the same spot plus a boolean saying which one shows. lightoff and ccTouchesEnded flip
 * the same triples, so a window the timer darkened can be relit by touch. Touches also give Wendy
 * a two-second speaking pose and play a one-shot moon animation that moonPressdEnd undoes.
 */
package com.braratec.itsmepeterpan.scenes;

import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCFlipX;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

/**
 * Layer for the first scene; all state lives in instance fields because scheduled methods and
 * CCCallFunc callbacks are invoked by name on this object with no arguments to carry data.
 */
public class Scene_01 extends SceneCommon{
	
	/**
	 * Used as z-order values in addChild, so a larger number draws above a smaller one within the
	 * same parent; the window pairs use plain literals between these bands.
	 */
	private final int kTag_Sky = 1 ;
	private final int kTag_Moon = 2 ;
	private final int kTag_Bubble = 3 ;
	private final int kTag_City = 4 ;
	private final int kTag_Window = 5 ;
	private final int kTag_City2 = 20 ;
	private final int kTag_Window2 = 21 ;
	private final int kTag_PeterPanShadow = 22 ;
	private final int kTag_TinkerbelShadow = 23 ;
	
	private final int kTag_House = 30 ;
	private final int kTag_Window3= 31 ;
	/**
	 * kTag_WendyHouse is used both as a z-order and, for the Wendy sprite, as the node tag.
	 */
	private final int kTag_Wendy = 40 ;
	private final int kTag_WendyHouse = 41 ;
	private final int kTag_MainText = 42 ;
	
	
	final int SELECT_LANGUAGE_KOREAN	= 10001; 
	final int SELECT_LANGUAGE_ENGLISH	= 10002; 
	final int SELECT_LANGUAGE_CHINIESE	= 10003; 
	final int SELECT_LANGUAGE_JAPAN 	= 10004; 
	
	/**
	 * Step counter for lightoff: starts at 1, selects which window goes dark on each tick, and
	 * stops the schedule once it passes 21.
	 */
	private int _TurnOnCnt ;
	
	private CCSprite _moon ;
	private CCSprite _wendy ;
	/**
	 * Built once in makeMoonSup and rerun on every moon touch rather than rebuilt each time.
	 */
	private CCAnimate _moonSupAnimate ;
	private CCSprite _moonSup ;
	private CCSprite _bubble ;
	/**
	 * Parent of nearly every scene sprite, placed at unionPoint(734, 228), so child positions are
	 * offsets from that point; sw and sh below do the same subtraction for screen-style
	 * coordinates.
	 */
	private CCNode _housenode ;
	private CCSprite _house ;
	
	/**
	 * Each windowNon / windowNoff pair shares one position and z-order; only one of the two is
	 * visible at a time.
	 */
	private CCSprite _city1 ;
	private CCSprite _window1on ;
	private CCSprite _window1off ;
	private CCSprite _window2on ;
	private CCSprite _window2off	;
	private CCSprite _window3on ;
	private CCSprite _window3off ;
	private CCSprite _window4on	;
	private CCSprite _window4off ;
	private CCSprite _window5on ;
	private CCSprite _window5off ;
	private CCSprite _window6on			;
	private CCSprite _window6off		;
	private CCSprite _window6on_1		;
	private CCSprite _window6off_1		;
	private CCSprite _window7on			;
	private CCSprite _window7off		;
	
	private CCSprite _city2 ;
	private CCSprite _window8on ;
	private CCSprite _window8off ;
	private CCSprite _window9on ;
	private CCSprite _window9off	;
	private CCSprite _window10on ;
	private CCSprite _window10off ;
	private CCSprite _window11on		;
	private CCSprite _window11off ;
	private CCSprite _window12on ;
	private CCSprite _window12off ;
	private CCSprite _window13on ;
	private CCSprite _window13off ;
	
	private CCSprite _petershadowfly ;
	private CCSprite _tinkerbelshadowfly ;
	
	private CCSprite _window14on ;
	private CCSprite _window14off ;
	private CCSprite _window15on ;
	private CCSprite _window15off ;
	private CCSprite _window16on ;
	private CCSprite _window16off ;
	private CCSprite _window17on ;
	private CCSprite _window17off ;
	private CCSprite _window18on ;
	private CCSprite _window18off ;
	private CCSprite _window15on_1 ;
	private CCSprite _window15off_1 ;
	private CCSprite _window15on_2 ;
	private CCSprite _window15off_2 ;
	
	/**
	 * True means the on sprite of the matching pair is showing; makeCity sets every flag to true,
	 * matching the sprites' initial visibility.
	 */
	private boolean    _isWindow1on		 ;
	private boolean    _isWindow2on		 ;
	private boolean    _isWindow3on		 ;
	private boolean    _isWindow4on		 ;
	private boolean    _isWindow5on		 ;
	private boolean    _isWindow6on		 ;
	private boolean    _isWindow6on_1	 ;
	private boolean    _isWindow7on		 ;	
	private boolean    _isWindow8on		 ;
	private boolean    _isWindow9on		 ;
	private boolean    _isWindow10on		 ;
	private boolean    _isWindow11on		 ;
	private boolean    _isWindow12on		 ;
	private boolean    _isWindow13on		 ;
	private boolean    _isWindow14on		 ;
	private boolean    _isWindow15on		 ;
	private boolean    _isWindow16on		 ;
	private boolean    _isWindow17on		 ;
	private boolean    _isWindow18on		 ;	
	
	private boolean _isWindow15on_1 ;
	private boolean _isWindow15on_2 ;
	
	/**
	 * Wraps a freshly constructed layer in a new scene, so each call repeats the whole constructor
	 * setup: sprites, schedules and the zoom-out.
	 */
	public static CCScene getScene() {
        CCScene scene = CCScene.node();
        CCLayer layer = new Scene_01();
        scene.addChild(layer);
        return scene;
    }
	
	
	/**
	 * Sets up the sprite tree, then queues the timed parts. Sound starts at 3 s. The zoom runs
	 * from 0.5 s to 4.5 s and then calls AfterZoomOut. From that point the lights and silhouettes
	 * take over.
	 */
	public Scene_01()
	{
		
		// The sound start is an action on the layer itself, so it counts from when the layer
		// starts running, not from construction; SoundPlay fires 3 seconds in.
		CCSequence soundplayAction = CCSequence.actions(CCDelayTime.action(3.0f), CCCallFunc.action(this,"SoundPlay"));
		this.runAction(soundplayAction);
		
		// Scheduled by method name every second for the life of the layer.
		schedule("checkConfig", 1.0f);

		// Starts at 1 so the first lightoff tick hits case 1 (window 4).
		_TurnOnCnt = 1 ;
		
		// The container must exist before makeCity, makeMoon and makeMoonSup, which all add their
		// sprites to it.
		_housenode = CCNode.node();
		_housenode.setPosition(unionPoint(734, 228));
		addChild(_housenode, kTag_WendyHouse);
		
		newSpriteBG("SCENE_01/SCENE_1_sky.png", -222, 290, _housenode, 1,  kTag_Sky);

		// The house and Wendy are drawn at half size in each axis through the unionScale helpers.
		CCSprite wendyhouse = UtillCocos.getSpriteFromFile("SCENE_01/SCENE_1_W_house_200.png");
		wendyhouse.setPosition(unionPoint(-15, 66));
		wendyhouse.setScaleX(unionScaleX(0.5f)) ;
		wendyhouse.setScaleY(unionScaleY(0.5f)) ;
		_housenode.addChild(wendyhouse, kTag_WendyHouse);
		
		_wendy = UtillCocos.getSpriteFromFile("SCENE_01/SCENE_1_W_200.png");
		// The same unionPointMove(-1, 0, 0, 10) position and half scale are repeated in
		// wendyPressed and wendyPressedIsDone, so the three must stay in step or Wendy jumps when
		// touched.
		_wendy.setPosition(unionPointMove(-1, 0, 0, 10));
		_wendy.setScaleX(unionScaleX(0.5f)) ;
		_wendy.setScaleY(unionScaleY(0.5f)) ;
		_housenode.addChild(_wendy, kTag_WendyHouse, kTag_WendyHouse);
		

		_moon = UtillCocos.getSpriteFromFile("SCENE_01/SCENE_1_moon_sleep.png");
		// Uses the same placement arguments as _moonSup in makeMoonSup, so the two can swap
		// visibility without the moon appearing to move.
		_moon.setPosition(unionPointMove(113, 409, 1, 30));
		_moon.setScale(unionScale());
		_housenode.addChild(_moon, kTag_Moon);
		
		// The container starts at scale 3, a close-up view, and the zoom action below shrinks it
		// to 1.
		_housenode.setScale(3.0f);
		
		_housenode.setAnchorPoint(CGPoint.ccp(0,0));
		
		// Order among these three only affects draw order among equal z-orders; each needs
		// _housenode to exist already.
		makeCity();
		makeMoon();
		makeMoonSup() ;
	
		AppDelegate.showCaptureBtn();
		UtillCocos.preBtnAndNextBtnEnable();
		
		// CCScaleTo takes 4 seconds from the current scale 3 down to 1, with ease-out rate 2.5
		// making it fast at first and slow at the end. After the 0.5 s delay the whole sequence
		// ends at 4.5 s, when AfterZoomOut runs exactly once.
		CCEaseOut easeAction = CCEaseOut.action(CCScaleTo.action(4, 1), 2.5f);
    	CCSequence back_action = CCSequence.actions(CCDelayTime.action(0.5f), easeAction, CCCallFunc.action(this,"AfterZoomOut") );

    	_housenode.runAction(back_action);
		
    	
    	// Touches are processed in ccTouchesEnded; ccTouchesBegan only claims them.
    	setIsTouchEnabled( true );
    	// The menu layer goes in at z-order 400, above every scene sprite, which all sit at 43 or
    	// lower.
    	addChild(MenuLayer.getManuLayer(), 400);
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// Sets the shared ready flag only after the enter transition completes, not in the
		// constructor.
		AppDelegate._bReadyState = true ;
	}


	/**
	 * Adds the skyline in three depth bands. Back: city1 (z 4) and windows 1–7 at z 6–12. Middle:
	 * city2 (z 20) and windows 8–13 at z 22–27. Front: the house (z 30) and windows 14–18 at
	 * kTag_House + 8 and up. Each off sprite is added hidden at its on twin's exact position and
	 * z-order. Every flag starts true.
	 */
	public void makeCity()
	{
		_city1 = UtillCocos.getSpriteFromFile("SCENE_01/SCENE_1_city1.png");
		_housenode.addChild(unionSprite(_city1, -439, 178), kTag_City);
		
		_window1on = UtillCocos.getSpriteFromFile("SCENE_01/SCENE_1_window1_on.png");
		_housenode.addChild(unionSprite(_window1on, -724, 260), 6);
		
		_window1off = UtillCocos.getSpriteFromFile("SCENE_01/SCENE_1_window1_off.png");
		_window1off.setVisible(false);
		_housenode.addChild(unionSprite(_window1off, -724, 260), 6);
		// Flag set after both sprites exist so its true value matches the visible on sprite.
		_isWindow1on = true ;
		
		_window2on 	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window2_on.png");
		_housenode.addChild(unionSprite(_window2on, -697, 160), 7);
		
		_window2off	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window2_off.png");
		_window2off.setVisible(false);
		_housenode.addChild(unionSprite(_window2off, -697, 160), 7);
		_isWindow2on = true ;
		
		_window3on 	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window3_on.png");
		_housenode.addChild(unionSprite(_window3on, -583, 148), 8);
		
		_window3off	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window3_off.png");
		_window3off.setVisible(false);
		_housenode.addChild(unionSprite(_window3off, -583, 148), 8);
				
		_isWindow3on = true ;
		
		_window4on 	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window4_on.png");
		_housenode.addChild(unionSprite(_window4on, -528, 174), 9);
		
		_window4off	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window4_off.png");
		_window4off.setVisible(false);
		_housenode.addChild(unionSprite(_window4off, -528, 174), 9);
				
		_isWindow4on = true ;
		
		_window5on 	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window5_on.png");
		_housenode.addChild(unionSprite(_window5on, -369, 168), 10);
		
		_window5off	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window5_off.png");
		_window5off.setVisible(false);
		_housenode.addChild(unionSprite(_window5off, -369, 168), 10);
				
		_isWindow5on = true ;
		
		_window6on 	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window6_on.png");
		_housenode.addChild(unionSprite(_window6on, -315, 191), 11);
		
		_window6off	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window6_off.png");
		_window6off.setVisible(false);
		_housenode.addChild(unionSprite(_window6off, -315, 191), 11);
				
		_isWindow6on = true ;
		
		// Reuses the window 6 images at a second x position (-233 versus -315), tracked by its own
		// sprite pair and flag.
		_window6on_1 	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window6_on.png");
		_housenode.addChild(unionSprite(_window6on_1, -233, 191), 11);
		
		_window6off_1	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window6_off.png");
		_window6off_1.setVisible(false);
		_housenode.addChild(unionSprite(_window6off_1, -233, 191), 11);
				
		_isWindow6on_1 = true ;
		
		_window7on 	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window7_on.png");
		_housenode.addChild(unionSprite(_window7on, -170, 171), 12);
		
		_window7off	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window7_off.png");
		_window7off.setVisible(false);
		_housenode.addChild(unionSprite(_window7off, -170, 171), 12);			
		_isWindow7on = true ;

		
		// The second city band starts at z 20, so its windows (22 and up) draw above both the
		// first city and its windows.
		_city2 = UtillCocos.getSpriteFromFile("SCENE_01/SCENE_1_city2.png");
		_housenode.addChild(unionSprite(_city2, -499, 88), kTag_City2);
		
		_window8on 	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window8_on.png");
		_housenode.addChild(unionSprite(_window8on, -717, 91), 22);
		
		_window8off	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window8_off.png");
		_window8off.setVisible(false);
		_housenode.addChild(unionSprite(_window8off, -717, 91), 22);
				
		_isWindow8on = true ;
		
		_window9on 	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window9_on.png");
		_housenode.addChild(unionSprite(_window9on, -534, 116), 23);
		
		_window9off	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window9_off.png");
		_window9off.setVisible(false);
		_housenode.addChild(unionSprite(_window9off, -534, 116), 23);
				
		_isWindow9on = true ;
		
		_window10on 	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window10_on.png");
		_housenode.addChild(unionSprite(_window10on, -488, 132), 24);
		
		_window10off	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window10_off.png");
		_window10off.setVisible(false);
		_housenode.addChild(unionSprite(_window10off, -488, 132), 24);
				
		_isWindow10on = true ;
		
		_window11on 	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window11_on.png");
		_housenode.addChild(unionSprite(_window11on, -420, 118), 25);
		
		_window11off	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window11_off.png");
		_window11off.setVisible(false);
		_housenode.addChild(unionSprite(_window11off, -420, 118), 25);
				
		_isWindow11on = true ;
		
		_window12on 	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window12_on.png");
		_housenode.addChild(unionSprite(_window12on, -344, 143), 26);
		
		_window12off	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window12_off.png");
		_window12off.setVisible(false);
		_housenode.addChild(unionSprite(_window12off, -344, 143), 26);
				
		_isWindow12on = true ;
		
		_window13on 	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window13_on.png");
		_housenode.addChild(unionSprite(_window13on, -236, 113), 27);
		
		_window13off	 = UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window13_off.png");
		_window13off.setVisible(false);
		_housenode.addChild(unionSprite(_window13off, -236, 113), 27);
				
		_isWindow13on = true ;

		// The house at z 30 covers both city bands; its windows use kTag_House plus an offset,
		// e.g. window 14 at 30 + 8 = 38 and window 18 at 30 + 13 = 43.
		_house = UtillCocos.getSpriteFromFile("SCENE_01/SCENE_1_house.png");
		_housenode.addChild(unionSprite(_house, -522, 60), kTag_House);
		
		_window14on 	= UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window14_on.png");
		_housenode.addChild(unionSprite(_window14on, -634, 162), kTag_House + 8);
		
		_window14off 	= UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window14_off.png");
		_window14off.setVisible(false);
		_housenode.addChild(unionSprite(_window14off, -634, 162), kTag_House + 8);
		_isWindow14on = true ;

		_window15on  	= UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window15_on.png");
		_housenode.addChild(unionSprite(_window15on, -518, 33), kTag_House + 9);
		
		_window15off  	= UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window15_off.png");
		_window15off.setVisible(false);
		_housenode.addChild(unionSprite(_window15off, -518, 33), kTag_House + 9);
		_isWindow15on = true ;

		
		// Window 15 images are reused at three x positions (-518, -432, -347), about 85 units
		// apart, each with its own sprite pair and flag.
		_window15on_1  	= UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window15_on.png");
		_housenode.addChild(unionSprite(_window15on_1, -432, 33), kTag_House + 10);

		_window15off_1  	= UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window15_off.png");
		_window15off_1.setVisible(false);
		_housenode.addChild(unionSprite(_window15off_1, -432, 33), kTag_House + 10);
		_isWindow15on_1 = true ;

				 
		_window15on_2  		= UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window15_on.png");
		_housenode.addChild(unionSprite(_window15on_2, -347, 33), kTag_House+10);
		
		_window15off_2  	= UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window15_off.png");
		_window15off_2.setVisible(false);
		_housenode.addChild(unionSprite(_window15off_2, -347, 33), kTag_House+10);
		_isWindow15on_2 = true ;

				 
		_window16on  		= UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window16_on.png");
		_housenode.addChild(unionSprite(_window16on, -670, -52), kTag_House+11);
		
		_window16off  		= UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window16_off.png");
		_window16off.setVisible(false);
		_housenode.addChild(unionSprite(_window16off, -670, -52), kTag_House+11);
		_isWindow16on = true ;

		_window17on  		= UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window17_on.png");
		_housenode.addChild(unionSprite(_window17on, -499, -96), kTag_House+12);
		
		_window17off  		= UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window17_off.png");
		_window17off.setVisible(false);
		_housenode.addChild(unionSprite(_window17off, -499, -96), kTag_House+12);
		_isWindow17on = true ;

		_window18on  		= UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window18_on.png");
		_housenode.addChild(unionSprite(_window18on, -347, -176), kTag_House+13);
		
		_window18off  		= UtillCocos.getSpriteFromFile( "SCENE_01/SCENE_1_window18_off.png");
		_window18off.setVisible(false);
		_housenode.addChild(unionSprite(_window18off, -347, -176), kTag_House+13);
		_isWindow18on = true ;

				 				 
	}

	/**
	 * Runs 2 seconds after wendyPressed through the delay action. Builds a new resting-pose sprite
	 * with the same position, scale, z-order and tag as the constructor's, and points _wendy at
	 * it.
	 */
	public void wendyPressedIsDone()
	{
		_housenode.removeChild(_wendy, true);
		_wendy = UtillCocos.getSpriteFromFile("SCENE_01/SCENE_1_W_200.png");
		_wendy.setPosition(unionPointMove(-1, 0, 0, 10));
		_wendy.setScaleX(unionScaleX(0.5f)) ;
		_wendy.setScaleY(unionScaleY(0.5f)) ;
		_housenode.addChild(_wendy, kTag_WendyHouse, kTag_WendyHouse);
	}
	
	/**
	 * Plays the speaking clip and swaps _wendy for the mouth-open image. The return to the resting
	 * image is driven by a 2-second delay action run on that new sprite, which then calls
	 * wendyPressedIsDone.
	 */
	public void wendyPressed()
	{
		playSpeaking("s01_d_01");
    	
		_housenode.removeChild(_wendy, true);
		_wendy = UtillCocos.getSpriteFromFile("SCENE_01/SCENE_1_W_200_mouse.png");
		_wendy.setPosition(unionPointMove(-1, 0, 0, 10));
		// setScale sets both axes, so the setScaleX and setScaleY calls right after it decide the
		// final scale.
		_wendy.setScale(unionScale(0.5f));
		_wendy.setScaleX(unionScaleX(0.5f)) ;
		_wendy.setScaleY(unionScaleY(0.5f)) ;
		_housenode.addChild(_wendy, kTag_WendyHouse, kTag_WendyHouse);
		
		CCDelayTime delay = CCDelayTime.action(2.0f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this,"wendyPressedIsDone"));
		_wendy.runAction(action);
	}
	
	/**
	 * Called every 2 seconds after the zoom-out. Each tick darkens one window in a fixed scattered
	 * order keyed by _TurnOnCnt: tick 1 is window 4, tick 2 window 15, and tick 21 window 11,
	 * covering all 21 pairs. A window the user already turned off is simply set off again; one
	 * turned back on by touch after its tick stays lit.
	 */
	public void lightoff(float dt)
	{
		switch ( _TurnOnCnt ) {
		case 1: 
			_window4on.setVisible(false);
			_window4off.setVisible(true);
			_isWindow4on = false ;
			break;
		case 2: 
			_window15on.setVisible(false);
			_window15off.setVisible(true);
			_isWindow15on = false ;
			break;
		case 3: 
			_window8on.setVisible(false);
			_window8off.setVisible(true);
			_isWindow8on = false ;
			break;
		case 4: 
			_window6on.setVisible(false);
			_window6off.setVisible(true);
			_isWindow6on = false ;
			break;
		case 5: 
			_window17on.setVisible(false);
			_window17off.setVisible(true);
			_isWindow17on = false ;
			break;

		case 6: 
			_window10on.setVisible(false);
			_window10off.setVisible(true);
			_isWindow10on = false ;
			break;
		case 7: 
			_window1on.setVisible(false);
			_window1off.setVisible(true);
			_isWindow1on = false ;
			break;
		case 8: 
			_window6on_1.setVisible(false);
			_window6off_1.setVisible(true);
			_isWindow6on_1 = false ;
			break;
		case 9: 
			_window5on.setVisible(false);
			_window5off.setVisible(true);
			_isWindow5on = false ;
			break;
		case 10: 
			_window14on.setVisible(false);
			_window14off.setVisible(true);
			_isWindow14on = false ;
			break;
		case 11: 
			_window12on.setVisible(false);
			_window12off.setVisible(true);
			_isWindow12on = false ;
			break;
		case 12: 
			_window18on.setVisible(false);
			_window18off.setVisible(true);
			_isWindow18on = false ;
			break;
		case 13: 
			_window3on.setVisible(false);
			_window3off.setVisible(true);
			_isWindow3on = false ;
			break;
		case 14: 
			_window15on_1.setVisible(false);
			_window15off_1.setVisible(true);
			_isWindow15on_1 = false ;
			break;
		case 15: 
			_window2on.setVisible(false);
			_window2off.setVisible(true);
			_isWindow2on = false ;
			break;
		case 16: 
			_window13on.setVisible(false);
			_window13off.setVisible(true);
			_isWindow13on = false ;
			break;
		case 17: 
			_window15on_2.setVisible(false);
			_window15off_2.setVisible(true);
			_isWindow15on_2 = false ;
			break;
		case 18: 
			_window9on.setVisible(false);
			_window9off.setVisible(true);
			_isWindow9on = false ;
			break;
		case 19: 
			_window7on.setVisible(false);
			_window7off.setVisible(true);
			_isWindow7on = false ;
			break;
		case 20: 
			_window16on.setVisible(false);
			_window16off.setVisible(true);
			_isWindow16on = false ;
			break;
		case 21: 
			_window11on.setVisible(false);
			_window11off.setVisible(true);
			_isWindow11on = false ;
			break;
		// Not reached while scheduled, because the schedule is removed as soon as the counter
		// passes 21.
		default:
			break;
		}
		
		// The increment comes before the check, so the 21st tick still darkens window 11. The
		// counter then becomes 22 and the schedule stops, about 42 seconds after it started.
		_TurnOnCnt++ ;
		if ( _TurnOnCnt > 21 )
			unschedule("lightoff");
	}
	
	// Convert screen coordinates into offsets from the house node's position
	private float sw(float n) { return n - 734 ;}
	/**
	 * Example: Peter's start point (1060, 548) becomes the offset (326, 320), and an x of -40
	 * becomes -774, just off the left.
	 */
	private float sh(float n) { return n - 228 ;}
	/**
	 * Flies the Peter silhouette over four 2-second Bezier legs that alternate right-to-left and
	 * left-to-right. After each leg it flips horizontally to face the next direction and pauses 1
	 * second. One flight lasts 4 × 2 + 4 × 1 = 12 seconds and ends at the right edge near the
	 * starting side.
	 */
	public void petershadowAction()
	{
		CCBezierConfig bezier = new CCBezierConfig();
		 bezier.controlPoint_1 = unionPoint(sw(813), sh(716));
		 bezier.controlPoint_2 = unionPoint(sw(214), sh(419));
		 bezier.endPosition = unionPoint(sw(-40), sh(646));
		 CCBezierTo bezierForward = CCBezierTo.action(2.0f, bezier);
		 
		 // Flip true after a leg ending at the left edge (x offset of -40); flip false after a leg
		 // ending on the right.
		 CCFlipX flipOnX 		= CCFlipX.action(true);
		 
		 bezier = new CCBezierConfig();
		 bezier.controlPoint_1 = unionPoint(sw(180),sh(727));
		 bezier.controlPoint_2 = unionPoint(sw( 843), sh(492));
		 bezier.endPosition = unionPoint(sw( 1080), sh(613));
		 CCBezierTo bezierForward2 = CCBezierTo.action(2.0f, bezier);
		 CCFlipX flipOnX2 		= CCFlipX.action(false);
		
		 bezier = new CCBezierConfig();
		 bezier.controlPoint_1 = unionPoint(sw( 891),sh( 749));
		 bezier.controlPoint_2 = unionPoint(sw( 115), sh(335));
		 bezier.endPosition = unionPoint(sw( -40), sh(455));
		 CCBezierTo bezierForward3 = CCBezierTo.action(2.0f, bezier);
		 CCFlipX flipOnX3 		= CCFlipX.action(true);
		 
		 bezier = new CCBezierConfig();
		 bezier.controlPoint_1 = unionPoint(sw( 262),sh( 668));
		 bezier.controlPoint_2 = unionPoint(sw( 745), sh(546));
		 bezier.endPosition = unionPoint(sw( 1060), sh(790));
		 CCBezierTo bezierForward4 = CCBezierTo.action(2.0f, bezier);
		 CCFlipX flipOnX4 		= CCFlipX.action(false);
		 
		 CCDelayTime delay = CCDelayTime.action(1.0f);
		 
		 CCSequence seq = CCSequence.actions(bezierForward, flipOnX, delay, bezierForward2, flipOnX2, delay, bezierForward3, flipOnX3, delay, bezierForward4, flipOnX4, delay);
		 

		 // Runs alongside the forever-repeating schedule action from AfterZoomOut on the same
		 // sprite. That action does not move the sprite; it only triggers this method.
		 _petershadowfly.runAction(seq);
	}
	
	/**
	 * Same four-leg, 12-second pattern as petershadowAction with slightly different control and
	 * end points. The two silhouettes therefore travel near each other without overlapping
	 * exactly.
	 */
	public void tinkerbelAction()
	{
		 CCBezierConfig bezier = new CCBezierConfig();
		 bezier.controlPoint_1 = unionPoint(sw(813), sh(678));
		 bezier.controlPoint_2 = unionPoint(sw(214), sh(468));
		 bezier.endPosition = unionPoint(sw(-40), sh(628));
		 CCBezierTo bezierForward = CCBezierTo.action(2.0f, bezier);
		 
		 CCFlipX flipOnX 		= CCFlipX.action(true);
		 
		 bezier = new CCBezierConfig();
		 bezier.controlPoint_1 = unionPoint(sw(180),sh(688));
		 bezier.controlPoint_2 = unionPoint(sw( 843), sh(548));
		 bezier.endPosition = unionPoint(sw( 1060), sh(648));
		 CCBezierTo bezierForward2 = CCBezierTo.action(2.0f, bezier);
		 CCFlipX flipOnX2 		= CCFlipX.action(false);
		
		 bezier = new CCBezierConfig();
		 bezier.controlPoint_1 = unionPoint(sw( 891),sh( 718));
		 bezier.controlPoint_2 = unionPoint(sw( 115), sh(398));
		 bezier.endPosition = unionPoint(sw( -40), sh(478));
		 CCBezierTo bezierForward3 = CCBezierTo.action(2.0f, bezier);
		 CCFlipX flipOnX3 		= CCFlipX.action(true);
		 
		 bezier = new CCBezierConfig();
		 bezier.controlPoint_1 = unionPoint(sw( 262),sh( 628));
		 bezier.controlPoint_2 = unionPoint(sw( 745), sh(508));
		 bezier.endPosition = unionPoint(sw( 1060), sh(818));
		 CCBezierTo bezierForward4 = CCBezierTo.action(2.0f, bezier);

		 CCDelayTime delay = CCDelayTime.action(1.0f);
		 CCFlipX flipOnX4 		= CCFlipX.action(false);
		 
		 CCSequence seq = CCSequence.actions(bezierForward, flipOnX, delay, bezierForward2, flipOnX2, delay, bezierForward3, flipOnX3, delay, bezierForward4, flipOnX4, delay);
		 
		 _tinkerbelshadowfly.runAction(seq);

	}
	
	
	/**
	 * Runs once when the zoom-out finishes, so the lights schedule and silhouettes only start once
	 * the view is at normal scale. The first window goes dark 2 seconds later.
	 */
	public void AfterZoomOut()
	{
		schedule("lightoff", 2.0f);
		
		_petershadowfly = UtillCocos.getSpriteFromFile("SCENE_01/SCENE_1_P.png");
		// The silhouettes start off to the right: Peter at offset (326, 320) and Tinker Bell at
		// sw(1236), sh(588) = (502, 360).
		_housenode.addChild(unionSprite(_petershadowfly,sw( 1060), sh(548)), kTag_PeterPanShadow);
		
		_tinkerbelshadowfly = UtillCocos.getSpriteFromFile("SCENE_01/SCENE_1_T.png");
		_housenode.addChild(unionSprite(_tinkerbelshadowfly,sw( 1236), sh(588)), kTag_TinkerbelShadow);
		
		CCDelayTime delay1 = CCDelayTime.action(2.0f);
		 CCDelayTime delay2 = CCDelayTime.action(12.0f);
		 // Each cycle is 2 s delay, start flight, then 12 s delay: 14 s in total. The 12-second
		 // flight therefore ends 2 s before the next begins, and the sprite rests at its last end
		 // point in between.
		 CCSequence action = CCSequence.actions(delay1, CCCallFunc.action(this,"petershadowAction"), delay2);
		 CCRepeatForever runaction = CCRepeatForever.action(action);
		 
		 _petershadowfly.runAction(runaction);		
		 
		 
		 // 1.7 + 12.3 gives the same 14-second period as Peter's cycle, so Tinker Bell's flight
		 // always starts 0.3 s ahead of his.
		 CCDelayTime tdelay1 = CCDelayTime.action(1.7f);
		 CCDelayTime tdelay2 = CCDelayTime.action(12.3f);
		 CCSequence taction = CCSequence.actions(tdelay1, CCCallFunc.action(this,"tinkerbelAction"), tdelay2);
		 CCRepeatForever trunaction = CCRepeatForever.action(taction);
		 
		 _tinkerbelshadowfly.runAction(trunaction);
		 
	}
	
	/**
	 * Called by the constructor's 3-second delay action; starts the sentence audio and then
	 * schedules playNaration_1 by name every second.
	 */
	public void SoundPlay()
	{
		playSentence() ;
		schedule("playNaration_1", 1.0f);
	}
	
	/**
	 * Loads the bubble frames into the shared frame cache and plays them in a loop on a sprite
	 * placed near the moon. Frame names use a four-digit index, so idx 7 gives
	 * SCENE_1_bubble0007.png.
	 */
	private void makeMoon() {

		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_01/SCENE_1_bubble_ANI.plist");
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		for (int idx = 1; idx <= 20; ++idx) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_1_bubble%04d.png", idx));
	        aniFrames.add(frame);
		}
		// The 0.05 s delay stored in the animation is overridden by the explicit 2-second duration
		// of CCAnimate below, which spreads 20 frames to 0.1 s each.
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		
		// Starts on frame 1 so the first loop begins without a visible jump.
		_bubble = UtillCocos.getSpriteFromFile("SCENE_1_bubble0001.png", true);
		_bubble.setPosition(unionPointMove(78, 375, 1, 30));
		_bubble.setScale(unionScale());
		// z-order 3 draws the bubble above the moon, which sits at kTag_Moon (2).
		_housenode.addChild(_bubble, 3);
		
		CCAnimate action = CCAnimate.action(2.0f, animation, false);
		CCRepeatForever repeat = CCRepeatForever.action(action);
		_bubble.runAction(repeat);
	}
	
	/**
	 * Prepares the 6-frame surprised-moon animation and a hidden sprite at the moon's position.
	 * Nothing plays until a touch lands on the moon. With 0.05 s per frame the animation lasts 6 ×
	 * 0.05 = 0.3 s.
	 */
	private void makeMoonSup() {

		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_01/SCENE_1_moon_surp_ANI.plist");
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		for (int idx = 1; idx <= 6; ++idx) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_1_moon_surp%04d.png", idx));
	        aniFrames.add(frame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		
		// Passing false keeps the last frame showing after the animation instead of restoring the
		// original frame.
		_moonSupAnimate = CCAnimate.action(animation, false);
		
		_moonSup = UtillCocos.getSpriteFromFile("SCENE_1_moon_surp0001.png", true);
		_moonSup.setPosition(unionPointMove(113, 409, 1, 30));
		_moonSup.setScale(unionScale());
		_moonSup.setVisible(false);
		_housenode.addChild(_moonSup, 3);
	}
	
	 /**
	  * Callback at the end of the moon-touch sequence, 0.3 s of animation plus 1 s of delay after
	  * the touch. Shows the sleeping moon and bubble again and hides the surprised sprite.
	  */
	 public void moonPressdEnd()
	 {
		 _moon.setVisible(true);
		 _bubble.setVisible(true);
		 
		 _moonSup.setVisible(false);
	 }
	 
	/**
	 * Returning true claims the touch so that ccTouchesEnded receives it; all real handling
	 * happens on release.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}

	/**
	 * Handles every release. Touches are ignored while a menu is selected or recording is active.
	 * Otherwise each interactive sprite is hit-tested independently, not as else-if, so one touch
	 * over overlapping sprites can act on several of them. Always returns true.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		if ( AppDelegate._bMenuSelected == true ||( AppDelegate._isRecording == true ))
			 return true ;

		 // Converts the screen coordinates, which start at the top left, into GL coordinates,
		 // which start at the bottom left, to match sprite positions.
		 CGPoint location = CCDirector.sharedDirector().convertToGL( CGPoint.ccp( event.getX(), event.getY() ) );
		 
		 AppDelegate.hideTabBar();
		 
		 // The hit tests are given the same point the container was placed at, since sprite
		 // positions are offsets from it.
		 CGPoint centerPoint = unionPoint(734, 228);
		 // A touch on Wendy starts the speaking pose; a second touch within 2 seconds starts it
		 // again with a new sprite.
		 if ( UtillCocos.isTouchInside_Innode(_wendy, location, centerPoint) == true )
		 {
			 wendyPressed() ;
		 }
			 
		 // Each window is tested against its on sprite, which sits exactly over its off twin, so
		 // the hit area stays the same whichever one shows. The flag decides the direction;
		 // sprites and flag are switched together to keep them in step with lightoff.
		 if ( UtillCocos.isTouchInside_Innode(_window1on, location, centerPoint)  == true )
		 {
			 if ( _isWindow1on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window1on.setVisible(false);
		 		_window1off.setVisible(true);
			 	_isWindow1on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window1on.setVisible(true);
		 		_window1off.setVisible(false);
		 		_isWindow1on = true ;
		 	}
		 }
		 // Same toggle pattern as window 1: turning off plays s01_e_02, turning back on plays
		 // s01_e_01. The remaining windows follow the same pattern.
		 if ( UtillCocos.isTouchInside_Innode(_window2on, location, centerPoint)  == true )
		 {
			 if ( _isWindow2on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window2on.setVisible(false);
		 		_window2off.setVisible(true);
			 	_isWindow2on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window2on.setVisible(true);
		 		_window2off.setVisible(false);
		 		_isWindow2on = true ;
		 	}
		 }
		 
		 if ( UtillCocos.isTouchInside_Innode(_window3on, location, centerPoint)  == true )
		 {
			 if ( _isWindow3on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window3on.setVisible(false);
		 		_window3off.setVisible(true);
			 	_isWindow3on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window3on.setVisible(true);
		 		_window3off.setVisible(false);
		 		_isWindow3on = true ;
		 	}
		 	
		 }
		 if ( UtillCocos.isTouchInside_Innode(_window4on, location, centerPoint)  == true )
		 {
			 if ( _isWindow4on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window4on.setVisible(false);
		 		_window4off.setVisible(true);
			 	_isWindow4on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window4on.setVisible(true);
		 		_window4off.setVisible(false);
		 		_isWindow4on = true ;
		 	}
		 }
		 
		 if ( UtillCocos.isTouchInside_Innode(_window5on, location, centerPoint)  == true )
		 {
			 if ( _isWindow5on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window5on.setVisible(false);
		 		_window5off.setVisible(true);
			 	_isWindow5on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window5on.setVisible(true);
		 		_window5off.setVisible(false);
		 		_isWindow5on = true ;
		 	}
		 }
		 
		 if ( UtillCocos.isTouchInside_Innode(_window6on, location, centerPoint)  == true )
		 {
			 if ( _isWindow6on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window6on.setVisible(false);
		 		_window6off.setVisible(true);
			 	_isWindow6on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window6on.setVisible(true);
		 		_window6off.setVisible(false);
		 		_isWindow6on = true ;
		 	}
		 }
		 
		 
		 if ( UtillCocos.isTouchInside_Innode(_window6on_1, location, centerPoint)  == true )
		 {
			 if ( _isWindow6on_1 == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window6on_1.setVisible(false);
		 		_window6off_1.setVisible(true);
			 	_isWindow6on_1 = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window6on_1.setVisible(true);
		 		_window6off_1.setVisible(false);
		 		_isWindow6on_1 = true ;
		 	}
		 }
		 
		 if ( UtillCocos.isTouchInside_Innode(_window7on, location, centerPoint)  == true )
		 {
			 if ( _isWindow7on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window7on.setVisible(false);
		 		_window7off.setVisible(true);
			 	_isWindow7on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window7on.setVisible(true);
		 		_window7off.setVisible(false);
		 		_isWindow7on = true ;
		 	}
		 }
		 
		 if ( UtillCocos.isTouchInside_Innode(_window8on, location, centerPoint)  == true )
		 {
			 if ( _isWindow8on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window8on.setVisible(false);
		 		_window8off.setVisible(true);
			 	_isWindow8on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window8on.setVisible(true);
		 		_window8off.setVisible(false);
		 		_isWindow8on = true ;
		 	}
		 }
		 
		 if ( UtillCocos.isTouchInside_Innode(_window9on, location, centerPoint)  == true )
		 {	 
			 if ( _isWindow9on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window9on.setVisible(false);
		 		_window9off.setVisible(true);
			 	_isWindow9on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window9on.setVisible(true);
		 		_window9off.setVisible(false);
		 		_isWindow9on = true ;
		 	}
		 }
		 
		 if ( UtillCocos.isTouchInside_Innode(_window10on, location, centerPoint)  == true )
		 {	 
			 if ( _isWindow10on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window10on.setVisible(false);
		 		_window10off.setVisible(true);
			 	_isWindow10on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window10on.setVisible(true);
		 		_window10off.setVisible(false);
		 		_isWindow10on = true ;
		 	}
		 }
		 
		 
		 if ( UtillCocos.isTouchInside_Innode(_window11on, location, centerPoint)  == true )
		 {	 
			 if ( _isWindow11on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window11on.setVisible(false);
		 		_window11off.setVisible(true);
			 	_isWindow11on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window11on.setVisible(true);
		 		_window11off.setVisible(false);
		 		_isWindow11on = true ;
		 	}
		 }
		 
		 if ( UtillCocos.isTouchInside_Innode(_window12on, location, centerPoint)  == true )
		 {	 
			 if ( _isWindow12on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window12on.setVisible(false);
		 		_window12off.setVisible(true);
			 	_isWindow12on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window12on.setVisible(true);
		 		_window12off.setVisible(false);
		 		_isWindow12on = true ;
		 	}
		 }
		 
		 if ( UtillCocos.isTouchInside_Innode(_window13on, location, centerPoint)  == true )
		 {	 
			 if ( _isWindow13on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window13on.setVisible(false);
		 		_window13off.setVisible(true);
			 	_isWindow13on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window13on.setVisible(true);
		 		_window13off.setVisible(false);
		 		_isWindow13on = true ;
		 	}
		 }
		 
		 if ( UtillCocos.isTouchInside_Innode(_window14on, location, centerPoint)  == true )
		 {	 
			 if ( _isWindow14on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window14on.setVisible(false);
		 		_window14off.setVisible(true);
			 	_isWindow14on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window14on.setVisible(true);
		 		_window14off.setVisible(false);
		 		_isWindow14on = true ;
		 	}
		 }
		 
		 // The three window 15 pairs share images but are tested and toggled separately through
		 // their own sprites and flags.
		 if ( UtillCocos.isTouchInside_Innode(_window15on, location, centerPoint)  == true )
		 {	 
			 if ( _isWindow15on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window15on.setVisible(false);
		 		_window15off.setVisible(true);
			 	_isWindow15on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window15on.setVisible(true);
		 		_window15off.setVisible(false);
		 		_isWindow15on = true ;
		 	}
		 }
		 
		 
		 if ( UtillCocos.isTouchInside_Innode(_window15on_1, location, centerPoint)  == true )
		 {	 
			 if ( _isWindow15on_1 == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window15on_1.setVisible(false);
		 		_window15off_1.setVisible(true);
			 	_isWindow15on_1 = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window15on_1.setVisible(true);
		 		_window15off_1.setVisible(false);
		 		_isWindow15on_1 = true ;
		 	}
		 }
		 
		 
		 if ( UtillCocos.isTouchInside_Innode(_window15on_2, location, centerPoint)  == true )
		 {	 
			 if ( _isWindow15on_2 == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window15on_2.setVisible(false);
		 		_window15off_2.setVisible(true);
			 	_isWindow15on_2 = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window15on_2.setVisible(true);
		 		_window15off_2.setVisible(false);
		 		_isWindow15on_2 = true ;
		 	}
		 }
		 
		 if ( UtillCocos.isTouchInside_Innode(_window16on, location, centerPoint)  == true )
		 {	 
			 if ( _isWindow16on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window16on.setVisible(false);
		 		_window16off.setVisible(true);
			 	_isWindow16on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window16on.setVisible(true);
		 		_window16off.setVisible(false);
		 		_isWindow16on = true ;
		 	}
		 }
		 
		 if ( UtillCocos.isTouchInside_Innode(_window17on, location, centerPoint)  == true )
		 {	 
			 if ( _isWindow17on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window17on.setVisible(false);
		 		_window17off.setVisible(true);
			 	_isWindow17on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window17on.setVisible(true);
		 		_window17off.setVisible(false);
		 		_isWindow17on = true ;
		 	}
		 }
		 
		 // Last window check; after this only the moon is tested.
		 if ( UtillCocos.isTouchInside_Innode(_window18on, location, centerPoint)  == true )
		 {	 
			 if ( _isWindow18on == true )
		 	 {
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
		 		
		 		_window18on.setVisible(false);
		 		_window18off.setVisible(true);
			 	_isWindow18on = false ;
			 }
		 	else
		 	{
		 		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
		 		_window18on.setVisible(true);
		 		_window18off.setVisible(false);
		 		_isWindow18on = true ;
		 	}
		 }
					 

		 
	   	// A moon touch plays an effect, hides the sleeping moon and bubble, and plays the
	   	// surprised animation from the start.
	   	if ( UtillCocos.isTouchInside_Innode(_moon, location, centerPoint)  == true )
	   	{
	   		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_03.mp3");
	   		
	   		_moon.setVisible(false);
	   		_bubble.setVisible(false);
	   		
	   		_moonSup.setVisible(false);
	   		// Stopping earlier actions cancels a pending moonPressdEnd from a previous tap, so
	   		// rapid taps restart the surprise instead of ending it early.
	   		_moonSup.stopAllActions();
	   		_moonSup.setVisible(true);
	   		
	       	// The stored _moonSupAnimate is reused each time; 0.3 s of animation plus 1 s of delay
	       	// means moonPressdEnd runs 1.3 s after the touch.
	       	CCSequence action = CCSequence.actions(_moonSupAnimate, CCDelayTime.action(1), 
	       			CCCallFunc.action(this, "moonPressdEnd"));
	       	_moonSup.runAction(action);
	   	}
		 
		 // Consumed even when nothing was hit.
		 return true ;
	}
}
