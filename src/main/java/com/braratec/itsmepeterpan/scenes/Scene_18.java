/*
 * Runs one interactive scene on a Box2D-backed cocos2d layer. A bomb's fuse burns down, then the
 * bomb explodes into a second phase with a jointed Peter Pan ragdoll and a Tinker Bell that can be
 * dragged. The constructor builds the first phase and starts two clocks that both take their
 * length from the language interval: the fire sprite's spawn action and the per-second endProgress
 * counter. Either that counter running out or a tap on the bomb calls addExplosionAni, which runs
 * once and chains removeImage and then ActionAfterExplosion through action callbacks. Touch
 * handlers attach mouse joints to whichever dynamic bodies are hit, and tick steps the world and
 * copies each body's pose onto the sprite stored as its user data. Several methods are invoked by
 * name through CCCallFunc and schedule, so their names must stay in step with those strings.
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

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCProgressTo;
import org.cocos2d.actions.interval.CCScaleTo;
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

/**
 * Holds the scene's sprites, physics bodies and flags; world, holdJoint and touchJointList come
 * from the superclass.
 */
public class Scene_18 extends Box2dScene {
	private CCSprite _rope;

	private CCSprite _peterhead;
	private CCSprite _peterbody;
	private CCSprite _peterleg1;
	private CCSprite _peterleg2;
	private CCSprite _background;
	private CCSprite _wendy;
	private CCSprite _john;
	private CCSprite _michael;

	private CCSprite _bomb;
	private CCSprite _bomb2red;
	private CCSprite _bombshadow;

	private CCSprite _fire;
	private CCNode _peternode;
	private boolean _isSoundPlay;
	private boolean _isBoomTouch;
	/**
	 * Progress bar that fills from 0 to 100 over the same interval endProgress counts, so the
	 * drawn rope and the explosion timer finish together; it stays null when makeBomb's switch
	 * matches no case.
	 */
	private CCProgressTimer _TimerRope;

	private CCSprite _dust1;
	private CCSprite _dust2;
	private CCSprite _dust3;
	private CCSprite _dust4;
	private Body _b2tinkerbody;
	private Body _b2lightbody;
	private CCSprite _tinkerbellBodySprite;
	private CCSprite _tinkerlight;

	private CGPoint _BeginTouchPt;

	private boolean _isTinkerbelTouch;
	private boolean _isLeftShake;
	private boolean _isRightShake;

	private CGPoint _t_particle_point;

	/**
	 * Set on the first call to addExplosionAni so that the timer path and the tap path cannot both
	 * start the explosion.
	 */
	private boolean IsBombAction;
	/**
	 * The kTag values are passed as the z argument of addChild, so they fix drawing order rather
	 * than serve as lookup keys; several children share the same value.
	 */
	private final int kTag_Background = 0;
	private final int kTag_Background2 = 1;
	private final int kTag_Bomb = 2;
	private final int kTag_Bomb2red = 4;
	private final int kTag_Rope = 3;
	private final int kTag_Fire = 5;

	private final int kTag_PeterPanBody = 6;

	private final int kTag_tinkerbellLight = 7;
	private final int kTag_tinkerbellBody = 8;
	private final int kTag_PeterPannode = 9;
	private final int kTag_MainText = 10;

	private final int kTag_Dust1 = 11;
	private final int kTag_Dust2 = 12;
	private final int kTag_Dust3 = 13;
	private final int kTag_Dust4 = 14;
	private final int kTag_Question = 1000;

	/**
	 * Seconds of countdown per language code. makeBomb, addBombFireAni and endProgress each pick
	 * one of these with the same switch on AppDelegate._language, and they must agree for the
	 * rope, the fire and the explosion to line up.
	 */
	private final float TIMEINTERVAL = 34.7f;
	private final float TIMEINTERVAL_ENG = 28.2f;
	private final float TIMEINTERVAL_JPN = 33.7f;
	private final float TIMEINTERVAL_CHN = 31.7f;

	/**
	 * Duration, in seconds, of the smoke drift and fade that follows the explosion.
	 */
	private final float DUST_WAIT_TIME = 30.0f;
	private final float BOOM_iPHONE5 = 20.0f;

	private Random _rand = new Random();

	/**
	 * Count of endProgress ticks; it starts at 1 and is incremented before use, so the first tick
	 * already counts as 2.
	 */
	private int m_nTimeCnt = 1;
	private CCSprite pow8;
	private boolean bFirstDustAction = false;
	/**
	 * Builds the first phase. _TinkerBelParticleTimeCnt starts far above 50 so that tick emits no
	 * Tinker Bell particles until a touch on the light body resets it to 0.
	 */
	public Scene_18() {
		super();

		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);

		_TinkerBelParticleTimeCnt = 99999;
		AppDelegate._isSecondMentPlay = false;

		// Narration starts five seconds in through SoundPlay, while checkConfig runs every second
		// from the start.
		CCSequence soundplayAction = CCSequence.actions(
				CCDelayTime.action_2(5.0f), CCCallFunc.action(this, "SoundPlay"));
		this.runAction(soundplayAction);
		this.schedule("checkConfig", 1.0f);

		bFirstDustAction = false;
		// 배경
		this._background = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_bg1.png");
		addChild(unionSprite(_background, 512.0f, 384.0f),  kTag_Background);

		_wendy = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_W.png");
		addChild(unionSprite(_wendy, 268.0f, 318.0f), kTag_Background);

		_john = UtillCocos.getSpriteFromFile("SCENE_18/SCENE_18_J.png");
		addChild(unionSprite(_john, 558.0f, 341.0f), kTag_Background);

		_michael = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_M.png");
		addChild(unionSprite(_michael, 718.0f, 577.0f), kTag_Background);

		// Both calls start language-timed actions in the same frame, so the fire's travel and the
		// rope countdown begin together.
		makeBomb();
		addBombFireAni();
		// The menu layer goes on top at z 400, above every scene child.
		addChild(MenuLayer.getManuLayer(), 400);
	}



	/**
	 * Wraps a fresh Scene_18 layer in a new scene; each call builds a new layer and so restarts
	 * the countdown.
	 */
	public static CCScene getScene() {
		CCScene scene = CCScene.node_2();
		CCLayer layer = new Scene_18();
		scene.addChild(layer);
		return scene;
	}

	/**
	 * Marks the app ready only after the entry transition has finished, not at construction.
	 */
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		AppDelegate._bReadyState = true;
	}

	/**
	 * Called by the white flash's action 0.3 s into the explosion, before ActionAfterExplosion
	 * runs. It drops the first-phase bomb, characters, fire, rope and timer; removing with cleanup
	 * also stops each node's running actions, such as the fire's travel.
	 */
	public void removeImage() {

		removeChild(_bomb, true);
		removeChild(_bomb2red, true);

		removeChild(_wendy, true);
		_wendy = null;

		removeChild(_john, true);
		_john = null;

		removeChild(_michael, true);
		_michael = null;

		removeChild(_lang, true);
		_lang = null;

		removeChild(_fire, true);
		_fire = null;

		removeChild(_rope, true);
		_rope = null;

		removeChild(_bombshadow, true);
		_bombshadow = null;

		_TimerRope.stopAllActions();
		removeChild(_TimerRope, true);

		// Touch handlers test _bomb for null, so once it is cleared, taps where the bomb was no
		// longer trigger anything.
		_bomb = null;
	}

	/**
	 * Queued 36 s after a tapped explosion to switch the background track.
	 */
	public void timerMethod2() {
		AppDelegate._audioPlayer.playBackgroundMusic("MainSound/Eng/s18_m_03.mp3");
	}

	/**
	 * Starts the explosion once. A white flash fades in over 0.3 s and then calls removeImage. A
	 * title sprite scales up while fading in (0.3 s), fades out (0.3 s), waits 0.3 s and calls
	 * ActionAfterExplosion, about 0.9 s after the start.
	 */
	public void addExplosionAni() {

		if(IsBombAction == false) {
			IsBombAction = true;
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s18_e_02.mp3");

			// Only a tapped explosion changes the music; when the countdown runs out _isBoomTouch
			// is still false and the current track plays on.
			if (_isBoomTouch) {
				AppDelegate._audioPlayer.playBackgroundMusic("MainSound/Eng/s18_m_02.mp3");
				CCSequence action = CCSequence.actions(CCDelayTime.action_2(36.0f),
						CCCallFunc.action(this, "timerMethod2"));
				this.runAction(action);
			}
			pow8 = UtillCocos.getSpriteFromFile("SCENE_18/SCENE_18_white.png");
			pow8.setScale(1.15f);
			addChild(unionSprite(pow8, 512.0f, 384.0f), kTag_Dust4);
			CCSequence act2 = CCSequence.actions(CCFadeTo.action(0.3f, 255),
					CCCallFunc.action(this, "removeImage"));
			pow8.runAction(act2);

			CCSprite mainText = UtillCocos
					.getSpriteFromFile("SCENE_18/SCENE_18_pow.png");
			mainText.setScale(1.15f);
			addChild(unionSprite(mainText, 512.0f, 384.0f), kTag_Background2);

			CCScaleTo seq1 = CCScaleTo.action(0.3f, unionScale(3.0f));
			CCFadeTo seq2 = CCFadeTo.action(0.3f, 255);
			CCSpawn seq3 = CCSpawn.actions(seq1, seq2);
			CCSequence seq4 = CCSequence
					.actions(seq3, CCFadeTo
							.action(0.3f, 0), CCDelayTime.action_2(0.3f),
									CCCallFunc.action(this, "ActionAfterExplosion"));
			mainText.runAction(seq4);
		}
	}

	/**
	 * Builds a four-part ragdoll. Each sprite is tied to a dynamic body through user data, so tick
	 * moves the sprites from then on, and revolute joints hold the parts together. It is called
	 * from ActionAfterExplosion; until then _peternode and the Peter sprites are null.
	 */
	public void makePeterPan() {
		_peternode = CCNode.node();
		_peternode.setPosition(unionPoint(0.0f, 0.0f));
		this.addChild(_peternode, kTag_PeterPannode);

		// When a stored surprise-face image loads, it replaces the drawn head and is resized to
		// 215 by 215 first; both branches place, scale and tilt the head the same way.
		Bitmap tmpImage = UtillCocos.loadImage("surpriseFaceImage.png");

		if (tmpImage == null) {
			_peterhead = UtillCocos
					.getSpriteFromFile("SCENE_18/SCENE_18_P_head.png");
			_peterhead.setPosition(unionPointMove(477.0f, 445.0f, 1, 15));

			_peterhead.setScale(unionScale());
			_peterhead.setRotation(-7.4f);

		} else {
			_peterhead = UtillCocos
					.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, 215, 215));
			_peterhead.setPosition(unionPointMove(477.0f, 445.0f, 1, 15));

			_peterhead.setScale(unionScale());
			_peterhead.setRotation(-7.4f);
		}

		_peterbody = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_P_body.png");
		_peterbody.setPosition(unionPoint(500.0f, 339.0f));
		_peterbody.setScale(unionScale());

		_peterleg1 = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_P_leg1.png");
		_peterleg1.setPosition(unionPoint(495.0f, 279.0f));
		_peterleg1.setScale(unionScale());

		_peterleg2 = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_P_leg2.png");
		_peterleg2.setPosition(unionPoint(530.0f, 269.0f));
		_peterleg2.setScale(unionScale());

		// Because fixedRotation keeps this body's angle at 0, tick sets the head sprite's rotation
		// to 0 on its first step, replacing the -7.4 tilt set above.
		BodyDef bd = new BodyDef();
		bd.fixedRotation = true;
		bd.type = BodyDef.BodyType.DynamicBody;

		bd.position.set(ptmX(477.0f), ptmY(445.0f));
		bd.fixedRotation = true;

		_peternode.addChild(_peterhead, 5);

		PolygonShape box = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();

		// 머리
		CircleShape cicle = new CircleShape();
		// The head collides as a circle of 60 scene units, converted to world units by ptmR.
		cicle.setRadius(ptmR(60.0f));

		fixtureDef.shape = cicle;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.3f;

		Body head = world.createBody(bd);
		head.setUserData(_peterhead);
		head.createFixture(fixtureDef);

		// 몸
		bd = new BodyDef();
		bd.fixedRotation = false;
		bd.type = BodyDef.BodyType.DynamicBody;

		// setAsBox takes half extents, so the torso is 120 by 120 scene units before conversion.
		box.setAsBox(ptmX(60.0f), ptmY(60.0f));
		fixtureDef.shape = box;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;

		bd.position.set(ptmX(500.0f), ptmY(339.0f));
		Body b2peterbody = world.createBody(bd);
		b2peterbody.setUserData(_peterbody);
		b2peterbody.createFixture(fixtureDef);
		_peternode.addChild(_peterbody, 4);

		// 다리
		bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;

		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;

		_peternode.addChild(_peterleg1, 2);
		box.setAsBox(ptmX(10.0f), ptmY(55.0f));
		fixtureDef.shape = box;

		bd.position.set(ptmX(495.0f), ptmY(279.0f));
		Body upperLegL = world.createBody(bd);
		upperLegL.setUserData(_peterleg1);
		upperLegL.createFixture(fixtureDef);
		_peternode.addChild(_peterleg2, 2);
		box.setAsBox(ptmX(10.0f), ptmY(55.0f));
		fixtureDef.shape = box;

		bd.position.set(ptmX(530.0f), ptmY(269.0f));
		Body upperLegR = world.createBody(bd);
		upperLegR.setUserData(_peterleg2);
		upperLegR.createFixture(fixtureDef);

		// 머리와 몸통연결
		RevoluteJointDef jd = new RevoluteJointDef();
		jd.enableLimit = true;
		// ±0.1745 rad is ±10 degrees, so the head can only nod slightly relative to the torso.
		jd.lowerAngle = -0.17453289f;
		jd.upperAngle = 0.17453289f;

		// Anchors are scene points converted to world units; initialize reads each body's current
		// pose, so the bodies must already sit at their starting positions.
		Vector2 o = new Vector2(ptmX(486.0f), ptmY(375.0f));
		jd.initialize(b2peterbody, head, o);
		world.createJoint(jd);

		// 몸통과 다리
		jd.lowerAngle = -0.34906578f;
		jd.upperAngle = 0.5235987f;

		Vector2 oo = new Vector2(ptmX(495.0f), ptmY(302.0f));

		jd.initialize(b2peterbody, upperLegL, oo);
		world.createJoint(jd);

		Vector2 oo1 = new Vector2(ptmX(523.0f), ptmY(311.0f));
		jd.initialize(b2peterbody, upperLegR, oo1);
		world.createJoint(jd);

	}

	/**
	 * Runs 3 s after ActionAfterExplosion starts and shows the guide through guideBtnPressed.
	 */
	public void timerMethod() {
		this.guideBtnPressed();
	}

	// 피터팬 등장후 	1막.

	public void ActionAfterExplosion() {

		// Second phase, reached from the title sprite's sequence. It clears children tagged 1000
		// to 1004, fades the flash out, swaps in the second background, spreads four smoke
		// sprites, builds Peter Pan and Tinker Bell, and starts the second narration.
		CCNode node = CCNode.node();

		// Tags 1000 to 1004 are looked up one by one; a tag with no child gives null and is
		// skipped.
		for (int i = 1000; i <= 1004; i++) {

			CCSprite sprite = (CCSprite) this.getChild(i);
			if (sprite != null) {
				sprite.stopAllActions();
			}
			sprite = (CCSprite) this.getChild(i);
			if (sprite != null) {

				this.removeChild(sprite, true);
			}
		}

		// pow8 is the flash that just reached full opacity; fading it out over 2 s reveals the
		// second background, which sits below it in z.
		CCSequence act = CCSequence.actions(CCFadeTo.action(2.0f, 0));
		pow8.runAction(act);

		CCSequence action1 = CCSequence.actions(CCDelayTime.action_2(3.0f),
				CCCallFunc.action(this, "timerMethod"));
		runAction(action1);

		// Narration state moves to the second sentence and is mirrored into AppDelegate, which the
		// constructor had reset to false.
		_isAppMentPlayIng = false;
		_isSecondMentPlay = true;

		AppDelegate._isSecondMentPlay = _isSecondMentPlay;

		CCSprite backimage2 = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_bg2.png");
		addChild(unionSprite(backimage2, 512.0f, 384.0f),  kTag_Background2);

		// Each smoke sprite starts centred, at five times its scale.
		_dust1 = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_smoke1.png");
		_dust1.setPosition(unionPoint(512.0f, 384.0f));
		_dust1.setScaleX(unionScaleX(5.0f));
		_dust1.setScaleY(unionScaleY(5.0f));
		this.addChild(_dust1, kTag_Dust1);

		_dust2 = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_smoke2.png");
		_dust2.setPosition(unionPoint(512.0f, 384.0f));
		_dust2.setScaleX(unionScaleX(5.0f));
		_dust2.setScaleY(unionScaleY(5.0f));
		this.addChild(_dust2, kTag_Dust2);

		_dust3 = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_smoke3.png");
		_dust3.setPosition(unionPoint(512.0f, 384.0f));
		_dust3.setScaleX(unionScaleX(5.0f));
		_dust3.setScaleY(unionScaleY(5.0f));
		this.addChild(_dust3, kTag_Dust3);

		_dust4 = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_smoke4.png");
		_dust4.setPosition(unionPoint(512.0f, 384.0f));
		_dust4.setScaleX(unionScaleX(5.0f));
		_dust4.setScaleY(unionScaleY(5.0f));
		this.addChild(_dust4, kTag_Dust4);

		makePeterPan();

		// Over DUST_WAIT_TIME (30 s) each puff drifts to its own point, shrinks to scale 4 and
		// fades to 0, so the smoke has cleared half a minute after the explosion.
		CCSpawn action11 = CCSpawn.actions(CCMoveTo.action(
				DUST_WAIT_TIME, unionPoint(332.0f, 363.0f)), CCScaleTo.action(
						DUST_WAIT_TIME, unionScale(4.0f)), CCFadeTo.action(
								DUST_WAIT_TIME, 0));
		_dust1.runAction(action11);

		CCSpawn action21 = CCSpawn.actions(CCMoveTo.action(
				DUST_WAIT_TIME, unionPoint(652.0f, 384.0f)), CCScaleTo.action(
						DUST_WAIT_TIME, unionScale(4.0f)), CCFadeTo.action(
								DUST_WAIT_TIME, 0));
		_dust2.runAction(action21);

		CCSpawn action31 = CCSpawn.actions(CCMoveTo.action(
				DUST_WAIT_TIME, unionPoint(252.0f, 384.0f)), CCScaleTo.action(
						DUST_WAIT_TIME, unionScale(4.0f)), CCFadeTo.action(
								DUST_WAIT_TIME, 0));
		_dust3.runAction(action31);

		CCSpawn action41 = CCSpawn.actions(CCMoveTo.action(
				DUST_WAIT_TIME, unionPoint(552.0f, 424.0f)), CCScaleTo.action(
						DUST_WAIT_TIME, unionScale(4.0f)), CCFadeTo.action(
								DUST_WAIT_TIME, 0));
		_dust4.runAction(action41);

		this.addTinkerBell();

		playSentence2();
		// The original background is removed last, after bg2 already covers it.
		this.removeChild(_background, true);

	}

	// 틴커벨 이동 완료 함수.
	public void moveActionEnd() {
		// Runs when a Tinker Bell move ends. It clears the touch flag and starts an endless bob:
		// one 12-unit jump every 2 s, returning to the same spot because the offset is zero.
		_isTinkerbelTouch = false;
		CCJumpBy jumpaction = CCJumpBy.action(2.0f, unionPoint(0.0f, 0.0f), 12.0f,
				1);
		_tinkerbellBodySprite.runAction(CCRepeatForever.action(jumpaction));
	}

	/**
	 * Sends Tinker Bell to one of eleven fixed points. nextInt(1000) % 11 gives 0 to 10, and since
	 * 1000 = 90 × 11 + 10, remainders 0 to 9 occur 91 times and 10 occurs 90 times. The choice is
	 * near uniform, and the default case is never reached.
	 */
	public void tinkerbelMove() {
		int rand = _rand.nextInt(1000);
		rand = rand % 11;

		CCMoveTo move_action;

		switch (rand) {
		case 0:
			move_action = CCMoveTo.action(1.0f, unionPoint(772.0f, 386.0f));
			// The destination is stored in _t_particle_point before
			// tinkerBellPressedParticleAction2 runs below.
			_t_particle_point = unionPoint(772.0f, 386.0f);
			break;
		case 1:
			move_action = CCMoveTo.action(1.0f, unionPoint(78.0f, 508.0f));
			_t_particle_point = unionPoint(78.0f, 508.0f);
			break;
		case 2:
			move_action = CCMoveTo.action(1.0f, unionPoint(312.0f, 522.0f));
			_t_particle_point = unionPoint(312.0f, 522.0f);
			break;
		case 3:
			move_action = CCMoveTo.action(1.0f, unionPoint(578.0f, 553.0f));
			_t_particle_point = unionPoint(578.0f, 553.0f);
			break;
		case 4:
			move_action = CCMoveTo.action(1.0f, unionPoint(884.0f, 628.0f));
			_t_particle_point = unionPoint(884.0f, 628.0f);
			break;
		case 5:
			move_action = CCMoveTo.action(1.0f, unionPoint(192.0f, 318.0f));
			_t_particle_point = unionPoint(192.0f, 318.0f);
			break;
		case 6:
			move_action = CCMoveTo.action(1.0f, unionPoint(450.0f, 342.0f));
			_t_particle_point = unionPoint(450.0f, 342.0f);
			break;
		case 7:
			move_action = CCMoveTo.action(1.0f, unionPoint(67.0f, 98.0f));
			_t_particle_point = unionPoint(67.0f, 98.0f);
			break;
		case 8:
			move_action = CCMoveTo.action(1.0f, unionPoint(377.0f, 121.0f));
			_t_particle_point = unionPoint(377.0f, 121.0f);
			break;
		case 9:
			move_action = CCMoveTo.action(1.0f, unionPoint(653.0f, 140.0f));
			_t_particle_point = unionPoint(653.0f, 140.0f);
			break;
		case 10:
			move_action = CCMoveTo.action(1.0f, unionPoint(939.0f, 158.0f));
			_t_particle_point = unionPoint(939.0f, 158.0f);
			break;
		default:
			move_action = CCMoveTo.action(1.0f, unionPoint(772.0f, 386.0f));
			_t_particle_point = unionPoint(772.0f, 386.0f);
			break;

		}

		this.runAction(CCCallFunc.action(this, "tinkerBellPressedParticleAction2"));

		// The ease-out with rate 3 makes the 1 s move start fast and settle into the point;
		// moveActionEnd then starts the bob, and the trailing 1 s delay ends the sequence.
		CCEaseOut ease = CCEaseOut.action_2(move_action, 3.0f);

		CCSequence action1 = CCSequence.actions(ease, CCCallFunc.action(
				this, "moveActionEnd"), CCDelayTime.action_2(1.0f));

		_tinkerbellBodySprite.runAction(action1);
	}

	/**
	 * Builds Tinker Bell from SCENE_11 art: an animated sprite and a pulsing light, each tied to
	 * its own dynamic body. The two bodies are pinned together at their shared centre by a
	 * revolute joint, so dragging either one moves both.
	 */
	public void addTinkerBell() {
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"SCENE_11/SCENE_11_T_ANI.plist");

		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		// Frames SCENE_11_T_0001 to SCENE_11_T_0006 are read from the frame cache, which the plist
		// load above has just filled.
		for (int idx = 1; idx <= 6; idx++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(
							String.format("SCENE_11_T_%04d.png", idx));
			aniFrames.add(frame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);

		_tinkerbellBodySprite = UtillCocos.getSpriteFromFile(
				"SCENE_11_T_0001.png", true);

		addChild(unionSprite(_tinkerbellBodySprite, 785.0f, 569.0f), kTag_tinkerbellBody);

		// A 0.3 s duration spreads the six frames at 0.05 s each, matching the animation's delay.
		CCAnimate ani = CCAnimate.action(0.3f, animation, false);
		_tinkerbellBodySprite.runAction(CCRepeatForever.action(ani));

		_tinkerlight = UtillCocos
				.getSpriteFromFile("SCENE_11/SCENE_11_T_light.png");
		addChild(unionSprite(_tinkerlight, 785.0f, 569.0f), kTag_tinkerbellLight);
		// The light pulses to opacity 250 and back to 0, one full cycle per second.
		CCFadeTo opacity = CCFadeTo.action(0.5f, 250);
		CCFadeTo opacity_back = CCFadeTo.action(0.5f, 0);
		CCSequence seq = CCSequence.actions(opacity, opacity_back);
		_tinkerlight.runAction(CCRepeatForever.action(seq));

		// 틴커벨 Body
		BodyDef bd2 = new BodyDef();
		bd2.fixedRotation = true;

		bd2.type = BodyDef.BodyType.DynamicBody;
		PolygonShape box = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();

		// The fairy's box is 28 by 20 scene units and the light is a 50-unit circle; a touch
		// inside the light's circle is what starts the particle trail in tick.
		box.setAsBox(ptmX(14.0f), ptmY(10.0f));
		fixtureDef.shape = box;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;

		bd2.position.set(ptmX(785.0f), ptmY(569.0f));
		_b2tinkerbody = world.createBody(bd2);
		_b2tinkerbody.setUserData(_tinkerbellBodySprite);
		_b2tinkerbody.createFixture(fixtureDef);

		CircleShape lightshape = new CircleShape();
		lightshape.setRadius(ptmR(50.0f));

		fixtureDef.shape = lightshape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;

		// bd2 is reused, so the light body is created at the same point as the fairy.
		bd2.position.set(ptmX(785.0f), ptmY(569.0f));
		_b2lightbody = world.createBody(bd2);
		_b2lightbody.setUserData(_tinkerlight);
		_b2lightbody.createFixture(fixtureDef);

		// The joint has no limits, so the light can turn freely about the fairy's centre.
		RevoluteJointDef jd = new RevoluteJointDef();

		Vector2 o = new Vector2(ptmX(785.0f), ptmY(569.0f));
		jd.initialize(_b2tinkerbody, _b2lightbody, o);
		world.createJoint(jd);

	}

	// 인물 눌림 액션 종료.
	public void johnPressedIsDone() {
		// Restores John's normal sprite: the pressed sprite is removed and a fresh one is created
		// at the same position and z.
		removeChild(_john, true);
		_john = UtillCocos.getSpriteFromFile("SCENE_18/SCENE_18_J.png");
		addChild(unionSprite(_john, 558.0f, 341.0f),  kTag_Background);
	}

	/**
	 * Shows John's open-mouth sprite for 0.3 s. The delay runs on the new sprite, so a second
	 * press within that time removes it, which cancels the pending restore and starts a new 0.3 s.
	 */
	public void johnPressed() {
		removeChild(_john, true);
		_john = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_J_mouse.png");
		addChild(unionSprite(_john, 558.0f, 341.0f),  kTag_Background);
		CCDelayTime delay = CCDelayTime.action_2(0.3f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "johnPressedIsDone"));
		_john.runAction(action);
	}

	/**
	 * Restores Wendy's normal sprite, as for John.
	 */
	public void wendyPressedIsDone() {
		removeChild(_wendy, true);
		_wendy = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_W.png");
		addChild(unionSprite(_wendy, 268.0f, 318.0f), kTag_Background);
	}

	/**
	 * Same 0.3 s open-mouth swap as for John, for Wendy.
	 */
	public void wendyPressed() {
		removeChild(_wendy, true);
		_wendy = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_W_mouse.png");
		addChild(unionSprite(_wendy, 268.0f, 318.0f), kTag_Background);
		CCDelayTime delay = CCDelayTime.action_2(0.3f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "wendyPressedIsDone"));
		_wendy.runAction(action);
	}

	/**
	 * Restores Michael's normal sprite, as for John.
	 */
	public void michaelPressedIsDone() {
		removeChild(_michael, true);
		_michael = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_M.png");
		addChild(unionSprite(_michael, 718.0f, 577.0f), kTag_Background);
	}

	/**
	 * Same 0.3 s open-mouth swap as for John, for Michael.
	 */
	public void michaelPressed() {
		removeChild(_michael, true);
		_michael = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_M_mouse.png");
		addChild(unionSprite(_michael, 718.0f, 577.0f), kTag_Background);
		CCDelayTime delay = CCDelayTime.action_2(0.3f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "michaelPressedIsDone"));
		_michael.runAction(action);
	}

	/**
	 * While the menu is selected or recording is on, the touch is claimed but ignored. Otherwise
	 * every dynamic body with a fixture under the point gets a mouse joint from holdJoint. The
	 * result is true when a body, Tinker Bell, the bomb or a character was hit.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (AppDelegate._bMenuSelected == true || AppDelegate._isRecording) {
			return true;
		}

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		AppDelegate.hideTabBar();


		boolean _gobtn_bool = false;
		_BeginTouchPt = touchLocation;

		// The touch is converted to world units with ptm for both the fixture tests and the joint
		// targets.
		Vector2 worldLoc = new Vector2(ptm(_BeginTouchPt.x), ptm(_BeginTouchPt.y));
		for (Iterator<com.badlogic.gdx.physics.box2d.Body> it = world.getBodies(); it.hasNext();) {
			com.badlogic.gdx.physics.box2d.Body b = it.next();

			Object userData = b.getUserData();

			// Only dynamic bodies can be grabbed.
			if (b.getType() != BodyDef.BodyType.DynamicBody)
				continue;

			ArrayList<Fixture> arrFixture = b.getFixtureList();

			for (int i = 0; i < arrFixture.size(); ++i) {

				Fixture f = arrFixture.get(i);

				if (f.testPoint(worldLoc)) {

					MouseJointDef md = new MouseJointDef();

					md.bodyA = holdJoint;
					md.bodyB = b;

					md.target.set(worldLoc);
					// maxForce scales with mass, so light and heavy parts follow the finger alike;
					// a body of mass 2 gets 32000.
					md.maxForce = 16000 * b.getMass();

					MouseJoint m_touchJoint = (MouseJoint) world.createJoint(md);

					CCTouchJoint tj = CCTouchJoint.touch_withMouseJoint(touchLocation, m_touchJoint);
					touchJointList.add(tj);

					b.setAwake(true);
					_gobtn_bool = true;

					// Grabbing the light body resets the counter, so tick emits particles for the
					// next 50 steps.
					if (_b2lightbody == b) {
						_TinkerBelParticleTimeCnt = 0;
					}
					// break leaves only the fixture loop, so overlapping bodies each get their own
					// joint from the same touch.
					break;
				}
			}

		}

		if (_tinkerbellBodySprite != null) {
			CCSprite sprite = (CCSprite) _tinkerbellBodySprite;

			if (UtillCocos.isTouchInside(sprite, touchLocation)) {
				_gobtn_bool = true;
			}
			sprite = null;
		}

		if (_bomb != null) {
			if (UtillCocos.isTouchInside(_bomb, touchLocation)) {
				_gobtn_bool = true;
			}
		}

		// Wendy is hit-tested against a fixed area given by two points, and John and Michael
		// against their sprites.
		if (_wendy != null || _john != null || _michael != null) {

			if (UtillCocos.isTouchInsidePoint(unionPoint(248.0f, 370.0f), unionPoint(180.0f,
					320.0f), touchLocation)) {

				_gobtn_bool = true;

			}
			if (UtillCocos.isTouchInside(_john, touchLocation)) {

				_gobtn_bool = true;

			}
			if (UtillCocos.isTouchInside(_michael, touchLocation)) {

				_gobtn_bool = true;

			}
		}

		return _gobtn_bool;
	}

	/**
	 * Offsets the whole Peter Pan node by translation; it needs _peternode, which exists only
	 * after makePeterPan.
	 */
	public void panForTranslation(CGPoint translation) {
		CGPoint newPos = CGPoint.ccpAdd(_peternode.getPosition(), translation);
		_peternode.setPosition(newPos);
	}

	/**
	 * Moves every active mouse joint's target to the current touch, so all parts grabbed at
	 * touch-down follow the same finger.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (AppDelegate._bMenuSelected == true || AppDelegate._isRecording) {
			return true;
		}

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		for (int i = 0; i < touchJointList.size(); i++) {

			CCTouchJoint tj = touchJointList.get(i);
			Vector2 worldLocation = new Vector2(ptm(touchLocation.x), ptm(touchLocation.y));
			tj.getMouseJoint().setTarget(worldLocation);
		}

		return true;
	}

	/**
	 * On release, a tap inside the bomb sets off a tapped explosion, a tap on a character plays
	 * its line and swaps its sprite, and a tap on any Peter Pan part plays one shared line. Every
	 * touch joint is then destroyed.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (AppDelegate._bMenuSelected == true || AppDelegate._isRecording) {
			return true;
		}


		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		AppDelegate.hideTabBar();

		if (_bomb != null) {
			if (UtillCocos.isTouchInside(_bomb, touchLocation)) {

				_isBoomTouch = true;
				this.addExplosionAni();
			}
		}

		if (_wendy != null || _john != null || _michael != null) {
			if (UtillCocos.isTouchInsidePoint(unionPoint(248.0f, 370.0f), unionPoint(180.0f,
					320.0f), touchLocation)) {
				this.playSpeaking("s18_d_01");
				this.wendyPressed();
			}
			if (UtillCocos.isTouchInside(_john, touchLocation)) {
				this.playSpeaking("s18_d_02");
				this.johnPressed();
			}
			if (UtillCocos.isTouchInside(_michael, touchLocation)) {
				this.playSpeaking("s18_d_03");
				this.michaelPressed();
			}
		}

		// The else-if chain plays s18_d_04 at most once, even where parts overlap.
		if (UtillCocos.isTouchInside(_peterhead, touchLocation)) {
			this.playSpeaking("s18_d_04");
		} else if (UtillCocos.isTouchInside(_peterbody, touchLocation)) {
			this.playSpeaking("s18_d_04");
		} else if (UtillCocos.isTouchInside(_peterleg1, touchLocation)) {
			this.playSpeaking("s18_d_04");
		} else if (UtillCocos.isTouchInside(_peterleg2, touchLocation)) {
			this.playSpeaking("s18_d_04");
		}

		// Joints are collected and removed after the loop so that indices stay valid while each
		// one is destroyed; the drop sound plays once per released joint.
		ArrayList<CCTouchJoint> discardedItems = new ArrayList<CCTouchJoint>();
		for (int i = 0; i < touchJointList.size(); i++) {
			CCTouchJoint tj = touchJointList.get(i);
			discardedItems.add(tj);
			tj.destroyTouchJoint();
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_07.mp3");
		}
		touchJointList.removeAll(discardedItems);

		return true;
	}

	/**
	 * Starts the burning fuse. A fire sprite loops the fire frames while, after a five-second wait
	 * plus a per-language lead delay, it moves to (384, 72) and then over 2 s to (314, 94).
	 */
	public void addBombFireAni() {
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s18_e_01.mp3");

		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"SCENE_18/SCENE_18_FIRE_ANI.plist");

		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		// The ten frames are appended 59 times, 590 frames in all. CCAnimate with a fixed duration
		// spreads them across the whole countdown, so for 28.2 s each frame shows about 0.048 s.
		for (int idxK = 1; idxK <= 59; idxK++) {
			for (int idx = 1; idx <= 10; idx++) {
				CCSpriteFrame frame = CCSpriteFrameCache
						.sharedSpriteFrameCache().spriteFrameByName(
								String.format("SCENE_18_fire%04d.png", idx));
				aniFrames.add(frame);
			}
		}

		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);

		CCAnimate ani = CCAnimate.action(animation, false);

		_fire = UtillCocos.getSpriteFromFile(
				"SCENE_18_fire0001.png", true);

		addChild(unionSprite(_fire, 945.0f, 77.0f), kTag_Fire);

		CCSequence seq;

		CCSpawn action2;

		// Each case's move totals a little under its interval. For 10002 it is 5 + 0.2 + 20 + 2 =
		// 27.2 s against 28.2 s, for 10001 32.8 s against 34.7 s, and for the default 27.7 s
		// against 28.2 s. The fire stops before the countdown expires.
		switch (AppDelegate._language) {
		case 10001:
			seq = CCSequence.actions(CCDelayTime.action_2(5.0f),
					CCDelayTime.action_2(1.1f), CCMoveTo.action(24.7f,
							unionPoint(384.0f, 72.0f)), CCMoveTo.action(2.0f,
									unionPoint(314.0f, 94.0f)));
			action2 = CCSpawn.actions(CCAnimate.action(
					TIMEINTERVAL, animation, false), seq);

			break;
		case 10002:
			seq = CCSequence.actions(CCDelayTime.action_2(5.0f),
					CCDelayTime.action_2(0.2f), CCMoveTo.action(20.0f,
							unionPoint(384.0f, 72.0f)), CCMoveTo.action(2.0f,
									unionPoint(314.0f, 94.0f)));
			action2 = CCSpawn.actions(CCAnimate.action(
					TIMEINTERVAL_ENG, animation, false), seq);
			break;

		case 10003:
			seq = CCSequence.actions(CCDelayTime.action_2(5.0f),
					CCDelayTime.action_2(0.1f), CCMoveTo.action(23.0f,
							unionPoint(384.0f, 72.0f)), CCMoveTo.action(2.0f,
									unionPoint(314.0f, 94.0f)));
			action2 = CCSpawn.actions(CCAnimate.action(
					TIMEINTERVAL_CHN, animation, false), seq);
			break;

		case 10004:
			seq = CCSequence.actions(CCDelayTime.action_2(5.0f),
					CCDelayTime.action_2(0.1f), CCMoveTo.action(24.8f,
							unionPoint(384.0f, 72.0f)), CCMoveTo.action(2.0f,
									unionPoint(314.0f, 94.0f)));
			action2 = CCSpawn.actions(CCAnimate.action(
					TIMEINTERVAL_JPN, animation, false), seq);
			break;

		default:
			seq = CCSequence.actions(CCDelayTime.action_2(5.0f),
					CCDelayTime.action_2(0.7f), CCMoveTo.action(20.0f,
							unionPoint(384.0f, 72.0f)), CCMoveTo.action(2.0f,
									unionPoint(314.0f, 94.0f)));
			action2 = CCSpawn.actions(CCAnimate.action(
					TIMEINTERVAL_ENG, animation, false), seq);
			break;
		}

		_fire.runAction(action2);
	}

	/**
	 * Runs once a second from makeBomb and compares the tick count with the language interval as a
	 * percentage. For interval 28.2 the count reaches 29 on the 28th call, about 102.8 percent.
	 * The schedule then stops and addExplosionAni runs, about 28 s in, unless a tap already set it
	 * off.
	 */
	public void endProgress(float dt) {
		m_nTimeCnt++;
		float nPercent = 0.0f;
		float TimeCnt = (float)m_nTimeCnt;
		float interval;
		switch (AppDelegate._language) {
			case 10001:
				interval = TIMEINTERVAL;
				break;
			case 10002:
				interval = TIMEINTERVAL_ENG;
				break;
			case 10003:
				interval = TIMEINTERVAL_CHN;
				break;
			case 10004:
				interval = TIMEINTERVAL_JPN;
				break;

			default:
				interval = TIMEINTERVAL_ENG;
				break;

		}
		nPercent = ((TimeCnt / interval) * 100.0f);

		if (nPercent < 100.0f) {
			;
		} else {
			this.unschedule("endProgress");
			this.addExplosionAni();
		}

	}

	/**
	 * Places the bomb, its red overlay, its shadow and the rope, then starts the countdown: a
	 * progress timer filling to 100 over the interval, a fade of the red overlay and the
	 * one-second endProgress schedule. For a _language value other than 10001 to 10004 none of
	 * these start, and only a tap sets off the bomb.
	 */
	public void makeBomb() {
		_bomb = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_bomb2.png");
		_bomb.setPosition(unionPoint(186.0f, 117.0f));
		_bomb.setScale(unionScale());
		this.addChild(_bomb, kTag_Bomb);


		float distance;
		// The bomb is shifted right by 85 × (_rateX − _rateY). With _rateX 1.5 and _rateY 1.25
		// that is 21.25, and with equal rates it does not move; the red overlay gets the same
		// shift so it stays aligned.
		distance = (AppDelegate._rateX * 85.0f) - (AppDelegate._rateY * 85.0f);
		_bomb.setPosition(CGPoint
				.ccpAdd(_bomb.getPosition(), CGPoint.ccp(distance, 0)));

		_bomb2red = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_bomb2red.png");
		_bomb2red.setPosition(unionPoint(186.0f, 117.0f));
		_bomb2red.setScale(unionScale());
		this.addChild(_bomb2red,  kTag_Bomb2red);

		distance = (AppDelegate._rateX * 85.0f) - (AppDelegate._rateY * 85.0f);
		_bomb2red.setPosition(CGPoint
				.ccpAdd(_bomb2red.getPosition(), CGPoint.ccp(distance, 0)));


		_bombshadow = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_bombshadow.png");
		_bombshadow.setPosition(unionPoint(184.0f, 48.0f));
		_bombshadow.setScale(unionScale());
		this.addChild(_bombshadow, kTag_Bomb);

		// < 로프
		_rope = UtillCocos
				.getSpriteFromFile("SCENE_18/SCENE_18_rope2.png");

		addChild(unionSprite(_rope, 577.0f, 62.0f), kTag_Rope);

		CCProgressTo TimerTo;
		 float time_interval;
		switch (AppDelegate._language) {
		case 10001:

			time_interval = TIMEINTERVAL;

			TimerTo = CCProgressTo.action(time_interval, 100.0f);

			_TimerRope = CCProgressTimer.progress("SCENE_18/SCENE_18_bomb_bg.png");
			_TimerRope.setScaleX(AppDelegate._rateX);
			_TimerRope.setScaleY(AppDelegate._rateY);
			_TimerRope.setType(3);
			addChild(_TimerRope, kTag_Rope);
			_TimerRope.setPosition(unionPointMove(637.0f, 41.0f, 0, 2));
			_TimerRope.runAction(TimerTo);

			// 폭탄 붉게
			CCFadeTo opacity = CCFadeTo.action(15.0f, 255);
			_bomb2red.runAction(opacity);
			this.schedule("endProgress", 1.0f);

			break;

		case 10003:
			 time_interval = TIMEINTERVAL_CHN;

			TimerTo = CCProgressTo.action(time_interval, 100.0f);

			_TimerRope = CCProgressTimer.progress("SCENE_18/SCENE_18_bomb_bg.png");
			_TimerRope.setScaleX(AppDelegate._rateX);
			_TimerRope.setScaleY(AppDelegate._rateY);
			_TimerRope.setType(3);
			addChild(_TimerRope, kTag_Rope);
			_TimerRope.setPosition(unionPointMove(637.0f, 41.0f, 0, 2));
			_TimerRope.runAction(TimerTo);

			opacity = CCFadeTo.action(15.0f, 255);
			_bomb2red.runAction(opacity);
			this.schedule("endProgress", 1.0f);

			break;

		case 10002:
			 time_interval = TIMEINTERVAL_ENG;

			TimerTo = CCProgressTo.action(time_interval, 100.0f);

			_TimerRope = CCProgressTimer.progress("SCENE_18/SCENE_18_bomb_bg.png");

			_TimerRope.setScaleX(AppDelegate._rateX);
			_TimerRope.setScaleY(AppDelegate._rateY);
			_TimerRope.setType(3);
			addChild(_TimerRope, kTag_Rope);
			_TimerRope.setPosition(unionPointMove(637.0f, 41.0f, 0, 2));
			_TimerRope.runAction(TimerTo);

			opacity = CCFadeTo.action(10.0f, 255);
			_bomb2red.runAction(opacity);
			this.schedule("endProgress", 1.0f);

			break;

		case 10004:
			 time_interval = TIMEINTERVAL_JPN;

			TimerTo = CCProgressTo.action(time_interval, 100.0f);
			_TimerRope = CCProgressTimer.progress("SCENE_18/SCENE_18_bomb_bg.png");

			_TimerRope.setScaleX(AppDelegate._rateX);
			_TimerRope.setScaleY(AppDelegate._rateY);
			_TimerRope.setType(3);
			addChild(_TimerRope, kTag_Rope);

			_TimerRope.setPosition(unionPointMove(637.0f, 41.0f, 0, 2));

			_TimerRope.runAction(TimerTo);

			opacity = CCFadeTo.action(15.0f, 255);
			_bomb2red.runAction(opacity);
			this.schedule("endProgress", 1.0f);

			break;

		}

	}

	/**
	 * Advances the physics by the frame time with 8 velocity iterations and 1 position iteration,
	 * then copies each body's pose onto its sprite.
	 */
	@Override
	public void tick(float dt) {

		int velocityIterations = 8;
		int positionIterations = 1;

		world.step(dt, velocityIterations, positionIterations);

		for (Iterator<com.badlogic.gdx.physics.box2d.Body> it = world
				.getBodies(); it.hasNext();) {
			com.badlogic.gdx.physics.box2d.Body b = it.next();

			Object userData = b.getUserData();

			if (userData != null && userData instanceof CCSprite) {
				CCSprite sprite = (CCSprite) userData;

				// World positions are scaled to pixels by 32. Box2D angles are counterclockwise
				// radians while cocos2d rotations are clockwise degrees, hence the negated
				// conversion.
				sprite.setPosition(b.getPosition().x * 32.0f, b
						.getPosition().y * 32.0f);

				sprite.setRotation(-1 * ccMacros.CC_RADIANS_TO_DEGREES(b
						.getAngle()));

				// The post-increment means the counts 0 to 49 each emit one particle call, so a
				// touch on the light gives 50 steps of trail; from the starting 99999 nothing is
				// emitted.
				if (_b2lightbody == b
						&& _TinkerBelParticleTimeCnt++ < 50) {
					this.runAction(CCCallFuncND.action(this,
							"tinkerBellPressedParticleAction3", sprite));
				}

			}
		}

	}





	/**
	 * Runs 5 s after construction: it marks sound as started, plays the first sentence and
	 * schedules playNaration_1 every second.
	 */
	public void SoundPlay() {
		_isSoundPlay = true;
		playSentence();

		this.schedule("playNaration_1", 1.0f);
	}




}
