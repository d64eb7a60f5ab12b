/*
 * Builds an interactive cocos2d layer: a ship on an animated sea under drifting clouds, where taps
 * turn ship parts gold and make its cannons fire. The constructor puts the layers together, starts
 * the looping wave, cloud and bobbing actions, and schedules a delayed narration plus a 0.1 s
 * poll, shiptouchend. In the first phase, a tap on a part's area sets that part's flag and fades
 * in its gold overlay. When the poll sees all seven flags, it sets _isShipTouchEnd; moveAction
 * then lifts the ship by 200, the sea fades and a water burst plays. After that, taps are tested
 * against the moved sprites and only trigger sparks and cannon shots; actions call back into this
 * class by method name through CCCallFunc, so those methods must keep their exact names.
 */
package com.braratec.itsmepeterpan.scenes;

import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

public class Scene_25 extends SceneCommon 
{
	private CCSprite _background;		//배경
	private CCSprite _sea;				//바다
	private CCSprite _bigwave;			//큰파도
	
	private CCSprite _water_ani;		//물뿜는 에니메이션
	private CCSprite _cloud1;			//구름1
	private CCSprite _cloud2;			//구름2
	
	/**
	 * The tag constants double as z-orders in addChild, so higher values draw on top: the sea at 5
	 * covers the ship node at 4, and the particle system at 7 draws above both.
	 */
	private final int kTag_Background = 0;	//배경 태그
	private final int kTag_Wave = 1;		//파도
	private final int kTag_Cloud = 2;		//구름
	private final int kTag_BigWave = 3;		//큰파도
	private final int kTag_Shipnode = 4;	//배 노드 
	private final int kTag_Sea = 5;			//바다
	private final int kTag_Water = 6;		//깔때 물
	private final int kTag_Particle = 7;	//파틸클
	/**
	 * Used as both z-order and tag for all three flash sprites, so they draw above the cannons (z
	 * 19 to 24) inside the ship node.
	 */
	private final int KTag_BombPow = 100;	//포탄 광선 
	
	/**
	 * Each ship part has a plain sprite and a gold twin at the same point; the gold one starts at
	 * opacity 0 and fades in when its part is tapped.
	 */
	private CCSprite _body;
	private CCSprite _body_gold;
	
	private CCSprite _front;
	private CCSprite _front_gold;
	
	private CCSprite _back;
	private CCSprite _back_gold;
	
	private CCSprite _sail1;
	private CCSprite _sail1_gold;
	
	private CCSprite _sail2;
	private CCSprite _sail2_gold;
	
	private CCSprite _sail3;
	private CCSprite _sail3_gold;
	
	private CCSprite _sail4;
	private CCSprite _sail4_gold;
	
	private CCSprite _cannon1;
	private CCSprite _cannon2;
	private CCSprite _cannon3;
	
	private CCSprite _cannon1_gold;
	private CCSprite _cannon2_gold;
	private CCSprite _cannon3_gold;
	
	/**
	 * Parent of every ship sprite and of the cannon flashes, so the bobbing and the lift in
	 * moveAction move them all together.
	 */
	private CCNode _shipnode;
	
	/**
	 * Cannon flash sprites, hidden except while their animation runs.
	 */
	private CCSprite _bombpow_ani;
	private CCSprite _bombpow_ani2;
	private CCSprite _bombpow_ani3;
	
	/**
	 * One animate action per cannon, built once in addBoompowAni and reused on every shot.
	 */
	private CCAnimate _boompowAnimate;
	private CCAnimate _boompowAnimate2;
	private CCAnimate _boompowAnimate3;
	
	/**
	 * Busy flags are true from the start of a cannon's flash until its bombpowEnd callback, so
	 * taps in between are ignored and the reused action never runs twice at once.
	 */
	private boolean _isBombpowing;
	private boolean _isBombpowing2;
	private boolean _isBombpowing3;
	
	/**
	 * Set by first-phase taps and never cleared; shiptouchend waits until all seven are true.
	 */
	private boolean _bodyGold;
	private boolean _frontGold;
	private boolean _backGold;
	private boolean _backSail1;
	private boolean _backSail2;
	private boolean _backSail3;
	private boolean _backSail4;
	/**
	 * False while parts are being gilded, true once all seven were tapped; it decides which branch
	 * ccTouchesEnded takes.
	 */
	private boolean _isShipTouchEnd;
	
	/**
	 * Last touch-up location in GL coordinates, read by ParticleAction to place the sparks.
	 */
	private CGPoint _touchPoint;

	
	
	/**
	 * Wraps a new instance in a fresh CCScene so the director can run it or transition to it.
	 */
	public static CCScene getScene()
	{
		CCScene scene = CCScene.node_2();
		CCLayer layer = new Scene_25();
		scene.addChild(layer);
		return scene;
	}
	
	@Override
	public void onEnterTransitionDidFinish() 
	{
		super.onEnterTransitionDidFinish();
		// Marks the app ready only after the transition animation has finished.
		AppDelegate._bReadyState = true;
	}
	
	public Scene_25()
	{
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);
		
		// Narration starts through SoundPlay 4 s after construction.
		CCSequence soundplayAction = CCSequence.actions(CCDelayTime.action_2(4.0f),CCCallFunc.action(this,"SoundPlay"));
		this.runAction(soundplayAction);
		
		this.schedule("checkConfig",1.0f);
		
		_background = UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_bg.png");
		addChild(unionSprite(_background, 512, 384), kTag_Background);
		
		_sea = UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_sea.png");
		addChild(unionSprite(_sea, 512, 11), kTag_Sea);
		
		_bigwave = UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_wave.png");
		addChild(unionSprite(_bigwave, 608, 53), kTag_BigWave);
		
		
		createCloud1();
		createCloud2();
		
		// Wave loops are added at z 1, above the background but below the clouds, big wave, ship
		// and sea.
		createwave2();
		createwave3();
		createwave4();
		
		
		// makeShip must run before addBoompowAni, which attaches the flash sprites to _shipnode
		// and would hit a null node otherwise.
		makeShip();
		addBoompowAni();
		
		// Polls every 0.1 s for the moment all seven parts are gilded; shiptouchend unschedules
		// itself once that happens.
		this.schedule("shiptouchend",0.1f);
		
		// Menu layer at z 400 stays above every scene element.
		addChild(MenuLayer.getManuLayer(),400);
		// The emitter is created stopped and only shows sparks when ParticleAction restarts it.
		createParticleAction();
	}

	/**
	 * Loads the flash frames into the shared frame cache, builds one 7-frame animation and three
	 * actions from it, and hangs three hidden flash sprites on the ship node at the cannon
	 * positions.
	 */
	public void addBoompowAni()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_25/SCENE_25_POW_ANI.plist");
		
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		// i runs from 1 to 7, so names go from SCENE_25_pow0001.png to SCENE_25_pow0007.png; %04d
		// pads i=3 to 0003.
		for(int i = 1; i <= 7; i++)
		{
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_25_pow%04d.png",i));
			animFrames.add(frame);
		}
		// 7 frames at 0.05 s give 0.35 s, the same duration the CCAnimate actions below use.
		CCAnimation boompow = CCAnimation.animation("", 0.05f, animFrames); 
		
		// each cannon gets its own action so they can fire at the same time
		_boompowAnimate = CCAnimate.action(0.35f, boompow, false);
		_boompowAnimate2 = CCAnimate.action(0.35f, boompow, false);
		_boompowAnimate3 = CCAnimate.action(0.35f, boompow, false);
		
		_bombpow_ani = UtillCocos.getSpriteFromFile("SCENE_25_pow0001.png",true);
		_bombpow_ani.setVisible(false);
		
		// Same point as _cannon1 in makeShip (480,108), so this flash sits over that cannon; the
		// next two match _cannon2 and _cannon3.
		_shipnode.addChild(unionSprite(_bombpow_ani, 480, 108), KTag_BombPow,KTag_BombPow);
		
		_bombpow_ani2 = UtillCocos.getSpriteFromFile("SCENE_25_pow0001.png",true);
		_bombpow_ani2.setVisible(false);
		
		_shipnode.addChild(unionSprite(_bombpow_ani2, 606, 95), KTag_BombPow,KTag_BombPow);
		
		_bombpow_ani3 = UtillCocos.getSpriteFromFile("SCENE_25_pow0001.png",true);
		_bombpow_ani3.setVisible(false);
		
		_shipnode.addChild(unionSprite(_bombpow_ani3, 732, 108), KTag_BombPow,KTag_BombPow);
		
	}

	
	/**
	 * Builds a 20-frame wave animation and loops it forever on two sprites; createwave3 and
	 * createwave2 repeat this pattern with their own frames at three and five spots.
	 */
	public void createwave4()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/wave4_ani.plist");
		
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int i = 1; i <= 20; i++)
		{
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_9_wave4%04d.png",i));
			animFrames.add(frame);
		}
		// 20 frames at 0.1 s make 2.0 s, matching the duration given to each CCAnimate below, so
		// frames play at their set rate.
		CCAnimation part_wave = CCAnimation.animation("", 0.1f, animFrames); 
		CCAnimate.action(part_wave, false);
		
		CCSprite temp_ani = UtillCocos.getSpriteFromFile("SCENE_9_wave40001.png",true);
		// Each sprite gets its own CCRepeatForever, since one action instance drives only one node
		// at a time.
		addChild(unionSprite(temp_ani, 252, 163), 1,1);
		CCRepeatForever animation = CCRepeatForever.action(CCAnimate.action(2.0f, part_wave, false));
		temp_ani.runAction(animation);
		
		CCSprite temp_ani1 = UtillCocos.getSpriteFromFile("SCENE_9_wave40001.png",true);
		addChild(unionSprite(temp_ani1, 681, 252), 1,1);
		CCRepeatForever animation1 = CCRepeatForever.action(CCAnimate.action(2.0f, part_wave, false));
		temp_ani1.runAction(animation1);
		
	}
	
	/**
	 * Same loop as createwave4 using the wave3 frames, placed at three points.
	 */
	public void createwave3()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/wave3_ani.plist");
		
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int i = 1; i <= 20; i++)
		{
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_9_wave3%04d.png",i));
			animFrames.add(frame);
		}
		CCAnimation part_wave = CCAnimation.animation("", 0.1f, animFrames); 
		CCAnimate.action(part_wave, false);
		
		CCSprite temp_ani = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png",true);
		addChild(unionSprite(temp_ani, 113, 140), 1,1);
		CCRepeatForever animation = CCRepeatForever.action(CCAnimate.action(2.0f, part_wave, false));
		temp_ani.runAction(animation);
		
		CCSprite temp_ani1 = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png",true);
		addChild(unionSprite(temp_ani1, 501, 195), 1,1);
		CCRepeatForever animation1 = CCRepeatForever.action(CCAnimate.action(2.0f, part_wave, false));
		temp_ani1.runAction(animation1);
		
		CCSprite temp_ani2 = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png",true);
		addChild(unionSprite(temp_ani2, 942, 176), 1,1);
		CCRepeatForever animation2 = CCRepeatForever.action(CCAnimate.action(2.0f, part_wave, false));
		temp_ani2.runAction(animation2);
	}
	
	/**
	 * Same loop as createwave4 using the wave2 frames, placed at five points.
	 */
	public void createwave2()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/wave2_ani.plist");
		
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int i = 1; i <= 20; i++)
		{
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_9_wave2%04d.png",i));
			animFrames.add(frame);
		}
		CCAnimation part_wave = CCAnimation.animation("", 0.1f, animFrames); 
		CCAnimate.action(part_wave, false);
		
		CCSprite temp_ani = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png",true);
		addChild(unionSprite(temp_ani, 9, 246), 1,1);
		CCRepeatForever animation = CCRepeatForever.action(CCAnimate.action(2.0f, part_wave, false));
		temp_ani.runAction(animation);
		
		CCSprite temp_ani1 = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png",true);
		addChild(unionSprite(temp_ani1, 335, 236), 1,1);
		CCRepeatForever animation1 = CCRepeatForever.action(CCAnimate.action(2.0f, part_wave, false));
		temp_ani1.runAction(animation1);
		
		CCSprite temp_ani2 = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png",true);
		addChild(unionSprite(temp_ani2, 855, 282), 1,1);
		CCRepeatForever animation2 = CCRepeatForever.action(CCAnimate.action(2.0f, part_wave, false));
		temp_ani2.runAction(animation2);
		
		CCSprite temp_ani3 = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png",true);
		addChild(unionSprite(temp_ani3, 1017, 270), 1,1);
		CCRepeatForever animation3 = CCRepeatForever.action(CCAnimate.action(2.0f, part_wave, false));
		temp_ani3.runAction(animation3);
		
		
		CCSprite temp_ani4 = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png",true);
		addChild(unionSprite(temp_ani4, 891, 149), 1,1);
		CCRepeatForever animation4 = CCRepeatForever.action(CCAnimate.action(2.0f, part_wave, false));
		temp_ani4.runAction(animation4);
		
	}
	
	/**
	 * End-of-pass callback that puts cloud 2 back off the left edge at x -768, where the next pass
	 * starts.
	 */
	public void cloudInitPoint2()
	{
		_cloud2.setPosition(unionPoint(-768, 546));
	}
	/**
	 * Starts cloud 2's endless cycle: reset to x -768, drift to x 1120 in 90 s, reset again; that
	 * is 1888 units per 90 s, about 21 per second.
	 */
	public void cloudSecondPoint2_1()
	{
		_cloud2.setPosition(unionPoint(-768, 546));
		CCSequence cloud_moving = CCSequence.actions(CCMoveTo.action(90.0f, unionPoint(1120,546)), CCCallFunc.action(this,"cloudInitPoint2"));
		_cloud2.runAction(CCRepeatForever.action(cloud_moving));
	}
	/**
	 * The first pass starts where the cloud is placed (x 109) and covers 1011 units to x 1120 in
	 * 42.33 s, about 24 per second, then hands over to the repeating cycle.
	 */
	public void createCloud2()
	{
		_cloud2 = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_cloud2.png");
		addChild(unionSprite(_cloud2, 109, 546), kTag_Cloud,kTag_Cloud);
		
		CCSequence cloud_moving = CCSequence.actions(CCMoveTo.action(42.33f, unionPoint(1120,546)), CCCallFunc.action(this,"cloudSecondPoint2_1"));
		_cloud2.runAction(cloud_moving);
	}
	
	/**
	 * End-of-pass callback that puts cloud 1 back at x -144 for its next pass.
	 */
	public void cloudInitPoint1()
	{
		_cloud1.setPosition(unionPoint(-144, 624));
	}
	
	/**
	 * Cloud 1's endless cycle: -144 to 1744 is again 1888 units in 90 s.
	 */
	public void cloudSecondPoint1_1()
	{
		_cloud1.setPosition(unionPoint(-144, 624));
		CCSequence cloud_moving = CCSequence.actions(CCMoveTo.action(90.0f, unionPoint(1744,624)), CCCallFunc.action(this,"cloudInitPoint1"));
		_cloud1.runAction(CCRepeatForever.action( cloud_moving));
	}
	
	
	/**
	 * The first pass runs from x 732 to 1744, 1012 units in 42.33 s, then cloudSecondPoint1_1
	 * takes over.
	 */
	public void createCloud1()
	{
		_cloud1 = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_cloud1.png");
		addChild(unionSprite(_cloud1, 732, 624), kTag_Cloud,kTag_Cloud);
		
		CCSequence cloud_moving = CCSequence.actions(CCMoveTo.action(42.33f, unionPoint(1744,624)), CCCallFunc.action(this,"cloudSecondPoint1_1"));
		_cloud1.runAction(cloud_moving);
	}
	
	/**
	 * Last step of a cannon-1 shot sequence: hides the flash and clears the busy flag so the
	 * cannon can fire again; bombpowEnd2 and bombpowEnd3 do the same for the other cannons.
	 */
	public void bombpowEnd()
	{
		_bombpow_ani.setVisible(false);
		_isBombpowing = false;
	}
	
	public void bombpowEnd2()
	{
		_bombpow_ani2.setVisible(false);
		_isBombpowing2 = false;
	}
	public void bombpowEnd3()
	{
		_bombpow_ani3.setVisible(false);
		_isBombpowing3 = false;
	}
	/**
	 * Shared spark emitter built by createParticleAction; ParticleAction starts it and endParticle
	 * stops it.
	 */
	private CCParticleSystem explosion; 
	
	/**
	 * Plays a sound, moves the emitter to the last touch point and restarts it, then stops it 1 s
	 * later through endParticle; _touchPoint must already be set, as ccTouchesEnded ensures.
	 */
	public void ParticleAction()
	{		
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_07.mp3");
		explosion.setPosition(_touchPoint);
		explosion.resetSystem();
		
		runAction(CCSequence.actions(CCDelayTime.action_2(1.0f),CCCallFunc.action(this,"endParticle")));
	}
	
	public void endParticle()
	{
		// Stops new emission only; particles already out finish their life of 2 s plus or minus 1.
		explosion.stopSystem();
	}
	
	
	/**
	 * Sets up a 50-particle gravity-mode burst of yellow stars that fade to black, adds it at z 7,
	 * and leaves it stopped.
	 */
	public void createParticleAction()
	{
		explosion = new CCQuadParticleSystem(50);
		explosion.setTexture( CCTextureCache.sharedTextureCache().addImage("SCENE_COMMON/stars_grayscale.png") );
		// A duration of -1 keeps emitting until stopSystem is called, instead of ending by itself.
		explosion.setDuration(-1);
		explosion.setGravity(CGPoint.ccp(0,-100));
		// Mode 0 is gravity mode, the mode that the gravity, speed and acceleration settings below
		// apply to.
		explosion.setEmitterMode(0);
		
		explosion.setSpeed(70);
		explosion.setSpeedVar(10);
				
		explosion.setRadialAccel(-40);
		explosion.setRadialAccelVar(0);
		explosion.setTangentialAccel(0);
		explosion.setTangentialAccelVar(5);
		// An angle of 180 with variance 180 spreads directions over 0 to 360 degrees, a full
		// circle.
		explosion.setAngle(180);
		explosion.setAngleVar(180);
		explosion.setPosition(CGPoint.ccp(0, 0));
		
		explosion.setPosVar(CGPoint.zero());
		explosion.setLife(2);
		explosion.setLifeVar(1);
			
		explosion.setStartSpin(0);
		explosion.setStartSpinVar(0);
		explosion.setEndSpin(0);
		explosion.setEndSpinVar(0);
		
		// Components are red, green, blue, alpha: opaque yellow at birth, turning to opaque black
		// by the end color below.
		ccColor4F startColor = new ccColor4F(1,1,0,1);
		explosion.setStartColor(startColor);
		
		ccColor4F startColorVar = new ccColor4F(0,0,0,0);
		explosion.setStartColorVar(startColorVar);
		
		ccColor4F endColor = new ccColor4F(0,0,0,1);
		explosion.setEndColor(endColor);
		
		ccColor4F endColorVar = new ccColor4F(0,0,0,0);
		explosion.setEndColorVar(endColorVar);
		
		explosion.setStartSize(20);
		explosion.setStartSizeVar(5);
		
		explosion.setEndSize(-1);
		// 50 particles divided by a life of 2 s gives 25 per second, enough to refill the pool as
		// particles expire.
		explosion.setEmissionRate(explosion.getTotalParticles() / explosion.getLife());
		explosion.setBlendAdditive(true);
		
		explosion.setAutoRemoveOnFinish(false);
		
		addChild(explosion,kTag_Particle);
		explosion.stopSystem();

	}
	
	
	/**
	 * Ignores touches while a menu is open or recording is active; otherwise it cancels the guide.
	 * It always returns true.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		if(AppDelegate._bMenuSelected)
			return true;
		
		if(AppDelegate._isRecording)
			return true;
		
		CGPoint t_touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		guideCancel();
		
		
		return true;
	}
	
	/**
	 * Each touch-up is tested against every target, so one tap can match several areas and start
	 * several sparks and shots at once.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) 
	{
		if(AppDelegate._bMenuSelected)
			return true;
		
		if(AppDelegate._isRecording)
			return true;
		
		// Converts Android view coordinates, with y pointing down, into cocos2d GL coordinates,
		// with y pointing up.
		CGPoint t_touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		AppDelegate.hideTabBar();
		
		_touchPoint = t_touchLocation;
		// After the lift, the ship node sits at (0,200), so every hit test here passes that offset
		// to isTouchInsideConvertPoint to line the touch up with the moved sprites.
		if(_isShipTouchEnd == true)							//배 파트별 클릭할때
		{
			if(UtillCocos.isTouchInsideConvertPoint(_body, t_touchLocation, unionPoint(0, 200))
			|| UtillCocos.isTouchInsideConvertPoint(_front, t_touchLocation, unionPoint(0, 200)) 
			|| UtillCocos.isTouchInsideConvertPoint(_back, t_touchLocation, unionPoint(0, 200)) 
			|| UtillCocos.isTouchInsideConvertPoint(_sail1, t_touchLocation, unionPoint(0, 200)) 
			|| UtillCocos.isTouchInsideConvertPoint(_sail2, t_touchLocation, unionPoint(0, 200)) 
			|| UtillCocos.isTouchInsideConvertPoint(_sail3, t_touchLocation, unionPoint(0, 200)) 
			|| UtillCocos.isTouchInsideConvertPoint(_sail4, t_touchLocation, unionPoint(0, 200)) 
			)
			{
				// In this phase a part tap only makes sparks; gold state no longer changes.
				this.runAction(CCCallFunc.action(this,"ParticleAction"));
			}
			
			
			// The busy flag skips taps while this cannon's flash is still running; the sequence
			// ends in bombpowEnd, which clears it.
			if(UtillCocos.isTouchInsideConvertPoint(_cannon1, t_touchLocation, unionPoint(0, 200)) && _isBombpowing==false)
			{
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s25_e_06.mp3");
				_bombpow_ani.setVisible(true);
				_isBombpowing = true;
				
				CCSequence boompowAni = CCSequence.actions(_boompowAnimate,CCCallFunc.action(this,"bombpowEnd"));
				_bombpow_ani.runAction(boompowAni);
			}
			if(UtillCocos.isTouchInsideConvertPoint(_cannon2, t_touchLocation, unionPoint(0, 200)) && _isBombpowing2==false)
			{
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s25_e_06.mp3");
				_bombpow_ani2.setVisible(true);
				_isBombpowing2 = true;
				
				CCSequence boompowAni = CCSequence.actions(_boompowAnimate2,CCCallFunc.action(this,"bombpowEnd2"));
				_bombpow_ani2.runAction(boompowAni);
				
			}
			if(UtillCocos.isTouchInsideConvertPoint(_cannon3, t_touchLocation, unionPoint(0, 200)) && _isBombpowing3==false)
			{
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s25_e_06.mp3");
				_bombpow_ani3.setVisible(true);
				_isBombpowing3 = true;
				
				CCSequence boompowAni = CCSequence.actions(_boompowAnimate3,CCCallFunc.action(this,"bombpowEnd3"));
				_bombpow_ani3.runAction(boompowAni);
			}
		}
		else												//배 전체 클릭할때
		{
			// First phase: each part is matched by a fixed area given as two unionPoint values,
			// not by its sprite bounds; the first value lies near the part's sprite position (body
			// 580,137 against 575,121).
			if(UtillCocos.isTouchInsidePoint(unionPoint(580, 137), unionPoint(660, 160), t_touchLocation) == true)
			{			
				// The body tap gilds the body and all three cannons at once.
				_bodyGold = true;
				runAction(CCCallFunc.action(this,"ParticleAction"));
				
				// Each fade starts only from full transparency, so repeated taps during or after
				// the 1 s fade do not restart it.
				if(_body_gold.getOpacity()==0)  _body_gold.runAction(CCFadeTo.action(1, 255));
				if(_cannon1_gold.getOpacity()==0)  _cannon1_gold.runAction(CCFadeTo.action(1, 255));
				if(_cannon2_gold.getOpacity()==0)  _cannon2_gold.runAction(CCFadeTo.action(1, 255));
				if(_cannon3_gold.getOpacity()==0)  _cannon3_gold.runAction(CCFadeTo.action(1, 255));
				
			}
			
			if(UtillCocos.isTouchInsidePoint(unionPoint(142, 215), unionPoint(210, 110), t_touchLocation) == true)
			{
				_frontGold = true;
				runAction(CCCallFunc.action(this,"ParticleAction"));
				
				if(_front_gold.getOpacity()==0) _front_gold.runAction(CCFadeTo.action(1, 255));
			}
			
			if(UtillCocos.isTouchInsidePoint(unionPoint(803, 285), unionPoint(250, 130), t_touchLocation) == true)
			{
				
				_backGold = true;
				runAction(CCCallFunc.action(this,"ParticleAction"));
				if(_back_gold.getOpacity()==0) _back_gold.runAction(CCFadeTo.action(1, 255));
			}
			if(UtillCocos.isTouchInsidePoint(unionPoint(305, 320), unionPoint(110, 200), t_touchLocation) == true)
			{
				
				_backSail1 = true;
				runAction(CCCallFunc.action(this,"ParticleAction"));
				if(_sail1_gold.getOpacity()==0) _sail1_gold.runAction(CCFadeTo.action(1, 255));
			}
			
			if(UtillCocos.isTouchInsidePoint(unionPoint(433, 396), unionPoint(140, 350), t_touchLocation) == true)
			{
				
				_backSail2 = true;
				runAction(CCCallFunc.action(this,"ParticleAction"));
				if(_sail2_gold.getOpacity()==0) _sail2_gold.runAction(CCFadeTo.action(1, 255));
			}
			
			if(UtillCocos.isTouchInsidePoint(unionPoint(591, 441), unionPoint(170, 440), t_touchLocation) == true)
			{
				
				_backSail3 = true;
				runAction(CCCallFunc.action(this,"ParticleAction"));
				if(_sail3_gold.getOpacity()==0) _sail3_gold.runAction(CCFadeTo.action(1, 255));
			}
			
			if(UtillCocos.isTouchInsidePoint(unionPoint(779, 492), unionPoint(200, 280), t_touchLocation) == true)
			{
				
				_backSail4 = true;
				runAction(CCCallFunc.action(this,"ParticleAction"));
				if(_sail4_gold.getOpacity()==0) _sail4_gold.runAction(CCFadeTo.action(1, 255));
			}
			
			
			// Cannons still fire in this phase, tested against their sprite bounds with no offset,
			// since the ship node is still at the origin.
			if(UtillCocos.isTouchInside(_cannon1,  t_touchLocation) && _isBombpowing==false)
			{
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s25_e_06.mp3");
				_bombpow_ani.setVisible(true);
				_isBombpowing = true;
				
				CCSequence boompowAni = CCSequence.actions(_boompowAnimate,CCCallFunc.action(this,"bombpowEnd"));
				_bombpow_ani.runAction(boompowAni);
			}
			if(UtillCocos.isTouchInside(_cannon2,  t_touchLocation) && _isBombpowing2==false)
			{
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s25_e_06.mp3");
				_bombpow_ani2.setVisible(true);
				_isBombpowing2 = true;
				
				CCSequence boompowAni = CCSequence.actions(_boompowAnimate2,CCCallFunc.action(this,"bombpowEnd2"));
				_bombpow_ani2.runAction(boompowAni);
				
			}
			if(UtillCocos.isTouchInside(_cannon3,  t_touchLocation) && _isBombpowing3==false)
			{
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s25_e_06.mp3");
				_bombpow_ani3.setVisible(true);
				_isBombpowing3 = true;
				
				CCSequence boompowAni = CCSequence.actions(_boompowAnimate3,CCCallFunc.action(this,"bombpowEnd3"));
				_bombpow_ani3.runAction(boompowAni);
			}
		}
		
		return true;
	}
	
	/**
	 * Creates the ship node at the origin, adds the plain parts and their hidden gold twins, then
	 * starts an endless bob.
	 */
	public void makeShip()
	{
		_shipnode = CCNode.node(); 
		_shipnode.setPosition(unionPoint(0, 0));
		addChild(_shipnode, kTag_Shipnode,kTag_Shipnode);
		
		// z values set drawing order inside the node: sails (5 to 12) at the back, then front,
		// body and back, with the cannons (19 to 24) in front.
		_front =  UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_front.png");
		_shipnode.addChild(unionSprite(_front, 173, 204),13);
		
		_body =  UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_body.png");
		_shipnode.addChild(unionSprite(_body, 575, 121),15);
		
		_back =  UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_back.png");
		_shipnode.addChild(unionSprite(_back, 803, 281),17);
		
		_sail1 =  UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_sail1.png");
		_shipnode.addChild(unionSprite(_sail1, 344, 346),5);
		
		_sail2 =  UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_sail2.png");
		_shipnode.addChild(unionSprite(_sail2, 483, 416),7);
		
		_sail3 =  UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_sail3.png");
		_shipnode.addChild(unionSprite(_sail3, 642, 431),9);
		
		_sail4 =  UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_sail4.png");
		_shipnode.addChild(unionSprite(_sail4, 794, 456),11);
		
		_cannon1 = UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_cannon.png");
		_shipnode.addChild(unionSprite(_cannon1, 480, 108),19);
		
		_cannon2 = UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_cannon.png");
		_shipnode.addChild(unionSprite(_cannon2, 606, 95),21);
		
		_cannon3 = UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_cannon.png");
		_shipnode.addChild(unionSprite(_cannon3, 732, 108),23);
		
		
		
		// Each gold twin uses its plain part's point and a z beside it, and is hidden by opacity 0
		// until tapped.
		_front_gold =  UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_front_gold.png");
		_front_gold.setOpacity(0);
		_shipnode.addChild(unionSprite(_front_gold, 173, 204),14);
		
		_body_gold =  UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_body_gold.png");
		_body_gold.setOpacity(0);
		_shipnode.addChild(unionSprite(_body_gold, 575, 121),16);
		
		_back_gold =  UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_back_gold.png");
		_back_gold.setOpacity(0);
		_shipnode.addChild(unionSprite(_back_gold, 803, 281),18);

		_sail1_gold =  UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_sail1_gold.png");
		_sail1_gold.setOpacity(0);
		_shipnode.addChild(unionSprite(_sail1_gold, 344, 346),6);
		
		_sail2_gold =  UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_sail2_gold.png");
		_sail2_gold.setOpacity(0);
		_shipnode.addChild(unionSprite(_sail2_gold, 483, 416),7);
		
		_sail3_gold =  UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_sail3_gold.png");
		_sail3_gold.setOpacity(0);
		_shipnode.addChild(unionSprite(_sail3_gold, 642, 431),10);
		
		_sail4_gold =  UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_sail4_gold.png");
		_sail4_gold.setOpacity(0);
		_shipnode.addChild(unionSprite(_sail4_gold, 794, 456),12);
		
		_cannon1_gold = UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_cannon_gold.png");
		_cannon1_gold.setOpacity(0);
		_shipnode.addChild(unionSprite(_cannon1_gold, 480, 108),20);
		
		_cannon2_gold = UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_cannon_gold.png");
		_cannon2_gold.setOpacity(0);
		_shipnode.addChild(unionSprite(_cannon2_gold, 606, 95),22);
		
		_cannon3_gold = UtillCocos.getSpriteFromFile("SCENE_25/SCENE_25_cannon_gold.png");
		_cannon3_gold.setOpacity(0);
		_shipnode.addChild(unionSprite(_cannon3_gold, 732, 108),24);
		
		// A jump with zero displacement, height 12 and one jump per 2 s rises and returns to its
		// start, so repeating it bobs the ship in place.
		CCJumpBy jum1 = CCJumpBy.action(2.0f, unionPoint(0, 0), 12, 1);
		CCSequence jum_seq = CCSequence.actions(jum1);
		_shipnode.runAction(CCRepeatForever.action(jum_seq));

	}
	
	
	/**
	 * Runs after the lift ends: turns on AppDelegate._guideopt and starts another endless bob on
	 * the ship node.
	 */
	public void moveEnd()
	{
		AppDelegate._guideopt = true;
		
		CCDelayTime delay = CCDelayTime.action_2(0.7f);
		_shipnode.runAction(delay);
		
		CCJumpBy jum1 = CCJumpBy.action(2.0f, unionPoint(0, 0), 12, 1);
		_shipnode.runAction(CCRepeatForever.action(jum1));


	}
	
	/**
	 * Removes the water burst sprite with cleanup; pungdung schedules this 1.2 s after addWater.
	 */
	public void removeWater()
	{
		removeChild(_water_ani,true);
	}
	/**
	 * Fades the sea and big wave to transparent over 4 s, uncovering the whole ship, and shows the
	 * water burst.
	 */
	public void pungdung()
	{
		CCFadeTo fade1 = CCFadeTo.action(4.0f, 0);
		CCFadeTo fade2 = CCFadeTo.action(4.0f, 0);
		
		_sea.runAction(fade1);
		_bigwave.runAction(fade2);
		
		addWater();
		CCSequence removeAni = CCSequence.actions(CCDelayTime.action_2(1.2f), CCCallFunc.action(this,"removeWater"));
		this.runAction(removeAni);
	}
	
	/**
	 * Both sequences wait 2.7 s, so the lift and the sea fade start together; the lift moves to
	 * (0,200) in 2 s, eased out at rate 3 (fast start, slow stop), then calls moveEnd.
	 */
	public void moveAction()
	{
		CCEaseOut ease1 = CCEaseOut.action_2(CCMoveTo.action(2,unionPoint(0,200) ), 3.0f);
		CCSequence move1_1 = CCSequence.actions(CCDelayTime.action_2(2.7f), ease1, CCCallFunc.action(this,"moveEnd"));
		_shipnode.runAction(move1_1);
		
		CCSequence move1_2 = CCSequence.actions(CCDelayTime.action_2(2.7f), CCCallFunc.action(this,"pungdung"));
		this.runAction(move1_2);
		
	}

	
	/**
	 * Runs every 0.1 s from the constructor and acts only once: when all seven flags are true it
	 * switches touch mode, unschedules itself, plays the s25_m_02 line and starts the lift.
	 */
	public void shiptouchend(float dt)
	{
		if(_bodyGold == true && _frontGold==true && _backGold==true &&  
				_backSail1==true && _backSail2==true && _backSail3==true && _backSail4==true)				//모든곳을 클릭했다면
		{
			_isShipTouchEnd = true;
			this.unschedule("shiptouchend");
			
			playSpeaking("s25_m_02");
			
			this.runAction(CCCallFunc.action(this,"moveAction"));
		}
		
	}

	
	/**
	 * Called 4 s after construction; plays the sentence and then calls playNaration_1 every
	 * second.
	 */
	public void SoundPlay()
	{
		playSentence();
		this.schedule("playNaration_1",1.0f);
	}
	
	
	/**
	 * Builds an 11-frame water animation (0.1 s per frame) and plays it once over 1.21 s on a
	 * sprite at z 6, above the sea.
	 */
	public void addWater()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_25/SCENE_25_water_ANI.plist");
		
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int i = 1; i <= 11; i++)
		{
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_25_water%04d.png",i));
			animFrames.add(frame);
		}
		CCAnimation water_ani = CCAnimation.animation("", 0.1f, animFrames); 
		
		_water_ani = UtillCocos.getSpriteFromFile("SCENE_25_water0001.png",true);		
		addChild(unionSprite(_water_ani, 494, 140), kTag_Water, kTag_Water);
		
		_water_ani.runAction(CCAnimate.action(1.21f, water_ani, false));
		
	}
	
	
	

}
