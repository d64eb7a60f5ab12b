/*
 * Runs one interactive scene: a room with Michael, John, Wendy's reaching hand, an animated fire,
 * a physics-driven Tinker Bell and a Peter figure that slides back and forth across the screen.
 * Peter's sprites all live in _peternode. makePeterPan builds them for a leftward slide and
 * makePeterPan2 for a rightward one; each picks head, body, rotation and next step from _faceType,
 * and they hand off to each other through CCCallFunc callbacks named as strings. The touch
 * handlers change _faceType, _ratio and _correctTouchCnt, then trigger a rebuild once Wendy's hand
 * reaches toward the tap. tick steps the Box2D world, copies each body's position and angle onto
 * the sprite stored as its user data, and refreshes _peterNodePos from the node every frame.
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
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class Scene_05 extends Box2dScene {

	// Member Values 
	private final int kTag_Background = 0;
	/**
	 * The kTag values are passed as the second argument of addChild, which in cocos2d is the
	 * z-order, so they set drawing order. For example, the tinkerbell light (7) draws under the
	 * tinkerbell body (8). Inside _peternode, a head added with kTag_WendyBody (4) draws over a
	 * body added with kTag_Peternode (3).
	 */
	private final int kTag_Fire = 1;
	private final int kTag_MichaelBody = 2;
	private final int kTag_Peternode = 3;
	private final int kTag_WendyBody = 4;
	private final int kTag_JohnBody = 5;
	private final int kTag_PeterShadow = 6;
	private final int kTag_tinkerbellLight = 7;
	private final int kTag_tinkerbellBody = 8;
	private final int kTag_WendyHand = 9;
	private final int kTag_MainText = 10;
	/**
	 * Selects the branch taken by makePeterPan and makePeterPan2; the touch handlers and the
	 * beforePeter callbacks write it.
	 */
	private final int FACE_SMILE=0;
	private final int FACE_SMILE2=1;
	private final int FACE_SURPRISE=2;
	private final int FACE_SURPRISE2=3;
	private final int FACE_ANGRY=4;
	/**
	 * Width and height, in pixels, passed to getResizeBitmap when a face image is loaded from
	 * storage.
	 */
	private final int PETERPAN_IMAGE_SIZE=178;
	/**
	 * The MOVE_TIME and ANI_DURATION pairs are copied into _moveTime and _aniduration. The first
	 * hand hit picks the _2 values and the second hit picks the _3 values.
	 */
	private final int MOVE_TIME_1 = 5;
	private final int MOVE_TIME_2 = 10;
	private final int MOVE_TIME_3 = 16;
	private final int MOVE_TIME_4 = 20;
	private final float ANI_DURATION_1 = 0.05f;
	private final float ANI_DURATION_2 = 0.1f;
	private final float ANI_DURATION_3 = 0.2f;
	private final float ANI_DURATION_4 = 0.4f;
	// member value
	private float _ratio;
	private CCSprite _michael;
	private CCSprite _wendy, _wendyhand;
	private CCSprite _john;
	/**
	 * GL-space point of the latest touch-down, used to find a physics body to grab.
	 */
	private CGPoint _BeginTouchPt;

	private CCSprite _fire;
	/**
	 * _peterTarget is the animated marker drawn where the hand hit box is tested.
	 */
	private CCSprite _peterbody, _peterhead, _peterTarget;
	private CCSprite _PeterShadowSprite, _PeterShadowSprite2;
	/**
	 * Parent of all Peter sprites; their positions are offsets from this node, so moving it moves
	 * the whole figure.
	 */
	private CCNode _peternode;
	private Body _b2tinkerbody;
	private Body _b2lightbody;
	private CCSprite _tinkerlight, _tinkerbellBodySprite;
	/**
	 * Destination of the most recent tinkerbelMove.
	 */
	private CGPoint _t_particle_point;
	private Random _rand = new Random();
	/**
	 * Kept equal to _peternode's position by tick, so touch handlers and rebuilds read where Peter
	 * currently is.
	 */
	private CGPoint _peterNodePos;
	private int _faceType;
	/**
	 * Counts hits on the hand box. It increments only while below 2, so it stays between 0 and 2;
	 * at 2 the head box becomes active.
	 */
	private int _correctTouchCnt;
	private float _aniduration;
	private float _moveTime;
	/**
	 * false while the figure faces and slides left toward x = -246, true while it slides right
	 * toward x = 1278. It also chooses mirrored offsets for the shadow, target and hit boxes.
	 */
	private boolean _peterFlipX;
	private boolean _isTinkerbelTouch;
	/**
	 * Set true when no face image was found and the bundled head art is used; ccTouchesEnded swaps
	 * to a mouth sprite only in that case.
	 */
	private boolean _isMyPhoto;
	
	/**
	 * constructor
	 */
	public Scene_05() {
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);

		// Particle
		_TinkerBelParticleTimeCnt = 99999;

		_ratio = 1.0f;

		{
			// Narration starts 4 seconds in. CCCallFunc finds SoundPlay by its string name, so
			// that method must stay public and keep this exact name.
			CCSequence soundplayAction = CCSequence.actions(
					CCDelayTime.action_2(4.0f),
					CCCallFunc.action(this, "SoundPlay"));

			runAction(soundplayAction);
		}
		
		// checkConfig is run by the scheduler once per second for the life of the layer.
		schedule("checkConfig", 1.0f);

		CCSprite background = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_bg.png");
		// 1024 / 2 and 768 / 2 give (512, 384), the centre of the 1024 by 768 layout that
		// unionSprite receives.
		addChild(unionSprite(background, 1024 / 2, 768 / 2), kTag_Background);

		_michael = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_M.png");
		addChild(unionSprite(_michael, 119, 417), kTag_MichaelBody);

		_wendyhand = UtillCocos.getSpriteFromFile("SCENE_05/SCENE 5_W_hand.png");
		// With anchor (0, 1), the position given here and the targets of the moves in
		// ccTouchesBegan refer to the hand's top-left corner.
		_wendyhand.setAnchorPoint(CGPoint.ccp(0, 1));
		addChild(unionSprite(_wendyhand, 558, -18), kTag_WendyHand);

		_john = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_J.png");
		addChild(unionSprite(_john, 259, 136), kTag_JohnBody);

		// fire
		addFire();

		// tinkerbell
		addTinkerBell();

		{
			// Starts Peter at x 1554, beyond the 1024-wide layout. FACE_SURPRISE makes the first
			// makePeterPan start the leftward slide. The two values below match ANI_DURATION_1 and
			// MOVE_TIME_1.
			_peterNodePos = unionPoint(1554, 240);

			_faceType = FACE_SURPRISE;
			_aniduration = 0.05f;
			_moveTime = 5.0f;
		}

		// The node must exist and be positioned before makePeterPan, which adds children to it and
		// resets its position from _peterNodePos.
		_peternode = CCNode.node();
		_peternode.setPosition(_peterNodePos);
		addChild(_peternode, kTag_Peternode);

		// peterpan
		makePeterPan();

		// addPeterShadow reads this flag to choose the left-side offset, so it must be set first.
		_peterFlipX = false;

		addPeterShadow();

		// z-order 400 keeps the menu above every scene child.
		addChild(MenuLayer.getManuLayer(), 400);

	}

	/**
	 * Wraps a fresh layer in its own scene; each call builds new sprites and physics bodies.
	 */
	public static CCScene getScene() {
		CCScene scene = CCScene.node_2();
		CCLayer layer = new Scene_05();
		scene.addChild(layer);

		return scene;
	}

	/* (non-Javadoc)
	 * @see org.cocos2d.nodes.CCNode#onEnterTransitionDidFinish()
	 */
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		
		// The global ready flag is raised only after the entry transition finishes, not in the
		// constructor.
		AppDelegate._bReadyState = true;
	}

	/**
	 * Runs once from the constructor's delayed sequence. It plays the sentence and then schedules
	 * playNaration_1 to run every second.
	 */
	public void SoundPlay() {
		playSentence();

		schedule("playNaration_1", 1.0f);
	}	

	/**
	 * Builds a second shadow sprite at the same mirrored offsets as addPeterShadow, but leaves it
	 * hidden and unanimated. makePeterPan2's FACE_SMILE branch removes it.
	 */
	public void addPeterShadow2() {
		// Load Texture
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"SCENE_05/SCENE_5_P_shadow_ANI.plist");

		// ArrayList
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		int i;
		// %04d zero-pads the index, so the names run from SCENE_5_P_shadow0001.png to
		// SCENE_5_P_shadow0016.png; all 16 must be in the plist just loaded.
		for (i = 1; i <= 16; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_5_P_shadow%04d.png", i));
			aniFrames.add(frame);
		}

		// Animate
		CCAnimation animation = CCAnimation.animation("", 0.1f, aniFrames);
		CCAnimate animate = CCAnimate.action(animation, false);

		_PeterShadowSprite2 = UtillCocos.getSpriteFromFile("SCENE_5_P_shadow0001.png", true);

		if (!_peterFlipX) {
			_PeterShadowSprite2.setFlipX(false);
			_PeterShadowSprite2.setVisible(false);
			// 331 - 656 and 274 - 121 give (-325, 153). The flipped branch gives (325, 153), a
			// mirror image across the node's x origin.
			_peternode.addChild(unionSprite(_PeterShadowSprite2, 331 - 656, 274 - 121), 5);
		} else {
			_PeterShadowSprite2.setFlipX(true);
			_PeterShadowSprite2.setVisible(false);
			_peternode.addChild(unionSprite(_PeterShadowSprite2, 1194 - 869, 274 - 121), 5);
		}
	}

	/**
	 * Removes any existing shadow first, so the repeated calls from ratioInit, ratioInit2 and the
	 * FACE_SURPRISE2 branch never stack shadows.
	 */
	public void addPeterShadow() {
		if (_PeterShadowSprite != null) {
			_peternode.removeChild(_PeterShadowSprite, true);
			_PeterShadowSprite = null;
		}

		// Load Texture
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"SCENE_05/SCENE_5_P_shadow_ANI.plist");

		// ArrayList
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		int i;
		for (i = 1; i <= 16; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_5_P_shadow%04d.png", i));
			aniFrames.add(frame);
		}

		// Animate
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		CCAnimate animate = CCAnimate.action(animation, false);

		_PeterShadowSprite = UtillCocos.getSpriteFromFile("SCENE_5_P_shadow0001.png", true);

		if (!_peterFlipX) {
			_PeterShadowSprite.setFlipX(false);

			_peternode.addChild(unionSprite(_PeterShadowSprite, 331 - 656, 274 - 121), 5);
			// The explicit 0.8 s duration spreads 16 frames at 0.05 s each and overrides the delay
			// given to CCAnimation above.
			CCRepeatForever shadowAni = CCRepeatForever.action(CCAnimate.action(0.8f, animation, false));
			_PeterShadowSprite.runAction(shadowAni);
		} else {
			_PeterShadowSprite.setFlipX(true);

			_peternode.addChild(unionSprite(_PeterShadowSprite, 1194 - 869, 274 - 121), 5);
			CCRepeatForever shadowAni = CCRepeatForever.action(CCAnimate.action(0.8f, animation, false));
			_PeterShadowSprite.runAction(shadowAni);
		}
	}

	/**
	 * Replaces the target marker and runs an endless 8-frame animation on it, on the side of the
	 * node that matches _peterFlipX.
	 */
	public void addTarget() {
		if (_PeterShadowSprite != null) {
			_peternode.removeChild(_peterTarget, true);
			_peterTarget = null;
		}

		// Load Texture
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"SCENE_05/SCENE_5_target_ANI.plist");

		// ArrayList
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		int i;
		for (i = 1; i <= 8; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_5_target%04d.png", i));
			aniFrames.add(frame);
		}

		// Animate
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		CCAnimate animate = CCAnimate.action(animation, false);

		_peterTarget = UtillCocos.getSpriteFromFile("SCENE_5_target0001.png", true);

		if (!_peterFlipX) {
			// 1180 - 1326 = -146, so the marker sits at offset (-146, 56), the same offset
			// ccTouchesBegan uses for handPos1. The flipped (146, 56) matches handPos2, so change
			// both together.
			_peterTarget.setPosition(unionPoint(1180 - 1326, 56));
		}
		else {
			_peterTarget.setPosition(unionPoint(1472 - 1326, 56));
		}
		
		_peterTarget.setScale(unionScale());
		_peternode.addChild(_peterTarget, 6);

		// 8 frames in 0.4 s gives 0.05 s per frame.
		CCRepeatForever animateFor = CCRepeatForever.action(CCAnimate.action(0.4f, animation, false));
		_peterTarget.runAction(animateFor);
	}

	/**
	 * Called when a tinkerbelMove slide ends. It clears the touch flag and starts an endless bob.
	 */
	public void moveActionEnd() {
		_isTinkerbelTouch = false;

		// A zero-displacement jump 12 high, once every 2 seconds, makes the sprite bounce in
		// place.
		CCJumpBy jumpaction = CCJumpBy.action(2.0f, unionPoint(0, 0), 12, 1);

		_tinkerbellBodySprite.runAction(CCRepeatForever.action(jumpaction));
	}

	/**
	 * Picks one of eight fixed points and slides the tinkerbell sprite there over 1 second, then
	 * calls moveActionEnd.
	 */
	public void tinkerbelMove() {
		CCMoveTo move_action = null;
		int rand = _rand.nextInt(100);

		// nextInt(100) yields 0 to 99. Remainders 0 to 3 each occur 13 times and 4 to 7 occur 12
		// times, so the first four points are slightly more likely. Case 0, for example, gives
		// (901, 555).
		switch (rand % 8) {
		case 0:
			_t_particle_point = unionPoint(1452 - 551, 715 - 160);
			move_action = CCMoveTo.action(1, _t_particle_point);
			break;
		case 1:
			_t_particle_point = unionPoint(716, 671);
			move_action = CCMoveTo.action(1, _t_particle_point);
			break;
		case 2:
			_t_particle_point = unionPoint(373, 566);
			move_action = CCMoveTo.action(1, _t_particle_point);
			break;
		case 3:
			_t_particle_point = unionPoint(140, 472);
			move_action = CCMoveTo.action(1, _t_particle_point);
			break;
		case 4:
			_t_particle_point = unionPoint(599, 451);
			move_action = CCMoveTo.action(1, _t_particle_point);
			break;
		case 5:
			_t_particle_point = unionPoint(103, 183);
			move_action = CCMoveTo.action(1, _t_particle_point);
			break;
		case 6:
			_t_particle_point = unionPoint(458, 217);
			move_action = CCMoveTo.action(1, _t_particle_point);
			break;
		case 7:
			_t_particle_point = unionPoint(901, 348);
			move_action = CCMoveTo.action(1, _t_particle_point);
			break;
	
		}

		// The particle effect is started by method name on the layer, at the same moment the move
		// begins.
		runAction(CCCallFunc.action(this, "tinkerBellPressedParticleAction2"));
		// Easing rate 3 accelerates and decelerates the 1-second move. The trailing 1-second delay
		// only extends the sequence after moveActionEnd runs.
		CCEaseInOut ease = CCEaseInOut.action_2(move_action, 3.0f);
		CCSequence action1 = CCSequence.actions(ease,
				CCCallFunc.action(this, "moveActionEnd"), 
				CCDelayTime.action_2(1.0f));

		_tinkerbellBodySprite.runAction(action1);
	}

	/**
	 * Builds the tinkerbell sprite and its glow, then ties each to a dynamic Box2D body joined to
	 * the other, so dragging moves both and tick keeps the sprites on the bodies.
	 */
	public void addTinkerBell() {
		// Load Texture
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"SCENE_04/SCENE_4_T_ANI.plist");

		// ArrayList
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		int i;
		for (i = 1; i <= 6; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_4_T_%04d.png", i));
			aniFrames.add(frame);
		}

		// Animate
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);

		_tinkerbellBodySprite = UtillCocos.getSpriteFromFile("SCENE_4_T_0001.png", true);
		addChild(unionSprite(_tinkerbellBodySprite, 828, 660), kTag_tinkerbellBody);

		// 6 frames played in 0.3 s gives 0.05 s per frame.
		CCAnimate animate = CCAnimate.action(0.3f, animation, false);
		_tinkerbellBodySprite.runAction(CCRepeatForever.action(animate));

		_tinkerlight = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_T_light.png");
		addChild(unionSprite(_tinkerlight, 828, 660), kTag_tinkerbellLight);

		// The glow fades to opacity 250 and back to 0, each leg 0.5 s, giving a 1-second pulse.
		CCFadeTo opacity = CCFadeTo.action(0.5f, 250);
		CCFadeTo opacity_back = CCFadeTo.action(0.5f, 0);
		CCSequence seq = CCSequence.actions(opacity, opacity_back);
		_tinkerlight.runAction(CCRepeatForever.action(seq));

		BodyDef bd2 = new BodyDef();
		// Both bodies are created from this same BodyDef, so both keep fixed rotation.
		bd2.fixedRotation = true;
		bd2.type = BodyDef.BodyType.DynamicBody;

		PolygonShape box = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();
		// setAsBox takes half-extents, so the box is 28 by 20 units before conversion.
		box.setAsBox(ptmX(14), ptmY(10));	
		fixtureDef.shape = box;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;

		bd2.position.set(ptmX(828), ptmY(660));

		_b2tinkerbody = world.createBody(bd2);
		// The sprite stored as user data is what tick repositions from this body every step.
		_b2tinkerbody.setUserData(_tinkerbellBodySprite);

		_b2tinkerbody.createFixture(fixtureDef);

		CircleShape lightshape = new CircleShape();
		lightshape.setRadius(ptmR(50));
		fixtureDef.shape = lightshape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;

		// Both bodies start centred on (828, 660), the same point where both sprites were placed.
		bd2.position.set(ptmX(828), ptmY(660));
		_b2lightbody = world.createBody(bd2);
		_b2lightbody.setUserData(_tinkerlight);

		_b2lightbody.createFixture(fixtureDef);

		// join the light to the tinkerbell body
		RevoluteJointDef jd = new RevoluteJointDef();
		// The revolute anchor at the shared centre pins the light body to the tinkerbell body, so
		// a mouse joint on either one drags the pair.
		jd.initialize(_b2tinkerbody, _b2lightbody, new Vector2(ptmX(828),
				ptmY(660)));
		world.createJoint(jd);
	}

	public void peterStopAction() {

	}

	/**
	 * Sets FACE_SURPRISE and rebuilds after 0.5 s, using the builder that matches the current
	 * direction. The delayed call runs on _peternode alongside any slide already in progress.
	 */
	public void beforePeter() {
		_faceType = FACE_SURPRISE;

		CCSequence action;
		if (!_peterFlipX) {
			action = CCSequence.actions(
					CCDelayTime.action_2(0.5f), 
					CCCallFunc.action(this, "makePeterPan"));
		} else {
			action = CCSequence.actions(
					CCDelayTime.action_2(0.5f), 
					CCCallFunc.action(this, "makePeterPan2"));
		}

		_peternode.runAction(action);
	}

	/**
	 * Same as beforePeter, except the rebuild uses FACE_SMILE2.
	 */
	public void beforePeter2() {
		_faceType = FACE_SMILE2;

		CCSequence action;
		if (!_peterFlipX) {
			action = CCSequence.actions(
					CCDelayTime.action_2(0.5f), 
					CCCallFunc.action(this, "makePeterPan"));
		} else {
			action = CCSequence.actions(
					CCDelayTime.action_2(0.5f), 
					CCCallFunc.action(this, "makePeterPan2"));
		}

		_peternode.runAction(action);
	}

	/**
	 * Runs when a leftward slide ends. It turns Peter to face right, resets _ratio so the next
	 * slide lasts 1 + 3 = 4 seconds, and redraws the shadow on the right side.
	 */
	public void ratioInit() {
		_peterFlipX = true;
		_ratio = 1.0f;
		addPeterShadow();
	}

	/**
	 * Mirror of ratioInit, run when a rightward slide ends: faces left and redraws the shadow on
	 * the left side.
	 */
	public void ratioInit2() {
		_peterFlipX = false;
		_ratio = 1.0f;
		addPeterShadow();
	}

	/**
	 * Rebuilds Peter for a leftward pass. Except for FACE_SMILE, each branch slides _peternode to
	 * x = -246 over _ratio + 3 seconds and then runs the callback that decides the next face.
	 */
	public void makePeterPan() {
		// A non-null head means the previous set exists. The head, body and target are removed
		// with cleanup, which also stops their actions.
		if (_peterhead != null) {
			_peternode.removeChild(_peterhead, true);
			_peterhead = null;

			_peternode.removeChild(_peterbody, true);
			_peterbody = null;

			_peternode.removeChild(_peterTarget, true);
			_peterTarget = null;

		}

		// Because tick copies the node's position into _peterNodePos, this keeps Peter where he
		// is. Before the first tick it places him at the constructor's start point.
		_peternode.setPosition(_peterNodePos);

		switch (_faceType) {
		// The final state. It stops the slide, replaces the animated shadow with a still one, adds
		// no target, and plays thanks after 1 second, so Peter stays put.
		case FACE_SMILE: {
			{
				_peternode.stopAllActions();
				_peternode.removeChild(_PeterShadowSprite, true);

				CCSequence action = CCSequence.actions(
						CCDelayTime.action_2(1.0f), 
						CCCallFunc.action(this, "thanksWendy"));

				runAction(action);
				
				// A null bitmap means no stored face image, so the bundled head is used and
				// _isMyPhoto becomes true. Otherwise the image is resized to 178 by 178. Both
				// paths use the same rotation.
				Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
				if(tmpImage == null) {
					//default
					_isMyPhoto = true;
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_head.png");
					_peterhead.setRotation(16.0f);
				}
				else {
					_isMyPhoto = false;
					_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
					_peterhead.setRotation(16.0f);
				}
				
				_peterhead.setPosition(unionPoint(252 - 324, 301 - 240));
				_peterhead.setScale(unionScale());
				_peternode.addChild(_peterhead, kTag_WendyBody);

				_peterbody = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_body.png");
				_peternode.addChild(unionSprite(_peterbody, 220 - 324, 200 - 240), kTag_Peternode);

				_PeterShadowSprite =UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_shadow.png");
				_PeterShadowSprite.setPosition(unionPoint(60 - 324, 119 - 240));
				_PeterShadowSprite.setScale(unionScale());
				_peternode.addChild(_PeterShadowSprite, kTag_PeterShadow);
			}
			break;

		}
		// Shows the smile face. Every branch except FACE_SMILE stops _peternode's actions before
		// starting a new slide; this one relies on the delayed call below.
		case FACE_SMILE2: {
			{
				Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
				if(tmpImage == null) {
					//default
					_isMyPhoto = true;
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_head_smile.png");
					_peterhead.setRotation(21.5f);
				}
				else {
					_isMyPhoto = false;
					_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
					_peterhead.setRotation(21.5f);
				}
				
				_peternode.addChild(unionSprite(_peterhead, 334 - 324, 295 - 240), kTag_WendyBody);

				_peterbody = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_slide1_angry_body.png");
				_peternode.addChild(unionSprite(_peterbody, 324 - 324, 240 - 240), kTag_Peternode);
				
				_peterFlipX = false;
				_peternode.stopAllActions();
				addTarget();

				// re-setting
				if (_ratio < 0)
					_ratio = -_ratio;

				// CCSpawn runs its actions together, so beforePeter fires as the slide begins. Its
				// delayed makePeterPan replaces this smile with the surprise face after 0.5 s and
				// starts a fresh slide.
				CCSpawn action = CCSpawn.actions(
						CCMoveTo.action(_ratio + 3, unionPoint(-246, 240)), 
						CCCallFunc.action(this, "beforePeter"));
				_peternode.runAction(action);
			}

			break;

		}

		case FACE_SURPRISE: {
			{
				Bitmap tmpImage = UtillCocos.loadImage("surpriseFaceImage.png");
				if(tmpImage == null) {
					//default
					_isMyPhoto = true;
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_head_surp.png");
					_peterhead.setRotation(56.1f);
				}
				else {
					_isMyPhoto = false;
					_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
					_peterhead.setRotation(56.1f);
				}
				_peterhead.setPosition(unionPoint(379 - 324, 222 - 240));
				_peterhead.setScale(unionScale());
				_peternode.addChild(_peterhead, kTag_WendyBody);

				_peterbody = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_slide1_surp_body.png");
				_peternode.addChild(unionSprite(_peterbody, 324 - 324, 240 - 240), kTag_Peternode);
				_peterFlipX = false;
				_peternode.stopAllActions();
				addTarget();

				// re-setting
				if (_ratio < 0)
					_ratio = -_ratio;

				// Slides left; ratioInit then makePeterPan2 run only after arrival, which chains
				// the endless patrol. With _ratio = 1 the slide lasts 4 s.
				CCSequence action = CCSequence.actions(
						CCMoveTo.action(_ratio + 3, unionPoint(-246, 240)), 
						CCCallFunc.action(this, "ratioInit"), 
						CCCallFunc.action(this, "makePeterPan2"));

				_peternode.runAction(action);
			}

			break;

		}
		case FACE_SURPRISE2: {
			{
				Bitmap tmpImage = UtillCocos.loadImage("surpriseFaceImage.png");
				if(tmpImage == null) {
					//default
					_isMyPhoto = true;
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_head_surp.png");
					_peterhead.setRotation(56.1f);
				}
				else {
					_isMyPhoto = false;
					_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
					_peterhead.setRotation(56.1f);
				}

				_peterhead.setScale(unionScale());
				_peternode.addChild(unionSprite(_peterhead, 379 - 324, 222 - 240), kTag_WendyBody);

				_peterbody = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_slide1_surp_body.png");
				_peternode.addChild(unionSprite(_peterbody, 324 - 324, 240 - 240), kTag_Peternode);
				_peterFlipX = false;
				_peternode.stopAllActions();

				// shadow action
				_PeterShadowSprite.setPosition(unionPoint(331 - 656, 274 - 121));
				_PeterShadowSprite.setFlipX(false);
				_PeterShadowSprite.stopAllActions();

				// re-setting
				if (_ratio < 0)
					_ratio = -_ratio;
				addTarget();

				CCSpawn action = CCSpawn.actions(
						CCMoveTo.action(_ratio + 3, unionPoint(-246, 240)), 
						CCCallFunc.action(this, "beforePeter2"));
				
				_peternode.runAction(action);

			}

			break;

		}
		
		// Shown after a body-box tap. As with FACE_SMILE2, beforePeter fires at once and switches
		// back to surprise 0.5 s later.
		case FACE_ANGRY: {
			{
				Bitmap tmpImage = UtillCocos.loadImage("angryFaceImage.png");
				if(tmpImage == null) {
					//default
					_isMyPhoto = true;
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_head_angry.png");
					_peterhead.setRotation(21.5f);
				}
				else {
					_isMyPhoto = false;
					_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
					_peterhead.setRotation(21.5f);
				}
				
				_peternode.addChild(unionSprite(_peterhead, 334 - 324, 295 - 240), kTag_WendyBody);

				_peterbody = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_slide1_angry_body.png");
				_peternode.addChild(unionSprite(_peterbody, 324 - 324, 240 - 240), kTag_Peternode);
				_peterFlipX = false;
				_peternode.stopAllActions();
				addTarget();

				// re-setting
				if (_ratio < 0)
					_ratio = -_ratio;

				CCSpawn action = CCSpawn.actions(
						CCMoveTo.action(_ratio + 3, unionPoint(-246, 240)), 
						CCCallFunc.action(this, "beforePeter"));
				_peternode.runAction(action);
			}

			break;

		}
	
		}

	}

	/**
	 * Mirror of makePeterPan for a rightward pass toward x = 1278, with negated head rotations and
	 * the slide2 body images. _ratio is used here as is, without the sign reset.
	 */
	public void makePeterPan2() {
		if (_peterhead != null) {
			_peternode.removeChild(_peterhead, true);
			_peterhead = null;
			
			_peternode.removeChild(_peterbody, true);
			_peterbody = null;

			_peternode.removeChild(_peterTarget, true);
			_peterTarget = null;
			
		}
		_peternode.setPosition(_peterNodePos);

		switch (_faceType) {
		// Same final state as in makePeterPan, except thanks comes after 2 seconds and the hidden
		// second shadow is also removed.
		case FACE_SMILE: {
			{
				_peternode.stopAllActions();
				_peternode.removeChild(_PeterShadowSprite, true);
				_peternode.removeChild(_PeterShadowSprite2, true);

				CCSequence action = CCSequence.actions(
						CCDelayTime.action_2(2.0f), 
						CCCallFunc.action(this, "thanksWendy"));

				runAction(action);
				
				Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
				if(tmpImage == null) {
					//default
					_isMyPhoto = true;
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_head.png");
					_peterhead.setRotation(16.0f);
				}
				else {
					_isMyPhoto = false;
					_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
					_peterhead.setRotation(16.0f);
				}
				_peterhead.setPosition(unionPoint(252 - 180 + 62, 301 - 240));
				_peterhead.setScale(unionScale());
				_peternode.addChild(_peterhead, kTag_WendyBody);

				_peterbody = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_body.png");
				_peternode.addChild(unionSprite(_peterbody, 104, 200 - 240), kTag_Peternode);

				_PeterShadowSprite = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_shadow.png");
				_PeterShadowSprite.setPosition(unionPoint(-54, 119 - 240));
				_PeterShadowSprite.setScale(unionScale());
				_peternode.addChild(_PeterShadowSprite, kTag_PeterShadow);
			}
			break;

		}

		case FACE_SMILE2: {
			{
				Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
				if(tmpImage == null) {
					//default
					_isMyPhoto = true;
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_head_smile.png");
					_peterhead.setRotation(-21.5f);
				}
				else {
					_isMyPhoto = false;
					_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
					_peterhead.setRotation(-21.5f);
				}
				_peternode.addChild(unionSprite(_peterhead, -10, 295 - 240), kTag_WendyBody);

				_peterbody = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_slide2_angry_body.png");
				_peternode.addChild(unionSprite(_peterbody, 0, 240 - 240), kTag_Peternode);

				_peterFlipX = true;
				_peternode.stopAllActions();
				addTarget();

				CCSpawn action = CCSpawn.actions(
						CCMoveTo.action(_ratio + 3, unionPoint(1278, 240)),
						CCCallFunc.action(this, "beforePeter"));

				_peternode.runAction(action);
			}
			break;

		}
		case FACE_SURPRISE: {
			{
				Bitmap tmpImage = UtillCocos.loadImage("surpriseFaceImage.png");
				if(tmpImage == null) {
					//default
					_isMyPhoto = true;
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_head_surp.png");
					_peterhead.setRotation(-56.1f);
				}
				else {
					_isMyPhoto = false;
					_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
					_peterhead.setRotation(-56.1f);
				}
				
				_peternode.addChild(unionSprite(_peterhead, -55, 222 - 240), kTag_WendyBody);

				_peterbody = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_slide2_surp_body.png");
				_peternode.addChild(unionSprite(_peterbody, 0, 240 - 240), kTag_Peternode);

				_peterFlipX = true;
				
				_peternode.stopAllActions();
				addTarget();

				// Slides right; ratioInit2 then makePeterPan run after arrival, closing the patrol
				// loop.
				CCSequence action = CCSequence.actions(
						CCMoveTo.action(_ratio + 3, unionPoint(1278, 240)), 
						CCCallFunc.action(this, "ratioInit2"),
						CCCallFunc.action(this, "makePeterPan"));
				
				_peternode.runAction(action);
			}
			break;

		}
		case FACE_SURPRISE2: {
			{
				Bitmap tmpImage = UtillCocos.loadImage("surpriseFaceImage.png");
				if(tmpImage == null) {
					//default
					_isMyPhoto = true;
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_head_surp.png");
					_peterhead.setRotation(-56.1f);
				}
				else {
					_isMyPhoto = false;
					_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
					_peterhead.setRotation(-56.1f);
				}
				
				_peternode.addChild(unionSprite(_peterhead, -55, 222 - 240), kTag_WendyBody);

				_peterbody = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_slide2_surp_body.png");
				_peternode.addChild(unionSprite(_peterbody, 0, 240 - 240), kTag_Peternode);

				_peterFlipX = true;
				_peternode.stopAllActions();
				// Runs after _peterFlipX is set true, so the new animated shadow goes on the right
				// side, at (325, 153).
				addPeterShadow();
				addTarget();
				
				CCSpawn action = CCSpawn.actions(
					CCMoveTo.action(_ratio + 3, unionPoint(1278, 240)),
					CCCallFunc.action(this, "beforePeter2"));

				_peternode.runAction(action);
			}
			break;

		}

		case FACE_ANGRY: {
			{
				Bitmap tmpImage = UtillCocos.loadImage("angryFaceImage.png");
				if(tmpImage == null) {
					//default
					_isMyPhoto = true;
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_head_angry.png");
					_peterhead.setRotation(-21.5f);
				}
				else {
					_isMyPhoto = false;
					_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
					_peterhead.setRotation(-21.5f);
				}
				
				_peternode.addChild(unionSprite(_peterhead, -10, 295 - 240), kTag_WendyBody);

				_peterbody = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_slide2_angry_body.png");
				_peternode.addChild(unionSprite(_peterbody, 0, 240 - 240), kTag_Peternode);

				_peterFlipX = true;
				_peternode.stopAllActions();
				addTarget();

				CCSpawn action = CCSpawn.actions(
						CCMoveTo.action(_ratio + 3, unionPoint(1278, 240)),
						CCCallFunc.action(this, "beforePeter")
						);

				_peternode.runAction(action);
			}
			break;

		}

		}
	}

	/**
	 * Adds the fire sprite with an endless 4-frame loop: 0.4 s over 4 frames gives 0.1 s per
	 * frame.
	 */
	public void addFire() {
		// Load Texture
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"SCENE_05/SCENE_5_FIRE_ANI.plist");

		// ArrayList
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		int i;
		for (i = 1; i <= 4; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_5_fire%04d.png", i));
			aniFrames.add(frame);
		}

		// Animate
		CCAnimation animation = CCAnimation.animation("", 0.1f, aniFrames);
		CCAnimate animate = CCAnimate.action(animation, false);

		_fire = UtillCocos.getSpriteFromFile("SCENE_5_fire0001.png", true);

		addChild(unionSprite(_fire, 739, 369), kTag_Fire);
		CCAnimate ani = CCAnimate.action(0.4f, animation, false);
		_fire.runAction(CCRepeatForever.action(ani));
	}

	/**
	 * Reached by name 0.3 s after michaelPressed, and puts the closed-mouth Michael sprite back at
	 * the same place and z-order.
	 */
	public void michaelPressedIsDone(Object sender) {
		removeChild(_michael, true);

		_michael =UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_M.png");
		addChild(unionSprite(_michael, 119, 417), kTag_MichaelBody);
	}

	/**
	 * Plays Michael's line, shows the open-mouth sprite, and schedules the restore on that new
	 * sprite.
	 */
	public void michaelPressed() {
		playSpeaking("s05_d_04");
		removeChild(_michael, true);
		_michael =UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_M_mouse.png");
		addChild(unionSprite(_michael, 119, 417), kTag_MichaelBody);

		CCDelayTime delay = CCDelayTime.action_2(0.3f);
		CCSequence action = CCSequence.actions(delay,
				CCCallFuncN.action(this, "michaelPressedIsDone"));
		_michael.runAction(action);
	}

	/* (non-Javadoc)
	 * @see org.cocos2d.layers.CCLayer#ccTouchesBegan(android.view.MotionEvent)
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent e) {
		// Decides which hit boxes a tap lands on, updates the face state, sends Wendy's hand
		// toward the tap, and grabs any dynamic body under the finger. It returns whether the
		// touch was used.
		boolean ret = false;

		// While the menu is open or recording is active, the touch is claimed and nothing else
		// happens.
		if (AppDelegate._bMenuSelected || AppDelegate._isRecording)
			return true;
		else
			AppDelegate.hideTabBar();

		// 0 to 99 modulo 3 picks one of three sound effects; remainder 0 occurs 34 times, 1 and 2
		// occur 33 times each.
		int rand = _rand.nextInt(100);
		rand = rand % 3;

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));
		CGPoint pos = _peternode.getPosition();

		// The head box (180 by 240, offset (∓88, 87)) is checked only once both hand hits are
		// done, and here it only marks the touch as used.
		if (_correctTouchCnt >= 2) 		{
			CGPoint despos;
			if (!_peterFlipX) {
				despos = CGPoint.ccpAdd(pos, unionPoint(-88, 87));
			}
			else {
				despos = CGPoint.ccpAdd(pos, unionPoint(88, 87));
			}
			
			CGSize size = CGSize.make(180, 240);
			if (UtillCocos.isTouchInsideSize(size, despos, touchLocation)) 			{
				ret = true;
			}
		}

		// Facing left: the body box is offset (75, 0) and the hand box (-146, 56); the flipped
		// branch mirrors both offsets.
		if (!_peterFlipX) 		{
			CGSize size = CGSize.make(270, 200);

			CGPoint despos = CGPoint.ccpAdd(pos, unionPoint(75, 0));
			if (UtillCocos.isTouchInsideSize(size, despos, touchLocation) && _correctTouchCnt < 2) 			{
				switch (rand) 				{
				case 0:
					AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s05_e_02.mp3");
					break;
				case 1:
					AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s05_e_03.mp3");
					break;
				case 2:
					AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s05_e_04.mp3");
					break;
				default:
					AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s05_e_02.mp3");
					break;
				}

				ret = true;

				// Sets the next slide's length from the current x. For example, x = 550 gives 0.5,
				// so the slide lasts 3.5 s. A tap near the start, at x = 1554, gives about 1.41.
				_ratio = _peterNodePos.x / 1100;
				_faceType = FACE_ANGRY;
			}

			CGPoint handPos1 = CGPoint.ccpAdd(pos, unionPoint(-146, 56));

			CGSize size2 = CGSize.make(85, 85);

			// One tap can land in both boxes. The hand test runs second, so its face type
			// overrides FACE_ANGRY.
			if (UtillCocos.isTouchInsideSize(size2, handPos1, touchLocation) && _correctTouchCnt >= 0 && _correctTouchCnt < 2) 			{
				ret = true;

				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s05_e_05.mp3");
				_ratio = _peterNodePos.x / 1100;
				_correctTouchCnt++;
				switch (_correctTouchCnt) 	{
				case 1:
					_faceType = FACE_SMILE2;
					_aniduration = ANI_DURATION_2;
					_moveTime = MOVE_TIME_2;
					break;

				case 2:
					_faceType = FACE_SMILE;
					_aniduration = ANI_DURATION_3;
					_moveTime = MOVE_TIME_3;
					break;

				}
			}

		}
		else 		{
			CGSize size = CGSize.make(270, 200);
			CGPoint despos = CGPoint.ccpAdd(pos, unionPoint(-75, 0));
			if (UtillCocos.isTouchInsideSize(size, despos, touchLocation) && _correctTouchCnt < 2) 			{
				switch (rand) 				{
				case 0:
					AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s05_e_02.mp3");
					break;
				case 1:
					AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s05_e_03.mp3");
					break;
				case 2:
					AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s05_e_04.mp3");
					break;
				default:
					AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s05_e_02.mp3");
					break;
				}

				// Facing right, the time shrinks as Peter nears x = 1278. For example, x = 700
				// gives 1 - 0.5 = 0.5, while x = 1200 gives about 0.14.
				_ratio = 1.0f - _peterNodePos.x / 1400;

				ret = true;
				_faceType = FACE_ANGRY;
			}

			CGPoint handPos2 = CGPoint.ccpAdd(pos, unionPoint(146, 56));

			CGSize size2 = CGSize.make(85, 85);

			if (UtillCocos.isTouchInsideSize(size2, handPos2, touchLocation) && _correctTouchCnt >= 0 && _correctTouchCnt < 2) 			{
				ret = true;
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s05_e_05.mp3");
				_ratio = 1.0f - _peterNodePos.x / 1400;
				_correctTouchCnt++;
				switch (_correctTouchCnt) 	{
				case 1:
					_faceType = FACE_SMILE2;
					_aniduration = ANI_DURATION_2;
					_moveTime = MOVE_TIME_2;
					break;

				case 2:
					_faceType = FACE_SMILE;
					_aniduration = ANI_DURATION_3;
					_moveTime = MOVE_TIME_3;
					break;

				}
			}

		}

		// _correctTouchCnt never exceeds 2, so only ret decides. A head-box tap after two hand
		// hits therefore also sends the hand out and reruns the FACE_SMILE rebuild.
		if (ret == true && _correctTouchCnt <= 2) 		{
			_wendyhand.stopAllActions();
			if (!_peterFlipX) 			{
				// The hand darts to 70 scaled units left of and above the tap in 0.1 s, holds for
				// 0.2 s, then eases back down over 1 s at Peter's x. The rebuild fires at 0.2 s,
				// while the hand is still out.
				CCSequence action = CCSequence.actions(
						CCMoveTo.action(0.1f, CGPoint.ccp(touchLocation.x - 70 * AppDelegate._rateX, touchLocation.y + 70 * AppDelegate._rateY)),
						CCDelayTime.action_2(0.2f),
						CCEaseOut.action_2(CCMoveTo.action(1, unionPoint(_peterNodePos.x, -(262 * AppDelegate._rateY))), 2)
						);

				_wendyhand.runAction(action);

				CCSequence action2 = CCSequence.actions(
						CCDelayTime.action_2(0.2f),
						CCCallFunc.action(this, "makePeterPan"));

				runAction(action2);

			}
			else 			{
				CCSequence action = CCSequence.actions(
						CCMoveTo.action(0.1f, CGPoint.ccp(touchLocation.x + 70 * AppDelegate._rateX, touchLocation.y + 70 * AppDelegate._rateY)),
						CCDelayTime.action_2(0.2f),
						CCEaseOut.action_2(CCMoveTo.action(1, unionPoint(_peterNodePos.x, -(262 * AppDelegate._rateY))), 2)
						);

				_wendyhand.runAction(action);

				CCSequence action2 = CCSequence.actions(
						CCDelayTime.action_2(0.2f),
						CCCallFunc.action(this, "makePeterPan2"));
				runAction(action2);
			}

		}

		// Michael and John only claim the touch here; their speech plays on release in
		// ccTouchesEnded.
		if (UtillCocos.isTouchInside(_michael, touchLocation))  		{
			ret = true;
		}
		else if (UtillCocos.isTouchInside(_john, touchLocation)) 		{
			ret = true;
		}

		// grab a dynamic body under the touch with a mouse joint
		_BeginTouchPt = touchLocation;
		// The touch point is converted to world units so fixtures can test it.
		Vector2 worldLoc = new Vector2(ptm(_BeginTouchPt.x), ptm(_BeginTouchPt.y));

		Iterator<Body> it = world.getBodies();
		while (it.hasNext()) 		{
			Body b = it.next();
			b.getUserData();

			if (b.getType() == BodyDef.BodyType.DynamicBody) 			{
				ArrayList<Fixture> arrFixture = b.getFixtureList();

				for (int i = 0; i < arrFixture.size(); i++) 				{
					Fixture f = arrFixture.get(i);

					// The break leaves only the fixture loop, so every body under the finger gets
					// its own joint. A tap on Tinker Bell, inside the 50-radius light circle,
					// grabs both joined bodies.
					if (f.testPoint(worldLoc)) 					{
						MouseJointDef md = new MouseJointDef();
						md.bodyA = holdJoint;
						md.bodyB = b;
						md.target.set(worldLoc);
						// Scaling by mass gives heavy and light bodies the same responsiveness.
						md.maxForce = 16000.0f * b.getMass();

						MouseJoint m_touchJoint = (MouseJoint) world.createJoint(md);

						CCTouchJoint tj = CCTouchJoint.touch_withMouseJoint(touchLocation, m_touchJoint);
						touchJointList.add(tj);

						b.setAwake(true);

						// Resetting the counter makes tick run the particle action for the next 50
						// steps.
						if (_b2lightbody == b)  {
							_TinkerBelParticleTimeCnt = 0;						
						}

						ret = true;
						break;
					}
				}
			}

		}

		return ret;
	}

	/* (non-Javadoc)
	 * @see org.cocos2d.layers.CCLayer#ccTouchesMoved(android.view.MotionEvent)
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent e) {
		if (AppDelegate._bMenuSelected || AppDelegate._isRecording)
			return true;

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));

		// Every active joint is pointed at the one touch location, so all grabbed bodies follow
		// the same finger.
		for (int i = 0; i < touchJointList.size(); i++) 		{
			CCTouchJoint tj = touchJointList.get(i);
			Vector2 worldLocation = new Vector2(ptm(touchLocation.x),
					ptm(touchLocation.y));

			tj.getMouseJoint().setTarget(worldLocation);
		}

		return true;
	}

	/**
	 * Restores the bundled default head 0.3 s after a head tap, at the position for the current
	 * direction.
	 */
	public void peterPressdIsDone() {
		_peternode.removeChild(_peterhead, true);

		_peterhead = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_head.png");
		if (!_peterFlipX) 			{
			_peterhead.setPosition(unionPoint(252 - 324, 301 - 240));
		}
		else {
			_peterhead.setPosition(unionPoint(252 - 180 + 62, 301 - 240));
		}

		_peterhead.setScale(unionScale());
		_peterhead.setRotation(16.0f);
		_peternode.addChild(_peterhead, kTag_WendyBody);
	}

	public void thanksWendy() {
		playSpeaking("s05_d_01");
	}

	/* (non-Javadoc)
	 * @see org.cocos2d.layers.CCLayer#ccTouchesEnded(android.view.MotionEvent)
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (AppDelegate._bMenuSelected || AppDelegate._isRecording)
						
			return true;

		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		CGPoint pos = _peternode.getPosition();
		// After both hand hits, a release inside the head box plays the thanks line.
		if (_correctTouchCnt >= 2) 		{
			CGPoint despos;
			if (!_peterFlipX) 			{
				despos = CGPoint.ccpAdd(pos, unionPoint(-88, 87));
			}
			else {
				despos = CGPoint.ccpAdd(pos, unionPoint(88, 87));
			}

			CGSize size = CGSize.make(180, 240);
			if (UtillCocos.isTouchInsideSize(size, despos, location)) 			{
				playSpeaking("s05_d_01");
				// The mouth swap happens only with the bundled head; with a loaded face image only
				// the line plays.
				if(_isMyPhoto) {
					// Peterpan Pressed
					_peternode.removeChild(_peterhead, true);
	
					_peterhead = UtillCocos.getSpriteFromFile("SCENE_05/SCENE_5_P_head_mouse.png");
					if (!_peterFlipX) 				{
						_peterhead.setPosition(unionPoint(252 - 324, 301 - 240));
					}
					else {
						_peterhead.setPosition(unionPoint(252 - 180 + 62, 301 - 240));
					}
	
					_peterhead.setScale(unionScale());
					_peterhead.setRotation(16.0f);
	
					_peternode.addChild(_peterhead, kTag_WendyBody);
	
					CCSequence action = CCSequence.actions(
							CCDelayTime.action_2(0.3f), 
							CCCallFunc.action(this, "peterPressdIsDone"));
	
							_peterhead.runAction(action);
				}
			}
		}

		if (UtillCocos.isTouchInside(_michael, location))  		{
			michaelPressed();
		}
		else if (UtillCocos.isTouchInside(_john, location)) 		{
			playSpeaking("s05_d_03");
		}

		// Touch Joint Destroy
		ArrayList<CCTouchJoint> discardedItems = new ArrayList<CCTouchJoint>();
		// Joints are collected and removed after the loop so the list is not changed while it is
		// indexed. The effect plays once per joint, so releasing both joined tinkerbell bodies
		// plays it twice.
		for (int i = 0; i < touchJointList.size(); i++)     {
			CCTouchJoint tj = touchJointList.get(i);

			discardedItems.add(tj);
			tj.destroyTouchJoint();

			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_07.mp3");
		}
		touchJointList.removeAll(discardedItems);

		return true;
	}

	@Override
	public void tick(float dt) {
		// Keeps _peterNodePos in step with the node, including during slides, for the touch
		// handlers and rebuilds.
		if (_peternode != null)
			_peterNodePos = _peternode.getPosition();

		// Physics
		int velocityIterations = 8;
		int positionIterations = 1;

		// 8 velocity iterations and 1 position iteration per step of length dt.
		world.step(dt, velocityIterations, positionIterations);

		Iterator<Body> it = world.getBodies();
		while (it.hasNext()) {
			Body b = it.next();
			Object userData = b.getUserData();

			if (userData != null && userData instanceof CCSprite) 			{
				CCSprite sprite = (CCSprite) userData;
				// Body positions are scaled by 32 into sprite coordinates. The angle is negated
				// because Box2D uses counterclockwise radians and cocos2d rotation is clockwise
				// degrees. This overwrites each frame any action that moves these sprites.
				sprite.setPosition(b.getPosition().x * 32.0f,
						b.getPosition().y * 32.0f);
				sprite.setRotation(-1 * ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle()));

				if (_b2lightbody == b)  				{
					// The constructor sets the counter to 99999, so nothing fires until the light
					// body is grabbed. After it is reset to 0, the post-increment lets counts 0 to
					// 49 through, which is 50 steps of the particle action with the light sprite.
					if (_TinkerBelParticleTimeCnt++ < 50)  				{
						runAction(CCCallFuncND.action(this, "tinkerBellPressedParticleAction3", sprite));
					}
				}

			}
		}
	}

}
