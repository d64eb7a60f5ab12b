/*
 * Runs one interactive page that joins cocos2d sprites to a Box2D world. Each draggable figure
 * part is a dynamic body whose user data is its sprite, and tick copies body positions and angles
 * onto those sprites every step. A touch start attaches mouse joints to every dynamic body under
 * the finger, a move retargets them, and a release destroys them and chooses dialogue lines. Until
 * Tinkerbell is first released the three children are flat sitting sprites that show a talking
 * image when tapped; after that, childupAction swaps them for jointed figures that float upward.
 * The _IsNotTinkerbelFirstTouch flag and _TinkerBelParticleTimeCnt are the shared state linking
 * touches to this sequence and to Tinkerbell's particle trail.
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

import org.cocos2d.actions.base.CCRepeatForever;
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
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

/**
 * world, holdJoint, touchJointList, _TinkerBelParticleTimeCnt and the ptm and union helpers are
 * not declared here; they come from Box2dScene.
 */
public class Scene_07 extends Box2dScene  
{
	
	/**
	 * These constants are passed as the z argument of addChild, so they set drawing order rather
	 * than node tags; higher draws on top, e.g. Peter Pan's head at 14 covers his torso at 13.
	 */
	private final int kTag_Background                   = 0;
    private final int kTag_PeterPanHead                 = 1;
    private final int kTag_PeterPanLeg                  = 2;
    private final int kTag_PeterPanBody                 = 3;
    private final int kTag_WendyBody                    = 4;
    private final int kTag_JohnBody                     = 5;
    private final int kTag_MichaelBody                  = 6;
    private final int kTag_tinkerbellLight              = 7;
    private final int kTag_tinkerbellBody               = 8;
    private final int kTag_Michaelnode                  = 9;
    private final int kTag_Wendynode                    = 10;
    private final int kTag_Johnnode                     = 11;
    private final int kTag_Peternode                    = 12;
    private final int kTag_MainText                     = 13;
    private final int kTag_PeterPanFirst                = 14;

    /**
     * Pixel width and height for a custom face picture, which is resized to this 183 by 183 square
     * whatever its source size.
     */
    private final int PETERPAN_IMAGE_SIZE               = 183;
    
	/**
	 * Plain sitting images with no bodies, hit-tested by bounds; the pressed methods replace them,
	 * and childupAction removes them in favor of jointed figures.
	 */
	CCSprite _wendy;
	CCSprite _michael;
	CCSprite _john;
	
    /**
     * True until the first release after touching Tinkerbell's light. While true, taps go to the
     * sitting sprites; once false, they go to the figure parts and tick honors the particle
     * counter.
     */
    private boolean _IsNotTinkerbelFirstTouch;
    
    
    private CCSprite    _peterArm;
    
	/**
	 * Peter Pan's torso body, the anchor that the head, legs and arm are jointed to.
	 */
	private Body b2peterbody;
	/**
	 * Recomputed at every touch start from the light sprite's bounds, not the physics circle, and
	 * read at release to decide whether Tinkerbell was tapped.
	 */
	private boolean _bTinkToch;
	
	private CCSprite    _tinkerbellBodySprite;
    /**
     * Tinkerbell's box body; it is pinned to the light body below, and both are made inactive
     * while the children rise.
     */
    private Body        _b2tinkerbody;
    private Body        _b2lightbody;
    
	
	private CCNode _wendynode;
	
	private CCNode _peternode;
	private CCSprite _peterbody;
	private CCSprite _peterhead;
	private CCSprite _peterleg1;
	private CCSprite _peterleg2;
	
	private CCNode _michaelnode;
	private CCSprite _michaelhead;
	private CCSprite _michaelbody;
	private CCSprite _michaelarm1;
	private CCSprite _michaelarm2;
	private CCSprite _michaelleg1;
	private CCSprite _michaelleg2;
	
	
	private CCNode _johnnode;
	private CCSprite _johnhead;
	private CCSprite _johnbody;
	private CCSprite _johnarm1;
	private CCSprite _johnarm2;
	private CCSprite _johnleg1;
	private CCSprite _johnleg2;
	
	private CCSprite    _wendybody;
   
	private CCSprite    _wendyhead;
   
	private CCSprite    _wendyarm1;
   
	private CCSprite    _wendyarm2;
   
	private CCSprite    _wendyleg2;
   
	private CCSprite    _wendyleg1;
   
    private CCSprite 	_tinkerlight;
	
	/**
	 * Touch start in GL coordinates, later converted to world units for the fixture hit test.
	 */
	private CGPoint _BeginTouchPt;
	private CCSprite 	_background;
	private boolean		_isTinkerbelTouch;

	private CGPoint 		_t_particle_point;

	
	/**
	 * Builds the scene in draw order: background, Tinkerbell, Peter Pan, the three sitting
	 * children, and finally the menu at z 400 so it stays above everything.
	 */
	public Scene_07() 
	{
		
		this.setIsTouchEnabled(true);
		this.setIsAccelerometerEnabled(true);
		
		// Starting far above the threshold of 50 in tick keeps the particle trail off until a
		// touch on the light body resets the counter to 0.
		_TinkerBelParticleTimeCnt = 99999;
		
		// Narration starts 4 seconds after construction, through SoundPlay.
		CCSequence soundplayAction = CCSequence.actions(CCDelayTime.action_2(4.0f), CCCallFunc.action(this, "SoundPlay"));
	
		this.runAction(soundplayAction);

		
		// checkConfig repeats every second; nothing in this class unschedules it.
		this.schedule("checkConfig", 1.0f);

		// With zero gravity, bodies stay where they are placed and move only when dragged.
		// childupAction changes this for two seconds.
		Vector2 gravity = new Vector2(0.0f,0.0f);
		world.setGravity(gravity);
		
		_IsNotTinkerbelFirstTouch = true;
			
		
		_background = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_bg.png");
		_background.setPosition(unionPointMove(512,384, 1, 7));
		_background.setScaleX(unionScaleX(1));
		_background.setScaleY(unionScaleY(1));
		this.addChild(_background, kTag_Background);
			
		//TinkerBell 만드는 메소드
		addTinkerBell();
		//PeterPan 만드는 메소드
		makePeterPan();
	  	// These children have no bodies until childupAction builds them.
	  	_wendy = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_W_sit.png");
		_wendy.setPosition(unionPoint(428,209));
		this.addChild(unionSprite(_wendy,428,209), 0);
		
		_michael = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_M_sit.png");
		this.addChild(unionSprite(_michael,692,300), 0);
		
		_john = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_J_sit.png");
		this.addChild(unionSprite(_john,160,215), 0);
		
		
		//메뉴버튼 올리기
		this.addChild(MenuLayer.getManuLayer(), 400);
	
	}
	
	/**
	 * Each call constructs a new Scene_07, so the whole constructor setup runs again.
	 */
	public static CCScene getScene()
  {
    	CCScene scene = CCScene.node_2();	   
    	CCLayer layer = new Scene_07();
    	scene.addChild(layer);
    	return scene;
  }
	
	/**
	 * The global ready flag is raised only after the entering transition has finished, not at
	 * construction.
	 */
	@Override
	public void onEnterTransitionDidFinish() {

		super.onEnterTransitionDidFinish();
		
		AppDelegate._bReadyState = true;
	}
	
	
	
	/**
	 * Builds Tinkerbell as two sprites, an animated figure and a pulsing light. Each sprite is
	 * driven by its own body so that tick moves them.
	 */
	public void addTinkerBell()
	{

		// Loads the frames into the shared cache first so that the name lookups below can find
		// them.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_07/SCENE_7_T_ANI.plist");

		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>(6);
		// Frames 1 to 6 are looked up by zero-padded name, so index 1 gives SCENE_7_T_0001.png and
		// index 6 gives SCENE_7_T_0006.png.
		for (int index = 1; index <= 6 ; index++)
		{
	       CCSpriteFrameCache.sharedSpriteFrameCache();
	       CCSpriteFrame frame = CCSpriteFrameCache.spriteFrameByName(String.format("SCENE_7_T_%04d.png", 	index));
	       aniFrames.add(frame);
		}
		
		// At 0.05 s per frame, six frames fill exactly the 0.3 s CCAnimate duration below, so each
		// loop shows every frame once.
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		
		_tinkerbellBodySprite = UtillCocos.getSpriteFromFile("SCENE_7_T_0001.png", true);
		this.addChild(unionSprite(_tinkerbellBodySprite,512,594), kTag_tinkerbellBody);

		CCAnimate ani = CCAnimate.action(0.3f, animation, false);
		_tinkerbellBodySprite.runAction(CCRepeatForever.action(ani));
		
		_tinkerlight = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_T_light.png");
		this.addChild(unionSprite(_tinkerlight,512,594), kTag_tinkerbellLight);
		
		// One pulse takes 1 s: 0.5 s up to opacity 250, then 0.5 s back to 0, repeated forever.
		CCFadeTo opacity = CCFadeTo.action(0.5f, (int) 250);
		CCFadeTo opacity_back = CCFadeTo.action(0.5f, (int) 0);
		CCSequence seq = CCSequence.actions(opacity, opacity_back);
		_tinkerlight.runAction(CCRepeatForever.action(seq));
		
		
		BodyDef bd2 = new BodyDef();   	
	       // fixedRotation stays set on bd2 when it is reused, so neither the box body nor the
	       // light body made from it ever rotates.
	       bd2.fixedRotation = true;
	       bd2.type = BodyDef.BodyType.DynamicBody;
	       PolygonShape  box = new PolygonShape();
	       FixtureDef fixtureDef = new FixtureDef();
	       
	       // setAsBox takes half-extents, so 14 and 10 give a box 28 by 20 layout pixels before
	       // conversion.
	       box.setAsBox(ptmX(14), ptmY(10));
	       fixtureDef.shape = box;	       
	       fixtureDef.density = 1.0f;
	       fixtureDef.friction = 0.4f;
	       fixtureDef.restitution = 0.1f;
	       bd2.position.set(ptmX(512),ptmY(594));			//물리형체만 위치조절됨.
	
	       this._b2tinkerbody = world.createBody(bd2);
	       
	       // tick finds the sprite through this user data and writes the body's position onto it
	       // each step.
	       this._b2tinkerbody.setUserData(_tinkerbellBodySprite);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	       this._b2tinkerbody.createFixture(fixtureDef);

		
	       CircleShape lightshape = new CircleShape();
	       lightshape.setRadius(ptmR(80));
	       
	       // The same FixtureDef and BodyDef serve the second body. createBody and createFixture
	       // read them at call time, so changes made afterwards affect only the next body.
	       fixtureDef.shape = lightshape;
	       
	       fixtureDef.density = 1.0f;
	       fixtureDef.friction = 0.4f;
	       fixtureDef.restitution = 0.1f;
	       bd2.position.set(ptmX(512),ptmY(594));			//물리형체만 위치조절됨.
	
	       this._b2lightbody = world.createBody(bd2);
	       
	       this._b2lightbody.setUserData(_tinkerlight);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	       this._b2lightbody.createFixture(fixtureDef);
	       box.dispose();
	       lightshape.dispose();
		
		
		// With no limit enabled, the joint only pins the two bodies together at 512,594, so
		// dragging either drags both. As joined bodies, they do not collide with each other by
		// Box2D default.
		RevoluteJointDef jd = new RevoluteJointDef();
	    // box2(_b2tinkerbody) : 몸  box2(_b2lightbody) : 횃불
	    
	    jd.initialize(_b2tinkerbody, _b2lightbody, new Vector2(ptmX(512), ptmY(594)));
	
	    world.createJoint(jd);
		
	
	}

	/**
	 * The comparisons are strict, so a sprite exactly on an edge, e.g. x = 0 or y = 768, counts as
	 * outside the 1024 by 768 area.
	 */
	private boolean isInBoundarySprite(CCSprite sp)
	{
		if((1024>sp.getPosition().x) && (0<sp.getPosition().x))
		{
			if((0<sp.getPosition().y) && (768>sp.getPosition().y))
			{
				return true;
			}
		}
		
		return false;
	}
	

	/**
	 * A jump by 0,0 with height 12 over 2 s makes Tinkerbell hop in place, forever. It adds to any
	 * action already running on the sprite.
	 */
	public void moveActionEnd()
	{
		 _isTinkerbelTouch = false;
		 CCJumpBy jumpaction = CCJumpBy.action(2.0f, unionPoint(0,0), 12.0f, 1);
		 _tinkerbellBodySprite.runAction( CCRepeatForever.action(jumpaction));
	}

	
	/**
	 * Builds Peter Pan from five sprite-backed bodies: head, torso, arm and two legs, all hinged
	 * to the torso.
	 */
	public void makePeterPan()
	{

		// A saved face picture replaces the drawn head when present; a null result means there is
		// none, and the default art is used.
		Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
		
		if ( tmpImage == null)
		{

			_peterhead = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_P_head.png");
			_peterhead.setPosition(unionPoint(862,521));
		}
		else
		{
	
			_peterhead = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE, PETERPAN_IMAGE_SIZE));
			_peterhead.setPosition(unionPoint(862,521));
	
		}
		
		// Both the default head and the resized picture get the same layout scaling.
		_peterhead.setScale(unionScale());
	
		
		_peterbody = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_P_body.png");
		_peterbody.setPosition(unionPoint(863,417));
		_peterbody.setScaleX(AppDelegate._rateX);
		_peterbody.setScaleY(AppDelegate._rateY);
		
		_peterleg1 = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_P_leg1.png");
		_peterleg1.setPosition(unionPoint(848,368));
		_peterleg1.setScaleX(AppDelegate._rateX);
		_peterleg1.setScaleY(AppDelegate._rateY);
		
		_peterleg2 = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_P_leg2.png");
		_peterleg2.setPosition(unionPoint(873,346));
		_peterleg2.setScaleX(AppDelegate._rateX);
		_peterleg2.setScaleY(AppDelegate._rateY);
	
		_peterArm = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_P_arm.png");
		_peterArm.setPosition(unionPoint(794,433));
		_peterArm.setScaleX(AppDelegate._rateX);
		_peterArm.setScaleY(AppDelegate._rateY);			
		 
       // Define the dynamic body.
       BodyDef bd = new BodyDef();
       bd.type = BodyDef.BodyType.DynamicBody;
       // Body positions are in world units. The sprite positions set above are only the starting
       // look, because tick overwrites them from the bodies.
       bd.position.set(ptmX(862), ptmY(521));
       // Prevent the body from rotating.
       bd.fixedRotation = true;

 
       //Add the sprite to our own layer
       this.addChild(_peterhead, kTag_PeterPanFirst);
		 
       // Define another box shape for our dynamic body.
       PolygonShape  box = new PolygonShape();
       // One FixtureDef serves all five parts, so density, friction and restitution carry over
       // unless they are reset. For example, the arm inherits restitution 0.1 from the torso.
       FixtureDef fixtureDef = new FixtureDef();
       
       CircleShape headShape = new CircleShape();
       headShape.setRadius(ptmR(50));
       fixtureDef.shape = headShape;      

       // Set the box density to be non-zero, so it will be dynamic.
       fixtureDef.density = 1.0f;
       fixtureDef.friction = 0.4f;
       fixtureDef.restitution = 0.3f;
 
       // Because bd has fixedRotation set, the head body never turns; it only moves against the
       // torso.
       Body head = world.createBody(bd);

       head.setUserData(_peterhead);
       head.createFixture(fixtureDef);
       
       // Db2(_peterbody)

       // Define the dynamic body.
       BodyDef bd1 = new BodyDef();
       // Unlike the head, the torso may rotate, so the limbs swing with it.
       bd1.fixedRotation = false;
       bd1.type = BodyDef.BodyType.DynamicBody;
    	
       // Half-extents again: 30 by 50 makes a 60 by 100 torso box.
       box.setAsBox(ptmX(30),ptmY(50));
       fixtureDef.shape = box;	       
       fixtureDef.density = 1.0f;
       fixtureDef.friction = 0.4f;
       fixtureDef.restitution = 0.1f;
       bd1.position.set(ptmX(863),ptmY(417));			//물리형체만 위치조절됨.

       this.b2peterbody = world.createBody(bd1);
       
       this.b2peterbody.setUserData(_peterbody);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
       this.b2peterbody.createFixture(fixtureDef);
       
       //Add the sprite to our own layer
       this.addChild(_peterbody, kTag_MainText);
       
       // db3 : 팔
       
       // Define the dynamic body.
       BodyDef bd3 = new BodyDef();
       bd3.type = BodyDef.BodyType.DynamicBody;
       
       //Add the sprite to our own layer
       this.addChild(this._peterArm, kTag_Peternode);
       
       box.setAsBox(ptmX(20),ptmY(20));
       fixtureDef.shape = box;	    

       bd3.position.set(ptmX(794),ptmY(433));			//물리형체만 위치조절됨.

       // The arm box, 40 by 40 layout pixels, replaces the torso shape in the shared def; the
       // torso's fixture is not affected.
       Body upperArmR = world.createBody(bd3);       
       upperArmR.setUserData(_peterArm);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
       upperArmR.createFixture(fixtureDef);

       // db2(_peterleg1)
       
       // Define the dynamic body.
       BodyDef bd2 = new BodyDef();
       // bd2 is used for both legs; only its position changes between the two createBody calls.
       bd2.type = BodyDef.BodyType.DynamicBody;
      
       // Set the box density to be non-zero, so it will be dynamic.
       fixtureDef.density = 1.0f;
       fixtureDef.friction = 0.4f;
       fixtureDef.restitution = 0.1f;
       
       //Add the sprite to our own layer
       this.addChild(_peterleg1, kTag_Peternode);
       
       box.setAsBox(ptmX(10),ptmY(75));
       fixtureDef.shape = box;	       
       bd2.position.set(ptmX(848),ptmY(368));			//물리형체만 위치조절됨.

       Body upperLegL = world.createBody(bd2);       
       upperLegL.setUserData(_peterleg1);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
       upperLegL.createFixture(fixtureDef);
       
       // db2(_peterleg2)
  
		//Add the sprite to our own layer
		this.addChild(_peterleg2, kTag_Peternode);
		
		box.setAsBox(ptmX(10),ptmY(75));
		fixtureDef.shape = box;	

		bd2.position.set(ptmX(873),ptmY(346));			//물리형체만 위치조절됨.

		Body upperLegR = world.createBody(bd2);      
		upperLegR.setUserData(_peterleg2);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
		upperLegR.createFixture(fixtureDef);
		box.dispose();
		headShape.dispose();
	
       // A single joint definition is reused. initialize sets the two bodies and the anchor each
       // time, and the limits must be set before every createJoint because they carry over.
       RevoluteJointDef jd = new RevoluteJointDef();
       
       //Enable the limit for this joint
       jd.enableLimit = true;
       
       //These are set in radians
       //1도가 0.0174533이다.
       jd.lowerAngle = -(10) * (float)Math.PI/180;
       // Limits are in radians: ±10° is about ±0.1745 rad, which lets the head tilt only slightly
       // against the torso.
       jd.upperAngle =  (10) * (float)Math.PI/180;
       
       jd.initialize(b2peterbody, head, new Vector2(ptmX(861), ptmY(461)));
       world.createJoint(jd);
       
       jd.lowerAngle = -(20) * (float)Math.PI/180;
       jd.upperAngle =  (30) * (float)Math.PI/180;
       jd.initialize(b2peterbody, upperLegL, new Vector2(ptmX(852), ptmY(389)));
       world.createJoint(jd);
       
       jd.lowerAngle = -(20) * (float)Math.PI/180;
       jd.upperAngle =  (30) * (float)Math.PI/180;
       jd.initialize(b2peterbody, upperLegR, new Vector2(ptmX(869), ptmY(389)));
       world.createJoint(jd);    
       
       // A range of 0 to 0 locks the arm at its starting angle relative to the torso, so it only
       // moves with it.
       jd.lowerAngle = 0 * (float)Math.PI/180;
       jd.upperAngle =  0 * (float)Math.PI/180;
       jd.initialize(b2peterbody, upperArmR, new Vector2(ptmX(780), ptmY(433)));
       world.createJoint(jd);    

	
	}
	
	/**
	 * Builds Michael as six jointed parts inside a container node at z 9: head at 5, body at 4,
	 * arms at 2 and legs at 1. One BodyDef serves every part with only its position changed, and
	 * it never sets fixedRotation, so all of his parts can rotate.
	 */
	public void makeMichael()
	{
		_michaelnode = CCNode.node();
		_michaelnode.setPosition(unionPoint(0,0));
		this.addChild(_michaelnode, kTag_Michaelnode);
		
		_michaelarm1 = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_M_arm1.png");
		_michaelarm1.setPosition(unionPoint(652,297));
		_michaelarm1.setScaleX(AppDelegate._rateX);
		_michaelarm1.setScaleY(AppDelegate._rateY);
		
		_michaelarm2 = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_M_arm2.png");
		_michaelarm2.setPosition(unionPoint(748,297));
		_michaelarm2.setScaleX(AppDelegate._rateX);
		_michaelarm2.setScaleY(AppDelegate._rateY);
		
		_michaelbody = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_M_body.png");
		_michaelbody.setPosition(unionPoint(700,286));
		_michaelbody.setScaleX(AppDelegate._rateX);
		_michaelbody.setScaleY(AppDelegate._rateY);
		
		_michaelhead = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_M_head.png");
		_michaelhead.setPosition(unionPoint(700,333));
		_michaelhead.setScaleX(AppDelegate._rateX);
		_michaelhead.setScaleY(AppDelegate._rateY);
		
		_michaelleg1 = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_M_leg1.png");
		_michaelleg1.setPosition(unionPoint(670,266));
		_michaelleg1.setScaleX(AppDelegate._rateX);
		_michaelleg1.setScaleY(AppDelegate._rateY);
		
		_michaelleg2 = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_M_leg2.png");
		_michaelleg2.setPosition(unionPoint(731,266));
		_michaelleg2.setScaleX(AppDelegate._rateX);
		_michaelleg2.setScaleY(AppDelegate._rateY);
	
	  // Define the dynamic body.
	  BodyDef bd = new BodyDef();
	  bd.type = BodyDef.BodyType.DynamicBody;
	  bd.position.set(ptmX(700), ptmY(333));
	  
	  //Add the sprite to our own layer
	  _michaelnode.addChild(_michaelhead, 5);
	  
	  // Define another box shape for our dynamic body.
	  PolygonShape  box = new PolygonShape();
	  FixtureDef fixtureDef = new FixtureDef();
	  
	  CircleShape headShape = new CircleShape();
	  headShape.setRadius(ptmR(30));
	  fixtureDef.shape = headShape;      
	
	  // Set the box density to be non-zero, so it will be dynamic.
	  fixtureDef.density = 1.0f;
	  fixtureDef.friction = 0.4f;
	  fixtureDef.restitution = 0.3f;
	
	  
	  bd.position.set(ptmX(700),ptmY(333));			//물리형체만 위치조절됨.
	  Body head = world.createBody(bd);
	
	  head.setUserData(_michaelhead);
	  head.createFixture(fixtureDef);
	  
	  // Half-extents 33.5 by 28 give a 67 by 56 body box.
	  box.setAsBox(ptmX(33.5f),ptmY(28));
	  fixtureDef.shape = box;	       
	  fixtureDef.density = 1.0f;
	  fixtureDef.friction = 0.4f;
	  fixtureDef.restitution = 0.1f;
	  bd.position.set(ptmX(700),ptmY(286));			//물리형체만 위치조절됨.
	
	  Body body = world.createBody(bd);
	  body.setUserData(_michaelbody);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	  body.createFixture(fixtureDef);
	  
	  //Add the sprite to our own layer
	  _michaelnode.addChild(_michaelbody, 4);
	  
	  // db3 : 팔
	  
	  // Set the box density to be non-zero, so it will be dynamic.
	  fixtureDef.density = 1.0f;		
	  fixtureDef.friction = 0.4f;
	  fixtureDef.restitution = 0.1f;
	  
	  //Add the sprite to our own layer
	  _michaelnode.addChild(this._michaelarm1, 2);
	  
	  box.setAsBox(ptmX(15.5f),ptmY(10));
	  fixtureDef.shape = box;	    
	
	  bd.position.set(ptmX(652),ptmY(297));			//물리형체만 위치조절됨.
	
	  Body upperArmL = world.createBody(bd);       
	  upperArmL.setUserData(_michaelarm1);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	  upperArmL.createFixture(fixtureDef);
	
	  //Add the sprite to our own layer
	  _michaelnode.addChild(_michaelarm2, 2);
	  
	  box.setAsBox(ptmX(15.5f),ptmY(10));
	  fixtureDef.shape = box;	    
	
	  bd.position.set(ptmX(748),ptmY(297));			//물리형체만 위치조절됨.
	
	  Body upperArmR = world.createBody(bd);
	  upperArmR.setUserData(_michaelarm2);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	  upperArmR.createFixture(fixtureDef);
	  
	  // Set the box density to be non-zero, so it will be dynamic.
	  fixtureDef.density = 1.0f;
	  fixtureDef.friction = 0.4f;
	  fixtureDef.restitution = 0.1f;
	  
	  //Add the sprite to our own layer
	  _michaelnode.addChild(_michaelleg1, 1);
	  
	  box.setAsBox(ptmX(15),ptmY(15));
	  fixtureDef.shape = box;	       
	  bd.position.set(ptmX(670),ptmY(266));			//물리형체만 위치조절됨.

	  Body upperLegL = world.createBody(bd);
	  upperLegL.setUserData(_michaelleg1);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	  upperLegL.createFixture(fixtureDef);
	  
	  //Add the sprite to our own layer
	  _michaelnode.addChild(_michaelleg2, 1);
	  
	  box.setAsBox(ptmX(15),ptmY(15));
	  fixtureDef.shape = box;	       
	  bd.position.set(ptmX(731),ptmY(266));			//물리형체만 위치조절됨.
	
	 Body upperLegR = world.createBody(bd);
	 upperLegR.setUserData(_michaelleg2);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	 upperLegR.createFixture(fixtureDef);
	 box.dispose();
	 headShape.dispose();
	
	  // Same reuse pattern as Peter Pan: set the limits, then initialize, then createJoint, for
	  // each pair.
	  RevoluteJointDef jd = new RevoluteJointDef();
	  
	  //Enable the limit for this joint
	  jd.enableLimit = true;
	  
	  //These are set in radians
	  //1도가 0.0174533이다.
	  jd.lowerAngle = -(10) * (float)Math.PI/180;
	  jd.upperAngle =  (10) * (float)Math.PI/180;
	  
	  jd.initialize(body, head, new Vector2(ptmX(700), ptmY(338)));
	
	  world.createJoint(jd);
	
	  //L. 팔
	  jd.lowerAngle = -(30) * (float)Math.PI/180;
	  jd.upperAngle =  (50) * (float)Math.PI/180;
	  // Michael's arms are jointed to the head body rather than the torso, so they follow the
	  // head; his legs hang from the torso.
	  jd.initialize(head, upperArmL, new Vector2(ptmX(668), ptmY(284)));
	  world.createJoint(jd);
	  
	  //R. 팔
	  jd.lowerAngle = -(30) * (float)Math.PI/180;
	  jd.upperAngle =  (50) * (float)Math.PI/180;
	  jd.initialize(head, upperArmR, new Vector2(ptmX(727), ptmY(284)));
	  world.createJoint(jd);    
	
	  //L. 다리
	  jd.lowerAngle = -(30) * (float)Math.PI/180;
	  jd.upperAngle =  (50) * (float)Math.PI/180;
	  jd.initialize(body, upperLegL, new Vector2(ptmX(682), ptmY(276)));
	  world.createJoint(jd);    
	
	  //R. 다리
	  jd.lowerAngle = -(30) * (float)Math.PI/180;
	  jd.upperAngle =  (50) * (float)Math.PI/180;
	  jd.initialize(body, upperLegR, new Vector2(ptmX(732), ptmY(276)));
	  world.createJoint(jd);    
		
	}
	
	/**
	 * Wendy is built from head, body and two legs only, added directly to the layer. The arm
	 * fields are not set by this method.
	 */
	public void makeWendy()
	{
		
		_wendybody = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_W_body.png");
		_wendybody.setPosition(unionPoint(422,206));
		_wendybody.setScale(unionScale());
		
		_wendyhead = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_W_head.png");
		_wendyhead.setPosition(unionPoint(423,315));
		_wendyhead.setScale(unionScale());
		
		_wendyleg1 = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_W_leg1.png");
		_wendyleg1.setPosition(unionPoint(386,119));
		_wendyleg1.setScale(unionScale());
		
		_wendyleg2 = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_W_leg2.png");
		_wendyleg2.setPosition(unionPoint(459,121));
		_wendyleg2.setScale(unionScale());
	
	  // Define the dynamic body.
	  BodyDef bd = new BodyDef();
	  bd.type = BodyDef.BodyType.DynamicBody;
	  bd.position.set(ptmX(423), ptmY(315));
	  
	  //Add the sprite to our own layer
	  this.addChild(_wendyhead, 5);
	  
	  // Define another box shape for our dynamic body.
	  PolygonShape  box = new PolygonShape();
	  FixtureDef fixtureDef = new FixtureDef();
	  
	  CircleShape headShape = new CircleShape();
	  headShape.setRadius(ptmR(55));
	  fixtureDef.shape = headShape;      
	
	  // Set the box density to be non-zero, so it will be dynamic.
	  fixtureDef.density = 1.0f;
	  fixtureDef.friction = 0.4f;
	  fixtureDef.restitution = 0.3f;
	
	  Body head = world.createBody(bd);
	
	  head.setUserData(_wendyhead);
	  head.createFixture(fixtureDef);
	  
	  // Half-extents 80 by 47 make the widest body box of the three children.
	  box.setAsBox(ptmX(80),ptmY(47));
	  fixtureDef.shape = box;	
	  // Set the box density to be non-zero, so it will be dynamic.
	  fixtureDef.density = 1.0f;
	  fixtureDef.friction = 0.4f;
	  fixtureDef.restitution = 0.1f;
	  bd.position.set(ptmX(422),ptmY(206));			//물리형체만 위치조절됨.
	
	  Body body = world.createBody(bd);
	  body.setUserData(_wendybody);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	  body.createFixture(fixtureDef);
	  
	  //Add the sprite to our own layer
	  this.addChild(_wendybody, 4);
	  
	  // Set the box density to be non-zero, so it will be dynamic.
	  fixtureDef.density = 1.0f;		
	  fixtureDef.friction = 0.4f;
	  fixtureDef.restitution = 0.1f;
	  
	  //Add the sprite to our own layer
	  this.addChild(_wendyleg1, 2);
	  
	  Vector2 center = new Vector2(0.0f, 0.0f);
	  // The leg box is rotated 162° about its own center, and the right one 198°. That is 18°
	  // either side of upside down, so the two legs splay symmetrically.
	  box.setAsBox(ptmX(10),ptmY(25), center, 162 * (float)Math.PI/180);
	  fixtureDef.shape = box;	    
	
	  bd.position.set(ptmX(386),ptmY(119));			//물리형체만 위치조절됨.
	
	  Body upperLegL = world.createBody(bd);       
	  upperLegL.setUserData(_wendyleg1);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	  upperLegL.createFixture(fixtureDef);
	
	  //Add the sprite to our own layer
	  this.addChild(_wendyleg2, 2);
	  
	  box.setAsBox(ptmX(10),ptmY(25), center, (198) * (float)Math.PI/180);
	  fixtureDef.shape = box;	       
	  bd.position.set(ptmX(456),ptmY(121));			//물리형체만 위치조절됨.
	
	  Body upperLegR = world.createBody(bd);
	  upperLegR.setUserData(_wendyleg2);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	  upperLegR.createFixture(fixtureDef);
	  box.dispose();
	  headShape.dispose();
	  
		  RevoluteJointDef jd = new RevoluteJointDef();
		  
		  //Enable the limit for this joint
		  jd.enableLimit = true;
		  
		  //These are set in radians
		  //1도가 0.0174533이다.
		  jd.lowerAngle = -(5) * (float)Math.PI/180;
		  // ±5° gives Wendy the stiffest neck of the three children.
		  jd.upperAngle =  (5) * (float)Math.PI/180;
		  
		  jd.initialize(body, head, new Vector2(ptmX(422), ptmY(255)));
		
		  world.createJoint(jd);
		 
		  //L. 다리
		  jd.lowerAngle = -(15) * (float)Math.PI/180;
		  jd.upperAngle =  (30) * (float)Math.PI/180;
		  jd.initialize(body, upperLegL, new Vector2(ptmX(402), ptmY(151)));
		  world.createJoint(jd);    
		
		  //R. 다리
		  jd.lowerAngle = -(15) * (float)Math.PI/180;
		  jd.upperAngle =  (30) * (float)Math.PI/180;
		  jd.initialize(body, upperLegR, new Vector2(ptmX(441), ptmY(151)));
		  world.createJoint(jd);    
		
	}
	
	/**
	 * Builds John's parts directly on the layer, with arms at z 1 behind legs at z 2, the reverse
	 * of Michael's order.
	 */
	public void makeJohn()
	{
		_johnarm1 = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_J_arm1.png");
		_johnarm1.setPosition(unionPoint(282,314));
		_johnarm1.setScaleX(AppDelegate._rateX);
		_johnarm1.setScaleY(AppDelegate._rateY);

		
		_johnarm2 = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_J_arm2.png");
		_johnarm2.setPosition(unionPoint(275,258));
		_johnarm2.setScaleX(AppDelegate._rateX);
		_johnarm2.setScaleY(AppDelegate._rateY);

		
		_johnbody = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_J_body.png");
		_johnbody.setPosition(unionPoint(176,249));
		_johnbody.setScaleX(AppDelegate._rateX);
		_johnbody.setScaleY(AppDelegate._rateY);

		
		_johnhead = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_J_head.png");
		_johnhead.setPosition(unionPoint(271,331));
		_johnhead.setScaleX(AppDelegate._rateX);
		_johnhead.setScaleY(AppDelegate._rateY);

		
		_johnleg1 = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_J_leg1.png");
		_johnleg1.setPosition(unionPoint(148,300));
		_johnleg1.setScaleX(AppDelegate._rateX);
		_johnleg1.setScaleY(AppDelegate._rateY);

		
		_johnleg2 = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_J_leg2.png");
		_johnleg2.setPosition(unionPoint(121,240));
		_johnleg2.setScaleX(AppDelegate._rateX);
		_johnleg2.setScaleY(AppDelegate._rateY);

		
	  // Define the dynamic body.
	  BodyDef bd = new BodyDef();
	  bd.type = BodyDef.BodyType.DynamicBody;
	  // This position is overwritten before the head body is created, so the head is made at
	  // 271,331. The 224,282 point is used again later as the neck joint anchor.
	  bd.position.set(ptmX(224), ptmY(282));
	  
	  //Add the sprite to our own layer
	  this.addChild(_johnhead, 5);
	  
	  // Define another box shape for our dynamic body.
	  PolygonShape  box = new PolygonShape();
	  FixtureDef fixtureDef = new FixtureDef();
	  
	  CircleShape headShape = new CircleShape();
	  headShape.setRadius(ptmR(60));
	  fixtureDef.shape = headShape;      
	
	  // Set the box density to be non-zero, so it will be dynamic.
	  fixtureDef.density = 1.0f;
	  fixtureDef.friction = 0.4f;
	  fixtureDef.restitution = 0.3f;
	
	  
	  bd.position.set(ptmX(271),ptmY(331));			//물리형체만 위치조절됨.
	  Body head = world.createBody(bd);
	
	  head.setUserData(_johnhead);
	  head.createFixture(fixtureDef);
	  
	  // A 67 by 170 body box, much taller than Michael's.
	  box.setAsBox(ptmX(33.5f),ptmY(85));
	  fixtureDef.shape = box;	       
	  fixtureDef.density = 1.0f;
	  fixtureDef.friction = 0.4f;
	  fixtureDef.restitution = 0.1f;
	  bd.position.set(ptmX(176),ptmY(249));			//물리형체만 위치조절됨.
	
	  Body body = world.createBody(bd);
	  body.setUserData(_johnbody);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	  body.createFixture(fixtureDef);
	  
	  //Add the sprite to our own layer
	  this.addChild(_johnbody, 4);
	  
	  // db3 : 팔
	  
	  // Set the box density to be non-zero, so it will be dynamic.
	  fixtureDef.density = 1.0f;
	  fixtureDef.friction = 0.4f;
	  fixtureDef.restitution = 0.1f;
	  
	  //Add the sprite to our own layer
	  this.addChild(this._johnarm1, 1);
	  
	  box.setAsBox(ptmX(15.5f),ptmY(10));
	  fixtureDef.shape = box;	    
	
	  bd.position.set(ptmX(202),ptmY(314));			//물리형체만 위치조절됨.
	
	  Body upperArmL = world.createBody(bd);       
	  upperArmL.setUserData(_johnarm1);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	  upperArmL.createFixture(fixtureDef);
	
	  //Add the sprite to our own layer
	  this.addChild(_johnarm2, 1);
	  
	  box.setAsBox(ptmX(15.5f),ptmY(10));
	  fixtureDef.shape = box;	    
	
	  bd.position.set(ptmX(275),ptmY(258));			//물리형체만 위치조절됨.
	
	  Body upperArmR = world.createBody(bd);
	  upperArmR.setUserData(_johnarm2);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	  upperArmR.createFixture(fixtureDef);
	  
	  // Set the box density to be non-zero, so it will be dynamic.
	  fixtureDef.density = 1.0f;
	  fixtureDef.friction = 0.4f;
	  fixtureDef.restitution = 0.1f;
	  
	  //Add the sprite to our own layer
	  this.addChild(_johnleg1, 2);
	  
	  box.setAsBox(ptmX(15),ptmY(15));
	  fixtureDef.shape = box;	       
	  bd.position.set(ptmX(140),ptmY(300));			//물리형체만 위치조절됨.
	
	  Body upperLegL = world.createBody(bd);
	  upperLegL.setUserData(_johnleg1);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	  upperLegL.createFixture(fixtureDef);
	  
	  //Add the sprite to our own layer
	  this.addChild(_johnleg2, 2);
	  
	  box.setAsBox(ptmX(15),ptmY(15));
	  fixtureDef.shape = box;	       
	  bd.position.set(ptmX(121),ptmY(240));			//물리형체만 위치조절됨.
	
	  Body upperLegR = world.createBody(bd);
	  upperLegR.setUserData(_johnleg2);		//스프라이트에 쓰는 것이 아니라 바디에 쓴다.!
	  upperLegR.createFixture(fixtureDef);
	  box.dispose();
	  headShape.dispose();
	  
    RevoluteJointDef jd = new RevoluteJointDef();
    
    //Enable the limit for this joint
    jd.enableLimit = true;
    
    //These are set in radians
    //1도가 0.0174533이다.
    jd.lowerAngle = -(10) * (float)Math.PI/180;
    jd.upperAngle =  (10) * (float)Math.PI/180;
    
    jd.initialize(body, head, new Vector2(ptmX(224), ptmY(282)));

    world.createJoint(jd);
	  
    //L. 팔
    jd.lowerAngle = -(30) * (float)Math.PI/180;
    jd.upperAngle =  (50) * (float)Math.PI/180;
    jd.initialize(body, upperArmL, new Vector2(ptmX(207), ptmY(279)));
    world.createJoint(jd);
    
    //R. 팔
    jd.lowerAngle = -(30) * (float)Math.PI/180;
    jd.upperAngle =  (50) * (float)Math.PI/180;
    jd.initialize(body, upperArmR, new Vector2(ptmX(230), ptmY(255)));
    world.createJoint(jd);    
	
    //L. 다리
    jd.lowerAngle = -(10) * (float)Math.PI/180;
    // Leg limits are lopsided, -10° to 2° on the left and -20° to 5° on the right, so the legs
    // swing mostly one way.
    jd.upperAngle =  (2) * (float)Math.PI/180;
    jd.initialize(body, upperLegL, new Vector2(ptmX(175), ptmY(247)));
    world.createJoint(jd);    
  
    //R. 다리
    jd.lowerAngle = -(20) * (float)Math.PI/180;
    jd.upperAngle =  (5) * (float)Math.PI/180;
    jd.initialize(body, upperLegR, new Vector2(ptmX(169), ptmY(225)));
    world.createJoint(jd);    

	}
	
	/**
	 * Ends the rise once: the method unschedules itself, so it runs only 2 s after childupAction.
	 * Zero gravity stops further acceleration, but bodies keep the velocity they have gained
	 * because no damping is set here. Tinkerbell's bodies are made active again.
	 */
	public void SpriteUpEnd(float dt)
	{
		
		unschedule("SpriteUpEnd");
		
		Vector2 gravity = new Vector2(0.0f,0.0f);
		world.setGravity(gravity);
		
		// 물체의 활성화
		this._b2tinkerbody.setActive(true);
	
		this._b2lightbody.setActive(true);
	}
	

	/**
	 * Runs from the action queued on Tinkerbell's first release. Her bodies become inactive so
	 * they neither move nor collide, and gravity points up until SpriteUpEnd. Meanwhile the
	 * sitting sprites are replaced by jointed figures, which are pulled upward during that window.
	 */
	public void childupAction()
	{
		AppDelegate._guideopt = true;
				

		
		this.playSpeaking("s07_d_08");
		
		_b2tinkerbody.setActive(false);		
		_b2lightbody.setActive(false);
		
		// Positive y points up in both Box2D and cocos2d GL coordinates, so 7 lifts every active
		// body.
		Vector2 gravity = new Vector2(0.0f,7.0f);
		world.setGravity(gravity);
		
		this.schedule("SpriteUpEnd",2.0f);
	
		removeChild(_michael, true);
		makeMichael();
		
		removeChild(_wendy, true);
		makeWendy();		
		
		removeChild(_john, true);
		makeJohn();
		
		
	}
	
	/**
	 * Restores the sitting image at z 5 once the talking image's delay ends.
	 */
	public void johnPressedIsDone()
	{
		removeChild(_john, true);
		
		_john = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_J_sit.png");
		this.addChild(unionSprite(_john,160,215), 5);
	}
	
	/**
	 * Shows the talking image for 0.3 s. removeChild with cleanup stops the old sprite's actions,
	 * so a second tap cancels the first pending restore and starts a new 0.3 s one.
	 */
	public void johnPressed()
	{
		
		removeChild(_john, true);
		
		_john = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_J_sit_mouse.png");
		this.addChild(unionSprite(_john,160,215), 5);
		
		CCDelayTime delay = CCDelayTime.action_2(0.3f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "johnPressedIsDone"));
		_john.runAction(action);
		
	}
	
	public void wendyPressedIsDone()
	{
		removeChild(_wendy, true);
		
		_wendy = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_W_sit.png");
		this.addChild(unionSprite(_wendy,428,209), 4);
	}
	
	/**
	 * Same swap as John's, but the talking image stays for 2 s and sits at z 4.
	 */
	public void wendyPressed()
	{
		
		
		removeChild(_wendy, true);
		
		_wendy = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_W_sit_mouse.png");
		this.addChild(unionSprite(_wendy,428,209), 4);
		
		CCDelayTime delay = CCDelayTime.action_2(2.0f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "wendyPressedIsDone"));
		_wendy.runAction(action);
		
	}
	
	public void michaelPressedIsDone()
	{
		removeChild(_michael, true);
		
		_michael = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_M_sit.png");
		this.addChild(unionSprite(_michael,692,300), 6);
	}
	
	/**
	 * Same swap as John's, 0.3 s, at z 6.
	 */
	public void michaelPressed()
	{
		
		removeChild(_michael, true);
		
		_michael = UtillCocos.getSpriteFromFile("SCENE_07/SCENE_7_M_sit_mouse.png");
		this.addChild(unionSprite(_michael,692,300), 6);
		
		CCDelayTime delay = CCDelayTime.action_2(0.3f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "michaelPressedIsDone"));
		_michael.runAction(action);
		
	}
	
	
	/**
	 * While the menu is open or recording, this returns true without creating joints. Otherwise it
	 * returns true if the finger is on Peter Pan, a sitting child, or any dynamic fixture; each
	 * fixture hit also gets a mouse joint.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent e) 
	{
		
		if (!AppDelegate._bMenuSelected&&!AppDelegate._isRecording)
		{
		
			boolean vret = false;
			// Android reports y growing downward, and convertToGL flips it to cocos2d's upward y;
			// on an unrotated 768-high view, y 100 becomes 668.
			CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));
			
			guideCancel();
			AppDelegate.hideTabBar();
			
			_bTinkToch = false;
			_bTinkToch = UtillCocos.isTouchInside(_tinkerlight, touch); 
			
			
			if(UtillCocos.isTouchInside(_peterhead, touch) || UtillCocos.isTouchInside(_peterbody, touch) || UtillCocos.isTouchInside(_peterleg1, touch) || UtillCocos.isTouchInside(_peterleg2, touch) || UtillCocos.isTouchInside(_peterArm, touch))
			{
				vret =true;
			}
			
			// The sitting children are tested only when all three sprite fields are set.
			if( _michael != null && _wendy != null && _john != null )
			{
				
				if(UtillCocos.isTouchInside(_michael, touch))
				{
					vret =true;
				}
			
				if(UtillCocos.isTouchInside(_wendy, touch))
				{
					vret =true;
				}
				if(UtillCocos.isTouchInside(_john, touch))
				{
					vret =true;
				}
            }
			
			
			_BeginTouchPt = touch;
		
			Vector2 worldLoc = new Vector2(ptm(_BeginTouchPt.x), ptm(_BeginTouchPt.y));
			// Every dynamic body is tested. The break below leaves only the fixture loop, so
			// overlapping bodies under the finger each get their own joint, e.g. Tinkerbell's box
			// and her light circle at the same spot.
			for (Iterator<Body> it = world.getBodies(); it.hasNext();) 
			{
			
				//월드에 추가된 바디들을 순서대로 돌리면서 시작 지점에 속한 것들을 Touch 배열에 넣어준다. 
				Body b = it.next();	
				b.getUserData();
				if (b.getType() == BodyDef.BodyType.DynamicBody) 
				{
				
					
					ArrayList<Fixture> arrFixture = b.getFixtureList();
					for(int i=0; i<arrFixture.size(); i++)
					{
						Fixture f = arrFixture.get(i);
						if (f.testPoint(worldLoc)) 
						{
								
								MouseJointDef md = new MouseJointDef();
								
								// holdJoint is the mouse joint's other body. The target starts at
								// the touch point, so the grabbed body is not yanked when the
								// joint is created.
								md.bodyA = holdJoint;
								
								md.bodyB = b;
								md.target.set(worldLoc);
								// Scaling by mass gives every part the same pull: a body of mass
								// 0.5 gets 8000, and one of mass 2 gets 32000.
								md.maxForce = 16000.0f * b.getMass();
								MouseJoint m_touchJoint = (MouseJoint)world.createJoint(md);
								
								CCTouchJoint tj = CCTouchJoint.touch_withMouseJoint(touch ,m_touchJoint);
								touchJointList.add(tj);
								// A sleeping body would not respond to the joint until woken.
								b.setAwake(true);
								
								if(_b2lightbody==b)
								{
									// Restarts the trail; tick spawns particles while this counter
									// stays under 50.
									_TinkerBelParticleTimeCnt=0;
								}
			
								vret = true;
								
								break;
							
						}
					}
				
				}
			}	
			
			return vret;

	}else{
		
		return true;
	}
	}
	

	
	/**
	 * Every held joint is pulled toward the same current point, since only the event's first
	 * pointer is read. While the menu is open or recording, joints keep their last target.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent e)
	{

		if (!AppDelegate._bMenuSelected&&!AppDelegate._isRecording)
		{
			CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));
			for (int i = 0; i < touchJointList.size(); i++)	
			{	
				CCTouchJoint tj = touchJointList.get(i);
				Vector2 worldLocation = new Vector2(ptm(touch.x), ptm(touch.y));
				
				tj.getMouseJoint().setTarget(worldLocation);	
				
			}
		}
		
		return true;
	}
	
	
	/**
	 * Dialogue depends on where the finger lifts, not where it started. If the menu is open or
	 * recording, the whole block is skipped and held joints remain in the list.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		CGPoint touch;
		
		if (!AppDelegate._bMenuSelected&&!AppDelegate._isRecording)
		{
		
			touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
	
			// Peter Pan speaks on any release inside one of his parts, whatever Tinkerbell's
			// state.
			if(UtillCocos.isTouchInside(_peterhead, touch) || UtillCocos.isTouchInside(_peterbody, touch) || UtillCocos.isTouchInside(_peterleg1, touch) || UtillCocos.isTouchInside(_peterleg2, touch) || UtillCocos.isTouchInside(_peterArm, touch))
			{
				playSpeaking("s07_d_01");
			}
			
			// Before the first Tinkerbell release, each sitting child says a line and shows the
			// talking image. Afterward the figure parts say other lines, checked in the order
			// Wendy, John, Michael, and only the first match speaks.
			if(_IsNotTinkerbelFirstTouch){
			
				if( _michael != null && _wendy != null && _john != null )
				{
					
					if(UtillCocos.isTouchInside(_michael, touch))
					{
						playSpeaking("s07_d_06");
						michaelPressed();
					}
					
					if(UtillCocos.isTouchInside(_wendy, touch))
					{
						playSpeaking("s07_d_02");
						wendyPressed();
					}
					if(UtillCocos.isTouchInside(_john, touch))
					{
						playSpeaking("s07_d_04");
						johnPressed();
						
					}
	            }
			}else
			{
				if(UtillCocos.isTouchInside(_wendyhead, touch) || UtillCocos.isTouchInside(_wendybody, touch) || UtillCocos.isTouchInside(_wendyleg1, touch) || UtillCocos.isTouchInside(_wendyleg2, touch))
				{
					playSpeaking("s07_d_03");
				}else if(UtillCocos.isTouchInside(_johnhead, touch) || UtillCocos.isTouchInside(_johnbody, touch) || UtillCocos.isTouchInside(_johnarm1, touch) || UtillCocos.isTouchInside(_johnarm2, touch)
						|| UtillCocos.isTouchInside(_johnleg1, touch) || UtillCocos.isTouchInside(_johnleg2, touch))
				{
					playSpeaking("s07_d_05");
				}else if(UtillCocos.isTouchInside(_michaelhead, touch) || UtillCocos.isTouchInside(_michaelbody, touch) || UtillCocos.isTouchInside(_michaelarm1, touch) || UtillCocos.isTouchInside(_michaelarm2, touch)
						|| UtillCocos.isTouchInside(_michaelleg1, touch) || UtillCocos.isTouchInside(_michaelleg2, touch))
				{
					playSpeaking("s07_d_07");
				}
			}
			// Joints are collected and removed after the loop, so the list is not changed while
			// indexing through it; every joint is removed, leaving it empty.
			ArrayList<CCTouchJoint> discardedItems = new ArrayList<CCTouchJoint>();

			
			for (int i = 0; i < touchJointList.size(); i++)	
			{	
				
				
				CCTouchJoint tj = touchJointList.get(i);
				discardedItems.add(tj);

	            tj.destroyTouchJoint();
				
	            // The Tinkerbell checks sit inside the loop, so they run only when a joint was
	            // held. On later taps the effect sound plays once per held joint.
	            if(_bTinkToch&&_IsNotTinkerbelFirstTouch)
	            {
	            	// The flag is cleared before the action is queued, so later iterations and
	            	// later touches take the other branch instead of queuing childupAction again.
	            	_IsNotTinkerbelFirstTouch = false;
	            	
            	 // Tinkerbell moves to 428,409 over 1 s and waits 1.5 s, so childupAction runs 2.5
            	 // s after the release.
            	 CCSequence action = CCSequence.actions(CCMoveTo.action(1.0f,unionPoint(428,409)), CCDelayTime.action_2(1.5f), CCCallFunc.action(this, "childupAction"));
            	_tinkerbellBodySprite.runAction(action);
	            	
	            }else if(_bTinkToch&&!_IsNotTinkerbelFirstTouch)
	            {
	            	
	            	AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_07.mp3");

	            	
	            }
	            
			}
							
			touchJointList.removeAll(discardedItems);
		}
		
		return true;
	}
	
	
	/**
	 * Advances physics by dt with 8 velocity and 1 position iterations, then copies every
	 * sprite-backed body onto its sprite.
	 */
	@Override
	public void tick(float dt)
	{	
		int velocityIterations = 8;
		int positionIterations = 1;
		world.step(dt, velocityIterations, positionIterations);
		for (Iterator<Body> it = world.getBodies(); it.hasNext();) {
			
			Body b = it.next();
			
			Object userData = b.getUserData();
			// Bodies without user data have nothing to draw and are skipped.
			if(userData==null) continue;
				
			if(userData instanceof CCSprite) 
			{
				CCSprite sprite = (CCSprite) userData;				
				// World units times 32 give pixels, e.g. a body at 16,12 puts its sprite at
				// 512,384.
				sprite.setPosition(b.getPosition().x * 32, b.getPosition().y * 32);
				// Box2D angles are counterclockwise radians, while cocos2d rotation is clockwise
				// degrees, hence the conversion and sign flip: 0.5 rad becomes about -28.6.
				sprite.setRotation(-1 * ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle()));
				
				// Only the light body spawns particles, and only after Tinkerbell's first release.
				if(_b2lightbody==b&&!_IsNotTinkerbelFirstTouch)
				{
				
					// The post-increment compares before adding. Reset to 0, the test passes on 50
					// steps (0 to 49), then stays false as the counter keeps rising.
					if(_TinkerBelParticleTimeCnt++<50)	// 팅커벨의 파티클이 계속 만들어져야 하는 시간
					{
	        				// Each spawn is queued as an action carrying the light sprite as data,
	        				// so tinkerBellPressedParticleAction3 receives that sprite.
	        				runAction(CCCallFuncND.action(this, "tinkerBellPressedParticleAction3", sprite));
					}
				
				}        							
			}
		}
		
	}

	

	/**
	 * Called 4 s after construction. It starts the sentence, then schedules playNaration_1 at a 1
	 * s interval.
	 */
	public void SoundPlay()
	{
		
		playSentence();

		this.schedule("playNaration_1", 1);
		
	}

}
