/*
 * Builds an interactive Box2D scene. It holds backdrop sprites, a jointed Peter Pan figure that
 * can be dragged, a Tinker Bell body with a pulsing light, a key pinned so it can only swing,
 * three characters that animate when tapped, drifting clouds and a parallax strip of mountains and
 * waves. Every physics body carries its sprite as user data, and tick steps the world and copies
 * each body's position (times 32) and negated angle onto that sprite, so sprite positions set at
 * creation are replaced once the bodies move. Touch-began attaches mouse joints to touched dynamic
 * bodies and touch-moved drags them. Touch-ended releases them, spins the key, slides the parallax
 * and starts character animations. The world must already exist before the constructor builds any
 * body.
 */
package com.braratec.itsmepeterpan.scenes;

import android.graphics.Bitmap;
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

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCParallaxNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class Scene_24 extends Box2dScene {

	private CCSprite _sky;
	
	private CCSprite _ship;
	private CCSprite _wendy_ani;
	private CCSprite _john_ani;
	private CCSprite _michael_ani;
	
	private CCSprite _petercap;
	private CCSprite _peterhead;
	private CCSprite _peterbody;
	private CCSprite _peterleg1;
	private CCSprite _peterleg2;
	
	/**
	 * One-shot animations built by the add methods and run again on every accepted tap in
	 * ccTouchesEnded; the same instance is used for each replay.
	 */
	private CCAnimate _wendyAnimate;
	private CCAnimate _johnAnimate;
	private CCAnimate _michaelAnimate;
	
	/**
	 * Set while a character's tap sequence runs so further taps don't restart it; cleared by
	 * EndWendy, EndJohn and EndMichael at the end of that sequence.
	 */
	private boolean _IsTouchWendyAni;
	private boolean _IsTouchJohnAni;
	private boolean _IsTouchMichaelAni;
	
	private CCSprite _cloud1;
	private CCSprite _cloud2;
	
	private CCSprite _sea;
	private CCSprite _mt2;
	private CCSprite _mt1;
	private CCSprite _wave;
	
	private CCNode _peternode;
	private CCParallaxNode _voidNode ;
	
	private CCSprite _tinkerbellBodySprite;
	private CCSprite _tinkerlight;
	/**
	 * Tinker Bell's box body and light circle body, held together by a revolute joint; grabbing
	 * the light body restarts the particle countdown in tick.
	 */
	private Body _b2tinkerbody;
	private Body _b2lightbody;
	
	private CCSprite _key;	
	/**
	 * Dynamic body pinned to a static anchor so it can only swing about one point; ccTouchesEnded
	 * spins it with an angular impulse.
	 */
	private Body _keybody;

	private boolean _isTinkerbelTouch;
	private CGPoint _t_particle_point;
	
	private final int TOUCH_SPEED_ACCEL = 2;
	
	/**
	 * Start and end of the latest touch in GL coordinates; their horizontal difference drives both
	 * the key's spin and the parallax slide.
	 */
	private CGPoint _BeginTouchPt;
	private CGPoint _EndTouchPt;
	private boolean _moveingBack;
	
	/**
	 * These values are passed as the z-order argument of addChild, so they also set drawing order:
	 * the sky at 0 is drawn behind everything, the key at 13 in front of the scene sprites, and
	 * the menu layer above all at 400.
	 */
	private final int  kTag_Sky			= 0;
	private final int  kTag_Cloud		= 1;
	private final int  kTag_voidNode	= 2;
	private final int  kTag_Mt1			= 3;
	private final int  kTag_Mt2			= 4;
    private final int  kTag_Wave		= 5;
    private final int  kTag_Ship		= 6;
    
    private final int  kTag_Wendy		= 7;
    private final int  kTag_John		= 8;
    private final int  kTag_Michael		= 9;
    private final int  kTag_PeterPannode= 10;
    private final int  kTag_tinkerbellLight= 11;
    private final int  kTag_tinkerbellBody= 12;
    private final int  kTag_Key=13;
	
	public Scene_24(){
		super();
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);	
		// Starts far above the 50-tick limit in tick, so no Tinker Bell particles are emitted
		// until a touch on the light body resets it to 0.
		_TinkerBelParticleTimeCnt = 99999;
		
		// Narration starts 4 seconds after the layer begins running actions, through SoundPlay.
		CCSequence soundplayAction = CCSequence.actions(
				CCDelayTime.action_2(4),
				CCCallFunc.action(this, "SoundPlay"));
		this.runAction(soundplayAction);
		
		schedule("checkConfig",1);
		_sky = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_sky.png");
		this.addChild(unionSprite(_sky, 512, 568), kTag_Sky);
		
		_ship = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_ship.png");
		this.addChild(unionSprite(_ship, 512, 228), kTag_Ship);

		// Drawing order comes from the kTag z values, not from this call order; the two clouds
		// share z 1, so cloud2, added later, is drawn over cloud1.
		createBackgroundParallax();
		createCloud1();
		createCloud2();
		makePeterPan();
		addTinkerBell();
		makeKey();
		// The ipad1 frame sets are used here; addJohn, addWendy and addMichael build the same
		// sprites with the same tags from larger frame sets.
		addJohn_ipad1();
		addWendy_ipad1();
		addMichael_ipad1();
		
		
		this.addChild(MenuLayer.getManuLayer(), 400);
	}

	/**
	 * Each call constructs a new layer, so all sprites, bodies and joints are built again inside a
	 * fresh scene.
	 */
	public static CCScene getScene(){
		CCScene s = CCScene.node_2();
		CCLayer layer = new Scene_24();
		s.addChild(layer);
		return s;
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// Marks the app ready only once the entering transition has finished, not when the layer
		// is built.
		AppDelegate._bReadyState = true;
	}
	
	public void makePeterPan() {
		
		_peternode = CCNode.node();
		_peternode.setPosition(unionPoint(0,0));
		addChild(_peternode, kTag_PeterPannode);
		
		// If the face image loads, it replaces the drawn head after being resized to 240 by 240;
		// both branches give the head the same position, tilt and scale.
		Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
		if (tmpImage == null) {
			_peterhead = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_P_head.png");
			_peterhead.setPosition(unionPointMove(566, 467, 1, kTag_PeterPannode));
			_peterhead.setRotation(-21.5f);
			
			_peterhead.setScale( unionScale());
		}
		else {
			_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, 240, 240));
			_peterhead.setPosition(unionPointMove(566, 467, 1, kTag_PeterPannode));
			_peterhead.setRotation(-21.5f);
			_peterhead.setScale( unionScale());
		}
		
		_petercap = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_P_cap.png");
		_petercap.setPosition(unionPointMove(558, 506, 1, kTag_PeterPannode+6));
		_petercap.setScale( unionScale() );
		
		_peterbody = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_P_body.png");
		_peterbody.setPosition(unionPoint(608, 387));
		_peterbody.setScale( unionScale());
		
		_peterleg1 = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_P_leg1.png");
		_peterleg1.setPosition(unionPoint(597, 226));
		_peterleg1.setScale( unionScale());
		
		_peterleg2 = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_P_leg2.png");
		_peterleg2.setPosition(unionPoint(628, 273));
		_peterleg2.setScale( unionScale());
		
		// 0.3752 radians is about 21.5 degrees, and tick negates the angle when converting to
		// degrees, which matches the -21.5 tilt given to the head sprite; fixedRotation keeps that
		// tilt while the head moves.
		BodyDef bd = new BodyDef();
		bd.fixedRotation = true;
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.angle = 0.3752f;
		bd.position.set(ptmX(566),ptmY(467));
		
		this._peternode.addChild(this._peterhead,5);
		
		PolygonShape box = new PolygonShape();
		
		FixtureDef fixtureDef = new FixtureDef();
        CircleShape headShape = new CircleShape();
        // The head collides as a circle of radius 120, whatever the outline of its sprite.
        headShape.setRadius(ptmR(120));
        
        
	    fixtureDef.shape = headShape;	
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.3f;
		Body head = world.createBody(bd);
		head.setUserData(this._peterhead);
		head.createFixture(fixtureDef);
		
		// Unlike the head, the torso may rotate, so the whole figure swings around it through the
		// joints below.
		BodyDef bd1 = new BodyDef();
		bd1.fixedRotation = false;
		bd1.type = BodyDef.BodyType.DynamicBody;
		box.setAsBox(ptmX(80), ptmY(60));
		fixtureDef.shape = box;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;
		bd1.position.set(ptmX(608),ptmY(387));
		Body b2peterbody = world.createBody(bd1);
		b2peterbody.setUserData(this._peterbody);
		b2peterbody.createFixture(fixtureDef);
		this._peternode.addChild(this._peterbody,4);
		
		// Both legs reuse bd2, box and fixtureDef; Box2D copies the definition and the shape when
		// the body and the fixture are created, so changing them afterwards affects only the next
		// leg.
		BodyDef bd2 = new BodyDef();
		bd2.type = BodyDef.BodyType.DynamicBody;
		
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;
		
		this._peternode.addChild(this._peterleg1,2);
		box.setAsBox(ptmX(10), ptmY(60));
		fixtureDef.shape = box;
		bd2.position.set(ptmX(597),ptmY(226));
		Body upperLegL = world.createBody(bd2);
		upperLegL.setUserData(this._peterleg1);
		upperLegL.createFixture(fixtureDef);
		
		this._peternode.addChild(this._peterleg2,2);
		box.setAsBox(ptmX(10), ptmY(60));
		fixtureDef.shape = box;
		bd2.position.set(ptmX(628),ptmY(273));
		Body upperLegR = world.createBody(bd2);
		upperLegR.setUserData(this._peterleg2);
		upperLegR.createFixture(fixtureDef);
		
		
		// 0.17453289 rad is 10 degrees, so the head can turn at most 10 degrees either way
		// relative to the torso.
		RevoluteJointDef jd = new RevoluteJointDef();
		jd.enableLimit = true;
		jd.lowerAngle = -0.17453289f;
		jd.upperAngle = 0.17453289f;
		// The neck pin sits 20 units below the head's centre (447 against 467).
		jd.initialize(b2peterbody, head, new Vector2(ptmX(566),ptmY(447))); 
		world.createJoint(jd);
		
		
		
		// initialize recomputes the bodies, the anchor and the reference angle on the reused
		// definition; each leg may turn from -10 to +20 degrees, since 0.34906578 rad is 20
		// degrees.
		jd.lowerAngle = -0.17453289f;	
		jd.upperAngle = 0.34906578f;
		// The pins lie at the top of each leg: 256 is 30 above the left leg's centre at 226, and
		// 313 is 40 above the right leg's centre at 273.
		jd.initialize(b2peterbody, upperLegL, new Vector2(ptmX(597),ptmY(256)));
		world.createJoint(jd);
		
		jd.lowerAngle = -0.17453289f;	
		jd.upperAngle = 0.34906578f;
		jd.initialize(b2peterbody, upperLegR, new Vector2(ptmX(628),ptmY(313)));
		world.createJoint(jd);
	
		// The cap is a thin box with fixed rotation, hung from a pin 17 units below its centre
		// (489 against 506); its joint has no limit, so the zero angles set below have no effect.
		BodyDef bd_cap = new BodyDef();
		bd_cap.type = BodyDef.BodyType.DynamicBody;
		
		PolygonShape box_cap = new PolygonShape();
		FixtureDef fixtureDef_cap = new FixtureDef();
		this._peternode.addChild(this._petercap,6);
		
		box_cap.setAsBox(ptmX(50), ptmY(5));
		fixtureDef_cap.shape = box_cap;	
		bd_cap.fixedRotation = true;
		bd_cap.position.set(ptmX(558),ptmY(506));
		Body capbody_cap = world.createBody(bd_cap);
		capbody_cap.setUserData(this._petercap);
		capbody_cap.createFixture(fixtureDef_cap);
		
		
		RevoluteJointDef jd_cap = new RevoluteJointDef();
		jd_cap.enableLimit = false;
		jd_cap.lowerAngle = 0;
		jd_cap.upperAngle = 0;
		
		jd_cap.initialize(head, capbody_cap, new Vector2(ptmX(558),ptmY(489)));
		world.createJoint(jd_cap);
	}
	
	public void addJohn_ipad1(){
		// Frames are loaded into the shared cache and then fetched by name; 12 frames at 0.09 s
		// give a 1.08 s one-shot animation.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_24/SCENE_24_J_ANI_ipad1.plist");

		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();

		for (int idx = 1; idx <= 12; idx++)
		{
			CCSpriteFrameCache.sharedSpriteFrameCache();
			CCSpriteFrame frame = CCSpriteFrameCache.spriteFrameByName(String.format("SCENE_24_J%04d.png", idx));
			aniFrames.add(frame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.09f, aniFrames);
		CCAnimate animate = CCAnimate.action(animation, false); // One Time
		
		_johnAnimate = animate;
		// The sprite starts on the first frame and stays still until a tap runs the animation.
		_john_ani = UtillCocos.getSpriteFromFile("SCENE_24_J0001.png", true);
		this.addChild(unionSprite(_john_ani, 820, 227), kTag_John);
	}
	
	public void addWendy_ipad1(){
		// 9 frames at 0.1 s give a 0.9 s animation.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_24/SCENE_24_W_ANI_ipad1.plist");
		
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		for (int idx = 1; idx <= 9; idx++)
		{
			CCSpriteFrameCache.sharedSpriteFrameCache();
			CCSpriteFrame frame = CCSpriteFrameCache.spriteFrameByName(String.format("SCENE_24_W%04d.png", idx));
			aniFrames.add(frame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.1f, aniFrames);
		CCAnimate animate = CCAnimate.action(animation, false); // One Time
		
		_wendyAnimate = animate;
		_wendy_ani = UtillCocos.getSpriteFromFile("SCENE_24_W0001.png", true);
		this.addChild(unionSprite(_wendy_ani, 333, 231), kTag_Wendy);
	}
	
	public void addMichael_ipad1(){
		// 11 frames at 0.07 s give a 0.77 s animation.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_24/SCENE_24_M_ANI_ipad1.plist");

		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();

		for (int idx = 1; idx <= 11; idx++)
		{
			CCSpriteFrameCache.sharedSpriteFrameCache();
			CCSpriteFrame frame = CCSpriteFrameCache.spriteFrameByName(String.format("SCENE_24_M%04d.png", idx));
			aniFrames.add(frame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.07f, aniFrames);
		CCAnimate animate = CCAnimate.action(animation, false); // One Time
		
		_michaelAnimate = animate;
		_michael_ani = UtillCocos.getSpriteFromFile("SCENE_24_M0001.png", true);
		this.addChild(unionSprite(_michael_ani, 154, 199), kTag_Michael);
	}
	
	public void addJohn(){
		// Same as addJohn_ipad1 but with the larger sheet: 16 frames at 0.07 s, 1.12 s in all.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_24/SCENE_24_J_ANI.plist");

		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();

		for (int idx = 1; idx <= 16; idx++)
		{
			CCSpriteFrameCache.sharedSpriteFrameCache();
			CCSpriteFrame frame = CCSpriteFrameCache.spriteFrameByName(String.format("SCENE_24_J%04d.png", idx));
			aniFrames.add(frame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.07f, aniFrames);
		CCAnimate animate = CCAnimate.action(animation, false); // One Time
		
		_johnAnimate = animate;
		_john_ani = UtillCocos.getSpriteFromFile("SCENE_24_J0001.png", true);
		this.addChild(unionSprite(_john_ani, 820, 227), kTag_John);
	}
	
	public void addWendy(){
		// Larger sheet: 12 frames at 0.05 s, 0.6 s in all.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_24/SCENE_24_W_ANI.plist");

		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();

		for (int idx = 1; idx <= 12; idx++)
		{
			CCSpriteFrameCache.sharedSpriteFrameCache();
			CCSpriteFrame frame = CCSpriteFrameCache.spriteFrameByName(String.format("SCENE_24_W%04d.png", idx));
			aniFrames.add(frame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		CCAnimate animate = CCAnimate.action(animation, false); // One Time
		
		_wendyAnimate = animate;
		_wendy_ani = UtillCocos.getSpriteFromFile("SCENE_24_W0001.png", true);
		this.addChild(unionSprite(_wendy_ani, 333, 231), kTag_Wendy);
	}
	
	public void addMichael(){
		// Larger sheet: 20 frames at 0.07 s, 1.4 s in all.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_24/SCENE_24_M_ANI.plist");

		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();

		for (int idx = 1; idx <= 20; idx++)
		{
			CCSpriteFrameCache.sharedSpriteFrameCache();
			CCSpriteFrame frame = CCSpriteFrameCache.spriteFrameByName(String.format("SCENE_24_M%04d.png", idx));
			aniFrames.add(frame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.07f, aniFrames);
		CCAnimate animate = CCAnimate.action(animation, false); // One Time
		
		_michaelAnimate = animate;
		_michael_ani = UtillCocos.getSpriteFromFile("SCENE_24_M0001.png", true);
		this.addChild(unionSprite(_michael_ani, 154, 199), kTag_Michael);
	}
	
	public void addTinkerBell(){
		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_24/SCENE_24_T_ANI.plist");
		
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		
		for (int idx = 1; idx <= 6; idx++)	{
			CCSpriteFrameCache.sharedSpriteFrameCache();
			CCSpriteFrame frame = CCSpriteFrameCache.spriteFrameByName(String.format("SCENE_24_T_%04d.png", idx));
			aniFrames.add(frame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		_tinkerbellBodySprite = UtillCocos.getSpriteFromFile("SCENE_24_T_0001.png", true);
		addChild(unionSprite(_tinkerbellBodySprite, 765, 598),kTag_tinkerbellBody);
	
		// The explicit 0.3 s duration over six frames gives 0.05 s per frame, looped forever.
		CCAnimate ani = CCAnimate.action(0.3f, animation , false);
		_tinkerbellBodySprite.runAction(CCRepeatForever.action(ani));
		
		_tinkerlight = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_T_light.png");
		addChild(unionSprite(_tinkerlight, 765, 598), kTag_tinkerbellLight);
		// The light fades up to opacity 250 and back to 0, each half taking 0.5 s, as an endless
		// one-second pulse.
		CCFadeTo opacity = CCFadeTo.action(0.5f,250);
		CCFadeTo opacity_back = CCFadeTo.action(0.5f,0);
		
		CCSequence seq = CCSequence.actions(opacity,opacity_back);
		_tinkerlight.runAction(CCRepeatForever.action(seq));
		
		// Both bodies reuse bd2 and fixtureDef and start at the same point; fixedRotation on both
		// keeps their sprites upright.
		BodyDef bd2 = new BodyDef();
		bd2.fixedRotation = true;
		bd2.type = BodyDef.BodyType.DynamicBody;
		
		
		PolygonShape box = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();
		
		box.setAsBox(ptmX(14), ptmY(10));
		fixtureDef.shape = box;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;
		bd2.position.set(ptmX(765),ptmY(598));
		_b2tinkerbody = world.createBody(bd2);
		_b2tinkerbody.setUserData(this._tinkerbellBodySprite);
		_b2tinkerbody.createFixture(fixtureDef);
		
		CircleShape lightshape = new CircleShape();
		lightshape.setRadius(ptmR(50));
		fixtureDef.shape = lightshape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;
		bd2.position.set(ptmX(765),ptmY(598));
		_b2lightbody = world.createBody(bd2);
		_b2lightbody.setUserData(this._tinkerlight);
		_b2lightbody.createFixture(fixtureDef);
		
		RevoluteJointDef jd = new RevoluteJointDef();
		
		
		// A revolute joint with default settings at the shared centre keeps light and body
		// together, so dragging one pulls the other.
		jd.initialize(_b2tinkerbody, _b2lightbody, new Vector2(ptmX(765),ptmY(598)));
		world.createJoint(jd);
	}
	
	public void cloudInitPoint2(){
		// Callback at the end of each 90 s pass that jumps the cloud back to its start.
		_cloud2.setPosition(unionPoint( -650, 605));
	}
	
	/**
	 * The endless loop runs from -650 to 1125: 1775 units in 90 s is about 19.7 units per second,
	 * the same speed as the first 835-unit pass in 42.33 s, so the drift rate stays the same at
	 * the handover.
	 */
	public void cloudSecondPoint2_1(){
		_cloud2.setPosition(unionPoint( -650, 605));
		
		CCSequence action = CCSequence.actions(
				CCMoveTo.action(90, unionPoint( 1125, 605)),
				CCCallFunc.action(this, "cloudInitPoint2"));
		_cloud2.runAction(CCRepeatForever.action(action));
	}
	
	public void createCloud2(){
		_cloud2 = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_cloud2.png");
		this.addChild(unionSprite(_cloud2, 290, 605), kTag_Cloud);
		
		// The first pass starts mid-screen and ends at the loop's end point, then hands over to
		// cloudSecondPoint2_1.
		CCSequence action = CCSequence.actions(
				CCMoveTo.action(42.33f, unionPoint( 1125, 605)),
				CCCallFunc.action(this, "cloudSecondPoint2_1"));
		_cloud2.runAction(action);
	}
	
	public void cloudInitPoint1(){
		_cloud1.setPosition(unionPoint( -145, 681));
	}
	
	/**
	 * The loop runs from -145 to 1630, also 1775 units in 90 s, matching the first pass from 795
	 * (835 units in 42.33 s).
	 */
	public void cloudSecondPoint1_1(){
		_cloud1.setPosition(unionPoint( -145, 681));
		
		CCSequence action = CCSequence.actions(
				CCMoveTo.action(90, unionPoint( 1630, 681)),
				CCCallFunc.action(this, "cloudInitPoint1"));
		_cloud1.runAction(CCRepeatForever.action(action));
	}
	
	
	public void createCloud1(){
		_cloud1 = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_cloud1.png");
		this.addChild(unionSprite(_cloud1, 795, 681), kTag_Cloud);
		
		CCSequence action = CCSequence.actions(
				CCMoveTo.action(42.33f, unionPoint( 1630, 681)),
				CCCallFunc.action(this, "cloudSecondPoint1_1"));
		_cloud1.runAction(action);
	}
	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
 		// While the menu is open or recording is on, touches are swallowed and nothing in the
 		// scene reacts.
 		if (AppDelegate._bMenuSelected || AppDelegate._isRecording)
		{	
			return true;
		}
 		
 		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
 		
 		guideCancel();
 		AppDelegate.hideTabBar();
 		
 		// Saved for ccTouchesEnded, which compares it with the end point.
 		_BeginTouchPt = touch;
		
		Vector2 worldLoc = new Vector2(ptm(_BeginTouchPt.x), ptm(_BeginTouchPt.y));
		 Iterator <Body> it = world.getBodies(); 
		
		boolean bBeginAnimation=false;
		 
		 // Every dynamic body with a fixture containing the point gets its own mouse joint; break
		 // leaves only the fixture loop, so overlapping bodies such as Tinker Bell's box and light
		 // are grabbed together.
		 while (it.hasNext()) { 
			 Body b = (Body) it.next(); 
			 
			 if (b.getType() == BodyDef.BodyType.DynamicBody) {
				 ArrayList<Fixture> arrFixture = b.getFixtureList();
				
				 for(int i = 0; i < arrFixture.size(); i++)
				 {
					 Fixture f = arrFixture.get(i);
					 
					 if(f.testPoint(worldLoc))
					 {
						 // The ground body from initWorld is the fixed side of the joint; scaling
						 // maxForce by mass gives every body the same top acceleration of 16000.
						 MouseJointDef md = new MouseJointDef();
						 md.bodyA = this.holdJoint;
						 md.bodyB = b;
						 md.target.set(worldLoc);
						 md.maxForce = 16000 * b.getMass();
	
						 
						 MouseJoint m_touchJoint = (MouseJoint)world.createJoint(md);
						 
						 CCTouchJoint tj = CCTouchJoint.touch_withMouseJoint(touch,m_touchJoint);
						 touchJointList.add(tj);
	
						 // Wakes the body so the joint takes effect at once.
						 b.setAwake(true);
						 
						 // Grabbing the light restarts the 50-tick particle burst in tick.
						 if(_b2lightbody==b){
							 _TinkerBelParticleTimeCnt = 0;
						 }
						 
						 bBeginAnimation = true;
						 
						 break;
					 }
				 }
			 } 
	 	}
		 
		// A touch on a character only changes the return value here; its animation starts in
		// ccTouchesEnded.
		if(UtillCocos.isTouchInside(_wendy_ani, touch)){
			bBeginAnimation = true;
		}
		else if(UtillCocos.isTouchInside(_michael_ani, touch)){
			bBeginAnimation = true;
		}
		else if(UtillCocos.isTouchInside(_john_ani, touch)){
			bBeginAnimation = true;
		}
		
		// A touch on the key is always reported as handled, even when no body was hit.
		if(UtillCocos.isTouchInside(_key, touch)){
			return true;
		}

        // Return Value
		return bBeginAnimation;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		if (AppDelegate._bMenuSelected || AppDelegate._isRecording)
		{		
			return true;
		}
		
		 // Get Touches
		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		// Touch Moved
		for (int i = 0; i < this.touchJointList.size(); i++)
		{
			// Every active joint is pulled toward the same finger point, so all parts grabbed at
			// touch-begin follow it together.
			CCTouchJoint tj = (CCTouchJoint)this.touchJointList.get(i);
			Vector2 worldLocation = new Vector2(ptm(touch.x), ptm(touch.y));
			
			tj.getMouseJoint().setTarget(worldLocation);
		}

			return true;
	}
	
	public void MoveIsDone()
	{
		// Runs when the background slide ends and raises the key's angular damping, so a spin
		// started with zero damping dies away.
		_keybody.setAngularDamping(1);
	}
	
	public void MoveBackground()
	{
		CGPoint power = CGPoint.zero();
		// Positive when the finger moved left; the background is pushed by that same distance.
		power.x = _BeginTouchPt.x - _EndTouchPt.x;
		
		
		// Example: a 250-unit swipe falls in the 200 to 300 band and gives a 3 s slide, and
		// anything from 300 up takes 2 s.
		int nPowerDur = (int)Math.abs( power.x);
		
		// A longer swipe moves the background faster
		int nPowerTime = 5;
		if(nPowerDur < 100)
			nPowerTime = 5;
		else if(nPowerDur >= 100 && nPowerDur < 200)
			nPowerTime = 4;
		else if(nPowerDur >= 200 && nPowerDur < 300)
			nPowerTime = 3;
		else
			nPowerTime = 2;
		
		
		CGPoint move_point = CGPoint.zero();
		move_point.y = 0;
		// The target is the current position plus the swipe, clamped between -158.6 and 476 times
		// _rateX; with _rateX 1, a node at 400 and a swipe from 600 to 300 gives 700, clamped to
		// 476.
		move_point.x  = _voidNode.getPosition().x + (_BeginTouchPt.x - _EndTouchPt.x);
		if(move_point.x < AppDelegate._rateX*-158.6f)
			move_point.x = AppDelegate._rateX*-158.6f;
		else if(move_point.x > AppDelegate._rateX*476.0f)
			move_point.x = AppDelegate._rateX*476.0f;
		
		
		// Ease-out at rate 1.2 slows the slide near the target; the key is damped only after the
		// whole move finishes.
		CCSequence action1 = CCSequence.actions(
				CCEaseOut.action_2(CCMoveTo.action(nPowerTime,move_point),1.2f),
				CCCallFunc.action(this, "MoveIsDone"));
		
		_voidNode.runAction( action1 );
	}
	
	public void moveActionEnd(){
		// Clears the flag and starts an endless jump of the Tinker Bell sprite: zero net offset,
		// 12 units high, once every 2 s.
		_isTinkerbelTouch = false; 
		
		CCJumpBy jumpaction = CCJumpBy.action(2.0f, unionPoint(0,0),12.0f,1);
		_tinkerbellBodySprite.runAction(CCRepeatForever.action(jumpaction));
	}
	
	public void EndJohn(){
		// Sequence callbacks that allow the matching character to be tapped again.
		_IsTouchJohnAni = false;
	}
	
	public void EndWendy(){
		_IsTouchWendyAni = false;
	}
	
	public void EndMichael(){
		_IsTouchMichaelAni = false;
	}
	
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		if (AppDelegate._bMenuSelected || AppDelegate._isRecording)
		{			
			return true;
		}
		
		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		AppDelegate.hideTabBar();
		// The key branch below subtracts _BeginTouchPt, so it relies on ccTouchesBegan having
		// stored it.
		_EndTouchPt = touch;
		
		if(UtillCocos.isTouchInside(_key, touch))
		{
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s24_e_01.mp3");
			
			// Zero damping lets the impulse spin the key freely until MoveIsDone raises the
			// damping again.
			_keybody.setAngularDamping(0);
			if(!_keybody.isAwake())
				_keybody.setAwake(true);					
			else 
				_keybody.setAwake(false);
			
			// nX works out to the horizontal swipe divided by 4096, whatever _rateX is, because
			// (dx / (1024·r)) / (4 / r) = dx / 4096; a 512-unit right-to-left swipe gives an
			// impulse of 0.125, turning counter-clockwise.
			float nX = (float)(_BeginTouchPt.x - _EndTouchPt.x)/( 1024 * AppDelegate._rateX);
			float nY = 4;
			nX = nX/ ((nY )/ (AppDelegate._rateX));
			_keybody.applyAngularImpulse(nX);
			
			
			MoveBackground();
		}
		
		
		// Only one character reacts per tap, checked in the order John, Wendy, Michael; these
		// fixed regions decide the hit here, not the sprite bounds tested in ccTouchesBegan.
		if( UtillCocos.isTouchInsidePoint(unionPoint(879, 374),unionPoint(130,130),touch)){
			if(!_IsTouchJohnAni){
				playSpeaking("s24_d_03");
				_IsTouchJohnAni = true;
				// Two plays plus the 0.5 s pause mean 2 × 1.08 + 0.5 = 2.66 s pass before EndJohn
				// accepts another tap.
				CCSequence seq = CCSequence.actions(_johnAnimate, _johnAnimate, CCDelayTime.action_2(0.5f), CCCallFunc.action(this, "EndJohn"));
				_john_ani.runAction(seq);
			}
		}
		else if(UtillCocos.isTouchInsidePoint(unionPoint(330, 383),unionPoint(150,150),touch)){
			if(!_IsTouchWendyAni){
				playSpeaking("s24_d_02");
				
				_IsTouchWendyAni = true;
				// 0.9 + 0.5 = 1.4 s pass before EndWendy accepts another tap.
				CCSequence seq = CCSequence.actions(_wendyAnimate, CCDelayTime.action_2(0.5f), CCCallFunc.action(this, "EndWendy"));
				_wendy_ani.runAction(seq);
			}
				
		}else if(UtillCocos.isTouchInsidePoint(unionPoint(133, 239),unionPoint(130,130),touch)){
			if(!_IsTouchMichaelAni){
				playSpeaking("s24_d_04");
				
				_IsTouchMichaelAni = true;
				// 2 × 0.77 + 0.5 = 2.04 s pass before EndMichael accepts another tap.
				CCSequence seq = CCSequence.actions(_michaelAnimate, _michaelAnimate, CCDelayTime.action_2(0.5f), CCCallFunc.action(this, "EndMichael"));
				_michael_ani.runAction(seq);
			}	
		}
		
		// Joints are gathered and removed after the loop, so the list isn't changed while it is
		// being indexed.
		ArrayList<CCTouchJoint> discardedItems = new ArrayList<CCTouchJoint>();
		
		for (int i = 0; i < this.touchJointList.size(); i++)
		{
			CCTouchJoint tj = (CCTouchJoint)this.touchJointList.get(i);
			
			discardedItems.add(tj);
			tj.destroyTouchJoint();
			
			// The sound is chosen once per released joint, so releasing several grabbed bodies
			// plays it several times.
			if(UtillCocos.isTouchInside(_tinkerlight, touch)){
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_07.mp3");
			}
			else{
				playSpeaking("s24_d_01");
			}
		}
		
		touchJointList.removeAll(discardedItems);
		
		return true;
	}
	
	public void makeKey() {
		_key = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_key.png");
		// Raw, unscaled position; tick replaces it with the body's position on every step.
		_key.setPosition(CGPoint.ccp(512, 8));
		_key.setScale(unionScale());
		this.addChild(_key, kTag_Key);
		
		// Fixed Anchor Point
		Vector2[] vertices = { new Vector2(), new Vector2(), new Vector2() };
		
		// A small triangle with its base on its body's origin; that body is static at y -20 and
		// serves only as the pivot.
		vertices[0].set(ptmX(-50), 0.0f);
		vertices[1].set(ptmX(50), 0.0f);
		vertices[2].set(0.0f, ptmY(50));
	    PolygonShape shape = new PolygonShape();
	    shape.set(vertices);
	    
	    FixtureDef fd = new FixtureDef();
	    fd.shape = shape;
	    fd.density = 1.0f;
	    fd.friction = 1.0f;
	    fd.restitution = 0.0f;
	    BodyDef bodydef = new BodyDef();
	    bodydef.type = BodyDef.BodyType.StaticBody;
	    bodydef.position.set(ptmX(512f),ptmY(-20));
	    
	    Body body = world.createBody(bodydef);
	    body.createFixture(fd);
		
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		// Light damping makes a spin die slowly; ccTouchesEnded sets it to 0 and MoveIsDone sets
		// it to 1.
		bd.angularDamping = 0.1f;
		
		bd.position.set(ptmX(512),ptmY(8));
		
		PolygonShape box = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();
		
		CircleShape headShape = new CircleShape();
        // The key collides as a circle of radius 10, whatever the outline of its sprite.
        headShape.setRadius(ptmR(10));
        
		fixtureDef.shape = headShape;			
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 1.0f;
		fixtureDef.restitution = 0.0f;
		
		_keybody = world.createBody(bd);
		_keybody.setUserData(this._key);
		_keybody.createFixture(fixtureDef);
		
		RevoluteJointDef jd = new RevoluteJointDef();
		// The pin at (512, 10) is 2 units above the key body's centre (8), and the joint is all
		// that holds the key, so it can only swing about that point.
		jd.initialize(body, _keybody, new Vector2(ptmX(512),ptmY(10))); 
		world.createJoint(jd);
		
	}
	
	
	public void initWorld()
	{
		
		
		 CGSize screenSize = CCDirector.sharedDirector().winSize();
		 
		 // With zero gravity, parts move only when dragged or pushed through joints and
		 // collisions; doSleep false keeps resting bodies from going to sleep.
		 Vector2 gravity = new Vector2(0.0f, 0.0f); // No gravity
	
		 boolean doSleep = false;
		 world = new World(gravity, doSleep);
		 world.setContinuousPhysics(true);
		 
		 
		 /// Box2D Body Create
			BodyDef groundBodyDef = new BodyDef();	
			groundBodyDef.position.set(0,0);
			Body groundBody = world.createBody(groundBodyDef);
			
			// The fixed side of every mouse joint created in ccTouchesBegan.
			holdJoint = groundBody;
			
			/// Box2D Shape Create "Ground"
			PolygonShape groundBox = new PolygonShape();
			
			// Bottom
			groundBox.setAsEdge( new Vector2(0, -50.0f/32.0f), new Vector2(screenSize.width/32.0f, -50.0f/32.0f));
			// The four edges enclose the screen, with pixels divided by 32 to match tick's scale;
			// the bottom edge sits 50 pixels below the screen.
			groundBody.createFixture(groundBox, 0.0f);

			// Top
			groundBox.setAsEdge( new Vector2(0, (screenSize.height)/32.0f), new Vector2((screenSize.width)/32.0f, (screenSize.height)/32.0f));
			groundBody.createFixture(groundBox, 0.0f);

			// Left
			groundBox.setAsEdge( new Vector2(0,(screenSize.height)/32.0f), new Vector2(0, -50.0f/32.0f));
			groundBody.createFixture(groundBox, 0.0f);

			// Right
			groundBox.setAsEdge(new Vector2(screenSize.width/32.0f, (screenSize.height)/32.0f), new Vector2(screenSize.width/32.0f, -50.0f/32.0f));
			groundBody.createFixture(groundBox, 0.0f);
	 
	}
	
	public void  createBackgroundParallax(){
		
		CCSprite mt1_1 = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_mt1_1.png");
		CCSprite mt1_2 = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_mt1_2.png");
		
		CCSprite mt2_1 = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_mt2_1.png");
		CCSprite mt2_2 = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_mt2_2.png");
		
		CCSprite wave1 = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_wave1.png");
		CCSprite wave2 = UtillCocos.getSpriteFromFile("SCENE_24/SCENE_24_wave2.png");
		
		mt1_1.getTexture().setAliasTexParameters();
		mt1_2.getTexture().setAliasTexParameters();
		
		mt2_1.getTexture().setAliasTexParameters();
		mt2_2.getTexture().setAliasTexParameters();
		
		wave1.getTexture().setAliasTexParameters();
		wave2.getTexture().setAliasTexParameters();
		
		// With a left-edge anchor, each offset below marks a strip's left end; in each pair one
		// sprite starts at 0 and the other further left (-2000, -1750, -1500).
		mt1_1.setAnchorPoint(CGPoint.ccp(0,0.5f));
		mt1_2.setAnchorPoint(CGPoint.ccp(0,0.5f));
		
		mt2_1.setAnchorPoint(CGPoint.ccp(0,0.5f));
		mt2_2.setAnchorPoint(CGPoint.ccp(0,0.5f));
		
		wave1.setAnchorPoint(CGPoint.ccp(0,0.5f));
		wave2.setAnchorPoint(CGPoint.ccp(0,0.5f));
		
		mt1_1.setScaleX(unionScaleX(1.0f));
		mt1_1.setScaleY(unionScaleY(1.0f));
		mt1_2.setScaleX(unionScaleX(1.0f));
		mt1_2.setScaleY(unionScaleY(1.0f));
		
		mt2_1.setScaleX(unionScaleX(1.0f));
		mt2_1.setScaleY(unionScaleY(1.0f));
		mt2_2.setScaleX(unionScaleX(1.0f));
		mt2_2.setScaleY(unionScaleY(1.0f));
		
		wave1.setScaleX(unionScaleX(1.0f));
		wave1.setScaleY(unionScaleY(1.0f));
		wave2.setScaleX(unionScaleX(1.0f));
		wave2.setScaleY(unionScaleY(1.0f));
		
		// MoveBackground animates this node's position, and its layers follow at 4.0, 3.5 and 3.0
		// times that change horizontally and not at all vertically, so a 100-unit slide moves the
		// near mountains 400.
		_voidNode = CCParallaxNode.node_2();
		_voidNode.setPosition(unionPoint(0,463));
		
		// As z values, the tags put the waves (5) in front of mt2 (4), and mt2 in front of mt1
		// (3).
		_voidNode.addChild( mt1_1, kTag_Mt1,4.0f,0.0f,CGPoint.ccp(unionPointX(-2000), unionPointY(463)).x,CGPoint.ccp(unionPointX(-2000), unionPointY(463)).y);
		_voidNode.addChild( mt1_2, kTag_Mt1 ,4.0f,0.0f,CGPoint.ccp(unionPointX(0), unionPointY(463)).x,CGPoint.ccp(unionPointX(0), unionPointY(463)).y);
		
		_voidNode.addChild( mt2_1, kTag_Mt2 ,3.5f,0.0f, CGPoint.ccp(unionPointX(-1750), unionPointY(436)).x,CGPoint.ccp(unionPointX(-1750), unionPointY(436)).y);
		_voidNode.addChild( mt2_2, kTag_Mt2 ,3.5f,0.0f,CGPoint.ccp(unionPointX(0), unionPointY(436)).x,CGPoint.ccp(unionPointX(0), unionPointY(436)).y);
		
		_voidNode.addChild( wave1, kTag_Wave ,3.0f,0.0f,CGPoint.ccp(unionPointX(-1500), unionPointY(490)).x,CGPoint.ccp(unionPointX(-1500), unionPointY(490)).y);
		_voidNode.addChild( wave2, kTag_Wave ,3.0f,0.0f,CGPoint.ccp(unionPointX(0), unionPointY(490)).x,CGPoint.ccp(unionPointX(0), unionPointY(490)).y);
	
		this.addChild(_voidNode, kTag_voidNode);
		

	}
	
	@Override 
	public void tick(float dt) 
	{
		 // dt comes straight from the scheduler, so the step size follows the frame time.
		 int velocityIterations = 8; 
		 int positionIterations = 1; 
		// Step the simulation
		 
		 world.step(dt, velocityIterations, positionIterations); 
		 Iterator <Body> it = world.getBodies(); 
		 while (it.hasNext()) {
			 Body b = (Body) it.next(); 
			 Object o = b.getUserData();
			 // Every body with user data holds a CCSprite; any other object here would fail the
			 // cast.
			 if (o != null) {
				 //Synchronize the sprite's position and rotation with the corresponding body 
				 CCSprite sprite = (CCSprite) o;
				 // The factor 32 matches the division used for the edges in initWorld.
				 sprite.setPosition( b.getPosition().x * 32.0f , b.getPosition().y * 32.0f);
				 
				 // Box2D angles are counter-clockwise radians, while cocos2d rotation is clockwise
				 // degrees, hence the sign flip.
				 sprite.setRotation(-1 * ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle()));
				
				 if(_b2lightbody==b){
					 // The counter rises every tick, so after a touch resets it to 0 the action
					 // runs for exactly 50 ticks, then stays off until the next touch on the
					 // light.
					 if(_TinkerBelParticleTimeCnt++ < 50){
						 runAction(CCCallFuncND.action(this, "tinkerBellPressedParticleAction3",sprite));
					 }
					 
				 }
			 }
		 }
	}
	
	public void SoundPlay()
	{
		// Runs 4 s after construction; it plays the sentence, then schedules playNaration_1 once
		// every second.
		playSentence();
		schedule("playNaration_1", 1);
	}

}
