/*
 * Scene base class that owns a Box2D world with zero gravity. The world is enclosed by four static
 * edge fixtures on the 1024x768 design rectangle. Design pixels become metres through PTM_RATIO,
 * scaled per axis by AppDelegate._rateX and _rateY. The constructor builds the world first, then
 * turns on touch and the accelerometer and schedules tick. Each tick steps the world once and
 * copies the position and angle of every body whose user data is a CCSprite onto that sprite.
 */
package com.braratec.itsmepeterpan.scenes;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.braratec.itsmepeterpan.AppDelegate;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCSprite;

public class Box2dScene extends SceneCommon
{
	/**
	 * 32 pixels per metre; for example, 64 pixels convert to 2 metres and back.
	 */
	protected final float PTM_RATIO = 32f;
	protected final float WORLDGRAVITY = 20.0f;
	
	protected ArrayList<MyContact> _contacts;
	private MyContactListener _contactListener;
	protected World world;
	
	/**
	 * Holds the static ground body created in initWorld.
	 */
	protected Body holdJoint;
	protected Vector2 m_mouseWorld;
	/**
	 * Touch-to-joint pairs for this scene, created empty in the constructor.
	 */
	protected ArrayList<CCTouchJoint> touchJointList;
	
	/**
	 * Holds the two fixtures of one contact.
	 */
	public class MyContact
	{
		Fixture fixtureA;
		Fixture fixtureB;
    }

	public class MyContactListener implements ContactListener
	{
	    public MyContactListener() 
	    {
	    	
	    }

		@Override
		public void beginContact(Contact contact) 
		{
		}

		@Override
		public void endContact(Contact contact) 
		{
			MyContact myContact = new MyContact();

			for (int i = 0; i < _contacts.size(); i++) 
			{
			}
		}
	}
	
	/**
	 * initWorld must run first because the contact listener registration and the scheduled tick
	 * both use world.
	 */
	public Box2dScene()
	{
		initWorld();
		
		// enable acceleration
		setIsAccelerometerEnabled(true);
		
		// enable touch
		setIsTouchEnabled(true);
	
		// init touches
		touchJointList = new ArrayList<CCTouchJoint>();
		
		// set contact listener
		_contacts = new ArrayList<MyContact>();
		_contactListener = new MyContactListener();
		world.setContactListener(_contactListener);
		
		// schedule the update (if using box2d)
		schedule("tick");
	}
	
	protected float ptm(float pixels)
	{
		return pixels / PTM_RATIO;
	}
	
	/**
	 * Scales by the vertical screen rate before converting; for example, _rateY 1.5 turns 768
	 * pixels into 768*1.5/32 = 36 metres.
	 */
	protected float ptmY(float pixels)
	{
		return AppDelegate._rateY * pixels / PTM_RATIO;
	}
	
	/**
	 * Horizontal counterpart; for example, _rateX 1.25 turns 1024 pixels into 1024*1.25/32 = 40
	 * metres.
	 */
	protected float ptmX(float pixels)
	{
		return AppDelegate._rateX * pixels / PTM_RATIO;
	}
	
	/**
	 * Uses the vertical rate, so radii follow the same scale as ptmY.
	 */
	protected float ptmR(float pixels)
	{
		return AppDelegate._rateY * pixels / PTM_RATIO;
	}
	
	protected void initWorld()
	{
		/* Create a new physics world. We define a vector and a boolean
		 * The world vector defines the gravity, we set it to 0.
		 * The boolean defines if bodies need to sleep
		 * We need to allow them to sleep, otherwise box2d keeps updating them */
		Vector2 gravity = new Vector2();
		gravity.set(0, 0);
		boolean doSleep = true;
		world = new World(gravity, doSleep);
		// Continuous collision keeps fast bodies from passing through the thin border edges
		// between steps.
		world.setContinuousPhysics(true);

		/* Define the ground body that holds the screen borders */
		BodyDef groundBodyDef = new BodyDef();
		
		/* Set its world position */
		groundBodyDef.position.set(ptm(0), ptm(0));
		
		/* Now we can create a shape */
		PolygonShape groundBox = new PolygonShape();
		
		groundBox.setAsBox(ptmX(5), ptmY(5));

		/* Create the body and keep a reference to it */
		Body groundBody;
		groundBody = world.createBody(groundBodyDef);
		holdJoint = groundBody;
		
		// edges along the screen border, density 0.5
		groundBox.setAsEdge( new Vector2 (0,0), new Vector2(ptmX(1024), 0)); // bottom 
		// Box2D copies the shape into each fixture, so reshaping groundBox for the next edge
		// leaves this fixture unchanged.
		groundBody.createFixture(groundBox, 0.5f);
		
		groundBox.setAsEdge( new Vector2 (0,ptmY(768)), new Vector2(ptmX(1024), ptmY(768))); // top 
		groundBody.createFixture(groundBox, 0.5f);
		
		groundBox.setAsEdge( new Vector2 (0, ptmY(768)), new Vector2(0, 0)); // left 
		groundBody.createFixture(groundBox, 0.5f);
		
		groundBox.setAsEdge( new Vector2 (ptmX(1024), ptmY(768)), new Vector2(ptmX(1024), 0)); // right
		groundBody.createFixture(groundBox, 0.5f);
		groundBox.dispose();
	}
	
	protected void draw()
	{
	}
	
	/**
	 * Splits the frame into three equal steps; for example, dt 0.03 gives three steps of 0.01
	 * seconds each.
	 */
	protected void update(float dt) 
	{
		int velocityIterations = 8;
		int positionIterations = 1;
		int substeps = 3;
		float subdt = dt /(float)substeps;

		for(int i=0; i<substeps; i++)
		{
			world.step(subdt, velocityIterations, positionIterations);
		}		
	}
	
	protected void tick(float dt)
	{
    	int velocityIterations = 8;
    	int positionIterations = 1;
        // One step per frame with 8 velocity and 1 position iteration, before sprites are synced.
        world.step(dt, velocityIterations, positionIterations);

        // Iterate over the bodies in the physics world
        Iterator<Body> it = world.getBodies();

    	 while(it.hasNext())
        {
                 Body b = (Body)it.next();

                 // Bodies without a CCSprite as user data are stepped but never drawn from here.
                 if (b.getUserData() != null && b.getUserData() instanceof  CCSprite)
                 {
                         //Synchronize the Sprites position and rotation with the corresponding body
                    CCSprite sprite = (CCSprite)b.getUserData();

                        // Converts metres back to pixels; for example, a body at (2, 3) metres
                        // places its sprite at (64, 96).
                        sprite.setPosition(b.getPosition().x * PTM_RATIO, b.getPosition().y * PTM_RATIO);
                        // Box2D angles are radians counterclockwise while cocos2d rotation is
                        // degrees clockwise, hence the conversion and the sign flip.
                        sprite.setRotation(-1 * ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle()));
                }
        }
	}

}
