/*
 * A cocos2d layer animates a sky flight: background layers scroll downward while clouds, speed
 * lines and a bird repeatedly restart one-shot moves from randomly chosen columns. Peter Pan,
 * Tinker Bell and three children are sprites driven by kinematic Box2D bodies, and each child is
 * paired with a hidden dream sprite on its own body. The constructor builds every sprite, body and
 * repeating action. After that, three paths run side by side: tick steps the world and copies body
 * positions onto sprites, accelerometer callbacks set body velocities and sprite scale, and touch
 * callbacks play sounds and fade the dream images. Each Move* method rewrites shared start/end
 * point fields and applies them at once, so the points hold no state between calls.
 */
package com.braratec.itsmepeterpan.scenes;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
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
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleGalaxy;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;

public class Scene_08 extends Box2dScene {
	
	private CCSprite _background;
	private Random _rand;
	
	//cloud point
	private CGPoint _speedLineStartPt;
	/**
	 * Scratch pair shared by the three speed lines; MoveSpeedLine overwrites both points and
	 * applies them in the same call, so their value between calls means nothing. The small cloud
	 * and big cloud pairs below work the same way.
	 */
	private CGPoint _speedLineEndPt;
	private CGPoint _smallCloudStartPt;
	private CGPoint _smallCloudEndPt;
	private CGPoint _BigCloudStartPt;
	private CGPoint _BigCloudEndPt;
	/**
	 * Written by MoveBird just before the bird's next flight starts.
	 */
	private CGPoint _BirdStartPt;
	private CGPoint _BirdEndPt;
	private CGPoint _t_particle_point;
	
	//scale0
	private boolean _scalefirst; 	
	/**
	 * One scale value shared by every sprite-backed body in ccAccelerometerChanged. It is seeded
	 * once from the first sprite visited while _scalefirst is true, then stepped by 0.001 per
	 * callback within roughly 0.5 to 1.5.
	 */
	private float _actorscale;
	
	/**
	 * Each speed line runs its own repeating delay-and-move cycle; MoveSpeedLine tells them apart
	 * by its num argument of 1, 2 or 3.
	 */
	private CCSprite _speedLine1;
	private CCSprite _speedLine2;
	private CCSprite _speedLine3;
	
	private CCSprite _smallCloud1;
	private CCSprite _smallCloud2;
	private CCSprite _smallCloud3;
	private CCSprite _BigCloud;
	private CCSprite _bird;

	/**
	 * Each character sprite is also user data on a Box2D body, so tick overwrites its position and
	 * rotation on every step. Dream sprites start at opacity 0 and show only during the touch fade
	 * sequences.
	 */
	private CCSprite _michael;
	private CCSprite _wendy;
	private CCSprite _john;
	private CCSprite _michaeldream;
	private CCSprite _wendydream;
	private CCSprite _johndream;
	private CCSprite _tinkerbellBodySprite;
	private CCSprite _peterpanBodySprite;
	
	//physics
	private Body _michaelbody;
	/**
	 * Bodies are matched by identity against these fields in tick and ccAccelerometerChanged. Each
	 * child body and its dream body always receive the same velocity, so the pair moves as one.
	 */
	private Body _wendybody;	
	private Body _johnbody;
	private Body _michaeldreambody;
	private Body _wendydreambody;	
	private Body _johndreambody;
	private Body _tinkerbelbody;
	private Body _peterpanbody;
	
	/**
	 * Parents of each child sprite and its dream sprite. panForTranslation moves the node, which
	 * carries both, while the sprites' own positions are set in node space from their bodies.
	 */
	private CCNode  _wendynode;
	private CCNode  _michaelnode;
	private CCNode  _johnnode;
	
	/**
	 * These tags also serve as z-orders in addChild. The background at 0 draws lowest, the
	 * children at 4 to 6 draw under Peter Pan at 100 and Tinker Bell at 107, and the bird, big
	 * cloud and speed lines at 200 to 202 draw over all characters.
	 */
	private final int kTag_Background = 0;
	private final int kTag_Parallax = 1;
	private final int kTag_Island = 2;
	private final int kTag_SmallCloud = 3;
	private final int kTag_Wendynode = 4;
	private final int kTag_Michaelnode = 5;
	private final int kTag_Johnnode= 6;
	
	/**
	 * These three share z-band 200–202, so they draw above the characters but below the menu layer
	 * at 400.
	 */
	private final int kTag_bird = 200;
	private final int kTag_BigCloud = 201;
	private final int kTag_SpeedLine = 202;
	
	/**
	 * Also used as z-orders. Particle bursts reuse kTag_MainText (108), which places them just
	 * above Tinker Bell at 107.
	 */
	private final int kTag_PeterPanBody = 100;
	private final int kTag_WendyBody = 101;
	private final int kTag_WendyDream = 102;
	private final int kTag_JohnBody = 103;
	private final int kTag_JohnDream = 104;
	private final int kTag_MichaelBody = 105;
	private final int kTag_MichaelDream = 106;
	private final int kTag_tinkerbellBody=107;
	private final int kTag_MainText = 108;
	
	/**
	 * Selector values for panForTranslation's type argument; each one picks which node or sprite
	 * gets translated.
	 */
	private final int kPlayerSpeed_john = 1;
	private final int kPlayerSpeed_michael = 2;
	private final int kPlayerSpeed_wendy = 3;
	private final int kPlayerSpeed_peter = 4;
	private final int kPlayerSpeed_tinkerbel = 5;
	
	/**
	 * Wraps a fresh layer in a new scene, so every call rebuilds all sprites, bodies and actions
	 * from scratch.
	 */
	public static CCScene getScene() {
    	CCScene scene = CCScene.node();
    	CCLayer layer = new Scene_08();
    	scene.addChild(layer);
        return scene;
    }
	
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		AppDelegate._bReadyState = true;
	}
	
	/**
	 * Order matters here. Each start point is assigned before the create* call that reads it, and
	 * all sprites and bodies exist before touch and accelerometer input are enabled, because those
	 * handlers dereference them.
	 */
	public Scene_08() {
		super();
		
		_rand = new Random();
		
		// particle controls	
		_TinkerBelParticleTimeCnt = 99999;		
		
		// The narration starts 4 seconds after construction, through SoundPlay.
		CCSequence soundplayAction = CCSequence.actions( CCDelayTime.action(4), CCCallFunc.action(this, "SoundPlay")); 
		runAction(soundplayAction);
		
		// Calls checkConfig once per second for the life of the layer.
		schedule("checkConfig", 1);
				
		//scale0
		_scalefirst = true;
		_actorscale = 1;
		
		// 백그라운드 추가
		_background = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_bg.png");		
		// Background at z 0, centred at (512, 384) through unionSprite.
		addChild(unionSprite(_background, 512, 384), 0);

		// Initial point used only for the first placement in createMoveSpeed. Later MoveSpeedLine
		// calls end at -1674 instead of -1174.
		_speedLineStartPt = unionPoint(32, 1636);
		_speedLineEndPt = unionPoint(32, -1174);

		_smallCloudStartPt = unionPoint(27, 987);
		_smallCloudEndPt = unionPoint(27, -219);

		// Builds the speed lines and also the scrolling parallax node, and it schedules
		// parallaxStep.
		createMoveSpeed();
		
		// Must be set before createBigCloud, which positions the big cloud at this point before
		// its first MoveBigCloud call.
		_BigCloudStartPt = unionPoint(50, 1000);
		_BigCloudEndPt = unionPoint(50, -1000);
			
		createSmallCloud();
		createBigCloud();		
		
		//////////////////////////////////////////////////////////////////////////
		// 틴트벨 추가
		//////////////////////////////////////////////////////////////////////////
		addTinkerBell();
		
		//////////////////////////////////////////////////////////////////////////
		// 파랑새
		//////////////////////////////////////////////////////////////////////////
		addBird();
		
		//////////////////////////////////////////////////////////////////////////
		// 이미지 물리엔진 안에 추가
		//////////////////////////////////////////////////////////////////////////
		//It's Me, Peter Pan!
		makePeterPan();
		//wendy         
		makeWendy();
		//Michael
		makeMichael();
		//John
		makeJohn();	
		
		// Enabled last, so that no touch or tilt callback can reach a sprite or body that has not
		// been created yet.
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);
		
		// The menu layer at z 400 sits above every scene element, including the speed lines at
		// 202.
		addChild(MenuLayer.getManuLayer(), 400);
		
	}
	
	/**
	 * Called through CCCallFuncND with Tinker Bell's sprite as data. It spawns one short galaxy
	 * burst at her current position.
	 */
	public void tinkerBellPressedParticleAction2(Object sender,Object sendData){
		CCSprite data = (CCSprite) sendData;
		CCParticleSystem explosion;
		explosion = CCParticleGalaxy.node();
		explosion.setTexture(CCTextureCache.sharedTextureCache().addImage("SCENE_COMMON/fire.png"));
		explosion.setPosition(data.getPosition());
		
		// A 0.1 s emission with strong downward gravity gives a brief spark that falls away.
		// Auto-remove detaches the system once it finishes, so repeated bursts do not pile up.
		explosion.setDuration(0.1f);						
		explosion.setGravity(unionPoint(0, -1000));		
		explosion.setSpeed(70.0f);		
		explosion.setAutoRemoveOnFinish(true);
		explosion.setBlendAdditive(true);					
		
		// Added at z 108, one above Tinker Bell's 107, so the sparks draw over her sprite.
		this.addChild(explosion,kTag_MainText);					
		this.removeChild(this, true);				
		
	}
	
	/**
	 * Scheduled every frame by createMoveSpeed. It moves the parallax node down by a fixed step
	 * and wraps it back to the top once it passes the lower limit.
	 */
	public void parallaxStep(float dt) {
		
		CCNode parallaxnode = (CCNode) getChild(kTag_Parallax);
		CGPoint  currentPos = parallaxnode.getPosition();
		
		// With _rateY of 1, the node starts at y 1536 and drops 25.6 per call. It needs (1536 +
		// 6144) / 25.6 = 300 calls to pass -6144, after which it is reset to 1536.
		if (currentPos.y < -6144 *AppDelegate._rateY) {
			currentPos = CGPoint.ccp(CCDirector.sharedDirector().winSize().width / 2, 1536 * AppDelegate._rateY);
			parallaxnode.setPosition(currentPos);
		} else {
			// The step is applied per call rather than scaled by dt, so the scroll speed follows
			// the frame rate.
			currentPos = CGPoint.ccp(0, (float) (currentPos.y - 25.599999999999998 * AppDelegate._rateY));
			parallaxnode.setPosition(currentPos);
		}
	}
	
	/**
	 * Called every second by the big cloud's repeating sequence. It picks one of eight columns and
	 * starts a 1-second fall from y 1555 to -1555.
	 */
	public void MoveBigCloud() {
				
		int rand = (int) _rand.nextInt(100);
		
		// A value from 0 to 99 is reduced mod 8. For example, 42 gives 2, which selects column x
		// 318.
		switch (rand % 8) {
		case 0:{
			_BigCloudStartPt = unionPoint(50, 1555);
			_BigCloudEndPt = unionPoint(50, -1555);
			break;
		}
		case 1:{
			_BigCloudStartPt = unionPoint(183, 1555);
			_BigCloudEndPt = unionPoint(183, -1555);
			break;
		}
		case 2:{
			_BigCloudStartPt = unionPoint(318, 1555);
			_BigCloudEndPt = unionPoint(318, -1555);
			break;
		}
		case 3:{
			_BigCloudStartPt = unionPoint(451, 1555);
			_BigCloudEndPt = unionPoint(451, -1555);
			break;
		}
		case 4:{
			_BigCloudStartPt = unionPoint(585, 1555);
			_BigCloudEndPt = unionPoint(585, -1555);
			break;
		}
		case 5:{
			_BigCloudStartPt = unionPoint(718, 1555);
			_BigCloudEndPt = unionPoint(718, -1555);
			break;
		}
		case 6:{
			_BigCloudStartPt = unionPoint(852, 1555);
			_BigCloudEndPt = unionPoint(852, -1555);
			break;
		}
		case 7:{
			_BigCloudStartPt = unionPoint(986, 1555);
			_BigCloudEndPt = unionPoint(986, -1555);
			break;
		}
		default:
			_BigCloudStartPt = unionPoint(50, 1555);
			_BigCloudEndPt = unionPoint(50, -1555);
			break;
		}

		_BigCloud.setPosition(_BigCloudStartPt);
		// The move lasts 1 second, the same as the repeat delay, so each new placement starts as
		// the previous fall ends.
		_BigCloud.runAction(CCMoveTo.action(1, _BigCloudEndPt));		
	}
	
	/**
	 * Invoked by CCCallFuncND with num 1, 2 or 3 naming the speed line. rand mod 7 picks one of
	 * that line's columns, and the sprite then falls from 1636 to -1674 over 1 second.
	 */
	public void MoveSpeedLine(Object sender,Object num) {
		
		int rand = (int) _rand.nextInt(100);
		
		rand = rand%7;
		
		// Any num other than 1, 2 or 3 falls through to default, and no sprite moves.
		switch ((Integer)num) {
		case 1: {
			
			switch (rand) {
			case 0: {
				_speedLineStartPt = unionPoint(32, 1636);
				_speedLineEndPt = unionPoint(32, -1674);
				break;
			}
			case 1: {
				_speedLineStartPt = unionPoint(177, 1636);
				_speedLineEndPt = unionPoint(177, -1674);
				break;
			}
			case 2: {
				_speedLineStartPt = unionPoint(320, 1636);
				_speedLineEndPt = unionPoint(320, -1674);
				break;
			}
			case 3: {
				_speedLineStartPt = unionPoint(463, 1636);
				_speedLineEndPt = unionPoint(463, -1674);
				break;
			}
			case 4: {
				_speedLineStartPt = unionPoint(611,1636);
				_speedLineEndPt = unionPoint(611, -1674);
				break;
			}
			case 5: {
				_speedLineStartPt = unionPoint(752,1636);
				_speedLineEndPt = unionPoint(752, -1674);
				break;
			}
			case 6: {
				_speedLineStartPt = unionPoint(896, 1636);
				_speedLineEndPt = unionPoint(896, -1674);
				break;
			}
			default:
				_speedLineStartPt = unionPoint(32, 1636);
				_speedLineEndPt = unionPoint(32, -1674);
				break;
			}
			
			_speedLine1.setPosition(_speedLineStartPt);		
			_speedLine1.runAction(CCMoveTo.action(1, _speedLineEndPt));
			break;
		}
		case 2: {
			
			switch (rand) {
			case 0: {
				_speedLineStartPt = unionPoint(89, 1636);
				_speedLineEndPt = unionPoint(89, -1674);
				break;
			}
			case 1: {
				_speedLineStartPt = unionPoint(224, 1636);
				_speedLineEndPt = unionPoint(224, -1674);
				break;
			}
			case 2: {
				_speedLineStartPt = unionPoint(368, 1636);
				_speedLineEndPt = unionPoint(368, -1674);
				break;
			}
			case 3: {
				_speedLineStartPt = unionPoint(513, 1636);
				_speedLineEndPt = unionPoint(513, -1674);
				break;
			}
			case 4: {
				_speedLineStartPt = unionPoint(657,1636);
				_speedLineEndPt = unionPoint(657, -1674);
				break;
			}
			case 5: {
				_speedLineStartPt = unionPoint(800, 1636);
				_speedLineEndPt = unionPoint(800, -1674);
				break;
			}
			case 6: {
				_speedLineStartPt = unionPoint(945,1636);
				_speedLineEndPt = unionPoint(945, -1674);
				break;
			}
			default:
				_speedLineStartPt = unionPoint(89,1636);
				_speedLineEndPt = unionPoint(89, -1674);
				break;
			}
			
			_speedLine2.setPosition(_speedLineStartPt);		
			_speedLine2.runAction(CCMoveTo.action(1, _speedLineEndPt));
			break;
		}
		case 3: {
			
			switch (rand) {
			case 0: {	
				_speedLineStartPt = unionPoint(128, 1636);
				_speedLineEndPt = unionPoint(128, -1674);
				break;
			}
			case 1: {
				_speedLineStartPt = unionPoint(272, 1636);
				_speedLineEndPt = unionPoint(272, -1674);
				break;
			}
			case 2: {
				_speedLineStartPt = unionPoint(416, 1636);
				_speedLineEndPt = unionPoint(416, -1674);
				break;
			}
			case 3: {
				_speedLineStartPt = unionPoint(561,1636);
				_speedLineEndPt = unionPoint(561, -1674);
				break;
			}
			case 4: {
				_speedLineStartPt = unionPoint(703, 1636);
				_speedLineEndPt = unionPoint(703, -1674);
				break;
			}
			case 5: {
				_speedLineStartPt = unionPoint(848, 1636);
				_speedLineEndPt = unionPoint(848, -1674);
				break;
			}
			default:
				_speedLineStartPt = unionPoint(128, 1636);
				_speedLineEndPt = unionPoint(128, -1674);
				break;
			}
			
			_speedLine3.setPosition(_speedLineStartPt);		
			_speedLine3.runAction(CCMoveTo.action(1, _speedLineEndPt));
			break;
		}
		default:break;
		}
	}
		
	/**
	 * Invoked by CCCallFuncND for small clouds 1 to 3. rand mod 3 picks a column, and the cloud
	 * then falls from y 987 to -619 over 1 second.
	 */
	public void MoveSmallCloud(Object sender,Object num) {
		
		int rand = (int) _rand.nextInt(100);
		rand = rand%3;
		
		// num arrives as Object and is unboxed here; a value that is not an Integer would throw
		// ClassCastException.
		switch ((Integer)num) {
		case 1: {
			
			switch (rand) {
			case 0: {
				_smallCloudStartPt = unionPoint(27, 987);
				_smallCloudEndPt = unionPoint(27, -619);
				break;
			}
			case 1: {
				_smallCloudStartPt = unionPoint(392, 987);
				_smallCloudEndPt = unionPoint(392, -619);
				break;
			}
			case 2: {
				_smallCloudStartPt = unionPoint(757, 987);
				_smallCloudEndPt = unionPoint(757, -619);
				break;
			}
			default:
				_smallCloudStartPt = unionPoint(879, 987);
				_smallCloudEndPt = unionPoint(879, -619);
				break;
			}
			
			_smallCloud1.setPosition(_smallCloudStartPt);		
			_smallCloud1.runAction(CCMoveTo.action(1, _smallCloudEndPt));
			break;
		}
		case 2: {
			
			switch (rand) {
			case 0: {
				_smallCloudStartPt = unionPoint(149, 987);
				_smallCloudEndPt = unionPoint(149, -619);
				break;
			}
			case 1: {
				_smallCloudStartPt = unionPoint(514, 987);
				_smallCloudEndPt = unionPoint(514, -619);
				break;
			}
			case 2: {
				_smallCloudStartPt = unionPoint(879, 987);
				_smallCloudEndPt = unionPoint(879, -619);
				break;
			}
			default:
				_smallCloudStartPt = unionPoint(149, 987);
				_smallCloudEndPt = unionPoint(149, -619);
				break;
			}
			
			_smallCloud2.setPosition(_smallCloudStartPt);		
			_smallCloud2.runAction(CCMoveTo.action(1, _smallCloudEndPt));
			break;
		}
		case 3: {
			
			switch (rand) {
			case 0: {
				_smallCloudStartPt = unionPoint(270, 987);
				_smallCloudEndPt = unionPoint(270, -619);
				break;
			}
			case 1: {
				_smallCloudStartPt = unionPoint(636, 987);
				_smallCloudEndPt = unionPoint(636, -619);
				break;
			}
			// Cloud 3 lists only two columns, so a rand of 2 lands here at x 270.
			default:
				_smallCloudStartPt = unionPoint(270, 987);
				_smallCloudEndPt = unionPoint(270, -619);
				break;
			}
			
			_smallCloud3.setPosition(_smallCloudStartPt);		
			_smallCloud3.runAction(CCMoveTo.action(1, _smallCloudEndPt));
			break;
		}
		default:break;
		}
	}
	
	/**
	 * Builds the three small clouds with a bottom-left anchor. Each cloud repeats its own
	 * delay-then-move cycle, and a different delay per cloud keeps them out of step.
	 */
	public void createSmallCloud(){
		
		_smallCloud1 = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_cloud_s1.png");
		_smallCloud1.setAnchorPoint(unionPoint(0, 0));
		_smallCloud1.setPosition(_smallCloudStartPt);
		
		// The delays are 1.5, 1.8 and 2.1 s. Each move lasts 1 s, so cloud 1, for example, rests
		// at its end point about 0.5 s before it jumps back up.
		CCSequence action1 = CCSequence.actions( CCDelayTime.action(1.5f), CCCallFuncND.action(this, "MoveSmallCloud",1));
		
		_smallCloud1.runAction(CCRepeatForever.action(action1));
		// Z-order and tag are both 3, which places the small clouds above the parallax layer at 1
		// and below the children's nodes.
		this.addChild(_smallCloud1, kTag_SmallCloud);		
		_smallCloud1.setTag(kTag_SmallCloud);
		
		_smallCloud2 = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_cloud_s2.png");
		_smallCloud2.setAnchorPoint(unionPoint(0, 0));
		_smallCloud2.setPosition(_smallCloudStartPt);
		
		CCSequence action2 = CCSequence.actions( CCDelayTime.action(1.8f), CCCallFuncND.action(this, "MoveSmallCloud",2));
		
		_smallCloud2.runAction(CCRepeatForever.action(action2));
		this.addChild(_smallCloud2, kTag_SmallCloud);
		_smallCloud2.setTag(kTag_SmallCloud);
		
		_smallCloud3 = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_cloud_s3.png");
		_smallCloud3.setAnchorPoint(unionPoint(0, 0));
		_smallCloud3.setPosition(_smallCloudStartPt);
		
		CCSequence action3 = CCSequence.actions( CCDelayTime.action(2.1f), CCCallFuncND.action(this, "MoveSmallCloud",3));
		
		_smallCloud3.runAction(CCRepeatForever.action(action3));
		this.addChild(_smallCloud3, kTag_SmallCloud);
		_smallCloud3.setTag(kTag_SmallCloud);
		
	}
		
	/**
	 * Builds the big cloud at double scale and starts a repeating 1-second delay that calls
	 * MoveBigCloud.
	 */
	public void createBigCloud(){
		
		
		_BigCloud = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_cloud_big2.png");
		_BigCloud.setAnchorPoint(unionPoint(0, 0));
		
		// The scale is fixed at 2 and not passed through unionScale as the speed lines are.
		_BigCloud.setScale(2);
		_BigCloud.setPosition(_BigCloudStartPt);
		
		
		CCSequence action1 = CCSequence.actions( CCDelayTime.action(1), CCCallFunc.action(this, "MoveBigCloud"));
		
		_BigCloud.runAction(CCRepeatForever.action(action1));
		this.addChild(_BigCloud, kTag_BigCloud);		
	}
	
	/**
	 * Builds the three speed lines, which repeat every 1, 1.3 and 1.8 s, and then builds the
	 * four-image parallax strip and starts its per-frame scroll.
	 */
	public void createMoveSpeed(){
	
		
		_speedLine1 = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_speed1.png");
		_speedLine1.setAnchorPoint(unionPoint(0, 0));
		_speedLine1.setPosition(_speedLineStartPt);
		_speedLine1.setScale(unionScale());
		
		// CCCallFuncND passes the line number to MoveSpeedLine, which is how one callback serves
		// all three sprites.
		CCSequence action1 = CCSequence.actions( CCDelayTime.action(1), CCCallFuncND.action(this, "MoveSpeedLine",1));
		
		_speedLine1.runAction(CCRepeatForever.action(action1));
		this.addChild(_speedLine1, kTag_SpeedLine);		
		
		_speedLine2 = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_speed2.png");
		_speedLine2.setAnchorPoint(unionPoint(0, 0));
		_speedLine2.setPosition(_speedLineStartPt);
		_speedLine2.setScale(unionScale());
		
		CCSequence action2 = CCSequence.actions( CCDelayTime.action(1.3f), CCCallFuncND.action(this, "MoveSpeedLine",2));
		
		_speedLine2.runAction(CCRepeatForever.action(action2));
		this.addChild(_speedLine2, kTag_SpeedLine);
		
		_speedLine3 = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_speed3.png");
		_speedLine3.setAnchorPoint(unionPoint(0, 0));
		_speedLine3.setPosition(_speedLineStartPt);
		_speedLine3.setScale(unionScale());
		
		CCSequence action3 = CCSequence.actions( CCDelayTime.action(1.8f), CCCallFuncND.action(this, "MoveSpeedLine",3));
		
		_speedLine3.runAction(CCRepeatForever.action(action3));
		this.addChild(_speedLine3, kTag_SpeedLine);
		
		//////////////////////////////////////////////////////////////////////////
		// 구름 추가
		//////////////////////////////////////////////////////////////////////////
		CCSprite IsLandCloud1 = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_sum1.png");
		CCSprite IsLandCloud2 = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_sum2.png");
		CCSprite IsLandCloud3 = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_sum3.png");
		CCSprite IsLandCloud4 = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_sum4.png");
		
		IsLandCloud1.setAnchorPoint(unionPoint(0, 0));
		IsLandCloud2.setAnchorPoint(unionPoint(0, 0));
		IsLandCloud3.setAnchorPoint(unionPoint(0, 0));
		IsLandCloud4.setAnchorPoint(unionPoint(0, 0));
		
		// The parallax node holds four stacked images at increasing vertical offsets. The whole
		// node is moved each frame by parallaxStep.
		CCParallaxNode voidnode = CCParallaxNode.node();
		// Each child gets the ratio from unionPoint(0, 0.5f) and the offset from CGPoint.make. The
		// x ratio is 0, so the children never shift sideways with the node.
		voidnode.addChild(IsLandCloud1, kTag_Island, unionPoint(0, 0.5f).x, unionPoint(0, 0.5f).y, CGPoint.make(0, 0).x, CGPoint.make(0, 0).y);
		voidnode.addChild(IsLandCloud2, kTag_Island, unionPoint(0, 0.5f).x, unionPoint(0, 0.5f).y, CGPoint.make(0, 768).x, CGPoint.make(0, 768).y);
		voidnode.addChild(IsLandCloud3, kTag_Island, unionPoint(0, 0.5f).x, unionPoint(0, 0.5f).y, CGPoint.make(0, 1536).x, CGPoint.make(0, 1536).y);
		voidnode.addChild(IsLandCloud4, kTag_Island, unionPoint(0, 0.5f).x, unionPoint(0, 0.5f).y, CGPoint.make(0, 2304).x, CGPoint.make(0, 2304).y);

		voidnode.setAnchorPoint(unionPoint(0.5f, 1));		
		// Anchored at its top centre at (512, 1536), which matches the reset y used in
		// parallaxStep.
		voidnode.setPosition(unionPoint(512, 1536 ));		
				
		addChild(voidnode, kTag_Parallax);	
		voidnode.setTag(kTag_Parallax);
		
		// Scheduled without an interval, so it runs every frame.
		schedule("parallaxStep");
		
	}
	
	/**
	 * Called every 5 seconds by the bird's repeating spawn. It picks one of eight columns and
	 * flies the bird from y 848 to -82 over 1.5 s.
	 */
	public void MoveBird() {
		
		// Reduced mod 8; for example, 1000 values give 7 at 107, which falls to default at x 901.
		int rand =  _rand.nextInt(1000);
		
		switch (rand%8) {		
		case 0: {
			_BirdStartPt = unionPoint(60, 848);
			_BirdEndPt = unionPoint(60, -82);
			break;
		}
		case 1: {
			_BirdStartPt = unionPoint(210, 848);
			_BirdEndPt = unionPoint(210, -82);
			break;
		}
		case 2: {
			_BirdStartPt = unionPoint(360, 848);
			_BirdEndPt = unionPoint(360, -82);
			break;
		}
		case 3: {
			_BirdStartPt = unionPoint(510, 848);
			_BirdEndPt = unionPoint(510, -82);
			break;
		}
		case 4: {
			_BirdStartPt = unionPoint(660,848);
			_BirdEndPt = unionPoint(660, -82);
			break;
		}
		case 5: {
			_BirdStartPt = unionPoint(810,848);
			_BirdEndPt = unionPoint(810, -82);
			break;
		}
		case 6: {
			_BirdStartPt = unionPoint(960, 848);
			_BirdEndPt = unionPoint(960, -82);
			break;
		}
		default:
			_BirdStartPt = unionPoint(901, 848);
			_BirdEndPt = unionPoint(901, -82);
			break;
		}			
		_bird.setPosition(_BirdStartPt);		
		_bird.runAction(CCMoveTo.action(1.5f, _BirdEndPt));
	}
	//bird
	public void addBird() {

		// Loads the bird frames into the shared frame cache. The lookups below only succeed after
		// this runs.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_08/bird_ani.plist");
		
		// Make Animation
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		// Frames 1 to 6 are appended four times, so the list holds 24 frames.
		for (int idxK = 1; idxK <= 4; idxK++) {
			for (int idx = 1; idx <= 6; idx++) {
				
				// %04d pads the index to four digits, so idx 3 looks up "SCENE_8_bird0003.png".
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_8_bird%04d.png", idx));
				aniFrames.add(frame);
			}
		}

		// 24 frames at 0.1 s each make 2.4 s, which matches the duration given to birdanimate
		// below.
		CCAnimation animation = CCAnimation.animation("", 0.1f, aniFrames);
		CCAnimate.action(animation, false);

		// The second argument selects a sprite built from the cached frame name rather than a file
		// path, and this frame was registered by addSpriteFrames above.
		_bird = UtillCocos.getSpriteFromFile("SCENE_8_bird0001.png", true);
		addChild(unionSprite(_bird, 60, 1548), kTag_bird);		

		// Action
		CCAnimate birdanimate = (CCAnimate) CCAnimate.action(2.4f, animation,  false);
	
		// The bird waits 5 s and then flies.
		CCSequence seq = CCSequence.actions( CCDelayTime.action(5), CCCallFunc.action(this, "MoveBird"));
		// A spawn lasts as long as its longest part. Each repetition therefore takes 5 s: the 2.4
		// s flap plays once, then MoveBird starts a new flight at the end.
		CCSpawn action2 = (CCSpawn) CCSpawn.actions(birdanimate, seq);
		
		_bird.runAction(CCRepeatForever.action(action2));
	}
	
	/**
	 * Builds Tinker Bell's looping 12-frame animation and a kinematic circle body at (597, 472)
	 * that carries her sprite.
	 */
	public void addTinkerBell() {

		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_08/SCENE_8_T_ani.plist");
		
		// Make Animation
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();		
		// Frame names run from SCENE_8_T0001.png to SCENE_8_T0012.png, all loaded from the plist
		// above.
		for (int idx = 1; idx <= 12; idx++) {
				
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_8_T%04d.png", idx));
				aniFrames.add(frame);
			}

		CCAnimation animation = CCAnimation.animation("", 0.2f, aniFrames);
		CCAnimate.action(animation, false);

		_tinkerbellBodySprite = UtillCocos.getSpriteFromFile("SCENE_8_T0001.png", true);
		addChild(unionSprite(_tinkerbellBodySprite, 597, 472), kTag_tinkerbellBody);		

		// Action
		CCAnimate birdanimate = (CCAnimate) CCAnimate.action(1f, animation,  false);	

		// The animate action is given 1 s, so the 12 frames play in 1 second, and the loop repeats
		// that forever.
		CCRepeatForever action2 = (CCRepeatForever) CCRepeatForever.action(birdanimate);
		
		_tinkerbellBodySprite.runAction(action2);
        // A kinematic body moves only by the velocity set on it and is not pushed by forces or
        // collisions. ccAccelerometerChanged drives it that way.
        BodyDef  bd = new BodyDef ();
        bd.type = BodyDef.BodyType.KinematicBody;

        PolygonShape box = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        final CircleShape lightshape = new CircleShape();
        // A circle of radius 80 in scene units, passed through ptmR.
        lightshape.setRadius(ptmR(80));
        fixtureDef.shape = lightshape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.4f;
        fixtureDef.restitution = 0.1f;
        
        // Same point as the sprite placement above, so the body and sprite start together.
        bd.position.set(ptmX(597), ptmY(472));
        
        _tinkerbelbody = world.createBody(bd);
        _tinkerbelbody.setUserData(_tinkerbellBodySprite);
        _tinkerbelbody.createFixture(fixtureDef);
	}
	
	/**
	 * Places Peter Pan's sprite and a matching kinematic box body at (475, 511). The body owns the
	 * sprite's position from then on through tick.
	 */
	public void makePeterPan() {
		_peterpanBodySprite = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_P.png");
		addChild(unionSprite(_peterpanBodySprite, 475, 511), kTag_PeterPanBody);
		
		 BodyDef  bd = new BodyDef ();
        bd.type = BodyDef.BodyType.KinematicBody;

        PolygonShape box = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        // The half-extents are 33.5 by 10; 20/2 uses integer division, which is exact here.
        box.setAsBox(ptmX(67/2.0f), ptmY(20/2));
        fixtureDef.shape = box;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.4f;
        fixtureDef.restitution = 0.1f;
        
        bd.position.set(ptmX(475), ptmY(511));
        
        _peterpanbody = world.createBody(bd);
        _peterpanbody.setUserData(_peterpanBodySprite);
        _peterpanbody.createFixture(fixtureDef);
	}
	
	/**
	 * Builds Wendy and her dream image under one node. Each gets its own kinematic body, and a
	 * revolute joint links the two bodies.
	 */
	public void makeWendy() {
		_wendynode = CCNode.node();
		_wendynode.setPosition(unionPoint(0, 0));
		addChild(_wendynode, kTag_Wendynode);
		
		_wendy = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_W.png");
		_wendynode.addChild(unionSprite(_wendy, 317, 307), kTag_WendyBody);
		
		_wendydream = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_WD.png");		
		// The dream sprite sits 200 units above Wendy. The dream body is placed the same 200
		// higher at y 507, so the two match once tick runs.
		_wendydream.setPosition(CGPoint.ccpAdd(_wendy.getPosition(), unionPoint(0,200)));
		_wendydream.setScale(unionScale());
		// Hidden until touchWendy fades it in.
		_wendydream.setOpacity(0);		
		_wendynode.addChild(_wendydream, kTag_WendyDream);		
		
		//Wendy		
		BodyDef  bd = new BodyDef ();
        bd.type = BodyDef.BodyType.KinematicBody;
        
        PolygonShape box = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        // Half-extents are 33.5 by 28, for a 67 by 56 box.
        box.setAsBox(ptmX(67/2.0f), ptmY(56/2));
        fixtureDef.shape = box;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.4f;
        fixtureDef.restitution = 0.1f;
        
        bd.position.set(ptmX(317), ptmY(307));
        
        // The body's user data is Wendy's sprite, which tick uses to copy the body's position onto
        // the sprite.
        _wendybody = world.createBody(bd);
        _wendybody.setUserData(_wendy);
        _wendybody.createFixture(fixtureDef);
        	
        //Wendy dream
        box.setAsBox(ptmX(67/2.0f), ptmY(56/2));
        // The same box, fixture def and body def are reused for the dream body; only the position
        // changes before createBody.
        fixtureDef.shape = box;        
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.4f;
        fixtureDef.restitution = 0.1f;
        
        // 307 + 200 = 507, the dream sprite's offset above Wendy.
        bd.position.set(ptmX(317), ptmY(507));
        
        _wendydreambody = world.createBody(bd);
        _wendydreambody.setUserData(_wendydream);
        _wendydreambody.createFixture(fixtureDef);
        
		
		//joint
        RevoluteJointDef jd = new RevoluteJointDef();        
        // With no limit set, the joint allows free rotation about the anchor.
        jd.enableLimit = false;  

        // Anchored at the dream body's own centre, (317, 507).
        jd.initialize(_wendybody, _wendydreambody, new Vector2(ptmX(317), ptmY(507)));	
        world.createJoint(jd);
	}
	
	/**
	 * Same layout as makeWendy for John at (711, 349), with the dream 200 higher. The node is
	 * added with z-order and tag both 6.
	 */
	public void makeJohn() {
		_johnnode = CCNode.node();
		_johnnode.setPosition(unionPoint(0, 0));
		addChild(_johnnode, kTag_Johnnode, kTag_Johnnode);		
		
		_john = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_J.png");
		_johnnode.addChild(unionSprite(_john, 711, 349), kTag_JohnBody, kTag_JohnBody);
		
		_johndream = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_JD.png");		
		// Offset from John's position by 200, which matches the dream body's y of 549.
		_johndream.setPosition(CGPoint.ccpAdd(_john.getPosition(), unionPoint(0,200)));
		
		_johndream.setOpacity(0);
		_johndream.setScale(unionScale());
		_johnnode.addChild(_johndream, kTag_JohnDream);
		
		//john		
		 BodyDef  bd = new BodyDef ();
	        bd.type = BodyDef.BodyType.KinematicBody;
	        
	        PolygonShape box = new PolygonShape();
	        FixtureDef fixtureDef = new FixtureDef();
	        box.setAsBox(ptmX(67/2.0f), ptmY(56/2));
	        fixtureDef.shape = box;
	        fixtureDef.density = 1.0f;
	        fixtureDef.friction = 0.4f;
	        fixtureDef.restitution = 0.1f;
	        
	        bd.position.set(ptmX(711), ptmY(349));
	        
	        _johnbody = world.createBody(bd);
	        _johnbody.setUserData(_john);
	        _johnbody.createFixture(fixtureDef);
	        //John dream
	        box.setAsBox(ptmX(67/2.0f), ptmY(56/2));
	        fixtureDef.shape = box;
	        fixtureDef.density = 1.0f;
	        fixtureDef.friction = 0.4f;
	        fixtureDef.restitution = 0.1f;
	        
	        // 349 + 200 = 549.
	        bd.position.set(ptmX(711), ptmY(549));
	        
	        _johndreambody = world.createBody(bd);
	        _johndreambody.setUserData(_johndream);
	        _johndreambody.createFixture(fixtureDef);
		        
		//joint
	        RevoluteJointDef jd = new RevoluteJointDef();        
	        jd.enableLimit = false;  

	        // Anchored at the dream body's centre.
	        jd.initialize( _johnbody, _johndreambody, new Vector2(ptmX(711), ptmY(549)));	
	        world.createJoint(jd);
	}
	
	/**
	 * Same layout as makeWendy for Michael at (553, 201). The dream offset here is 150 instead of
	 * 200.
	 */
	public void makeMichael() {
		_michaelnode = CCNode.node();
		_michaelnode.setPosition(unionPoint(0, 0));
		addChild(_michaelnode, kTag_Michaelnode);
		
		_michael = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_M.png");
		_michaelnode.addChild(unionSprite(_michael, 553, 201), kTag_MichaelBody);
		
		_michaeldream = UtillCocos.getSpriteFromFile("SCENE_08/SCENE_8_MD.png");		
		// Offset by 150, which matches the dream body's y of 351.
		_michaeldream.setPosition(CGPoint.ccpAdd(_michael.getPosition(), unionPoint(0,150)));
		_michaeldream.setOpacity(0);
		_michaeldream.setScale(unionScale());
		_michaelnode.addChild(_michaeldream, kTag_MichaelDream);
		
		//Michael		
		 BodyDef  bd = new BodyDef ();
	        bd.type = BodyDef.BodyType.KinematicBody;
	        
	        PolygonShape box = new PolygonShape();
	        FixtureDef fixtureDef = new FixtureDef();
	        box.setAsBox(ptmX(67/2.0f), ptmY(56/2));
	        fixtureDef.shape = box;
	        fixtureDef.density = 1.0f;
	        fixtureDef.friction = 0.4f;
	        fixtureDef.restitution = 0.1f;
	        
	        bd.position.set(ptmX(553), ptmY(201));
	        
	        _michaelbody = world.createBody(bd);
	        _michaelbody.setUserData(_michael);
	        _michaelbody.createFixture(fixtureDef);
	        
	        //Michael dream	        
	        box.setAsBox(ptmX(67/2.0f), ptmY(56/2));
	        fixtureDef.shape = box;	        
	        fixtureDef.density = 1.0f;
	        fixtureDef.friction = 0.4f;
	        fixtureDef.restitution = 0.1f;
	        
	        // 201 + 150 = 351.
	        bd.position.set(ptmX(553), ptmY(351));
	        
	        _michaeldreambody = world.createBody(bd);
	        _michaeldreambody.setUserData(_michaeldream);
	        _michaeldreambody.createFixture(fixtureDef);
		        
		//joint
	        RevoluteJointDef jd = new RevoluteJointDef();        
	        jd.enableLimit = false;  

	        jd.initialize(_michaelbody, _michaeldreambody, new Vector2(ptmX(553), ptmY(351)));	
	        world.createJoint(jd);
	}

	/**
	 * Each tick advances the physics world, copies every sprite-backed body onto its sprite, and
	 * zeroes velocities for bodies whose sprites have left their allowed area.
	 */
	@Override public void tick(float dt) {
        // Box2D solver iterations for one step: 8 velocity passes and 1 position pass.
        int velocityIterations = 8;
        int positionIterations = 1;
        
        // Instruct the world to perform a single step of simulation.
        world.step(dt, velocityIterations, positionIterations);

        // Bodies without a CCSprite as user data are skipped.
        Iterator<Body> it = world.getBodies();
        while (it.hasNext()) {
            Body b = it.next();
            final Object userData = b.getUserData();
            if (userData != null && userData instanceof CCSprite) {
                final CCSprite myActor = (CCSprite) userData;
                // Body coordinates times 32 give the sprite position. For a child, that position
                // is relative to its parent node.
                myActor.setPosition(b.getPosition().x * 32, b.getPosition().y * 32);
                // Box2D angles are counter-clockwise radians while cocos2d rotation is clockwise
                // degrees, hence the conversion and negation.
                myActor.setRotation(-1 * ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle()));                
                
                // Only the dream body is tested for each child, but the child's body is stopped as
                // well, so the pair stays together.
                if(b == _johndreambody){
                	if(myActor.getPosition().x < 0 || myActor.getPosition().x >1024 *AppDelegate._rateX 
                			||  myActor.getPosition().y < 200 *AppDelegate._rateY
                			||  myActor.getPosition().y > 968 *AppDelegate._rateY)
                	{
                		Vector2 vel = b.getLinearVelocity();
																		
                		vel.set(0,0);                		
                		
                		_johndreambody.setLinearVelocity(vel);
                    	_johnbody.setLinearVelocity(vel);
                	}
                	
                }
                else if(b == _wendydreambody){
                	if(myActor.getPosition().x < 0 || myActor.getPosition().x >1024 *AppDelegate._rateX 
                			||  myActor.getPosition().y < 200 *AppDelegate._rateY 
                			||  myActor.getPosition().y > 968 *AppDelegate._rateY)
                	{
                		Vector2 vel = b.getLinearVelocity();
                		
                		vel.set(0,0);

                		_wendydreambody.setLinearVelocity(vel);
                    	_wendybody.setLinearVelocity(vel);
                	}
                	
                }
                else if(b == _michaeldreambody){
                	if(myActor.getPosition().x < 0 || myActor.getPosition().x >1024 *AppDelegate._rateX 
                			||  myActor.getPosition().y < 200 *AppDelegate._rateY
                			||  myActor.getPosition().y > 968 *AppDelegate._rateY)
                	{
                		Vector2 vel = b.getLinearVelocity();
                		
                		vel.set(0,0);

                		_michaeldreambody.setLinearVelocity(vel);
                    	_michaelbody.setLinearVelocity(vel);
                	}
                	
                }
                else if(b == _tinkerbelbody){
                	// Tinker Bell's box is x 0 to 1024 and y 50 to 818, rate-scaled, which is
                	// lower than the children's y range of 200 to 968.
                	if(myActor.getPosition().x < 0 || myActor.getPosition().x >1024 *AppDelegate._rateX 
                			||  myActor.getPosition().y < 50 *AppDelegate._rateY 
                			||  myActor.getPosition().y > 818 *AppDelegate._rateY)
                	{
                		Vector2 vel = b.getLinearVelocity();
                		
                		vel.set(0,0);

                		_tinkerbelbody.setLinearVelocity(vel);                    	
                		
                	}
                	
                }             
                // A separate if rather than else-if, so Peter Pan's test runs for every body, with
                // a y range of 70 to 868.
                if(b == _peterpanbody){
                	if(myActor.getPosition().x < 0 
                			|| myActor.getPosition().x >1024 *AppDelegate._rateX 
                			||  myActor.getPosition().y < 70 *AppDelegate._rateY 
                			||  myActor.getPosition().y > 868 *AppDelegate._rateY)
                	{
                		Vector2 vel = b.getLinearVelocity();
                		
                		vel.set(0,0);

                		_peterpanbody.setLinearVelocity(vel);                    	
                		
                	}
                	
                }
            }
        }
	}

	/**
	 * Stops all input and fades the five visible characters to transparent over 0.3 s. Dream
	 * sprites and bodies are left as they are.
	 */
	public void backBtnPressed() {
		setIsTouchEnabled(false);				
		setIsAccelerometerEnabled(false);
		
		_john.runAction(CCFadeTo.action(0.3f, 0));
		_michael.runAction(CCFadeTo.action(0.3f, 0));
		_wendy.runAction(CCFadeTo.action(0.3f, 0));		
		_tinkerbellBodySprite.runAction(CCFadeTo.action(0.3f, 0));
		_peterpanBodySprite.runAction(CCFadeTo.action(0.3f, 0));
			
	}
	
	/**
	 * Runs 4 s after construction. It plays the sentence once and then calls playNaration_1 every
	 * second.
	 */
	public void SoundPlay() {
		playSentence();
		schedule("playNaration_1", 1);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent e) {
		
		// While the menu is selected or recording is in progress, the touch is claimed at once
		// without hit tests.
		if (!AppDelegate._bMenuSelected && !AppDelegate._isRecording) {
			// Converts the screen coordinate to OpenGL space, where y grows upward, to match
			// sprite positions.
			CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY())); 			
			
			// Any touch at all cancels the guide and hides the tab bar, before checking whether a
			// sprite was hit.
			guideCancel();
			AppDelegate.hideTabBar();	
			
			// Hit tests run in a fixed order, and the first sprite hit claims the touch. A tap on
			// the bird therefore never reaches a character drawn beneath it.
			if (UtillCocos.isTouchInside(_bird, touch)) {
				return true;
			}
			else if (UtillCocos.isTouchInside(_tinkerbellBodySprite, touch)) {
				// Re-arms the particle counter. The next 50 accelerometer callbacks that find
				// Tinker Bell inside her area each emit one burst.
				_TinkerBelParticleTimeCnt = 0;
				return true;
			}
			else if (UtillCocos.isTouchInside(_michael, touch)) {
				return true;
			}
			else if (UtillCocos.isTouchInside(_john, touch)) {	
				return true;
			}				
			else if (UtillCocos.isTouchInside(_wendy, touch)) {
				return true;
			}								
			else if (UtillCocos.isTouchInside(_peterpanBodySprite, touch)) {				
				return true;
			}
		}
		else {
			return true;
		}
		// A touch that misses every sprite is not claimed.
		return false;
	}
	
	/**
	 * Fades John's dream in over 1.5 s and back out over 1.5 s, 3 s in total.
	 */
	public void touchJohn(){
		CCFadeTo opacity = CCFadeTo.action(1.5f, 255);
		CCFadeTo opacity_reverse = CCFadeTo.action(1.5f, 0);
		CCSequence seq = CCSequence.actions(opacity, opacity_reverse);
		_johndream.runAction(seq);
	}
	
	public void touchWendy(){
		CCFadeTo opacity = CCFadeTo.action(1.5f, 255);
		CCFadeTo opacity_reverse = CCFadeTo.action(1.5f, 0);
		CCSequence seq = CCSequence.actions(opacity, opacity_reverse);
		_wendydream.runAction(seq);
	}
	
	public void touchMichael(){
		CCFadeTo opacity = CCFadeTo.action(1.5f, 255);
		CCFadeTo opacity_reverse = CCFadeTo.action(1.5f, 0);
		CCSequence seq = CCSequence.actions(opacity, opacity_reverse);
		_michaeldream.runAction(seq);
	}
	
	/**
	 * Uses the same hit order as ccTouchesBegan. The bird and Tinker Bell play effects; the
	 * children and Peter Pan play speech, and the children also show their dream.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		if (!AppDelegate._bMenuSelected && !AppDelegate._isRecording) {
			CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY())); 
			
			// The point is recomputed here rather than kept from the start of the touch, so what
			// counts is where the finger lifts.
			if (UtillCocos.isTouchInside(_bird, touch)) {
				//Ding 
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s08_e_01.mp3");
			}
			else if (UtillCocos.isTouchInside(_tinkerbellBodySprite, touch)) {
				//Ding 
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_07.mp3");
			}
			else if (UtillCocos.isTouchInside(_michael, touch)) {
				// The speech file and the dream fade start together.
				playSpeaking("s08_d_03");
				this.touchMichael();
			}
			else if (UtillCocos.isTouchInside(_john, touch)) {			
				playSpeaking("s08_d_02");
				this.touchJohn();
			}			
			else if (UtillCocos.isTouchInside(_wendy, touch)) {
				playSpeaking("s08_d_04");
				this.touchWendy();
			}			
			else if (UtillCocos.isTouchInside(_peterpanBodySprite, touch)) {
				playSpeaking("s08_d_01");
			}			
			
		}
		// Always claims the touch, including when the menu is selected or recording is in
		// progress.
		return true;
	}
	
	/**
	 * Adds translation to the position of the target chosen by type. The new position is passed
	 * through unionPoint before it is set, and an unknown type does nothing.
	 */
	public void panForTranslation(CGPoint translation ,int type) {
		switch (type) {
		case kPlayerSpeed_john :
			CGPoint newPos1 = CGPoint.ccpAdd(_johnnode.getPosition(), translation);
			_johnnode.setPosition(unionPoint(newPos1.x, newPos1.y));		
			break;
		case kPlayerSpeed_michael:
			CGPoint newPos2 = CGPoint.ccpAdd(_michaelnode.getPosition(), translation);
			_michaelnode.setPosition(unionPoint(newPos2.x, newPos2.y));	
			break;
		case kPlayerSpeed_wendy:
			CGPoint newPos3 = CGPoint.ccpAdd(_wendynode.getPosition(), translation);
			_wendynode.setPosition(unionPoint(newPos3.x, newPos3.y));	
			break;
		// For Peter Pan and Tinker Bell the sprite itself is moved, while tick also sets these
		// same sprites from their bodies.
		case kPlayerSpeed_peter:
			CGPoint newPos4 = CGPoint.ccpAdd(_peterpanBodySprite.getPosition(), translation);
			_peterpanBodySprite.setPosition(unionPoint(newPos4.x, newPos4.y));	
			break;
		case kPlayerSpeed_tinkerbel:
			CGPoint newPos5 = CGPoint.ccpAdd(_tinkerbellBodySprite.getPosition(), translation);
			_tinkerbellBodySprite.setPosition(unionPoint(newPos5.x, newPos5.y));	
			break;
			
		default:break;
		}
	}

	/**
	 * Turns tilt into velocity changes for each kinematic body and nudges the shared sprite scale.
	 * A body outside its area first gets a fixed push back inward.
	 */
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		
		CGPoint  acceleValue = CGPoint.make(0, 0);
		CGPoint velocity = CGPoint.ccp(accelX, accelY);
		
		float orientation = 0;
		// With orientation 0, this holds whenever accelX is above -2, and then both axes are
		// negated. For example, accelX 0.3 gives an acceleValue.x of -0.3.
		if (orientation - accelX < 2) {
			//landscape right		
			acceleValue.x -=  velocity.x;
			acceleValue.y -=  velocity.y;
		} 
		else {
			//landscape left			
			acceleValue.x =  velocity.x;
			acceleValue.y =  velocity.y;	
		}
				
		
		// Any exception thrown inside the loop ends this callback's pass without propagating.
		try {
			Iterator<Body> it = world.getBodies();
			while (it.hasNext()) {
				Body b = it.next();	
				
				final Object userData = b.getUserData();
				// Starts at zero for each body, so a push-back sets only the axis it names.
				Vector2 vel =new Vector2(0, 0);
			
				if (userData != null && userData instanceof CCSprite) {
				
					final CCSprite myActor = (CCSprite) userData; 							
						
					// The last four operands only test that fields are non-null. Since the
					// constructor creates all these bodies, every sprite-backed body enters this
					// block.
					if(b == _johndreambody || _michaeldreambody != null || _wendydreambody != null || _tinkerbelbody != null || _peterpanbody != null)
					{						
						if(_scalefirst){			
							_actorscale = myActor.getScale();
							_scalefirst = false;			
						}
						
						// A positive tilt past 0.04 shrinks the sprite by 0.001 per callback down
						// to about 0.5, and a negative tilt past -0.04 grows it up to about 1.5.
						// Tilts in between leave it unchanged.
						if(acceleValue.x >= 0.04 )
						{
							if(_actorscale >=0.5)
							{		
								_actorscale = (float) (_actorscale -  0.001);
								myActor.setScale(_actorscale );
							}
						}					
						else if(acceleValue.x  < -0.04)
						{						
							if(_actorscale <=1.5){												
							_actorscale = (float) (_actorscale + 0.001 );							
							myActor.setScale(_actorscale);
							}
						}	
					}															
					
					if(b == _johndreambody)
					{
						// Outside the area, a fixed push is set on both of John's bodies: (1.225 /
						// 100 / 1.5) * 100 ≈ 0.817 toward the inside.
						if(myActor.getPosition().x < 0 )
						{
							vel.y = 0;
							vel.x = (1.225f/ 100.0f/ 1.5f)*100f;			
							_johnbody.setLinearVelocity(vel);
							_johndreambody.setLinearVelocity(vel);
						}					
						if(myActor.getPosition().x >1024 *AppDelegate._rateX)
						 { 
							vel.y = 0;
							vel.x = -(1.225f/ 100.0f/ 1.5f)*100f;
							_johnbody.setLinearVelocity(vel);
							_johndreambody.setLinearVelocity(vel);	
						 }
						if(myActor.getPosition().y < 200*AppDelegate._rateY)
						{ 
							vel.y = (1.225f/ 100.0f /1.5f)*100f;
							vel.x = 0;
							_johnbody.setLinearVelocity(vel);
							_johndreambody.setLinearVelocity(vel);
						}	
						if(myActor.getPosition().y >918 *AppDelegate._rateY) {
							
							vel.set(0,0);
							vel.y = -(1.225f/ 100.0f/ 1.5f)*100f;
							vel.x = 0;
							_johnbody.setLinearVelocity(vel);
							_johndreambody.setLinearVelocity(vel);
						}					
						
						// Only inside x 0 to 1024 and y 200 to 918 (rate-scaled) does tilt add to
						// the current velocity. The upper y bound here is 918, while tick's is
						// 968.
						if (myActor.getPosition().x >= 0 && myActor.getPosition().x <= (1024 * AppDelegate._rateX) ) {
							if (myActor.getPosition().y >= 200 * AppDelegate._rateY && myActor.getPosition().y <= 918	* AppDelegate._rateY) {

								vel = _johnbody.getLinearVelocity();
								// Tilt x drives vertical speed and tilt y drives horizontal speed,
								// each by 9.8 / 60 per unit. For example, acceleValue.x of -0.3
								// adds -0.049 to vel.y per callback.
								vel.y += acceleValue.x * 9.8f / 60f;
								vel.x -=  acceleValue.y * 9.8f / 60f;
								_johnbody.setLinearVelocity(vel);
								_johndreambody.setLinearVelocity(vel);
							}
						}
					}
					else if(b == _michaeldreambody) {
						
						if(myActor.getPosition().x < 0 )
						{
							vel.y = 0;
							// Michael's push uses a divisor of 0.75: 1.225 / 100 / 0.75 * 100 ≈
							// 1.633, twice John's.
							vel.x = (1.225f/ 100.0f/ 0.75f)*100f;			
							_michaelbody.setLinearVelocity(vel);
							_michaeldreambody.setLinearVelocity(vel);
						}					
						if(myActor.getPosition().x >1024 *AppDelegate._rateX)
						{ 
							vel.y = 0;
							vel.x = -(1.225f/ 100.0f/ 0.75f)*100f;
							_michaelbody.setLinearVelocity(vel);
							_michaeldreambody.setLinearVelocity(vel);
						}
						if(myActor.getPosition().y < 200*AppDelegate._rateY)
						{ 
							vel.y = (1.225f/ 100.0f /0.75f)*100f;
							vel.x = 0;
							_michaelbody.setLinearVelocity(vel);
							_michaeldreambody.setLinearVelocity(vel);
						}	
						if(myActor.getPosition().y >918 *AppDelegate._rateY){
							vel.set(0,0);
							vel.y = -(1.225f/ 100.0f /0.75f)*100f;
							vel.x = 0;
							_michaelbody.setLinearVelocity(vel);
							_michaeldreambody.setLinearVelocity(vel);
						}		
						
						if (myActor.getPosition().x >= 0 && myActor.getPosition().x <= (1024 * AppDelegate._rateX) ) {
							if (myActor.getPosition().y >= 200 * AppDelegate._rateY && myActor.getPosition().y <= 918	* AppDelegate._rateY) {

								vel = _michaelbody.getLinearVelocity();
								// Michael's response is scaled by 0.9. Note that vel comes from
								// the child body, not the dream body.
								vel.y += (acceleValue.x * 9.8f / 60.0) * 0.9f;
								vel.x -= (acceleValue.y * 9.8f / 60.0) * 0.9f;
								_michaelbody.setLinearVelocity(vel);
								_michaeldreambody.setLinearVelocity(vel);
							}
						}
					}
					
					else if(b == _wendydreambody)
					{
						if(myActor.getPosition().x < 0 )
						{
							vel.y = 0;
							// Wendy's push uses a divisor of 0.5, giving ≈ 2.45.
							vel.x = (1.225f/ 100.0f/ 0.5f)*100f;			
							_wendybody.setLinearVelocity(vel);
							_wendydreambody.setLinearVelocity(vel);
						}
											
						if(myActor.getPosition().x  >1024 *AppDelegate._rateX)
						{ 
							vel.y = 0;
							vel.x = -(1.225f/ 100.0f/ 0.5f)*100f;
							_wendybody.setLinearVelocity(vel);
							_wendydreambody.setLinearVelocity(vel);
						}
						
						if(myActor.getPosition().y < 200*AppDelegate._rateY)
						{ 
							vel.y = (1.225f/ 100.0f /0.5f)*100f;
							vel.x = 0;
							_wendybody.setLinearVelocity(vel);
							_wendydreambody.setLinearVelocity(vel);
						}
							
						if(myActor.getPosition().y >918 *AppDelegate._rateY)
						{ 
							vel.y = -(1.225f/ 100.0f /0.5f)*100f;
							vel.x = 0;
							_wendybody.setLinearVelocity(vel);
							_wendydreambody.setLinearVelocity(vel);
						}
	
						if (myActor.getPosition().x >= 0 && myActor.getPosition().x <= (1024 * AppDelegate._rateX) ) {
							if (myActor.getPosition().y >= 200 * AppDelegate._rateY && myActor.getPosition().y <= 918	* AppDelegate._rateY) {
								
								vel = _wendybody.getLinearVelocity();
								// Wendy's tilt response is scaled by 0.8.
								vel.y += (acceleValue.x * 9.8f / 60.0)*0.8f;
								vel.x -= (acceleValue.y * 9.8f / 60.0)*0.8f;
								_wendybody.setLinearVelocity(vel);
								_wendydreambody.setLinearVelocity(vel);
							}
						}
						
					}
					
					else if (b == _tinkerbelbody)
					{
						if(myActor.getPosition().x < 0 )
						{
							vel.y = 0;
							// Tinker Bell uses a fixed push speed of about 4.08 and drives only
							// her own body.
							vel.x = 4.0833335f;			
							_tinkerbelbody.setLinearVelocity(vel);
						}
											
						if(myActor.getPosition().x >1024 *AppDelegate._rateX)
						{ 
							vel.y = 0;
							vel.x =  -4.0833335f;
							_tinkerbelbody.setLinearVelocity(vel);
						}
						
						if(myActor.getPosition().y < 50)
						{ 
							vel.y = 4.0833335f;
							vel.x = 0;
							_tinkerbelbody.setLinearVelocity(vel);
						}
							
						if(myActor.getPosition().y >768 *AppDelegate._rateY)
						{ 
							vel.set(0,0);
							vel.y = -4.0833335f;
							vel.x = 0;							
							_tinkerbelbody.setLinearVelocity(vel);
						}
						
						if (myActor.getPosition().x >= 0 && myActor.getPosition().x <= (1024 * AppDelegate._rateX) ) {
							if (myActor.getPosition().y >= 50
									&& myActor.getPosition().y <= 768	* AppDelegate._rateY) {
								
								vel = _tinkerbelbody.getLinearVelocity();
								vel.y += (acceleValue.x * 9.8f / 60f)*0.5f;
								vel.x -= (acceleValue.y * 9.8f / 60f)*0.5f;
								_tinkerbelbody.setLinearVelocity(vel);							
																
								// The counter grows on every in-area callback. It is below 50 only
								// during the first 50 calls after a tap reset it to 0, and each of
								// those calls spawns one burst at her sprite.
								if(_TinkerBelParticleTimeCnt++ < 50)
								{									
									this.runAction(CCCallFuncND.action(this, "tinkerBellPressedParticleAction2",myActor ));
								}							
							}
						}
					}
					
					if(b == _peterpanbody)
					{
						if(myActor.getPosition().x < 0 )
						{
							vel.y = 0;
							// Peter Pan's fixed push speed is about 3.27, and his in-area y range
							// runs from 70 to 768, rate-scaled.
							vel.x = 3.266667f;			
							_peterpanbody.setLinearVelocity(vel);
						}
											
						if(myActor.getPosition().x >1024 *AppDelegate._rateX)
						{ 
							vel.y = 0;
							vel.x =  -3.266667f;
							_peterpanbody.setLinearVelocity(vel);
						}
						
						if(myActor.getPosition().y < 70*AppDelegate._rateY)
						{ 
							vel.y = 3.266667f;
							vel.x = 0;							
							_peterpanbody.setLinearVelocity(vel);
						}
							
						if(myActor.getPosition().y >768 *AppDelegate._rateY)
						{ 
							vel.set(0,0);
							vel.y = -3.266667f;
							vel.x = 0;							
							_peterpanbody.setLinearVelocity(vel);
						}						
						
						if (myActor.getPosition().x >= 0 && myActor.getPosition().x <= 1024 *	AppDelegate._rateX) {
							if (myActor.getPosition().y >= 70 * AppDelegate._rateY
								&& myActor.getPosition().y <= 768 * AppDelegate._rateY) {
								
								vel = _peterpanbody.getLinearVelocity();
								// Peter Pan's tilt response is scaled by 0.9, the same as
								// Michael's.
								vel.y += (acceleValue.x * 9.8f / 60f)*0.9f;
								vel.x -= (acceleValue.y * 9.8f / 60f)*0.9f;
								_peterpanbody.setLinearVelocity(vel);								
							}
						}
					}		
				}											
			}			
		}catch(Exception ex){}	
	}		
}
