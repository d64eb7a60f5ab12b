/*
 * Runs one interactive storybook page. It opens as a dark room where a silhouetted figure bobs and
 * a winged sprite floats, and a tap on that sprite lights the room and unlocks taps on props,
 * lamps and three children. Cocos2d actions drive every timed step by chaining delays and frame
 * animations into named callbacks. A Box2D world from the base scene holds dynamic bodies that
 * touches drag through mouse joints, and tick copies their motion back onto sprites. Shared flags
 * pass state between handlers: _isLightOn and _opacityEndBlock gate room taps, each _isAnimating_
 * flag blocks its prop until a callback clears it, and _peterCurLocation picks which figure
 * hotspot answers.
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
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.actions.interval.CCTintTo;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleGalaxy;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4F;

/**
 * The constructor builds only the dark opening state. The room props arrive later, when the
 * framework calls onEnterTransitionDidFinish, and every later change is driven from touch handlers
 * or action callbacks.
 */
public class Scene_03 extends Box2dScene {
	/**
	 * Figure states. makePeterPanType and peterpanMove take them to pick art and position,
	 * _peterCurLocation stores them so ccTouchesEnded knows which hotspot may react, and
	 * CCCallFuncND passes them boxed to peterPressdIsDone.
	 */
	private final int PETER_STAY = 1;
	private final int PETER_SHOCK_1_1 = 2;
	private final int PETER_SHOCK_1_2 = 3;
	private final int PETER_SHOCK_2_1 = 4;
	private final int PETER_SMILE = 5;
	/**
	 * Edge length in pixels for the custom face bitmap on the constructor's large silhouette.
	 * Every later figure state resizes the face to 138 instead.
	 */
	private final int PETERPAN_IMAGE_SCALE_SIZE = 400;
	private final int PETERPAN_IMAGE_SIZE = 138;

	// 공통 변수들
	private CGPoint _BeginTouchPt;
	private Body b2peterbody,b2peterheadbody;

	/**
	 * These values are passed as the z-order argument of addChild, so a higher number draws on
	 * top, and equal values draw in the order they were added. The names do not tie a value to one
	 * node: kTag_Tinkernode and kTag_tinkerbellLight also layer the figure's head and arm.
	 */
	private final int kTag_Background = 1;
	private final int kTag_Dog = 2;
	private final int kTag_Clock = 3;
	private final int kTag_Shadow = 4;
	private final int kTag_Draw = 5;
	private final int kTag_PieroBox = 6;

	/**
	 * At z 100 the black overlay sits above every room prop (z 1 to 6) but below the winged sprite
	 * (104 and 105) and the constructor's figure node (151). Only those two show while the room is
	 * dark.
	 */
	private final int kTag_TopBackground = 100;
	private final int kTag_PeterPannode = 101;
	private final int kTag_PeterPanBody = 102;
	private final int kTag_Tinkernode = 103;
	private final int kTag_tinkerbellLight = 104;
	private final int kTag_tinkerbellBody = 105;
	private final int kTag_MainText = 106;

	/**
	 * Tracks which lamp image is showing. false means the first image of each pair, and every tap
	 * flips the flag.
	 */
	private boolean _isLeftLightType;
	private boolean _isRightLightType;
	/**
	 * True when smileFaceImage.png could not be loaded and stock head art is in use; only then do
	 * the stay and smile taps swap in talking-head art. _isMyPhoto2 does the same for
	 * surpriseFaceImage.png and the three shock states.
	 */
	private boolean _isMyPhoto;
	private boolean _isMyPhoto2;
	/**
	 * tinkerBellPressedAfter sets _isLightOn once and nothing clears it; all room taps wait for
	 * it. _opacityEndBlock turns true when the 4-second fade of the black overlay finishes, and
	 * only from then on do taps on the figure respond.
	 */
	private boolean _isLightOn;
	private boolean _opacityEndBlock;
	/**
	 * Stays true until the first drawer press completes. Only that first press launches the flying
	 * shadow.
	 */
	private boolean _isDrowFirstAction;

	// Sprite
	private CCSprite _backgroundblack;
	private CCSprite _clock;
	private CCSprite _dog;
	private CCSprite _drawer;
	private CCSprite _pierobox;
	
	private CCSprite _leftlight;
	private CCSprite _rightlight;
	private CCSprite _tinkerleg1;
	private CCSprite _tinkerleg2;
	private CCSprite _tinkerbellBodySprite;
	private CCSprite _tinkerhead;
	private CCSprite _tinkerhair;
	private CCSprite _tinkerlight;
	private CCSprite _tinkerwing1;
	private CCSprite _tinkerwing2;
	private CCSprite _peterpanHeadSprite;
	private CCSprite _peterpanArmSprite;
	private CCSprite _peterpanBodySprite;
	private CCSprite _peterpanLeg1Sprite;
	private CCSprite _peterpanLeg2Sprite;

	private CCSprite _michael;
	private CCSprite _john;
	private CCSprite _wendy;

	private boolean _isTinkerbelTouch;

	/**
	 * Frame animations are built once when each prop is added and rerun on every tap. Every frame
	 * lasts 0.05 s, so for example the 7-frame clock-in animation runs 0.35 s.
	 */
	private CCAnimate _clockInAnimate;
	private CCAnimate _clockOutAnimate;

	private CCAnimate _dogInAnimate;
	private CCAnimate _dogOutAnimate;

	private CCAnimate _pieroUpAnimate;
	private CCAnimate _pieroDownAnimate;

	private CCAnimate _drawAnimateOpen;
	private CCAnimate _drawAnimateClose;

	private CCSequence _peterblackjump;

	/**
	 * Holds one of the PETER_ constants naming the figure's current pose. Each figure hotspot in
	 * ccTouchesEnded fires only when this matches its own state.
	 */
	private int _peterCurLocation;

	/**
	 * The winged sprite's body and its glow's body, joined by a revolute joint. tick checks each
	 * body against _b2lightbody to drive the particle counter.
	 */
	private Body _b2tinkerbody;
	private Body _b2lightbody;

	/**
	 * Each flag is set when its prop starts its tap animation and cleared by that prop's IsDone
	 * callback. Taps that land during the run are ignored.
	 */
	private boolean _isAnimating_Clock;
	private boolean _isAnimating_Dog;
	private boolean _isAnimating_Drawer;
	private boolean _isAnimating_Pierobox;
	private CCNode _peternode;

	/**
	 * Shared generator that tinkerbelMove draws from to pick a destination.
	 */
	private Random _rand;

	/**
	 * Destination that tinkerbelMove picks and tinkerBellPressedParticleAction2 reads, so the
	 * galaxy burst travels to the same spot as the sprite.
	 */
	private CGPoint _t_particle_point;

	/**
	 * Star emitter that createParticleAction builds in a stopped state. tinkerBellPressed restarts
	 * it and tinkerBellPressedAfter stops it again.
	 */
	private CCParticleSystem explosion;

	public Scene_03() {
		this.setIsTouchEnabled(true);

		this.setIsAccelerometerEnabled(true);
		_isDrowFirstAction = true;

		// The large start value keeps tick's test against 50 false, so no particle calls run until
		// ccTouchesBegan resets the counter to 0 on a body hit.
		_TinkerBelParticleTimeCnt = 99999;

		// Narration starts 4 seconds after construction, through SoundPlay.
		CCSequence soundplayAction = CCSequence.actions(CCDelayTime.action(4.0f), CCCallFunc.action(this, "SoundPlay"));
		this.runAction(soundplayAction);

		// checkConfig runs once a second for the life of the layer.
		this.schedule("checkConfig",1.0f);
		_backgroundblack = UtillCocos.getSpriteFromFile("SCENE_03/SCENE_3_bg_black.png");
		// The full-screen black overlay goes in at z 100, so it hides the background and props
		// that are added later at lower z.
		this.addChild(unionSprite(_backgroundblack, 512, 384), kTag_TopBackground);
		
		// createParticleAction reads the winged sprite's position for its emitter, so this call
		// must come before it.
		this.addTinkerBell();
		
		// 피터팬의 몸을 이동 노드에 집어 넣고 총 이동 해 본다..
		_peternode = CCNode.node();
		// The figure's parts are children of this node. Moving, scaling or bobbing the node
		// therefore moves the whole silhouette together.
		_peternode.setPosition(unionPoint(0, 0));
		this.addChild(_peternode, 151);

		// make petepan first
		// 피터팬 얼굴 만들기..
		Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
		// A null bitmap means there is no custom smile face. Stock head art is used and _isMyPhoto
		// turns true.
		if (tmpImage == null) {
			_isMyPhoto = true;

			_peterpanHeadSprite = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_head_2.png");
		} else {
			_isMyPhoto = false;
			_peterpanHeadSprite = UtillCocos
					.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage,
							PETERPAN_IMAGE_SCALE_SIZE, PETERPAN_IMAGE_SCALE_SIZE));
		}

		// Only whether the surprise image exists is recorded here. The bitmap is loaded again each
		// time a shock state is built.
		tmpImage = UtillCocos.loadImage("surpriseFaceImage.png");
		if (tmpImage == null) {
			_isMyPhoto2 = true;
		} else {
			_isMyPhoto2 = false;
		}

		_peterpanHeadSprite
				.setPosition(unionPoint(489.0f, 228.0f));
		_peterpanHeadSprite.setScale(unionScale());
		_peterpanHeadSprite.setRotation(-14.0f);

		// Blue 8 of 255 with no red or green multiplies the sprite colours down to near black,
		// which gives a silhouette. tinkerBellPressedAfter later tints each part to 255, 255, 255
		// over 4 seconds to restore the art.
		ccColor3B color = ccColor3B.ccc3(0, 0, 8);
		_peterpanHeadSprite.setColor(color);

		_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);

		_peterpanArmSprite = UtillCocos
				.getSpriteFromFile("SCENE_03/SCENE_3_arm_2.png");
		_peterpanArmSprite.setColor(color);

		_peternode.addChild(unionSprite(_peterpanArmSprite, 492, 57),
				kTag_tinkerbellLight);

		_peterpanBodySprite = UtillCocos
				.getSpriteFromFile("SCENE_03/SCENE_3_bodyall_2.png");
		_peterpanBodySprite.setColor(color);

		_peternode.addChild(unionSprite(_peterpanBodySprite, 512, -75), kTag_PeterPanBody);

		// A jump by (0, 0) with height 12 and one jump lifts the node 12 units and lands it back
		// where it began every 1.5 s. Repeating it forever makes the node bob in place.
		CCJumpBy actionUp = CCJumpBy.action(1.5f,
				unionPoint(0.0f, 0.0f), 12.0f, 1);
		_peterblackjump = CCSequence.actions(actionUp);
		_peternode.runAction(CCRepeatForever.action(_peterblackjump));

		_rand = new Random();

		// This calls the base class version directly, so this class's override, with its delayed
		// prop creation, does not run here.
		super.onEnterTransitionDidFinish();

		// The menu layer goes in at z 400, above everything else in the scene.
		CCLayer m_menuLayer = MenuLayer.getManuLayer();
		this.addChild(m_menuLayer, 400);

		createParticleAction();
	}

	/**
	 * Wraps a new layer of this class in a fresh scene so a director can show it.
	 */
	public static CCScene getScene() {
		CCScene s = CCScene.node();
		CCLayer bl = new Scene_03();
		s.addChild(bl);

		return s;
	}

	/**
	 * Adds the room props at staggered times: the piero box after 0.3 s, the dog after 0.5 s and
	 * the clock after 0.7 s. The drawer is built at once. addDrawerOpen creates the drawer sprite
	 * and addDrawerClose only builds its closing animation, so both must run before the first
	 * drawer tap.
	 */
	@Override
	public void onEnterTransitionDidFinish() {
		this.runAction(CCSequence.actions(CCDelayTime.action(0.3f),
				CCCallFunc.action(this, "addPierobox"))); // cartoon
		this.runAction(CCSequence
				.actions(CCDelayTime.action(0.5f),
						CCCallFunc.action(this, "addDog"))); // cartoon
		this.runAction(CCSequence.actions(CCDelayTime.action(0.7f),
				CCCallFunc.action(this, "addClock"))); // cartoon
		this.addDrawerOpen(); // cartoon
		this.addDrawerClose(); // cartoon

		// 리딩 준비 완료 사운드
		AppDelegate._bReadyState = true;

		super.onEnterTransitionDidFinish();
	}

	/**
	 * Builds the winged sprite from a 6-frame animation, adds a pulsing glow on top of it, and
	 * gives each of the two a dynamic body. A joint ties the bodies together, so dragging either
	 * one moves the pair, and tick copies the body positions back onto the sprites.
	 */
	public void addTinkerBell() {
		CCSpriteFrame spriteFrame;
		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_03/SCENE_3_T_ANI.plist");
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		// Frames SCENE_3_T_0001 to 0006. A 0.3 s animate spread over 6 frames gives 0.05 s per
		// frame.
		for (int idx = 1; idx <= 6; idx++) {
			spriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_3_T_%04d.png", idx));
			aniFrames.add(spriteFrame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);

		// 팅거빨새..
		_tinkerbellBodySprite = UtillCocos.getSpriteFromFile(
				"SCENE_3_T_0001.png", true);
		// The body sprite goes in at z 105 and the glow below it at z 104. Both sit above the
		// black overlay at z 100, so they stay visible in the dark room.
		addChild(unionSprite(_tinkerbellBodySprite, 512, 495),
				kTag_tinkerbellBody);

		CCAnimate ani = CCAnimate.action(0.3f, animation, false);
		_tinkerbellBodySprite.runAction(CCRepeatForever.action(ani));

		_tinkerlight = UtillCocos
				.getSpriteFromFile("SCENE_03/SCENE_3_T_light.png");
		
		addChild(unionSprite(_tinkerlight, 512, 495), kTag_tinkerbellLight);		
		
		// The glow fades to opacity 250 in 0.5 s and back to 0 in 0.5 s, so it pulses once a
		// second without end.
		CCFadeTo opacity = CCFadeTo.action(0.5f, 250);
		CCFadeTo opacity_back = CCFadeTo.action(0.5f, 0);
		CCSequence seq = CCSequence.actions(opacity, opacity_back);
		_tinkerlight.runAction(CCRepeatForever.action(seq));

		// 팅고배델..
		// Define the dynamic body.
		BodyDef bd2 = new BodyDef();
		// With fixed rotation the body never turns, so tick always writes an angle of 0 to the
		// sprite.
		bd2.fixedRotation = true;
		bd2.type = BodyDef.BodyType.DynamicBody;

		PolygonShape box = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();

		// Half-extents of 14 by 10 points, converted by ptmR, give a box 28 by 20 points across.
		box.setAsBox(this.ptmR(14), this.ptmR(10));
		fixtureDef.shape = box;
		fixtureDef.density = 1;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;

		// The body starts at the sprite's position, so tick's first step does not make the sprite
		// jump.
		bd2.position.set(ptmX(512), ptmY(495));
		_b2tinkerbody = world.createBody(bd2);
		// The user data links body and sprite. tick moves every CCSprite found in a body's user
		// data.
		_b2tinkerbody.setUserData(_tinkerbellBodySprite);
		_b2tinkerbody.createFixture(fixtureDef);

		// light
		CircleShape lightshape = new CircleShape();
		lightshape.setRadius(this.ptmR(50));
		// The same FixtureDef is reused for the glow. Only the shape changes, to a circle of
		// radius 50 points.
		fixtureDef.shape = lightshape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;

		// bd2 is reused for the glow, so its body also has fixed rotation and starts at the same
		// centre as the body box.
		bd2.position.set(ptmX(512), ptmY(495));
		_b2lightbody = world.createBody(bd2);
		_b2lightbody.setUserData(_tinkerlight);
		_b2lightbody.createFixture(fixtureDef);

		// The anchor is the shared centre. The joint holds both centres together, so a mouse joint
		// on either body pulls both.
		RevoluteJointDef jd = new RevoluteJointDef();
		jd.initialize(_b2tinkerbody, _b2lightbody, new Vector2(ptmX(512),
				ptmY(495)));
		world.createJoint(jd);
	}

	/**
	 * Called when the 4-second overlay fade ends. From then on, taps on the figure's hotspots can
	 * respond.
	 */
	public void oparcityEnd() {
		_opacityEndBlock = true;
	}

	// --------------------------------------------------
	// 팅거빨 클릭
	public void tinkerBellPressed() {
		// _isLightOn is only set in tinkerBellPressedAfter, 2 s later, so a second tap inside that
		// window also passes this check.
		if (!_isLightOn) {
			UtillCocos.showGuideBtn();
			// Restarts the star emitter that was stopped when it was created. With a duration of
			// -1 it keeps emitting until stopSystem is called.
			explosion.resetSystem();

			// The delay runs on the winged sprite, so the room lights 2 s after the tap while the
			// stars play.
			CCSequence action = CCSequence.actions(CCDelayTime.action(2.0f), CCCallFunc.action(this,"tinkerBellPressedAfter"));
			_tinkerbellBodySprite.runAction(action);
		}
	}

	/**
	 * Builds the star emitter once, in a stopped state. It is a 50-particle gravity-mode system at
	 * the winged sprite's position. The emission rate is total particles over life, 50 / 2 = 25
	 * per second, which refills the pool at about the rate particles expire.
	 */
	public void createParticleAction() {
		explosion = new CCQuadParticleSystem(50);
		explosion.setTexture(CCTextureCache.sharedTextureCache().addImage(
				"SCENE_COMMON/stars_grayscale.png"));

		// duration
		explosion.setDuration(-1);

		// Gravity Mode
		// Gravity mode: gravity
		explosion.setGravity(CGPoint.ccp(0, -100));

		// Mode 0 is gravity mode, so the gravity, speed and accel settings below apply.
		explosion.setEmitterMode(0);

		// Gravity mode: speed of particles
		explosion.setSpeed(50);

		// Gravity mode: speed variance
		explosion.setSpeedVar(10);

		// Gravity mode: radial
		explosion.setRadialAccel(-40);
		explosion.setRadialAccelVar(0);

		// Gravity mode: tagential
		explosion.setTangentialAccel(0);
		explosion.setTangentialAccelVar(5);

		// angle
		explosion.setAngle(180);
		// An angle of 180 with a variance of 180 covers 0 to 360 degrees, so stars leave in every
		// direction.
		explosion.setAngleVar(180);

		// emitter position
		explosion.setPosition(_tinkerbellBodySprite.getPosition());
		// A zero position variance makes every star start from the emitter point itself.
		explosion.setPosVar(CGPoint.zero());

		// life of particles
		explosion.setLife(2);
		// Each star lives 2 s plus or minus 1, so between 1 and 3 seconds.
		explosion.setLifeVar(1);

		// spin of particles
		explosion.setStartSpin(0);
		explosion.setStartSpinVar(0);
		explosion.setEndSpin(0);
		explosion.setEndSpinVar(0);

		// color of particles
		ccColor4F startColor = new ccColor4F(1, 1, 0, 1);
		// Stars go from opaque yellow to black. With additive blending black adds nothing to what
		// is under it, so the stars fade out visually.
		explosion.setStartColor(startColor);
		ccColor4F startColorVar = new ccColor4F(0, 0, 0, 0);
		explosion.setStartColorVar(startColorVar);
		ccColor4F endColor = new ccColor4F(0, 0, 0, 1);
		explosion.setEndColor(endColor);
		ccColor4F endColorVar = new ccColor4F(0, 0, 0, 0);
		explosion.setEndColorVar(endColorVar);

		// size, in pixels
		explosion.setStartSize(20.0f);
		explosion.setStartSizeVar(5.0f);
		explosion.setEndSize(-1.0f);

		// emission rate
		explosion.setEmissionRate(explosion.getTotalParticles()
				/ explosion.getLife());

		// additive
		explosion.setBlendAdditive(true);
		// Added at z 105, the same z as the winged sprite, which keeps it above the black overlay.
		addChild(explosion, kTag_tinkerbellBody);

		// Created stopped, so nothing emits until tinkerBellPressed calls resetSystem.
		explosion.stopSystem();
	}

	/**
	 * Lights the room. It stops the stars, fades out the black overlay, tints the silhouette back
	 * to full colour and later shrinks it into place. It also adds the lamps and the three
	 * children's heads that ccTouchesEnded tests against.
	 */
	public void tinkerBellPressedAfter() {
		// A second call, from a second tap within the 2 s delay, adds and starts nothing again.
		if (_isLightOn) {
			return;
		}
		explosion.stopSystem();
		UtillCocos.showGuideBtn();
		// 피터팬의 현재 위치 지정
		_peterCurLocation = PETER_STAY;
		AppDelegate._guideopt = true;

		CCSprite background = UtillCocos
				.getSpriteFromFile("SCENE_03/SCENE_3_bg.png");
		// The lit background goes in at z 1 under the overlay and shows through as the overlay
		// fades.
		addChild(unionSprite(background, 512, 384), kTag_Background);

		_isLightOn = true;
		// The fade takes 4 s, and oparcityEnd then unlocks taps on the figure.
		CCFadeTo opacity = CCFadeTo.action(4.0f, 0);
		CCSequence action = CCSequence.actions(opacity,
				CCCallFunc.action(this, "oparcityEnd"));
		_backgroundblack.runAction(action);

		CCTintTo tintHead = CCTintTo.action(4.0f,
				ccColor3B.ccc3(255, 255, 255));
		CCTintTo tintArm = CCTintTo.action(4.0f,
				ccColor3B.ccc3(255, 255, 255));
		CCTintTo tintBody = CCTintTo.action(4.0f,
				ccColor3B.ccc3(255, 255, 255));

		_peterpanHeadSprite.runAction(tintHead);
		_peterpanArmSprite.runAction(tintArm);
		_peterpanBodySprite.runAction(tintBody);

		// After 2 s, halfway through the tint, the figure starts shrinking into its place in
		// the room.
		CCSequence actionAll = CCSequence.actions(
				CCDelayTime.action(2.0f),
				CCCallFunc.action(this, "peterpanRstPosition"));
		_peternode.runAction(actionAll);

		// The lamps start on their first images, light_1 on the left and light_3 on the right,
		// which matches both type flags being false.
		_leftlight = UtillCocos
				.getSpriteFromFile("SCENE_03/SCENE_3_light_1.png");
		addChild(unionSprite(_leftlight, 159, 414), kTag_Background);

		_rightlight = UtillCocos
				.getSpriteFromFile("SCENE_03/SCENE_3_light_3.png");
		addChild(unionSprite(_rightlight, 871, 412), kTag_Background);

		_john = UtillCocos.getSpriteFromFile("SCENE_03/SCENE_3_J_head1.png");
		// All three heads go in at z 1, above the background because they are added after it.
		_john.setPosition(unionPointMove(196,243,0,16));
		_john.setScale(unionScale());
		addChild(_john, kTag_Background);

		_michael = UtillCocos.getSpriteFromFile("SCENE_03/SCENE_3_M_head1.png");
		_michael.setPosition(unionPointMove(110,235,0,19));
		_michael.setScale(unionScale(1.0f));
		addChild(_michael, kTag_Background);

		_wendy = UtillCocos.getSpriteFromFile("SCENE_03/SCENE_3_W_head1.png");
		_wendy.setPosition(unionPointMove(871,234,0,16));
		_wendy.setScale(unionScale());
		addChild(_wendy, kTag_Background);

	}

	/**
	 * Stops the bob, then moves the figure node to (340, 270) and scales it to 0.35 over the same
	 * 3 s. When both finish, peterpanAction restarts the bob.
	 */
	public void peterpanRstPosition() {
		_peternode.stopAllActions();
		// With a rate of 5 the move starts and ends slowly and is fastest in the middle of the 3
		// s.
		CCEaseInOut ease = CCEaseInOut.action(
				CCMoveTo.action(3.0f, unionPoint(340, 270)), 5.0f);

		CCSpawn action = CCSpawn.actions(
				CCScaleTo.action(3.0f, 0.35f),
				ease);
		_peternode.runAction(CCSequence.actions(action,
				CCCallFunc.action(this, "peterpanAction")));
	}

	/**
	 * Restarts the bob at the node's new place, because peterpanRstPosition stopped every action
	 * on the node.
	 */
	public void peterpanAction() {
		CCJumpBy actionUp = CCJumpBy.action(1.5f,
				unionPoint(0.0f, 0.0f), 12.0f, 1);
		_peterblackjump = CCSequence.actions(actionUp);
		_peternode.runAction(CCRepeatForever.action(_peterblackjump));
	}

	/**
	 * Plays a short galaxy burst, 0.5 s long, at the winged sprite's current position. Auto-remove
	 * takes the emitter out once it finishes.
	 */
	public void tinkerBellPressedParticleAction() {

		CCParticleSystem explosion = CCParticleGalaxy.node();
		explosion.setPosition(_tinkerbellBodySprite.getPosition());
		explosion.setDuration(0.5f);
		explosion.setSpeed(50.0f);

		explosion.setAutoRemoveOnFinish(true);
		explosion.setBlendAdditive(true);
		addChild(explosion, kTag_tinkerbellBody);
		removeChild(this, true);
	}
	
	/**
	 * Plays a sound and a 1 s galaxy burst at the winged sprite. The burst then travels to the
	 * point tinkerbelMove chose.
	 */
	public void tinkerBellPressedParticleAction2() {
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_07.mp3");
		
		CCParticleSystem explosion = CCParticleGalaxy.node();
		explosion.setPosition(_tinkerbellBodySprite.getPosition());
		explosion.setDuration(1.0f);
		explosion.setSpeed(160.0f);

		explosion.setAutoRemoveOnFinish(true);
		explosion.setBlendAdditive(true);
		addChild(explosion, 100);
		removeChild(this, true);		
		// The burst moves over 1 s, the same length as the sprite's eased move, so the two arrive
		// together.
		CCMoveTo move_action = CCMoveTo.action(1.0f, _t_particle_point);
		explosion.runAction(move_action);
	}

	/**
	 * Runs once the winged sprite reaches its new spot. It clears the touch flag and starts a
	 * 12-unit bob in place, repeating every 1.5 s.
	 */
	public void moveActionEnd() {
		_isTinkerbelTouch = false;
		CCJumpBy jumpaction = CCJumpBy.action(1.5f,
				unionPoint(0.0f, 0.0f), 12.0f, 1);
		_tinkerbellBodySprite.runAction(CCRepeatForever.action(jumpaction));
	}
	
	/**
	 * Sends the winged sprite to one of eight fixed spots with a trailing galaxy burst, then hands
	 * over to moveActionEnd.
	 */
	public void tinkerbelMove() {
		// 랜덤한 위치 값 만들기.
		int rand = _rand.nextInt(100);
		CCMoveTo move_action;
		switch (rand % 8) {
		case 0:
			move_action = CCMoveTo.action(1.0f, unionPoint(93, 646));
			_t_particle_point = unionPoint(93, 646);
			break;
		case 1:
			move_action = CCMoveTo.action(1.0f, unionPoint(515, 694));				
			_t_particle_point = unionPoint(515, 694);
			break;
		case 2:
			move_action = CCMoveTo.action(1.0f, unionPoint(774, 644));
			_t_particle_point = unionPoint(774, 644);
			break;
		case 3:
			move_action = CCMoveTo.action(1.0f, unionPoint(261, 452));
			_t_particle_point = unionPoint(261, 452);
			break;
		case 4:
			move_action = CCMoveTo.action(1.0f, unionPoint(728, 398));
			_t_particle_point = unionPoint(728, 398);
			break;
		case 5:
			move_action = CCMoveTo.action(1.0f, unionPoint(251, 133));			
			_t_particle_point = unionPoint(251, 133);
			break;
		case 6:
			move_action = CCMoveTo.action(1.0f, unionPoint(505, 277));
			_t_particle_point = unionPoint(505, 277 );
			break;
		case 7:
			move_action = CCMoveTo.action(1.0f, unionPoint(783, 156));
			_t_particle_point = unionPoint(783, 156);
			break;
		default:
			move_action = CCMoveTo.action(1.0f, unionPoint(517, 495));
			_t_particle_point = unionPoint(517, 495);
		}
		// The call action fires on a later action step, after _t_particle_point has been set
		// above, so the burst reads the new destination.
		runAction(CCCallFunc.action(this, "tinkerBellPressedParticleAction2"));
		// The 1 s move eases in and out at rate 3, then calls moveActionEnd, then waits 1 s more
		// before the sequence ends.
		CCEaseInOut ease = CCEaseInOut.action(move_action, 3.0f);
		CCSequence action1 = CCSequence.actions(ease,								
											CCCallFunc.action(this, "moveActionEnd"),
											CCDelayTime.action(1.0f));
		_tinkerbellBodySprite.runAction(action1);
	}

	/**
	 * Builds a jointed figure: a node of five tinted sprites, each paired with a dynamic body,
	 * where revolute joints tie the head, both legs and the arm to the torso. Each body's user
	 * data is its sprite, so tick drives the sprite from the physics.
	 */
	private void makePeterPan() {
		_peternode = CCNode.node();
		_peternode.setPosition(CGPoint.ccp(0, 0));
		this.addChild(_peternode, 201);

		// make petepan first
		// 피터팬 얼굴 만들기..
		Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
		// Without a custom smile face the stock head is used and _isMyPhoto turns true, the same
		// rule as in the constructor.
		if (tmpImage == null) {
			_isMyPhoto = true;
			_peterpanHeadSprite = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_head.png");
		} else {
			_isMyPhoto = false;
			_peterpanHeadSprite = UtillCocos
					.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage,
							PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
		}

		// Blue 41 with no red or green darkens the parts into a silhouette.
		ccColor3B color = ccColor3B.ccc3(0, 0, 41);
		_peterpanHeadSprite.setColor(color);

		_peternode.addChild(unionSprite(_peterpanHeadSprite, 509, 339),
				kTag_Tinkernode);

		_peterpanArmSprite = UtillCocos
				.getSpriteFromFile("SCENE_03/SCENE_3_arm.png");
		_peterpanArmSprite.setPosition(unionPoint(510.0f, 263.0f));
		_peterpanArmSprite.setColor(color);

		_peternode.addChild(unionSprite(_peterpanArmSprite, 510, 260),
				kTag_Tinkernode);

		_peterpanBodySprite = UtillCocos
				.getSpriteFromFile("SCENE_03/SCENE_3_bodyall.png");
		_peterpanBodySprite.setColor(color);
		_peternode.addChild(unionSprite(_peterpanBodySprite, 517, 216),
				kTag_PeterPanBody);
		_peterpanLeg1Sprite = UtillCocos
				.getSpriteFromFile("SCENE_03/SCENE_3_leg1.png");
		_peterpanLeg1Sprite.setColor(color);
		_peternode.addChild(unionSprite(_peterpanLeg1Sprite, 509, 205),
				kTag_PeterPannode);
		_peterpanLeg2Sprite = UtillCocos
				.getSpriteFromFile("SCENE_03/SCENE_3_leg2.png");
		_peterpanLeg2Sprite.setColor(color);
		_peternode.addChild(unionSprite(_peterpanLeg2Sprite, 528, 183),
				kTag_PeterPannode);

		CCJumpBy actionUp = CCJumpBy
				.action(1.5f, CGPoint.ccp(0.0f, 0.0f), 12.0f, 1);
		_peterblackjump = CCSequence.actions(actionUp);
		_peternode.runAction(CCRepeatForever.action(_peterblackjump));

		// Define the peterpan body.
		BodyDef bd = new BodyDef();
		// The head body keeps a fixed angle, so only the torso, legs and arm can rotate.
		bd.fixedRotation = true;
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.position.set(ptmX(506), ptmY(339));
		bd.fixedRotation = true;

		PolygonShape box = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();

		// 1. head
		CircleShape headShape = new CircleShape();
		// The head is a circle of radius 60 points. Its restitution of 0.3 makes it bounce more
		// than the other parts at 0.1.
		headShape.setRadius(this.ptmR(60));
		fixtureDef.shape = headShape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.3f;

		Body head = world.createBody(bd);
		head.setUserData(_peterpanHeadSprite);
		head.createFixture(fixtureDef);

		// 2. body
		BodyDef bd1 = new BodyDef();
		bd1.fixedRotation = false;
		bd1.type = BodyDef.BodyType.DynamicBody;

		// The torso box uses half-extents 20 by 40, converted with ptmX and ptmY, not ptmR.
		box.setAsBox(ptmX(20), ptmY(40));

		fixtureDef.shape = box;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;

		bd1.position.set(ptmX(517), ptmY(216));
		b2peterbody = world.createBody(bd1);
		b2peterbody.setUserData(_peterpanBodySprite);
		b2peterbody.createFixture(fixtureDef);

		// Leg를 만든다.
		BodyDef bd2 = new BodyDef();
		// bd2 has no fixedRotation set, so both leg bodies can turn within their joint limits.
		bd2.type = BodyDef.BodyType.DynamicBody;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;

		box.setAsBox(this.ptmR(10), ptmY(35));

		fixtureDef.shape = box;
		// Each leg reuses bd2 with a new position before its body is created, so the two legs get
		// separate spots.
		bd2.position.set(ptmR(509), ptmY(205));
		Body upperLegL = world.createBody(bd2);
		upperLegL.setUserData(_peterpanLeg1Sprite);
		upperLegL.createFixture(fixtureDef);

		box.setAsBox(this.ptmR(10), ptmY(35));
		fixtureDef.shape = box;
		bd2.position.set(ptmR(518), ptmY(183));
		Body upperLegR = world.createBody(bd2);
		upperLegR.setUserData(_peterpanLeg2Sprite);
		upperLegR.createFixture(fixtureDef);

		// arm
		BodyDef bd3 = new BodyDef();
		bd3.type = BodyDef.BodyType.DynamicBody;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;

		// The arm is a small box with half-extents 10 by 10, converted through ptmR and ptmY.
		box.setAsBox(this.ptmR(10), ptmY(10));
		fixtureDef.shape = box;
		bd3.position.set(ptmR(510), ptmY(263));

		Body upperArm = world.createBody(bd3);
		upperArm.setUserData(_peterpanArmSprite);
		upperArm.createFixture(fixtureDef);

		// Revolute joints attach head, legs and arm to the body.
		RevoluteJointDef jd = new RevoluteJointDef();
		// for head
		jd.enableLimit = true;
		// Limits are in radians, as Box2D joints use. 0.17453289 × 57.2958 ≈ 10, so the head can
		// tilt about 10 degrees either way relative to the torso.
		jd.lowerAngle = -0.17453289f;
		jd.upperAngle = 0.17453289f;
		jd.initialize(b2peterbody, head, new Vector2(ptmR(509), ptmY(339)));
		world.createJoint(jd);

		// for Leg
		jd.lowerAngle = -0.5235987f;
		// The legs swing from about -30 to +50 degrees (-0.5236 and 0.8727 rad). enableLimit is
		// still true from the head setup because the same jd is reused.
		jd.upperAngle = 0.87266445f;
		jd.initialize(b2peterbody, upperLegL, new Vector2(ptmR(509), ptmY(205)));
		world.createJoint(jd);

		jd.lowerAngle = -0.5235987f;
		jd.upperAngle = 0.87266445f;
		jd.initialize(b2peterbody, upperLegR, new Vector2(ptmR(528), ptmY(183)));
		world.createJoint(jd);

		// for arm
		jd.lowerAngle = 0.0f;
		// Equal lower and upper limits of 0 leave the arm no angle range, so it turns only with
		// the torso.
		jd.upperAngle = 0.0f;
		jd.initialize(b2peterbody, upperArm, new Vector2(ptmR(510), ptmY(263)));
		world.createJoint(jd);
	}

	/**
	 * Builds the head and body sprites for one pose inside _peternode. Head positions are offsets
	 * inside the node, so the node's position alone places the whole figure. A custom face bitmap
	 * is used when one can be loaded; otherwise the pose's stock head art is used. Unknown values
	 * of nType add nothing.
	 */
	public void makePeterPanType(int nType) {
		// The node is null after peterpanMove, so it is rebuilt here at z 201, above the overlay
		// and the winged sprite.
		if (_peternode == null) {
			_peternode = CCNode.node();
			_peternode.setPosition(unionPoint(0, 0));
			this.addChild(_peternode, 201);
		}
		// 기본형
		switch (nType) {
		case PETER_STAY: {
			// Only the stay pose sets the node position here. The other poses leave that to
			// peterpanMove.
			_peternode.setPosition(unionPoint(517.0f, 216.0f));

			Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
			if (tmpImage == null) {
				_peterpanHeadSprite = UtillCocos
						.getSpriteFromFile("SCENE_03/SCENE_3_head.png");
			} else {
				_peterpanHeadSprite = UtillCocos
						.getSpriteFromFile(UtillCocos.getResizeBitmap(
								tmpImage, PETERPAN_IMAGE_SIZE,
								PETERPAN_IMAGE_SIZE));
			}

			_peterpanHeadSprite.setPosition(unionPoint(-8.0f, 105.0f));
			_peterpanHeadSprite.setScale(unionScale());
			_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);

			_peterpanBodySprite = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_body.png");
			_peternode.addChild(unionSprite(_peterpanBodySprite, 0, 0),
					kTag_PeterPanBody);
			break;
		}
		case PETER_SHOCK_1_1: {
			// All three shock poses load the surprise face and differ only in head offset and art.
			Bitmap tmpImage = UtillCocos.loadImage("surpriseFaceImage.png");
			if (tmpImage == null) {
				_peterpanHeadSprite = UtillCocos
						.getSpriteFromFile("SCENE_03/SCENE_3_P_shock1_head_mouse.png");
			} else {
				_peterpanHeadSprite = UtillCocos
						.getSpriteFromFile(UtillCocos.getResizeBitmap(
								tmpImage, PETERPAN_IMAGE_SIZE,
								PETERPAN_IMAGE_SIZE));
			}
			
			_peterpanHeadSprite.setPosition(unionPoint(7.0f, 80.0f));
			_peterpanHeadSprite.setScale(unionScale());
			_peterpanHeadSprite.setRotation(7.1f);
			_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);

			_peterpanBodySprite = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_P_shock1_body.png");
			_peternode.addChild(unionSprite(_peterpanBodySprite, 0, 0),
					kTag_PeterPanBody);
			break;
		}
		case PETER_SHOCK_1_2: {
			Bitmap tmpImage = UtillCocos.loadImage("surpriseFaceImage.png");
			if (tmpImage == null) {
				_peterpanHeadSprite = UtillCocos
						.getSpriteFromFile("SCENE_03/SCENE_3_P_shock1_head_mouse.png");
			} else {
				_peterpanHeadSprite = UtillCocos
						.getSpriteFromFile(UtillCocos.getResizeBitmap(
								tmpImage, PETERPAN_IMAGE_SIZE,
								PETERPAN_IMAGE_SIZE));
			}

			_peterpanHeadSprite.setPosition(unionPoint(9.0f, 82.0f));
			_peterpanHeadSprite.setScale(unionScale());
			_peterpanHeadSprite.setRotation(7.1f);
			_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);

			_peterpanBodySprite = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_P_shock1_body.png");
			_peternode.addChild(unionSprite(_peterpanBodySprite, 0, 0),
					kTag_PeterPanBody);
			break;
		}
		case PETER_SHOCK_2_1: {
			Bitmap tmpImage = UtillCocos.loadImage("surpriseFaceImage.png");
			if (tmpImage == null) {
				_peterpanHeadSprite = UtillCocos
						.getSpriteFromFile("SCENE_03/SCENE_3_P_shock2_head_mouse.png");
			} else {
				_peterpanHeadSprite = UtillCocos
						.getSpriteFromFile(UtillCocos.getResizeBitmap(
								tmpImage, PETERPAN_IMAGE_SIZE,
								PETERPAN_IMAGE_SIZE));
			}

			_peterpanHeadSprite.setPosition(unionPoint(9.0f, 80.0f));
			_peterpanHeadSprite.setScale(unionScale());
			_peterpanHeadSprite.setRotation(7.1f);
			_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);

			_peterpanBodySprite = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_P_shock1_body.png");
			_peternode.addChild(unionSprite(_peterpanBodySprite, 0, 0),
					kTag_PeterPanBody);
			break;
		}
		case PETER_SMILE: {
			// The smile pose uses the smile face, like the stay pose.
			Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
			if (tmpImage == null) {
				_peterpanHeadSprite = UtillCocos
						.getSpriteFromFile("SCENE_03/SCENE_3_P_smile_head_mouse.png");
			} else {
				_peterpanHeadSprite = UtillCocos
						.getSpriteFromFile(UtillCocos.getResizeBitmap(
								tmpImage, PETERPAN_IMAGE_SIZE,
								PETERPAN_IMAGE_SIZE));
			}

			_peterpanHeadSprite.setPosition(unionPoint(6.0f, 65.0f));
			_peterpanHeadSprite.setScale(unionScale());
			_peterpanHeadSprite.setRotation(10.0f);
			_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);
			_peterpanBodySprite = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_P_smile_body.png");
			_peternode.addChild(unionSprite(_peterpanBodySprite, 0, 0),
					kTag_PeterPanBody);
			break;
		}
		}
	}

	/**
	 * Tears down the current figure sprites and node and rebuilds them in another pose. It then
	 * moves the node to that pose's place, records the pose in _peterCurLocation and starts a
	 * fresh bob.
	 */
	public void peterpanMove(int type) {
		// The arm is set to null and never rebuilt, so only the first call finds an arm to remove.
		if (_peterpanArmSprite != null) {
			this.removeChild(_peterpanArmSprite, true);
			_peterpanArmSprite = null;
		}
		this.removeChild(_peterpanHeadSprite, true);
		this.removeChild(_peterpanBodySprite, true);
		// With the node cleared, makePeterPanType always creates a new one, and the old node's bob
		// goes with it.
		if (_peternode != null) {
			this.removeChild(_peternode, true);
			_peternode = null;
		}

		this.makePeterPanType(type);

		switch (type) {
		case PETER_STAY: {
			_peterCurLocation = PETER_STAY;
			_peternode.setPosition(unionPoint(517.0f, 216.0f));
			break;
		}
		case PETER_SHOCK_1_1: {
			_peterCurLocation = PETER_SHOCK_1_1;
			_peternode.setPosition(unionPoint(222.0f, 372.0f));
			break;
		}
		case PETER_SHOCK_1_2: {
			_peterCurLocation = PETER_SHOCK_1_2;
			_peternode.setPosition(unionPoint(631.0f, 436.0f));
			break;
		}
		case PETER_SHOCK_2_1: {
			_peterCurLocation = PETER_SHOCK_2_1;
			_peternode.setPosition(unionPoint(726.0f, 572.0f));
			break;
		}
		case PETER_SMILE: {
			_peterCurLocation = PETER_SMILE;
			_peternode.setPosition(unionPoint(395.0f, 411.0f));
			break;
		}
		}
		// The new node has no actions yet, so the bob must be started again here.
		CCJumpBy actionUp = CCJumpBy.action(1.5f,
				unionPoint(0.0f, 0.0f), 12.0f, 1);
		_peternode.runAction(CCRepeatForever.action(actionUp));
	}

	/**
	 * Called when the box's tap animation ends. It clears the busy flag and restarts the idle
	 * pulse that the tap stopped.
	 */
	public void pieroboxaniIsDone() {
		_isAnimating_Pierobox = false;
		CCDelayTime delay2 = CCDelayTime.action(3.0f);
		CCScaleTo scale2 = CCScaleTo.action(0.1f, unionScale(1.1f));
		CCScaleTo scale_back2 = CCScaleTo.action(0.1f, unionScale(1.0f));
		CCSequence seq_scale2 = CCSequence.actions(scale2, scale_back2, delay2,
				scale2, scale_back2);
		_pierobox.runAction(CCRepeatForever.action(seq_scale2));
	}

	/**
	 * Builds the piero box sprite, its up and down animations, and its idle pulse.
	 */
	public void addPierobox() {
		this.unschedule("addPierobox");
		
		CCSpriteFrame spriteFrame;
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_03/SCENE_3_piero_out_ANI.plist");
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		// The up animation uses frames 1 to 8 from the out sheet: 8 × 0.05 = 0.4 s.
		for (int idx = 1; idx <= 8; idx++) {
			spriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_3_piero%04d.png", idx));
			aniFrames.add(spriteFrame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		CCAnimate animate = CCAnimate.action(animation, false);
		_pieroUpAnimate = animate;

		_pierobox = UtillCocos.getSpriteFromFile(
				"SCENE_3_piero0001.png", true);
		_pierobox.setAnchorPoint(unionPoint(0, 0));
		_pierobox.setPosition(unionPoint(111, 3));

		addChild(_pierobox, kTag_PieroBox);

		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_03/SCENE_3_piero_in_ANI.plist");
		ArrayList<CCSpriteFrame> aniFrames2 = new ArrayList<CCSpriteFrame>();
		// The down animation uses frames 9 to 12 from the in sheet: 4 × 0.05 = 0.2 s.
		for (int idx = 9; idx <= 12; idx++) {
			spriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_3_piero%04d.png", idx));
			aniFrames2.add(spriteFrame);
		}

		CCAnimation animation2 = CCAnimation.animation("", 0.05f, aniFrames2);

		CCAnimate animate2 = CCAnimate.action(animation2, false);
		_pieroDownAnimate = animate2;

		// 이제 크기 달라지게 만들고..
		CCDelayTime delay2 = CCDelayTime.action(3.0f);
		// Idle pulse: up to scale 1.1 in 0.1 s, back in 0.1 s, a 3 s wait, then the same pulse
		// again. One cycle is 3.4 s, and because each cycle ends on a pulse and the next starts
		// with one, pairs of pulses alternate with 3 s pauses.
		CCScaleTo scale2 = CCScaleTo.action(0.1f, unionScale(1.1f));
		CCScaleTo scale_back2 = CCScaleTo.action(0.1f, unionScale(1.0f));
		CCSequence seq_scale2 = CCSequence.actions(scale2, scale_back2, delay2,
				scale2, scale_back2);
		_pierobox.runAction(CCRepeatForever.action(seq_scale2));
	}

	/**
	 * Swaps the left lamp between its two images and plays a different effect for each direction.
	 * The first tap, with the flag false, switches to light_2 with s01_e_01.
	 */
	public void leftlightPressed() {
		// The old sprite is removed first, so only one lamp sprite is ever present for the hit
		// test.
		removeChild(_leftlight, true);

		if (_isLeftLightType) {
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
			_isLeftLightType = false;
			_leftlight = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_light_1.png");
			addChild(unionSprite(_leftlight, 159, 414), kTag_Background);
		} else {
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
			_isLeftLightType = true;
			_leftlight = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_light_2.png");
			addChild(unionSprite(_leftlight, 159, 414), kTag_Background);
		}
	}

	/**
	 * Same toggle as the left lamp, between light_3 and light_4 at (871, 412).
	 */
	public void rightlightPressed() {
		removeChild(_rightlight, true);

		if (_isRightLightType) {
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
			_isRightLightType = false;
			_rightlight = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_light_3.png");
			addChild(unionSprite(_rightlight, 871, 412), kTag_Background);
		} else {
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
			_isRightLightType = true;
			_rightlight = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_light_4.png");
			addChild(unionSprite(_rightlight, 871, 412), kTag_Background);
		}
	}

	/**
	 * Runs after the close animation. It clears the drawer's busy flag and restarts its idle
	 * pulse.
	 */
	public void drawerClosedIsDone() {
		_isAnimating_Drawer = false;
		CCDelayTime delay2 = CCDelayTime.action(3.0f);
		CCScaleTo scale2 = CCScaleTo.action(0.1f, unionScale(1.1f));
		CCScaleTo scale_back2 = CCScaleTo.action(0.1f, unionScale(1.0f));
		CCSequence seq_scale2 = CCSequence.actions(scale2, scale_back2, delay2,
				scale2, scale_back2);
		_drawer.runAction(CCRepeatForever.action(seq_scale2));
	}

	/**
	 * Runs after the open animation. The first time, a shadow flies out and the drawer closes
	 * after 1 s; after that it closes at once. Either way drawerClosedIsDone follows.
	 */
	public void drawerPressedIsDone() {
		if (_isDrowFirstAction) {
			_isDrowFirstAction = false;
			_peterCurLocation = PETER_SMILE;
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s03_e_07.mp3");
			
			CCSprite shadow = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_P_shadow.png");
			// The shadow goes in at z 4, above the drawer at z 5? No: below it, since 4 is lower
			// than 5.
			addChild(unionSprite(shadow, 384, 198), kTag_Shadow);

			// The shadow moves to (421, 455) in 0.5 s while turning 50 degrees, then to (1120,
			// 725) in 1 s while turning 10 degrees more, 60 in all.
			CCSpawn action1 = CCSpawn.actions(
					CCMoveTo.action(0.5f, unionPoint(421.0f, 455.0f)),
					CCRotateBy.action(0.5f, 50));

			CCSpawn action2 = CCSpawn.actions(
					CCMoveTo.action(1.0f, unionPoint(1120.0f, 725.0f)),
					CCRotateBy.action(1.0f, 10));

			CCSequence seq = CCSequence.actions(action1, action2);
			shadow.runAction(seq);
			// The close waits 1 s, so it starts halfway through the shadow's 1.5 s flight.
			CCSequence seq2 = CCSequence.actions(CCDelayTime.action(1.0f),
					_drawAnimateClose,
					CCCallFunc.action(this, "drawerClosedIsDone"));
			_drawer.runAction(seq2);
		} else {
			_peterCurLocation = PETER_SMILE;
			CCSequence seq = CCSequence.actions(_drawAnimateClose, CCCallFunc
					.action(this, "drawerClosedIsDone"));
			_drawer.runAction(seq);
		}
	}

	/**
	 * Builds only the 6-frame closing animation, 0.3 s long. It adds no sprite.
	 */
	public void addDrawerClose() {
		CCSpriteFrame spriteFrame;
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_03/SCENE_3_drawer_close_ANI.plist");
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		for (int idx = 1; idx <= 6; idx++) {
			spriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_3_drawer_close%04d.png", idx));
			aniFrames.add(spriteFrame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		CCAnimate animate = CCAnimate.action(animation, false);
		_drawAnimateClose = animate;
	}

	/**
	 * Builds the 7-frame opening animation, 0.35 s long, then adds the drawer sprite on its first
	 * frame and starts the idle pulse.
	 */
	public void addDrawerOpen() {
		CCSpriteFrame spriteFrame;
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_03/SCENE_3_drawer_open_ANI.plist");
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		for (int idx = 1; idx <= 7; idx++) {
			spriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_3_drawer_open%04d.png", idx));
			aniFrames.add(spriteFrame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		CCAnimate animate = CCAnimate.action(animation, false);
		_drawAnimateOpen = animate;

		_drawer = UtillCocos.getSpriteFromFile("SCENE_3_drawer_open0001.png", true);
		addChild(unionSprite(_drawer, 385, 167), kTag_Draw);

		CCDelayTime delay2 = CCDelayTime.action(3.0f);
		CCScaleTo scale2 = CCScaleTo.action(0.1f, unionScale(1.1f));
		CCScaleTo scale_back2 = CCScaleTo.action(0.1f, unionScale(1.0f));
		CCSequence seq_scale2 = CCSequence.actions(scale2, scale_back2, delay2,
				scale2, scale_back2);
		_drawer.runAction(CCRepeatForever.action(seq_scale2));
	}

	/**
	 * Runs after the dog's tap animation. It clears the busy flag and restarts the idle pulse.
	 */
	public void dogPressedIsDone() {
		_isAnimating_Dog = false;
		CCDelayTime delay2 = CCDelayTime.action(3.0f);
		CCScaleTo scale2 = CCScaleTo.action(0.1f, unionScale(1.1f));
		CCScaleTo scale_back2 = CCScaleTo.action(0.1f, unionScale(1.0f));
		CCSequence seq_scale2 = CCSequence.actions(scale2, scale_back2, delay2,
				scale2, scale_back2);
		_dog.runAction(CCRepeatForever.action(seq_scale2));
	}

	/**
	 * Builds the dog sprite, its 8-frame out animation and 4-frame back animation, and its idle
	 * pulse.
	 */
	public void addDog() {
		this.unschedule("addDog");
		CCSpriteFrame spriteFrame;
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_03/SCENE_3_dog_out_ANI.plist");
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		for (int idx = 1; idx <= 8; idx++) {
			spriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_3_dog%04d.png", idx));
			aniFrames.add(spriteFrame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		
		CCAnimate animate = CCAnimate.action(animation, false);
		_dogInAnimate = animate;

		_dog = UtillCocos.getSpriteFromFile("SCENE_3_dog0001.png", true);
		addChild(unionSprite(_dog, 630, 204), kTag_Dog);
		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_03/SCENE_3_dog_in_ANI.plist");
		ArrayList<CCSpriteFrame> aniFrames2 = new ArrayList<CCSpriteFrame>();
		// The back animation uses frames 9 to 12, continuing the numbering of the out sheet.
		for (int idx = 9; idx <= 12; idx++) {
			spriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_3_dog%04d.png", idx));
			aniFrames2.add(spriteFrame);
		}

		CCAnimation animation2 = CCAnimation.animation("", 0.05f, aniFrames2);
		CCAnimate animate2 = CCAnimate.action(animation2, false);
		_dogOutAnimate = animate2;

		// 이제 크기 달라지게 만들고..
		CCDelayTime delay2 = CCDelayTime.action(3.0f);
		CCScaleTo scale2 = CCScaleTo.action(0.1f, unionScale(1.1f));
		CCScaleTo scale_back2 = CCScaleTo.action(0.1f, unionScale(1.0f));
		CCSequence seq_scale2 = CCSequence.actions(scale2, scale_back2, delay2,
				scale2, scale_back2);
		_dog.runAction(CCRepeatForever.action(seq_scale2));
	}

	/**
	 * Runs after the clock's tap animation. It clears the busy flag and restarts the idle pulse.
	 */
	public void clockPressedIsDone() {
		_isAnimating_Clock = false;
		CCDelayTime delay2 = CCDelayTime.action(3.0f);
		CCScaleTo scale2 = CCScaleTo.action(0.1f, unionScale(1.1f));
		CCScaleTo scale_back2 = CCScaleTo.action(0.1f, unionScale(1.0f));
		CCSequence seq_scale2 = CCSequence.actions(scale2, scale_back2, delay2,
				scale2, scale_back2);
		_clock.runAction(CCRepeatForever.action(seq_scale2));
	}

	/**
	 * Builds the clock sprite at (891, 611) with a 7-frame out animation (0.35 s), a 3-frame back
	 * animation (0.15 s) and the idle pulse.
	 */
	public void addClock() {
		this.unschedule("addClock");
		
		CCSpriteFrame spriteFrame;
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_03/SCENE_3_clock_out_ANI.plist");
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		for (int idx = 1; idx <= 7; idx++) {
			spriteFrame = CCSpriteFrameCache
					.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_3_clock%04d.png", idx));
			aniFrames.add(spriteFrame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		CCAnimate animate = CCAnimate.action(animation, false);
		_clockInAnimate = animate;

		_clock = UtillCocos.getSpriteFromFile("SCENE_3_clock0001.png", true);
		_clock.setPosition(unionPoint(891.0f, 611.0f));		
		this.addChild(_clock, kTag_Clock);

		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"SCENE_03/SCENE_3_clock_in_ANI.plist");
		ArrayList<CCSpriteFrame> aniFrames2 = new ArrayList<CCSpriteFrame>();
		for (int idx = 8; idx <= 10; idx++) {
			spriteFrame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_3_clock%04d.png", idx));
			aniFrames2.add(spriteFrame);
		}

		CCAnimation animation2 = CCAnimation.animation("", 0.05f, aniFrames2);
		CCAnimate animate2 = CCAnimate.action(animation2, false);
		_clockOutAnimate = animate2;

		// 이제 크기 달라지게 만들고..
		CCDelayTime delay2 = CCDelayTime.action(3.0f);
		CCScaleTo scale2 = CCScaleTo.action(0.1f, unionScale(1.1f));
		CCScaleTo scale_back2 = CCScaleTo.action(0.1f, unionScale(1.0f));
		CCSequence seq_scale2 = CCSequence.actions(scale2, scale_back2, delay2,
				scale2, scale_back2);
		_clock.runAction(CCRepeatForever.action(seq_scale2));
	}

	/**
	 * Puts back the resting head two seconds after johnPressed.
	 */
	public void johnPressedIsDone() {
		this.removeChild(_john, true);
		_john = UtillCocos.getSpriteFromFile("SCENE_03/SCENE_3_J_head1.png");
		_john.setPosition(unionPointMove(196,243,0,16));
		_john.setScale(unionScale());
		addChild(_john, kTag_Background);
	}

	/**
	 * Shows the second head image for 2 s. Removing with cleanup also stops any restore still
	 * pending from an earlier tap, so tapping again restarts the 2 s window.
	 */
	public void johnPressed() {
		this.removeChild(_john, true);
		_john = UtillCocos.getSpriteFromFile("SCENE_03/SCENE_3_J_head2.png");
		_john.setPosition(unionPointMove(196,243,0,16));
		_john.setScale(unionScale());
		addChild(_john, kTag_Background);

		CCDelayTime delay = CCDelayTime.action(2.0f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this,
				"johnPressedIsDone"));
		_john.runAction(action);
	}

	/**
	 * Puts back the resting head two seconds after michaelPressed.
	 */
	public void michaelPressedIsDone() {
		this.removeChild(_michael, true);
		_michael = UtillCocos.getSpriteFromFile("SCENE_03/SCENE_3_M_head1.png");
		_michael.setPosition(unionPointMove(110,235,0,19));
		_michael.setScale(unionScale());
		addChild(_michael, kTag_Background);
	}

	/**
	 * Same swap as johnPressed, with the window restarting on each tap.
	 */
	public void michaelPressed() {
		this.removeChild(_michael, true);
		_michael = UtillCocos.getSpriteFromFile("SCENE_03/SCENE_3_M_head2.png");
		_michael.setPosition(unionPointMove(110,235,0,19));
		_michael.setScale(unionScale());
		addChild(_michael, kTag_Background);

		CCDelayTime delay = CCDelayTime.action(2.0f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this,
				"michaelPressedIsDone"));
		_michael.runAction(action);
	}

	/**
	 * Puts back the resting head two seconds after wendyPressed.
	 */
	public void wendyPressedIsDone() {
		this.removeChild(_wendy, true);
		_wendy = UtillCocos.getSpriteFromFile("SCENE_03/SCENE_3_W_head1.png");
		_wendy.setPosition(unionPointMove(871,234,0,16));
		_wendy.setScale(unionScale());
		addChild(_wendy, kTag_Background);
	}

	/**
	 * Same swap as johnPressed, with the window restarting on each tap.
	 */
	public void wendyPressed() {
		this.removeChild(_wendy, true);

		_wendy = UtillCocos.getSpriteFromFile("SCENE_03/SCENE_3_W_head2.png");
		_wendy.setPosition(unionPointMove(871,234,0,16));
		_wendy.setScale(unionScale());
		addChild(_wendy, kTag_Background);

		CCDelayTime delay = CCDelayTime.action(2.0f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this,
				"wendyPressedIsDone"));
		_wendy.runAction(action);
	}

	/**
	 * Drags every body grabbed at touch start toward the finger by moving each mouse joint's
	 * target.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent e) {
		// While the menu is open or recording runs, the move is reported as handled and nothing is
		// dragged.
		if ( (AppDelegate._bMenuSelected) || (AppDelegate._isRecording) ) return true;
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));		
		// Every joint gets the same target, so all bodies grabbed together follow the one pointer.
		for (int i = 0; i < touchJointList.size(); i++) {
			CCTouchJoint tj = touchJointList.get(i);
			
			Vector2 worldLocation = new Vector2(ptm(touchLocation.x), ptm(touchLocation.y));
			tj.getMouseJoint().setTarget(worldLocation);
		}
		
		return true;
	}

	/**
	 * Called 2 s after a talking-head swap. It puts back the resting head for the pose passed in
	 * data, which CCCallFuncND delivers as a boxed Integer.
	 */
	public void peterPressdIsDone(Object sender, Object data) {
		Integer nState = (Integer) data;
		switch (nState.intValue()) {
		case PETER_STAY: {
			// The stay pose removes the head from the node and restores it at (488, 229) with
			// scale 2.9. That matches the talking head that the stay tap installs.
			_peternode.removeChild(_peterpanHeadSprite, true);
			_peterpanHeadSprite = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_head.png");
			_peterpanHeadSprite.setPosition(unionPoint(488.0f, 229.0f));
			_peterpanHeadSprite.setRotation(-14.0f);
			_peterpanHeadSprite.setScale(unionScale(2.9f));

			_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);
			break;
		}
		case PETER_SHOCK_1_1: {
			_peternode.removeChild(_peterpanHeadSprite, true);
			_peterpanHeadSprite = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_P_shock1_head_mouse.png");
			_peterpanHeadSprite.setPosition(unionPoint(7.0f, 80.0f));
			_peterpanHeadSprite.setScale(unionScale());
			_peterpanHeadSprite.setRotation(7.1f);
			_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);
			break;
		}
		case PETER_SHOCK_1_2: {
			_peternode.removeChild(_peterpanHeadSprite, true);
			_peterpanHeadSprite = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_P_shock1_head_mouse.png");
			_peterpanHeadSprite.setPosition(unionPoint(9.0f, 82.0f));
			_peterpanHeadSprite.setScale(unionScale());
			_peterpanHeadSprite.setRotation(7.1f);
			_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);
			break;
		}
		case PETER_SHOCK_2_1: {
			_peternode.removeChild(_peterpanHeadSprite, true);
			_peterpanHeadSprite = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_P_shock2_head_mouse.png");
			_peterpanHeadSprite.setPosition(unionPoint(9.0f, 80.0f));
			_peterpanHeadSprite.setScale(unionScale());
			_peterpanHeadSprite.setRotation(7.1f);
			_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);
			break;
		}
		case PETER_SMILE: {
			_peternode.removeChild(_peterpanHeadSprite, true);
			_peterpanHeadSprite = UtillCocos
					.getSpriteFromFile("SCENE_03/SCENE_3_P_smile_head_mouse.png");
			_peterpanHeadSprite.setPosition(unionPoint(6.0f, 65.0f));
			_peterpanHeadSprite.setScale(unionScale());
			_peterpanHeadSprite.setRotation(10.0f);
			_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);
			break;
		}
		}
	}

	/**
	 * Delayed speech line for the clock tap, started 0.4 s after its effect sound.
	 */
	public void clockSound() {
		this.playSpeaking("s03_d_07");

	}

	/**
	 * Delayed speech line for the dog tap, started 0.3 s after its effect sound.
	 */
	public void dogSound() {
		this.playSpeaking("s03_d_02");
	}

	/**
	 * Delayed speech line for the drawer tap, started 0.5 s after its effect sound.
	 */
	public void drawerSound() {
		this.playSpeaking("s03_d_03");
	}

	/**
	 * Delayed speech line for the piero box tap, started 0.2 s after its effect sound.
	 */
	public void pieroboxPeterSound() {
		this.playSpeaking("s03_d_08");

	}

	/**
	 * Grabs every dynamic body under the touch with a mouse joint anchored on holdJoint, and
	 * records each joint in touchJointList for the move and end handlers.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent e) {
		// While the menu is open or recording runs, the touch is claimed and nothing is grabbed.
		if ( (AppDelegate._bMenuSelected) || (AppDelegate._isRecording) ) return true;
		
		boolean touched = false;
		AppDelegate.hideTabBar();		
		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));
		_BeginTouchPt = touch;
		
		// Body fixtures are tested in world units, so the GL point is converted first.
		Vector2 worldLoc = new Vector2(ptm(_BeginTouchPt.x),ptm(_BeginTouchPt.y));
		
		// Attach a mouse joint to every dynamic body under the touch
		Iterator<Body> it = world.getBodies();
		while (it.hasNext()) {
			Body b = it.next();
			
			// Static and kinematic bodies are skipped, so only dynamic ones can be dragged.
			if (b.getType() == BodyDef.BodyType.DynamicBody) {
				ArrayList<Fixture> arrFixture = b.getFixtureList();
				for (int i=0; i<arrFixture.size(); i++) {
					Fixture f = arrFixture.get(i);
					if (f.testPoint(worldLoc)) {
						MouseJointDef md = new MouseJointDef();
						md.bodyA = holdJoint;
						md.bodyB = b;
						md.target.set(worldLoc);
						// The force cap grows with mass. A body of mass 2 gets 1000 × 16 × 2 =
						// 32000.
						md.maxForce = (1000.0f * 16.0f) * b.getMass();
						
						MouseJoint m_touchJoint = (MouseJoint)world.createJoint(md);
						CCTouchJoint tj = CCTouchJoint.touch_withMouseJoint(touch, m_touchJoint);
						touchJointList.add(tj);
						
						// A sleeping body would not respond to the joint, so it is woken.
						b.setAwake(true);
						
						// A hit restarts tick's count, which allows the next 50 glow-body ticks to
						// run the particle call.
						_TinkerBelParticleTimeCnt = 0;
						touched = true;
						// The break leaves only the fixture loop. Overlapping bodies each get
						// their own joint, so a touch where the winged body and its glow overlap
						// can grab both.
						break;
					}
				}
			}
		}
		
		// false when no body was hit.
		return touched;
	}

	/**
	 * Handles a release: it tests the winged sprite, drops all mouse joints, then, once the room
	 * is lit, checks figure hotspots and the room objects.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent e) {
		if ( (AppDelegate._bMenuSelected) || (AppDelegate._isRecording) ) return true;
		AppDelegate.hideTabBar();

		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));

		// The effect sound plays on every tap of the winged sprite. tinkerBellPressed itself does
		// nothing once the room is lit.
		if (UtillCocos.isTouchInside(_tinkerbellBodySprite,	location)) {
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_07.mp3");
			this.tinkerBellPressed();
		}
		
		// 터치 조인트를 제거
		ArrayList<CCTouchJoint> discardedItems = new ArrayList<CCTouchJoint>();
		// Every joint is destroyed on any release, not just the one for the lifted finger.
		for (int i=0; i < touchJointList.size(); i++) {
			CCTouchJoint tj = touchJointList.get(i);
			discardedItems.add(tj);
			tj.destroyTouchJoint();
			
			if (tj.getTouch() == location) {
				
			}
		}
		// The list is emptied after the loop, so the loop's indexes stay valid while it runs.
		touchJointList.removeAll(discardedItems);

		// 일단 터치 포인트 발견
		if (_isLightOn) {
			// Figure taps are ignored until the overlay fade has finished.
			if (_opacityEndBlock) {
				// Each hotspot answers only when _peterCurLocation holds its pose. The speech line
				// always plays, while the talking-head swap happens only with stock art.
				if (UtillCocos.isTouchInsidePoint(unionPoint(517, 216),	unionPoint(100, 260), location)
						&& _peterCurLocation == PETER_STAY) {
					playSpeaking("s03_d_01");
					if (_isMyPhoto) {
						_peternode.removeChild(_peterpanHeadSprite, true);
						_peterpanHeadSprite = UtillCocos
								.getSpriteFromFile("SCENE_03/SCENE_3_head_mouse.png");
						_peterpanHeadSprite
								.setPosition(unionPoint(488.0f, 229.0f));
						_peterpanHeadSprite.setRotation(-14.0f);
						_peterpanHeadSprite.setScale(unionScale(2.9f));
						_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);

						CCSequence action = CCSequence.actions(
								CCDelayTime.action(2.0f),
								CCCallFuncND.action(this, "peterPressdIsDone",
										PETER_STAY));
						// The delayed call runs on the new head, so the restore fires 2 s later
						// unless that head is removed first.
						_peterpanHeadSprite.runAction(action);
					}

				} else if (UtillCocos.isTouchInsidePoint(
						unionPoint(222, 413), 
						unionPoint(150, 220), 
						location)
						&& _peterCurLocation == PETER_SHOCK_1_1) {
					playSpeaking("s03_d_08");
					if (_isMyPhoto2) {
						_peternode.removeChild(_peterpanHeadSprite, true);
						_peterpanHeadSprite = UtillCocos
								.getSpriteFromFile("SCENE_03/SCENE_3_P_shock1_head.png");
						_peterpanHeadSprite.setPosition(unionPoint(7.0f,80.0f));
						_peterpanHeadSprite.setScale(unionScale());
						_peterpanHeadSprite.setRotation(7.1f);
						_peternode.addChild(_peterpanHeadSprite,kTag_Tinkernode);

						CCSequence action = CCSequence.actions(							
								CCDelayTime.action(2.0f),
								CCCallFuncND.action(this, "peterPressdIsDone",PETER_SHOCK_1_1));
						_peterpanHeadSprite.runAction(action);
					}
				} else if (UtillCocos.isTouchInsidePoint(unionPoint(631, 479),	unionPoint(150, 220), location)
						&& _peterCurLocation == PETER_SHOCK_1_2) {
					this.playSpeaking("s03_d_02");
					if (_isMyPhoto2) {
						_peternode.removeChild(_peterpanHeadSprite, true);
						_peterpanHeadSprite = UtillCocos
								.getSpriteFromFile("SCENE_03/SCENE_3_P_shock1_head.png");
						_peterpanHeadSprite.setPosition(unionPoint(9.0f,82.0f));
						_peterpanHeadSprite.setScale(unionScale());
						_peterpanHeadSprite.setRotation(7.1f);

						_peternode.addChild(_peterpanHeadSprite,kTag_Tinkernode);

						CCSequence action = CCSequence.actions(
								CCDelayTime.action(2.0f),
								CCCallFuncND.action(this, "peterPressdIsDone",
										PETER_SHOCK_1_2));
						_peterpanHeadSprite.runAction(action);
					}
				} else if (UtillCocos.isTouchInsidePoint(unionPoint(729, 613),	unionPoint(150, 220), location)
						&& _peterCurLocation == PETER_SHOCK_2_1) {
					this.playSpeaking("s03_d_07");
					if (_isMyPhoto2) {
						_peternode.removeChild(_peterpanHeadSprite, true);
						_peterpanHeadSprite = UtillCocos
								.getSpriteFromFile("SCENE_03/SCENE_3_P_shock2_head.png");

						_peterpanHeadSprite.setPosition(unionPoint(9.0f, 80.0f));
						_peterpanHeadSprite.setScale(unionScale());
						_peterpanHeadSprite.setRotation(7.1f);
						_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);

						CCSequence action = CCSequence.actions(
								CCDelayTime.action(2.0f),
								CCCallFuncND.action(this, "peterPressdIsDone",
										PETER_SHOCK_2_1));
						_peterpanHeadSprite.runAction(action);
					}
				} else if (UtillCocos.isTouchInsidePoint(unionPoint(397, 431),
						unionPoint(150, 220), location)
						&& _peterCurLocation == PETER_SMILE) {
					this.playSpeaking("s03_d_03");
					if (_isMyPhoto) {
						_peternode.removeChild(_peterpanHeadSprite, true);
						_peterpanHeadSprite = UtillCocos
								.getSpriteFromFile("SCENE_03/SCENE_3_P_smile_head.png");

						_peterpanHeadSprite.setPosition(unionPoint(6.0f, 65.0f));
						_peterpanHeadSprite.setScale(unionScale());
						_peterpanHeadSprite.setRotation(10.0f);
						_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);

						CCSequence action = CCSequence.actions(
								CCDelayTime.action(2.0f),
								CCCallFuncND.action(this, "peterPressdIsDone",
										PETER_SMILE));
						_peterpanHeadSprite.runAction(action);
					}
				}
			}

			// 이제 에니메이션을 지정하기로 한다.
			// 피어로 박스가 지금에 닿았구나
			if (UtillCocos.isTouchInside(_pierobox, location)) {
				// 애니메이션 중이 아니라면
				if (!_isAnimating_Pierobox) {
					// Room objects are tested in an if/else chain: box, drawer, dog, clock, lamps,
					// then children, so one release triggers at most one. The busy flag is set
					// first, so taps during the box's 0.4 + 0.5 + 0.2 = 1.1 s run are ignored.
					_isAnimating_Pierobox = true;
					AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s03_e_01.mp3");

					CCSequence soundaction = CCSequence.actions(CCDelayTime.action(0.2f), CCCallFunc.action(this, "pieroboxPeterSound"));
					this.runAction(soundaction);

					// Stops the idle pulse. pieroboxaniIsDone starts it again afterwards.
					_pierobox.stopAllActions();
					CCSequence action1 = CCSequence
							.actions(_pieroUpAnimate,
									CCDelayTime.action(0.5f),
									_pieroDownAnimate,
									CCCallFunc.action(this, "pieroboxaniIsDone"));

					_pierobox.runAction(action1);
					// The box tap also rebuilds the figure in the first shock pose and then swaps
					// in the shock head when stock art is in use.
					this.peterpanMove(PETER_SHOCK_1_1);
					if (_isMyPhoto2) {
						_peternode.removeChild(_peterpanHeadSprite, true);
						_peterpanHeadSprite = UtillCocos
								.getSpriteFromFile("SCENE_03/SCENE_3_P_shock1_head.png");

						_peterpanHeadSprite.setPosition(unionPoint(7.0f, 80.0f));
						_peterpanHeadSprite.setScale(unionScale());
						_peterpanHeadSprite.setRotation(7.1f);
						_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);

						CCSequence action = CCSequence.actions(
								CCDelayTime.action(2.0f),
								CCCallFuncND.action(this, "peterPressdIsDone",
										PETER_SHOCK_1_1));
						_peterpanHeadSprite.runAction(action);
					}
				}
			} else if (UtillCocos.isTouchInside(_drawer, location)) {
				if (!_isAnimating_Drawer) {
					// The drawer stays busy until drawerClosedIsDone, after the 0.35 s open and
					// the close that follows it.
					_isAnimating_Drawer = true;
					AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s03_e_02.mp3");

					CCSequence soundaction = CCSequence.actions(CCDelayTime.action(0.5f), CCCallFunc.action(this, "drawerSound"));
					this.runAction(soundaction);

					_drawer.stopAllActions();
					CCSequence action1 = CCSequence.actions(_drawAnimateOpen,							
							CCCallFunc.action(this, "drawerPressedIsDone"));

					_drawer.runAction(action1);
					// The drawer tap rebuilds the figure in the smile pose.
					this.peterpanMove(PETER_SMILE);
					if (_isMyPhoto) {
						_peternode.removeChild(_peterpanHeadSprite, true);
						_peterpanHeadSprite = UtillCocos
								.getSpriteFromFile("SCENE_03/SCENE_3_P_smile_head.png");

						_peterpanHeadSprite.setPosition(unionPoint(6.0f, 65.0f));
						_peterpanHeadSprite.setScale(unionScale());
						_peterpanHeadSprite.setRotation(10.0f);
						_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);

						CCSequence action = CCSequence.actions(
								CCDelayTime.action(2.0f),
								CCCallFuncND.action(this, "peterPressdIsDone",
										PETER_SMILE));
						_peterpanHeadSprite.runAction(action);
					}
				}
			} else if (UtillCocos.isTouchInside(_dog, location)) {
				if (!_isAnimating_Dog) {
					_isAnimating_Dog = true;
					AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s03_e_03.mp3");

					CCSequence soundaction = CCSequence.actions(CCDelayTime.action(0.3f), CCCallFunc.action(this, "dogSound"));
					this.runAction(soundaction);

					_dog.stopAllActions();
					// The dog runs 0.4 s out, holds 0.5 s and takes 0.2 s back, 1.1 s in all,
					// before dogPressedIsDone.
					CCSequence action1 = CCSequence.actions(_dogInAnimate,
							CCDelayTime.action(0.5f),
							_dogOutAnimate,
							CCCallFunc.action(this, "dogPressedIsDone"));
					_dog.runAction(action1);

					// The dog tap rebuilds the figure in the second shock pose.
					this.peterpanMove(PETER_SHOCK_1_2);
					if (_isMyPhoto2) {
						_peternode.removeChild(_peterpanHeadSprite, true);
						_peterpanHeadSprite = UtillCocos
								.getSpriteFromFile("SCENE_03/SCENE_3_P_shock1_head.png");

						_peterpanHeadSprite.setPosition(unionPoint(9.0f, 82.0f));
						_peterpanHeadSprite.setScale(unionScale());
						_peterpanHeadSprite.setRotation(7.1f);

						_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);

						CCSequence action = CCSequence.actions(
								CCDelayTime.action(2.0f),
								CCCallFuncND.action(this, "peterPressdIsDone",
										PETER_SHOCK_1_2));
						_peterpanHeadSprite.runAction(action);
					}
				}
			} else if (UtillCocos.isTouchInside(_clock, location)) {
				if (!_isAnimating_Clock) {
					_isAnimating_Clock = true;

					AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s03_e_04.mp3");

					CCSequence soundaction = CCSequence.actions(CCDelayTime.action(0.4f), CCCallFunc.action(this, "clockSound"));
					this.runAction(soundaction);

					_clock.stopAllActions();
					// The clock runs 0.35 s out, holds 0.5 s and takes 0.15 s back, 1.0 s in all.
					CCSequence action1 = CCSequence.actions(_clockInAnimate,
							CCDelayTime.action(0.5f), _clockOutAnimate, CCCallFunc
									.action(this, "clockPressedIsDone"));
					_clock.runAction(action1);
					// The clock tap rebuilds the figure in the third shock pose.
					this.peterpanMove(PETER_SHOCK_2_1);
					if (_isMyPhoto2) {
						_peternode.removeChild(_peterpanHeadSprite, true);
						_peterpanHeadSprite = UtillCocos
								.getSpriteFromFile("SCENE_03/SCENE_3_P_shock2_head.png");

						_peterpanHeadSprite.setPosition(unionPoint(9.0f, 80.0f));
						_peterpanHeadSprite.setScale(unionScale());
						_peterpanHeadSprite.setRotation(7.1f);

						_peternode.addChild(_peterpanHeadSprite, kTag_Tinkernode);

						CCSequence action = CCSequence.actions(
								CCDelayTime.action(2.0f),
								CCCallFuncND.action(this, "peterPressdIsDone",
										PETER_SHOCK_2_1));
						_peterpanHeadSprite.runAction(action);
					}
				}
			} else if (UtillCocos.isTouchInside(_leftlight, location)) {
				// Lamps and children are checked only after every prop, so a tap where they
				// overlap a prop goes to the prop.
				this.leftlightPressed();
			} else if (UtillCocos.isTouchInside(_rightlight, location)) {
				this.rightlightPressed();

				// 이제 에니메이션 및 목소리 지정하기로 함.
			} else if (UtillCocos.isTouchInside(_john, location)) {
				// Each child plays its own speech line and shows its second head for 2 s.
				this.playSpeaking("s03_d_05");
				this.johnPressed();
			} else if (UtillCocos.isTouchInside(_michael, location)) {
				this.playSpeaking("s03_d_06");
				this.michaelPressed();
			} else if (UtillCocos.isTouchInside(_wendy, location)) {
				this.playSpeaking("s03_d_04");
				this.wendyPressed();
			}
		}

		return true;
	}

	/**
	 * Advances the physics once per frame and copies every sprite-backed body's position and angle
	 * onto its sprite.
	 */
	@Override
	public void tick(float dt) {
		final int velocityIterations = 8;
		final int positionIterations = 1;

		// 8 velocity iterations and 1 position iteration per step.
		world.step(dt, velocityIterations, positionIterations);

		// Iterate over the bodies in the physics world
		Iterator<Body> it = world.getBodies();
		while (it.hasNext()) {
			Body b = it.next();

			Object userData = b.getUserData();			
			if (userData != null && userData instanceof CCSprite) {

				// Synchronize the sprite's position and rotation with the
				// corresponding body
				CCSprite sprite = (CCSprite) userData;
				// The position is multiplied by 32, so a body at (16, 12) puts its sprite at (512,
				// 384).
				sprite.setPosition(b.getPosition().x * 32.0f, b.getPosition().y * 32.0f);
				// Box2D angles are counter-clockwise radians and cocos2d rotation is clockwise
				// degrees, so the angle is converted and negated.
				sprite.setRotation(-1.0f * (float)ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle()));
				
				if (b == _b2lightbody) {					
					// The post-increment lets counts 0 to 49 pass, 50 calls after each reset. At
					// 60 ticks a second that is about 0.83 s.
					if (_TinkerBelParticleTimeCnt++ < 50) {
						this.runAction(CCCallFuncND.action(this,
								"tinkerBellPressedParticleAction3", sprite));
					}					
				}
			}
		}
	}

	/**
	 * Runs 4 s after construction. It plays the page sentence and schedules playNaration_1 every
	 * second.
	 */
	public void SoundPlay() 
	{
		this.playSentence();
		this.schedule("playNaration_1", 1.0f);
	}
}
