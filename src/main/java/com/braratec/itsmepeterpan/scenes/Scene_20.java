/*
 * Builds a storybook page layer with a sky, a background, two drifting clouds and a character made
 * of a head, a body, an optional arm and a light flash. Touches that end on the head or body step
 * the character through a four-pose cycle. changeState picks the next pose's images, positions,
 * angle and dialogue key and packs them into a map. setChangeSprite reads that map, removes the
 * old sprites by tag and adds new ones. If "angryFaceImage.png" loads at construction, that bitmap
 * replaces the head image in every pose.
 */
package com.braratec.itsmepeterpan.scenes;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.HashMap;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class Scene_20 extends SceneCommon {


    /**
     * Pose cycle values stored in peterpanState: 1 goes to 2, 2 to 3, 3 to 4, and 4 back to 1.
     */
    private final int Peterpan_State_First = 1;
    private final int Peterpan_State_Second = 2;
    private final int Peterpan_State_Third = 3;
    private final int Peterpan_State_Fourth = 4;

    /**
     * Written only by cratePeterpanSprite, and only when no face bitmap was found.
     */
    private String peterpanHeadName;
    /**
     * False until the first change out of the first pose; it picks effect sound s20_e_01 for that
     * change and s20_e_05 for every later one.
     */
    private boolean _isFirstCal;

    /**
     * Each tag is also passed as the z-order to addChild. The light (10001) draws on top, then arm
     * 6, head 5, body 4, background2 3, clouds 2 and sky 1.
     */
    private final int kTag_Light = 10001;
    private final int kTag_PeterPanHead = 5;
    private final int kTag_peterPanBody = 4;
    private final int kTag_peterPanArm = 6;
    private final int kTag_PeterPan = 10000;
    private final int kTag_background = 1;
    private final int kTag_background2 = 3;
    private final int kTag_Cloud = 2;
    /**
     * crateMyPhoto must run before cratePeterpanSprite, because isMyPhoto decides where the head
     * sprite comes from. The cycle starts in the first pose.
     */
    public Scene_20()
    {
        // SoundPlay is found by name through CCCallFunc, so it must stay public with that exact
        // name; it fires 4 seconds after construction.
        CCSequence soundplayAction = CCSequence.actions(CCDelayTime.action_2(4.0f),CCCallFunc.action(this, "SoundPlay"));
        runAction(soundplayAction);
        schedule("checkConfig", 1.0f);
        setIsTouchEnabled(true);
        setIsAccelerometerEnabled(true);
        // True while the clouds are still on screen; the first touch on the character clears it.
        _isFirtst = true;
        isMyPhoto = false;

        crateMyPhoto();
        createBacgroundSprite();
        cratePeterpanSprite();
        peterpanState = Peterpan_State_First;
        createCloud1();
        createCloud2();

        // Add menu
		addChild(MenuLayer.getManuLayer(), 400);


    }
    /**
     * Each call builds a new layer, so every scene starts again at the first pose with the clouds
     * showing.
     */
    public static CCScene getScene()
    {
        CCScene scene = CCScene.node_2();
        CCLayer layer = new Scene_20();
        scene.addChild(layer);
        return scene;
    }


    private boolean _isFirtst;
    private CCSprite _cloud1;
    private CCSprite _cloud2;
    private boolean _isPeterArm;
    @Override
    public void onEnterTransitionDidFinish(){
		super.onEnterTransitionDidFinish();    	
        // Sets a shared static flag only once the enter transition has finished.
        AppDelegate._bReadyState = true;
    }


    /**
     * Runs at the end of every cloud2 move and puts the sprite back at its left start point.
     */
    public void cloudInitPoint2(){

        // The reset point (-211, 510) lies left of the spawn point (305, 510). After the first
        // pass, the 90 second move therefore covers 1598 units in x instead of 1082.
        this._cloud2.setPosition(unionPoint(-211, 510));
    }
    public void createCloud2(){
        _cloud2 = UtillCocos.getSpriteFromFile("SCENE_20/SCENE_20_cloud2.png");
        addChild(unionSprite(_cloud2, 305, 510), kTag_Cloud, kTag_Cloud);
        // CCRepeatForever replays move-then-reset, so each pass after the first starts from the
        // reset point.
        CCSequence action1 = CCSequence.actions(CCMoveTo.action(90f, unionPoint(1387, 510)), CCCallFunc.action(this, "cloudInitPoint2"));
        _cloud2.runAction(CCRepeatForever.action(action1));
    }
    public void cloudInitPoint1(){

        // Sends cloud1 well off the left edge; later 70 second passes cover 2240 units in x
        // instead of the first 1082.
        this._cloud1.setPosition(unionPoint(-853, 510));
    }
    public void createCloud1(){
        _cloud1 = UtillCocos.getSpriteFromFile("SCENE_20/SCENE_20_cloud1.png");
        // Both clouds share kTag_Cloud. They are removed through the _cloud1 and _cloud2 fields,
        // not by tag.
        addChild(unionSprite(_cloud1, 305, 510), kTag_Cloud, kTag_Cloud);
        CCSequence action1 = CCSequence.actions(CCMoveTo.action(70f, unionPoint(1387, 510)), CCCallFunc.action(this, "cloudInitPoint1"));
        _cloud1.runAction(CCRepeatForever.action(action1));
    }  
    /**
     * Called once by the delayed CCCallFunc from the constructor.
     */
    public void SoundPlay()
    {
        playSentence();

        // Schedules playNaration_1 to repeat every second from this point on.
        schedule("playNaration_1",1);
    }
    public void createBacgroundSprite()
    {

        CCSprite newBackground = UtillCocos.getSpriteFromFile("SCENE_20/SCENE_20_sky.png");
        // Sky sits at z 1 and bg1 at z 3, so the clouds at z 2 pass between them.
        addChild(unionSprite(newBackground, 512, 384), kTag_background, kTag_background);
        CCSprite newBackground2 = UtillCocos.getSpriteFromFile("SCENE_20/SCENE_20_bg1.png");
        addChild(unionSprite(newBackground2, 512, 384), kTag_background2, kTag_background2);

    }
    /**
     * Builds the first pose: the head at -10.3 degrees, plus the body and a light sprite that
     * stays hidden until the first change.
     */
    public void cratePeterpanSprite()
    {
        CCSprite peterpanHead;
        if(!isMyPhoto)
        {
            peterpanHeadName =  "SCENE_20/SCENE_20_P_1_head.png";
            peterpanHead = UtillCocos.getSpriteFromFile(peterpanHeadName);

        }
        else
        {
            Bitmap originBmp =  UtillCocos.loadImage("angryFaceImage.png");
            // The face bitmap is loaded again here and scaled to MYPHOTO_IMAGE_SIZE square (417 by
            // 417).
            peterpanHead = UtillCocos.getSpriteFromFile(
                    UtillCocos.getResizeBitmap(originBmp, (int)MYPHOTO_IMAGE_SIZE, (int)MYPHOTO_IMAGE_SIZE));

        }

        CCSprite peterpanBody = UtillCocos.getSpriteFromFile("SCENE_20/SCENE_20_P_1_body.png");
        CCSprite newLight = UtillCocos.getSpriteFromFile("SCENE_20/SCENE_20_L_2.png");
        peterpanHead.setRotation(-10.3f);
        newLight.setVisible(false);
        addChild(unionSprite(peterpanHead, 572, 424), kTag_PeterPanHead, kTag_PeterPanHead);
        addChild(unionSprite(peterpanBody, 658, 182), kTag_peterPanBody, kTag_peterPanBody);
        addChild(unionSprite(newLight, 710, 491), kTag_Light, kTag_Light);

    }
    private final int MYPHOTO_IMAGE_SIZE = 417;
    private final float MYPHOTO_IMAGE_SCALE = ((float)0.67);

    private boolean isMyPhoto;
    /**
     * Only checks whether the face bitmap loads; the bitmap itself is not kept and is loaded again
     * wherever a head is built.
     */
    public void crateMyPhoto()
    {
        Bitmap myphoto =  UtillCocos.loadImage("angryFaceImage.png");

        if(myphoto == null)
        {
            isMyPhoto = false;
        }
        else
        {
            isMyPhoto = true;
        }
    }

    private int peterpanState;
    /**
     * The case for the current pose fills in the assets for the next pose. From the first pose it
     * loads bg2 and the P_2 images. The visible sequence of backgrounds is bg2, bg3, bg4, bg3,
     * then bg2 again. The fourth case repeats the third pose's images but plays dialogue s20_d_04.
     */
    public void changeState()
    {
        int nextState = Peterpan_State_First;
        CGPoint headPosition = CGPoint.zero();
        CGPoint bodyPosition = CGPoint.zero();
        CGPoint lightPosition = CGPoint.zero();
        CGSize headSize = CGSize.zero();
        float rotate = 0;
        String backgroundImageName = null;
        String headImageName = null;
        String bodyImageName = null;
        String lightImageNmae = null;
        String armImageNmae = null;
        // Only a default; every handled case assigns its own effect sound.
        String soundName = "MainSound/EFFECT/s20_e_01.mp3";
        // Holds the dialogue key that setChangeSprite passes to playSpeaking as "soundName2".
        String k20_d_03 = "s20_d_01";
        CGPoint armPosition = CGPoint.zero();
        switch (peterpanState) {
            case Peterpan_State_First:
                // Must be set before setChangeSprite runs, because that method reads the field to
                // decide whether to build and add an arm. Touches alternate no arm, arm, no arm,
                // arm.
                _isPeterArm = false;


                nextState = Peterpan_State_Second;
                backgroundImageName = "SCENE_20/SCENE_20_bg2.png";
                headImageName = "SCENE_20/SCENE_20_P_2_head.png";
                bodyImageName = "SCENE_20/SCENE_20_P_2_body.png";
                lightImageNmae = "SCENE_20/SCENE_20_L_2.png";
                armImageNmae = "SCENE_20/SCENE_20_P_2_arm.png";
                k20_d_03 = "s20_d_01";

                headPosition = unionPointMove(663, 454,1, 10);
                bodyPosition = unionPoint(727, 354);
                lightPosition = unionPoint(710, 491);
                armPosition = unionPoint(681, 196);

                headSize = CGSize.make(414, 414);
                rotate = -19.5f;

                if(_isFirstCal ==false)
                {
                    _isFirstCal = true;
                    soundName = "MainSound/EFFECT/s20_e_01.mp3";
                }
                else
                {
                    soundName = "MainSound/EFFECT/s20_e_05.mp3";
                }
                break;
            case Peterpan_State_Second:
                _isPeterArm = true;

                nextState = Peterpan_State_Third;
                backgroundImageName = "SCENE_20/SCENE_20_bg3.png";
                headImageName = "SCENE_20/SCENE_20_P_3_head.png";
                bodyImageName = "SCENE_20/SCENE_20_P_3_body.png";
                lightImageNmae = "SCENE_20/SCENE_20_L_3.png";
                armImageNmae = "SCENE_20/SCENE_20_P_3_arm.png";
                k20_d_03 = "s20_d_02";

                headPosition = unionPointMove(760, 391, 1, 20);
                bodyPosition = unionPoint(684, 241) ;
                lightPosition = unionPoint(733, 203);
                armPosition  = unionPoint(681, 196);

                headSize = CGSize.make(414, 414);
                rotate = 14f;
                soundName = "MainSound/EFFECT/s20_e_02.mp3";
                break;
            case Peterpan_State_Third:
                _isPeterArm = false;


                nextState = Peterpan_State_Fourth;
                backgroundImageName = "SCENE_20/SCENE_20_bg4.png";
                headImageName = "SCENE_20/SCENE_20_P_head.png";
                bodyImageName = "SCENE_20/SCENE_20_P_body.png";
                lightImageNmae = "SCENE_20/SCENE_20_L_4.png";
                armImageNmae = "SCENE_20/SCENE_20_P_4_arm.png";
                k20_d_03 = "s20_d_03";

                headPosition = unionPointMove(663, 537, 1 , 20);
                bodyPosition = unionPoint(673, 365);
                lightPosition= unionPoint(867, 472);
                armPosition = unionPoint(681, 196);

                headSize = CGSize.make(436, 436);
                rotate = -23.1f;
                soundName = "MainSound/EFFECT/s20_e_03.mp3";
                break;
            case Peterpan_State_Fourth:
                _isPeterArm = true;

                nextState = Peterpan_State_First;
                backgroundImageName = "SCENE_20/SCENE_20_bg3.png";
                headImageName = "SCENE_20/SCENE_20_P_3_head.png";
                bodyImageName = "SCENE_20/SCENE_20_P_3_body.png";
                lightImageNmae = "SCENE_20/SCENE_20_L_3.png";
                armImageNmae = "SCENE_20/SCENE_20_P_3_arm.png";
                k20_d_03 = "s20_d_04";

                headPosition = unionPointMove(760, 391, 1, 20);
                bodyPosition = unionPoint(684, 241);
                lightPosition = unionPoint(733, 203);
                armPosition =  unionPoint(681, 196);
                headSize = CGSize.make(414, 414);

                rotate = 14f;
                soundName = "MainSound/EFFECT/s20_e_04.mp3";
                break;
            default:
                break;
        }
        // The state moves on before the sprites are swapped, so a touch during the swap already
        // sees the next pose number.
        peterpanState = nextState;

        HashMap<String, Object> infoDic = new HashMap<String, Object>();

        infoDic.put("headPosition", headPosition);
        infoDic.put("bodyPosition", bodyPosition);
        infoDic.put("lightPosition", lightPosition);
        infoDic.put("armPosition", armPosition);
        // The float is autoboxed to Float, which is what the (Float) cast in setChangeSprite
        // needs.
        infoDic.put("angle", rotate);
        infoDic.put("headSize", headSize);
        infoDic.put("backgroundImageName", backgroundImageName);
        infoDic.put("headImageName", headImageName);
        infoDic.put("bodyImageName", bodyImageName);
        infoDic.put("lightImageNmae", lightImageNmae);
        infoDic.put("armImageNmae", armImageNmae);
        infoDic.put("soundName", soundName);
        infoDic.put("soundName2", k20_d_03);
        setChangeSprite(infoDic);


    }

    /**
     * Swaps every character and background sprite for the pose described by infoDic. The keys must
     * match those written by changeState, including the spelling "lightImageNmae".
     */
    public void setChangeSprite(HashMap<String, Object> infoDic)
    {

        CCSprite background = (CCSprite)getChild(kTag_background);
        // Looked up so it can be removed; it is never re-added. After the first change, only one
        // background remains at z 1.
        CCSprite background2 = (CCSprite)getChild(kTag_background2);
        CCSprite head = (CCSprite)getChild(kTag_PeterPanHead);
        CCSprite body = (CCSprite)getChild(kTag_peterPanBody);
        CCSprite light = (CCSprite)getChild(kTag_Light);
        CCSprite arm = (CCSprite)getChild(kTag_peterPanArm);

        // Stops any fade still running on the old light before it is removed.
        light.setVisible(true);
        light.stopAllActions();
        removeChild(head, true);
        removeChild(background, true);
        removeChild(background2, true);
        removeChild(body, true);
        removeChild(light, true);
        // No arm exists before the first change or after a change into an armless pose, so the
        // lookup can return null.
        if(arm !=null)
        {
            removeChild(arm, true);
            arm = null;

        }


        String backgroundImageName = (String)infoDic.get("backgroundImageName");
        String headImageName = (String)infoDic.get("headImageName");
        String bodyImageName = (String)infoDic.get("bodyImageName");
        String lightImageNmae = (String)infoDic.get("lightImageNmae");
        String armImageNmae = (String)infoDic.get("armImageNmae");
        String soundName2 = (String)infoDic.get("soundName2");
        CGPoint headPosition = (CGPoint)infoDic.get("headPosition");
        CGPoint bodyPosition = (CGPoint)infoDic.get("bodyPosition");
        CGPoint lightPosition = (CGPoint)infoDic.get("lightPosition");
        CGPoint armPosition = (CGPoint)infoDic.get("armPosition");
        CGSize headSize = (CGSize)infoDic.get("headSize");



        // The effect and the dialogue for the new pose start before the new sprites are built.
        AppDelegate._audioPlayer.playEffect((String)infoDic.get("soundName"));
        playSpeaking(soundName2);
        // The face bitmap, when present, overrides the pose's head image, so only its position,
        // scale and angle change between poses.
        if(!isMyPhoto)
        {
            head = UtillCocos.getSpriteFromFile(headImageName);
        }
        else
        {
            Bitmap originBmp =  UtillCocos.loadImage("angryFaceImage.png");
            head = UtillCocos.getSpriteFromFile(
                    UtillCocos.getResizeBitmap(originBmp, (int)MYPHOTO_IMAGE_SIZE, (int)MYPHOTO_IMAGE_SIZE));

        }
        background = UtillCocos.getSpriteFromFile(backgroundImageName);

        body = UtillCocos.getSpriteFromFile(bodyImageName);
        light = UtillCocos.getSpriteFromFile(lightImageNmae);
        if(_isPeterArm)
        {
            arm = UtillCocos.getSpriteFromFile(armImageNmae);
        }

        head.setPosition(headPosition);

        head.setScale(unionScale());
        background.setPosition(unionPoint(512, 384));
        // The background is scaled separately on x and y, while the character parts use the single
        // unionScale value.
        background.setScaleX(unionScaleX(1));
        background.setScaleY(unionScaleY(1));

        body.setPosition(bodyPosition);


        body.setScale(unionScale());
        light.setPosition(lightPosition);


        light.setScale(unionScale());
        if(_isPeterArm)
        {
            arm.setPosition(armPosition);
            arm.setScale(unionScale());

        }
        head.setRotation((Float)infoDic.get("angle"));

        // The new light starts at full opacity and fades to 0 over one second, giving a one-time
        // flash for each change.
        CCFadeTo action2 = CCFadeTo.action(1f, 0);
        light.runAction(action2);
        // Sprites are re-added with their tag as z-order, so the layering from construction is
        // kept.
        addChild(head, kTag_PeterPanHead, kTag_PeterPanHead);
        addChild(background, kTag_background, kTag_background);
        addChild(body, kTag_peterPanBody, kTag_peterPanBody);
        addChild(light, kTag_Light, kTag_Light);
        if(_isPeterArm)
        {
            addChild(arm, kTag_peterPanArm, kTag_peterPanArm);

        }


    }
    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {

        if(AppDelegate._bMenuSelected)return true;	// menu is open: swallow the touch
        if(AppDelegate._isRecording) return true;
		// Converts the view coordinates (y down) into GL coordinates (y up) so they can be
		// compared with sprite positions.
		CGPoint mainPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));

		guideCancel();	// remove the touch guide picture
		AppDelegate.hideTabBar();	// a touch hides the tab bar
		boolean bPeterpan = false;

        CCSprite peterpan_head = (CCSprite)getChild(kTag_PeterPanHead);
        CCSprite peterpan_body= (CCSprite)getChild(kTag_peterPanBody);
        // A hit on either the head or the body counts as touching the character.
        if(UtillCocos.isTouchInside(peterpan_head, mainPoint) ||
                UtillCocos.isTouchInside(peterpan_body, mainPoint))
        {
            bPeterpan =   true;
        }
		// Returning true claims the touch only when it starts on the character or is swallowed by
		// the menu or recording checks.
		if(bPeterpan)	return true;
		return false;
    }

    /**
     * Acts on where the finger lifts. It tests the hit again without relying on ccTouchesBegan,
     * and always returns true.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {

        if(AppDelegate._bMenuSelected) return true;
        if(AppDelegate._isRecording) return true;
        CGPoint mainPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(),event.getY()));

        CCSprite peterpan_head = (CCSprite)getChild(kTag_PeterPanHead);
        CCSprite peterpan_body= (CCSprite)getChild(kTag_peterPanBody);
        if(UtillCocos.isTouchInside(peterpan_head, mainPoint) ||
                UtillCocos.isTouchInside(peterpan_body, mainPoint))
        {
            // Runs only on the first hit: both clouds are removed for good before the first pose
            // change, and the flag keeps this from repeating.
            if(_isFirtst)
            {
                _isFirtst = false;
                removeChild(_cloud1, true);
                removeChild(_cloud2, true);

            }
            changeState();
        }
        return true;
    }

}
