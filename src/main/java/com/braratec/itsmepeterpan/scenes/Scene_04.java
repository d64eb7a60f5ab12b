/*
 * Builds an interactive story page: a background, a lamp, Wendy, Peter Pan with a face taken from
 * a saved photo or a bundled image, a Tinker Bell sprite pair driven by Box2D, and Peter's shadow
 * flying a loop. tick advances the physics world and copies each body's position onto the sprite
 * stored as its user data. A touch that begins on Tinker Bell attaches mouse joints that follow
 * the finger, and they are destroyed when the touch ends. A touch on the flying shadow turns it
 * into a draggable sprite. Dropping it on Peter attaches it and makes him smile, and releasing it
 * anywhere else sends it flying again. The three _isPeterShadow flags carry that drag state
 * between the began, moved and ended handlers.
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
import org.cocos2d.actions.instant.CCFlipX;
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
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

/**
 * Relies on the physics world, holdJoint, touchJointList, _TinkerBelParticleTimeCnt and
 * _isPressedHelp that it inherits from Box2dScene.
 */
public class Scene_04 extends Box2dScene {
    
    /**
     * The kTag values are passed as the z argument of addChild, so they set drawing order:
     * background at 0, the shadows low, and the caption value highest.
     */
    private final int kTag_Background                = 0;
    
    private final int kTag_PeterPanShadow		= 1;
    private final int kTag_PeterPanBody 			= 2;
    private final int kTag_WendyBody 			= 3;
    
	private final int kTag_tinkerbellLight       = 4;
    private final int kTag_tinkerbellBody        = 5;
    
    private final int kTag_Lamp                  = 6;
    
    private final int kTag_MainText				= 7;
    
    /**
     * Type codes read by makePeterPanType and peterPressdIsDone. ccTouchesEnded passes them
     * through CCCallFuncND, which boxes them as Integer.
     */
    private final int PETER_STAY            		= 1;
    private final int PETER_SMILE           		= 2;
    
    /**
     * Width and height in pixels that a saved face photo is resized to before it becomes the head
     * sprite.
     */
    private final int        PETERPAN_IMAGE_SIZE        = 195;	// image Resize
    /**
     * Seconds per leg of the shadow's flight loop. The loop has eight legs, so one full circuit
     * takes 8 × 1.5 = 12 seconds.
     */
    private final float		 PETERSHADOW_SPEED			= 1.5f;

    private CCSprite _background;		// 배경
    
    private Body       _b2tinkerbody;
    private Body       _b2lightbody;
    
    private CCSprite   _tinkerbellBodySprite;
    private CCSprite   _tinkerlight;
    
    private CCSprite   _peterpanHeadSprite;		// peterpan 머리
    private CCSprite   _peterpanBodySprite;		// peterpan 몸체
    private CCSprite   _wendy;
    private CCSprite   _wendyshadow;
    
    private CCSprite   _petershadowAni;
    private CCSprite   _petershadowfly;
    private CCSprite   _petershadowattach;
    
    private CGPoint    _t_particle_point;		// tinkerbell particle 포인트 점
    private CGPoint    _BeginTouchPt;
    private CGPoint    _MoveTouchPt;
    
    private boolean    _isMyPhoto;
    private boolean	   _peterTouch;				// 페터 터치
    private boolean	   _wendyTouch;				// 웬디 터치
    /**
     * Set by petershadowAni once the draggable shadow exists, and cleared again when the drag ends
     * without attaching.
     */
    private boolean    _isPeterShadowCatch;		// 그림자를 잡았는지
    /**
     * Set when the shadow is grabbed. ccTouchesMoved clears it only after the finger leaves the
     * attach area, so a shadow picked up off Peter cannot snap straight back on.
     */
    private boolean    _isPeterShadowDetach;	// 그림자를 떼어놨는지
    /**
     * True while the shadow sits on Peter. It picks the smiling face and the alternate dialogue
     * lines in ccTouchesEnded.
     */
    private boolean    _isPeterShadowAttach;	// 그림자를 붙였는지
    
    public Scene_04()
    {
    	this.setIsTouchEnabled(true);
		this.setIsAccelerometerEnabled(true);
		// Starts the counter far above the limit of 50 checked in tick, so no sparkle runs until a
		// touch resets it to 0.
		_TinkerBelParticleTimeCnt = 99999;
		
		// Narration starts four seconds after the layer begins running its actions.
		CCSequence soundplayAction = CCSequence.actions(
				CCDelayTime.action_2(4),
				CCCallFunc.action(this, "SoundPlay")
				);
        this.runAction(soundplayAction);

        this.schedule("checkConfig", 1f);
        
        _background = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_bg.png");
        _background.setPosition(unionPoint(512, 384));
        _background.setScaleX(unionScaleX(1.0f));
        _background.setScaleY(unionScaleY(1.0f));
        this.addChild(_background, kTag_Background);

        /**
         * 팅커벨 만들기
         */
        addTinkerBell();
        
        /**
         * 램프 만들기
         */
        addlamp();
        
        /**
         * 피터팬 만들기
         */
        makePeterPanType(1);
        
        /**
         * 웬디 만들기
         */
        _wendy = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_W_body.png");
        this.addChild(unionSprite(_wendy, 266, 224), kTag_WendyBody);

        //그림자
        _wendyshadow = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_W_shadow.png");
        // Uses z 2, one below Wendy's z of 3, so her shadow is drawn behind her.
        this.addChild(unionSprite(_wendyshadow, 186, 254), kTag_PeterPanBody);
        
        /**
         * 그림자 날라다니는거 만들기
         */
        _petershadowfly = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_P_fly.png");
        // The shadow starts at (1245, 798), which is both the first and the last point of the loop
        // built in petershadowMove.
        this.addChild(unionSprite(_petershadowfly, 1245, 798), kTag_PeterPanShadow);
        // petershadowMove unschedules itself, so this two-second timer fires only once.
        this.schedule("petershadowMove",2.0f);		// 2초후에 시작.
        
        //메뉴 레이어
        CCLayer menuLayer = MenuLayer.getManuLayer();
        // z 400 keeps the menu above every scene sprite.
        this.addChild(menuLayer, 400);
    }
    
    public static CCScene getScene()
    {
        CCScene scene = CCScene.node_2();
        CCLayer layer = new Scene_04();
        scene.addChild(layer);
        
        return scene;
    }
    
    @Override
    public void onEnterTransitionDidFinish()
    {
        super.onEnterTransitionDidFinish();
        // Raises the app-wide ready flag only after the entering transition has finished.
        AppDelegate._bReadyState = true;
    }
    
    public void addTinkerBell()
    {
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_04/SCENE_4_T_ANI.plist");
        
        ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
        // Builds frames SCENE_4_T_0001.png through SCENE_4_T_0006.png from the plist loaded just
        // above.
        for (int idx = 1; idx <= 6; idx++) {
            CCSpriteFrame spriteframe = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_4_T_%04d.png", idx));
            aniFrames.add(spriteframe);
        }
        
        CCAnimation animation = CCAnimation.animation("", 0.05f, aniFrames);
	        
        _tinkerbellBodySprite = UtillCocos.getSpriteFromFile("SCENE_4_T_0001.png", true);
        this.addChild(unionSprite(_tinkerbellBodySprite, 850, 547), kTag_tinkerbellBody);
        
        // Six frames played over 0.3 s gives 0.05 s per frame, the same as the animation's own
        // delay.
        CCAnimate ani = CCAnimate.action(0.3f, animation, false);
        _tinkerbellBodySprite.runAction(CCRepeatForever.action(ani));
       
        
 //빛
        _tinkerlight = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_T_light.png"); 
        this.addChild(unionSprite(_tinkerlight, 850, 547), kTag_tinkerbellLight);
        // The glow fades up to 250 and back down to 0, one second per cycle, forever.
        CCFadeTo opacity = CCFadeTo.action(0.5f, 250);
        CCFadeTo opacity_back = CCFadeTo.action(0.5f, 0);
		CCSequence seq = CCSequence.actions(opacity, opacity_back);
		_tinkerlight.runAction(CCRepeatForever.action(seq));
		
		
		
//		Box2D 팅커벨입히기
		
		// Define the dynamic body.
        BodyDef bd2 = new BodyDef();
        // Both bodies are built from this one definition, so both are fixed-rotation dynamic
        // bodies.
        bd2.fixedRotation = true;
        bd2.type = BodyDef.BodyType.DynamicBody;
        PolygonShape box = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();  
        // setAsBox takes half-extents, so the box spans 28 by 20 design units, centred at (850,
        // 547).
        box.setAsBox(ptmX(14.0f), ptmY(10f));
	    fixtureDef.shape = box;  
        fixtureDef.density = 1.0f;  
        fixtureDef.friction = 0.4f;  
        fixtureDef.restitution = 0.1f;  
          
        bd2.position.set(ptmX(850), ptmY(547));
        _b2tinkerbody = world.createBody(bd2);
        // The sprite stored as user data is what tick repositions from this body every frame.
        _b2tinkerbody.setUserData(_tinkerbellBodySprite);  
        _b2tinkerbody.createFixture(fixtureDef);  
        
        // light 만들기
        CircleShape lightshape = new CircleShape();
        lightshape.setRadius(ptmR(50.0f));
	    // The FixtureDef is reused: only its shape changes, and the light gets a circle of radius
	    // 50 at the same centre.
	    fixtureDef.shape = lightshape;  
        fixtureDef.density = 1.0f;  
        fixtureDef.friction = 0.4f;  
        fixtureDef.restitution = 0.1f;  
        bd2.position.set(ptmX(850), ptmY(547));
        _b2lightbody = world.createBody(bd2);
        _b2lightbody.setUserData(_tinkerlight);  
        _b2lightbody.createFixture(fixtureDef);
        
        RevoluteJointDef jd = new RevoluteJointDef(); 
        
       // The anchor sits at the shared centre, which pins the two bodies together. Because neither
       // body can rotate, the light and Tinker Bell move as one unit.
       jd.initialize(_b2tinkerbody, _b2lightbody, new Vector2(ptmX(850), ptmY(547)));
        world.createJoint(jd);
    }
	
	public void addlamp(){

        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_04/SCENE_4_fire_ani.plist");
        
        ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
        for (int idx = 1; idx <= 16; idx++) {
            CCSpriteFrame spriteframe = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("SCENE_4_fire_ani_%d.png", idx));
            aniFrames.add(spriteframe);
        }
        CCAnimation animation = CCAnimation.animation("", 0.1f, aniFrames);
        CCAnimate ani = CCAnimate.action(1.0f, animation, false);
        
        CCSprite lightSprite = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_light.png");
        this.addChild(unionSprite(lightSprite, 911, 129), kTag_Lamp);
        
        CCFadeTo opacity = CCFadeTo.action(0.5f, 250);
        // The lamp glow pulses between 250 and 50, so it never goes fully dark.
        CCFadeTo opacity_back = CCFadeTo.action(0.5f, 50);
        CCSequence lightaction = CCSequence.actions(opacity, opacity_back);
        lightSprite.runAction(CCRepeatForever.action(lightaction));
        
        //불 애니
        CCSprite fireSprite = UtillCocos.getSpriteFromFile("SCENE_4_fire_ani_1.png", true);
        // All three lamp sprites share z 6, so their order of addition decides stacking: glow at
        // the bottom, then flame, then the lamp body on top.
        this.addChild(unionSprite(fireSprite, 913, 146), kTag_Lamp);
        
        //램프
        CCSprite lampSprite = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_lamp.png");
        this.addChild(unionSprite(lampSprite, 814, 225), kTag_Lamp);
        
        ani = CCAnimate.action(1.0f, animation, false);
        CCRepeatForever repeatfrever = CCRepeatForever.action(ani);
        fireSprite.runAction(repeatfrever);
	}
	
	/**
	 * Replaces the head and the body on every call. A type other than 1 or
	 * 2 removes the current head and body and adds nothing.
	 */
	public void makePeterPanType(int type)
	{
		if(_peterpanHeadSprite != null)
			this.removeChild(_peterpanHeadSprite, true);		// 기존 피터팬 얼굴 날리기
		if(_peterpanBodySprite != null)
			this.removeChild(_peterpanBodySprite, true);
		
		switch (type) {
			case PETER_STAY:
			{
				// A saved photo takes priority. The bundled drawing is used only when loadImage
				// returns null.
				Bitmap tmpImage = UtillCocos.loadImage("angryFaceImage.png");				// 저장된 얼굴 사진을 불러옴.(첫번째 피터팬 화난표정)
				
				if ( tmpImage == null) 
				{
					_isMyPhoto = true;
					_peterpanHeadSprite = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_P_head1.png");		//사용자가 찍은사진이 없음.
				}
				else 
				{
	                _peterpanHeadSprite = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE,PETERPAN_IMAGE_SIZE));
	            }
				
				this.addChild(unionSprite(_peterpanHeadSprite, 708, 283), 3);
	            
	            //몸통
	            _peterpanBodySprite = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_P_body.png");
	            this.addChild(unionSprite(_peterpanBodySprite, 698, 201), 2);
			}
				break;
				
			case PETER_SMILE:
			{
				Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");				// 저장된 얼굴 사진을 불러옴.(두번째 피터팬 웃는표정)

				if ( tmpImage == null) 
				{
					_peterpanHeadSprite = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_P_head2_mouse.png");		//사용자가 찍은사진이 없음.
				}
				else 
				{
	                _peterpanHeadSprite = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE,PETERPAN_IMAGE_SIZE));
	            }
	            
	            this.addChild(unionSprite(_peterpanHeadSprite, 708, 283), 3);
	            
	            //몸통
	            _peterpanBodySprite = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_P_body.png");
	            this.addChild(unionSprite(_peterpanBodySprite, 698, 201), 2);
			}
				break;
		}
	}
	
	@Override
	public void tick(float dt)
	{
        // One step per frame with 8 velocity iterations and 1 position iteration.
        int velocityIterations = 8;
        int positionIterations = 1;
        
        //Must be called regularly to simulate the world
        world.step(dt, velocityIterations, positionIterations);
        
        
        Iterator<Body> it = world.getBodies();
        
        while (it.hasNext()) {
            //Synchronize the sprites position and rotation with the corresponding body
            Body b = it.next();
            Object userData = b.getUserData();
            if (userData != null && userData instanceof CCSprite) {
                CCSprite sprite = (CCSprite)userData;
                // Body coordinates are multiplied by 32 to give screen points.
                sprite.setPosition(b.getPosition().x * 32.0f, b.getPosition().y * 32.0f);
                // Box2D angles are radians counter-clockwise and cocos2d rotation is degrees
                // clockwise, so an angle of π/2 becomes a rotation of -90.
                sprite.setRotation(-1 * ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle()));
                
                if(_b2lightbody == b){
                	// After a touch resets the counter to 0, the sparkle action is queued on each
                	// of the next 50 ticks, then stops until the next touch.
                	if (_TinkerBelParticleTimeCnt++ < 50)
                	{
                		runAction(CCCallFuncND.action(this, "tinkerBellPressedParticleAction3",sprite));
                	}
                }
            }
        }
	}
	
	public void moveActionEnd()
	{
		// Hops 12 units high in place, once every 2 seconds, forever.
		CCJumpBy jumpaction = CCJumpBy.action(2, unionPoint(0, 0), 12, 1);
		_tinkerbellBodySprite.runAction(CCRepeatForever.action(jumpaction));
	}

	
	//그림자 정지 애니
	public void petershadowAni()
	{
		// The guard keeps a second grab from building another drag sprite until ccTouchesBegan
		// clears the flag.
		if (!_isPeterShadowCatch)
		{
			_isPeterShadowCatch = true;
			
	        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_04/scene_4_p_ani.plist");
	        
	        ArrayList<CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
	        for (int idx = 1; idx <= 8; idx++) {
	            CCSpriteFrame spriteframe = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("scene_4_p_ani%04d.png", idx));
	            aniFrames.add(spriteframe);
	        }
	        
	        CCAnimation animation = CCAnimation.animation("", 0.03f, aniFrames);
	        CCAnimate ani = CCAnimate.action(animation, false);
	    
	        // The new sprite takes over the position of whichever shadow sprite exists, flying or
	        // attached. That sprite is then removed and its field nulled, so later touch checks
	        // skip it.
	        _petershadowAni = UtillCocos.getSpriteFromFile("scene_4_p_ani0001.png", true);
	        
	        if(_petershadowfly != null){
	        	_petershadowAni.setPosition(_petershadowfly.getPosition());
	        	this.removeChild(_petershadowfly, true);
	        	_petershadowfly = null;
	        }
	        if(_petershadowattach != null){
	        	_petershadowAni.setPosition(_petershadowattach.getPosition());
	        	this.removeChild(_petershadowattach, true);
	        	_petershadowattach = null;
	        }
	        _petershadowAni.setScale(unionScale());
	        // z 0 equals the background's z, but this sprite is added later, so it is drawn above
	        // the background and below everything else.
	        this.addChild(_petershadowAni, 0);
	        
	        // Eight frames over 0.24 s gives 0.03 s per frame, the same as the animation's delay.
	        _petershadowAni.runAction(CCRepeatForever.action(CCAnimate.action(0.24f, animation, false)));
		}
	}
	
	
	//wendyPressedIsDone()
	public void wendyPressedIsDone()
	{
		this.removeChild(_wendy, true);
        _wendy = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_W_body.png");
        this.addChild(unionSprite(_wendy, 266, 224), kTag_WendyBody);
	}
	
    //wendy 눌렀을때
    public void wendyPressed(){
    	// Shows the open-mouth image for two seconds. Removing the old sprite with cleanup stops
    	// its pending timer, so a second tap within two seconds restarts the wait instead of
    	// ending it early.
    	this.removeChild(_wendy, true);
        _wendy = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_W_body_mouse.png");
        this.addChild(unionSprite(_wendy, 266, 224), kTag_WendyBody);
    	CCDelayTime delay = CCDelayTime.action_2(2.0f);
    	CCSequence action = CCSequence.actions(delay, CCCallFunc.action(this, "wendyPressedIsDone"));
    	_wendy.runAction(action);
    }
	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// 메뉴 선택 중이거나 녹음 중일때는 터치 금지
		if(AppDelegate._bMenuSelected || AppDelegate._isRecording)
			return true;
		
		boolean handled = false;
		AppDelegate.hideTabBar();
		
		CGPoint touchDownPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		_BeginTouchPt = touchDownPoint;

		// Convert coordinates
		Vector2 locationWorld = new Vector2(ptm(_BeginTouchPt.x), ptm(_BeginTouchPt.y));
		
		Iterator<Body> it = world.getBodies();
		while (it.hasNext()) {
			Body b = it.next();
			Object userData = b.getUserData();
			
			// Every dynamic fixture under the finger gets its own mouse joint. The break leaves
			// only the fixture loop, so a touch at (850, 547) hits both the box and the light and
			// creates two joints.
			if (b.getType() == BodyDef.BodyType.DynamicBody) {
				ArrayList<Fixture> arrFixture = b.getFixtureList();
				
				for (int i = 0; i < arrFixture.size(); i++) {
					Fixture f = arrFixture.get(i);
					if (f.testPoint(locationWorld)) {
						
						MouseJointDef md = new MouseJointDef();
						md.bodyA = holdJoint;
						md.bodyB = b;
						md.target.set(locationWorld);
						// The pulling force scales with the body's mass, so heavier bodies follow
						// the finger just as firmly.
						md.maxForce = 16000.0f * b.getMass();
						
						MouseJoint m_touchJoint = (MouseJoint) world.createJoint(md);
						
						CCTouchJoint tj = CCTouchJoint.touch_withMouseJoint(touchDownPoint, m_touchJoint);
						touchJointList.add(tj);

						b.setAwake(true);
						_TinkerBelParticleTimeCnt = 0;
						
						handled = true;
						break;
					}
				}
			}
		}
		
		// The checks form an else-if chain, so only the first sprite found under the finger
		// reacts.
		if (UtillCocos.isTouchInside(_peterpanBodySprite, touchDownPoint)) {
		    _peterTouch = true;
		    handled = true;
		}
		else if (UtillCocos.isTouchInside(_wendy, touchDownPoint)) {
		    _wendyTouch = true;
		    handled = true;
		}
		// 날아다니는 그림자를 터치했을때
		else if(_petershadowfly != null && UtillCocos.isTouchInside(_petershadowfly, touchDownPoint))
		{
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s04_e_01.mp3");
			_isPeterShadowAttach = false;
			_isPeterShadowDetach = true;
			_isPeterShadowCatch = false;
			petershadowAni();
			handled = true;
		}
		else if(_petershadowattach != null && UtillCocos.isTouchInside(_petershadowattach, touchDownPoint))
		{
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s04_e_01.mp3");
			_isPeterShadowAttach = false;
			_isPeterShadowDetach = true;
			_isPeterShadowCatch = false;
			petershadowAni();
			handled = true;
		}
		return handled;
	}
	
	private void panForTranslation(CGPoint translation)
	{
	    // Does nothing when no shadow is being dragged, so the move handler can call it on every
	    // touch.
	    if (_petershadowAni != null) {
	        CGPoint newPos = CGPoint.ccpAdd(_petershadowAni.getPosition(), translation);
	        _petershadowAni.setPosition(newPos);
	    }
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		// 메뉴 선택 중이거나 녹음 중이면
		if(AppDelegate._bMenuSelected || AppDelegate._isRecording)
			return true;
		
		_MoveTouchPt = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		// Every active joint gets the same target, so all grabbed bodies follow the one finger.
		for (int i = 0; i < touchJointList.size(); ++i) {
			CCTouchJoint tj = touchJointList.get(i);

			Vector2 worldLocation = new Vector2(ptm(_MoveTouchPt.x), ptm(_MoveTouchPt.y));
			tj.getMouseJoint().setTarget(worldLocation);
			
			if (tj.getTouch() == _MoveTouchPt) {
			}
		}
		
//		peter pan shadow 붙이기
		CGPoint oldTouchLocation = _BeginTouchPt;
		CGPoint translation;
		// The shift is the distance moved since the previous event. For example, a move from (100,
		// 100) to (130, 90) shifts the shadow by (30, -10).
		translation = CGPoint.ccpSub(_MoveTouchPt, oldTouchLocation);
		panForTranslation(translation);
		
		// The area is the one isTouchInsidePoint builds from (690, 227) and (200, 300). Leaving it
		// while holding the shadow is what allows attaching later.
		if (_isPeterShadowCatch && !UtillCocos.isTouchInsidePoint(unionPoint(690, 227), unionPoint(200,300), _MoveTouchPt)){
			_isPeterShadowDetach = false;
		}
		
		if(!_isPeterShadowDetach)
		{
			// Attaches only once per drag: the shadow must be held, must have left and re-entered
			// the area, and must not already be attached.
			if(UtillCocos.isTouchInsidePoint(unionPoint(690, 227), unionPoint(200,300), _MoveTouchPt) && !_isPeterShadowAttach && _petershadowattach == null && _isPeterShadowCatch)
			{
				_isPeterShadowAttach = true;
				
				//재생 중인 효과음을 멈추고 s04_e_02 재생
				AppDelegate._audioPlayer.stopEffect();
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s04_e_02.mp3");
				
				CGPoint translation11;
				translation11 = CGPoint.ccpSub(_BeginTouchPt, oldTouchLocation);
				panForTranslation(translation11);
				
				// The attached shadow is a separate image fixed at (547, 240). The dragged sprite
				// is removed, and Peter switches to the smiling face.
				_petershadowattach = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_P_shadow.png");
				this.addChild(unionSprite(_petershadowattach, 547, 240), kTag_PeterPanShadow);
				this.removeChild(_petershadowAni, true);
				_petershadowAni = null;
				makePeterPanType(2);
			}
		}
		
		// Saves this point as the base for the next move's shift.
		_BeginTouchPt = _MoveTouchPt;
		
		return true;
	}
	
	//그림자 움직임
	public void petershadowMove(float dt)
	{
		// Unscheduling first makes the two-second schedule act as a one-shot delay.
		this.unschedule("petershadowMove");
		_petershadowfly.setPosition(unionPoint(1245, 798));
		CCFlipX flipOnX = CCFlipX.action(false);
		CCFlipX flipOnX1 = CCFlipX.action(true);
		// The shadow zigzags across the screen at heights 423, 610, 798 and 233, then returns to
		// its start. The flips make it face the direction it is flying.
		CCSequence action = CCSequence.actions(
				CCMoveTo.action(PETERSHADOW_SPEED, unionPoint(-223, 423)),
				flipOnX1,
				CCMoveTo.action(PETERSHADOW_SPEED, unionPoint(1245, 423)),
				flipOnX,
				CCMoveTo.action(PETERSHADOW_SPEED, unionPoint(-223, 610)),
				flipOnX1,
				CCMoveTo.action(PETERSHADOW_SPEED, unionPoint(1245, 610)),
				flipOnX,
				CCMoveTo.action(PETERSHADOW_SPEED, unionPoint(-223, 798)),
				flipOnX1,
				CCMoveTo.action(PETERSHADOW_SPEED, unionPoint(1245, 233)),
				flipOnX,
				CCMoveTo.action(PETERSHADOW_SPEED, unionPoint(-223, 233)),
				flipOnX1,
				CCMoveTo.action(PETERSHADOW_SPEED, unionPoint(1245, 798)),
				flipOnX
				);
		_petershadowfly.runAction(CCRepeatForever.action(action));
	}

	//petershadowMoveFunc
	public void petershadowMoveFunc()
	{
		// Re-arms the one-shot timer, so the flight loop restarts two seconds after the return
		// flight ends.
		this.schedule("petershadowMove",2.0f);
	}
	
	//peterPressedIsDone()
	public void peterPressdIsDone(Object sender, Object type)
	{
		// The data argument must be an Integer. ccTouchesEnded supplies PETER_STAY or PETER_SMILE
		// through CCCallFuncND.
		switch ((Integer)type) {
		case PETER_STAY:
		{
			// Puts back the resting face after the two-second talking face: the photo if one is
			// saved, otherwise head1 for the angry face or head2_mouse for the smiling one.
			Bitmap tmpImage = UtillCocos.loadImage("angryFaceImage.png");				// 저장된 얼굴 사진을 불러옴.(첫번째 피터팬 화난표정)
			
			if ( tmpImage == null) 
			{
				this.removeChild(_peterpanHeadSprite, true);		// 기존 피터팬 얼굴 날리기
				
				_peterpanHeadSprite = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_P_head1.png");		//사용자가 찍은사진이 없음.
	            this.addChild(unionSprite(_peterpanHeadSprite, 708, 283), 3);
			}
			else 
			{
				this.removeChild(_peterpanHeadSprite, true);		// 기존 피터팬 얼굴 날리기
				
                _peterpanHeadSprite = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE,PETERPAN_IMAGE_SIZE));
                this.addChild(unionSprite(_peterpanHeadSprite, 708, 283), 3);
            }
		}
			break;
			
		case PETER_SMILE:
		{
			Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");				// 저장된 얼굴 사진을 불러옴.(두번째 피터팬 웃는표정)

			if ( tmpImage == null) 
			{
				this.removeChild(_peterpanHeadSprite, true);		// 기존 피터팬 얼굴 날리기
				
				_peterpanHeadSprite = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_P_head2_mouse.png");		//사용자가 찍은사진이 없음.
	            this.addChild(unionSprite(_peterpanHeadSprite, 708, 283), 3);
			}
			else 
			{
				this.removeChild(_peterpanHeadSprite, true);		// 기존 피터팬 얼굴 날리기
				
                _peterpanHeadSprite = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE,PETERPAN_IMAGE_SIZE));
                this.addChild(unionSprite(_peterpanHeadSprite, 708, 283), 3);
            }
		}
			break;
		}
	}
	
	@Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
		// 메뉴 선택 중이거나 녹음 중이면
		if(AppDelegate._bMenuSelected || AppDelegate._isRecording)
			return true;
		
		AppDelegate._audioPlayer.stopEffect();
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));

		// The guide button is shown again after each touch unless help has been pressed.
		if(!_isPressedHelp)
			UtillCocos.showGuideBtn();
		
		if(_petershadowfly != null && UtillCocos.isTouchInside(_petershadowfly, location))
		{
			AppDelegate._audioPlayer.stopEffect();
		}
		if(_petershadowattach != null && UtillCocos.isTouchInside(_petershadowattach, location))
		{
			AppDelegate._audioPlayer.stopEffect();
		}
        
		ArrayList<CCTouchJoint> discardedItems = new ArrayList<CCTouchJoint>();

		// Every joint is destroyed and the bump sound plays once per joint, so a grab that made
		// two joints plays it twice.
		for (int i = 0; i < touchJointList.size(); i++) {
			
			// Destroy tough joint
			CCTouchJoint tj = touchJointList.get(i);
			discardedItems.add(tj);
			tj.destroyTouchJoint();
			
			// 건드리고 났을때 효과 사운드
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s02_e_07.mp3");

			if (tj.getTouch() == location) {
			}
			
		}
		
		// Remove MouseJoint.
		touchJointList.removeAll(discardedItems);

		if(UtillCocos.isTouchInside(_peterpanBodySprite, location))					// 피터팬을 터치한경우
		{
			// Plays a different line and face depending on whether the shadow is attached. The
			// two-second revert runs only with a bundled face. A saved photo stays as it is.
			if(_isPeterShadowAttach)	//그림자가 붙었을때
			{
				
				playSpeaking("s04_d_02");
				
				Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");				// 저장된 얼굴 사진을 불러옴.(두번째 피터팬 웃는표정)

				if ( tmpImage == null) 
				{
					this.removeChild(_peterpanHeadSprite, true);		// 기존 피터팬 얼굴 날리기
					
					_peterpanHeadSprite = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_P_head2.png");		//사용자가 찍은사진이 없음.
					this.addChild(unionSprite(_peterpanHeadSprite, 708, 283), 3);
					
					CCDelayTime delay = CCDelayTime.action_2(2.0f);
			    	CCSequence action = CCSequence.actions(
			    											delay,
			    											CCCallFuncND.action(this, "peterPressdIsDone", PETER_SMILE)
			    											);
			    	
			    	// The revert is attached to the new head, so replacing that head before two
			    	// seconds pass cancels it.
			    	_peterpanHeadSprite.runAction(action);
				}
				else 
				{
					this.removeChild(_peterpanHeadSprite, true);		// 기존 피터팬 얼굴 날리기
					
	                _peterpanHeadSprite = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE,PETERPAN_IMAGE_SIZE));
	                this.addChild(unionSprite(_peterpanHeadSprite, 708, 283), 3);
	            }
			}
			else	// 그림자가 붙지 않았을때...
			{
				
				playSpeaking("s04_d_01");
				
				Bitmap tmpImage = UtillCocos.loadImage("angryFaceImage.png");				// 저장된 얼굴 사진을 불러옴.(첫번째 피터팬 화난표정)
				
				if ( tmpImage == null) 
				{
					this.removeChild(_peterpanHeadSprite, true);		// 기존 피터팬 얼굴 날리기
					
					_peterpanHeadSprite = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_P_head1_mouse.png");		//사용자가 찍은사진이 없음.
		            this.addChild(unionSprite(_peterpanHeadSprite, 708, 283), 3);
		            
		            CCDelayTime delay = CCDelayTime.action_2(2.0f);
			    	CCSequence action = CCSequence.actions(
			    											delay,
			    											CCCallFuncND.action(this, "peterPressdIsDone", PETER_STAY)
			    											);
			    	
			    	_peterpanHeadSprite.runAction(action);
				}
				else 
				{
					this.removeChild(_peterpanHeadSprite, true);		// 기존 피터팬 얼굴 날리기
					
	                _peterpanHeadSprite = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, PETERPAN_IMAGE_SIZE,PETERPAN_IMAGE_SIZE));
	                this.addChild(unionSprite(_peterpanHeadSprite, 708, 283), 3);
	            }
			}
		}
		else if (UtillCocos.isTouchInside(_wendy, location)) {
			// Wendy's mouth animates, and her line depends on whether Peter has his shadow back.
			wendyPressed();
			if(_isPeterShadowAttach)
			{
				playSpeaking("s04_d_04");
			}
			else{
				playSpeaking("s04_d_03");
			}
	    }
		
		// 그림자가 붙지 않았을때,
		if(!_isPeterShadowAttach && _petershadowAni != null)
		{
			makePeterPanType(PETER_STAY);

			_isPeterShadowCatch = false;
			_isPeterShadowDetach = false;
			// The released shadow becomes a flying sprite again, starting from the release point
			// and with all drag flags cleared.
			_petershadowfly = UtillCocos.getSpriteFromFile("SCENE_04/SCENE_4_P_fly.png");
			_petershadowfly.setScale(unionScale());
			_petershadowfly.setPosition(location);
			this.addChild(_petershadowfly, kTag_PeterPanShadow);
			this.removeChild(_petershadowAni, true);
			_petershadowAni = null;
			
			CCFlipX flipOnX1 = CCFlipX.action(true);
			// Flies back to (1245, 798) in 0.7 s, then petershadowMoveFunc restarts the flight
			// loop two seconds later.
			CCSequence action = CCSequence.actions(
					flipOnX1,
					CCMoveTo.action(0.7f, unionPoint(1245, 798)),
					CCFlipX.action(false),
					CCCallFunc.action(this, "petershadowMoveFunc")
					);
			_petershadowfly.runAction(action);
		}
		
        return true;
    }
	
	public void SoundPlay()
	{
		// Plays the page's sentence, then starts playNaration_1 on a one-second schedule.
		playSentence();
		this.schedule("playNaration_1",1.0f);
	}
}
