/*
 * Builds an interactive ship-at-sea scene: a backdrop with looping wave sprites, a ship node
 * carrying three character sprites, and four loose deck objects whose sprites follow Box2D dynamic
 * bodies. The constructor needs world to exist already, because makeShipObject and makeShip create
 * bodies in it. makeShip pins a stack of wide planks to a static wedge so the deck can tilt a
 * little. ccAccelerometerChanged turns each tilt reading into world gravity, and tick steps the
 * world and copies each body's position and angle onto the CCSprite stored as its user data.
 * Tapping a character plays a spoken line and briefly swaps in its _mouse image.
 */
package com.braratec.itsmepeterpan.scenes;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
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

public class Scene_19 extends Box2dScene {
	
	/**
	 * These values are passed as the int argument of addChild, which in cocos2d is the z order, so
	 * they set draw order rather than lookup tags. Values that are equal, such as 0 here and on
	 * the next line, share a layer, and within a layer the child added later draws on top.
	 */
	private final int kTag_Background = 0;
	private final int kTag_Wave = 0;
	private final int kTag_Ship = 1;
	private final int kTag_Shipnode = 2;	//ship
	private final int kTag_ShipColumn = 3;
	private final int kTag_JohnBody = 4;
	private final int kTag_MichaelBody = 5;
	private final int kTag_WendyBody = 6;
	private final int kTag_ShipRope = 7;
	private final int kTag_AlcoholDrum = 8;
	private final int kTag_Box = 9;
	private final int kTag_Sailor = 10;
	private final int kTag_Bomb = 11;
	
	private CCSprite sailorSprite;
	private Body _sailorbody;
	/**
	 * _direction_x is a running sum. ccAccelerometerChanged subtracts each accelX reading from it
	 * and never resets it, so its value depends on every reading since the scene was built.
	 */
	private float _direction_x = 0;
	private float _direction_y = 0;
	
	/**
	 * These hold the last tilt side: 1, -1, or the initial 0. A turn sound plays only when the
	 * side changes.
	 */
	private int _TurnType;
	private int _oldTurnType;
	
	private CCSprite _background;
	private CCNode _shipnode;
	private CCSprite _wendy;
	private CCSprite _michael;
	private CCSprite _john;
	
	public Scene_19() {
		
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);
		// The narration starts 4 seconds after construction, when the sequence calls SoundPlay by
		// its method name.
		CCSequence soundplayAction = CCSequence.actions(CCDelayTime.action_2(4.0f),
				CCCallFunc.action(this, "SoundPlay"));
		runAction(soundplayAction);
		
		schedule("checkConfig",1.0f);

		_background = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_bg.png");
		_background.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
        // The anchor is at the top-left corner, so the background is placed by that corner at y
        // 788.
        addChild(unionSprite(_background, 0.0f, 788.0f), kTag_Background);

		this.createwave2();
		this.createwave3();
		
		// Every character, hull, column and rope sprite is a child of this node, so they all share
		// its origin at x 512. The touch tests later pass that origin as the node's centre point.
		_shipnode = CCNode.node();
		_shipnode.setPosition(unionPoint(512, 0.0f));
		addChild(_shipnode, kTag_Shipnode);
		
		_wendy = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_W.png");
		// Within _shipnode the z values put the rope (7) and the three characters (4 to 6) above
		// the hull (1) and the column (3).
		_shipnode.addChild(unionSprite(_wendy, -3.0f, 440.0f), kTag_WendyBody);
		
		
		
		_michael = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_M.png");
		_shipnode.addChild(unionSprite(_michael, 77.0f, 422.0f), kTag_MichaelBody);
		
		_john = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_J.png");
		_shipnode.addChild(unionSprite(_john, -92.0f, 418.0f), kTag_JohnBody);
		
		CCSprite ship = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_ship.png");
		_shipnode.addChild(unionSprite(ship, 0.0f, 354.0f), kTag_Ship);
		
		CCSprite column = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_column.png");
		_shipnode.addChild(unionSprite(column, -5.0f, 582.0f), kTag_ShipColumn);
		
		CCSprite rope = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_rope.png");
		_shipnode.addChild(unionSprite(rope, -4.0f, 373.0f), kTag_ShipRope);
		
	    // The objects are built before the ship so that their bodies exist in world before the
	    // plank stack is jointed together. Both calls fail if world has not been created yet.
	    makeShipObject();
		makeShip();
		
		// The menu layer is added last, at z 400, so it draws above everything else in the scene.
		addChild(MenuLayer.getManuLayer(),400);
	}
	
	
	
	/**
	 * Wraps a freshly built Scene_19 layer in a new CCScene, ready for the director.
	 */
	public static CCScene getScene(){
		CCScene scene = CCScene.node_2();
		CCLayer layer = new Scene_19();
		scene.addChild(layer);
		
		return scene;
	}
	
	/**
	 * Sets the shared ready flag only after the entry transition has finished, not when the layer
	 * is built.
	 */
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		AppDelegate._bReadyState = true;
	}
	
	/**
	 * Loads the wave3 frames into the shared sprite-frame cache and plays one 20-frame loop on
	 * three sprites. For example, i = 7 gives the frame name "SCENE_9_wave30007.png". The
	 * animation lasts 2.0 s, so each of the 20 frames shows for 0.1 s, matching the 0.1 delay
	 * given to CCAnimation.
	 */
	public void createwave3() {
		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/wave3_ani.plist");
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		CCSpriteFrame frame;
		
		for(int i=1; i<=20; i++) {
			frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_9_wave3%04d.png", i));
			animFrames.add(frame);
		}
		
		CCAnimation animation = CCAnimation.animation("", 0.1f, animFrames);
		
		CCAnimate.action(animation,false);
		
		CCSprite _wave3 = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png",true);
		
		addChild(unionSprite(_wave3, 131.0f, 581.0f), kTag_Wave);
		// All three sprites share the same CCAnimation object, but each gets its own CCAnimate and
		// CCRepeatForever, so they loop independently.
		_wave3.runAction(CCRepeatForever.action(CCAnimate.action(2.0f, animation, false)));
		
		CCSprite _wave3copy = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png",true);
		addChild(unionSprite(_wave3copy, 649.0f, 567.0f), kTag_Wave);
		_wave3copy.runAction(CCRepeatForever.action(CCAnimate.action(2.0f, animation, false)));
		
		CCSprite _wave3copy2 = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png",true);
		addChild(unionSprite(_wave3copy2, 749.0f, 543.0f), kTag_Wave);
		_wave3copy2.runAction(CCRepeatForever.action(CCAnimate.action(2.0f, animation, false)));
		
	}
	
	/**
	 * Works like createwave3 but with four sprites and a faster loop. The animation lasts 1.0 s
	 * over 20 frames, which is 0.05 s per frame.
	 */
	public void createwave2() {
		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/wave2_ani.plist");
		ArrayList<CCSpriteFrame> animFrames = new ArrayList<CCSpriteFrame>();
		CCSpriteFrame frame;
		
		for(int i= 1; i<=20; i++)
		{
			frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_9_wave2%04d.png", i));
			animFrames.add(frame);
		}
		
		CCAnimation animation = CCAnimation.animation("", 0.05f, animFrames);
		
		CCAnimate.action(animation,false);
		
		CCSprite _wave2 = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png",true);

		addChild(unionSprite(_wave2, 21.0f, 567.0f), kTag_Wave);
		_wave2.runAction(CCRepeatForever.action(CCAnimate.action(1.0f, animation, false)));
		
		CCSprite _wave2copy = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png",true);
		addChild(unionSprite(_wave2copy, 334.0f, 576.0f), kTag_Wave);
		_wave2copy.runAction(CCRepeatForever.action(CCAnimate.action(1.0f, animation, false)));
		
		CCSprite _wave2copy2 = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png",true);
		addChild(unionSprite(_wave2copy2, 847.0f, 607.0f), kTag_Wave);
		_wave2copy2.runAction(CCRepeatForever.action(CCAnimate.action(1.0f, animation, false)));
		
		CCSprite _wave2copy3 = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png",true);
		addChild(unionSprite(_wave2copy3, 1011.0f, 584.0f), kTag_Wave);
		_wave2copy3.runAction(CCRepeatForever.action(CCAnimate.action(1.0f, animation, false)));
		
		
	}
	
	/**
	 * Creates the drum, box, bomb and sailor sprites and gives each a dynamic body at the same
	 * scene coordinates, so sprite and body line up before the first tick. One BodyDef and one
	 * FixtureDef are reused. Box2D copies a definition when createBody or createFixture is called,
	 * so each field change must come before the create call it is meant for.
	 */
	public void makeShipObject() {
		
	    
		CCSprite alcholoDrum = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_drum.png");
		addChild(unionSprite(alcholoDrum, 140.0f, 260.5f), kTag_AlcoholDrum);
		
		CCSprite boxSprite = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_box.png");
		addChild(unionSprite(boxSprite, 858.0f, 190.5f), kTag_Box);
		
		CCSprite bombSprite = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_bomb.png");
		bombSprite.setPosition(unionPoint(103, 25));
		bombSprite.setScale(unionScale());
        addChild(bombSprite, kTag_Bomb);
		
		sailorSprite = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_sailor1.png");
		addChild(unionSprite(sailorSprite, 465.0f, 140.5f), kTag_Sailor);
		
		// Damping slows a body as it slides under the tilt gravity. It is 3 for the drum and bomb,
		// 2 for the box and 1 for the sailor, so the sailor slides furthest for the same tilt.
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.linearDamping = 3.0f;
		bd.position.set(ptmX(140.0f), ptmY(260.5f));
		
		PolygonShape box = new PolygonShape();
		FixtureDef fixtureDef = new FixtureDef();
		
		// setAsBox takes half-sizes, so 60 by 30 makes a body 120 wide and 60 tall, in ptmX/ptmY
		// units.
		box.setAsBox(ptmX(60.0f), ptmY(30.0f));
		fixtureDef.shape = box;
		
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.9f;
		fixtureDef.restitution = 0.0f;
		
		// The sprite is stored as user data so that tick can find it and move it to match this
		// body.
		Body alcoholbody = world.createBody(bd);
		alcoholbody.setUserData(alcholoDrum);
		alcoholbody.createFixture(fixtureDef);
		
		// The type is still DynamicBody from the first body. Only the position and damping change
		// for the box.
		bd.position.set(ptmX(858.0f), ptmY(190.5f));
		bd.linearDamping = 2.0f;
		
		box.setAsBox(ptmX(60.0f), ptmY(30.0f));
		fixtureDef.shape = box;
		
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.7f;
		fixtureDef.restitution = 0.0f;
		
		Body boxbody = world.createBody(bd);
		boxbody.setUserData(boxSprite);
		boxbody.createFixture(fixtureDef);
		
		bd.type = BodyDef.BodyType.DynamicBody;
		// The bomb body starts 2.5 units above the bomb sprite's y of 25. The first tick snaps the
		// sprite onto the body.
		bd.position.set(ptmX(103.0f), ptmY(27.5f));
		bd.linearDamping = 3.0f;
		
		CircleShape circle = new CircleShape();
		circle.setRadius(ptmR(40.0f));
		fixtureDef.shape = circle;
		
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 1.0f;
		fixtureDef.restitution = 0.0f;
		
		Body bombbody = world.createBody(bd);
		bombbody.setUserData(bombSprite);
		bombbody.createFixture(fixtureDef);
		
		// The sailor body is kept in _sailorbody. Its sprite is also read in
		// ccAccelerometerChanged to decide when to flip it.
		bd.linearDamping = 1.0f;
		bd.position.set(ptmX(465.0f), ptmY(140.5f));
		
		box.setAsBox(ptmX(40.0f), ptmY(15.0f));
		fixtureDef.shape = box;
		
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.5f;
		fixtureDef.restitution = 0.0f;
		
		_sailorbody = world.createBody(bd);
		_sailorbody.setUserData(sailorSprite);
		_sailorbody.createFixture(fixtureDef);
		box.dispose();
		circle.dispose();
		
	}
	
	/**
	 * Builds the tilting deck. A static triangular base carries a bottom plank on a revolute joint
	 * with a narrow angle limit. Four more planks, each 1600 wide and 10 tall, are stacked above
	 * it, and each is joined to the plank below by its own revolute joint.
	 */
	public void makeShip() {
		
		// The vertices go in counter-clockwise order, which Box2D polygons need: (-100, 0), (100,
		// 0), (0, 100). With the body at y -100, the apex sits at scene y 0.
		Vector2 []vertices = new Vector2[3];
		vertices[0] = new Vector2();
		vertices[1] = new Vector2();
		vertices[2] = new Vector2();
		
		vertices[0].set(ptmX(-100.0f), 0.0f);
		vertices[1].set(ptmX(100.0f), 0.0f);
		vertices[2].set(0.0f, ptmY(100.0f));
		
		PolygonShape shape = new PolygonShape();
		shape.set(vertices);

		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		
		fd.density = 1.0f;
		fd.friction = 1.0f;
		
		// The wedge has restitution 1, so contacts against it keep their full bounce.
		fd.restitution = 1.0f;

		BodyDef bodydef = new BodyDef();
		bodydef.type = BodyDef.BodyType.StaticBody;
		// The wedge is static, so it never moves and acts as the fixed pivot for the whole stack.
		bodydef.position.set(ptmX(512.0f), ptmY(-100.0f));

		Body body = world.createBody(bodydef);
		body.createFixture(fd);
		
		BodyDef rectbodydef = new BodyDef();
		rectbodydef.type = BodyDef.BodyType.DynamicBody;
		// The bottom plank sits at y -30, just above the wedge. It pivots about (512, -25),
		// limited by jd below.
		rectbodydef.position.set(ptmX(512.0f), ptmY(-30.0f));
		
		PolygonShape rectshape= new PolygonShape();
		FixtureDef rectfd = new FixtureDef();
		
		rectshape.setAsBox(ptmX(800.0f), ptmY(5.0f));
		rectfd.shape = rectshape;
		
		rectfd.density = 1.0f;
		rectfd.friction = 0.0f;
		rectfd.restitution = 0.0f;
		
		Body shipbody = world.createBody(rectbodydef);
		// tick only copies positions onto CCSprite user data, and _shipnode is a plain CCNode, so
		// tick does not move this node.
		shipbody.setUserData(_shipnode);
		shipbody.createFixture(rectfd);
		
		// the ship may rock by about 3 degrees either way
		RevoluteJointDef jd = new RevoluteJointDef();
		jd.enableLimit = true;
		jd.lowerAngle = -0.052359868f;
		jd.upperAngle = 0.052359868f;
		jd.initialize(body, shipbody, new Vector2(ptmX(512.0f), ptmY(-25.0f)));
		world.createJoint(jd);
		
		
		BodyDef rectbodydef1 = new BodyDef();
		rectbodydef1.type = BodyDef.BodyType.DynamicBody;
		rectbodydef1.position.set(ptmX(512.0f), ptmY(25.0f));
		
		PolygonShape rectshape1= new PolygonShape();
		FixtureDef rectfd1 = new FixtureDef();
		
		rectshape1.setAsBox(ptmX(800.0f), ptmY(5.0f));
		rectfd1.shape = rectshape1;
		
		rectfd1.density = 1.0f;
		rectfd1.friction = 0.5f;
		rectfd1.restitution = 0.0f;
		
		Body shipbody1 = world.createBody(rectbodydef1);
		shipbody1.createFixture(rectfd1);
		
		// Joins the bottom plank to the next plank up at (512, 22).
		RevoluteJointDef jd1 = new RevoluteJointDef();
		jd1.enableLimit = true;
		jd1.lowerAngle = 0;
		jd1.upperAngle = 0;
		jd1.initialize(shipbody, shipbody1, new Vector2(ptmX(512.0f), ptmY(22.0f)));
		world.createJoint(jd1);
		
		
		BodyDef rectbodydef2 = new BodyDef();
		rectbodydef2.type = BodyDef.BodyType.DynamicBody;
		rectbodydef2.position.set(ptmX(512.0f), ptmY(138.0f));
		
		PolygonShape rectshape2= new PolygonShape();
		FixtureDef rectfd2 = new FixtureDef();
		
		rectshape2.setAsBox(ptmX(800.0f), ptmY(5.0f));
		rectfd2.shape = rectshape2;
		
		rectfd2.density = 1.0f;
		rectfd2.friction = 1.0f;
		rectfd2.restitution = 0.0f;
		
		Body shipbody2 = world.createBody(rectbodydef2);
		shipbody2.createFixture(rectfd2);
		
		
		RevoluteJointDef jd2 = new RevoluteJointDef();
		
		jd2.initialize(shipbody1, shipbody2, new Vector2(ptmX(512.0f), ptmY(135.0f)));
		jd2.lowerAngle = 0.0f;
		jd2.upperAngle = 0.0f;
		// With both limits at 0 and the limit enabled, this joint holds shipbody1 and shipbody2 at
		// their starting relative angle. The same is true of jd3 and jd4 further up.
		jd2.enableLimit = true;
		world.createJoint(jd2);
		
		
		BodyDef rectbodydef3 = new BodyDef();
		rectbodydef3.type = BodyDef.BodyType.DynamicBody;
		rectbodydef3.position.set(ptmX(512.0f), ptmY(188.0f));
		
		PolygonShape rectshape3= new PolygonShape();
		FixtureDef rectfd3 = new FixtureDef();
		
		rectshape3.setAsBox(ptmX(800.0f), ptmY(5.0f));
		rectfd3.shape = rectshape3;
		
		rectfd3.density = 1.0f;
		rectfd3.friction = 1.0f;
		rectfd3.restitution = 0.0f;
		
		Body shipbody3 = world.createBody(rectbodydef3);
		shipbody3.createFixture(rectfd3);
		
		
		RevoluteJointDef jd3 = new RevoluteJointDef();
		jd3.initialize(shipbody2, shipbody3, new Vector2(ptmX(512.0f), ptmY(185.0f)));
		jd3.lowerAngle = 0.0f;
		jd3.upperAngle = 0.0f;
		jd3.enableLimit = true;
		
		world.createJoint(jd3);
		
		
		// The top plank sits at y 260, level with the drum's starting y of 260.5.
		BodyDef rectbodydef4 = new BodyDef();
		rectbodydef4.type = BodyDef.BodyType.DynamicBody;
		rectbodydef4.position.set(ptmX(512.0f), ptmY(260.0f));
		
		PolygonShape rectshape4= new PolygonShape();
		FixtureDef rectfd4 = new FixtureDef();
		
		rectshape4.setAsBox(ptmX(800.0f), ptmY(5.0f));
		rectfd4.shape = rectshape4;
		
		rectfd4.density = 1.0f;
		rectfd4.friction = 1.0f;
		rectfd4.restitution = 0.0f;
		
		Body shipbody4 = world.createBody(rectbodydef4);
		shipbody4.createFixture(rectfd4);
		
		
		RevoluteJointDef jd4 = new RevoluteJointDef();
		jd4.initialize(shipbody3, shipbody4, new Vector2(ptmX(512.0f), ptmY(258.0f)));
		jd4.lowerAngle = 0.0f;
		jd4.upperAngle = 0.0f;
		jd4.enableLimit = true;
		world.createJoint(jd4);
		shape.dispose();
		rectshape.dispose();
		rectshape1.dispose();
		rectshape2.dispose();
		rectshape3.dispose();
		rectshape4.dispose();
		
	}
	
	/**
	 * Creates a world with zero gravity. Gravity is set later by ccAccelerometerChanged. The world
	 * is closed by four edge fixtures on one ground body, spanning x -300 to 1324 and y -100 to
	 * 768.
	 */
	public void initWorld() {
		//////////////////////
		// *****  경벽 생성  ***** //
		////////////////////
		Vector2 gravity = new Vector2(0.0f, 0.0f);
		// Sleeping is turned off, so every body stays awake and responds at once when setGravity
		// changes the direction.
		boolean doSleep = false;
		world = new World(gravity, doSleep);
		// Continuous collision stops fast-moving bodies from passing through thin fixtures such as
		// the 10-unit planks and the edges.
		world.setContinuousPhysics(true);

		BodyDef groundBodyDef = new BodyDef();
	    groundBodyDef.position.set(0.0f, 0.0f);

	    // Create the ground body; it is also added to the world.
	    Body groundBody = world.createBody(groundBodyDef);
	    holdJoint = groundBody;
	    
	    // Define the ground box shape.
	    PolygonShape groundBox = new PolygonShape();

	    // bottom
	    groundBox.setAsEdge(new Vector2(ptmX(-300.0f), ptmY(-100.0f)), new Vector2(ptmX(1324.0f),ptmY( -100.0f)));
	    // Density 0 is enough here because the ground body is static, and its mass is never used.
	    groundBody.createFixture(groundBox,0.0f);
	    
	    // top
	    groundBox.setAsEdge(new Vector2(ptmX(-300.0f), ptmY(768.0f)), new Vector2(ptmX(1324.0f), ptmY(768.0f)));
	    groundBody.createFixture(groundBox,0.0f);
	    
	    // left
	    groundBox.setAsEdge(new Vector2(ptmX(-300.0f), ptmY(768.0f)), new Vector2(ptmX(-300.0f), ptmY(-100.0f)));
	    groundBody.createFixture(groundBox, 0.0f);

	    // right
	    groundBox.setAsEdge(new Vector2(ptmX(1324.0f), ptmY(768.0f)), new Vector2(ptmX(1324.0f), ptmY(-100.0f)));
	    groundBody.createFixture(groundBox,0.0f);	
	    groundBox.dispose();
	}
	
	/**
	 * Called by name 0.3 s after johnPressed. It puts the normal _john image back at the same
	 * offset and z inside _shipnode.
	 */
	public void johnPressedIsDone() {
		
		_shipnode.removeChild(_john,true);
		_john = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_J.png");
		_shipnode.addChild(unionSprite(_john, -92.0f, 418.0f), kTag_JohnBody);
		
	}
	/**
	 * Swaps in the _mouse image and runs the delayed callback on the new sprite. Each tap makes
	 * its own sprite and its own 0.3 s callback, and the last callback to fire leaves the normal
	 * image showing.
	 */
	public void johnPressed() {
		
		_shipnode.removeChild(_john,true);
		_john = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_J_mouse.png");
		_shipnode.addChild(unionSprite(_john, -92.0f, 418.0f), kTag_JohnBody);
		// The delay is 0.3 s, which is how long the pressed image stays visible.
		CCDelayTime delay = CCDelayTime.action_2(0.3f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "johnPressedIsDone"));
		_john.runAction(action);
		
	}
	
	public void wendyPressedIsDone() {
		
		_shipnode.removeChild(_wendy,true);
		_wendy = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_W.png");
		_shipnode.addChild(unionSprite(_wendy, -3.0f, 440.0f), kTag_WendyBody);
		
	}
	public void wendyPressed() {
		
		_shipnode.removeChild(_wendy,true);
		_wendy = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_W_mouse.png");
		_shipnode.addChild(unionSprite(_wendy, -3.0f, 440.0f), kTag_WendyBody);
		CCDelayTime delay = CCDelayTime.action_2(0.3f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "wendyPressedIsDone"));
		_wendy.runAction(action);
		
	}
	
	public void michaelPressedIsDone() {
		
		_shipnode.removeChild(_michael,true);
		_michael = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_M.png");
		_shipnode.addChild(unionSprite(_michael, 77.0f, 422.0f), kTag_MichaelBody);

	}
	public void michaelPressed() {
		
		_shipnode.removeChild(_michael,true);
		_michael = UtillCocos.getSpriteFromFile("SCENE_19/SCENE_19_M_mouse.png");
		_shipnode.addChild(unionSprite(_michael, 77.0f, 422.0f), kTag_MichaelBody);
		CCDelayTime delay = CCDelayTime.action_2(0.3f);
		CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "michaelPressedIsDone"));
		_michael.runAction(action);
		
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// While the menu is selected or recording is on, the touch is claimed but nothing else
		// happens.
		if (AppDelegate._bMenuSelected || AppDelegate._isRecording) {
			
			return true;
			
		} else {
			
			// Touch points are tested against sprites that are children of _shipnode, so the
			// node's origin at (512, 0) is passed along as the offset.
			final CGPoint CENTERPOINT = CGPoint.make(512.0f*AppDelegate._rateX, 0.0f);
			CCDirector dir = CCDirector.sharedDirector();
			CGPoint touch = CGPoint.ccp(event.getX(), event.getY());
			
			touch = dir.convertToGL(touch);
			
			// Any touch that gets past the menu and recording check cancels the guide and hides
			// the tab bar, even one that misses every character.
			guideCancel();
			AppDelegate.hideTabBar();
			
			// Returning true only for a hit on a character claims the touch, so ccTouchesEnded
			// gets it. A miss falls through to return false.
			if(UtillCocos.isTouchInside_Innode(_wendy, touch, CENTERPOINT)) {
				
				return true;
				
			} else if(UtillCocos.isTouchInside_Innode(_john, touch, CENTERPOINT)) {
				
				return true;
				
			} else if(UtillCocos.isTouchInside_Innode(_michael, touch, CENTERPOINT)) {
				
				return true;
				
			} 
			
		}
		
		return false;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		if (AppDelegate._bMenuSelected || AppDelegate._isRecording) {
			
		} else {
			
			// The x offset is scaled by _rateX here, as in ccTouchesBegan.
			final CGPoint CENTERPOINT = CGPoint.make(512.0f*AppDelegate._rateX, 0.0f);
	        CCDirector dir = CCDirector.sharedDirector();
	        CGPoint touch = CGPoint.ccp(event.getX(), event.getY());
	        
	        touch = dir.convertToGL(touch);
	        
	        if(UtillCocos.isTouchInside_Innode(_wendy, touch, CENTERPOINT)) {

	        	// The if/else order means that where sprites overlap, _wendy wins over _john, and
	        	// _john wins over _michael. Only one line plays per tap.
	        	playSpeaking("s19_d_03");
	        	wendyPressed();
				
			} else if(UtillCocos.isTouchInside_Innode(_john, touch, CENTERPOINT)) {
				
				playSpeaking("s19_d_04");
				johnPressed();
			} else if(UtillCocos.isTouchInside_Innode(_michael, touch, CENTERPOINT)) {
				
				playSpeaking("s19_d_05");
				michaelPressed();
				
			}
			
	       
	        
		}
		// Always reports the touch as handled, whether or not it hit a character.
		return true;
	}
	
	/**
	 * Runs once, from the 4-second sequence in the constructor. After the sentence it schedules
	 * playNaration_1 every 1.0 s.
	 */
	public void SoundPlay() {

		playSentence();
		schedule("playNaration_1",1.0f);
	}
	
	@Override
	public void tick(float dt) {
		// Box2D does 8 velocity iterations and 1 position iteration per step. More iterations give
		// stiffer joints and contacts, at a higher cost per frame.
		int velocityIterations = 8;
		int positionIterations = 1;
		
		world.step(dt, velocityIterations, positionIterations);
	
		// Every body is visited, but only those whose user data is a CCSprite are copied onto. The
		// ground, wedge and plank bodies have no sprite and are skipped.
		for(Iterator<Body> it = world.getBodies(); it.hasNext();) {
			
			Body b = it.next();
			
			Object userData = b.getUserData();
			
			if(userData != null && userData instanceof CCSprite) {
				
				CCSprite sprite = (CCSprite)userData;
				// Body positions are multiplied by 32 to get sprite positions. For example, a body
				// at x 10.0 puts its sprite at 320.
				sprite.setPosition(b.getPosition().x*32.0f, b.getPosition().y*32.0f);
				// Box2D angles are counter-clockwise radians, while cocos2d rotation is clockwise
				// degrees, hence the negation. A body angle of 0.5 rad gives a rotation of about
				// -28.6.
				sprite.setRotation(-1*ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle()));
				
			}
		}
	}

	/**
	 * Turns each accelerometer reading into world gravity. The y reading sets the sideways pull
	 * and decides the turn sound and the sailor's facing. Vertical gravity stays fixed at -50
	 * times _rateY.
	 */
	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		super.ccAccelerometerChanged(accelX, accelY, accelZ);
		
		final float LIMIT = 2.0f;
		
		CGPoint currAcceleValue = CGPoint.zero();
		
		CGPoint tempAcceleration = CGPoint.ccp(accelX, accelY);
		
		// Subtracting accelX on every call means _direction_x only rises when accelX is negative.
		// It starts at 0, so it has to build up past LIMIT (2) before the reading is used without
		// negation.
		_direction_x -= accelX;
		
		
		// Below LIMIT, currAcceleValue is the negated reading. For example, accelY = 0.3 gives
		// currAcceleValue.y = -0.3. At or above LIMIT, the reading is used as it is.
		if(_direction_x < LIMIT ) {

			currAcceleValue.x -= tempAcceleration.x;
			currAcceleValue.y -= tempAcceleration.y;
		
		}else{
			
			currAcceleValue.x = tempAcceleration.x;
			currAcceleValue.y = tempAcceleration.y;
			
		}
		
		// The flip only changes once the sailor sprite has moved past x 1263 (moving one way) or x
		// -239 (moving the other way), each scaled by unionPointX. In between, its facing is left
		// as it was.
		if (currAcceleValue.y < 0.0f) {
			
			if (sailorSprite.getPosition().x > unionPointX(1263.0f)) {
				
				sailorSprite.setFlipX(false);
				
			}
		} else {
			
			if (sailorSprite.getPosition().x < unionPointX(-239.0f)) {
				sailorSprite.setFlipX(true);
			}	
		}
		
		// Readings between -0.1 and 0.1 change nothing, so tilting back to the same side after a
		// level pause does not replay the sound. Because _oldTurnType starts at 0, the first tilt
		// to either side plays its sound.
		if(currAcceleValue.y > 0.1) {
			
			_TurnType = 1;
			
			if(_TurnType != _oldTurnType) {
				
				_oldTurnType = _TurnType;
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s19_e_02.mp3");
				
			}
		
		}else if(currAcceleValue.y < -0.1) {
			
			_TurnType = -1;
			
			if(_TurnType != _oldTurnType) {
				_oldTurnType = _TurnType;
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s19_e_01.mp3");
			}
			
		}
		
		
		// The sideways gravity is y times -200 times _rateX. For example, currAcceleValue.y = 0.3
		// with _rateX = 1 gives x gravity -60, pulling bodies toward negative x.
		Vector2 gravity = new Vector2(currAcceleValue.y * -20.0f * 10.0f * AppDelegate._rateX, -50.0f * AppDelegate._rateY);
		// Because sleeping is turned off in initWorld, the new gravity acts on every dynamic body
		// on the next step.
		world.setGravity(gravity);
		
	}

}
