/*
 * A picture scene in which tapping one of three boys throws an arrow, stone or tomato up out of
 * view, and something drops back into the grass. The drop is a fruit, Wendy, or an animal (monkey,
 * lizard or bird). Each step is a cocos2d action chain whose last action calls the next method by
 * name: the touch handler leads to violet1_end, yellow_end or boy_red_end. These lead to a
 * grassfallEndRandNo method and then to animal_move_end. A three-item list [column, object kind,
 * shoot type] is passed along the whole chain. Per-boy busy flags block a new throw until the
 * chain resets them, and _arrowCnt makes Wendy fall on the third arrow only.
 */
package com.braratec.itsmepeterpan.scenes;

import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.ease.CCEaseExponentialIn;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

public class Scene_10 extends SceneCommon {

	/**
	 * These constants are passed as the z-order argument of addChild, not as tags, so larger
	 * values draw on top. Front grass (8) covers the boys (7), the boys cover the back grass (6),
	 * and falling objects (1) sit behind all of them, so they disappear into the grass.
	 */
	private final int kTag_Background = 0;
	private final int KTag_FallObject = 1;
	private final int kTag_Banana = 2;
	private final int kTag_Mango = 3;
	private final int kTag_Wendy = 4;
	private final int kTag_Grass_Particle = 5;
	private final int kTag_Grass_Back = 6;
	private final int kTag_Boy = 7;
	private final int kTag_Grass_Front = 8;
	private final int kTag_Arrow = 9;
	private final int kTag_stone = 10;
	private final int kTag_Tomato = 11;
	
	/**
	 * Counts arrow taps: 1, 2 and 3 on the first three shots. After Wendy lands it is set to 100
	 * and ccTouchesEnded keeps it at 100, so the Wendy branch in violet1_end runs once.
	 */
	private int _arrowCnt;
	/**
	 * Shoot types stored at index 2 of the data list; they decide which boy is reset and which
	 * animal branch runs.
	 */
	private final int VIOLET = 1;
	private final int SLING = 2;
	private final int TOMATO = 3;
	
	/**
	 * Busy flags, one per boy: set when a throw starts and cleared when its fall/jump chain
	 * finishes, so a boy cannot throw again meanwhile.
	 */
	private boolean _is_boy_violet;
	private boolean _is_yellow;
	private boolean _is_red;
	
	/**
	 * Selectors for CoordinatesNo: a drop from the sky into the grass, or an animal jumping up
	 * from below the grass line.
	 */
	private final int FALL_OBJECT = 1;
	private final int ANIMAL_JUMP = 2;
	
	/**
	 * Each sprite field holds the latest sprite of its kind; a new throw replaces it, and later
	 * callbacks act on whatever the field holds when they run.
	 */
	private CCSprite _banana;
	private CCSprite _wendy;
	private CCSprite _mango;
	private CCSprite _leaf_ani;
	private CCSprite _boy_arrow;
	
	private CCSprite _boy_violet1;
	private CCSprite _boy_violet2;
	
	private CCSprite _boy_yellow1;
	private CCSprite _boy_yellow2;
	private CCSprite _boy_stone;
	
	private CCSprite _boy_red1;
	private CCSprite _boy_red2;
	private CCSprite _boy_tomato;
	
	private CCSprite _monkey_arrow_ani;
	private CCSprite _monkey_stone_ani;
	private CCSprite _monkey_tomato_ani;
	private CCSprite _lizard_stone_ani;
	private CCSprite _lizard_tomato_ani;
	private CCSprite _bird1_stone_ani;
	private CCSprite _bird1_tomato_ani;
		
	/**
	 * One CCAnimate per animal kind, built once in the constructor. Each leaf sprite runs a copy;
	 * each new stone bird gets a copy that the field then names, so that the bird's exit restarts
	 * its own; the others are reused for every sprite of that kind.
	 */
	private CCAnimate _monkey_stone_Animate;
	private CCAnimate _monkey_arrow_Animate;
	private CCAnimate _monkey_tomato_Animate;
	private CCAnimate _lizard_stone_Animate;
	private CCAnimate _lizard_tomato_Animate;
	private CCAnimate _bird1_stone_Animate;
	private CCAnimate _bird1_tomato_Animate;
	private CCAnimate _leaf_Animate;
	
	private Random _rand = new Random();
		
	public Scene_10() {
		
		this.setIsTouchEnabled(true);
		this.setIsAccelerometerEnabled(false);

		// The first sentence starts 4 seconds after the scene is built, through the SoundPlay
		// callback looked up by name.
		CCSequence soundplayAction = CCSequence.actions(CCDelayTime.action_2(4.0f), CCCallFunc.action(this, "SoundPlay"));
		this.runAction(soundplayAction);
		
		

		// Calls checkConfig once per second for the life of the layer.
		schedule("checkConfig",1);
		CCSprite background = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_bg.png");
		this.addChild(unionSprite(background,512f, 384f), kTag_Background);
		
		CCSprite grass = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_grass_front.png");
		this.addChild(unionSprite(grass,512f, 84f), kTag_Grass_Front);
		
		CCSprite grass_back = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_grass_back.png");
		this.addChild(unionSprite(grass_back,512f, 81f), kTag_Grass_Back);

		// Each boy has two sprites at the same position: pose 1 is shown while idle and is the
		// touch target, pose 2 is shown while throwing.
		_boy_violet1 = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_boy_violet1.png");
		this.addChild(unionSprite(_boy_violet1,294f, 175f), kTag_Boy);
		
		_boy_yellow1 = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_boy_yellow1.png");
		this.addChild(unionSprite(_boy_yellow1,527f, 188f), kTag_Boy);

		_boy_red1 = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_boy_red1.png");
		this.addChild(unionSprite(_boy_red1,790f, 115f), kTag_Boy);

		_boy_violet2 = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_boy_violet2.png");
		_boy_violet2.setVisible(false);
		this.addChild(unionSprite(_boy_violet2,294f, 175f), kTag_Boy);
		
		_boy_yellow2 = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_boy_yellow2.png");
		_boy_yellow2.setVisible(false);
		this.addChild(unionSprite(_boy_yellow2,527f, 188f), kTag_Boy);

		_boy_red2 = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_boy_red2.png");
		_boy_red2.setVisible(false);
		this.addChild(unionSprite(_boy_red2,790f, 115f), kTag_Boy);

		// These build the shared animation actions and load their frame plists. They must run
		// before any throw, because the callbacks run these actions and create sprites from frame
		// names in those plists.
		addMonkeyArrowAni();
		addGrassAni();
		addlizardStoneAni();
		addMonkeyStoneAni();
		addBirdStoneAni();
		addBirdTomatoAni();
		addLizardTomatoAni();
		addMonkeyTomatoAni();
		// The menu layer is added at z 400, above every scene sprite.
		this.addChild(MenuLayer.getManuLayer(), 400);

	}
	
	
	/**
	 * Wraps a new instance of this layer in a fresh scene for the director.
	 */
	public static CCScene getScene() {
		CCScene scene = CCScene.node_2();
		CCLayer layer = new Scene_10();
		scene.addChild(layer);
		return scene;
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// Raises the app-wide ready flag only once the entry transition has finished.
		AppDelegate._bReadyState = true;
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// While the menu is open or recording is on, the touch is swallowed before any guide or
		// tab-bar change.
		if (AppDelegate._bMenuSelected== true || AppDelegate._isRecording == true) return true;
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		boolean bReturn = false;
		// Any touch cancels the guide and hides the tab bar, even one that misses all three boys.
		guideCancel();
		AppDelegate.hideTabBar();

		// Reports the touch as handled only when it lands on one of the idle boy sprites; the
		// throw itself happens in ccTouchesEnded.
		if (UtillCocos.isTouchInside(_boy_violet1, location) == true) {
			bReturn = true;
		}else if (UtillCocos.isTouchInside(_boy_yellow1, location) == true) {
			bReturn = true;
		}else if (UtillCocos.isTouchInside(_boy_red1, location) == true) {
			bReturn = true;
		}
		return bReturn;
	}
	
	/**
	 * Builds a 48-frame bird-with-tomato animation: frames 1 to 6 are repeated 8 times, 0.05 s
	 * each. 48 × 0.05 gives the 2.4 s passed to CCAnimate.
	 */
	public void addBirdTomatoAni() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_10/SCENE_10_bird1_tomato_ANI.plist");
		
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int idxK =1; idxK<=8; idxK++){
			for(int idx=1; idx<=6; idx++){
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_10_bird1_tomato%04d.png",idx));
				animFrames.add(frame);
			}
		}
		
		CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
		// The false argument leaves the last frame shown when the animation ends instead of
		// restoring the sprite's first frame.
		CCAnimate aimateAction = CCAnimate.action(2.4f, animation, false);
		_bird1_tomato_Animate = aimateAction;
	}
	
	/**
	 * Lizard-with-tomato animation: 5 frames cycled 4 times gives 20 frames, and at 0.05 s each
	 * that matches the 1.0 s duration.
	 */
	public void addLizardTomatoAni() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_10/SCENE_10_lizard_tomato_ANI.plist");
		
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int idxK =1; idxK<=4; idxK++){
			for(int idx=1; idx<=5; idx++){
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_10_lizard_tomato%04d.png",idx));
				animFrames.add(frame);
			}
		}
		
		CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
		CCAnimate aimateAction = CCAnimate.action(1.0f, animation, false);
		_lizard_tomato_Animate = aimateAction;
	}
	
	/**
	 * Same 4 × 5 frame, 1.0 s pattern as the lizard, for the monkey with a tomato.
	 */
	public void addMonkeyTomatoAni() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_10/SCENE_10_mokey_tomato_ANI.plist");
		
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int idxK =1; idxK<=4; idxK++){
			for(int idx=1; idx<=5; idx++){
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_10_mokey_tomato%04d.png",idx));
				animFrames.add(frame);
			}
		}
		
		CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
		CCAnimate aimateAction = CCAnimate.action(1.0f, animation, false);
		_monkey_tomato_Animate = aimateAction;
	}
	
	/**
	 * Bird animation for the stone throw; its frame names use the plain bird1 prefix, which
	 * yellow_end and grassfallEndRandNo2 match when creating the sprite.
	 */
	public void addBirdStoneAni() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_10/SCENE_10_bird1_stone_ANI.plist");
		
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int idxK =1; idxK<=8; idxK++){
			for(int idx=1; idx<=6; idx++){
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_10_bird1%04d.png",idx));
				animFrames.add(frame);
			}
		}
		
		CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
		CCAnimate aimateAction = CCAnimate.action(2.4f, animation, false);
		_bird1_stone_Animate = aimateAction;
	}
	
	/**
	 * Lizard-with-stone animation, 20 frames in 1.0 s.
	 */
	public void addlizardStoneAni() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_10/SCENE_10_lizard_stone_ANI.plist");
		
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int idxK =1; idxK<=4; idxK++){
			for(int idx=1; idx<=5; idx++){
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_10_lizard_stone%04d.png",idx));
				animFrames.add(frame);
			}
		}
		
		CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
		CCAnimate aimateAction = CCAnimate.action(1.0f, animation, false);
		_lizard_stone_Animate = aimateAction;
	}
	
	/**
	 * Monkey-with-stone animation, 20 frames in 1.0 s.
	 */
	public void addMonkeyStoneAni() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_10/SCENE_10_mokey_stone_ANI.plist");
		
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int idxK =1; idxK<=4; idxK++){
			for(int idx=1; idx<=5; idx++){
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_10_mokey_stone%04d.png",idx));
				animFrames.add(frame);
			}
		}
		
		CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
		CCAnimate aimateAction = CCAnimate.action(1.0f, animation, false);
		_monkey_stone_Animate = aimateAction;
	}
		
	/**
	 * Monkey-with-arrow animation used in the violet chain, 20 frames in 1.0 s.
	 */
	public void addMonkeyArrowAni() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_10/SCENE_10_mokey_arrow_ANI.plist");
		
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		for(int idxK =1; idxK<=4; idxK++){
			for(int idx=1; idx<=5; idx++){
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_10_mokey_arrow%04d.png",idx));
				animFrames.add(frame);
			}
		}
		
		CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
		CCAnimate aimateAction = CCAnimate.action(1.0f, animation, false);
		_monkey_arrow_Animate = aimateAction;
	}
	
	/**
	 * Leaf burst played where an object hits the grass: 11 frames once through, 11 × 0.05 = 0.55
	 * s.
	 */
	public void addGrassAni() {
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		frameCache.addSpriteFrames("SCENE_10/SCENE_10_leaf_ANI.plist");
		
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();

		for(int idx=1; idx<=11; idx++){
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_10_leaf%04d.png",idx));
			animFrames.add(frame);
		}
		CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
		CCAnimate aimateAction = CCAnimate.action(0.55f, animation, false);
		_leaf_Animate = aimateAction;
	}
	
	// Picks start and end points for the given column; results are written into the passed points.
	public void CoordinatesNo(int randNo, int type, CGPoint sPoint, CGPoint ePoint){
		// These keep the caller's point objects. The assignments below only rebind the local
		// parameter names, so the results reach the caller only through the copy at the end.
		CGPoint sPointOut = sPoint;
		CGPoint ePointOut = ePoint;
		// Drop paths: column k starts at x = 288 + 90k, y 868, above the screen, and ends at y
		// -92, below the grass. For example, randNo 2 gives (468,868) to (431,-92). Any other
		// randNo falls back to column 0.
		if(type==FALL_OBJECT){
			
			switch(randNo){
			case 0:				
				sPoint = unionPoint(288,868);
				ePoint = unionPoint(91,-92);
				break;
			case 1:
				sPoint = unionPoint(378,868);
				ePoint = unionPoint(260,-92);
				
				break;
			case 2:
				sPoint = unionPoint(468,868);
				ePoint = unionPoint(431,-92);
				
				break;
			case 3:
				sPoint = unionPoint(558,868);
				ePoint = unionPoint(621,-92);
				
				break;
			case 4:
				sPoint = unionPoint(648,868);
				ePoint = unionPoint(790,-92);
				
				break;
			case 5:
				sPoint = unionPoint(738,868);
				ePoint = unionPoint(961,-92);
				
				break;
			default:
				sPoint = unionPoint(288,868);
				ePoint = unionPoint(91,-92);
				break;
				
			}
		
		}else if(type==ANIMAL_JUMP){

			// Jump paths share the landing x of the drop paths: an animal rises from (x,-92) to
			// (x,318). For randNo 2 that is (431,-92) to (431,318).
			switch(randNo){
			case 0:
				sPoint = unionPoint(91,-92);
				ePoint = unionPoint(91,318);
				break;
			case 1:
				sPoint = unionPoint(260,-92);
				ePoint = unionPoint(260,318);
				
				break;
			case 2:
				sPoint = unionPoint(431,-92);
				ePoint = unionPoint(431,318);
				
				break;
			case 3:
				sPoint = unionPoint(621,-92);
				ePoint = unionPoint(621,318);
				
				break;
			case 4:
				sPoint = unionPoint(790,-92);
				ePoint = unionPoint(790,318);
				
				break;
			case 5:
				sPoint = unionPoint(961,-92);
				ePoint = unionPoint(961,318);
				
				break;
			default:
				sPoint = unionPoint(91,-92);
				ePoint = unionPoint(91,318);
				break;
			}			
		}
		// Writes the chosen coordinates into the caller's points in place. With a null argument
		// nothing is written and the caller's points keep their old values.
		if(sPointOut!=null && ePointOut!=null && sPoint!=null && ePoint!=null){
			sPointOut.x = sPoint.x; sPointOut.y = sPoint.y;
			ePointOut.x = ePoint.x; ePointOut.y = ePoint.y;
		}
	}
	
	/**
	 * Last step of the violet chain when an animal jumped; it lets the violet boy throw again.
	 */
	public void violetEnd(){
		_is_boy_violet = false;
	}
	
	/**
	 * Called after an animal has jumped up and paused. It puts the thrower back in pose 1, replays
	 * the animal's animation and sends the animal away. Monkeys and lizards sink back to their
	 * jump start; birds fly off the side.
	 */
	public void animal_move_end(Object sender, Object sendData){
	
		// The list built in the *_end methods holds [column, object kind, shoot type] in that
		// order; every callback in the chain reads it by index.
		ArrayList<Integer> data = (ArrayList<Integer>)sendData;
		int randNo = data.get(0);
		int randFallNo = data.get(1);
		int shootType = data.get(2);
		
		CGPoint sPoint = CGPoint.ccp(0,0);
		CGPoint ePoint = CGPoint.ccp(0,0);
		if(shootType==VIOLET){
			_boy_violet1.setVisible(true);
			_boy_violet2.setVisible(false);
			_monkey_arrow_ani.stopAction(_monkey_arrow_Animate);
			_monkey_arrow_ani.runAction(_monkey_arrow_Animate);

			// Only sPoint is used: it becomes the jump start (x,-92), so the animal drops back
			// below the grass.
			CoordinatesNo(randNo, ANIMAL_JUMP,sPoint, ePoint);
			
			CCMoveTo action_move_back = CCMoveTo.action(0.5f, sPoint);	
			CCEaseExponentialIn ease_reverse = CCEaseExponentialIn.action_2(action_move_back);						
			// The violet flag is cleared only after the monkey has sunk back, 0.5 s wait plus 0.5
			// s ease-in move.
			CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), ease_reverse,CCCallFunc.action(this, "violetEnd"));
			
			_monkey_arrow_ani.runAction( action);
		}else if(shootType==SLING){
			_boy_yellow1.setVisible(true);
			_boy_yellow2.setVisible(false);
			// Unlike violet, the yellow and red flags are cleared as soon as the return starts, so
			// that boy can throw again while the animal is still moving.
			_is_yellow = false;
			
			if(randFallNo==0){
				_monkey_stone_ani.stopAction(_monkey_stone_Animate);
				_monkey_stone_ani.runAction(_monkey_stone_Animate);
				
				CoordinatesNo(randNo, ANIMAL_JUMP,sPoint, ePoint);
				
				CCMoveTo action_move_back = CCMoveTo.action(0.5f, sPoint);	
				CCEaseExponentialIn ease_reverse = CCEaseExponentialIn.action_2(action_move_back);					
				CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), ease_reverse);
				
				_monkey_stone_ani.runAction( action);
				
			}else if(randFallNo==1){
				_lizard_stone_ani.stopAction(_lizard_stone_Animate);
				_lizard_stone_ani.runAction(_lizard_stone_Animate);
					
				CoordinatesNo(randNo, ANIMAL_JUMP,sPoint, ePoint);
					
				CCMoveTo action_move_back = CCMoveTo.action(0.5f, sPoint);	
				CCEaseExponentialIn ease_reverse = CCEaseExponentialIn.action_2(action_move_back);	
				CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), ease_reverse);
					
				_lizard_stone_ani.runAction( action);
				
			}else if(randFallNo==2||randFallNo==3){
				// Birds on the right side (column 3 or more) fly off to the upper left at
				// (-117,748) and the others to the upper right at (1148,748), 1 s after a 0.5 s
				// wait. This matches the flipX choice made when the bird was created.
				if(randNo>=3){
					_bird1_stone_ani.stopAction(_bird1_stone_Animate);
					_bird1_stone_ani.runAction(_bird1_stone_Animate);
					ePoint = unionPoint(-117,748);
					CCMoveTo action_move_back = CCMoveTo.action(1.0f, ePoint);	
					CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), action_move_back);
					
					_bird1_stone_ani.runAction( action);
				}else{
					_bird1_stone_ani.stopAction(_bird1_stone_Animate);
					_bird1_stone_ani.runAction(_bird1_stone_Animate);
					ePoint = unionPoint(1148,748);
					CCMoveTo action_move_back = CCMoveTo.action(1.0f, ePoint);	
					CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), action_move_back);
					
					_bird1_stone_ani.runAction( action);
				}
			}
			
			
		}else if(shootType==TOMATO){
			// Tomato thrower: same reset and exit paths as the stone case, using the tomato
			// sprites and animations.
			_boy_red1.setVisible(true);
			_boy_red2.setVisible(false);
			_is_red = false;
			
			if(randFallNo==0){
				_monkey_tomato_ani.stopAction(_monkey_tomato_Animate);
				_monkey_tomato_ani.runAction(_monkey_tomato_Animate);
				CoordinatesNo(randNo, ANIMAL_JUMP,sPoint, ePoint);
				
				CCMoveTo action_move_back = CCMoveTo.action(0.5f, sPoint);	
				CCEaseExponentialIn ease_reverse = CCEaseExponentialIn.action_2(action_move_back);					
				CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), ease_reverse);
				
				_monkey_tomato_ani.runAction( action);
				
			}else if(randFallNo==1){
				_lizard_tomato_ani.stopAction(_lizard_tomato_Animate);
				_lizard_tomato_ani.runAction(_lizard_tomato_Animate);
				
				CoordinatesNo(randNo, ANIMAL_JUMP,sPoint, ePoint);
				
				CCMoveTo action_move_back = CCMoveTo.action(0.5f, sPoint);	
				CCEaseExponentialIn ease_reverse = CCEaseExponentialIn.action_2(action_move_back);						
				CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), ease_reverse);
				
				_lizard_tomato_ani.runAction( action);
			}else if(randFallNo==2||randFallNo==3){
				if(randNo>=3){
					_bird1_tomato_ani.stopAction(_bird1_tomato_Animate);
					_bird1_tomato_ani.runAction(_bird1_tomato_Animate);
					ePoint = unionPoint(-117,748);
					CCMoveTo action_move_back = CCMoveTo.action(1.0f, ePoint);	
					CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), action_move_back);
					
					_bird1_tomato_ani.runAction( action);
				}else{
					_bird1_tomato_ani.stopAction(_bird1_tomato_Animate);
					_bird1_tomato_ani.runAction(_bird1_tomato_Animate);
					ePoint = unionPoint(1148,748);
					
					CCMoveTo action_move_back = CCMoveTo.action(1.0f, ePoint);	
					CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), action_move_back);
					
					_bird1_tomato_ani.runAction( action);
				}
			}
				
		}

	}
	
	/**
	 * Runs when an object from violet1_end reaches the grass. It puts a leaf burst at that
	 * column's grass spot, then either starts a monkey jump or frees the violet boy.
	 */
	public void grassfallEndRandNo1(Object sender, Object sendData){
		ArrayList<Integer> data = (ArrayList<Integer>)sendData;
		int randNo = data.get(0);
		int randFallNo = data.get(1);	
		int shootType = data.get(2);
		
		CGPoint sPoint = CGPoint.ccp(0,0);
		CGPoint ePoint = CGPoint.ccp(0,0);
		
		// Grass spot per column, used for the leaf burst and, through CoordinatesNo, as the point
		// overwritten with the jump start. For example, column 3 gives (596,108).
		switch(randNo){
		case 0:
			sPoint = unionPoint(86,128);
			break;
		case 1:
			sPoint = unionPoint(205,78);
			break;
		case 2:
			sPoint = unionPoint(369,78);

			
			break;
		case 3:
			sPoint = unionPoint(596,108);

			break;
		case 4:
			sPoint = unionPoint(760,78);
			
			break;
		case 5:
			sPoint = unionPoint(877,78);
		
			break;
		default:
			sPoint = unionPoint(86,128);
			break;
			
		}

		
		// Wendy's landing: the leaf burst is centred at (517,88) under her end point. Setting
		// _arrowCnt to 100 means later taps leave it at 100, so this branch and her drop do not
		// recur.
		if(_arrowCnt==3){
			_arrowCnt = 100;
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_07.mp3");
			_leaf_ani = UtillCocos.getSpriteFromFile("SCENE_10_leaf0001.png",true );
			this.addChild(unionSprite(_leaf_ani,517f,88f), kTag_Grass_Particle);
			_leaf_ani.stopAction(_leaf_Animate);
			_leaf_ani.runAction(_leaf_Animate.copy());
			
			
		}
		else{
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_07.mp3");
			_leaf_ani = UtillCocos.getSpriteFromFile("SCENE_10_leaf0001.png",true );
			_leaf_ani.setPosition(sPoint);
			_leaf_ani.setScale( unionScale());
			this.addChild(_leaf_ani, kTag_Grass_Particle);
			_leaf_ani.stopAction(_leaf_Animate);
			_leaf_ani.runAction(_leaf_Animate.copy());
		}
		
		// Shoot type is always VIOLET when this callback comes from violet1_end; the check keeps
		// the reset tied to the violet boy.
		if(shootType==VIOLET){
			
			if(randFallNo==2){
				// Overwrites sPoint and ePoint in place with this column's jump path, from below
				// the grass up to y 318.
				CoordinatesNo(randNo, ANIMAL_JUMP,sPoint, ePoint);
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_12.mp3");
				_monkey_arrow_ani = UtillCocos.getSpriteFromFile("SCENE_10_mokey_arrow0001.png",true );
				_monkey_arrow_ani.setPosition(sPoint);
				_monkey_arrow_ani.setScale( unionScale());
				this.addChild(_monkey_arrow_ani, KTag_FallObject);
				_monkey_arrow_ani.stopAction(_monkey_arrow_Animate);
				_monkey_arrow_ani.runAction(_monkey_arrow_Animate);
				
						
				// The monkey waits 0.5 s, rises in 0.3 s with ease-out, then animal_move_end
				// receives the same data list.
				CCMoveTo move = CCMoveTo.action(0.3f, ePoint);
				CCEaseOut ease = CCEaseOut.action_2(move, 3f);
				
				CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), ease ,CCCallFuncND.action(this, "animal_move_end", data));
				
				_monkey_arrow_ani.runAction( action);
			}else{
				_boy_violet1.setVisible(true);
				_boy_violet2.setVisible(false);			
				_is_boy_violet = false;
			}
		}
		
	
	}
	
	/**
	 * Landing callback for the stone chain. Monkey, lizard and bird all jump up from this column
	 * and each then hands the same data list to animal_move_end, which clears _is_yellow.
	 */
	public void grassfallEndRandNo2(Object sender, Object sendData){
		ArrayList<Integer> data = (ArrayList<Integer>)sendData;
		int randNo = data.get(0);
		int randFallNo = data.get(1);	
		int shootType = data.get(2);
		
		CGPoint sPoint = CGPoint.ccp(0,0);
		CGPoint ePoint = CGPoint.ccp(0,0);
		
		switch(randNo){
		case 0:
			sPoint = unionPoint(86,128);
			break;
		case 1:
			sPoint = unionPoint(205,78);
			break;
		case 2:
			sPoint = unionPoint(369,78);

			
			break;
		case 3:
			sPoint = unionPoint(596,108);

			break;
		case 4:
			sPoint = unionPoint(760,78);
			
			break;
		case 5:
			sPoint = unionPoint(877,78);
		
			break;
		default:
			sPoint = unionPoint(86,128);
			break;
			
		}

		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_07.mp3");
		_leaf_ani = UtillCocos.getSpriteFromFile("SCENE_10_leaf0001.png",true );
		_leaf_ani.setPosition(sPoint);
		_leaf_ani.setScale( unionScale());
		this.addChild(_leaf_ani, kTag_Grass_Particle);
		_leaf_ani.stopAction(_leaf_Animate);
		_leaf_ani.runAction(_leaf_Animate.copy());
		
		if(shootType==SLING){
			
			// Called before the branch, so every animal case starts from the jump start written
			// into sPoint.
			CoordinatesNo(randNo, ANIMAL_JUMP,sPoint, ePoint);
			if(randFallNo==0){
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_12.mp3");
				_monkey_stone_ani = UtillCocos.getSpriteFromFile("SCENE_10_mokey_stone0001.png",true );
				_monkey_stone_ani.setPosition(sPoint);
				_monkey_stone_ani.setScale( unionScale());
				this.addChild(_monkey_stone_ani, KTag_FallObject);
				_monkey_stone_ani.stopAction(_monkey_stone_Animate);
				_monkey_stone_ani.runAction(_monkey_stone_Animate);
				
						
				CCMoveTo move = CCMoveTo.action(0.3f, ePoint);
				CCEaseOut ease = CCEaseOut.action_2(move, 3f);
				
				CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), ease ,CCCallFuncND.action(this, "animal_move_end", data));
				
				_monkey_stone_ani.runAction( action);
			}else if(randFallNo==1){
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_14.mp3");
				_lizard_stone_ani = UtillCocos.getSpriteFromFile("SCENE_10_lizard_stone0001.png",true );
				_lizard_stone_ani.setPosition(sPoint);
				_lizard_stone_ani.setScale( unionScale());
				this.addChild(_lizard_stone_ani, KTag_FallObject);

				_lizard_stone_ani.stopAction(_lizard_stone_Animate);
				_lizard_stone_ani.runAction(_lizard_stone_Animate);
						
				CCMoveTo move = CCMoveTo.action(0.3f, ePoint);
				CCEaseOut ease = CCEaseOut.action_2(move, 3f);
				
				CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), ease ,CCCallFuncND.action(this, "animal_move_end", data));
				
				_lizard_stone_ani.runAction( action);
				
			}else if(randFallNo==2||randFallNo==3){
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_13.mp3");
				// Birds in column 3 or more are mirrored so they face the way animal_move_end will
				// send them, toward the left.
				if(randNo>=3){
					_bird1_stone_ani = UtillCocos.getSpriteFromFile("SCENE_10_bird10001.png",true );
					_bird1_stone_ani.setPosition(sPoint);
					_bird1_stone_ani.setScale( unionScale());
					_bird1_stone_ani.setFlipX(true);
					
					this.addChild(_bird1_stone_ani, KTag_FallObject);
					_bird1_stone_ani.stopAction(_bird1_stone_Animate);
					_bird1_stone_Animate = _bird1_stone_Animate.copy();
					_bird1_stone_ani.runAction(_bird1_stone_Animate);
				}else{
					_bird1_stone_ani = UtillCocos.getSpriteFromFile("SCENE_10_bird10001.png",true );
					_bird1_stone_ani.setPosition(sPoint);
					_bird1_stone_ani.setScale( unionScale());
					_bird1_stone_ani.setFlipX(false);
					
					this.addChild(_bird1_stone_ani, KTag_FallObject);
					_bird1_stone_ani.stopAction(_bird1_stone_Animate);
					_bird1_stone_Animate = _bird1_stone_Animate.copy();
					_bird1_stone_ani.runAction(_bird1_stone_Animate);
				}

				// Bird jump shared by both facings: 0.5 s wait, 0.3 s rise, then the exit in
				// animal_move_end.
				CCMoveTo move = CCMoveTo.action(0.3f, ePoint);
				CCEaseOut ease = CCEaseOut.action_2(move, 3f);
				
				CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), ease ,CCCallFuncND.action(this, "animal_move_end", data));
				
				_bird1_stone_ani.runAction( action);

			}
		}
		
	
	}
	
	/**
	 * Landing callback for the tomato chain; it matches grassfallEndRandNo2 but uses the tomato
	 * sprites and frame names, and animal_move_end then clears _is_red.
	 */
	public void grassfallEndRandNo3(Object sender, Object sendData){
		ArrayList<Integer> data = (ArrayList<Integer>)sendData;
		int randNo = data.get(0);
		int randFallNo = data.get(1);	
		int shootType = data.get(2);
		
		CGPoint sPoint = CGPoint.ccp(0,0);
		CGPoint ePoint = CGPoint.ccp(0,0);
		
		switch(randNo){
		case 0:
			sPoint = unionPoint(86,128);
			break;
		case 1:
			sPoint = unionPoint(205,78);
			break;
		case 2:
			sPoint = unionPoint(369,78);

			
			break;
		case 3:
			sPoint = unionPoint(596,108);

			break;
		case 4:
			sPoint = unionPoint(760,78);
			
			break;
		case 5:
			sPoint = unionPoint(877,78);
		
			break;
		default:
			sPoint = unionPoint(86,128);
			break;
			
		}

		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_07.mp3");
		_leaf_ani = UtillCocos.getSpriteFromFile("SCENE_10_leaf0001.png",true );
		_leaf_ani.setPosition(sPoint);
		_leaf_ani.setScale( unionScale());
		this.addChild(_leaf_ani, kTag_Grass_Particle);
		_leaf_ani.stopAction(_leaf_Animate);
		_leaf_ani.runAction(_leaf_Animate.copy());
		
		if(shootType==TOMATO){
			
			CoordinatesNo(randNo, ANIMAL_JUMP,sPoint, ePoint);
			if(randFallNo==0){
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_12.mp3");
				_monkey_tomato_ani = UtillCocos.getSpriteFromFile("SCENE_10_mokey_tomato0001.png",true );
				_monkey_tomato_ani.setPosition(sPoint);
				_monkey_tomato_ani.setScale( unionScale());
				this.addChild(_monkey_tomato_ani, KTag_FallObject);
				_monkey_tomato_ani.stopAction(_monkey_tomato_Animate);
				_monkey_tomato_ani.runAction(_monkey_tomato_Animate);
				
						
				CCMoveTo move = CCMoveTo.action(0.3f, ePoint);
				CCEaseOut ease = CCEaseOut.action_2(move, 3f);
				
				CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), ease ,CCCallFuncND.action(this, "animal_move_end", data));
				
				
				_monkey_tomato_ani.runAction( action);
			}else if(randFallNo==1){
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_14.mp3");
				_lizard_tomato_ani = UtillCocos.getSpriteFromFile("SCENE_10_lizard_tomato0001.png",true );
				_lizard_tomato_ani.setPosition(sPoint);
				_lizard_tomato_ani.setScale( unionScale());
				this.addChild(_lizard_tomato_ani, KTag_FallObject);

				_lizard_tomato_ani.stopAction(_lizard_tomato_Animate);
				_lizard_tomato_ani.runAction(_lizard_tomato_Animate);
						
				CCMoveTo move = CCMoveTo.action(0.3f, ePoint);
				CCEaseOut ease = CCEaseOut.action_2(move, 3f);
				
				CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), ease ,CCCallFuncND.action(this, "animal_move_end", data));
				
				_lizard_tomato_ani.runAction( action);
				
			}else if(randFallNo==2||randFallNo==3){
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_13.mp3");
				if(randNo>=3){
					_bird1_tomato_ani = UtillCocos.getSpriteFromFile("SCENE_10_bird1_tomato0001.png",true );
					_bird1_tomato_ani.setPosition(sPoint);
					_bird1_tomato_ani.setScale( unionScale());
					_bird1_tomato_ani.setFlipX(true);
					
					this.addChild(_bird1_tomato_ani, KTag_FallObject);
					_bird1_tomato_ani.stopAction(_bird1_tomato_Animate);
					_bird1_tomato_ani.runAction(_bird1_tomato_Animate);
				}else{
					_bird1_tomato_ani = UtillCocos.getSpriteFromFile("SCENE_10_bird1_tomato0001.png",true );
					_bird1_tomato_ani.setPosition(sPoint);
					_bird1_tomato_ani.setScale( unionScale());
					_bird1_tomato_ani.setFlipX(false);
					
					this.addChild(_bird1_tomato_ani, KTag_FallObject);
					_bird1_tomato_ani.stopAction(_bird1_tomato_Animate);
					_bird1_tomato_ani.runAction(_bird1_tomato_Animate);
				}

				CCMoveTo move = CCMoveTo.action(0.3f, ePoint);
				CCEaseOut ease = CCEaseOut.action_2(move, 3f);
				
				CCSequence action =	CCSequence.actions( CCDelayTime.action_2(0.5f), ease ,CCCallFuncND.action(this, "animal_move_end", data));
				
				_bird1_tomato_ani.runAction( action);

			}
		}
		
	
	}	
	
	/**
	 * Runs when the tomato has left the top of the screen. It removes the tomato, picks a column
	 * and an animal, and drops the animal into the grass.
	 */
	public void boy_red_end(){
		
		this.removeChild(_boy_tomato, true);
		// randNo falls in 1 to 3 and randFallNo in 0 to 2 (0 monkey, 1 lizard, 2 bird). For
		// example, randNo 3 drops from (558,868) to (621,-92).
		int randNo = _rand.nextInt(100)%3+1;
		int randFallNo = _rand.nextInt(100)%3;
		
		CGPoint sPoint = CGPoint.ccp(0,0);
		CGPoint ePoint = CGPoint.ccp(0,0);
		// Fills sPoint and ePoint in place with the drop path for this column.
		CoordinatesNo(randNo, FALL_OBJECT,sPoint, ePoint);
		
		CCSpawn action_move;
		
		ArrayList<Integer> data = new ArrayList<Integer>();
		
		switch(randFallNo){
		case 0: {
			_monkey_tomato_ani = UtillCocos.getSpriteFromFile("SCENE_10_mokey_tomato0001.png",true );
			_monkey_tomato_ani.setScale(unionScale(0.3f));
			_monkey_tomato_ani.setPosition(sPoint);
			
			
			_monkey_tomato_ani.stopAction(_monkey_tomato_Animate);
			_monkey_tomato_ani.runAction(_monkey_tomato_Animate);
			
			// Over 1 s the animal moves down and grows from unionScale(0.3f) to unionScale(1.0f)
			// at once. Ease-in rate 2 makes it speed up as it falls.
			action_move = CCSpawn.actions( CCMoveTo.action(1.0f, ePoint), CCScaleTo.action(1.0f, unionScale(1.0f)));
			
			this.addChild(_monkey_tomato_ani, KTag_FallObject);
			
			data.add(randNo);
			data.add(randFallNo);
			data.add(TOMATO);
			
			CCEaseIn ease = CCEaseIn.action_2(action_move, 2.0f);
			// The callback is looked up by this method name, so renaming grassfallEndRandNo3
			// requires changing the string too.
			CCSequence action =	CCSequence.actions( ease ,CCCallFuncND.action(this, "grassfallEndRandNo3", data));
			
			_monkey_tomato_ani.runAction( action);
			
			break;
		}
		case 1: {
			_lizard_tomato_ani = UtillCocos.getSpriteFromFile("SCENE_10_lizard_tomato0001.png",true );
			_lizard_tomato_ani.setScale(unionScale(0.3f));
			_lizard_tomato_ani.setPosition(sPoint);
			
			
			_lizard_tomato_ani.stopAction(_lizard_tomato_Animate);
			_lizard_tomato_ani.runAction(_lizard_tomato_Animate);
			
			action_move = CCSpawn.actions( CCMoveTo.action(1.0f, ePoint), CCScaleTo.action(1.0f, unionScale(1.0f)));
			
			
			this.addChild(_lizard_tomato_ani, KTag_FallObject);
			
			data.add(randNo);
			data.add(randFallNo);
			data.add(TOMATO);
			
			CCEaseIn ease = CCEaseIn.action_2(action_move, 2.0f);
			CCSequence action =	CCSequence.actions( ease ,CCCallFuncND.action(this, "grassfallEndRandNo3", data));
			
			_lizard_tomato_ani.runAction( action);
			
			break;
		}
		case 2:
		
		case 3: {
			// With randNo 1 to 3, only column 3 gives a mirrored bird; the flip must agree with
			// the exit direction chosen in animal_move_end.
			if(randNo>=3){
				_bird1_tomato_ani = UtillCocos.getSpriteFromFile("SCENE_10_bird1_tomato0001.png",true );
				_bird1_tomato_ani.setFlipX(true);
				_bird1_tomato_ani.setPosition(sPoint);
				_bird1_tomato_ani.setScale( unionScale());

				_bird1_tomato_ani.stopAction(_bird1_tomato_Animate);
				_bird1_tomato_ani.runAction(_bird1_tomato_Animate);
				_bird1_tomato_ani.setScale(unionScale(0.3f));
				action_move = CCSpawn.actions( CCMoveTo.action(1.0f, ePoint), CCScaleTo.action(1.0f, unionScale(1.0f)));
			
				this.addChild(_bird1_tomato_ani, KTag_FallObject);
			

				data.add(randNo);
				data.add(randFallNo);
				data.add(TOMATO);
			
				CCEaseIn ease = CCEaseIn.action_2(action_move, 2.0f);
				CCSequence action =	CCSequence.actions( ease ,CCCallFuncND.action(this, "grassfallEndRandNo3", data));
			
				_bird1_tomato_ani.runAction( action);
				
			}else{
				_bird1_tomato_ani = UtillCocos.getSpriteFromFile("SCENE_10_bird1_tomato0001.png",true );
				_bird1_tomato_ani.setFlipX(false);
				_bird1_tomato_ani.setPosition(sPoint);

				_bird1_tomato_ani.stopAction(_bird1_tomato_Animate);
				_bird1_tomato_ani.runAction(_bird1_tomato_Animate);
				_bird1_tomato_ani.setScale(unionScale(0.3f));
				action_move = CCSpawn.actions( CCMoveTo.action(1.0f, ePoint), CCScaleTo.action(1.0f, unionScale(1.0f)));
			
				this.addChild(_bird1_tomato_ani, KTag_FallObject);
			

				data.add(randNo);
				data.add(randFallNo);
				data.add(TOMATO);
			
				CCEaseIn ease = CCEaseIn.action_2(action_move, 2.0f);
				CCSequence action =	CCSequence.actions( ease ,CCCallFuncND.action(this, "grassfallEndRandNo3", data));
			
				_bird1_tomato_ani.runAction( action);
			}			
			break;
		}
		default:
		
			break;
		}
		
	}
	
	/**
	 * Runs when the stone has left the top of the screen. It removes the stone and drops a monkey,
	 * lizard or bird chosen at random, with the same column and kind ranges as boy_red_end, into
	 * the stone chain.
	 */
	public void yellow_end(){
		this.removeChild(_boy_stone, true);
		// randNo 1 to 3 and randFallNo 0 to 2, as in boy_red_end; the shoot type stored in the
		// list is SLING.
		int randNo = _rand.nextInt(100)%3+1;
		int randFallNo = _rand.nextInt(100)%3;
		
		CGPoint sPoint = CGPoint.ccp(0,0);
		CGPoint ePoint = CGPoint.ccp(0,0);
		CoordinatesNo(randNo, FALL_OBJECT,sPoint, ePoint);
		
		CCSpawn action_move;
		
		ArrayList<Integer> data = new ArrayList<Integer>();
		
		switch(randFallNo){
		case 0: {
			_monkey_stone_ani = UtillCocos.getSpriteFromFile("SCENE_10_mokey_stone0001.png",true );
			_monkey_stone_ani.setScale(unionScale(0.3f));
			_monkey_stone_ani.setPosition(sPoint);
			
			
			_monkey_stone_ani.stopAction(_monkey_stone_Animate);
			_monkey_stone_ani.runAction(_monkey_stone_Animate);
			
			action_move = CCSpawn.actions( CCMoveTo.action(1.0f, ePoint), CCScaleTo.action(1.0f, unionScale(1.0f)));
			
			this.addChild(_monkey_stone_ani, KTag_FallObject);
			
			data.add(randNo);
			data.add(randFallNo);
			data.add(SLING);
			
			CCEaseIn ease = CCEaseIn.action_2(action_move, 2.0f);
			CCSequence action =	CCSequence.actions( ease ,CCCallFuncND.action(this, "grassfallEndRandNo2", data));
			
			_monkey_stone_ani.runAction( action);
			
			break;
		}
		case 1: {
			_lizard_stone_ani = UtillCocos.getSpriteFromFile("SCENE_10_lizard_stone0001.png",true );
			_lizard_stone_ani.setScale(unionScale(0.3f));
			_lizard_stone_ani.setPosition(sPoint);
			
			
			_lizard_stone_ani.stopAction(_lizard_stone_Animate);
			_lizard_stone_ani.runAction(_lizard_stone_Animate);
			
			action_move = CCSpawn.actions( CCMoveTo.action(1.0f, ePoint), CCScaleTo.action(1.0f, unionScale(1.0f)));
			
			
			this.addChild(_lizard_stone_ani, KTag_FallObject);
			
			data.add(randNo);
			data.add(randFallNo);
			data.add(SLING);
			
			CCEaseIn ease = CCEaseIn.action_2(action_move, 2.0f);
			CCSequence action =	CCSequence.actions( ease ,CCCallFuncND.action(this, "grassfallEndRandNo2", data));
			
			_lizard_stone_ani.runAction( action);
			
			break;
		}
		case 2:
		
		case 3: {
			if(randNo>=3){
				_bird1_stone_ani = UtillCocos.getSpriteFromFile("SCENE_10_bird10001.png",true );
				_bird1_stone_ani.setFlipX(true);
				_bird1_stone_ani.setPosition(sPoint);

				_bird1_stone_ani.stopAction(_bird1_stone_Animate);
				_bird1_stone_Animate = _bird1_stone_Animate.copy();
				_bird1_stone_ani.runAction(_bird1_stone_Animate);
				_bird1_stone_ani.setScale(unionScale(0.3f));
				action_move = CCSpawn.actions( CCMoveTo.action(1.0f, ePoint), CCScaleTo.action(1.0f, unionScale(1.0f)));
			
				this.addChild(_bird1_stone_ani, KTag_FallObject);
			

				data.add(randNo);
				data.add(randFallNo);
				data.add(SLING);
			
				CCEaseIn ease = CCEaseIn.action_2(action_move, 2.0f);
				CCSequence action =	CCSequence.actions( ease ,CCCallFuncND.action(this, "grassfallEndRandNo2", data));
			
				_bird1_stone_ani.runAction( action);
				
			}else{
				_bird1_stone_ani = UtillCocos.getSpriteFromFile("SCENE_10_bird10001.png",true );
				_bird1_stone_ani.setFlipX(false);
				_bird1_stone_ani.setPosition(sPoint);
				_bird1_stone_ani.stopAction(_bird1_stone_Animate);
				_bird1_stone_Animate = _bird1_stone_Animate.copy();
				_bird1_stone_ani.runAction(_bird1_stone_Animate);
				_bird1_stone_ani.setScale(unionScale(0.3f));
				action_move = CCSpawn.actions( CCMoveTo.action(1.0f, ePoint), CCScaleTo.action(1.0f, unionScale(1.0f)));
			
				this.addChild(_bird1_stone_ani, KTag_FallObject);
			

				data.add(randNo);
				data.add(randFallNo);
				data.add(SLING);
			
				CCEaseIn ease = CCEaseIn.action_2(action_move, 2.0f);
				CCSequence action =	CCSequence.actions( ease ,CCCallFuncND.action(this, "grassfallEndRandNo2", data));
			
				_bird1_stone_ani.runAction( action);
			}			
			break;
		}
		default:
		
			break;
		}
		
		
	}
	
	/**
	 * Chooses a landing sound from the data list: arrows always use one effect, and other throws
	 * pick one by object kind (monkey, lizard, bird).
	 */
	public void fallEffect(Object sender, Object sendData){
		ArrayList<Integer> data = (ArrayList<Integer>)sendData;
				
		int shootType = data.get(2);
		int randFallNo = data.get(1);
		
		if(shootType==VIOLET){		
			if(_arrowCnt==3){
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_08.mp3");
			}else{
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_08.mp3");
			}
		}else{

			if(randFallNo==0){
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_09.mp3");						
			
			}else if(randFallNo==1){
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_11.mp3");
			
			}else if(randFallNo==2||randFallNo==3){
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_10.mp3");				
			}
		}		
	}
	
	/**
	 * Runs when the arrow has left the top of the screen. It removes the arrow and drops Wendy on
	 * the third arrow, otherwise a banana or mango.
	 */
	public void violet1_end(){
		this.removeChild(_boy_arrow, true);
		
		// randNo falls in 2 to 4, so arrow drops use the middle columns; randFallNo is 0 (banana)
		// or 1 (mango).
		int randNo = _rand.nextInt(100)%3+2;
		int randFallNo = _rand.nextInt(100)%2;
		
		CGPoint sPoint = CGPoint.ccp(0,0);
		CGPoint ePoint = CGPoint.ccp(0,0);
		CoordinatesNo(randNo, FALL_OBJECT,sPoint, ePoint);
		
		CCSpawn action_move;
				
		ArrayList<Integer> data = new ArrayList<Integer>();

		
		// Wendy's drop replaces the column path: she falls from (512,839) to (523,-37) over 1.8 s
		// with a stronger ease-in (rate 3) while growing to full scale.
		if(_arrowCnt==3){
			playSpeaking("s10_d_01");
			sPoint = unionPoint(512,839);
			ePoint = unionPoint(523,-37);
			_wendy = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_W.png");
			
			_wendy.setScale(unionScale(0.3f));
			_wendy.setPosition(sPoint);
			
			action_move = CCSpawn.actions( CCMoveTo.action(1.8f, ePoint), CCScaleTo.action(1.8f, unionScale(1.0f)));
			// Forcing kind 0 sends grassfallEndRandNo1 down its reset branch, so the violet boy is
			// freed as soon as Wendy lands.
			randFallNo = 0;
			this.addChild(_wendy, KTag_FallObject);
			
			data.add(randNo);
			data.add(randFallNo);
			data.add(VIOLET);
			
			CCEaseIn ease = CCEaseIn.action_2(action_move, 3.0f);
			CCSequence action =	CCSequence.actions( ease ,CCCallFuncND.action(this, "grassfallEndRandNo1", data));
			
			_wendy.runAction( action);
			
		}else{
			switch(randFallNo){
			case 0: {
				_banana = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_banana.png");
				_banana.setScale(unionScale(0.3f));
				_banana.setPosition(sPoint);

				// Fruit also spins to 180 degrees while it falls and grows.
				action_move = CCSpawn.actions( CCMoveTo.action(1.0f, ePoint), CCScaleTo.action(1.0f, unionScale(1.0f)), CCRotateTo.action(1.0f, 180));
				
				this.addChild(_banana, KTag_FallObject);
				
				data.add(randNo);
				data.add(randFallNo);
				data.add(VIOLET);
				
				CCEaseIn ease = CCEaseIn.action_2(action_move, 2.0f);
				CCSequence action =	CCSequence.actions( ease ,CCCallFuncND.action(this, "grassfallEndRandNo1", data));
				
				_banana.runAction( action);
				
				break;
			}
			case 1: {
				_mango = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_mango.png");
				_mango.setScale(unionScale(0.3f));
				_mango.setPosition(sPoint);

				action_move = CCSpawn.actions( CCMoveTo.action(1.0f, ePoint), CCScaleTo.action(1.0f, unionScale(1.0f)), CCRotateTo.action(1.0f, 180));
				
				this.addChild(_mango, KTag_FallObject);
				
				data.add(randNo);
				data.add(randFallNo);
				data.add(VIOLET);
				
				CCEaseIn ease = CCEaseIn.action_2(action_move, 2.0f);
				CCSequence action =	CCSequence.actions( ease ,CCCallFuncND.action(this, "grassfallEndRandNo1", data));
				
				_mango.runAction( action);
				break;
			}
			case 2: {
				_monkey_arrow_ani = UtillCocos.getSpriteFromFile("SCENE_10_mokey_arrow0001.png",true );
				_monkey_arrow_ani.setScale(unionScale(0.3f));
				_monkey_arrow_ani.setPosition(sPoint);
				
				
				_monkey_arrow_ani.stopAction(_monkey_arrow_Animate);
				_monkey_arrow_ani.runAction(_monkey_arrow_Animate);
				
				action_move = CCSpawn.actions( CCMoveTo.action(1.0f, ePoint), CCScaleTo.action(1.0f, unionScale(1.0f)));
				
				this.addChild(_monkey_arrow_ani, KTag_FallObject);
				
				data.add(randNo);
				data.add(randFallNo);
				data.add(VIOLET);
				
				CCEaseIn ease = CCEaseIn.action_2(action_move, 2.0f);
				CCSequence action =	CCSequence.actions( ease ,CCCallFuncND.action(this, "grassfallEndRandNo1", data));
				
				_monkey_arrow_ani.runAction( action);
				break;
			}
			}
		}
		
	}
	
		
	/**
	 * Starts a throw when a touch ends on an idle boy whose busy flag is clear; touches elsewhere,
	 * or on a busy boy, do nothing.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		if (AppDelegate._bMenuSelected== true || AppDelegate._isRecording == true) return true;
		
	
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		if (UtillCocos.isTouchInside(_boy_violet1, location) == true) {
			if(_is_boy_violet==false){
				// Counts taps up to 3; the counter ends at 100 after Wendy, and any value above 3
				// is pinned to 100.
				if(_arrowCnt<=3)_arrowCnt++;
				else _arrowCnt=100;
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_01.mp3");		
				_is_boy_violet=true;
				_boy_violet1.setVisible(false);
				_boy_violet2.setVisible(true);
				
				_boy_arrow = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_boy_arrow.png");
				this.addChild(unionSprite(_boy_arrow,303f, 239f), kTag_Arrow);
				
				// The arrow flies from the boy's hand to (430,1068), above the top of the screen,
				// in 0.5 s with ease-out, then violet1_end runs.
				CCMoveTo move = CCMoveTo.action(0.5f, unionPoint(430,1068));
				CCEaseOut ease = CCEaseOut.action_2(move, 3f);
				
				CCSequence action =	CCSequence.actions( ease ,CCCallFunc.action(this, "violet1_end"));
				
				_boy_arrow.runAction( action);
				
			}
		}else if (UtillCocos.isTouchInside(_boy_yellow1, location) == true) {
			// Stone throw: same pattern from (579,206) to (539,1068), ending in yellow_end.
			if(_is_yellow==false){
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_02.mp3");
				_is_yellow=true;
				_boy_yellow1.setVisible(false);
				_boy_yellow2.setVisible(true);
				
				_boy_stone = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_boy_stone.png");
				this.addChild(unionSprite(_boy_stone,579f, 206f), kTag_stone);
				
				CCMoveTo move = CCMoveTo.action(0.5f, unionPoint(539,1068));
				CCEaseOut ease = CCEaseOut.action_2(move, 3f);
				
				CCSequence action =	CCSequence.actions( ease ,CCCallFunc.action(this, "yellow_end"));
				
				_boy_stone.runAction( action);
			}
			
		}else if (UtillCocos.isTouchInside(_boy_red1, location) == true) {
			// Tomato throw: from (815,221) to (656,1068), ending in boy_red_end.
			if(_is_red==false){
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s10_e_03.mp3");
				_is_red=true;
				_boy_red1.setVisible(false);
				_boy_red2.setVisible(true);
				
				_boy_tomato = UtillCocos.getSpriteFromFile("SCENE_10/SCENE_10_boy_tomato.png");
				this.addChild(unionSprite(_boy_tomato,815f, 221f), kTag_Tomato);
				
				CCMoveTo move = CCMoveTo.action(0.5f, unionPoint(656,1068));
				CCEaseOut ease = CCEaseOut.action_2(move, 3f);
				
				CCSequence action =	CCSequence.actions( ease ,CCCallFunc.action(this, "boy_red_end"));
				
				_boy_tomato.runAction( action);
			}
		}

		// Always reports the touch as handled, including when no boy was hit.
		return true;
	}
	
	/**
	 * Called once by the delayed action from the constructor: it plays the sentence and starts
	 * calling playNaration_1 every second.
	 */
	public void SoundPlay(){
		playSentence();
		schedule("playNaration_1",1);
	}
}
