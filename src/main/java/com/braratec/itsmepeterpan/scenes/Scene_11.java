/*
 * Runs one story page as a Box2D-backed cocos2d layer: a background, a Wendy sprite, three boy
 * sprites, four swaying glass pieces, and a Tinker Bell sprite with a pulsing light, both tied to
 * dynamic physics bodies. tick steps the world and copies each body's position and angle onto the
 * sprite stored as its user data, so dragging a body moves its sprite. Touches follow a fixed
 * order: ccTouchesBegan attaches mouse joints, ccTouchesMoved retargets them, and ccTouchesEnded
 * plays a character's voice clip, swaps in a speaking image and destroys every joint. Methods
 * named as strings in CCCallFunc and schedule must keep those exact public names.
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

public class Scene_11 extends Box2dScene {
	/**
	 * These values are passed as the z order to addChild, so a higher number draws on top: the
	 * background at 0 is lowest, the glass at 9 and 10 sits above the characters, and the menu
	 * layer at 400 covers everything.
	 */
	private final int kTag_Background 		= 0;
	private final int kTag_PeterPanBody		= 1;
	private final int kTag_Boy1				= 2;
	private final int kTag_Boy2				= 3;
	private final int kTag_Boy3				= 4;
	private final int kTag_WendyBody		= 5;
	private final int kTag_tinkerbellLight	= 6;
	private final int kTag_tinkerbellBody	= 7;
	private final int kTag_Tinkernode		= 8;
	private final int kTag_Glass			= 9;
	private final int TOUCH_SPEED_ACCEL		= 2;
	
	/**
	 * Physics bodies for the Tinker Bell sprite and for its light; tick and ccTouchesBegan compare
	 * bodies against _b2lightbody by reference to drive the particle effect.
	 */
	private Body _b2tinkerbody;
	private Body _b2lightbody;
	
	private Random _rand= new Random();
	private CGPoint _BeginTouchPt;
	private CCSprite 	_background;
	private boolean  	_isTinkerbelTouch;
	/**
	 * Destination chosen by the latest tinkerbelMove call.
	 */
	private CGPoint 	_t_particle_point;
	private CCSprite 	_tinkerlight;
	private CCSprite 	_wendy;
	
	private CCSprite 	_tinkerbellBodySprite;
	
	private CCSprite 	_boy1;
	private CCSprite 	_boy2;
	private CCSprite 	_boy3;
	
	private CCSprite 	glass_left1;
	private CCSprite 	glass_left2;
	private CCSprite 	glass_right1;
	private CCSprite 	glass_right2;
	
	
	public Scene_11(){
		setIsTouchEnabled(true);

		setIsAccelerometerEnabled(false);	

		// Starting far above 50 keeps tick from firing the light particle action until a touch on
		// the light body resets this counter to 0.
		_TinkerBelParticleTimeCnt = 99999;
		
		// After 4 seconds SoundPlay runs once and starts the page narration.
		CCSequence soundplayAction = CCSequence.actions(CCDelayTime.action_2(4.0f),CCCallFunc.action(this, "SoundPlay"));
		runAction (soundplayAction);
		

		 schedule ("checkConfig",1);
		
		_background = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_bg.png");
		addChild(unionSprite(_background, 512f, 384f), kTag_Background); 

		addTinkerBell();
		
		_wendy = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_W.png");
		
		_wendy.setPosition(unionPoint(459,165));
		_wendy.setScale(unionScale());	
		addChild(_wendy, kTag_WendyBody);
		
		
		
		_boy1 = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_boy1.png");
		addChild(unionSprite(_boy1, 285f, 296f), kTag_Boy1); 
		
		_boy2 = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_boy2.png");
		addChild(unionSprite(_boy2, 470f, 334f), kTag_Boy2); 
		
		_boy3 = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_boy3.png");
		addChild(unionSprite(_boy3, 672f, 333f), kTag_Boy3); 

		makeglass();
		glassAction();
		
		addChild (MenuLayer.getManuLayer(),400);	
		
	}
	
	
	public static CCScene getScene() {
		CCScene scene = CCScene.node_2();
		CCLayer layer = new Scene_11();
		scene.addChild(layer);

		return scene;
	}
	
	@Override 
	public void onEnterTransitionDidFinish(){
		super.onEnterTransitionDidFinish();
		AppDelegate._bReadyState = true;
	}
	
	/**
	 * Restores the idle Wendy image; it is invoked by name from the delayed sequence in
	 * wendyPressed.
	 */
	public void wendyPressedIsDone(){
		removeChild(_wendy, true);
		_wendy = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_W.png");
		_wendy.setScale(unionScale());	
		_wendy.setPosition(unionPoint(459,165));
		addChild(_wendy, kTag_WendyBody);
	}
	
	public void wendyPressed(){
		// Removing with cleanup stops the old sprite's actions, so a second press within 0.3
		// seconds cancels the earlier pending restore and starts a fresh one on the new sprite.
		removeChild(_wendy, true);
		_wendy = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_W_mouse.png");
		_wendy.setScale(unionScale());	
		_wendy.setPosition(unionPoint(459,165));
		addChild(_wendy, kTag_WendyBody);

		CCDelayTime delay = CCDelayTime.action_2(0.3f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "wendyPressedIsDone")); 
		_wendy.runAction(action);
	
	}
	
	
	
	public void moveActionEnd(){
	
		_isTinkerbelTouch= false;
		
		
		// A jump by (0,0) with height 12, once every 2 seconds, bobs the sprite in place forever.
		CCJumpBy jumpaction = CCJumpBy.action(2, unionPoint(0,0), 12, 1);
		_tinkerbellBodySprite.runAction(CCRepeatForever.action(jumpaction));
	}
	
	public void tinkerbelMove(){
		// nextInt(100) gives 0 to 99, and rand%8 maps that to one of eight points; for example, 45
		// gives 45%8 = 5 and the target (376,109). Because 100 is not a multiple of 8, cases 0 to
		// 3 each get 13 of the values and cases 4 to 7 get 12.
		int rand = _rand.nextInt(100);
		CCMoveTo move_action;
		
		switch(rand%8){
		case 0 :
			_t_particle_point = unionPoint(793,561);
			move_action = CCMoveTo.action(1.0f, _t_particle_point);
			break;
		case 1 :
			_t_particle_point = unionPoint(573,532);
			move_action = CCMoveTo.action(1.0f, _t_particle_point);
			break;
		case 2 :
			_t_particle_point = unionPoint(347,523);
			move_action = CCMoveTo.action(1.0f, _t_particle_point);
			break;
		case 3:
			_t_particle_point = unionPoint(112,463);
			move_action = CCMoveTo.action(1.0f, _t_particle_point);
			break;
		case 4 :
			_t_particle_point = unionPoint(111,178);
			move_action = CCMoveTo.action(1.0f, _t_particle_point);
			break;
		case 5:
			_t_particle_point = unionPoint(376,109);
			move_action = CCMoveTo.action(1.0f, _t_particle_point);
			break;
		case 6:
			_t_particle_point = unionPoint(662,109);
			move_action = CCMoveTo.action(1.0f, _t_particle_point);
			break;
		case 7:
			_t_particle_point = unionPoint(884,286);
			move_action = CCMoveTo.action(1.0f, _t_particle_point);
			break;
		default:
			_t_particle_point = unionPoint(793,561);
			move_action = CCMoveTo.action(1.0f, _t_particle_point);
			break;
		}
		// The particle callback runs on the layer at once, in parallel with the move below.
		runAction (CCCallFunc.action(this, "tinkerBellPressedParticleAction2"));
		// Ease-in-out with rate 3 slows the start and the end of the one-second move.
		CCEaseInOut ease = CCEaseInOut.action_2(move_action, 3);

		CCSequence action1 = 
		CCSequence.actions (
				ease
				,CCCallFunc.action (this, "moveActionEnd")
				,CCDelayTime.action_2 (1)
				);		
		_tinkerbellBodySprite.runAction(action1);
	}
	public void addTinkerBell(){
	
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_11/SCENE_11_T_ANI.plist");
		
		ArrayList<CCSpriteFrame> aniFrames = new  ArrayList<CCSpriteFrame>();
		for(int idx = 1 ; idx <=6 ; ++idx){
			CCSpriteFrameCache.sharedSpriteFrameCache();
			// Frames SCENE_11_T_0001.png to SCENE_11_T_0006.png come from the plist loaded above,
			// so that plist must be in the cache before this lookup.
			CCSpriteFrame frame = CCSpriteFrameCache.spriteFrameByName(String.format("SCENE_11_T_%04d.png", idx));
			aniFrames.add(frame);
		}
		// Six frames at 0.05 seconds each make 0.3 seconds, which matches the CCAnimate duration
		// below.
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		_tinkerbellBodySprite = UtillCocos.getSpriteFromFile("SCENE_11_T_0001.png", true);
		addChild(unionSprite(_tinkerbellBodySprite, 799f, 590f), kTag_tinkerbellBody); 
	
		CCAnimate ani= CCAnimate.action(0.3f, animation, false);
		_tinkerbellBodySprite.runAction(CCRepeatForever.action(ani));        
		
		_tinkerlight = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_T_light.png");
		addChild(unionSprite(_tinkerlight, 799f, 590f), kTag_tinkerbellLight); 

		// The light fades up to 250 in half a second and back down to 0, a one-second pulse
		// repeated forever.
		CCFadeTo opacity = CCFadeTo.action(0.5f, 250);
		CCFadeTo opacity_back = CCFadeTo.action(0.5f, 0);
		CCSequence seq = CCSequence.actions(opacity,opacity_back);
		_tinkerlight.runAction(CCRepeatForever.action(seq));
		
		// One body definition serves both bodies; fixedRotation stops forces and the joint from
		// turning them.
		BodyDef bd2 = new BodyDef();
		bd2.fixedRotation = true;
		bd2.type = BodyDef.BodyType.DynamicBody; 
		PolygonShape box = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();

		// setAsBox takes half extents, so the box is 28 by 20 pixels before conversion.
		box.setAsBox(ptmX(14), ptmY(10));
		fixtureDef.shape = box;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f; 
		fixtureDef.restitution = 0.1f;
		bd2.position.set(ptmX(799), ptmY(590));
		
		_b2tinkerbody = world.createBody(bd2);
		_b2tinkerbody.setUserData(_tinkerbellBodySprite);
		_b2tinkerbody.createFixture(fixtureDef);
		
		

		// The same FixtureDef is reused with a circle of radius 50 pixels. The box's farthest
		// corner lies about 17.2 pixels from the shared centre (the square root of 14 squared plus
		// 10 squared), so every touch on the box also lands inside the light.
		CircleShape  lightshape = new CircleShape();
		lightshape.setRadius(ptmR(50));
		fixtureDef.shape = lightshape;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;
		bd2.position.set(ptmX(799), ptmY(590));
		_b2lightbody = world.createBody(bd2);
		_b2lightbody.setUserData(_tinkerlight);
		_b2lightbody.createFixture(fixtureDef);

		
		//revolute joint between the body and its light
		RevoluteJointDef jd = new RevoluteJointDef();
		// Both bodies and the anchor share the point (799,590), so the joint pins their centres
		// together and the light moves with Tinker Bell when either body is dragged.
		jd.initialize(_b2tinkerbody, _b2lightbody, new Vector2(ptmX(799), ptmY(590)));
		world.createJoint(jd);
		
	} 
	
	public void makeglass(){
		glass_left1 = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_glass1.png");
		// glass_left1 and glass_right1 go at kTag_Glass+1 = 10 and draw above their partners at 9.
		addChild(unionSprite(glass_left1, 28f, -38f), kTag_Glass+1); 
		
		glass_left2 = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_glass2.png");
		addChild(unionSprite(glass_left2, 37f, 3f), kTag_Glass); 
		
		glass_right1 = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_glass3.png");
		addChild(unionSprite(glass_right1, 1120f, 111f), kTag_Glass+1); 
		
		
		// Uses the same glass3 image as glass_right1.
		glass_right2 = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_glass3.png");
		addChild(unionSprite(glass_right2, 1001f, 205f), kTag_Glass); 
		
	}
	
	public void glassAction(){
		// Outer pieces rotate from 0 to 30 degrees in 1.5 s, hold for 1 s and return in 1.5 s, a
		// 4-second cycle.
		CCRotateTo act1 = CCRotateTo.action(1.5f, 30);
		CCRotateTo act2 = CCRotateTo.action(1.5f, 0);
		CCDelayTime delay1= CCDelayTime.action_2(1.f);
		
		CCSequence seq = 
		CCSequence.actions(act1,delay1,act2);
		
		CCRepeatForever rep1 = CCRepeatForever.action(seq);
		
		
		
		
		// Inner pieces swing between 20 and 10 degrees over 2 s each way with a 1 s hold, a
		// 5-second cycle, so the two layers drift out of step.
		CCRotateTo act1_2 = CCRotateTo.action(2.f, 20);
		CCRotateTo act2_2 = CCRotateTo.action(2.f, 10);
		CCDelayTime delay1_2= CCDelayTime.action_2(1.f);
		
		
		CCSequence seq2 = 
		CCSequence.actions(act1_2,delay1_2,act2_2);
		
		
		CCRepeatForever rep2 = CCRepeatForever.action(seq2);
		
		// Each sprite gets its own action chain, because a running action instance keeps the state
		// of one target.
		glass_left1.runAction(rep1);
		glass_left2.runAction(rep2);
		
		//glass_right1
		CCRotateTo act3 = CCRotateTo.action(1.5f, 30);
		CCRotateTo act4 = CCRotateTo.action(1.5f, 0);
		CCDelayTime delay3_1= CCDelayTime.action_2(1);
		
		CCSequence seq3_1 = 
		CCSequence.actions(act3,delay3_1,act4);
		
		CCRepeatForever rep3 = CCRepeatForever.action(seq3_1);
		
		
		
		
		CCRotateTo act3_2 = CCRotateTo.action(2.0f, 20);
		CCRotateTo act4_2 = CCRotateTo.action(2.0f, 10);
		CCDelayTime delay3_2= CCDelayTime.action_2(1);
		
		CCSequence seq2_2 = 
		CCSequence.actions(act3_2,delay3_2,act4_2);
		
		
		CCRepeatForever rep4_2 = CCRepeatForever.action(seq2_2);
		
		
		
		glass_right1.runAction(rep3);
		glass_right2.runAction(rep4_2);
		
	}
	
	public void accelerometer()
	{
	}
	
	
	@Override
	public void tick(float dt){

	    int velocityIterations = 8;
        int positionIterations = 1;
        
        // Instruct the world to perform a single step of simulation. It is
        // generally best to keep the time step and iterations fixed.
        world.step(dt, velocityIterations, positionIterations);
      
        // Only bodies whose user data is a CCSprite are synced; other bodies are stepped but not
        // drawn here.
        Iterator<Body> it = world.getBodies();
        while (it.hasNext()) {
            Body b = (Body)it.next();
            
            Object userData = b.getUserData();
            if (userData != null) {
                if (userData instanceof CCSprite) {
                    //Synchronize the sprite's position and rotation with the corresponding
                    //body (32 pixels per meter)
                    CCSprite sprite = (CCSprite)userData;
                    // Multiplying by 32 turns metres back into pixels.
                    sprite.setPosition(b.getPosition().x * 32.0f, b.getPosition().y * 32.0f);
                    
                    // Box2D angles are counter-clockwise radians, while cocos2d rotation is
                    // clockwise degrees, hence the conversion and the sign flip.
                    sprite.setRotation(-1.f * ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle()));

                    
                    
                    if(_b2lightbody == b){
                    	// The post-increment tests the old value, so after a touch sets the
                    	// counter to 0 the particle action fires on 50 ticks (values 0 to 49) and
                    	// then stops, while the counter keeps climbing.
                    	if(_TinkerBelParticleTimeCnt++ < 50)
                    		runAction (CCCallFuncND.action(this,"tinkerBellPressedParticleAction3",sprite));
                    	
                    }
                    
                    
                } 
            }    
        }	    
	    
	    
	}

	

	public void backBtnPressed(){
		// Stops only the endless glass rotations; the other repeat-forever actions keep running.
		glass_left1.stopAllActions();
		glass_left2.stopAllActions();
		
		glass_right1.stopAllActions();
		glass_right2.stopAllActions();
	}
	public void 	SoundPlay(){



		// Plays the page sentence, then schedules playNaration_1 every second from then on.
		playSentence();

		schedule("playNaration_1",1);
	}
	
	public void boy3PressedIsDone(){
		removeChild(_boy3, true);
		_boy3 = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_boy3.png");
		addChild(unionSprite(_boy3, 672f, 333f), kTag_Boy3); 
	}
	
	
	public void boy3Pressed(){
		// The same swap as wendyPressed, but the speaking image is held for 2 seconds.
		removeChild(_boy3, true);
		_boy3 = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_boy3_mouse.png");
		addChild(unionSprite(_boy3, 672f, 333f), kTag_Boy3); 

		CCDelayTime delay = CCDelayTime.action_2(2.f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "boy3PressedIsDone")); 
		_boy3.runAction(action);
	
	}
	
	public void boy2PressedIsDone(){
		removeChild(_boy2, true);
		_boy2 = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_boy2.png");
		addChild(unionSprite(_boy2, 470f, 334f), kTag_Boy2); 
	}
	
	
	public void boy2Pressed(){
		removeChild(_boy2, true);
		_boy2 = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_boy2_mouse.png");
		addChild(unionSprite(_boy2, 470f, 334f), kTag_Boy2); 

		CCDelayTime delay = CCDelayTime.action_2(2.f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "boy2PressedIsDone")); 
		_boy2.runAction(action);
	
	}
	

	
	public void boy1PressedIsDone(){
		removeChild(_boy1, true);
		_boy1 = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_boy1.png");
		addChild(unionSprite(_boy1, 285f, 296f), kTag_Boy1); 
	}
	
	
	public void boy1Pressed(){
		removeChild(_boy1, true);
		_boy1 = UtillCocos.getSpriteFromFile("SCENE_11/SCENE_11_boy1_mouse.png");
		addChild(unionSprite(_boy1, 285f, 296f), kTag_Boy1); 

		CCDelayTime delay = CCDelayTime.action_2(2.f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "boy1PressedIsDone")); 
		_boy1.runAction(action);
	
	}
	
	@Override
	public boolean ccTouchesBegan (MotionEvent event)
	{
		
		boolean havetouch = false;
		// While the menu is open or recording is active, the touch is consumed and no joint is
		// created.
		if(AppDelegate._bMenuSelected)
			return true;
		 if(AppDelegate._isRecording)
			return true;
		 
		// convertToGL flips the view's top-left y axis into the bottom-left space used by the
		// sprite hit tests and the physics.
		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		AppDelegate.hideTabBar();
		

		// This only sets the return value; the voice clip is played later, in ccTouchesEnded.
		if(UtillCocos.isTouchInside(_wendy, touch))
			havetouch = true;
		else if(UtillCocos.isTouchInside(_boy1, touch))
			havetouch = true;
		else if(UtillCocos.isTouchInside(_boy2, touch))
			havetouch = true;
		else if(UtillCocos.isTouchInside(_boy3, touch))
			havetouch = true;
				
		_BeginTouchPt = touch;
		Vector2 worldLoc = new Vector2(ptm(_BeginTouchPt.x), ptm(_BeginTouchPt.y));
		Iterator<Body> it = world.getBodies();
		while(it.hasNext()){
			Body b = (Body)it.next();
			b.getUserData();
			
			// Only dynamic bodies can be dragged.
			if(b.getType() != BodyDef.BodyType.DynamicBody)continue;
			ArrayList<Fixture> arrFixture = b.getFixtureList();
			
			for(int i = 0 ; i < arrFixture.size(); i++){
				Fixture f = arrFixture.get(i);
				// break leaves only this fixture loop, so every dynamic body under the finger gets
				// its own joint; a touch on Tinker Bell hits both the box and the light circle and
				// creates two joints.
				if(f.testPoint(worldLoc)){
					// attach a mouse joint so the body follows the finger
                    MouseJointDef md = new MouseJointDef();
                    md.bodyA = holdJoint;
                    md.bodyB = b;
                    md.target.set(worldLoc);
            		// Scaling maxForce by mass gives the same pull per unit of mass whatever the
            		// body's weight; for example, a body of mass 2 gets 32000.
            		md.maxForce = 16000 * b.getMass();
            		MouseJoint m_touchJoint = (MouseJoint) world.createJoint(md);
                    
                    CCTouchJoint tj = CCTouchJoint.touch_withMouseJoint(touch, m_touchJoint);
                    touchJointList.add(tj);
                	// Waking the body makes a sleeping body respond to the joint at once.
                	b.setAwake(true);
                	
                    if(_b2lightbody == b){
                    	_TinkerBelParticleTimeCnt = 0;
                    }	

					havetouch = true;
					break;
				}
				
			}
			
		}
		
		return havetouch;
		
	}
	
	@Override
	public boolean ccTouchesMoved (MotionEvent event)
	{
		
		if(AppDelegate._bMenuSelected)
			return true;
		
		if(AppDelegate._isRecording)
			return true;
		
		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		// Every joint follows the single point in the event, so the two joints from one Tinker
		// Bell touch move together.
		for(int i = 0 ; i < touchJointList.size(); i++){
			CCTouchJoint tj = touchJointList.get(i);
			Vector2 worldLocation = new Vector2(ptm(touch.x), ptm(touch.y));
			tj.getMouseJoint().setTarget(worldLocation);
		}
		
		return true;
		
	}
	
	@Override
	public boolean ccTouchesEnded (MotionEvent event)
	{
		if(AppDelegate._bMenuSelected)
			return true;

		 if(AppDelegate._isRecording)
			return true;
		
		
		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		
		// Checked in the same order as in ccTouchesBegan; a touch over overlapping characters
		// speaks only for the first match.
		if(UtillCocos.isTouchInside(_wendy, touch)){
			playSpeaking("s11_d_04");
			wendyPressed();
		}else if(UtillCocos.isTouchInside(_boy1, touch)){
			playSpeaking("s11_d_01");
			boy1Pressed();
		}else if(UtillCocos.isTouchInside(_boy2, touch)){
			playSpeaking("s11_d_02");
			boy2Pressed();
		}else if(UtillCocos.isTouchInside(_boy3, touch)){
			playSpeaking("s11_d_03");
			boy3Pressed();
			
		}
		
		
	    // Joints are collected and removed after the loop, because removing by index while
	    // iterating would skip entries. The effect plays once per joint, so a touch that grabbed
	    // two bodies plays it twice.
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

}
