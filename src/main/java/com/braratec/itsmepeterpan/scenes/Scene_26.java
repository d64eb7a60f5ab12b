/*
 * Builds a night-sky scene layer with drifting clouds, stars and a moon, plus a ship the player
 * steers by tilting the device and taps for effects. The ship is drawn as a node whose position
 * comes from a kinematic Box2D body: ccAccelerometerChanged sets that body's velocity, and tick
 * steps the world and copies the body position back onto the node. Touching the hull starts a
 * short star-particle burst and a random spoken line, and touching a cannon plays a pow animation.
 * Per-effect busy flags stop an effect from restarting until a delayed callback clears them. Timed
 * callbacks are looked up by method name through CCCallFunc, so those methods must stay public and
 * keep the names used in the strings.
 */
package com.braratec.itsmepeterpan.scenes;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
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
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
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
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

/**
 * World, ptmX, ptmY, unionPoint, unionScale, unionSprite, guideCancel, playSpeaking, playSentence
 * and MenuLayer are used here but not declared in this class.
 */
public class Scene_26 extends Box2dScene {
	
	public Scene_26(){//생성자
		// Starts the narration four seconds after construction by calling SoundPlay by name.
		CCSequence soundplayAction = CCSequence.actions(CCDelayTime.action_2(4),CCCallFunc.action(this,"SoundPlay"));
		runAction(soundplayAction);
		
		// Calls the inherited checkConfig once a second for the whole life of the layer.
		schedule("checkConfig", 1);

		_background = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_bg.png");
		// The background is centred at design point 512,384, the middle of the 1024 by 768 area
		// the bounds checks below assume.
		this.addChild(unionSprite(_background, 512, 384), kTag_Background);

		// 구름 setting ////
		createCloud1();
		createCloud2();
		createCloud3();
		createCloud4();
		createCloud5();
		createCloud6();
		/////////////////
		makeShip();
		// Must run after makeShip, because the pow sprites are added as children of _shipnode,
		// which makeShip creates.
		addBoompowAni();
		/////별 만들기/////////
		createStarBig1();
		createStarBig2();
		createStarBig3();
		createStarBig4();
		createStarBig5();
		
		createStarMedium1();
		createStarMedium2();
		createStarMedium3();
		createStarMedium4();
		createStarMedium5();
		
		createStarSmall1();
		createStarSmall2();
		createStarSmall3();
		createStarSmall4();
		createStarSmall5();
		/////////////////
		createMoon();
		/////////////////
		
		_isSoundPlay = false;
		
		// Enabling the accelerometer is what feeds ccAccelerometerChanged, the only place the ship
		// gets a steering velocity.
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);
		
		// Z order 400 keeps the menu above every scene tag, which run from 0 to 7.
		addChild(MenuLayer.getManuLayer(),400);
		
		// Builds the explosion emitter that ccTouchesBegan and ParticleAction reposition and
		// restart.
		createParticleAction();
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// Sets the app-wide ready flag only once the enter transition has finished.
		AppDelegate._bReadyState = true;
		
	}

	/**
	 * Each call builds a new layer and wraps it in a new scene.
	 */
	public static CCScene getScene() {//레이어를 씬에 집어 넣고 반환
		CCScene scene = CCScene.node_2();
		CCLayer layer = new Scene_26();
		scene.addChild(layer);
		return scene;
	}

	/**
	 * Each tag is also passed as the z order, so background 0 sits lowest and particles 7 highest.
	 */
	private final int kTag_Background = 0;
	private final int kTag_Star = 1;
	private final int kTag_Moon = 2;
	private final int kTag_CloudBack = 3;
	private final int kTag_CloudFront = 4;
	private final int kTag_Shipnode = 5;
	private final int kTag_BigWave = 6;
	private final int kTag_Particle = 7;
	
	/**
	 * Tag and z order for the three pow sprites inside the ship node, which puts them above the
	 * hull (6) and cannons (7).
	 */
	private final int KTag_BombPow = 100;
	
	
	private CCSprite _background;	   // 배경화면
	
	/**
	 * Seconds for the single moon move in createMoon.
	 */
	private final float moon_move_duraion = 120;

	/**
	 * Seconds per lap for the star sprites moved by createStar and createStar2.
	 */
	private final float star_move_duraion = 25;
	private final float star_move_duraion2 = 35;
	private final float star_move_duraion3 = 45;
	

	/**
	 * Seconds per lap for the back clouds; each create method waits the same time before the next
	 * lap, so a lap restarts as soon as the move ends.
	 */
	private final float cloud_move_duraion = 1.5f;
	private final float cloud_move_duraion2 = 2.5f;
	private final float cloud_move_duraion3 = 3.5f;

	/**
	 * Front-cloud durations; the front clouds also travel farther, 3091 units per lap against 2315
	 * for the back ones.
	 */
	private final float cloud_move_duraion4 = 1.5f;
	private final float cloud_move_duraion5 = 2.5f;
	private final float cloud_move_duraion6 = 3.5f;
	
	private CCSprite _ship;
	private CCSprite _cannon1, _cannon2, _cannon3;

	private CCSprite _moon;

	private CCSprite _starBig1, _starBig2, _starBig3, _starBig4, _starBig5;
	private CCSprite _starMedium01,_starMedium02,_starMedium03,_starMedium04,_starMedium05;
	private CCSprite _starSmall01,_starSmall02,_starSmall03,_starSmall04,_starSmall05;
	
	private CCSprite _star1, _star2, _star3,_star4,_star5,_star6;
	
	private CCSprite _cloud1,_cloud2,_cloud3,_cloud4,_cloud5,_cloud6;
	
	/**
	 * Both hold the GL touch point of the last hull touch that started a particle burst.
	 */
	private CGPoint _BeginTouchPt , _ParticlePoint;
	
	private CCAnimate _boompowAnimate, _boompowAnimate2, _boompowAnimate3;
	private CCSprite _bombpow_ani, _bombpow_ani2, _bombpow_ani3;
	/**
	 * True while a cannon's pow animation runs; the cannon ignores touches until its bombpowEnd
	 * callback clears the flag.
	 */
	private boolean _isBombpowing, _isBombpowing2, _isBombpowing3;
	
	private CCParticleSystem explosion;
	/**
	 * True for the 0.2 s after a hull touch; while set, tick keeps restarting the explosion and
	 * new hull touches are ignored.
	 */
	private boolean _isParticlePlay;
	private boolean _isSoundPlay;
	
//////////shipMove//////////////
	private CCNode _shipnode;
	/**
	 * Multiplies the per-event velocity change taken from the tilt.
	 */
	private final float kPlayerSpeed = 0.7f;
	/**
	 * Running total of negated accelX values, added to on every accelerometer event and not reset
	 * in this class.
	 */
	private float _direction_x = 0;
	/**
	 * Current ship node scale, starting at 0.5; tilt changes it in steps of 0.0035.
	 */
	private float _shipscale;
	private boolean _scalefirst;
	
	// x offset relative to the ship node origin
	private float ship_w(float xPos){
		// Converts a design x into an offset from the ship node at 520, so 478 gives -42.
		return xPos - 520;
	}
	
	// y offset relative to the ship node origin
	private float ship_h(float yPos){
		// Converts a design y into an offset from the ship node at 340, so 193 gives -147.
		return yPos - 340;
	}
	
	///// Box2d 적용 ////////
	private Body _shipbody;
	/**
	 * Picks which of three narration clips a hull touch plays.
	 */
	private Random _rand = new Random();
	//////////////////////
	
	public void MoveCloud6() {
		// Each lap snaps the cloud back to its left start and slides it 3091 units right in 3.5 s,
		// about 883 units a second.
		_cloud6.setPosition(unionPoint(-800, 71));	
		_cloud6.runAction(CCMoveTo.action(cloud_move_duraion3, unionPoint(2291, 71)));
	}

	public void createCloud6() {
		_cloud6 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_cloud6.png");
		_cloud6.setPosition(unionPoint(-800, 71));		
		_cloud6.setScale(unionScale());

		// The call starts the move; the delay equal to the move time keeps the next reset from
		// cutting the move short.
		CCSequence action = CCSequence.actions(
				CCCallFunc.action(this, "MoveCloud6"),
				CCDelayTime.action_2(cloud_move_duraion3));
		_cloud6.runAction(CCRepeatForever.action(action));

		// The z order and tag are both kTag_CloudFront, so this cloud draws above the ship node (z
		// 5).
		this.addChild(_cloud6, kTag_CloudFront, kTag_CloudFront);
	}
	
	/**
	 * Same lap as MoveCloud6 but from -1768 to 1323 in 2.5 s.
	 */
	public void MoveCloud5() {
		_cloud5.setPosition(unionPoint(-1768, 533));	
		_cloud5.runAction(CCMoveTo.action(cloud_move_duraion2, unionPoint(1323, 533)));
	}

	/**
	 * A front cloud that loops through MoveCloud5 every cloud_move_duraion2 seconds.
	 */
	public void createCloud5() {
		_cloud5 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_cloud5.png");
		_cloud5.setPosition(unionPoint(-1768, 533));		
		_cloud5.setScale(unionScale());

		CCSequence action = CCSequence.actions(
				CCCallFunc.action(this, "MoveCloud5"),
				CCDelayTime.action_2(cloud_move_duraion2));
		_cloud5.runAction(CCRepeatForever.action(action));

		this.addChild(_cloud5, kTag_CloudFront, kTag_CloudFront);
	}
	
	/**
	 * Slides from -361 to 2730 in 1.5 s, the fastest front lap.
	 */
	public void MoveCloud4() {
		_cloud4.setPosition(unionPoint(-361, 434));	
		_cloud4.runAction(CCMoveTo.action(cloud_move_duraion, unionPoint(2730, 434)));
	}

	/**
	 * A front cloud that loops through MoveCloud4 every cloud_move_duraion seconds.
	 */
	public void createCloud4() {
		_cloud4 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_cloud4.png");
		_cloud4.setPosition(unionPoint(-361, 434));		
		_cloud4.setScale(unionScale());

		CCSequence action = CCSequence.actions(
				CCCallFunc.action(this, "MoveCloud4"),
				CCDelayTime.action_2(cloud_move_duraion));
		_cloud4.runAction(CCRepeatForever.action(action));

		this.addChild(_cloud4, kTag_CloudFront, kTag_CloudFront);
	}
	
	/**
	 * A back cloud lap of 2315 units, from -138 to 2177 in 3.5 s.
	 */
	public void MoveCloud3() {
		_cloud3.setPosition(unionPoint(-138, 151));	
		_cloud3.runAction(CCMoveTo.action(cloud_move_duraion3, unionPoint(2177, 151)));
	}

	/**
	 * Added at kTag_CloudBack (3), so this cloud draws behind the ship node.
	 */
	public void createCloud3() {
		_cloud3 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_cloud3.png");
		_cloud3.setPosition(unionPoint(-138, 151));		
		_cloud3.setScale(unionScale());

		CCSequence action = CCSequence.actions(
				CCCallFunc.action(this, "MoveCloud3"),
				CCDelayTime.action_2(cloud_move_duraion3));
		_cloud3.runAction(CCRepeatForever.action(action));

		this.addChild(_cloud3, kTag_CloudBack, kTag_CloudBack);
	}
	
	/**
	 * A back cloud lap from -1100 to 1215 in 2.5 s.
	 */
	public void MoveCloud2() {
		_cloud2.setPosition(unionPoint(-1100, 230));	
		_cloud2.runAction(CCMoveTo.action(cloud_move_duraion2, unionPoint(1215, 230)));
	}
	
	/**
	 * A back cloud that loops through MoveCloud2.
	 */
	public void createCloud2() {
		_cloud2 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_cloud2.png");
		_cloud2.setPosition(unionPoint(-1100, 230));		
		_cloud2.setScale(unionScale());

		CCSequence action = CCSequence.actions(
				CCCallFunc.action(this, "MoveCloud2"),
				CCDelayTime.action_2(cloud_move_duraion2));
		_cloud2.runAction(CCRepeatForever.action(action));

		this.addChild(_cloud2, kTag_CloudBack, kTag_CloudBack);
	}
	
	/**
	 * A back cloud lap from -688 to 1627 in 1.5 s.
	 */
	public void MoveCloud1() {
		_cloud1.setPosition(unionPoint(-688, 463));	
		_cloud1.runAction(CCMoveTo.action(cloud_move_duraion, unionPoint(1627, 463)));
	}

	/**
	 * A back cloud that loops through MoveCloud1.
	 */
	public void createCloud1() {
		_cloud1 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_cloud1.png");
		_cloud1.setPosition(unionPoint(-688, 463));			
		_cloud1.setScale(unionScale());

		CCSequence action = CCSequence.actions(
				CCCallFunc.action(this, "MoveCloud1"),
				CCDelayTime.action_2(cloud_move_duraion));
		_cloud1.runAction(CCRepeatForever.action(action));

		this.addChild(_cloud1, kTag_CloudBack, kTag_CloudBack);
	}
	
	/**
	 * Builds the ship as a container node holding the hull and three cannons, and pairs it with a
	 * kinematic Box2D body that starts at the same design point.
	 */
	public void makeShip(){
		_scalefirst = true;
		_shipscale = 0.5f;
		
		// Children are placed relative to this node, so moving or scaling it moves and scales the
		// hull, cannons and pow sprites together.
		_shipnode = CCNode.node();
		_shipnode.setPosition(unionPoint(520,340));
		_shipnode.setScale(unionScale(_shipscale));
		this.addChild(_shipnode,kTag_Shipnode,kTag_Shipnode);
		
		// The hull goes at the node origin with z 6, and the cannons at z 7 draw on top of it.
		_ship = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_ship.png");
		_ship.setPosition(unionPoint(0, 0));
		_ship.setScale(unionScale());
		_shipnode.addChild(_ship, kTag_BigWave);
		
		// The cannons sit at design points 478,193, 561,187 and 644,193, converted to node offsets
		// by ship_w and ship_h.
		_cannon1 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_cannon.png");
		_cannon1.setPosition(unionPoint(ship_w(478), ship_h(193)));
		_cannon1.setScale(unionScale());
		_shipnode.addChild(_cannon1, 7);
		
		_cannon2 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_cannon.png");
		_cannon2.setPosition(unionPoint(ship_w(561), ship_h(187)));
		_cannon2.setScale(unionScale());
		_shipnode.addChild(_cannon2, 7);
		
		_cannon3 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_cannon.png");
		_cannon3.setPosition(unionPoint(ship_w(644), ship_h(193)));
		_cannon3.setScale(unionScale());
		_shipnode.addChild(_cannon3, 7);
		
		////// Box2d 적용 start /////////////////////////
		
		BodyDef bd = new BodyDef();
		// A kinematic body ignores forces and moves only by the velocity set on it, which is how
		// the accelerometer and tick steer it.
		bd.type = BodyDef.BodyType.KinematicBody;
		
		PolygonShape box = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();
		
		// The box takes half-extents of 50 by 25 design units, converted to meters by ptmX and
		// ptmY.
		box.setAsBox(	ptmX(50), ptmY(25));
		
		fixtureDef.shape = box;
		// Density, friction and restitution have no effect on how a kinematic body moves.
		fixtureDef.density = 1;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;
		
		// The body starts where makeShip put the node, so the first tick does not make the ship
		// jump.
		bd.position.set(	ptmX(520),	ptmY(340));
				_shipbody = world.createBody(bd);
				
		// The user data links the body to the node; tick and the accelerometer loop cast any body
		// with user data to CCNode.
		_shipbody.setUserData(_shipnode);
		_shipbody.createFixture(fixtureDef);
			
		/// end Box 2d//////
		
	}	
	
	
	/**
	 * Moves only the node, not the body, so the next tick puts the node back at the body position.
	 */
	public void panForTranslation(CGPoint translation, int type) {
		CGPoint newPos = CGPoint.ccpAdd(_shipnode.getPosition(), translation);
		_shipnode.setPosition(newPos);
		}
	
	/**
	 * Turns each accelerometer reading into a ship scale change and a new body velocity, pushing
	 * the ship back inward near the edges.
	 */
	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		
		// Starts at zero so only one of the two branches below fills it.
		CGPoint acceleValue = CGPoint.zero();
		
			CGPoint acceleration = CGPoint.ccp(accelX,accelY);
			// With accelX held at -0.5, the total after four events is 2.0; the first three events
			// take the negated branch and the fourth takes the raw one.
			_direction_x -= accelX;
			
			if(_direction_x < 2){
				acceleValue.x -= acceleration.x;
				acceleValue.y -= acceleration.y;
			}else {
				acceleValue.x = acceleration.x;
				acceleValue.y = acceleration.y;
			}

			if(_shipnode != null){
				
				// Only _shipbody receives user data in this class, so in practice this loop acts
				// on the ship alone.
				Iterator<Body> bodylist = world.getBodies();
				
				while(bodylist.hasNext()){
					Body b = bodylist.next();
					Object userData = b.getUserData();
					
					if(userData != null){
					
					Vector2 vel = new Vector2();
					vel.set(0, 0);
					
					// Tilt past 0.04 shrinks the ship and tilt below -0.04 enlarges it; the bound
					// is checked before each step, so 0.3 can become 0.2965.
					if( acceleValue.x >= 0.04){
						if( _shipscale >= 0.3 )_shipnode.setScale(_shipscale -= 0.0035f);
						
					}else if( acceleValue.x < -0.04){
						if(_shipscale <= 1.1 )_shipnode.setScale(_shipscale += 0.0035f);
					}
					
					CCNode myActor = (CCNode)userData;
					
					// Box2D meters become screen points at 32 points per meter; a body at x 16.25
					// puts the node at 520.
					myActor.setPosition(CGPoint.make(b.getPosition().x * 32.0f, b.getPosition().y * 32.0f));
			
					// With scale 0.5 and _rateX 1 the left margin is 100 points; left of it the
					// body gets a constant rightward velocity.
					if(myActor.getPosition().x < 200*_shipscale*AppDelegate._rateX){
						vel.y = 0;
						vel.x = 2.2866669f*AppDelegate._rateX;
						_shipbody.setLinearVelocity(vel);
					}
					
					// Each edge check overwrites the velocity set by the checks before it, so near
					// a corner the last matching check decides the push.
					if(myActor.getPosition().x > 1024*AppDelegate._rateX - 200*_shipscale*AppDelegate._rateX){
						vel.y = 0;
						vel.x = -2.2866669f*AppDelegate._rateX;
						_shipbody.setLinearVelocity(vel);
					}
					
					if(myActor.getPosition().y < 100*_shipscale*AppDelegate._rateY){
						vel.y = 2.2866669f*AppDelegate._rateY;
						vel.x = 0;
						_shipbody.setLinearVelocity(vel);
					}
					
					if(myActor.getPosition().y > 768*AppDelegate._rateY - 100*_shipscale*AppDelegate._rateY){
						vel.y = -2.2866669f*AppDelegate._rateY;
						vel.x = 0;
						_shipbody.setLinearVelocity(vel);
					}
					
					
					// Inside the margins the tilt is added to the current velocity rather than
					// replacing it, so the ship keeps speeding up while the tilt lasts.
					if(myActor.getPosition().x >= 200*_shipscale*AppDelegate._rateX &&
							myActor.getPosition().x <= 1024*AppDelegate._rateX - 200*_shipscale*AppDelegate._rateX &&
							myActor.getPosition().y >= 100*_shipscale*AppDelegate._rateY &&
							myActor.getPosition().y <= 768*AppDelegate._rateY - 100*_shipscale*AppDelegate._rateY
							){
				
						vel = _shipbody.getLinearVelocity();
						// The axes are crossed: device x tilt changes vertical speed and device y
						// tilt changes horizontal speed, for example 0.6 × 9.8 / 60 × 0.7 ≈ 0.069
						// m/s per event.
						vel.y += (acceleValue.x * 9.8f / 60) * kPlayerSpeed;
						vel.x -= (acceleValue.y * 9.8f / 60) * kPlayerSpeed;
						_shipbody.setLinearVelocity(vel);
					}
					}
				}
		}
	}
	
/**
 * Called at the end of cannon 1's pow sequence; hides the sprite and lets that cannon fire again.
 */
public void bombpowEnd(){
		_bombpow_ani.setVisible(false);
		_isBombpowing = false;
	}
	
	public void bombpowEnd2(){
		_bombpow_ani2.setVisible(false);
		_isBombpowing2 = false;
	}
	
	public void bombpowEnd3(){
		_bombpow_ani3.setVisible(false);
		_isBombpowing3 = false;
	}
	

	/**
	 * Called from tick on every step while _isParticlePlay is set; each call moves the emitter to
	 * the touch point, restarts it and queues its own stop one second later.
	 */
	public void ParticleAction(Object sender, CCNode sendData) {
		explosion.setPosition(_ParticlePoint);
		explosion.resetSystem();

		runAction(CCSequence.actions(CCDelayTime.action_2(1),
				CCCallFunc.action(this, "endParticle")));

	}

	/**
	 * Stops new emission; particles already alive keep fading out.
	 */
	public void endParticle() {
		explosion.stopSystem();
	}

	/**
	 * Builds one 150-particle star emitter used for every hull-touch burst.
	 */
	public void createParticleAction() {
		explosion = new CCQuadParticleSystem(150);
		explosion.setTexture(CCTextureCache.sharedTextureCache().addImage(
				"SCENE_COMMON/stars_grayscale.png"));
		// A duration of -1 keeps it emitting until stopSystem is called.
		explosion.setDuration(-1);
		explosion.setGravity(CGPoint.ccp(1000, 0));

		// Mode 0 is gravity mode, so the speed, gravity and radial and tangential acceleration
		// settings apply.
		explosion.setEmitterMode(0);

		explosion.setSpeed(100);
		explosion.setSpeedVar(10);

		explosion.setRadialAccel(-40);
		explosion.setRadialAccelVar(0);
		explosion.setTangentialAccel(0);
		explosion.setTangentialAccelVar(5);

		// An angle of 180 with a variance of 180 sends particles in every direction.
		explosion.setAngle(180);
		explosion.setAngleVar(180);

		explosion.setPosition(CGPoint.ccp(0, 0));
		explosion.setPosVar(CGPoint.zero());

		// Each particle lives 1 to 3 seconds.
		explosion.setLife(2);
		explosion.setLifeVar(1);

		explosion.setStartSpin(0);
		explosion.setStartSpinVar(0);
		explosion.setEndSpin(0);
		explosion.setEndSpinVar(0);

		// Particles start yellow and fade to black; with additive blending the black end adds
		// nothing to the scene.
		ccColor4F startColor = new ccColor4F(1.0f, 1.0f, 0.0f, 1.0f);
		explosion.setStartColor(startColor);

		ccColor4F startColorVar = new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f);
		explosion.setStartColorVar(startColorVar);

		ccColor4F endColor = new ccColor4F(0.0f, 0.0f, 0.0f, 1.0f);
		explosion.setEndColor(endColor);

		ccColor4F endColorVar = new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f);
		explosion.setEndColorVar(endColorVar);

		explosion.setStartSize(20.0f);

		explosion.setStartSizeVar(5.0f);
		// An end size of -1 keeps each particle at its start size.
		explosion.setEndSize(-1.0f);

		// 150 particles over a 2 s life gives 75 particles per second.
		explosion.setEmissionRate(explosion.getTotalParticles()
				/ explosion.getLife());

		explosion.setBlendAdditive(true);
		explosion.setAutoRemoveOnFinish(true);

		this.addChild(explosion, kTag_Particle);
		// Stops emission at once so nothing shows until a hull touch restarts it.
		explosion.stopSystem();
	}
	
	/**
	 * Each starInitPoint method puts its star back at -512,384 when a lap of the loop built in its
	 * starSecondPoint method ends.
	 */
	public void starInitPoint6_1() {
		_star6.setPosition(unionPoint(-512, 384));
	}
	public void starInitPoint5_1() {
		_star5.setPosition(unionPoint(-512, 384));
	}
	public void starInitPoint4_1() {
		_star4.setPosition(unionPoint(-512, 384));
	}


	/**
	 * Repeats forever: move from -512 to 512 over star_move_duraion3, then reset to -512 for the
	 * next lap.
	 */
	public void starSecondPoint6_1() {
		_star6.setPosition(unionPoint(-512, 384));

		CCSequence action = CCSequence.actions(
				CCMoveTo.action(star_move_duraion3, unionPoint(512, 384)),
				CCCallFunc.action(this, "starInitPoint6_1"));
		_star6.runAction(CCRepeatForever.action(action));

	}

	public void starSecondPoint5_1() {
		_star5.setPosition(unionPoint(-512, 384));

		CCSequence action = CCSequence.actions(
				CCMoveTo.action(star_move_duraion2, unionPoint(512, 384)),
				CCCallFunc.action(this, "starInitPoint5_1"));
		_star5.runAction(CCRepeatForever.action(action));

	}

	public void starSecondPoint4_1() {
		_star4.setPosition(unionPoint(-512, 384));

		CCSequence action = CCSequence.actions(
				CCMoveTo.action(star_move_duraion, unionPoint(512, 384)),
				CCCallFunc.action(this, "starInitPoint4_1"));
		_star4.runAction(CCRepeatForever.action(action));

	}

	/**
	 * A first move from -512 to 512, which then hands over to starSecondPoint4_1 for the endless
	 * loop.
	 */
	public void createStar2() {
		_star4 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star1.png");
		this.addChild(unionSprite(_star4, -512, 384), kTag_Star, kTag_Star);
		CCSequence action = CCSequence.actions(
				CCMoveTo.action(star_move_duraion, unionPoint(512, 384)),
				CCCallFunc.action(this, "starSecondPoint4_1"));
		_star4.runAction(action);
	}

	/**
	 * Reset points for the loops that run from the centre 512 to 1536.
	 */
	public void starInitPoint1_3() {
		 _star3.setPosition(unionPoint(512, 384));

	}
	
	public void starInitPoint1_2() {
		 _star2.setPosition(unionPoint(512, 384));

	}

	public void starInitPoint1_1() {
		 _star1.setPosition(unionPoint(512, 384));

	}

	/**
	 * Repeats forever: move from 512 to 1536 over star_move_duraion3, then snap back to 512.
	 */
	public void starSecondPoint1_3() {
		_star3.setPosition(unionPoint(512, 384));

		CCSequence action = CCSequence.actions(
				CCMoveTo.action(star_move_duraion3, unionPoint(1536, 384)),
				CCCallFunc.action(this, "starInitPoint1_3"));
		_star3.runAction(CCRepeatForever.action(action));

	}
	
	public void starSecondPoint1_2() {
		_star2.setPosition(unionPoint(512, 384));

		CCSequence action = CCSequence.actions(
				CCMoveTo.action(star_move_duraion2, unionPoint(1536, 384)),
				CCCallFunc.action(this, "starInitPoint1_2"));
		_star2.runAction(CCRepeatForever.action(action));

	}

	/**
	 * Same loop as starSecondPoint1_3 but over star_move_duraion.
	 */
	public void starSecondPoint1_1() {
		 _star1.setPosition(unionPoint(512, 384));

		CCSequence action = CCSequence.actions(
				CCMoveTo.action(star_move_duraion, unionPoint(1536, 384)),
				CCCallFunc.action(this, "starInitPoint1_1"));
		_star1.runAction(CCRepeatForever.action(action));

	}

	/**
	 * Runs one lap from the centre to 1536, then starSecondPoint1_1 takes over the endless loop.
	 */
	public void createStar() {
		_star1 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star1.png");
		this.addChild(unionSprite(_star1, 512, 384), kTag_Star, kTag_Star);
		CCSequence action = CCSequence.actions(
				CCMoveTo.action(star_move_duraion, unionPoint(1536, 384)),
				CCCallFunc.action(this, "starSecondPoint1_1"));
		_star1.runAction(action);
	}

	/**
	 * The moon drifts once from 614 to 1150 over 120 s and then stays there, since the move is not
	 * repeated.
	 */
	public void createMoon() {
		_moon = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_moon.png");
		this.addChild(unionSprite(_moon, 614, 605), kTag_Moon, kTag_Moon);

		CCSequence action = CCSequence.actions(
				CCMoveTo.action(moon_move_duraion, unionPoint(1150, 605)));
		_moon.runAction(action);
	}
	
	/**
	 * Runs 0.2 s after a hull touch; clearing the flag stops tick from restarting the emitter and
	 * allows the next hull touch.
	 */
	public void ParticleEnd(){
		_isParticlePlay = false;
		explosion.stopSystem();
	}

	/**
	 * Returns true in every case, ignored touches included, so the layer always claims the touch.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// While the menu is open or recording is on, touches do nothing here.
		if (AppDelegate._bMenuSelected || AppDelegate._isRecording)
			return true;

		// Converts from view coordinates, with y downward, to GL coordinates, with y upward, which
		// is what node positions use.
		CGPoint touch = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		guideCancel();
		// The hit test uses the node's position and scale because the hull's own position is
		// relative to the node.
		CGPoint point = _shipnode.getPosition();
		if(UtillCocos.isTouchInside_Innode_(_ship, touch, point, _shipnode.getScale())&&!_isParticlePlay){
			_isParticlePlay = true;
			_BeginTouchPt = touch;
			_ParticlePoint = _BeginTouchPt;
			
			// The burst needs both a hull hit and no burst already running.
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_07.mp3");
			
			explosion.setPosition(_BeginTouchPt);
			explosion.resetSystem();
			
			// 0.2 s later ParticleEnd clears the flag; in the meantime tick keeps calling
			// ParticleAction.
			CCSequence seq = CCSequence.actions(CCDelayTime.action_2(0.2f),
					CCCallFunc.action(this, "ParticleEnd"));
			runAction(seq);
		}
		return true;
	}

	/**
	 * Handles cannon fire and hull narration when a touch lifts; like touch-began, it always
	 * returns true.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (AppDelegate._bMenuSelected || AppDelegate._isRecording)
			return true;

		CGPoint touch = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		AppDelegate.hideTabBar();
		// Cannon and hull hit tests all use the ship node's current position and scale.
		CGPoint point = _shipnode.getPosition();
		//////////대포 셋팅///////////////
		if(UtillCocos.isTouchInside_Innode_(_cannon1, touch, point, _shipnode.getScale())&&!_isBombpowing){
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s25_e_06.mp3");
			// The pow sprite copies the cannon's position, both being children of the ship node,
			// so the starting position from addBoompowAni is replaced on the first shot.
			_bombpow_ani.setScale(_shipnode.getScale());
			_bombpow_ani.setPosition(_cannon1.getPosition());
			_bombpow_ani.setVisible(true);
			_isBombpowing = true;
			
			// A 0.35 s animation plus a 0.35 s delay keeps this cannon busy for 0.7 s before
			// bombpowEnd frees it.
			CCSequence seq = CCSequence.actions(_boompowAnimate, CCDelayTime.action_2(0.35f),
					CCCallFunc.action(this, "bombpowEnd"));
			_bombpow_ani.runAction(seq);
				
		}
		// Cannon 2 follows the same rules as cannon 1, with its own flag, sprite and animation.
		if(UtillCocos.isTouchInside_Innode_(_cannon2, touch, point, _shipnode.getScale())&&!_isBombpowing2){
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s25_e_06.mp3");
			_bombpow_ani2.setScale(_shipnode.getScale());
			_bombpow_ani2.setPosition(_cannon2.getPosition());
			_bombpow_ani2.setVisible(true);
			_isBombpowing2 = true;
			
			CCSequence seq = CCSequence.actions(_boompowAnimate2, CCDelayTime.action_2(0.35f),
					CCCallFunc.action(this, "bombpowEnd2"));
			_bombpow_ani2.runAction(seq);
		}
		// Cannon 3 follows the same rules as cannon 1.
		if(UtillCocos.isTouchInside_Innode_(_cannon3, touch, point, _shipnode.getScale())&&!_isBombpowing3){
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s25_e_06.mp3");
			_bombpow_ani3.setScale(_shipnode.getScale());
			_bombpow_ani3.setPosition(_cannon3.getPosition());
			_bombpow_ani3.setVisible(true);
			_isBombpowing3 = true;
			
			CCSequence seq = CCSequence.actions(_boompowAnimate3, CCDelayTime.action_2(0.35f),
					CCCallFunc.action(this, "bombpowEnd3"));
			_bombpow_ani3.runAction(seq);
		}
		
		//////body 나레이션////////////////
				if (UtillCocos.isTouchInside_Innode_(_ship, touch, point, _shipnode.getScale()) && !_isSoundPlay) {

					// Blocks further narration until isSoundPause runs 0.5 s later.
					_isSoundPlay = true;

					// Of the 100 values from nextInt, 34 leave remainder 0 and 33 each leave 1 or
					// 2, so case 1 is picked slightly more often.
					int randfalse = _rand.nextInt(100) % 3 + 1;

					switch (randfalse) {
					case 1: {
						playSpeaking("s26_d_01");
						CCSequence seq = CCSequence.actions(CCDelayTime.action_2(0.5f),
								CCCallFunc.action(this, "isSoundPause"));
						runAction(seq);

					}

						break;

					case 2: {
						playSpeaking("s26_d_02");
						CCSequence seq = CCSequence.actions(CCDelayTime.action_2(0.5f),
								CCCallFunc.action(this, "isSoundPause"));
						runAction(seq);

					}

						break;

					case 3: {
						playSpeaking("s26_d_03");
						CCSequence seq = CCSequence.actions(CCDelayTime.action_2(0.5f),
								CCCallFunc.action(this, "isSoundPause"));
						runAction(seq);

					}

						break;

					}
				}
				////////////////////////////////
		
		return true;
	}
	/**
	 * Runs 0.5 s after a narration starts and allows the next hull touch to pick a new clip.
	 */
	public void isSoundPause(){
		_isSoundPlay = false;
	}

	/**
	 * Each frame steps the physics world and then copies every linked body's position and angle
	 * onto its node.
	 */
	@Override
	public void tick(float dt) {
		// Eight velocity iterations and one position iteration per step.
		int velocityIterations = 8;
		int positionIterations = 1;
		
		world.step(dt, velocityIterations, positionIterations);
		
		/// sync box2d bodies with their nodes ////

		Iterator<Body> bodylist = world.getBodies();
		
		while(bodylist.hasNext()){
			Body b = bodylist.next();
			Object userData = b.getUserData();
			
			if ( userData != null ) {
				CCNode myActor = (CCNode)userData;
				// Uses the same 32 points per meter as the accelerometer handler.
				myActor.setPosition(b.getPosition().x*32.0f , b.getPosition().y*32.0f);
				// Box2D angles are counter-clockwise radians and cocos2d rotation is clockwise
				// degrees, hence the conversion and the negation.
				myActor.setRotation(-1*ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle()));

				// Queues a ParticleAction for every step while the flag is set, so the emitter
				// keeps restarting at the touch point for about 0.2 s.
				if(_isParticlePlay){
					runAction(CCCallFuncND.action(this, "ParticleAction",myActor));
				}
				
				if(b == _shipbody){
					
					// Outside the same margins the accelerometer handler uses, scaled by the screen
					// ratios, the ship is stopped; at scale 0.5 and ratio 1 the band runs from x 100
					// to 924.
					if(myActor.getPosition().x < 200*_shipscale*AppDelegate._rateX ||
							myActor.getPosition().x > 1024*AppDelegate._rateX - 200*_shipscale*AppDelegate._rateX ||
							myActor.getPosition().y < 100*_shipscale*AppDelegate._rateY ||
							myActor.getPosition().y > 768*AppDelegate._rateY - 100*_shipscale*AppDelegate._rateY){
					// The velocity is zeroed and set back on the body so the ship stops at once;
					// the next accelerometer event can then push it inward.
					Vector2 vel = b.getLinearVelocity();
					vel.set(0, 0);
					_shipbody.setLinearVelocity(vel);
					}
				}
			}
		}
	}
	
	/**
	 * Loads the pow frames and makes three hidden pow sprites on the ship node, one per cannon,
	 * each with its own animation action.
	 */
	public void addBoompowAni(){
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"SCENE_25/SCENE_25_POW_ANI.plist");
		
	ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
	
	// Looks up frames 1 to 7 by name, with the number zero-padded to four digits.
	for (int idx = 1; idx <= 7; idx++) {
		CCSpriteFrame frames = CCSpriteFrameCache
				.sharedSpriteFrameCache().spriteFrameByName(
						String.format("SCENE_25_pow%04d.png", idx));
		aniFrames.add(frames);
	}
	
	// Seven frames at 0.05 s each take 0.35 s, the same length given to CCAnimate.
	CCAnimation animation = CCAnimation.animation("",0.05f, aniFrames);
	CCAnimate animate = CCAnimate.action(0.35f, animation, false);
	_boompowAnimate = animate;
	
	// Hidden until its cannon is touched; its starting position is replaced when it fires.
	_bombpow_ani = UtillCocos.getSpriteFromFile("SCENE_25_pow0001.png",true);
	// The start offset is ship_w(472) = -48 and ship_h(39) = -301.
	_bombpow_ani.setPosition(unionPoint(ship_w(472),ship_h(39)));
	_bombpow_ani.setScale(unionScale());
	_bombpow_ani.setVisible(false);
	_shipnode.addChild(_bombpow_ani,KTag_BombPow,KTag_BombPow);
	
	////////////////////////////////////////////////////////////
	
	CCAnimation animation2 = CCAnimation.animation("",0.05f, aniFrames);
	CCAnimate animate2 = CCAnimate.action(0.35f, animation2, false);
	_boompowAnimate2 = animate2;
	
	_bombpow_ani2 = UtillCocos.getSpriteFromFile("SCENE_25_pow0001.png",true);
	_bombpow_ani2.setPosition(unionPoint(ship_w(637),ship_h(29)));
	_bombpow_ani2.setScale(unionScale());
	_bombpow_ani2.setVisible(false);
	_shipnode.addChild(_bombpow_ani2,KTag_BombPow,KTag_BombPow);
	
	////////////////////////////////////////////////////////////
	
	CCAnimation animation3 = CCAnimation.animation("",0.05f, aniFrames);
	CCAnimate animate3 = CCAnimate.action(0.35f, animation3, false);
	_boompowAnimate3 = animate3;
	
	_bombpow_ani3 = UtillCocos.getSpriteFromFile("SCENE_25_pow0001.png",true);
	_bombpow_ani3.setPosition(unionPoint(ship_w(804),ship_h(39)));
	_bombpow_ani3.setScale(unionScale());
	_bombpow_ani3.setVisible(false);
	_shipnode.addChild(_bombpow_ani3,KTag_BombPow,KTag_BombPow);
}
	
	/**
	 * Runs once, four seconds after construction; it plays the sentence and then calls
	 * playNaration_1 every second.
	 */
	public void SoundPlay(){
		playSentence();
		
		this.schedule("playNaration_1", 1.0f);
	}
	
	/**
	 * Each small star first runs from its own scattered start to x 1071 in a set time, then
	 * MoveStarSmall01 starts its endless lap.
	 */
	public void createStarSmall1() {
		_starSmall01 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_small01.png");
		_starSmall01.setPosition(unionPoint(53, 519));		
		_starSmall01.setScale(unionScale());

		CCSequence action1 = CCSequence.actions(
				CCMoveTo.action(62, unionPoint(1071, 519)),
				CCCallFunc.action(this, "MoveStarSmall01"));
		_starSmall01.runAction(action1);

		this.addChild(_starSmall01, kTag_Star, kTag_Star);
	}
	
	public void createStarSmall2() {
		_starSmall02 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_small02.png");
		_starSmall02.setPosition(unionPoint(676, 460));		
		_starSmall02.setScale(unionScale());

		CCSequence action2 = CCSequence.actions(
				CCMoveTo.action(44, unionPoint(1071, 460)),
				CCCallFunc.action(this, "MoveStarSmall02"));
		_starSmall02.runAction(action2);

		this.addChild(_starSmall02, kTag_Star, kTag_Star);
	}
	
	public void createStarSmall3() {
		_starSmall03 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_small03.png");
		_starSmall03.setPosition(unionPoint(813, 319));		
		_starSmall03.setScale(unionScale());

		CCSequence action3 = CCSequence.actions(
				CCMoveTo.action(30, unionPoint(1071, 319)),
				CCCallFunc.action(this, "MoveStarSmall03"));
		_starSmall03.runAction(action3);

		this.addChild(_starSmall03, kTag_Star, kTag_Star);
	}
	
	public void createStarSmall4() {
		_starSmall04 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_small04.png");
		_starSmall04.setPosition(unionPoint(375, 258));		
		_starSmall04.setScale(unionScale());

		CCSequence action4 = CCSequence.actions(
				CCMoveTo.action(51, unionPoint(1071, 258)),
				CCCallFunc.action(this, "MoveStarSmall04"));
		_starSmall04.runAction(action4);

		this.addChild(_starSmall04, kTag_Star, kTag_Star);
	}
	
	public void createStarSmall5() {
		_starSmall05 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_small05.png");
		_starSmall05.setPosition(unionPoint(881, 33));		
		_starSmall05.setScale(unionScale());

		CCSequence action5 = CCSequence.actions(
				CCMoveTo.action(22, unionPoint(1071, 33)),
				CCCallFunc.action(this, "MoveStarSmall05"));
		_starSmall05.runAction(action5);

		this.addChild(_starSmall05, kTag_Star, kTag_Star);
	}	
	
	/**
	 * Each lap moves from -43 to 1071, 1114 units in 45 s, and MoveStarSmallStart01 resets the
	 * star to -43 for the next one.
	 */
	public void MoveStarSmall01() {
		_starSmall01.setPosition(unionPoint(-43, 519));	
		CCSequence action1 = CCSequence.actions(
				CCMoveTo.action(45, unionPoint(1071, 519)),
				CCCallFunc.action(this, "MoveStarSmallStart01"));

		_starSmall01.runAction(CCRepeatForever.action(action1));

	}
	
	public void MoveStarSmall02() {
		_starSmall02.setPosition(unionPoint(-43, 460));	
		CCSequence action1 = CCSequence.actions(
				CCMoveTo.action(45, unionPoint(1071, 460)),
				CCCallFunc.action(this, "MoveStarSmallStart02"));

		_starSmall02.runAction(CCRepeatForever.action(action1));

	}
	
	public void MoveStarSmall03() {
		_starSmall03.setPosition(unionPoint(-43, 319));	
		CCSequence action1 = CCSequence.actions(
				CCMoveTo.action(45, unionPoint(1071, 319)),
				CCCallFunc.action(this, "MoveStarSmallStart03"));

		_starSmall03.runAction(CCRepeatForever.action(action1));

	}
	
	public void MoveStarSmall04() {
		_starSmall04.setPosition(unionPoint(-43, 258));	
		CCSequence action1 = CCSequence.actions(
				CCMoveTo.action(45, unionPoint(1071, 258)),
				CCCallFunc.action(this, "MoveStarSmallStart04"));

		_starSmall04.runAction(CCRepeatForever.action(action1));

	}
	public void MoveStarSmall05() {
		_starSmall05.setPosition(unionPoint(-43, 33));	
		CCSequence action1 = CCSequence.actions(
				CCMoveTo.action(45, unionPoint(1071, 33)),
				CCCallFunc.action(this, "MoveStarSmallStart05"));

		_starSmall05.runAction(CCRepeatForever.action(action1));

	}
	
	
	/**
	 * Reset points for the small-star laps, using the same row heights as the create methods.
	 */
	public void MoveStarSmallStart01() {
		_starSmall01.setPosition(unionPoint(-43, 519));	
	}
	public void MoveStarSmallStart02() {
		_starSmall02.setPosition(unionPoint(-43, 460));	
	}
	public void MoveStarSmallStart03() {
		_starSmall03.setPosition(unionPoint(-43, 319));	
	}
	public void MoveStarSmallStart04() {
		_starSmall04.setPosition(unionPoint(-43, 258));	
	}
	public void MoveStarSmallStart05() {
		_starSmall05.setPosition(unionPoint(-43, 33));	
	}
	
/**
 * Medium stars follow the same two stages as the small ones: a first partial pass, then endless 35
 * s laps.
 */
public void createStarMedium1() {
	_starMedium01 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_medium01.png");
	_starMedium01.setPosition(unionPoint(826, 743));	
	_starMedium01.setScale(unionScale());
	
	CCSequence action1 = CCSequence.actions(
			CCMoveTo.action(16, unionPoint(1071, 743)),
			CCCallFunc.action(this, "MoveStarMedium01"));
	_starMedium01.runAction(action1);
	this.addChild(_starMedium01, kTag_Star, kTag_Star);
}

public void createStarMedium2() {
	_starMedium02 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_medium02.png");
	_starMedium02.setPosition(unionPoint(166, 689));	
	_starMedium02.setScale(unionScale());
	
	CCSequence action2 = CCSequence.actions(
			CCMoveTo.action(41, unionPoint(1071, 689)),
			CCCallFunc.action(this, "MoveStarMedium02"));
	_starMedium02.runAction(action2);
	this.addChild(_starMedium02, kTag_Star, kTag_Star);
}
public void createStarMedium3() {
	_starMedium03 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_medium03.png");
	_starMedium03.setPosition(unionPoint(543, 404));	
	_starMedium03.setScale(unionScale());
	
	CCSequence action3 = CCSequence.actions(
			CCMoveTo.action(34, unionPoint(1071, 404)),
			CCCallFunc.action(this, "MoveStarMedium03"));
	_starMedium03.runAction(action3);
	this.addChild(_starMedium03, kTag_Star, kTag_Star);
}
public void createStarMedium4() {
	_starMedium04 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_medium04.png");
	_starMedium04.setPosition(unionPoint(103, 159));	
	_starMedium04.setScale(unionScale());
	
	CCSequence action4 = CCSequence.actions(
			CCMoveTo.action(48, unionPoint(1071, 159)),
			CCCallFunc.action(this, "MoveStarMedium04"));
	_starMedium04.runAction(action4);
	this.addChild(_starMedium04, kTag_Star, kTag_Star);
}
public void createStarMedium5() {
	_starMedium05 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_medium05.png");
	_starMedium05.setPosition(unionPoint(637, 113));	
	_starMedium05.setScale(unionScale());
	
	CCSequence action5 = CCSequence.actions(
			CCMoveTo.action(20, unionPoint(1071, 113)),
			CCCallFunc.action(this, "MoveStarMedium05"));
	_starMedium05.runAction(action5);
	this.addChild(_starMedium05, kTag_Star, kTag_Star);
}

/**
 * Each lap moves the star to 1071 over 35 s; MoveStarMediumStart resets every later lap to x -46.
 */
public void MoveStarMedium01() {
	_starMedium01.setPosition(unionPoint(-46, 743));	
	CCSequence action1 = CCSequence.actions(
			CCMoveTo.action(35, unionPoint(1071, 743)),
			CCCallFunc.action(this, "MoveStarMediumStart01"));

	_starMedium01.runAction(CCRepeatForever.action(action1));
}
public void MoveStarMedium02() {
	_starMedium02.setPosition(unionPoint(-43, 689));	
	CCSequence action1 = CCSequence.actions(
			CCMoveTo.action(35, unionPoint(1071, 689)),
			CCCallFunc.action(this, "MoveStarMediumStart02"));

	_starMedium02.runAction(CCRepeatForever.action(action1));
}
public void MoveStarMedium03() {
	_starMedium03.setPosition(unionPoint(-43, 404));	
	CCSequence action1 = CCSequence.actions(
			CCMoveTo.action(35, unionPoint(1071, 404)),
			CCCallFunc.action(this, "MoveStarMediumStart03"));

	_starMedium03.runAction(CCRepeatForever.action(action1));
}
public void MoveStarMedium04() {
	_starMedium04.setPosition(unionPoint(-43, 159));	
	CCSequence action1 = CCSequence.actions(
			CCMoveTo.action(35, unionPoint(1071, 159)),
			CCCallFunc.action(this, "MoveStarMediumStart04"));

	_starMedium04.runAction(CCRepeatForever.action(action1));
}
public void MoveStarMedium05() {
	_starMedium05.setPosition(unionPoint(-43, 113));	
	CCSequence action1 = CCSequence.actions(
			CCMoveTo.action(35, unionPoint(1071, 113)),
			CCCallFunc.action(this, "MoveStarMediumStart05"));

	_starMedium05.runAction(CCRepeatForever.action(action1));
}


/**
 * Reset points used at the end of each medium-star lap.
 */
public void MoveStarMediumStart01() {
	_starMedium01.setPosition(unionPoint(-46, 743));	
}
public void MoveStarMediumStart02() {
	_starMedium02.setPosition(unionPoint(-46, 689));	
}
public void MoveStarMediumStart03() {
	_starMedium03.setPosition(unionPoint(-46, 404));	
}
public void MoveStarMediumStart04() {
	_starMedium04.setPosition(unionPoint(-46, 159));	
}
public void MoveStarMediumStart05() {
	_starMedium05.setPosition(unionPoint(-46, 113));	
}

/**
 * Big stars use the same two stages; their first passes take 5 to 21 s depending on how far each
 * star starts from 1071.
 */
public void createStarBig1(){
	_starBig1 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_big01.png");
	_starBig1.setPosition(unionPoint(399, 726));
	_starBig1.setScale(unionScale());
	
	CCSequence action1 = CCSequence.actions(
			CCMoveTo.action(17, unionPoint(1071, 726)),
			CCCallFunc.action(this, "MoveStarBig01"));
	_starBig1.runAction(action1);
	this.addChild(_starBig1, kTag_Star, kTag_Star);
}

public void createStarBig2() {
	_starBig2 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_big02.png");
	_starBig2.setPosition(unionPoint(952, 496));
	_starBig2.setScale(unionScale());

	CCSequence action2 = CCSequence.actions(
			CCMoveTo.action(5, unionPoint(1071, 496)),
			CCCallFunc.action(this, "MoveStarBig02"));
	_starBig2.runAction(action2);
	
	this.addChild(_starBig2, kTag_Star, kTag_Star);
}
public void createStarBig3() {
	_starBig3 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_big03.png");
	_starBig3.setPosition(unionPoint(240, 355));
	_starBig3.setScale(unionScale());

	CCSequence action3 = CCSequence.actions(
			CCMoveTo.action(21, unionPoint(1071, 355)),
			CCCallFunc.action(this, "MoveStarBig03"));
	_starBig3.runAction(action3);
	
	this.addChild(_starBig3, kTag_Star, kTag_Star);
}
public void createStarBig4() {
	_starBig4 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_big04.png");
	_starBig4.setPosition(unionPoint(771, 221));
	_starBig4.setScale(unionScale());

	CCSequence action4 = CCSequence.actions(
			CCMoveTo.action(9, unionPoint(1071, 221)),
			CCCallFunc.action(this, "MoveStarBig04"));
	_starBig4.runAction(action4);
	
	this.addChild(_starBig4, kTag_Star, kTag_Star);
}
public void createStarBig5() {
	_starBig5 = UtillCocos.getSpriteFromFile("SCENE_26/SCENE_26_star_big05.png");
	_starBig5.setPosition(unionPoint(314, 63));
	_starBig5.setScale(unionScale());

	CCSequence action5 = CCSequence.actions(
			CCMoveTo.action(13, unionPoint(1071, 63)),
			CCCallFunc.action(this, "MoveStarBig05"));
	_starBig5.runAction(action5);
	
	this.addChild(_starBig5, kTag_Star, kTag_Star);
}

/**
 * Big-star laps run from -43 to 1071 in 25 s, the fastest of the three star sizes.
 */
public void MoveStarBig01() {
	_starBig1.setPosition(unionPoint(-43, 726));	
	CCSequence action1 = CCSequence.actions(
			CCMoveTo.action(25, unionPoint(1071, 726)),
			CCCallFunc.action(this, "MoveStarBigStart01"));

	_starBig1.runAction(CCRepeatForever.action(action1));
}
public void MoveStarBig02() {
	_starBig2.setPosition(unionPoint(-43, 496));	
	CCSequence action1 = CCSequence.actions(
			CCMoveTo.action(25, unionPoint(1071, 496)),
			CCCallFunc.action(this, "MoveStarBigStart02"));

	_starBig2.runAction(CCRepeatForever.action(action1));
}
public void MoveStarBig03() {
	_starBig3.setPosition(unionPoint(-43, 355));	
	CCSequence action1 = CCSequence.actions(
			CCMoveTo.action(25, unionPoint(1071, 355)),
			CCCallFunc.action(this, "MoveStarBigStart03"));

	_starBig3.runAction(CCRepeatForever.action(action1));
}
public void MoveStarBig04() {
	_starBig4.setPosition(unionPoint(-43, 221));	
	CCSequence action1 = CCSequence.actions(
			CCMoveTo.action(25, unionPoint(1071, 221)),
			CCCallFunc.action(this, "MoveStarBigStart04"));

	_starBig4.runAction(CCRepeatForever.action(action1));
}
public void MoveStarBig05() {
	_starBig5.setPosition(unionPoint(-43, 63));	
	CCSequence action1 = CCSequence.actions(
			CCMoveTo.action(25, unionPoint(1071, 63)),
			CCCallFunc.action(this, "MoveStarBigStart05"));

	_starBig5.runAction(CCRepeatForever.action(action1));
}


/**
 * Reset points used at the end of each big-star lap.
 */
public void MoveStarBigStart01() {
	_starBig1.setPosition(unionPoint(-43, 726));	
}
public void MoveStarBigStart02() {
	_starBig2.setPosition(unionPoint(-43, 496));	
}
public void MoveStarBigStart03() {
	_starBig3.setPosition(unionPoint(-43, 355));	
}
public void MoveStarBigStart04() {
	_starBig4.setPosition(unionPoint(-43, 221));	
}
public void MoveStarBigStart05() {
	_starBig5.setPosition(unionPoint(-43, 63));	
}




}
