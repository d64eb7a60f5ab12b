/*
 * Builds a cocos2d layer driven by Box2D physics. In it, device tilt pushes an animated dynamic
 * body left and right above a tilted static slab, while waves, clouds and birds loop in the
 * background. The constructor creates every sprite and body, and tick steps the world each frame,
 * copies body positions onto their sprites and watches two thresholds. Once that body's sprite
 * passes left of x 410, it is torn down along with its slab and a wall. makehookAfterWarEnd then
 * drops a hook and a sword off screen and builds a jointed figure, and tick calls pungdung when
 * the hook falls below y -300. Touches grab dynamic bodies through mouse joints that last from
 * touch-down to touch-up, and tapping the figure plays random voice lines.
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
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

/**
 * Relies on the inherited world, holdJoint, touchJointList and the union and ptm coordinate
 * helpers, none of which are declared here.
 */
public class Scene_21 extends Box2dScene
{
	/**
	 * Main dynamic body of the figure. It is null after the teardown in tick, which also stops the
	 * tilt impulses and gravity updates in ccAccelerometerChanged.
	 */
	private Body 				_warbody;
	/**
	 * Second figure body, only created by createWar2, where it is jointed to _warbody; it stays
	 * null after createWar.
	 */
	private Body 				_warbody2;
	private boolean 			_warAniing;	
	private Bitmap 				_tmpImage;
	private Bitmap 				_tmpImage1;
	private Bitmap 				_tmpImage2;
	private Bitmap 				_tmpImage3;
	
	private CCSprite			_warSprite;
	
	private CCSprite            _cloud1;
	private CCSprite            _cloud2;
	
	private CCSprite 			_warFaceSprite;
	
	private CCSprite	 		_birdleft;
	private CCSprite	 		_birdright;
	
	/**
	 * Start and end of the left bird's current flight, chosen anew by MoveBird on each cycle.
	 */
	private CGPoint     		_birdleft_move_s_point;
	private CGPoint     		_birdleft_move_e_point;
	
	/**
	 * Start and end of the right bird's current flight, chosen anew by MoveBird2.
	 */
	private CGPoint     		_birdright_move_s_point;
	private CGPoint     		_birdright_move_e_point;
	
	/**
	 * Created hidden by createHokeAni and shown only at war end; tick removes it and sets it to
	 * null once it has fallen far enough.
	 */
	private CCSprite    		_hookSprite;
	private CCSprite    		_background;
	/**
	 * Only assigned by addBody; pungdung destroys it when it is present.
	 */
	private Body    			_hookbody;
	/**
	 * Static slab from makeDotdae, destroyed by tick at war end.
	 */
	private Body    			_dotdaebody;
	/**
	 * Static wall from makeWall, destroyed by tick at war end.
	 */
	private Body    			_collisionWall;
	
	/**
	 * Created in makehookAfterWarEnd and removed by tick together with the hook.
	 */
	private CCSprite			_sword;
	/**
	 * GL-space point of the latest touch-down, converted to physics units to test fixtures and
	 * place mouse-joint targets.
	 */
	private CGPoint     		_BeginTouchPt;
	
	/**
	 * Running sum of negated accelX readings; ccAccelerometerChanged uses it to decide whether
	 * tilt values are inverted.
	 */
	private float 	    		_direction_x;
	
	/**
	 * Set once in makehookAfterWarEnd so the teardown block in tick cannot run twice.
	 */
	private boolean  			_bWarEnd;
	
	private final int PETERPAN_IMAGE_SIZE = 138;
	
	/**
	 * These values are passed to addChild as z-order, so larger values draw on top; for example,
	 * clouds added at 4 draw above waves at kTag_Wave (3).
	 */
	private final int kTag_Background 		= 0;
	private final int kTag_Sword    		= 1;
	private final int kTag_Hook     		= 2;
	private final int kTag_Wave     		= 3;
	private final int kTag_Cloud    		= 4;
	private final int kTag_Bird     		= 5;
	private final int kTag_War     			= 6;
	private final int kTag_PeterPan     		= 7;
	
	/**
	 * One frame animation, built by createHokeAni and run on the hook once when the war ends.
	 */
	private 	CCAnimate	_HookAnimate;
	/**
	 * Records which figure builder the constructor chose.
	 */
	private boolean			_isCartonFaceUse;
	
	/**
	 * Shared by the bird path choice and the voice-line choice.
	 */
	private Random _rand = new Random(); // generate random numbers
	
	public Scene_21()
	{
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);
		
		// Narration starts 4 seconds after construction by calling SoundPlay by name through
		// CCCallFunc, so renaming that method breaks the call.
		CCSequence			soundplayAction = CCSequence.actions( CCDelayTime.action_2(4.0f), 
		                                    		 CCCallFunc.action(this, "SoundPlay"));
		runAction(soundplayAction);

		// checkConfig is also invoked by name, once every second.
		schedule("checkConfig" , 1.0f);
		
		_bWarEnd = false;
			
        _background = UtillCocos.getSpriteFromFile("SCENE_21/SCENE_21_bg.png");
		_background.setPosition(unionPointMove( 512, 384,1,40));
		_background.setScaleX(unionScaleX( 1.0f));
		_background.setScaleY(unionScaleY( 1.0f));
		addChild(_background,kTag_Background);
		
		
		
		// Each builder adds its sprites with a tag used as z-order, so layering comes from those
		// values rather than from call order.
		createwave2();
		createwave3();
		
		createCloud1();
	    createCloud2();
		createBird();
		
		makeWall();
		
		// The hook sprite and its animation are prepared hidden here so makehookAfterWarEnd only
		// has to show and play them.
		createHokeAni();
		
        _tmpImage = UtillCocos.loadImage("angryFaceImage.png");
        _tmpImage = null;
        // The branch picks between the single-body figure of createWar and the two-body figure of
        // createWar2.
        if (null == _tmpImage)
        {
            _isCartonFaceUse = false;
            
	        createWar();
        }
        else
        {
            _isCartonFaceUse = true;
            
            createWar2();
        }
        
        
        // The slab is created after the figure; tick destroys both at war end.
        makeDotdae();
        // The menu layer goes in at z 400 so it draws above every scene sprite.
        addChild( MenuLayer.getManuLayer(), 400 );
	}
	
	
	
	/**
	 * Each call builds a fresh layer, with all its sprites and bodies, and wraps it in a new
	 * scene.
	 */
	public static CCScene getScene() 
	{
		CCScene scene	= CCScene.node_2();
		CCLayer layer	= new Scene_21();
		scene.addChild(layer);
		return scene;
	}
	
	@Override
	public void onEnterTransitionDidFinish() 
	{
		super.onEnterTransitionDidFinish();
		// The ready flag is raised only after the entry transition has finished.
		AppDelegate._bReadyState = true;
	}
	
	@Override
	public void tick(float dt)
	{
		// Once the dropped hook is below y -300, pungdung plays the splash, and the hook and sword
		// are removed; setting both to null keeps this from firing again.
		if( _hookSprite != null )
		{			
			if( _hookSprite.getPosition().y < unionPointY( -300.0f ) )
			{
				pungdung();
				removeChild(_hookSprite, true);
				_hookSprite	= null;
				
				removeChild(_sword, true);
				_sword	= null;
			}
		}
		
			
		   //It is recommended that a fixed time step is used with Box2D for stability
		   //of the simulation, however, we are using a variable time step here.
		   
		   int velocityIterations = 8;
		   int positionIterations = 1;
		   
		   //Instruct the world to perform a single step of simulation. It is
		   //generally best to keep the time step and iterations fixed.
		   world.step(dt, velocityIterations, positionIterations);
		   
		   
		   //Iterate over the bodies in the physics world
		   for (Iterator<Body> it = world.getBodies(); it.hasNext();)
		   {
		      Body b = it.next();
		      Object userData = b.getUserData();
		      // Only bodies whose user data is a sprite are synchronised; the slab and wall carry
		      // no user data and are skipped.
		      if (userData != null && userData instanceof CCSprite)
		      {
		         //Synchronize the Sprites position and rotation with the corresponding body
		         CCSprite sprite = (CCSprite)userData;
		         
		         // Body coordinates are multiplied by 32 to get sprite coordinates, so a body at
		         // (10, 5) puts its sprite at (320, 160).
		         sprite.setPosition(b.getPosition().x * 32, b.getPosition().y * 32);
		         
		         float fNewRotation = 1.0f;
		         // Box2D angles are counter-clockwise radians while cocos2d rotation is clockwise
		         // degrees, hence the negation before conversion; 0.3316 rad becomes about -19
		         // degrees.
		         float fRotationradians = b.getAngle() * -1;
				 float fRotationDegree = ccMacros.CC_RADIANS_TO_DEGREES(fRotationradians);
				 sprite.setRotation(fNewRotation * fRotationDegree);
			}
		}
		   
		// Runs when the tilt impulses have pushed the figure's sprite left of x 410 before the war
		// has ended. Because the world was already stepped, the sprite position here is this
		// frame's.
		if( _bWarEnd == false && _warSprite.getPosition().x < unionPointX(410.0f) )
		{
			// _warbody2 exists only after createWar2, so both bodies are checked before they are
			// destroyed.
			if( _warbody != null )
			{
				world.destroyBody(_warbody);
				_warbody = null;
			}
			removeChild(_warSprite, true);
			_warSprite	= null;
			
			if( _warbody2 != null )
			{
				world.destroyBody(_warbody2);
				_warbody2 = null;
			}
			
			removeChild(_warFaceSprite, true);
			_warFaceSprite	= null;
			
			// This block runs at most once because makehookAfterWarEnd sets _bWarEnd, so the wall
			// and slab are each destroyed once.
			world.destroyBody(_collisionWall);
			_collisionWall = null;
			
			world.destroyBody(_dotdaebody);
			_dotdaebody = null;
			
			// Clears any action on the hidden hook before makehookAfterWarEnd starts its animation
			// and drop.
			_hookSprite.stopAllActions();
			makehookAfterWarEnd();
		}
	}
	
	public void createHokeAni()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_21/SCENE_21_H_down_ANI.plist");
		
		ArrayList<CCSpriteFrame> aniFrames2 = new ArrayList<CCSpriteFrame>();
		
		// The outer loop adds the eight hook frames twice, giving 16 frames at 0.05 s each, or 0.8
		// s in all.
		for(int idxK=1 ; idxK<=2 ; idxK++)
		{
			for(int idx=1 ; idx<=8 ; idx++)
			{
				CCSpriteFrame			frame	= CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_21_H_down%04d.png", idx ));
				aniFrames2.add( frame);
			}
		}
				
		CCAnimation		animation2	= CCAnimation.animation("", 0.05f, aniFrames2);
		
		CCAnimate			animate	= CCAnimate.action(animation2, false);
		_HookAnimate	= animate;
		_hookSprite = UtillCocos.getSpriteFromFile("SCENE_21_H_down0001.png",true);
		_hookSprite.setVisible(false);
		addChild( unionSprite(_hookSprite, 190, 393),kTag_Hook);
	}
	
	/**
	 * Builds the jointed winning figure at war end: a head, a torso and two legs, each a sprite
	 * tied to its own dynamic body, with the head and legs pinned to the torso by limited revolute
	 * joints.
	 */
	public void createPeterWin()
	{
		CCSprite peterHeadSprite;
		
		Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");		
		
		// Without a custom smile image the stock head is used. Otherwise the image is resized to
		// 132 by 132 (33 × 4) first. Both paths place the head at (459, 453) rotated -19 degrees.
		if(null == tmpImage)
		{
	        peterHeadSprite = UtillCocos.getSpriteFromFile("SCENE_21/SCENE_21_P_winhead.png");
	        peterHeadSprite.setPosition( unionPoint( 459, 453 ));
	        peterHeadSprite.setScale(unionScale());		
	        peterHeadSprite.setRotation(-19);
		}
		else
		{
            final int PETERPAN_HEAD_IMAGE_SIZE = 33 * 4;
		    
			peterHeadSprite = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_HEAD_IMAGE_SIZE, PETERPAN_HEAD_IMAGE_SIZE));
	        peterHeadSprite.setPosition( unionPoint( 459, 453 ) );
	        peterHeadSprite.setScale(unionScale());	
	        peterHeadSprite.setRotation(-19);
		}
		
		// The head uses kTag_PeterPan as both its z-order and its tag.
		addChild( peterHeadSprite, kTag_PeterPan, kTag_PeterPan );		

		
		CCSprite leftBodyPartSprite = UtillCocos.getSpriteFromFile("SCENE_21/SCENE_21_P_winbody.png");
		// The torso and legs reuse the kTag_War and kTag_Bird values purely as z-order.
		addChild( unionSprite(leftBodyPartSprite, 465, 413) , Integer.valueOf( kTag_War ));
		
		CCSprite rightLeg1PartSprite = UtillCocos.getSpriteFromFile("SCENE_21/SCENE_21_P_winleg1.png");
		addChild( unionSprite(rightLeg1PartSprite, 472, 328) , Integer.valueOf( kTag_Bird ));
		
		CCSprite rightLeg2PartSprite = UtillCocos.getSpriteFromFile("SCENE_21/SCENE_21_P_winleg2.png");
		addChild( unionSprite(rightLeg2PartSprite, 495, 342) , Integer.valueOf( kTag_Bird ));
		
        BodyDef bd = new BodyDef();
        // The head body keeps a fixed rotation. Its starting angle of 0.3316 rad is converted by
        // tick to about -19 degrees, matching the sprite rotation set above.
        bd.fixedRotation = true;
        bd.type = BodyDef.BodyType.DynamicBody;
        bd.angle = 0.3316f;
        bd.position.set( ptmX( 459 ), ptmY( 453 ) );
        
        PolygonShape box = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        
        CircleShape headShape = new CircleShape();
        // The head collides as a circle of radius 30 scene units, converted through ptmR.
        headShape.setRadius( ptmR(30) );
        fixtureDef.shape = headShape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.4f;
        fixtureDef.restitution = 0.3f;
        
        Body b2peterhead = world.createBody(bd);
        b2peterhead.setUserData( peterHeadSprite );
        b2peterhead.createFixture(fixtureDef);
		      
      
        //b2peterbody
	    bd = new BodyDef();
	    bd.fixedRotation = false;
	    bd.type = BodyDef.BodyType.DynamicBody;
	    
	    // setAsBox takes half-extents, so the torso box spans 200 by 120 scene units before
	    // conversion.
	    box.setAsBox( ptmX(100), ptmY(60)); 
		fixtureDef.shape = box;
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;
		
		bd.position.set(ptmX( 465 ), ptmY( 413 ));
		
		Body b2peterbody = world.createBody(bd);
		b2peterbody.setUserData( leftBodyPartSprite );
		b2peterbody.createFixture(fixtureDef);
				
		//peterleg1
		
	    bd = new BodyDef();
		// fixedRotation is left at its default here, so the legs can swing on their joints.
		bd.type = BodyDef.BodyType.DynamicBody;
		
		fixtureDef.density = 1.0f;
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.1f;		
		
		box.setAsBox( ptmX( 10 ), ptmY( 60 ));
		fixtureDef.shape = box;
		
		bd.position.set(ptmX( 472 ), ptmY( 328 ));
		Body peterleg1 = world.createBody(bd);
		peterleg1.setUserData( rightLeg1PartSprite );
		peterleg1.createFixture(fixtureDef);
		
		
		//peterleg2
		box.setAsBox( ptmX( 10 ), ptmY( 60 ));
		fixtureDef.shape = box;
		
		bd.position.set(ptmX( 495 ), ptmY( 342 ));
		Body peterleg2 = world.createBody(bd);
		peterleg2.setUserData( rightLeg2PartSprite );
		peterleg2.createFixture(fixtureDef);
	
		
			
		
		//Define a revolute joint
		RevoluteJointDef jd = new RevoluteJointDef();
	    
		// Add the constraint to the world
		jd.enableLimit  =true;
		// The head may turn ±0.1745 rad, about ±10 degrees, around an anchor 3 units left of and 5
		// below its centre. Because jd is reused, enableLimit stays on for all three joints.
		jd.lowerAngle = -0.17453289f;
		jd.upperAngle = 0.17453289f;
		jd.initialize(b2peterbody, b2peterhead, new Vector2(ptmX(456),ptmY(448)));
		world.createJoint(jd);

		
		jd.lowerAngle = -0.17453289f;
		// Each leg may turn from about -10 to +20 degrees. Leg1's anchor (472, 348) is 20 units
		// above its centre at 328, and leg2's anchor is 25 above its centre at 342.
		jd.upperAngle = 0.34906578f;
		jd.initialize(b2peterbody, peterleg1, new Vector2(ptmX(472),ptmY(348)));
		world.createJoint(jd);
		
		jd.lowerAngle = -0.17453289f;
		jd.upperAngle = 0.34906578f;
		jd.initialize(b2peterbody, peterleg2, new Vector2(ptmX(495),ptmY(367)));
		world.createJoint(jd);
	}
	
	/**
	 * Two-body variant of the figure: a faceless animated sprite on one body and a second body at
	 * the same x, tied together by a revolute joint.
	 */
	public void createWar2()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_21/SCENE_HP_ANI_1.plist");
		
		ArrayList<CCSpriteFrame> aniFrames2 = new ArrayList<CCSpriteFrame>();
		
		for(int idx=1 ; idx<=4 ; idx++)
		{
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_21_hp_faceless%04d.png", idx));
			aniFrames2.add(frame);
		}
				
		CCAnimation animation2 = CCAnimation.animation("", 0.07f, aniFrames2);
		
		_warSprite = UtillCocos.getSpriteFromFile("SCENE_21_hp_faceless0001.png",true);
        addChild( unionSprite(_warSprite, 702, 405), kTag_War );
		// The four faceless frames loop forever, each pass lasting 1.12 s.
		_warSprite.runAction( CCRepeatForever.action( CCAnimate.action(1.12f, animation2, false) ) );
          
        //War
        
        PolygonShape box = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        
        //War
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;
        bd.fixedRotation = true;
        // High linear damping makes the figure shed speed quickly after each tilt impulse.
        bd.linearDamping = 10.0f;
        bd.position.set(ptmX( 702 ), ptmY( 415 ));
        
        Vector2 center = new Vector2(0,0);
        // Half-extents 150 by 160, turned about the centre by the same angle the slab uses in
        // makeDotdae.
        box.setAsBox( ptmX(150), ptmY(160), center, 3.0473444f); 
        
        fixtureDef.shape = box;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 1.0f;
        fixtureDef.restitution = 0.0f;
        
        _warbody = world.createBody(bd);
        _warbody.setUserData( _warSprite );
        _warbody.createFixture(fixtureDef);
        
        ///////////////////////////////////
        PolygonShape box2 = new PolygonShape();
        FixtureDef fixtureDef2 = new FixtureDef();
        
        //War
        BodyDef bd2 = new BodyDef();
        bd2.type = BodyDef.BodyType.DynamicBody;
        bd2.fixedRotation = true;
        bd2.linearDamping = 10.0f;
        // The second body sits 10 units below the first, exactly at the joint anchor.
        bd2.position.set(ptmX( 702 ), ptmY( 405 ));
        
        Vector2 center2 = new Vector2(0,0);
        box2.setAsBox( ptmX(150), ptmY(160), center2, 3.0473444f); 
        
        fixtureDef2.shape = box2;
        fixtureDef2.density = 1.0f;
        fixtureDef2.friction = 1.0f;
        fixtureDef2.restitution = 0.0f;
        
        _warbody2 = world.createBody(bd2);
        _warbody2.setUserData( _warFaceSprite );
        _warbody2.createFixture(fixtureDef2);
        //Define a revolute joint
		RevoluteJointDef jd = new RevoluteJointDef();
		 
		// Add the constraint to the world
		jd.lowerAngle = 0.00f; 
		jd.upperAngle = 0.00f;
		jd.initialize(_warbody, _warbody2, new Vector2(ptmX(702),ptmY(405)));
		world.createJoint(jd);
	}
	
	/**
	 * Single-body figure: an animated sprite tied to one damped dynamic box; tick reads its sprite
	 * x to detect the war's end.
	 */
	public void createWar()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_21/SCENE_HP_ANI.plist");
		
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		
		for(int idx=1 ; idx<=4 ; idx++)
		{
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_21_hp%04d.png", idx));
			aniFrames.add(frame);
		}
				
		CCAnimation animation = CCAnimation.animation("", 0.07f, aniFrames);
		
		_warSprite = UtillCocos.getSpriteFromFile("SCENE_21_hp0001.png", true);
		
        // This sprite is positioned and scaled directly rather than through unionSprite.
        _warSprite.setPosition(unionPoint(702, 405));
        _warSprite.setScale(unionScale());
		addChild( _warSprite, kTag_War );
		// Four frames loop forever, each pass lasting 1.12 s.
		_warSprite.runAction( CCRepeatForever.action( CCAnimate.action(1.12f, animation, false) ) );
          
        //War
        
        PolygonShape box = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        
        //War
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;
        bd.fixedRotation = true;
        // High linear damping makes the figure shed speed quickly after each impulse from
        // ccAccelerometerChanged.
        bd.linearDamping = 10.0f;
        
        Vector2 center = new Vector2(0,0);

        bd.position.set(ptmX( 702  ), ptmY( 405 ));
        box.setAsBox( ptmX(150), ptmY(160), center, 3.0473444f);
        
        fixtureDef.shape = box;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 1.0f;
        fixtureDef.restitution = 0.0f;
        
        _warbody = world.createBody(bd);
        _warbody.setUserData( _warSprite );
        _warbody.createFixture(fixtureDef);
	}
	
	/**
	 * Static slab centred at (662, 237), 734 by 20 units before rotation, tilted by the same angle
	 * as the figure's box. It carries no sprite, so tick never moves anything for it.
	 */
	public void makeDotdae()
	{
		PolygonShape box = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
		
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.StaticBody;
        bd.position.set(ptmX( 662 ), ptmY( 237 ));
        
        Vector2 center = new Vector2(0,0);
        box.setAsBox( ptmX(367), ptmY(10), center, 3.0473444f); 
        
        fixtureDef.shape = box;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.6f;
        fixtureDef.restitution = 0.1f;
     
        _dotdaebody = world.createBody(bd);
        _dotdaebody.createFixture(fixtureDef);
	}
	
	/**
	 * Static upright wall at x 210, 20 by 200 units; it carries no sprite and is destroyed at war
	 * end.
	 */
	public void makeWall()
	{
		PolygonShape box = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
		
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.StaticBody;
        bd.position.set(ptmX( 210 ), ptmY( 289 ));
        
        
        box.setAsBox( ptmX(10), ptmY(100)); 
        
        fixtureDef.shape = box;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.6f;
        fixtureDef.restitution = 0.1f;
     
        _collisionWall = world.createBody(bd);
        _collisionWall.createFixture(fixtureDef);
	}
	
	/**
	 * Picks one of three right-to-left paths, jumps the right bird to the start and flies it to
	 * the end over 3 s.
	 */
	public void MoveBird2()
	{
		CCMoveTo move_action = null;
		
		int randno = _rand.nextInt(100);
		
		// nextInt(100) gives 0 to 99, so randno % 3 is always 0, 1 or 2 and the default case is
		// never reached; for example, 58 % 3 = 1 picks the path from y 528 to y 729.
		switch( randno % 3 )
		{
		case 0:
			_birdright_move_s_point = unionPoint( 1052, 689 );
			_birdright_move_e_point = unionPoint( -28, 454 );
			move_action = CCMoveTo.action(3, _birdright_move_e_point );
			break;
		case 1:
			_birdright_move_s_point = unionPoint( 1052, 528 );
			_birdright_move_e_point = unionPoint( -28, 729 );
			move_action = CCMoveTo.action(3, _birdright_move_e_point );
			break;
		case 2:
			_birdright_move_s_point = unionPoint( 1052, 414 );
			_birdright_move_e_point = unionPoint( -28, 628 );
			move_action = CCMoveTo.action(3, _birdright_move_e_point );
			break;
			
		default:
			_birdright_move_s_point = unionPoint( 1052, 689 );
			_birdright_move_e_point = unionPoint( -28, 454 );
			move_action = CCMoveTo.action(3, _birdright_move_e_point ); 
		    break;
		}
		
	       
		_birdright.setPosition(_birdright_move_s_point );
		_birdright.runAction( move_action );
	}
	
	/**
	 * Picks one of three left-to-right paths, jumps the left bird to the start and flies it to the
	 * end over 2 s.
	 */
	public void MoveBird()
	{
		CCMoveTo move_action = null;
		
		int randno = _rand.nextInt(100);
		
		// randno is never negative, so one of the three cases always sets move_action; for
		// example, 41 % 3 = 2 picks the path from y 409 to y 747.
		switch( randno % 3 )
		{
		case 0:
			_birdleft_move_s_point = unionPoint( -28, 659 );
			_birdleft_move_e_point = unionPoint( 1052, 483 );
			move_action = CCMoveTo.action(2, _birdleft_move_e_point );
			break;
		case 1:
			_birdleft_move_s_point = unionPoint( -28, 522 );
			_birdleft_move_e_point = unionPoint( 1052, 630 );
			move_action = CCMoveTo.action(2, _birdleft_move_e_point );
			break;
		case 2:
			_birdleft_move_s_point = unionPoint( -28, 409 );
			_birdleft_move_e_point = unionPoint( 1052, 747 );
			move_action = CCMoveTo.action(2, _birdleft_move_e_point );
			break;
			
		default:
		    break;
		}
		
	       
		_birdleft.setPosition(_birdleft_move_s_point );
		_birdleft.runAction( move_action );
	}
	
	/**
	 * Creates both seagull sprites with looping flap animations and repeating sequences that
	 * launch a new flight on a timer.
	 */
	public void createBird()
	{
		//left
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_13/bird_left_ani.plist");
		
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		
		for(int idx=1 ; idx<=14 ; idx++)
		{
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_13_seagul2%04d.png", idx));
			aniFrames.add(frame);
		}
				
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		
		CCAnimate.action(animation, false);
		
		_birdleft_move_s_point = unionPoint( -28, 659 );
		
		_birdleft = UtillCocos.getSpriteFromFile("SCENE_13_seagul20001.png",true);
		_birdleft.setPosition( _birdleft_move_s_point );
		_birdleft.setScale(unionScale());
		addChild( _birdleft, kTag_Bird );
		
		_birdleft.runAction( CCRepeatForever.action( CCAnimate.action(0.7f, animation, false) ) );
		
		// Each repeat waits 1 s, calls MoveBird, then waits 5 s, so a 2 s flight starts every 6 s
		// while the flap animation runs alongside as a separate action.
		CCSequence	action1	= CCSequence.actions(	
				CCDelayTime.action_2(1.0f),
				CCCallFunc.action(this, "MoveBird"),
				CCDelayTime.action_2(5.0f)
				);
		
		_birdleft.runAction( CCRepeatForever.action( action1) );
		

		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_13/bird_right_ani.plist");
		
		ArrayList<CCSpriteFrame> aniFrames2 = new ArrayList<CCSpriteFrame>();
		
		for(int idx=1 ; idx<=14 ; idx++)
		{
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_13_seagul1%04d.png", idx));
			aniFrames2.add(frame);
		}
				
		CCAnimation animation2 = CCAnimation.animation("", 0.05f, aniFrames2);
		
		CCAnimate.action(animation2, false);
		
		// The right bird gets no position until MoveBird2 first runs, 1 s in.
		_birdright = UtillCocos.getSpriteFromFile("SCENE_13_seagul10001.png",true);
		_birdright.setScale(unionScale());

		addChild( _birdright, kTag_Bird );
		_birdright.runAction( CCRepeatForever.action( CCAnimate.action(0.7f, animation2, false) ) );
		
		// A 4 s cycle with a 3 s flight, so the bird rests off screen for 1 s before being moved
		// to a new start.
		CCSequence	action2	= CCSequence.actions(	
				CCDelayTime.action_2(1.0f),
				CCCallFunc.action(this, "MoveBird2"),
				CCDelayTime.action_2(3.0f)
				);
		
		_birdright.runAction( CCRepeatForever.action( action2) );
	}
	
	/**
	 * Three wave sprites share one 20-frame animation, but each runs its own CCAnimate, looping
	 * once per second.
	 */
	public void createwave3()
	{
		
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/wave3_ani.plist");
		
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		
		for(int idx=1 ; idx<=20 ; idx++)
		{
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_9_wave3%04d.png", idx));
			aniFrames.add(frame);
		}
				
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		
		CCAnimate.action(animation, false);
		CCSprite			wave3sprite = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png",true);
       
        addChild( unionSprite(wave3sprite, 71, 17),kTag_Wave);
		
		wave3sprite.runAction( CCRepeatForever.action( CCAnimate.action(1.0f, animation, false) ) );
		
		
		wave3sprite = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png",true);
       
        addChild( unionSprite(wave3sprite, 418, 23),kTag_Wave);
		
		wave3sprite.runAction( CCRepeatForever.action( CCAnimate.action(1.0f, animation, false) ) );

		
		
		wave3sprite = UtillCocos.getSpriteFromFile("SCENE_9_wave30001.png",true);
       
        addChild( unionSprite(wave3sprite, 865, 38),kTag_Wave);
		
		wave3sprite.runAction( CCRepeatForever.action( CCAnimate.action(1.0f, animation, false) ) );
		
	}

	
	/**
	 * Two wave sprites share one 20-frame animation, each running its own CCAnimate once per
	 * second.
	 */
	public void createwave2()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/wave2_ani.plist");
		
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		
		for(int idx=1 ; idx<=20 ; idx++)
		{
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_9_wave2%04d.png", idx));
			aniFrames.add(frame);
		}
				
		CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
		
		CCAnimate.action(animation, false);
		CCSprite			wavesprite = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png",true);
		addChild( unionSprite(wavesprite, 344, 37),kTag_Wave);
		
		wavesprite.runAction( CCRepeatForever.action( CCAnimate.action(1.0f, animation, false) ) );
		
		
		wavesprite = UtillCocos.getSpriteFromFile("SCENE_9_wave20001.png",true);
        addChild( unionSprite(wavesprite, 748, 24),kTag_Wave);
		
		wavesprite.runAction( CCRepeatForever.action( CCAnimate.action(1.0f, animation, false) ) );
		
	}
	
	public void cloudInitPoint2()
	{
      // Far-left restart point for the second cloud after each crossing.
      _cloud2.setPosition( unionPoint( -781, 581 ) );
	}
	
	public void createCloud2()
	{
		_cloud2 = UtillCocos.getSpriteFromFile("SCENE_COMMON/SCENE_cloud2.png");
		addChild(unionSprite(_cloud2, 196, 581),4);
		
		
		// The first trip runs from x 196 to 1159, 963 units in 60 s. Every later trip restarts at
		// -781 and covers 1940 units in the same 60 s, so later passes move about twice as fast.
		CCSequence	action	= CCSequence.actions(	CCMoveTo.action(60.0f,unionPoint(1159, 581)),
												CCCallFunc.action(this, "cloudInitPoint2"));
		_cloud2.runAction( CCRepeatForever.action( action) );
	}
	
	public void cloudInitPoint1()
	{
      // Far-left restart point for the first cloud after each crossing.
      _cloud1.setPosition( unionPoint( -232, 690 ) );
	}
	
	public void createCloud1()
	{
		_cloud1 = UtillCocos.getSpriteFromFile("SCENE_COMMON/SCENE_cloud1.png");
		addChild(unionSprite(_cloud1,745, 690),4);
		
		
		// The first trip covers 963 units (745 to 1708) in 50 s; later trips start at -232 and
		// cover 1940 units in 50 s.
		CCSequence	action	= CCSequence.actions(	CCMoveTo.action(50.0f, unionPoint(1708, 690)),
												CCCallFunc.action(this, "cloudInitPoint1"));
		_cloud1.runAction( CCRepeatForever.action( action) );
	}
	
	
	// 클릭이 되었다.
	@Override
	public boolean ccTouchesBegan(MotionEvent e)
	{			
		// Touches are ignored while the menu is open or recording is active, and true is returned
		// then.
		if (false == AppDelegate._bMenuSelected && false == AppDelegate._isRecording)
		{
			CGPoint touch		= CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));
			boolean bTouched	= false;
	        
	 		guideCancel();
			AppDelegate.hideTabBar();
	        
			_BeginTouchPt = touch;
			
			// A touch counts as a hit on the figure if it falls in either of two regions offset
			// from the sprite, one to each side.
			if( _warSprite != null )
            {
                if(UtillCocos.isTouchInside_MoveSpritePoint2(_warSprite, touch, unionPoint(-150.0f, 0.0f)))
                {
                    bTouched = true;
                }
                else if(UtillCocos.isTouchInside_MoveSpritePoint2(_warSprite, touch, unionPoint(100.0f, 0.0f)))
			    {
			        bTouched = true;
			    }

			}
		
		
			
	
			// The touch point is converted to physics units so fixtures can test it and mouse
			// joints can target it.
			Vector2 worldLoc = new Vector2(ptm(_BeginTouchPt.x),ptm(_BeginTouchPt.y));
			
			// PUT THE MOUSE JOINT FUNC ITEMS
			for(Iterator<Body> it = world.getBodies();it.hasNext();)
			{
				 Body b = it.next();
				 b.getUserData();
				 if(b.getType() == BodyDef.BodyType.DynamicBody)
				 {
					 // The figure's bodies are never grabbed: reaching either one returns the
					 // hit-test result at once, without creating a joint.
					 if ( b == _warbody || b == _warbody2 )
					 {
						 return bTouched;
					 }
					 
					 ArrayList<Fixture> arrFixture = b.getFixtureList();
					 
			         Fixture f;
			         for(int i = 0; i < arrFixture.size(); i ++)
		             {
		                   f = (Fixture)arrFixture.get(i);
	                	   if (f.testPoint(worldLoc))
	                	   {
	                		   MouseJointDef md = new MouseJointDef();
	                		   md.bodyA = holdJoint;
							   md.bodyB = b;
							   md.target.set(worldLoc);
							   // Max force scales with mass so light and heavy parts follow the
							   // finger alike; a body of mass 2 gets 32000.
							   md.maxForce = 16000.0f * b.getMass();
	                		   MouseJoint m_touchJoint = (MouseJoint)world.createJoint(md);
					   		
	                		   // The joint is wrapped with its touch point and stored so
	                		   // ccTouchesMoved can steer it and ccTouchesEnded can destroy it.
	                		   CCTouchJoint tj = CCTouchJoint.touch_withMouseJoint(touch, m_touchJoint);
								
	                		   touchJointList.add(tj);
								// 틴커벨에서 떼어내는 action을 위한 시간 계산을 위한 초기화
								b.setAwake(true);
								_TinkerBelParticleTimeCnt = 0;
			
								bTouched = true;
			
	                        	// The break only leaves the fixture loop; the body loop goes on,
	                        	// so one touch can put joints on several overlapping dynamic
	                        	// bodies.
	                        	break;
                        }
			         }
				}
			}
			
			return bTouched;
		}

		return true;
	}

	// 클릭이 움직였다.
	@Override
	public boolean ccTouchesMoved(MotionEvent e)
	{
		if (false == AppDelegate._bMenuSelected && false == AppDelegate._isRecording)
		{
			CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));
			
			// Every active joint's target follows the current touch, so all bodies grabbed on
			// touch-down are dragged together.
			for (int i=0; i<touchJointList.size(); i++)
			{
				CCTouchJoint tj = (CCTouchJoint) touchJointList.get(i);
				
				Vector2 worldLocation = new Vector2(ptm(touch.x),ptm(touch.y));
				tj.getMouseJoint().setTarget(worldLocation);
			}
		}

		
		return true;
	}
	
	// 클릭이 끝났다.
	@Override
	public boolean ccTouchesEnded( MotionEvent event )
	{
		if (false == AppDelegate._bMenuSelected && false == AppDelegate._isRecording)
		{
			CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));


			if( _warSprite != null )
			{
				// The region offset +100 is checked first, so a point inside both regions plays
				// from the first set of lines.
				if(UtillCocos.isTouchInside_MoveSpritePoint2(_warSprite, touch, unionPoint(100.0f, 0.0f)))
				{
					// nextInt(100) % 3 + 1 gives 1 to 3; of the values 0 to 99, thirty-four give
					// remainder 0, so the first line is picked slightly more often.
					int randNo = _rand.nextInt(100) % 3 + 1;
				
					switch(randNo)
					{
						case 1:
							playSpeaking("s21_d_01");
							break;
						case 2:
							playSpeaking("s21_d_05");
							break;
						case 3:
							playSpeaking("s21_d_06");
							break;
						default:
							break;
					}
				}
				else if(UtillCocos.isTouchInside_MoveSpritePoint2(_warSprite, touch, unionPoint(-150.0f, 0.0f)))
				{
					int randNo = _rand.nextInt(100) % 3 + 1;
				
					switch(randNo)
					{
						case 1:
							playSpeaking("s21_d_03");
							break;
						case 2:
							playSpeaking("s21_d_07");
							break;
						case 3:
							playSpeaking("s21_d_08");
							break;
						default:
							break;
					}
				}
			}

			// Each joint is destroyed and collected, then all are removed in one call, so the list
			// is not changed while it is being indexed.
			ArrayList<CCTouchJoint> discardedItems = new ArrayList<CCTouchJoint>();

			for (int i=0; i<touchJointList.size(); i++)
			{
				CCTouchJoint tj = (CCTouchJoint) touchJointList.get(i);
				discardedItems.add(tj);
				tj.destroyTouchJoint();
			}
			
			touchJointList.removeAll(discardedItems);
		}

		return true;
	}
	

	public void SoundPlay()
	{
        // Starts the sentence playback, then schedules playNaration_1 by name once every second.
        playSentence(); 
        schedule("playNaration_1",1.0f);
	}
	
	/**
	 * Builds a bouncy dynamic box (restitution 0.7) for the hook at (234, 450), 100 by 200 units,
	 * tied to _hookSprite so tick moves the sprite with it.
	 */
	public void addBody()
	{
          PolygonShape box = new PolygonShape();
          FixtureDef fixtureDef = new FixtureDef();
          
          //hook
          BodyDef bd = new BodyDef();
          bd.type = BodyDef.BodyType.DynamicBody;
          bd.position.set(ptmX( 234 ), ptmY( 450 ));
          
          
          box.setAsBox( ptmX(50), ptmY(100)); 
          
          fixtureDef.shape = box;
          fixtureDef.density = 0.5f;
          fixtureDef.friction = 0.4f;
          fixtureDef.restitution = 0.7f;
          
          _hookbody = world.createBody(bd);
          _hookbody.setUserData( _hookSprite );
          _hookbody.createFixture(fixtureDef);
	
	}
	
	public void makehookAfterWarEnd()
	{
		playSpeaking("s21_d_02");
		// Setting the flag first keeps tick's teardown from running again while the drop plays.
		_bWarEnd = true;
		
		Vector2 gravity = new Vector2(0 , 0);
        // _warbody is already null here, so ccAccelerometerChanged no longer sets gravity; the
        // zero gravity set now stays, and the figure from createPeterWin does not fall on its own.
        world.setGravity(gravity);  
		
        _hookSprite.setVisible(true);
        
        // The 0.8 s hook animation plays alongside the drop started below.
        _hookSprite.runAction(_HookAnimate);
        
        // Ease-in at rate 3 over 1 s, moving to y -393, below tick's -300 threshold, while
        // rotating to -80 degrees.
        CCEaseIn ease	= CCEaseIn.action_2( CCSpawn.actions( CCMoveTo.action(1.0f, unionPoint(190, -393) ), 
								CCRotateTo.action(1.0f, -80.0f)), 3.0f);

        CCSequence actions = CCSequence.actions( ease ); 
		_hookSprite.runAction(actions);
        
        
        
        
        _sword = UtillCocos.getSpriteFromFile("SCENE_21/SCENE_21_H_sword.png");
		addChild( unionSprite(_sword, 269, 506), kTag_Sword );
        // The sword drops the same way, to y -393, while rotating to 240 degrees.
        ease	= CCEaseIn.action_2( CCSpawn.actions( CCMoveTo.action(1.0f, unionPoint(269, -393) ), 
				CCRotateTo.action(1.0f, 240.0f)), 3.0f);

		actions = CCSequence.actions( ease ); 
		_sword.runAction(actions);
		
		// The jointed figure is built last, in the now gravity-free world.
		createPeterWin();
	}
	
	/**
	 * Plays the splash voice line and a one-shot splash animation near the water, then destroys
	 * the hook body and sprite when a hook body exists.
	 */
	public void pungdung()
	{
		playSpeaking("s21_d_09");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_21/pung_ani.plist");
		
		ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		
		for(int idx=1 ; idx<=7 ; idx++)
		{
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_21_pung%04d.png", idx));
			aniFrames.add(frame);
		}
				
		// Seven frames played once over 0.7 s.
		CCAnimation animation = CCAnimation.animation("", 0.10f, aniFrames);
		
		CCAnimate.action(animation, false);
		
		CCSprite         pungsprite = UtillCocos.getSpriteFromFile("SCENE_21_pung0001.png",true);
	       
        addChild( unionSprite(pungsprite, 350, 118),kTag_Wave);
        pungsprite.runAction(CCAnimate.action(0.7f, animation, false));
		

        // _hookbody is only set by addBody; without it, tick removes the hook sprite itself after
        // this call.
        if( _hookbody != null )
        {
			world.destroyBody(_hookbody);
			_hookbody = null;
			
			removeChild(_hookSprite, true);
			_hookSprite	= null;
        }
	}
	
	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ)
	{
		CGPoint acceleValue = CGPoint.zero();
		
		CGPoint acceleration = CGPoint.ccp(accelX, accelY);
		
		// _direction_x starts at 0 and adds -accelX on every reading. While it is below 2, tilt
		// values are negated; once it reaches 2, they pass through unchanged.
		_direction_x -= accelX;
		
		if(_direction_x < 2)
		{
			// acceleValue starts at zero, so subtracting here negates the reading.
			acceleValue.x -= acceleration.x;
			acceleValue.y -= acceleration.y;
		}
		else
		{
			acceleValue.x = acceleration.x;
			acceleValue.y = acceleration.y;
		}
        
        if( _warbody != null )
        {
	        Vector2 pdfStartPt = _warbody.getPosition();
	        
	        // For example, accelY 0.5 with _direction_x below 2 gives acceleValue.y -0.5, which is
	        // under 0.1, so the impulse (300, -100) pushes right. Values between 0.1 and 0.4 apply
	        // no impulse.
	        if( acceleValue.y > 0.4 )
	        {
	        	Vector2 F = new Vector2( -300, -100);
	        	// The impulse is applied at the body's own position, so it adds no spin.
	        	_warbody.applyLinearImpulse(F, pdfStartPt);
	        }
	        else if( acceleValue.y < 0.1 )
	        {
	        	Vector2 F = new Vector2( 300, -100);
	        	_warbody.applyLinearImpulse(F, pdfStartPt);
	        }    
	        
	        // Gravity x follows the tilt value offset by -100, so y -0.5 gives gravity (-100.5,
	        // -50). This only happens while _warbody exists.
	        Vector2 gravity = new Vector2(acceleValue.y - 100 , -50);
	        world.setGravity(gravity);
		}
	}
}
