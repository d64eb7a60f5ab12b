/*
 * Builds an interactive night-city page with four tappable things: a Peter Pan figure that drops
 * off screen and comes back from a random side, a bobbing Tinker Bell that gives off a short star
 * burst, seventeen windows whose lights toggle, and a moon that plays a surprise animation. The
 * constructor builds every sprite and cached animation up front. Timed CCCallFunc actions then
 * call public methods by name (SoundPlay, startfallactionIsDone, fallactionIsDone, moonPressdEnd,
 * tinkerBellPressedParticleAction), so those names must not change. ccTouchesEnded sends each tap
 * to its handler. Peter Pan's cycle runs on the shared _down_rand, the start, end and fall points,
 * and the _isDoubleTouch guard, which PeterPanPressed clears and fallactionIsDone sets again. The
 * second argument to addChild is the z-order, so the kTag constants set drawing order, not node
 * tags.
 */
package com.braratec.itsmepeterpan.scenes;

import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

/**
 * Relies on inherited helpers (unionPoint, unionSprite, unionScale, newSpriteBG, playSentence,
 * playSpeaking) for positioning, scaling and audio.
 */
public class Scene_02 extends SceneCommon {
	/**
	 * Each call builds a new Scene_02 layer, so all sprites, animations and timers are created
	 * again for every visit.
	 */
	public static CCScene getScene() {

		CCScene scene = CCScene.node_2();
		CCLayer layer = new Scene_02();
		scene.addChild(layer);

		return scene;
	}

	@Override
	public void onEnterTransitionDidFinish() {
		// The shared ready flag is set here rather than in the constructor, so it does not turn
		// true until the entering transition has finished.
		super.onEnterTransitionDidFinish();
		AppDelegate._bReadyState = true;
	}

	/**
	 * Supplies the random entrance pose chosen in fallactionIsDone.
	 */
	private Random _rand;

	/**
	 * _moon is the sleeping face and _bubble is its looping bubble. _moonSup is the hidden
	 * surprise face that _moonSupAnimate plays when the moon is tapped.
	 */
	private CCSprite _moon, _bubble;
	private CCSprite _moonSup;
	private CCAnimate _moonSupAnimate;
	private CCSprite _city1, _city2;
	/**
	 * Each window has an on and an off sprite at the same point and z-order. Only one of the pair
	 * is visible at a time, matching the window's _isWindowNon flag.
	 */
	private CCSprite _window1on, _window1off, _window2on, _window2off, _window3on, _window3off, _window4on, _window4off,
			_window5on, _window5off, _window6on, _window6off, _window7on, _window7off, _window8on, _window8off,
			_window9on, _window9off, _window10on, _window10off, _window11on, _window11off, _window12on, _window12off,
			_window13on, _window13off, _window14on, _window14off, _window15on, _window15off, _window16on, _window16off,
			_window17on, _window17off;

	private CCSprite _PeterPanBodySprite;
	private CCSprite _TinkerBellBodySprite;
	/**
	 * A flag is true while its window's on sprite shows. Every flag starts true in makeCity and is
	 * flipped only by ccTouchesEnded.
	 */
	private boolean _isWindow1on, _isWindow2on, _isWindow3on, _isWindow4on, _isWindow5on, _isWindow6on, _isWindow7on,
			_isWindow8on, _isWindow9on, _isWindow10on, _isWindow11on, _isWindow12on, _isWindow13on, _isWindow14on,
			_isWindow15on, _isWindow16on, _isWindow17on;
	/**
	 * These values are used as z-order in addChild: sky 0, first city 5 with windows 7 to 13,
	 * second city 20 with windows 22 to 32, black layer 40, particles 41, roof 42, Tinker Bell 43,
	 * Peter Pan 44. The moon sprites use 1 and 2 and the menu uses 400.
	 */
	private final int kTag_Background_sky = 0;
	private final int kTag_City = 5;
	private final int kTag_Window = 6;
	private final int kTag_City2 = kTag_City + 15;
	private final int kTag_Window2 = kTag_Window + 15;

	private final int kTag_Background = 40;
	private final int kTag_ParticleAct = kTag_Background + 1;
	private final int kTag_Roof = kTag_Background + 2;
	private final int kTag_Tinkerbel = kTag_Background + 3;
	private final int kTag_PeterPanBody = kTag_Background + 4;

	public Scene_02() {
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);
		_rand = new Random();
		// Four seconds after construction SoundPlay is looked up by name and invoked, so the
		// method must stay public and keep its name.
		CCSequence soundplayAction = CCSequence.actions(CCDelayTime.action_2(4.0f),
				CCCallFunc.action(this, "SoundPlay"));
		runAction(soundplayAction);
		// Runs the method named checkConfig once per second while the layer is scheduled.
		schedule("checkConfig", 1.0f);
		// With _down_rand at 0, the first tap uses the upright top-entry fall of PeterPanPressed,
		// which matches the fly-in from above.
		_down_rand = 0;
		// The opening fly-in goes straight down from (665, 1208) to (665, 443), and the fall
		// target is off the bottom of the screen at the same x.
		_PeterPan_MoveStartPoint = unionPoint(665, 1208);
		_PeterPan_MoveEndPoint = unionPoint(665, 443);

		_PeterPan_MoveFallPoint = unionPoint(665, -500);

		// 배경을 만든다.
		newSpriteBG("SCENE_02/SCENE_2_bg_sky.png", 512, 573, this, kTag_Background_sky, 0);

		// The black layer is drawn at z 40, above both city layers and all windows but below the
		// particles, roof, Tinker Bell and Peter Pan.
		CCSprite BackSprite = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_bg_black.png");
		addChild(unionSprite(BackSprite, 673, 263), kTag_Background);

		CCSprite BackSprite_Roof = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_bg_roof.png");
		addChild(unionSprite(BackSprite_Roof, 525, 304), kTag_Roof);

		// The sleeping moon sits on z 2. makeMoonSup puts the surprise sprite at the same point on
		// z 1, hidden, so a moon tap switches between them by visibility.
		_moon = UtillCocos.getSpriteFromFile("SCENE_01/SCENE_1_moon_sleep.png");
		_moon.setPosition(unionPoint(950, 626));
		_moon.setScale(unionScale());
		addChild(_moon, 2);

		// ccTouchesEnded uses _bubble, _moonSup, _TinkerBellBodySprite and every window sprite
		// without null checks, so each of them must be created here.
		makeMoon();
		makeMoonSup();

		makeCity();

		addTinkerBell();

		// This flying pose is shown only during the opening descent; startfallactionIsDone swaps
		// it for the holding pose when the move ends.
		_PeterPanBodySprite = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_P_fly.png");
		_PeterPanBodySprite.setPosition(_PeterPan_MoveStartPoint);
		_PeterPanBodySprite.setScale(unionScale());
		addChild(_PeterPanBodySprite, kTag_PeterPanBody);

		// After a 1 s pause the sprite moves for 1 s to the end point, and CCEaseOut at rate 2
		// makes it slow down as it arrives. The sequence then calls startfallactionIsDone by name.
		CCEaseOut peterpan_ease = CCEaseOut.action_2(CCMoveTo.action(1.0f, _PeterPan_MoveEndPoint), 2.f);
		CCDelayTime startaction_delay2 = CCDelayTime.action_2(1.0f);
		CCSequence startAction = CCSequence.actions(startaction_delay2, peterpan_ease,
				CCCallFunc.action(this, "startfallactionIsDone"));
		_PeterPanBodySprite.runAction(startAction);

		// The two falling animations are built once and kept in _peterAnimate and _peterAnimate2,
		// which PeterPanPressed reuses on every cycle.
		addPeterDown();
		addPeterDown2();

		// Taps on Peter Pan are accepted from the start, even during the fly-in. Such a tap
		// removes the flying sprite with cleanup, which stops its sequence, so
		// startfallactionIsDone never runs for it.
		_isDoubleTouch = true;

		UtillCocos.preBtnAndNextBtnEnable();
		// The menu layer sits at z 400, above everything else in the scene.
		addChild(MenuLayer.getManuLayer(), 400);
		// The emitter is created last and stopped at once, so no stars show until Tinker Bell is
		// tapped.
		createParticleAction();
	}

	/**
	 * Works like addPeterDown but builds the second falling pose, which is used by the side
	 * entries (cases 2 and 3 of PeterPanPressed).
	 */
	public void addPeterDown2() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_02/SCENE_2_P_down2_ANI.plist");

		ArrayList<CCSpriteFrame> animFrames2;
		animFrames2 = new ArrayList<CCSpriteFrame>();

		// Collects SCENE_2_P_down20001.png through SCENE_2_P_down20005.png. %04d pads i to four
		// digits, so i = 3 gives 0003.
		for (int i = 1; i <= 5; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_2_P_down2%04d.png", i));
			animFrames2.add(frame);
		}
		// At 0.05 s per frame, the five frames make a 0.25 s loop. The animation is reached only
		// through _peterAnimate2, so its name is left empty.
		CCAnimation animation2 = CCAnimation.animation("", 0.05f, animFrames2);
		CCAnimate Animate = CCAnimate.action(animation2, false);
		_peterAnimate2 = Animate;
	}

	/**
	 * Builds the five-frame falling animation for the vertical entries (cases 0 and 1 of
	 * PeterPanPressed). The frame lookups below work only because this plist is loaded into the
	 * shared cache first.
	 */
	public void addPeterDown() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_02/SCENE_2_P_down_ANI.plist");

		ArrayList<CCSpriteFrame> animFrames;
		animFrames = new ArrayList<CCSpriteFrame>();

		for (int i = 1; i <= 5; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_2_P_down%04d.png", i));
			animFrames.add(frame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
		CCAnimate Animate = CCAnimate.action(animation, false);
		_peterAnimate = Animate;
	}

	/**
	 * Lays out the two city layers and their seventeen windows. Every window starts lit, with its
	 * off sprite hidden at the same point and z-order as its on sprite.
	 */
	public void makeCity() {
		_city1 = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_city1.png");
		addChild(unionSprite(_city1, 486, 438), kTag_City);

		_window1on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window1_on.png");
		// The on/off pair of window 1 shares z kTag_Window + 1, which is 7. The pattern continues
		// through window 7 at z 13.
		addChild(unionSprite(_window1on, 12, 449), kTag_Window + 1);

		_window1off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window1_off.png");
		_window1off.setVisible(false);
		addChild(unionSprite(_window1off, 12, 449), kTag_Window + 1);
		// The flag starts true to match the visible on sprite; ccTouchesEnded reads it to decide
		// which way to toggle.
		_isWindow1on = true;

		_window2on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window2_on.png");
		addChild(unionSprite(_window2on, 53, 488), kTag_Window + 2);

		_window2off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window2_off.png");
		_window2off.setVisible(false);
		addChild(unionSprite(_window2off, 53, 488), kTag_Window + 2);
		_isWindow2on = true;

		_window3on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window3_on.png");
		addChild(unionSprite(_window3on, 118, 438), kTag_Window + 3);

		_window3off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window3_off.png");
		_window3off.setVisible(false);
		addChild(unionSprite(_window3off, 118, 438), kTag_Window + 3);
		_isWindow3on = true;

		_window4on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window4_on.png");
		addChild(unionSprite(_window4on, 181, 449), kTag_Window + 4);

		_window4off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window4_off.png");
		_window4off.setVisible(false);
		addChild(unionSprite(_window4off, 181, 449), kTag_Window + 4);
		_isWindow4on = true;

		_window5on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window5_on.png");
		addChild(unionSprite(_window5on, 380, 468), kTag_Window + 5);

		_window5off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window5_off.png");
		_window5off.setVisible(false);
		addChild(unionSprite(_window5off, 380, 468), kTag_Window + 5);
		_isWindow5on = true;

		_window6on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window6_on.png");
		addChild(unionSprite(_window6on, 446, 469), kTag_Window + 6);

		_window6off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window6_off.png");
		_window6off.setVisible(false);
		addChild(unionSprite(_window6off, 446, 469), kTag_Window + 6);
		_isWindow6on = true;

		_window7on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window7_on.png");
		addChild(unionSprite(_window7on, 921, 449), kTag_Window + 7);

		_window7off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window7_off.png");
		_window7off.setVisible(false);
		addChild(unionSprite(_window7off, 921, 449), kTag_Window + 7);
		_isWindow7on = true;

		_city1 = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_city1.png");
		_city2 = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_city2.png");
		// The second city layer sits at z 20, with windows 8 to 17 above it at kTag_Window2 + n,
		// from 22 up to 32.
		addChild(unionSprite(_city2, 496, 458), kTag_City2);

		_window8on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window8_on.png");
		addChild(unionSprite(_window8on, 37, 388), kTag_Window2 + 1);

		_window8off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window8_off.png");
		_window8off.setVisible(false);
		addChild(unionSprite(_window8off, 37, 388), kTag_Window2 + 1);
		_isWindow8on = true;

		_window9on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window9_on.png");
		addChild(unionSprite(_window9on, 118, 396), kTag_Window2 + 2);

		_window9off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window9_off.png");
		_window9off.setVisible(false);
		addChild(unionSprite(_window9off, 118, 396), kTag_Window2 + 2);
		_isWindow9on = true;

		_window10on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window10_on.png");
		addChild(unionSprite(_window10on, 211, 393), kTag_Window2 + 3);

		_window10off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window10_off.png");
		_window10off.setVisible(false);
		addChild(unionSprite(_window10off, 211, 393), kTag_Window2 + 3);
		_isWindow10on = true;

		_window11on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window11_on.png");
		addChild(unionSprite(_window11on, 259, 419), kTag_Window2 + 4);

		_window11off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window11_off.png");
		_window11off.setVisible(false);
		addChild(unionSprite(_window11off, 259, 419), kTag_Window2 + 4);
		_isWindow11on = true;

		_window12on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window12_on.png");
		addChild(unionSprite(_window12on, 328, 407), kTag_Window2 + 5);

		_window12off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window12_off.png");
		_window12off.setVisible(false);
		addChild(unionSprite(_window12off, 328, 407), kTag_Window2 + 5);
		_isWindow12on = true;

		_window13on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window13_on.png");
		addChild(unionSprite(_window13on, 408, 421), kTag_Window2 + 6);

		_window13off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window13_off.png");
		_window13off.setVisible(false);
		addChild(unionSprite(_window13off, 408, 421), kTag_Window2 + 6);
		_isWindow13on = true;

		_window14on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window14_on.png");
		addChild(unionSprite(_window14on, 882, 522), kTag_Window2 + 7);

		_window14off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window14_off.png");
		_window14off.setVisible(false);
		addChild(unionSprite(_window14off, 882, 522), kTag_Window2 + 7);
		_isWindow14on = true;

		_window15on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window15_on.png");
		addChild(unionSprite(_window15on, 925, 386), kTag_Window2 + 8);

		_window15off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window15_off.png");
		_window15off.setVisible(false);
		addChild(unionSprite(_window15off, 925, 386), kTag_Window2 + 8);
		_isWindow15on = true;

		_window16on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window16_on.png");
		addChild(unionSprite(_window16on, 982, 399), kTag_Window2 + 10);

		_window16off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window16_off.png");
		_window16off.setVisible(false);
		addChild(unionSprite(_window16off, 982, 399), kTag_Window2 + 10);
		_isWindow16on = true;

		_window17on = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window17_on.png");
		addChild(unionSprite(_window17on, 1014, 455), kTag_Window2 + 11);

		_window17off = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_window17_off.png");
		_window17off.setVisible(false);
		addChild(unionSprite(_window17off, 1014, 455), kTag_Window2 + 11);
		_isWindow17on = true;
	}

	/**
	 * Tinker Bell runs two endless actions side by side: a 24-frame wing loop and a bob in place.
	 * Both stay on the sprite for the life of the scene.
	 */
	public void addTinkerBell() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_02/T_ani.plist");

		ArrayList<CCSpriteFrame> animFrames;
		animFrames = new ArrayList<CCSpriteFrame>();
		// The outer loop runs twice, so the 12 named frames are appended twice and the list holds
		// 24 entries.
		int idxk = 1;
		while (idxk <= 2) {
			for (int i = 1; i <= 12; i++) {
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
						.spriteFrameByName(String.format("scene_2_T%04d.png", i));
				animFrames.add(frame);
			}
			idxk++;
		}
		CCAnimation animation = CCAnimation.animation("", 0.1f, animFrames);
		CCAnimate animate = CCAnimate.action(animation, false);
		_TinkerBellBodySprite = UtillCocos.getSpriteFromFile("scene_2_T0001.png", true);
		// She is placed at (665, 250), the same point the star emitter uses in
		// createParticleAction, so the burst centres on her.
		addChild(unionSprite(_TinkerBellBodySprite, 665, 250), kTag_Tinkerbel);
		// The explicit 1 s duration overrides the 0.1 s frame delay, so the 24 frames play in 1 s,
		// about 0.042 s each, instead of 2.4 s.
		_TinkerBellBodySprite
				.runAction(CCRepeatForever.action(CCAnimate.action(1.f, animation, false)));
		// This jump has zero displacement and a height of 12, with one jump every 2 s, so she
		// rises and lands back on the same spot, over and over.
		CCJumpBy actionUp = CCJumpBy.action(2.0f, CGPoint.ccp(0, 0), 12, 1);
		_TinkerBellBodySprite.runAction(CCRepeatForever.action(actionUp));
	}

	/**
	 * Called by name when the opening fly-in ends, it swaps the flying sprite for the holding pose
	 * at _PeterPan_MoveEndPoint. Replacing the field matters because ccTouchesEnded hit-tests
	 * whatever sprite _PeterPanBodySprite currently holds.
	 */
	public void startfallactionIsDone() {
		removeChild(_PeterPanBodySprite, true);
		_PeterPanBodySprite = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_P_hold.png");
		_PeterPanBodySprite.setPosition(_PeterPan_MoveEndPoint);
		_PeterPanBodySprite.setScale(unionScale());
		addChild(_PeterPanBodySprite, kTag_PeterPanBody);
	}

	/**
	 * Called by name four seconds after construction. It starts the sentence audio and schedules
	 * playNaration_1 to run every second.
	 */
	public void SoundPlay() {
		playSentence();
		schedule("playNaration_1", 1.0f);
	}

	/**
	 * Loads the 20 bubble frames and plays them forever over an explicit 2 s, which is 0.1 s per
	 * frame. The bubble sits at (916, 591) on z 2, next to the sleeping moon.
	 */
	private void makeMoon() {
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		cache.addSpriteFrames("SCENE_01/SCENE_1_bubble_ANI.plist");

		ArrayList<CCSpriteFrame> animFrames;
		animFrames = new ArrayList<CCSpriteFrame>();
		for (int i = 1; i <= 20; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_1_bubble%04d.png", i));
			animFrames.add(frame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
		CCAnimate animate = CCAnimate.action(animation, false);
		_bubble = UtillCocos.getSpriteFromFile("SCENE_1_bubble0001.png", true);
		_bubble.setPosition(unionPoint(916, 591));
		_bubble.setScale(unionScale());
		addChild(_bubble, 2);
		_bubble.runAction(CCRepeatForever.action(CCAnimate.action(2.0f, animation, false)));
	}

	/**
	 * Prepares the surprise face: a six-frame animation at 0.05 s per frame (0.3 s in total) kept
	 * in _moonSupAnimate, and a hidden sprite on z 1 at the moon's position that a moon tap
	 * reveals.
	 */
	public void makeMoonSup() {
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		cache.addSpriteFrames("SCENE_01/SCENE_1_moon_surp_ANI.plist");
		ArrayList<CCSpriteFrame> animFrames;
		animFrames = new ArrayList<CCSpriteFrame>();
		for (int i = 1; i <= 6; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache()
					.spriteFrameByName(String.format("SCENE_1_moon_surp%04d.png", i));
			animFrames.add(frame);
		}
		// create animation with file names and delay
		CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
		CCAnimate animate = CCAnimate.action(animation, false);
		_moonSupAnimate = animate;

		_moonSup = UtillCocos.getSpriteFromFile("SCENE_1_moon_surp0001.png", true);
		_moonSup.setVisible(false);
		_moonSup.setPosition(unionPoint(950, 626));
		_moonSup.setScale(unionScale());
		addChild(_moonSup, 1);
	}

	/**
	 * Called by name one second after the surprise animation ends. It brings back the sleeping
	 * moon and bubble and hides the surprise sprite again.
	 */
	public void moonPressdEnd() {
		_moon.setVisible(true);
		_bubble.setVisible(true);
		_moonSup.setVisible(false);
	}

	/**
	 * resetSystem restarts emission on the stopped emitter, and a 3 s sequence on the layer then
	 * stops it. Each tap queues its own stop, so after taps at 0 s and 2 s the first stop at 3 s
	 * cuts the second burst short. Particles already emitted still live out their 3 to 5 s.
	 */
	public void tinkerBellPressed() {
		explosion.resetSystem();
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_07.mp3");
		CCSequence startAction = CCSequence.actions(CCDelayTime.action_2(3.0f),
				CCCallFunc.action(this, "tinkerBellPressedParticleAction"));
		runAction(startAction);
	}

	public void tinkerBellPressedParticleAction() {
		explosion.stopSystem();
	}

	/**
	 * This star emitter surrounds Tinker Bell. It is created stopped in createParticleAction and
	 * switched on and off by the Tinker Bell tap.
	 */
	private CCParticleSystem explosion;

	public void createParticleAction() {
		// The pool holds at most 100 particles at once.
		explosion = new CCQuadParticleSystem(100);
		explosion.setTexture(CCTextureCache.sharedTextureCache()
				.addImage("SCENE_COMMON/stars_grayscale.png"));
		// A duration of -1 keeps the emitter running until stopSystem is called, instead of ending
		// after a fixed time.
		explosion.setDuration(-1.f);
		explosion.setGravity(CGPoint.zero());
		// Mode 0 is gravity mode, in which the speed and the radial and tangential accelerations
		// below take effect; gravity itself is zero.
		explosion.setEmitterMode(0);
		explosion.setSpeed(100);
		explosion.setSpeedVar(10);
		// The negative radial acceleration pulls particles back toward the emitter while the
		// tangential 80 pushes them sideways, so they spiral around Tinker Bell.
		explosion.setRadialAccel(-80);
		explosion.setRadialAccelVar(0);
		explosion.setTangentialAccel(80);
		explosion.setTangentialAccelVar(0);
		// An angle of 90 with a variance of 360 lets particles start out in any direction.
		explosion.setAngle(90);
		explosion.setAngleVar(360);
		explosion.setPosition(unionPoint(665, 250));
		explosion.setPosVar(CGPoint.zero());
		// Each particle lives 4 s, plus or minus 1.
		explosion.setLife(4);
		explosion.setLifeVar(1);
		explosion.setStartSpin(0);
		explosion.setStartSpinVar(0);
		explosion.setEndSpin(0);
		explosion.setEndSpinVar(0);
		// Colours run from opaque yellow to opaque black. Under additive blending black adds
		// nothing, so particles seem to fade out as they age.
		ccColor4F startColor = new ccColor4F(1.f, 1.f, 0.f, 1.f);
		explosion.setStartColor(startColor);

		ccColor4F startColorVar = new ccColor4F(0, 0, 0, 0);
		explosion.setStartColorVar(startColorVar);

		ccColor4F endColor = new ccColor4F(0, 0, 0, 1.f);
		explosion.setEndColor(endColor);

		ccColor4F endColorVar = new ccColor4F(0, 0, 0, 0);
		explosion.setEndColorVar(endColorVar);

		explosion.setStartSize(20);
		explosion.setStartSizeVar(5);
		// An end size of -1 keeps each particle at its start size (20 ± 5) for its whole life.
		explosion.setEndSize(-1);

		// emits per second
		explosion.setEmissionRate(explosion.getTotalParticles() / explosion.getLife());

		// additive
		explosion.setBlendAdditive(true);
		addChild(explosion, kTag_ParticleAct);
		// Stopped right after it is added, so the scene opens with no stars.
		explosion.stopSystem();
	}

	/**
	 * Called by name after a fall ends. It picks a new random entrance, brings Peter Pan in with
	 * the matching hold pose and re-arms taps. nextInt(100) % 4 gives 0 to 3 with 25 values each;
	 * for example 57 % 4 = 1, the entry from below.
	 */
	public void fallactionIsDone() {

		removeChild(_PeterPanBodySprite, true);

		_down_rand = _rand.nextInt(100);
		_down_rand %= 4;

		// Every case from 0 to 3 sets move_action. The default branch is never taken, because the
		// remainder is never negative or above 3.
		CCMoveTo move_action = null;
		switch (_down_rand) {
		case 0:
			// Case 0 drops in from above over 1 s. Cases 1 to 3 enter in 0.5 s from below, the
			// left and the right. Each fall point lies straight below its end point at y -500, off
			// the bottom of the screen.
			_PeterPan_MoveStartPoint = unionPoint(665, 892);
			_PeterPan_MoveEndPoint = unionPoint(665, 448);

			_PeterPan_MoveFallPoint = unionPoint(665, -500);

			_PeterPanBodySprite = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_P_hold.png");
			move_action = CCMoveTo.action(1.0f, _PeterPan_MoveEndPoint);
			break;
		case 1:
			_PeterPan_MoveStartPoint = unionPoint(665, -142);
			_PeterPan_MoveEndPoint = unionPoint(665, 70);

			_PeterPan_MoveFallPoint = unionPoint(665, -500);
			_PeterPanBodySprite = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_P_hold2.png");
			move_action = CCMoveTo.action(0.5f, _PeterPan_MoveEndPoint);
			break;
		case 2:
			_PeterPan_MoveStartPoint = unionPoint(-131, 257);
			_PeterPan_MoveEndPoint = unionPoint(515, 257);

			_PeterPan_MoveFallPoint = unionPoint(515, -500);
			_PeterPanBodySprite = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_P_hold3.png");
			move_action = CCMoveTo.action(0.5f, _PeterPan_MoveEndPoint);
			break;
		case 3:
			_PeterPan_MoveStartPoint = unionPoint(1153, 257);
			_PeterPan_MoveEndPoint = unionPoint(814, 257);
			_PeterPan_MoveFallPoint = unionPoint(814, -500);
			_PeterPanBodySprite = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_P_hold4.png");
			move_action = CCMoveTo.action(0.5f, _PeterPan_MoveEndPoint);
			break;
		default:
			break;
		}

		// Ease-out at rate 2 slows the entrance as it reaches the end point.
		CCEaseOut peterpan_ease = CCEaseOut.action_2(move_action, 2.f);

		_PeterPanBodySprite.setPosition(_PeterPan_MoveStartPoint);
		_PeterPanBodySprite.setScale(unionScale());
		addChild(_PeterPanBodySprite, kTag_PeterPanBody);
		_PeterPanBodySprite.runAction(peterpan_ease);
		// The tap guard is re-armed as the entrance starts, so Peter Pan can be tapped while still
		// moving in. The fall then begins from _PeterPan_MoveEndPoint, not from where he was at
		// the time of the tap.
		_isDoubleTouch = true;
	}

	/**
	 * _down_rand selects the pose in fallactionIsDone, PeterPanPressed and peterSoundEffect. The
	 * three points below are rewritten together on each new entrance.
	 */
	int _down_rand;
	private CGPoint _PeterPan_MoveFallPoint;
	private CGPoint _PeterPan_MoveEndPoint;
	private CGPoint _PeterPan_MoveStartPoint;
	/**
	 * These are shared CCAnimate instances. Each tap wraps one in a new CCRepeatForever and runs
	 * it on the new falling sprite.
	 */
	private CCAnimate _peterAnimate;
	private CCAnimate _peterAnimate2;

	/**
	 * Plays the effect for the current _down_rand; cases 2 and 3 use the same file.
	 */
	public void peterSoundEffect() {
		switch (_down_rand) {
		case 0:
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_01.mp3");
			break;
		case 1:
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_02.mp3");
			break;
		case 2:
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_03.mp3");
			break;
		case 3:
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_03.mp3");
			break;
		default:
			break;
		}
	}

	/**
	 * Tap guard for Peter Pan. PeterPanPressed clears it so only one fall runs per cycle, and
	 * fallactionIsDone and the constructor set it again.
	 */
	private boolean _isDoubleTouch;

	/**
	 * On the first tap of a cycle, replaces Peter Pan with a falling sprite at the end point and
	 * sends it to the fall point. A 1 s rotate and a 1 s move run together under ease-in rate 2,
	 * so he speeds up as he leaves. Two 0.5 s delays add another second before fallactionIsDone
	 * brings him back, about 2 s from tap to new entrance.
	 */
	public void PeterPanPressed() {
		if (_isDoubleTouch) {
			_isDoubleTouch = false;

			// Removing with cleanup also stops any entrance move still running on the old sprite.
			if (_PeterPanBodySprite != null)
				removeChild(_PeterPanBodySprite, true);

			CCRotateTo Rotate;

			switch (_down_rand) {
			// Case 0 is the top entry: an upright fall in which rotating to 0 leaves the angle
			// unchanged.
			case 0:
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_01.mp3");
				playSpeaking("s02_d_04");
				_PeterPanBodySprite = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_P_down0001.png");
				_PeterPanBodySprite.setPosition(_PeterPan_MoveEndPoint);
				_PeterPanBodySprite.setScale(unionScale());
				addChild(_PeterPanBodySprite, kTag_PeterPanBody);

				_PeterPanBodySprite.stopAction(_peterAnimate);
				// A new CCRepeatForever around the same _peterAnimate loops the 0.25 s frames for
				// as long as the sprite falls.
				_PeterPanBodySprite.runAction(CCRepeatForever.action(_peterAnimate));
				_PeterPanBodySprite.setFlipX(false);
				_PeterPanBodySprite.setFlipY(false);
				Rotate = CCRotateTo.action(1.0f, 0);
				CCSpawn action = CCSpawn.actions(Rotate,
						CCMoveTo.action(1.0f, _PeterPan_MoveFallPoint));
				CCEaseIn peterpan_ease = CCEaseIn.action_2(action, 2.f);

				CCDelayTime Rotate_1_delay2 = CCDelayTime.action_2(0.5f);
				CCDelayTime Rotate_1_delay3 = CCDelayTime.action_2(0.5f);
				CCSequence Rotate_1_inAction = CCSequence.actions(peterpan_ease, Rotate_1_delay2,
						Rotate_1_delay3, CCCallFunc.action(this, "fallactionIsDone"));

				_PeterPanBodySprite.runAction(Rotate_1_inAction);

				break;
			case 1:
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_02.mp3");
				playSpeaking("s02_d_03");
				_PeterPanBodySprite = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_P_down0001.png");
				_PeterPanBodySprite.setPosition(_PeterPan_MoveEndPoint);
				_PeterPanBodySprite.setScale(unionScale());
				addChild(_PeterPanBodySprite, kTag_PeterPanBody);
				_PeterPanBodySprite.stopAction(_peterAnimate);
				_PeterPanBodySprite.runAction(CCRepeatForever.action(_peterAnimate));
				_PeterPanBodySprite.setFlipX(false);
				// Case 1 entered from below, so its falling sprite is flipped upside down.
				_PeterPanBodySprite.setFlipY(true);
				Rotate = CCRotateTo.action(1.0f, 0);
				CCSpawn action2 = CCSpawn.actions(Rotate,
						CCMoveTo.action(1.0f, _PeterPan_MoveFallPoint));
				CCEaseIn peterpan_ease2 = CCEaseIn.action_2(action2, 2.f);

				CCDelayTime Rotate_1_delay4 = CCDelayTime.action_2(0.5f);
				CCDelayTime Rotate_1_delay5 = CCDelayTime.action_2(0.5f);
				CCSequence action2_Action = CCSequence.actions(peterpan_ease2, Rotate_1_delay4,
						Rotate_1_delay5, CCCallFunc.action(this, "fallactionIsDone"));
				_PeterPanBodySprite.runAction(action2_Action);
				break;
			case 2:
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_04.mp3");
				playSpeaking("s02_d_01");
				_PeterPanBodySprite = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_P_down20001.png");
				_PeterPanBodySprite.setPosition(_PeterPan_MoveEndPoint);
				_PeterPanBodySprite.setScale(unionScale());
				addChild(_PeterPanBodySprite, kTag_PeterPanBody);
				_PeterPanBodySprite.stopAction(_peterAnimate2);
				_PeterPanBodySprite.runAction(CCRepeatForever.action(_peterAnimate2));
				_PeterPanBodySprite.setFlipX(false);
				_PeterPanBodySprite.setFlipY(false);
				// The side entries use the second falling animation and turn to 90 degrees while
				// falling. Case 3 mirrors this with flipX and turns to -90 instead.
				Rotate = CCRotateTo.action(1.0f, 90);
				CCSpawn action3 = CCSpawn.actions(Rotate,
						CCMoveTo.action(1.0f, _PeterPan_MoveFallPoint));
				CCEaseIn peterpan_ease3 = CCEaseIn.action_2(action3, 2.f);

				CCDelayTime Rotate_2_delay6 = CCDelayTime.action_2(0.5f);
				CCDelayTime Rotate_2_delay7 = CCDelayTime.action_2(0.5f);
				CCSequence Rotate_2_inAction = CCSequence.actions(peterpan_ease3, Rotate_2_delay6,
						Rotate_2_delay7, CCCallFunc.action(this, "fallactionIsDone"));

				_PeterPanBodySprite.runAction(Rotate_2_inAction);
				break;
			case 3:
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_03.mp3");
				playSpeaking("s02_d_02");
				_PeterPanBodySprite = UtillCocos.getSpriteFromFile("SCENE_02/SCENE_2_P_down20001.png");
				_PeterPanBodySprite.setPosition(_PeterPan_MoveEndPoint);
				_PeterPanBodySprite.setScale(unionScale());
				addChild(_PeterPanBodySprite, kTag_PeterPanBody);
				_PeterPanBodySprite.stopAction(_peterAnimate2);
				_PeterPanBodySprite.runAction(CCRepeatForever.action(_peterAnimate2));
				_PeterPanBodySprite.setFlipX(true);
				_PeterPanBodySprite.setFlipY(false);
				Rotate = CCRotateTo.action(1.0f, -90);
				CCSpawn action4 = CCSpawn.actions(Rotate,
						CCMoveTo.action(1.0f, _PeterPan_MoveFallPoint));
				CCEaseIn peterpan_ease4 = CCEaseIn.action_2(action4, 2.f);

				CCDelayTime Rotate_2_delay8 = CCDelayTime.action_2(0.5f);
				CCDelayTime Rotate_2_delay9 = CCDelayTime.action_2(0.5f);
				CCSequence Rotate_2_inAction_2 = CCSequence.actions(peterpan_ease4,
						Rotate_2_delay8, Rotate_2_delay9,
						CCCallFunc.action(this, "fallactionIsDone"));

				_PeterPanBodySprite.runAction(Rotate_2_inAction_2);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (AppDelegate._bMenuSelected || AppDelegate._isRecording)
			return true;

		// Touch coordinates have a top-left origin; convertToGL changes them to the bottom-left
		// origin that node positions use.
		CGPoint point = CCDirector.sharedDirector()
				.convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		// Any tap in the scene hides the tab bar, even one that hits nothing.
		AppDelegate.hideTabBar();
		if (UtillCocos.isTouchInside(_TinkerBellBodySprite, point))
			tinkerBellPressed();

		if (UtillCocos.isTouchInside(_PeterPanBodySprite, point))
			PeterPanPressed();

		// Every window and moon hit test below is given this reference point of (0, 0).
		CGPoint refPoint = CGPoint.ccp(0.f, 0.f);

		// Windows are always hit-tested against their on sprite, even while it is hidden, and the
		// off sprite shares its position. A lit window plays s01_e_02 and shows its off sprite; a
		// dark one plays s01_e_01 and lights again.
		if (UtillCocos.isTouchInside_Innode(_window1on, point, refPoint)) {
			if (_isWindow1on) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window1on.setVisible(false);
				_window1off.setVisible(true);
				_isWindow1on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window1on.setVisible(true);
				_window1off.setVisible(false);
				_isWindow1on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window2on, point, refPoint)) {
			if (_isWindow2on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window2on.setVisible(false);
				_window2off.setVisible(true);
				_isWindow2on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window2on.setVisible(true);
				_window2off.setVisible(false);
				_isWindow2on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window3on, point, refPoint)) {
			if (_isWindow3on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window3on.setVisible(false);
				_window3off.setVisible(true);
				_isWindow3on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window3on.setVisible(true);
				_window3off.setVisible(false);
				_isWindow3on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window4on, point, refPoint)) {
			if (_isWindow4on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window4on.setVisible(false);
				_window4off.setVisible(true);
				_isWindow4on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window4on.setVisible(true);
				_window4off.setVisible(false);
				_isWindow4on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window5on, point, refPoint)) {
			if (_isWindow5on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window5on.setVisible(false);
				_window5off.setVisible(true);
				_isWindow5on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window5on.setVisible(true);
				_window5off.setVisible(false);
				_isWindow5on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window6on, point, refPoint)) {
			if (_isWindow6on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window6on.setVisible(false);
				_window6off.setVisible(true);
				_isWindow6on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window6on.setVisible(true);
				_window6off.setVisible(false);
				_isWindow6on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window7on, point, refPoint)) {
			if (_isWindow7on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window7on.setVisible(false);
				_window7off.setVisible(true);
				_isWindow7on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window7on.setVisible(true);
				_window7off.setVisible(false);
				_isWindow7on = true;
			}
		}
		// Windows 8 to 17 use the same toggle as windows 1 to 7, each driven by its own flag.
		if (UtillCocos.isTouchInside_Innode(_window8on, point, refPoint)) {
			if (_isWindow8on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window8on.setVisible(false);
				_window8off.setVisible(true);
				_isWindow8on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window8on.setVisible(true);
				_window8off.setVisible(false);
				_isWindow8on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window9on, point, refPoint)) {
			if (_isWindow9on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window9on.setVisible(false);
				_window9off.setVisible(true);
				_isWindow9on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window9on.setVisible(true);
				_window9off.setVisible(false);
				_isWindow9on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window10on, point, refPoint)) {
			if (_isWindow10on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window10on.setVisible(false);
				_window10off.setVisible(true);
				_isWindow10on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window10on.setVisible(true);
				_window10off.setVisible(false);
				_isWindow10on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window11on, point, refPoint)) {
			if (_isWindow11on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window11on.setVisible(false);
				_window11off.setVisible(true);
				_isWindow11on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window11on.setVisible(true);
				_window11off.setVisible(false);
				_isWindow11on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window12on, point, refPoint)) {
			if (_isWindow12on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window12on.setVisible(false);
				_window12off.setVisible(true);
				_isWindow12on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window12on.setVisible(true);
				_window12off.setVisible(false);
				_isWindow12on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window13on, point, refPoint)) {
			if (_isWindow13on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window13on.setVisible(false);
				_window13off.setVisible(true);
				_isWindow13on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window13on.setVisible(true);
				_window13off.setVisible(false);
				_isWindow13on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window14on, point, refPoint)) {
			if (_isWindow14on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window14on.setVisible(false);
				_window14off.setVisible(true);
				_isWindow14on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window14on.setVisible(true);
				_window14off.setVisible(false);
				_isWindow14on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window15on, point, refPoint)) {
			if (_isWindow15on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window15on.setVisible(false);
				_window15off.setVisible(true);
				_isWindow15on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window15on.setVisible(true);
				_window15off.setVisible(false);
				_isWindow15on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window16on, point, refPoint)) {
			if (_isWindow16on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window16on.setVisible(false);
				_window16off.setVisible(true);
				_isWindow16on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window16on.setVisible(true);
				_window16off.setVisible(false);
				_isWindow16on = true;
			}
		}

		if (UtillCocos.isTouchInside_Innode(_window17on, point, refPoint)) {
			if (_isWindow17on == true) {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_02.mp3");
				_window17on.setVisible(false);
				_window17off.setVisible(true);
				_isWindow17on = false;
			} else {
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_01.mp3");
				_window17on.setVisible(true);
				_window17off.setVisible(false);
				_isWindow17on = true;
			}
		}

		// A moon tap hides the sleeping moon and bubble. stopAllActions drops any earlier surprise
		// sequence, so the animation restarts from its first frame, and moonPressdEnd restores the
		// moon 1 s after the 0.3 s animation.
		if (UtillCocos.isTouchInside_Innode(_moon, point, refPoint)) {
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s01_e_03.mp3");
			_moon.setVisible(false);
			_bubble.setVisible(false);
			_moonSup.setVisible(false);
			_moonSup.stopAllActions();
			_moonSup.setVisible(true);
			CCSequence moonSupAction = CCSequence.actions(_moonSupAnimate,
					CCDelayTime.action_2(1.0f), CCCallFunc.action(this, "moonPressdEnd"));
			_moonSup.runAction(moonSupAction);
		}
		// Returning true marks the touch as handled.
		return true;
	}

}
