/*
 * Builds and runs an interactive scene: a face made of separate sprites, and an animated sprite
 * with a glow, both driven by Box2D. The constructor creates the sprites, and addTinkerBell ties
 * two dynamic bodies to the animated sprite and its glow. Touch handlers attach mouse joints so
 * the player can drag those bodies. tick steps the world and copies each body's position onto its
 * sprite. On each tick the glow's motion also steers the face's pupils through movePupil and
 * panForTranslation. Touching the nose part plays speech on press, and on release swaps the face
 * image and wiggles the two beard sprites.
 */
package com.braratec.itsmepeterpan.scenes;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class Scene_17 extends Box2dScene {
				
	/**
	 * Position of the glow sprite on the latest tick; tick sets it and movePupil reads it.
	 */
	private CGPoint    _spritePos;
	/**
	 * Position of the glow on the tick before; get() measures the direction from it to _spritePos.
	 */
	private CGPoint    _spritePosOld;

	private float _right_pupil_currentX;
	private float _right_pupil_currentY;
	/**
	 * Last known position of the left pupil, which movePupil uses as its base; it is refreshed
	 * from the sprite after every move.
	 */
	private CGPoint _left_pupil_current;
	
	private CCSprite _hookeye_left, _hookeye_right;
	private CCSprite _hookeye_left_pupil, _hookeye_right_pupil;
	private CCSprite _hookface;
	private CCSprite _hooknose;
	private CCSprite _hookbeard1, _hookbeard2;
	
	private CCSprite _tinkerbellBodySprite;
	private CCSprite _tinkerlight;
	
	private boolean _isTinkerbelTouch;
	
	private Body _b2tinkerbody;
	private Body _b2lightbody;
	
	/**
	 * Destination chosen by tinkerbelMove.
	 */
	private CGPoint _t_particle_point;
	
	private int _tickcount;
	
	/*
	 Tag Define
	 */
	private final int	kTag_Background           = 0;
	/**
	 * These values are passed to addChild as z-order, so pupils (2) draw over eye whites (1) and
	 * the face (3) draws over both.
	 */
	private final int	kTag_Hook_Eye            = 1;
	private final int	kTag_Hook_Pupil          = 2;
	private final int	kTag_Hook_Face           = 3;
	private final int	kTag_Hook_Beard          = 4;
	private final int	kTag_Hook_Nose           = 5;
	private final int	kTag_Hook_Hand           = 6;
	

	private final int	kTag_tinkerbellLight     = 30;
	private final int	kTag_tinkerbellBody      = 31;
	private final int	kTag_Tinkernode          = 32;
	private final int	kTag_MainText			 = 33;

	/**
	 * Last touch-down point in GL coordinates, set in ccTouchesBegan.
	 */
	private CGPoint _BeginTouchPt;
	private Random _rand;
	
	/**
	 * Wraps a new layer in a fresh scene so a caller can push or replace it directly.
	 */
	public static CCScene getScene(){
		CCScene _scene = CCScene.node_2();
		CCLayer _layer = new Scene_17();
		_scene.addChild(_layer);
		return _scene;
	}
	
	public Scene_17()
	{
		_rand = new Random();
		this.setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);
		// Set high so the particle branch in tick stays off until ccTouchesBegan resets it to 0 on
		// the first grab.
		_TinkerBelParticleTimeCnt = 99999;
		
					
		// After a 4 second delay, SoundPlay is invoked by name via reflection, so that method must
		// stay public with that exact name.
		CCSequence _soundAction = CCSequence.actions(CCDelayTime.action_2(4f),CCCallFunc.action(this, "SoundPlay"));
		this.runAction(_soundAction);	
		
		// Calls checkConfig by name once per second for the life of the layer.
		this.schedule("checkConfig",1.0f);			

		CCSprite bgImage = UtillCocos.getSpriteFromFile("SCENE_17/SCENE_17_bg.png");		
		
		addChild(unionSprite(bgImage, 512.0f, 384.0f), kTag_Background);

		makeHook();
		
		addTinkerBell();

		// z-order 400 keeps the menu layer above every sprite in this scene.
		addChild(MenuLayer.getManuLayer(), 400);
		
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// Raised only once the enter transition has finished.
		AppDelegate._bReadyState = true;		
	}
	
	
	/**
	 * Creates the face parts at fixed points. Each addChild passes a z-order from the kTag
	 * constants, so the order of calls here does not set draw order.
	 */
	public void makeHook()
	{
		//
		// pupils
		//	
		_hookeye_left_pupil = UtillCocos.getSpriteFromFile("SCENE_17/SCENE_17_H_pupil.png");						
		addChild(unionSprite(_hookeye_left_pupil, 568.0f, 321.0f), kTag_Hook_Pupil);
		_hookeye_right_pupil = UtillCocos.getSpriteFromFile("SCENE_17/SCENE_17_H_pupil.png");
		addChild(unionSprite(_hookeye_right_pupil, 695.0f, 353.0f), kTag_Hook_Pupil);
		
		// Must match the left pupil's starting point above, since movePupil computes its offsets
		// from this value.
		_left_pupil_current = unionPoint(568.0f,321.0f);

		//
		// eyes
		//
		_hookeye_left = UtillCocos.getSpriteFromFile("SCENE_17/SCENE_17_H_eye.png");		
		addChild(unionSprite(_hookeye_left, 558.0f, 322.0f), kTag_Hook_Eye);		
		_hookeye_right = UtillCocos.getSpriteFromFile("SCENE_17/SCENE_17_H_eye.png");		
		addChild(unionSprite(_hookeye_right, 679.0f, 367.0f), kTag_Hook_Eye);		
		
		//
		// Configuration of hook face part
		//
		_hookface = UtillCocos.getSpriteFromFile("SCENE_17/SCENE_17_H_face.png");				
		addChild(unionSprite(_hookface, 627.0f, 360.0f), kTag_Hook_Face);		

		_hooknose = UtillCocos.getSpriteFromFile("SCENE_17/SCENE_17_H_nose.png");				
		addChild(unionSprite(_hooknose, 642.0f, 258.0f), kTag_Hook_Nose);		
	
		_hookbeard1 = UtillCocos.getSpriteFromFile("SCENE_17/SCENE_17_H_beard1.png");
			
		// Anchor (1,0) is the bottom-right corner, so the beard wiggle in ccTouchesEnded pivots
		// around that corner; beard2 below pivots around its bottom-left corner.
		_hookbeard1.setAnchorPoint(CGPoint.ccp(1,0));
		addChild(unionSprite(_hookbeard1, 644.0f, 160.0f), kTag_Hook_Beard);		

		_hookbeard2 = UtillCocos.getSpriteFromFile("SCENE_17/SCENE_17_H_beard2.png");
				
		_hookbeard2.setAnchorPoint(CGPoint.ccp(0,0));
		addChild(unionSprite(_hookbeard2, 671.0f, 206.0f), kTag_Hook_Beard);
		
		CCSprite hookhand = UtillCocos.getSpriteFromFile("SCENE_17/SCENE_17_H_hand.png");				
		addChild(unionSprite(hookhand, 752.0f, 157.0f), kTag_Hook_Hand);		
		
		
	}
	
	/**
	 * Runs when the ease-out move in tinkerbelMove finishes. It clears the touch flag and starts
	 * an endless hop in place: every 2 seconds, one jump 12 high with zero net offset.
	 */
	public void moveActionEnd()
	{
		_isTinkerbelTouch = false;
		CCJumpBy  _jumpByAction0 = CCJumpBy.action(2, unionPoint(0, 0), 12, 1);	
		_tinkerbellBodySprite.runAction(CCRepeatForever.action(_jumpByAction0));
	
	}
	
	public void tinkerbelMove()	{
		
		// nextInt(1000) gives 0..999, so i%11 is always 0..10 and the default branch is never
		// reached. Residues 0..9 each occur 91 times and 10 occurs 90 times. Cases 1 and 5 share
		// the same target (93,465), so that spot is chosen 182 times in 1000.
		int i = _rand.nextInt(1000);
		CCMoveTo      _moveBy = null;
		CCMoveTo    _hook_pupil_left = null;
		CCMoveTo    _hook_pupil_right = null;

		switch(i%11)
		{
		case 0:
			{

				_moveBy = CCMoveTo.action(1.0f, unionPoint(234.0f, 302.0f));
				_t_particle_point = unionPoint(234.0f, 302.0f);
				_hook_pupil_left = CCMoveTo.action(1.0f, unionPoint(538.0f, 315.0f));				
				_hook_pupil_right = CCMoveTo.action(1.0f, unionPoint(667.0f, 351.0f));				
				
			}
			break;
		case 1:
			{
				_moveBy = CCMoveTo.action(1.0f, unionPoint(93.0f, 465.0f));
				_t_particle_point = unionPoint(93.0f, 465.0f);
				_hook_pupil_left = CCMoveTo.action(1.0f, unionPoint(536.0f, 323.f));				
				_hook_pupil_right = CCMoveTo.action(1.0f, unionPoint(668.0f, 356.f));				
			}
			break;

		case 2:
			{
				_moveBy = CCMoveTo.action(1.0f, unionPoint(359.0f, 538.0f));
				_t_particle_point = unionPoint(359.0f, 538.0f);
				_hook_pupil_left = CCMoveTo.action(1.0f, unionPoint(535.0f, 332.f));				
				_hook_pupil_right = CCMoveTo.action(1.0f, unionPoint(670.0f, 362.f));				
			}
			break;

		case 3:
			{
				_moveBy = CCMoveTo.action(1.0f, unionPoint(614.0f, 538.0f));
				_t_particle_point = unionPoint(614.0f, 538.0f);

				_hook_pupil_left = CCMoveTo.action(1.0f, unionPoint(567.0f, 332.f));				
				_hook_pupil_right = CCMoveTo.action(1.0f, unionPoint(675.0f, 370.f));				
			}
			break;

		case 4:
			{
				_moveBy = CCMoveTo.action(1.0f, unionPoint(902.0f, 633.0f));
				_t_particle_point = unionPoint(902.0f, 633.0f);
				_hook_pupil_left = CCMoveTo.action(1.0f, unionPoint(579.0f, 326.f));				
				_hook_pupil_right = CCMoveTo.action(1.0f, unionPoint(700.0f, 381.f));				
				
			}
			break;

		case 5:
			{
				_moveBy = CCMoveTo.action(1.0f, unionPoint(93.0f, 465.0f));
				_t_particle_point = unionPoint(93.0f, 465.0f);
				_hook_pupil_left = CCMoveTo.action(1.0f, unionPoint(536.0f, 323.f));				
				_hook_pupil_right = CCMoveTo.action(1.0f, unionPoint(668.0f, 356.f));				
			}
			break;

		case 6:
			{
				_moveBy = CCMoveTo.action(1.0f, unionPoint(902.0f, 387.0f));
				_t_particle_point = unionPoint(902.0f, 387.0f);
				
				_hook_pupil_left = CCMoveTo.action(1.0f, unionPoint(583.0f, 319.f));				
				_hook_pupil_right = CCMoveTo.action(1.0f, unionPoint(707.0f, 370.f));				
				
			}
			break;

		case 7:
			{
				_moveBy = CCMoveTo.action(1.0f, unionPoint(93.0f, 131.0f));
				_t_particle_point = unionPoint(93.0f, 131.0f);
				_hook_pupil_left = CCMoveTo.action(1.0f, unionPoint(540.0f, 308.f));				
				_hook_pupil_right = CCMoveTo.action(1.0f, unionPoint(670.0f, 346.f));				
			}
			break;

		case 8:
			{
				_moveBy = CCMoveTo.action(1.0f, unionPoint(394.0f, 141.0f));
				_t_particle_point = unionPoint(394.0f, 141.0f);
				_hook_pupil_left = CCMoveTo.action(1.0f, unionPoint(546.0f, 305.f));				
				_hook_pupil_right = CCMoveTo.action(1.0f, unionPoint(671.0f, 340.f));				
				
			}
			break;

		case 9:
			{
				_moveBy = CCMoveTo.action(1.0f, unionPoint(636.0f, 141.0f));
				_t_particle_point = unionPoint(636.0f, 141.0f);
				_hook_pupil_left = CCMoveTo.action(1.0f, unionPoint(571.0f, 303.f));				
				_hook_pupil_right = CCMoveTo.action(1.0f, unionPoint(682.0f, 338.f));				
				
			}
			break;

		case 10:
			{
				_moveBy = CCMoveTo.action(1.0f, unionPoint(902.0f, 141.0f));
				_t_particle_point = unionPoint(902.0f, 141.0f);
				_hook_pupil_left = CCMoveTo.action(1.0f, unionPoint(580.0f, 308.f));				
				_hook_pupil_right = CCMoveTo.action(1.0f, unionPoint(697.0f, 352.f));				
				
			}
			break;
		default:
			{
				_moveBy = CCMoveTo.action(1.0f, unionPoint(234.0f, 302.0f));
				_t_particle_point = unionPoint(234.0f, 302.0f);
				_hook_pupil_left = CCMoveTo.action(1.0f, unionPoint(538.0f, 315.0f));				
				_hook_pupil_right = CCMoveTo.action(1.0f, unionPoint(667.0f, 351.0f));				
				
			}
			break;
			
		}

		
		// Starts the particle action before the move, so it uses the _t_particle_point just set.
		runAction(CCCallFunc.action(this, "tinkerBellPressedParticleAction2"));

		// Ease-out rate 3 makes the 1-second move slow down near its target; moveActionEnd fires
		// after it, then a 1-second pause.
		CCEaseOut ease = CCEaseOut.action_2(_moveBy, 3.0f);
		CCSequence action1 = CCSequence.actions(ease, CCCallFunc.action(this, "moveActionEnd"),CCDelayTime.action_2(1.0f));
		_tinkerbellBodySprite.runAction(action1);
		

		{
			CCSequence pupilaction1 = CCSequence.actions(_hook_pupil_left, CCDelayTime.action_2(1.0f));
			_hookeye_left_pupil.runAction(pupilaction1);
			
		}

		{
			CCSequence pupilaction1 = CCSequence.actions(_hook_pupil_right, CCDelayTime.action_2(1.0f));
			_hookeye_right_pupil.runAction(pupilaction1);			
		}

	}
	
	/**
	 * Builds the animated sprite and its pulsing glow, then gives each a dynamic body joined at
	 * the same point so the glow travels with the sprite under physics.
	 */
	public void	addTinkerBell() {

		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_17/SCENE_17_T_ANI.plist");

		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		// Frame names are zero-padded to four digits, so j=1..6 gives SCENE_17_T_0001.png through
		// SCENE_17_T_0006.png; all must exist in the plist loaded above.
		for (int j = 1; j <= 6; j++) {			
			CCSpriteFrameCache.sharedSpriteFrameCache();
			CCSpriteFrame frame = CCSpriteFrameCache.spriteFrameByName(String.format(
					"SCENE_17_T_%04d.png", j));
			aniFrames.add(frame);
		}

		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);

		_tinkerbellBodySprite = UtillCocos.getSpriteFromFile("SCENE_17_T_0001.png", true);		
		_tinkerbellBodySprite.setPosition(unionPoint(364.0f, 378.0f));
		_tinkerbellBodySprite.setScale(unionScale());
		
		addChild(_tinkerbellBodySprite, kTag_tinkerbellBody);
		// 0.3 seconds spans six frames at 0.05 seconds each.
		CCAnimate ani = CCAnimate.action(0.3f, animation, false);
		_tinkerbellBodySprite.runAction(CCRepeatForever.action(ani));

		_tinkerlight = UtillCocos.getSpriteFromFile("SCENE_17/SCENE_17_T_light.png");				
		_tinkerlight.setPosition(unionPoint(364.0f, 378.0f));
		_tinkerlight.setScale(unionScale());
		_spritePos = _spritePosOld = _tinkerlight.getPosition();
		addChild(_tinkerlight, kTag_tinkerbellLight);

		// The glow fades to 250 and back to 0, for a one-second pulse that repeats forever.
		CCFadeTo opacity =CCFadeTo.action(0.5f, 250);
		CCFadeTo opacity_back =CCFadeTo.action(0.5f, 0);
		CCSequence seq = CCSequence.actions(opacity, opacity_back);
		_tinkerlight.runAction(CCRepeatForever.action(seq));

	
		/******************************************
		 *  TINKER BELL AND LIGHT PHYSICS  
		 ****************************************/
		BodyDef bd2 = new BodyDef();		
		// fixedRotation keeps both bodies upright, so the setRotation calls in tick always get
		// angle 0 for them.
		bd2.fixedRotation = true;
		bd2.type = BodyDef.BodyType.DynamicBody;
		
		PolygonShape box = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();
				
		// setAsBox takes half extents, so the box is 28 by 20 before ptmX/ptmY conversion.
		box.setAsBox(ptmX(14.0f), ptmY(10.0f));			
		fixtureDef.shape = box;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;
		bd2.position.set(ptmX(364.0f), ptmY(378.0f));			
		_b2tinkerbody = world.createBody(bd2);
		// Sprites are stored as user data so tick can find and move them; the body's fixture comes
		// from the shared fixtureDef, whose shape is then swapped for the circle.
		_b2tinkerbody.setUserData(_tinkerbellBodySprite);
		_b2tinkerbody.createFixture(fixtureDef);

		CircleShape lightshape = new CircleShape();		
		lightshape.setRadius(ptmR(150.0f));		
		fixtureDef.shape = lightshape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;
		// bd2 is reused, so the glow body gets the same dynamic, fixed-rotation settings and start
		// point as the first body.
		bd2.position.set(ptmX(364.0f), ptmY(378.0f));			
		_b2lightbody = world.createBody(bd2);
		_b2lightbody.setUserData(_tinkerlight);
		_b2lightbody.createFixture(fixtureDef);

		RevoluteJointDef jd = new RevoluteJointDef();
		// The revolute joint pins the two bodies at their shared centre, so dragging either one
		// drags both.
		jd.initialize(_b2tinkerbody, _b2lightbody, new Vector2(ptmX(364.0f), ptmY(378.0f)));
		world.createJoint(jd);

	}

	
	
	
	/**
	 * Restores the plain face. removeChild with cleanup true also stops any action still on the
	 * mouth sprite.
	 */
	public void hookPressedIsDone()
	{
		removeChild(_hookface, true);		
		_hookface = UtillCocos.getSpriteFromFile("SCENE_17/SCENE_17_H_face.png");				
		addChild(unionSprite(_hookface, 627.0f, 360.0f), kTag_Hook_Face);		
		
	}
	
	/**
	 * Swaps in the open-mouth face and, after 1 second, calls hookPressedIsDone by name to swap it
	 * back. The action runs on the new sprite, so the restore is removed along with it.
	 */
	public void hookPressed()
	{
		removeChild(_hookface, true);		
		_hookface = UtillCocos.getSpriteFromFile("SCENE_17/SCENE_17_H_face_mouse.png");				
		addChild(unionSprite(_hookface, 627.0f, 360.0f), kTag_Hook_Face);		

		CCDelayTime delay = CCDelayTime.action_2(1.0f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "hookPressedIsDone"));
		
		_hookface.runAction(action);	
	}
	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent e)
	{
		// While the menu is open or recording is on, the touch is consumed and ignored; the moved
		// and ended handlers keep the same guard.
		if(AppDelegate._bMenuSelected == true)
			return true;
		if(AppDelegate._isRecording == true)
			return true;
		
		// convertToGL turns the Android view point, whose origin is top-left, into cocos2d GL
		// coordinates with a bottom-left origin.
		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));
		AppDelegate.hideTabBar();
		_BeginTouchPt = touch;
			
		{
			Vector2 worldLoc = new Vector2(ptm(_BeginTouchPt.x), ptm(_BeginTouchPt.y));		
			Iterator<Body> it = world.getBodies();
			
			for (; it.hasNext();) {						
				Body b = (Body) it.next();
				b.getUserData();				
				// Only dynamic bodies can be grabbed. The break leaves the fixture loop but not
				// the body loop, so every dynamic body under the finger gets its own joint. A
				// touch on the sprite's box also falls inside the glow's 150-radius circle, which
				// gives two joints.
				if (b.getType() == BodyDef.BodyType.DynamicBody)
				{					
					ArrayList<Fixture> arrFixture = b.getFixtureList();
					for(int i=0 ; i<arrFixture.size() ;i++)
					{
						Fixture f =  arrFixture.get(i);
						if (f.testPoint(worldLoc)) {					
							MouseJointDef md = new MouseJointDef();
							md.bodyA = holdJoint;
							md.bodyB = b;
							md.target.set(worldLoc);
							// Scaling maxForce by mass gives every grabbed body the same pull per
							// unit mass.
							md.maxForce = 16000.0f * b.getMass();					
							MouseJoint m_touchJoint = (MouseJoint)world.createJoint(md);
							CCTouchJoint tj = CCTouchJoint.touch_withMouseJoint(touch, m_touchJoint);					
							touchJointList.add(tj);
							b.setAwake(true);
							// Restarting the counter lets tick fire the particle action on the
							// next 50 glow ticks.
							_TinkerBelParticleTimeCnt = 0;
							break;
						}
					}
				}
			}		
			
		}
		
		
		// The nose press only plays speech; the face swap and beard wiggle happen on release.
		if(UtillCocos.isTouchInside(_hooknose, touch))
		{			

			playSpeaking("s17_d_01");
		}	
				
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent e)
	{
		if(AppDelegate._bMenuSelected == true)
			return true;
		if(AppDelegate._isRecording == true)
			return true;
		
		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));
		

			// Every active joint is retargeted to the one current finger point, so all grabbed
			// bodies follow the same finger.
			for(int i=0 ; i < touchJointList.size() ; i++)
			{
				CCTouchJoint tj = (CCTouchJoint)touchJointList.get(i);			
				
				Vector2 worldLocation = new Vector2(ptm(touch.x), ptm(touch.y));
				tj.getMouseJoint().setTarget(worldLocation);
					
			}
			
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if(AppDelegate._bMenuSelected == true)
			return true;
		if(AppDelegate._isRecording == true)
			return true;
		
		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		// Joints are collected and removed after the loop, so the indexed loop never skips entries
		// by shrinking the list as it runs.
		final ArrayList<CCTouchJoint> discardedItems = new ArrayList<CCTouchJoint>();

		
		for(int i=0 ; i < touchJointList.size() ; i++)
		{
			CCTouchJoint tj = (CCTouchJoint)touchJointList.get(i);	
			discardedItems.add(tj);

			tj.destroyTouchJoint();					
			
			
			 // Runs once per destroyed joint, so a grab that made two joints plays the effect
			 // twice.
			 AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_07.mp3");			
			
		}
		
		touchJointList.removeAll(discardedItems);
		
		
		if(UtillCocos.isTouchInside(_hooknose, touch))
		{			
			hookPressed();
			
			CCRotateTo act = CCRotateTo.action(0.2f, 20.0f);
			CCRotateTo act_back = CCRotateTo.action(0.2f, 0);
			// beard1 goes to 20 and back twice, then holds at 0 for one more 0.2 seconds, about 1
			// second in total; beard2 below goes to -20 and back twice.
			CCSequence seq = CCSequence.actions(act, act_back, act.copy(), act_back, act_back.copy());
			_hookbeard1.runAction(seq);
			
			CCRotateTo act2 = CCRotateTo.action(0.2f, -20.0f);
			CCRotateTo act_back2 = CCRotateTo.action(0.2f, 0);
			CCSequence seq2 = CCSequence.actions(act2, act_back2, act2.copy(), act_back2.copy());
			_hookbeard2.runAction(seq2);
			
		}					
		
		return true;
	}
	
	/**
	 * Adds the same offset to both pupils so they always move together. type is not read.
	 */
	public void panForTranslation(CGPoint translation,int type)
	{
		CGPoint newPos = CGPoint.ccpAdd(_hookeye_left_pupil.getPosition(), translation);
		_hookeye_left_pupil.setPosition(newPos);
		
		CGPoint newPos2 = CGPoint.ccpAdd(_hookeye_right_pupil.getPosition(), translation);
		_hookeye_right_pupil.setPosition(newPos2);
	}
	
	/**
	 * Returns the direction from start to end in degrees, with 0 along +x and counter-clockwise
	 * positive. For example, start (0,0) and end (1,1) give 45.
	 */
	public double get(CGPoint start,CGPoint end)
	{
		double dy=end.y-start.y;
		double dx=end.x-start.x;
		// radians to degrees
		return Math.atan2(dy, dx)*57.29579143313326;
	} 
	
	/**
	 * Returns the point radious away from originalpos along angle; for example, radius 20 and
	 * angle 0 give (originalpos.x+20, originalpos.y). type is not read.
	 */
	public CGPoint getBoundaryPos(CGPoint originalpos, double radious, double angle, int type)
	{	
		CGPoint extent = CGPoint.zero();
			
		extent.x = (float) (originalpos.x+Math.cos(angle)*radious);
		extent.y = (float) (originalpos.y+Math.sin(angle)*radious);
		
		return extent;
	}
	
	/**
	 * Moves the pupils after the glow's latest motion. Starting from the left pupil's current
	 * point, it steps each axis by at most |cos| or |sin| of the motion angle, choosing the sign
	 * from the glow's side and the sign of the cosine or sine. It then clamps the result into a
	 * box around the rest point whose half-widths are |cos|·20 and |sin|·20, and shifts both
	 * pupils by the same amount.
	 */
	public void movePupil()
	{
		CGPoint movePos = CGPoint.zero();
		CGPoint Location = CGPoint.zero();
		CGPoint extent = CGPoint.zero();
		CGPoint originalpos = unionPoint(568.0f, 321.0f);
		CGPoint extentMax = CGPoint.zero();
		CGPoint extentMin = CGPoint.zero();
		CGPoint translation = CGPoint.zero ();
		double radious = 20;
		// Needs both glow positions set, so this runs only from tick after _spritePos is updated.
		double angle = Math.toRadians(get(_spritePosOld,_spritePos));
		
		// movePos is destination points
		if(_spritePos.x-_left_pupil_current.x <0)
		{
			if(Math.cos(angle)<0)
			{			
				movePos.x  = (float) (_left_pupil_current.x +Math.cos(angle));
			}
			else
			{			
				movePos.x  = (float) (_left_pupil_current.x -Math.cos(angle));
			}
		}	

		else
		{
			if(Math.cos(angle)<0)
			{
				movePos.x = (float) (_left_pupil_current.x -Math.cos(angle));
			} 
			else{
				movePos.x = (float) (_left_pupil_current.x +Math.cos(angle));
			}
		}

		if(_spritePos.y-_left_pupil_current.y <0)
		{
			if(Math.sin(angle)<0)
			{
				movePos.y  = (float) (_left_pupil_current.y +Math.sin(angle));						
			}
			else
			{
				movePos.y  = (float) (_left_pupil_current.y -Math.sin(angle));
			}
		}
		else
		{
			if(Math.sin(angle)<0)
			{
				movePos.y = (float) (_left_pupil_current.y -Math.sin(angle));
				
			}
			else
			{
				movePos.y = (float) (_left_pupil_current.y +Math.sin(angle));
			}
		}
		// Max and Min extents of ellipse
		
		extentMax.x = (float) (originalpos.x+Math.abs(Math.cos(angle)*radious));
		extentMax.y = (float) (originalpos.y+Math.abs(Math.sin(angle)*radious));
		
		extentMin.x = (float) (originalpos.x-Math.abs(Math.cos(angle)*radious));
		extentMin.y = (float) (originalpos.y-Math.abs(Math.sin(angle)*radious));
		
		// Condition for determining final destination of pupil 
		
		if(extentMax.x>=movePos.x && extentMin.x<=movePos.x )
		{
			Location.x = movePos.x;
		}
		else if(extentMax.x < movePos.x)
		{
			Location.x = extentMax.x;
		}
		else{
			Location.x = extentMin.x;
		}
		
		if(extentMax.y>=movePos.y && extentMin.y<=movePos.y )
		{
			Location.y = movePos.y;
		}
		else if (extentMax.y < movePos.y)
		{
			Location.y = extentMax.y;
		}
		else{
			Location.y = extentMin.y;
		}
		
		// Changing position of eye pupil
		
		CGPoint oldLocation = _left_pupil_current;
		// Taking the delta from the left pupil's point and applying it to both keeps the right
		// pupil at a fixed offset from the left.
		translation = CGPoint.ccpSub(Location, oldLocation);
		panForTranslation(translation, 1);
		// Read back from the sprite so the next call starts from where the pupil actually is.
		_left_pupil_current = _hookeye_left_pupil.getPosition();
		
		return ;
	}
	
	@Override
	public void tick(float dt)
	{		
					
     	// Eight velocity iterations with one position iteration per step.
     	int velocityIterations = 8;
     	int positionIterations = 1;
     
     	world.step(dt, velocityIterations, positionIterations);
    		
     	for (Iterator<Body> it = world.getBodies(); it.hasNext();) {
     		Body b = it.next();
     		
     		Object userData = b.getUserData();    		
     		
     		
     		if (userData != null && userData instanceof CCSprite) {
     			// This runs for every sprite body, but _spritePos changes only in the glow branch,
     			// so _spritePosOld ends up holding the glow's position from the previous tick.
     			_spritePosOld=_spritePos;
     			CCSprite sprite = (CCSprite) userData;
     			// Body positions are multiplied by 32 to get sprite points.
     			sprite.setPosition(b.getPosition().x * 32.0f, b.getPosition().y * 32.0f);
     			// Negated because Box2D angles grow counter-clockwise while cocos2d rotation grows
     			// clockwise.
     			sprite.setRotation(-1 * ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle())); 			
     					
     			
     			if(_b2lightbody == b)
     			{     				
     				_spritePos = sprite.getPosition();
     				movePupil();
     				// Post-increment: after ccTouchesBegan sets the counter to 0, the action fires
     				// on counter values 0..49, which is 50 glow ticks, and then stops until the
     				// next grab.
     				if(_TinkerBelParticleTimeCnt++ < 50)
     				       runAction(CCCallFuncND.action(this, "tinkerBellPressedParticleAction3", sprite)); 
     			}
     						
     		}
     	}
		
	}
	
	
	/**
	 * Builds a world with zero gravity, so bodies move only when dragged or pushed. The ground
	 * body doubles as the fixed anchor (bodyA) for every mouse joint.
	 */
	public void initWorld()
	{
		CGSize screenSize = CCDirector.sharedDirector().winSize();  
		Vector2 gravity = new Vector2(0.0f, 0.0f);
		boolean doSleep = true;
		world = new World(gravity,doSleep);
		// Continuous physics stops fast-dragged bodies from passing through the thin edge walls.
		world.setContinuousPhysics(true);
		
		// Define Ground for screen
		
		// Create Ground body
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.position.set(0.0f, 0.0f); // bottom-left corner
		
		// Create Ground polygon shape * define four sides of ground
		// body used to define shapes
		
		PolygonShape groundBox = new PolygonShape(); // reuse
		// This box is never used as a fixture; the shape is reused and each setAsEdge below
		// replaces it.
		groundBox.setAsBox(ptmX(10.0f), ptmY(10.0f)); // half extents
		
		// Create Ground Body from world
		Body groundBody = world.createBody(groundBodyDef);		
		
		holdJoint = groundBody;
		// Create ground edges and add them to ground body as
		// fixtures
		                                                                                                             
		groundBox.setAsEdge(new Vector2(ptm(-75.0f), ptm(-75.0f)), new Vector2(ptm(screenSize.width + 75) , ptm(-75.0f))); // bottom
		// The four edges sit 75 points outside the window on every side. On a 1024 by 768 window,
		// for example, they span x from -75 to 1099 and y from -75 to 843, so bodies can drift
		// partly off screen before they stop.
		groundBody.createFixture(groundBox, 0.0f);
		groundBox.setAsEdge(new Vector2(ptm(-75.0f), ptm(screenSize.height + 75.0f)), new Vector2(ptm(screenSize.width + 75.0f), ptm(screenSize.height + 75.0f))); // top
		groundBody.createFixture(groundBox, 0.0f);
		groundBox.setAsEdge(new Vector2(ptm(-75.0f), ptm(screenSize.height + 75.0f)), new Vector2(ptm(-75.0f), ptm(-75.0f))); // left
		groundBody.createFixture(groundBox, 0.0f);
		groundBox.setAsEdge(new Vector2(ptm(screenSize.width + 75.0f), ptm(screenSize.height + 75.0f)),
				new Vector2(ptm(screenSize.width + 75.0f), ptm(-75.0f))); // right
		groundBody.createFixture(groundBox, 0.0f);
		
	}
	

	
	/**
	 * Called by name from the constructor's delayed sequence; it plays the sentence once, then
	 * calls playNaration_1 by name every second.
	 */
	public void SoundPlay()
	{
		playSentence();
	
		this.schedule("playNaration_1",1.0f);
		
	}
	
	
}
