/*
 * Runs an interactive ship scene in which the player cuts a rope in six strokes and taps three
 * characters to make them speak. The constructor builds the layered sprites and the crush
 * animation, and starts the narration after a delay. Touch handling is split across three
 * callbacks that share state. ccTouchesBegan records the start point, ccTouchesMoved decides from
 * position and vertical travel whether the current stroke counts, and ccTouchesEnded uses that
 * decision to flash a light, swap rope sprites and advance _SuccessCnt. The character methods swap
 * a sprite for its talking image and restore it through a delayed callback, choosing the first or
 * second image set by _SuccessCnt.
 */
package com.braratec.itsmepeterpan.scenes;

import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;

    public class Scene_23 extends SceneCommon {

    /**
     * These constants are passed as the second argument of addChild, which in cocos2d is the
     * z-order, so they fix the drawing order from the sea at 0 up to the crush effect at 12 rather
     * than acting as node tags.
     */
    private final int kTag_Background		    = 0 ;
    private final int kTag_Ship			= 1 ;

    private final int kTag_Bottom		= 2 ;
    private final int kTag_ShipRopeBack	= 3 ;
    private final int kTag_ShipColumn	= 4 ;
    private final int kTag_JohnBody		= 5 ;
    private final int kTag_MichaelBody	= 6 ;
    private final int kTag_WendyBody	= 7 ;
    private final int kTag_JohnBody2	= 8 ;
    private final int kTag_ShipRope	    = 9 ;
    private final int kTag_Box		    = 10 ;
    private final int kTag_Light		= 11 ;
    private final int KTag_Crush        = 12 ;


    /**
     * Direction flashes; both start fully transparent and are moved to the stroke's start point
     * each time a cut succeeds.
     */
    private CCSprite  _light1,_light2;
    /**
     * One crush sprite and one animate action, built once in addCrush and replayed at a lower
     * height on every cut.
     */
    private CCSprite _crush_ani;
    private CCAnimate _crushAnimate;
    /**
     * Set on every touch-down and read by the move and end handlers to measure the stroke.
     */
    private CGPoint _BeginTouchPt;
    private CGPoint _EndTouchPt;
    /**
     * Front rope pieces: rope1_n is the rope still on the column before cut n, and cut n replaces
     * it with rope1_(n+1) until cut six removes rope1_6.
     */
    private CCSprite    _rope1_1, _rope1_2, _rope1_3, _rope1_4, _rope1_5, _rope1_6;
    /**
     * Falling pieces: rope2_n is added behind the column by cut n and slides down to y 101.
     */
    private CCSprite _rope2_1, _rope2_2, _rope2_3, _rope2_4, _rope2_5, _rope2_6;
    private CCSprite _column,             _column2;
    /**
     * First character set, used while fewer than six cuts are done; nulled after the sixth cut so
     * the touch handlers skip their first-state checks.
     */
    private CCSprite _john,           _wendy,  _michael;
    /**
     * Second set, shown after the sixth cut; Michael has no second sprite.
     */
    private CCSprite _john2,           _wendy2 ;


    /**
     * Cuts completed, from 0 to 6. It is then set to 99 once the closing line has been spoken, so
     * that line plays only once and no later stroke can match a cut stage.
     */
    private int	_SuccessCnt;
    private int	_wawoocnt;
    /**
     * Set by ccTouchesMoved when a stroke qualifies and cleared by ccTouchesEnded when it is
     * consumed, so one stroke yields at most one cut.
     */
    private boolean     _bSuccess;

    public Scene_23() {
        super();
        this.setIsTouchEnabled(true);
        this.setIsAccelerometerEnabled(true);


        final float       playTime 	= 4.0f;
        // SoundPlay is invoked by name after 4 seconds, so renaming that public method would stop
        // the narration without a compile error.
        final CCSequence      sound_1 	= CCSequence.actions(CCDelayTime.action_2(playTime),  CCCallFunc.action(this, "SoundPlay"));
        runAction(sound_1);

        // checkConfig is looked up by name and run once a second for the life of the layer.
        schedule("checkConfig", 1f);
        _guideopt=true;


        _SuccessCnt	= 0;

        CCSprite _background 	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_sea.png");
        // The top-left anchor makes the point (0, 768) given to unionSprite the sea image's
        // top-left corner.
        _background.setAnchorPoint(CGPoint.ccp(0,1));
        addChild(unionSprite(_background, 0, 768), 0);

        CCSprite _ship 	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_ship.png");
        addChild(unionSprite(_ship, 512, 384), 1);

        _wendy 	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_W1.png");
        addChild(unionSprite(_wendy, 507, 349), kTag_WendyBody);
        _michael	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_M1.png");

        addChild(unionSprite(_michael,  637, 320), kTag_MichaelBody);
        _john   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_J1.png");
        addChild(unionSprite(_john,   364, 311), kTag_JohnBody);
        _rope1_1 	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_rope1_1.png");
        addChild(unionSprite(_rope1_1, 505, 239), kTag_ShipRope);

        _column 	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_colomn1.png");
        addChild(unionSprite(_column, 504, 424), kTag_ShipColumn);

        CCSprite _bottom 	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_bottom.png");
        addChild(unionSprite(_bottom, 507, 94), kTag_Bottom);

        CCSprite _box 	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_box.png");
        addChild(unionSprite(_box, 1076, 101), kTag_Box);

        _light1 	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_light1.png");
        // Each light keeps a corner anchor, which ccTouchesEnded may change to suit the stroke
        // direction.
        _light1.setAnchorPoint(CGPoint.ccp(0,1.0f));
        _light1.setOpacity(0);
        _light1.setScale(unionScale());
        addChild(_light1, kTag_Light);
        _light2 	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_light2.png");
        _light2.setAnchorPoint(CGPoint.ccp(1.0f,1.0f));
        _light2.setOpacity(0);
        _light2.setScale(unionScale());
        addChild(_light2, kTag_Light);

        // Must run before any cut, because ccTouchesEnded uses _crush_ani and _crushAnimate
        // without null checks.
        addCrush();

        // At z 400 the menu layer stays above every scene sprite.
        addChild(MenuLayer.getManuLayer(), 400);



    }

    @Override
    public void onEnterTransitionDidFinish(){
        super.onEnterTransitionDidFinish();
        // Set only after the entry transition has finished, not in the constructor.
        AppDelegate._bReadyState 	= true;
    }

    /**
     * Wraps a fresh layer, so each call rebuilds the scene with _SuccessCnt back at 0.
     */
    public static CCScene getScene() {
        CCScene _scene = CCScene.node_2();
        CCLayer _layer = new Scene_23();
        _scene.addChild(_layer);
        return _scene;
    }


    /**
     * Restores the idle image after the talking delay, choosing the image set by _SuccessCnt at
     * the moment the delayed call fires.
     */
    public void johnPressedIsDone()
    {
        if( _SuccessCnt < 6 )
        {
            removeChild(_john, true);
            _john   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_J1.png");
            addChild(unionSprite(_john,   364, 311), kTag_JohnBody);
        }
        else
        {
            removeChild(_john2, true);
            _john2   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_J2.png");
            addChild(unionSprite(_john2,   347, 292), kTag_JohnBody2);
        }
    }

    /**
     * Swaps John to his talking image and schedules johnPressedIsDone by name: after 0.3 seconds
     * for the first set, 2 seconds for the second. The delay runs on the new sprite itself.
     */
    public void johnPressed()
    {
        CCDelayTime c1;
        CCSequence c2;

        if( _SuccessCnt < 6 )
        {
        // removeChild with cleanup true also stops the old sprite's actions, so a second press
        // during a pending restore cancels that restore and starts a new delay.
        removeChild(_john, true);
        _john   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_J1_mouse.png");
        addChild(unionSprite(_john,   364, 311), kTag_JohnBody);
        c1	= CCDelayTime.action_2(0.3f);
        c2	= CCSequence.actions(c1, CCCallFunc.action(this, "johnPressedIsDone"));

        _john.runAction(c2);
        }
        else
        {
            removeChild(_john2, true);
            _john2   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_J2_mouse.png");
            addChild(unionSprite(_john2,   347, 292), kTag_JohnBody2);
            c1	= CCDelayTime.action_2(2.0f);
            c2	= CCSequence.actions(c1, CCCallFunc.action(this, "johnPressedIsDone"));
            _john2.runAction(c2);
        }

    }

    public void wendyPressedIsDone()
    {
        if( _SuccessCnt < 6 )
        {
            removeChild(_wendy, true);
            _wendy   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_W1.png");
            addChild(unionSprite(_wendy,    507, 349), kTag_WendyBody);
        }
        else{
            removeChild(_wendy2, true);
            _wendy2   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_W2.png");
            addChild(unionSprite(_wendy2,    594, 340), kTag_WendyBody);
        }
    }

    /**
     * Same swap-and-restore as johnPressed, for Wendy, with the second-set image placed at (594,
     * 340).
     */
    public void wendyPressed()
    {
        CCDelayTime c1;
        CCSequence  c2;

        if( _SuccessCnt < 6 )
        {
        removeChild(_wendy, true);
        _wendy   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_W1_mouse.png");
        addChild(unionSprite(_wendy,    507, 349), kTag_WendyBody);
        c1	= CCDelayTime.action_2(0.3f);
        c2	= CCSequence.actions(c1, CCCallFunc.action(this, "wendyPressedIsDone"));
        _wendy.runAction(c2);
        }
        else
        {
            removeChild(_wendy2, true);
            _wendy2   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_W2_mouse.png");
            addChild(unionSprite(_wendy2,    594, 340), kTag_WendyBody);
            c1	= CCDelayTime.action_2(2.0f);
            c2	= CCSequence.actions(c1, CCCallFunc.action(this, "wendyPressedIsDone"));
            _wendy2.runAction(c2);
        }
    }

    public void michaelPressedIsDone()
    {
        removeChild(_michael, true);
        _michael   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_M1.png");
        addChild(unionSprite(_michael,   637, 320), kTag_MichaelBody);
    }
    /**
     * Michael has one image set, so he always uses the M1 images and a 0.3 second delay whatever
     * _SuccessCnt is.
     */
    public void michaelPressed()
    {
        removeChild(_michael, true);
        _michael   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_M1_mouse.png");
        addChild(unionSprite(_michael,   637, 320), kTag_MichaelBody);

        CCDelayTime c1	= CCDelayTime.action_2(0.3f);
        CCSequence  c2	= CCSequence.actions(c1, CCCallFunc.action(this, "michaelPressedIsDone"));
        _michael.runAction(c2);

    }

    public void addCrush()
    {
        CCSpriteFrame _frame;
        String _fileName;
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_23/SCENE_23_crush_ANI.plist");
        ArrayList<CCSpriteFrame> _AniFrames 	= new ArrayList<CCSpriteFrame>();
        // Frames are named SCENE_23_crush0001.png through SCENE_23_crush0007.png; %04d pads the
        // index, so 1 becomes 0001.
        for( int _i = 1; _i <= 7; _i ++)
        {
            _fileName		= String.format("SCENE_23_crush%04d.png", _i );
            _frame 			= CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName( _fileName );
            _AniFrames.add(_frame);
        }
        // 0.02 seconds per frame times 7 frames gives the 0.14 second CCAnimate duration. The
        // final false leaves the sprite on the last frame instead of restoring the first.
        CCAnimation ani = CCAnimation.animation("", 0.02f, _AniFrames );
        _crushAnimate = CCAnimate.action(0.14f, ani, false);


        _crush_ani 	= UtillCocos.getSpriteFromFile("SCENE_23_crush0001.png", true);
        // Hidden until a cut is made on a device where AppDelegate._isIPad2Camera is true.
        _crush_ani.setVisible(false);
        _crush_ani.setScale(unionScale());
        addChild(_crush_ani, KTag_Crush);
    }
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Returning true while the menu or recording is active claims the touch but has no effect
        // on the scene.
        if ( AppDelegate._bMenuSelected == true || AppDelegate._isRecording == true)
        {
            return true;
        }
        boolean _bRtn = false;
        // Converts the view coordinate, whose origin is top-left, to GL space with its origin
        // bottom-left; every hit test and y comparison here uses GL space.
        CGPoint _Pt = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        guideCancel();
        AppDelegate.hideTabBar();

        // Stored before the hit tests, so every touch-down becomes the stroke start even when it
        // misses all characters.
        _BeginTouchPt 	= _Pt;
        // Claims the touch only if it lands on a character. The nested null checks cover the state
        // after the sixth cut, when the first set is gone.
        if( _wendy != null )
        {
            if( _john != null )
            {
                if( _michael != null )
                {

                    if( UtillCocos.isTouchInside(_wendy, _Pt) ) _bRtn = true;
                    if( UtillCocos.isTouchInside(_john, _Pt) ) _bRtn = true;
                    if( UtillCocos.isTouchInside(_michael, _Pt) ) _bRtn = true;
                }
            }
        }
        // In the second state any touch is claimed without a hit test, as long as both new sprites
        // exist.
        if( _wendy2 != null )
        {
            if( _john2 != null )  _bRtn = true;
        }

        return _bRtn;

    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if ( AppDelegate._bMenuSelected == true  || AppDelegate._isRecording == true)
        {
            return true;
        }

        CGPoint _Pt       	 = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));


        float      _fY         = _Pt.y;
        float      _fX        = _Pt.x;
        float      _SubValue   = _BeginTouchPt.y - _Pt.y;
        // Only vertical distance from the touch-down point counts; horizontal travel is ignored.
        float      _SubValue2   = Math.abs(_BeginTouchPt.y - _Pt.y);

        // A vertical swipe inside the remaining rope area marks the next cut as successful
        switch( _SuccessCnt+1 )
        {
            // The x band is the same for every stage, and the lower y bound stays near 120, while
            // the upper bound shrinks from 349 to 207.5 across the six stages. Example: at stage 1
            // a finger at design point (500, 300) that has moved 6 units up or down sets
            // _bSuccess, but the same move at y 300 fails at stage 3, whose top is 290. After the
            // sixth cut _SuccessCnt+1 is 7 or 100, which no case matches.
            case 1:
                if( _fX > unionPointX(310) && _fX < unionPointX(690) )
                {
                    if( _fY > unionPointY(119) && _fY < unionPointY(349) )
                    {
                        if( _SubValue2 > 5.0f) _bSuccess = true;
                    }
                }
                break;
            case 2:
                if( _fX > unionPointX(310) && _fX < unionPointX(690) )
                {
                    if( _fY > unionPointY(122.5f) && _fY < unionPointY(336.5f) )
                    {
                        if( _SubValue2 > 5.0f) _bSuccess = true;
                    }
                }

                break;
            case 3:
                if( _fX > unionPointX(310) && _fX < unionPointX(690) )
                {
                    if( _fY > unionPointY(120f) && _fY < unionPointY(290) )
                    {
                        if( _SubValue2 > 5.0f) _bSuccess = true;
                    }
                }

                break;
            case 4:
                if( _fX > unionPointX(310) && _fX < unionPointX(690) )
                {
                    if( _fY > unionPointY(120.5f) && _fY < unionPointY(275.5f) )
                    {
                        if( _SubValue2 > 5.0f) _bSuccess = true;
                    }
                }

                break;
            case 5:
                if( _fX > unionPointX(310) && _fX < unionPointX(690) )
                {
                    if( _fY > unionPointY(122f) && _fY < unionPointY(242) )
                    {
                        if( _SubValue2 > 5.0f) _bSuccess = true;
                    }
                }

                break;
            case 6:
                if( _fX > unionPointX(310) && _fX < unionPointX(690) )
                {
                    if( _fY > unionPointY(122.5f) && _fY < unionPointY(207.5f) )
                    {
                        if( _SubValue2 > 5.0f) _bSuccess = true;
                    }
                }

                break;
        }



        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {

        if ( AppDelegate._bMenuSelected == true   || AppDelegate._isRecording == true)
        {
            return true;
        }

        CGPoint _Pt 	= CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));


        // Any exception thrown below is caught and discarded, and the method still returns true.
        try{

            // A negative X value means the finger moved right, and a positive Y value means it
            // moved down, because GL y grows upward.
            float  _SubValueX   = _BeginTouchPt.x - _Pt.x;
            float  _SubValueY   = _BeginTouchPt.y - _Pt.y;
        if( _bSuccess == true )
        {
            _bSuccess = false;

            CCFadeTo af;
            // The direction picks a light and anchor. Right-down uses light1 hung from its
            // top-left, left-down uses light2 from its top-right, right-up uses light2 from its
            // bottom-left, and anything else, including no movement on one axis, uses light1 from
            // its bottom-right. Example: start (400, 300), end (450, 250) gives X -50 and Y 50, so
            // light1. Each flash starts at opacity 250 and fades to 0 in 0.2 seconds.
            if(  _SubValueX < 0 && _SubValueY > 0 )
            {
                _light1.setAnchorPoint(CGPoint.ccp(0,1));
                _light1.setPosition(CGPoint.ccp(_BeginTouchPt.x, _BeginTouchPt.y));
                _light1.setOpacity(250);
                af 	= CCFadeTo.action(0.2f, 0);
                _light1.runAction(af);

            }
            else
            {
                if(  _SubValueX > 0 && _SubValueY > 0 )
                {
                    _light2.setAnchorPoint(CGPoint.ccp(1.0f,1.0f));
                    _light2.setPosition(CGPoint.ccp(_BeginTouchPt.x, _BeginTouchPt.y));
                    _light2.setOpacity(250);
                    af 	= CCFadeTo.action(0.2f, 0);
                    _light2.runAction(af);
                }
                else
                {
                    if( _SubValueX < 0 && _SubValueY < 0 )
                    {
                        _light2.setAnchorPoint(CGPoint.ccp(0,0));
                        _light2.setPosition(CGPoint.ccp(_BeginTouchPt.x, _BeginTouchPt.y));
                        _light2.setOpacity(250);
                        af 	= CCFadeTo.action(0.2f, 0);
                        _light2.runAction(af);
                    }
                    else
                    {
                        _light1.setAnchorPoint(CGPoint.ccp(1.0f,0.0f));
                        _light1.setPosition(CGPoint.ccp(_BeginTouchPt.x, _BeginTouchPt.y));
                        _light1.setOpacity(250);
                        af 	= CCFadeTo.action(0.2f, 0);
                        _light1.runAction(af);
                    }
                }
            }
            // Caps the count; once it is 99 it stays 99, and the switch below matches no case.
            if( _SuccessCnt < 6 )
            {
                _SuccessCnt++;
            }
            CCSequence _seq;

            switch( _SuccessCnt )
            {
                // Cases 1 to 5 share one pattern. Remove the front piece, drop the cut-off piece
                // from a start height that lowers with each cut (241, 227, 198, 159, 139, then 120
                // in case 6) to y 101 over 0.2 seconds, and add the next, shorter front piece.
                case 1:
                    AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s23_e_01.mp3");
                    removeChild(_rope1_1, true);
                    _rope2_1   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_rope2_1.png");
                    addChild(unionSprite(_rope2_1, 502, 241), kTag_ShipRopeBack);
                    CCMoveTo _Action;
                    _Action = CCMoveTo.action( 0.2F, unionPoint(502, 101) );
                    _rope2_1.runAction( _Action );


                    _rope1_2 	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_rope1_2.png");
                    addChild(unionSprite(_rope1_2,  505, 239), kTag_ShipRope);

                    // The crush effect plays only when AppDelegate._isIPad2Camera is set, and its
                    // height drops 30 per cut, from 372 at the first cut to 222 at the sixth.
                    if(AppDelegate._isIPad2Camera)
                    {
                        _crush_ani.setPosition(unionPoint(477, 372));
                        _crush_ani.setVisible(true);

                        // Reuses the single _crushAnimate instance; endCrush is called by name 0.2
                        // seconds after the 0.14 second animation ends.
                        _seq 	= CCSequence.actions( _crushAnimate, CCDelayTime.action_2(0.2f), CCCallFunc.action(this, "endCrush") );
                        _crush_ani.runAction(_seq);
                    }
                    break;
                case 2:
                    AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s23_e_02.mp3");
                    removeChild(_rope1_2, true);
                    _rope2_2   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_rope2_2.png");
                    addChild(unionSprite(_rope2_2,  502, 227), kTag_ShipRopeBack);
                    _Action = CCMoveTo.action( 0.2F, unionPoint(502, 101) );
                    _rope2_2.runAction( _Action );

                    _rope1_3 	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_rope1_3.png");
                    addChild(unionSprite(_rope1_3,  505, 239), kTag_ShipRope);

                    if(AppDelegate._isIPad2Camera)
                    {
                        // Stops any crush still running from a quick previous cut before the
                        // shared animate starts again.
                        _crush_ani.stopAllActions();
                        _crush_ani.setPosition(unionPoint(477, 342));
                        _crush_ani.setVisible(true);

                        _seq 	= CCSequence.actions( _crushAnimate, CCDelayTime.action_2(0.2f), CCCallFunc.action(this, "endCrush") );
                        _crush_ani.runAction(_seq);
                    }
                    break;
                case 3:
                    AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s23_e_03.mp3");
                    removeChild(_rope1_3, true);
                    _rope2_3   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_rope2_3.png");
                    addChild(unionSprite(_rope2_3,  502, 198), kTag_ShipRopeBack);
                    _Action = CCMoveTo.action( 0.2F, unionPoint(502, 101) );
                    _rope2_3.runAction( _Action );



                    _rope1_4 	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_rope1_4.png");
                    addChild(unionSprite(_rope1_4,  505, 239), kTag_ShipRope);

                    if(AppDelegate._isIPad2Camera)
                    {
                        _crush_ani.stopAllActions();
                        _crush_ani.setPosition(unionPoint(477, 312));
                        _crush_ani.setVisible(true);

                        _seq 	= CCSequence.actions( _crushAnimate, CCDelayTime.action_2(0.2f), CCCallFunc.action(this, "endCrush") );
                        _crush_ani.runAction(_seq);
                    }
                    break;
                case 4:
                    // Sound effects cycle through three files: 01, 02 and 03 for cuts one to
                    // three, then again for cuts four to six.
                    AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s23_e_01.mp3");
                    removeChild(_rope1_4, true);
                    _rope2_4   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_rope2_4.png");
                    addChild(unionSprite(_rope2_4,  502, 159), kTag_ShipRopeBack);
                    _Action = CCMoveTo.action( 0.2F, unionPoint(502, 101) );
                    _rope2_4.runAction( _Action );


                    _rope1_5 	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_rope1_5.png");
                    addChild(unionSprite(_rope1_5,  505, 239), kTag_ShipRope);

                    if(AppDelegate._isIPad2Camera)
                    {
                        _crush_ani.stopAllActions();
                        _crush_ani.setPosition(unionPoint(477, 282));
                        _crush_ani.setVisible(true);

                        _seq 	= CCSequence.actions( _crushAnimate, CCDelayTime.action_2(0.2f), CCCallFunc.action(this, "endCrush") );
                        _crush_ani.runAction(_seq);
                    }
                    break;
                case 5:
                    AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s23_e_02.mp3");
                    removeChild(_rope1_5, true);
                    _rope2_5   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_rope2_5.png");
                    addChild(unionSprite(_rope2_5,  502, 139), kTag_ShipRopeBack);
                    _Action = CCMoveTo.action( 0.2F, unionPoint(502, 101) );
                    _rope2_5.runAction( _Action );



                    _rope1_6 	= UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_rope1_6.png");
                    addChild(unionSprite(_rope1_6,  505, 239), kTag_ShipRope);

                    if(AppDelegate._isIPad2Camera)
                    {
                        _crush_ani.stopAllActions();
                        _crush_ani.setPosition(unionPoint(477, 252));
                        _crush_ani.setVisible(true);

                        _seq 	= CCSequence.actions( _crushAnimate, CCDelayTime.action_2(0.2f), CCCallFunc.action(this, "endCrush") );
                        _crush_ani.runAction(_seq);
                    }
                    break;
                case 6:
                    // Clears _guideopt, which the constructor set to true.
                    _guideopt=false;

                    if(AppDelegate._isIPad2Camera)
                    {
                        _crush_ani.stopAllActions();
                        _crush_ani.setPosition(unionPoint(477, 222));
                        _crush_ani.setVisible(true);

                        _seq 	= CCSequence.actions( _crushAnimate, CCDelayTime.action_2(0.2f), CCCallFunc.action(this, "endCrush") );
                        _crush_ani.runAction(_seq);
                    }

                    AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s23_e_03.mp3");
                    // These hit tests on the first set run before those sprites are removed below,
                    // so a final stroke that ends on a character still plays that character's
                    // line.
                    if( UtillCocos.isTouchInside(_wendy, _Pt) == true )
                    {
                        playSpeaking("s23_d_02");
                        wendyPressed();
                    }
                    if( UtillCocos.isTouchInside(_john, _Pt) == true )
                    {
                        playSpeaking("s23_d_04");
                        johnPressed();
                    }
                    if( UtillCocos.isTouchInside(_michael, _Pt) == true )
                    {
                        playSpeaking("s23_d_06");
                        michaelPressed();
                    }
                    // Final swap: the last front piece falls, and the column and all three
                    // first-set characters are removed and nulled. The begin and end handlers then
                    // take their second-state branches. Michael gets no replacement.
                    removeChild(_rope1_6, true);
                    _rope1_6 = null;
                    _rope2_6   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_rope2_6.png");
                    addChild(unionSprite(_rope2_6,  502, 120), kTag_ShipRopeBack);
                    _Action = CCMoveTo.action( 0.2F, unionPoint(502, 101) );
                    _rope2_6.runAction( _Action );
                    removeChild(_column, true);
                    _column = null;

                    removeChild(_john, true);
                    _john = null;

                    removeChild(_wendy, true);
                    _wendy = null;

                    removeChild(_michael, true);
                    _michael = null;

                    _column = null;
                    _column2   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_colomn2.png");
                    addChild(unionSprite(_column2, 504, 424), kTag_ShipColumn);
                    _john = null;
                    removeChild(_john2, true);
                    _john2   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_J2.png");
                    // John's second sprite is drawn at z 8, above Wendy's at 7, while in the first
                    // set John at 5 was below Wendy.
                    addChild(unionSprite(_john2, 347, 292), kTag_JohnBody2);
                    _wendy = null;
                    removeChild(_wendy2, true);
                    _wendy2   = UtillCocos.getSpriteFromFile("SCENE_23/SCENE_23_W2.png");
                    addChild(unionSprite(_wendy2,  594, 340), kTag_WendyBody);

                    break;
            }

        }


        // Tap handling for the first set. A stroke that has just made one of the first five cuts
        // also reaches here, so a cut that ends inside a character's box also makes that character
        // speak.
        if( _SuccessCnt < 6 )
        {
            if( _wendy != null )
            {
                if( _john != null )
                {
                    if( _michael != null )
                    {
                        boolean b;
                        // Boxes are tested in the order Wendy, John, Michael, and only the first
                        // match fires. Each box is given by the two unionPoint values passed to
                        // UtillCocos.isTouchInsidePoint.
                        b =UtillCocos.isTouchInsidePoint(unionPoint(509, 555), unionPoint(160, 180), _Pt);
                        if (b) {
                            playSpeaking("s23_d_01");
                            wendyPressed();
                        }
                        else {

                            b = UtillCocos.isTouchInsidePoint(unionPoint(351, 483), unionPoint(150,180), _Pt);
                            if (b) {
                                playSpeaking("s23_d_03");
                                johnPressed();
                            }
                            else {
                                b = UtillCocos.isTouchInsidePoint(unionPoint(666, 452), unionPoint(150,180), _Pt);
                                if (b) {
                                    playSpeaking("s23_d_05");
                                    michaelPressed();
                                }
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // First reached on the touch that makes the sixth cut. The closing line s23_d_07 plays
            // once, and 99 marks it as done, which also keeps the character methods on their
            // second-set branches.
            if( _SuccessCnt == 6 )
            {
                playSpeaking("s23_d_07");
                _SuccessCnt = 99;
            }
            if( _wendy2 != null )
            {
                if( _john2 != null )
                {
                    boolean b;

                    // John's second sprite is hit-tested directly, while the others use fixed
                    // boxes. Two boxes lead to Wendy's line and swap, and two more play s23_d_06
                    // with no sprite swap.
                    if( UtillCocos.isTouchInside(_john2, _Pt) == true )
                    {
                        playSpeaking("s23_d_04");
                        johnPressed();
                    }
                    else
                    {
                        b = UtillCocos.isTouchInsidePoint(unionPoint(539, 522), unionPoint(170, 210), _Pt);
                        if (b) {
                            playSpeaking("s23_d_02");
                            wendyPressed();
                        }
                        else {
                            b = UtillCocos.isTouchInsidePoint(unionPoint(591, 138), unionPoint(160, 210), _Pt);
                            if (b) {
                                playSpeaking("s23_d_02");
                                wendyPressed();
                            }
                            else {
                                b = UtillCocos.isTouchInsidePoint(unionPoint(681, 498), unionPoint(110, 160), _Pt);
                                if (b) {
                                    playSpeaking("s23_d_06");
                                }
                                else {
                                    b = UtillCocos.isTouchInsidePoint(unionPoint(603, 330), unionPoint(170, 170), _Pt);
                                    if (b) {
                                        playSpeaking("s23_d_06");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }catch(Exception e)
    {
    }

        return true;
    }



    /**
     * Invoked by name 4 seconds after construction; it then schedules playNaration_1 by name at a
     * 1 second interval.
     */
    public void  SoundPlay(){

        playSentence();
        schedule( "playNaration_1", 1.0f );
    }
}
