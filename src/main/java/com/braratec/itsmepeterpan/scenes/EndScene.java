/*
 * Plays the closing sequence of the story and then hands off to the credit scene. The constructor
 * builds a wide background under _bgNode and scrolls it left for 2 seconds. At the end of that
 * scroll eraseCity tears the background down and calls makeEndingScene. That method starts a zoom
 * on layered sky, city and window sprites and places the Peter node between them. A timed sequence
 * on the layer then fades in the end text at 2.8 seconds and replaces the scene 6.5 seconds later.
 */
package com.braratec.itsmepeterpan.scenes;

import android.graphics.Bitmap;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCParallaxNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class EndScene extends SceneCommon{

    /**
     * Sprites of the scrolling background; they exist only until eraseCity removes _bgNode and
     * everything under it.
     */
    private CCNode _bgNode;
    private CCSprite _roof;
    private CCSprite _room;
    private CCSprite _house;
    private CCParallaxNode _voidNode;
    private CCSprite city1;
    private CCSprite city2;
    private CCSprite city3;
    private CCSprite city4;
    private CCSprite city5;
    private CCSprite city6;
    private CCSprite city7;
    private CCSprite city8;
    private CCSprite city9;
    /**
     * Layers of the final zoom, created in makeEndingScene; their z values put the Peter node (11)
     * between the city (10) and the window (12).
     */
    private CCSprite _sky_200;
    private CCSprite _city_200;
    private CCSprite _window_200;

    private CCNode _peterNode;
    private CCSprite _peterpanHeadSprite;
    private CCSprite _peterpanBodySprite;
private CCSprite _john;
    private CCSprite _johnArm1;
    private CCSprite _johnArm2;
    private CCSprite _wendy;
    private CCSprite _wendyArm;
    private CCSprite _michael;
    private CCSprite _michaelArm1;
    private CCSprite endSprite2;
    private CCSprite endSprite4;
    /**
     * Despite the kTag prefix, these values are passed to addChild as z-order, so their numeric
     * order decides what draws on top; only kTag_End is also used as a real tag.
     */
    private final int kTag_Background = 0;
    private final int kTag_Roof = 1;
    private final int kTag_Room = 2;
    private final int kTag_Michael = 3;
    private final int kTag_John = 4;
    private final int kTag_Wendy = 5;
    private final int kTag_House = 6;
    private final int kTag_M_city = 7;
    private final int kTag_M_P = 8;
    private final int kTag_Z_sky = 9;
    private final int kTag_Z_city = 10;
    private final int kTag_Z_P = 11;
    private final int kTag_Z_Windows = 12;
    private final int kTag_PeterArm = 13;
	private final int kTag_MainText = 14;
private final int kTag_End = 15;

    /**
     * Construction order matters: _bgNode must exist before createBackgroundParallax and makeChild
     * add to it, and the scroll action started here later calls eraseCity, which discards all of
     * it.
     */
    public EndScene()
    {

        super();

        setIsTouchEnabled(true);
        setIsAccelerometerEnabled(true);

        _bgNode = CCNode.node();
_bgNode.setPosition(unionPoint(0, 0));
        addChild(_bgNode, kTag_Background);

        _roof = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_roof.png");

        _bgNode.addChild(unionSprite(_roof, 512, 384 - 271), kTag_Roof);

	    _room = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_room.png");

        _bgNode.addChild(unionSprite(_room, 512, 384 - 142), kTag_Room);

        _house = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_house.png");

        _bgNode.addChild(unionSprite(_house, 512, 384 - 126), kTag_House);

        createBackgroundParallax();




        // The final parallax child sits at offset 512 * 17 = 8704, so shifting _bgNode by -8192
        // brings it to 8704 - 8192 = 512, the same center x the other sprites here use.
        CCMoveTo xy2 = CCMoveTo.action(2.0f, unionPoint(-8192, 0));
        CCEaseInOut move2 = CCEaseInOut.action_2(xy2, 2.0f);

        // CCCallFunc looks the method up by its name string, so eraseCity must stay public, take
        // no arguments and keep this exact name.
        CCSequence actions = CCSequence.actions(move2,
                CCCallFunc.action(this, "eraseCity"));
        _bgNode.runAction(actions);




        makeChild();

        CCLayer menuLayer = MenuLayer.getManuLayer();

        // z 400 keeps the menu above every sprite this scene adds, including the ones added later
        // in makeEndingScene.
        addChild(menuLayer, 400);

    }
	/**
	 * Wraps a fresh EndScene layer in a new CCScene, so each call rebuilds every sprite and
	 * restarts the whole timeline.
	 */
	public static CCScene getScene()
	{
		CCScene pScene = CCScene.node_2();
		CCLayer layer = new EndScene();
		pScene.addChild(layer);


		return pScene;
	}

    public void onEnterTransitionDidFinish()
    {

        super.onEnterTransitionDidFinish();

        // Raised only once the entry transition has finished, not at construction time.
        AppDelegate._bReadyState = true;
    }
    /**
     * Runs once, at the end of the 2-second scroll. Passing true for cleanup also stops any
     * actions on the removed nodes. Removing _bgNode also drops the roof, room, house and the
     * children added by makeChild, because all of them are its children.
     */
    public void eraseCity() {
        _voidNode.removeChild(city1, true);
        _voidNode.removeChild(city2, true);
        _voidNode.removeChild(city3, true);
        _voidNode.removeChild(city4, true);
        _voidNode.removeChild(city5, true);
        _voidNode.removeChild(city6, true);
        _voidNode.removeChild(city7, true);
        _voidNode.removeChild(city8, true);
        _voidNode.removeChild(city9, true);
        _bgNode.removeChild(_voidNode, true);
        removeChild(_bgNode, true);
        // After this, _bgNode is null, so makeChild and createBackgroundParallax must not run
        // again on this instance.
        _bgNode = null;
        makeEndingScene();
    }
    /**
     * Builds the final zoom. Each layer moves and scales up together through a CCSpawn, and a
     * CCSpawn lasts as long as its longest part. The city move takes 3.0 seconds while its scale
     * takes 2.5, so the city keeps moving after it stops growing.
     */
    private void makeEndingScene() {
        _sky_200 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_sky_100.png");
        _sky_200.setPosition(unionPoint(512, 384));
        // The sky is scaled through unionScaleX/unionScaleY, while the city and window take
        // AppDelegate._rateX/_rateY directly; the zoom actions then replace either value with
        // unionScaleX(2).
        _sky_200.setScaleX(unionScaleX(1));
        _sky_200.setScaleY(unionScaleY(1));
        addChild(_sky_200, kTag_Z_sky);
        CCMoveTo xy2 = CCMoveTo.action(2.5f, unionPoint(446, 2));
        CCEaseIn move2 = CCEaseIn.action_2(xy2,2.0f);
        CCScaleTo scaleTo2 = CCScaleTo.action(2.5f, unionScaleX(2));
        CCSpawn action2 = CCSpawn.actions(move2, scaleTo2);
        _sky_200.runAction(action2);
        _city_200 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_city_100.png");
        _city_200.setPosition(unionPoint(512, 384));
        _city_200.setScaleX(AppDelegate._rateX);
        _city_200.setScaleY(AppDelegate._rateY);
        addChild(_city_200, kTag_Z_city);
        CCMoveTo xy3 = CCMoveTo.action(3.0f, unionPoint(512, -96));
        CCEaseIn move3 = CCEaseIn.action_2(xy3,2.0f);
        CCScaleTo scaleTo3 = CCScaleTo.action(2.5f, unionScaleX(2));
        CCSpawn action3= CCSpawn.actions(move3, scaleTo3);
        _city_200.runAction(action3);
        _window_200 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_window_100.png");
        _window_200.setPosition(unionPoint(512, 384));
        _window_200.setScaleX(AppDelegate._rateX);
        _window_200.setScaleY(AppDelegate._rateY);
        addChild(_window_200, kTag_Z_Windows);
        CCMoveTo xy4 = CCMoveTo.action(2.5f, unionPoint(512, -415));
        CCEaseIn move4 = CCEaseIn.action_2(xy4,2.0f);
        CCScaleTo scaleTo4 = CCScaleTo.action(2.5f, unionScaleX(2));
        CCSpawn action4= CCSpawn.actions(move4, scaleTo4);
        _window_200.runAction(action4);
        // The timeline runs on the layer itself, not on a sprite. endSentence fires at 2.8 seconds
        // and AfterZoomOut28 at 2.8 + 6.5 = 9.3 seconds. Both are invoked by name and must stay
        // public.
        CCSequence back_action = CCSequence.actions(
                CCDelayTime.action_2(2.8f),
                CCCallFunc.action(this, "endSentence"), CCDelayTime.action_2(6.5f),
                CCCallFunc.action(this, "AfterZoomOut28"));
        runAction(back_action);
        makePeterPan();
    }

    /**
     * Both sprites start fully transparent. The text fades to 250 over 2 seconds. The light waits
     * 1 second and then fades over 1 second, so both reach 250 at the same moment.
     */
    public void endSentence() {
        endSprite4 = UtillCocos.getSpriteFromFile("SCENE_28/end_00032_txt.png");
        endSprite4.setOpacity(0);
        // kTag_End is passed as both the z-order and the tag, so the two sprites share tag 15 and
        // draw above the window layer (z 12).
        addChild(unionSprite(endSprite4, 502, 305),kTag_End, kTag_End);
		
        endSprite2 = UtillCocos.getSpriteFromFile("SCENE_28/end_00030_light.png");
        endSprite2.setOpacity(0);
        addChild(unionSprite(endSprite2, 502, 292),kTag_End, kTag_End);

        CCFadeTo fadeTo = CCFadeTo.action(2.0f, 250);
        // A one-step sequence; it behaves the same as running fadeTo directly.
        CCSequence seq =  CCSequence.actions(fadeTo);
        CCSequence seq_2 = CCSequence.actions(CCDelayTime.action_2(1.0f), CCFadeTo.action(1.0f, 250));
        endSprite2.runAction(seq_2);
        endSprite4.runAction(seq);
    }
    /**
     * Sets AppDelegate._isCreditScene before the credit scene is created, so that flag is already
     * true while CreditScene.getScene builds it.
     */
    public void AfterZoomOut28() {
		AppDelegate._isCreditScene = true;
		
        CCScene s = CreditScene.getScene();
        // The 0.2-second fade wraps the new scene, and replaceScene then discards this one.
        s = CCFadeTransition.transition_2(0.2f, s);
        CCDirector.sharedDirector().replaceScene(s);
    }
    /**
     * The head and body are children of _peterNode, so the node's animation moves and scales both
     * together. The node's scale multiplies the children's own unionScale(0.5f).
     */
    private void makePeterPan(){
        _peterNode = CCNode.node();


        _peterNode.setPosition(unionPoint(642,  560));

        addChild(_peterNode, kTag_Z_P);


        // If loadImage finds no saved image, the packaged face asset is used instead. Either way
        // the head gets the same scale, rotation and offset.
        Bitmap tmpImage = UtillCocos.loadImage("smileFaceImage.png");
        if(tmpImage == null) {
            _peterpanHeadSprite = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_P_face_200.png");


            _peterpanHeadSprite.setScale(unionScale(0.5f));

            _peterpanHeadSprite.setRotation(-20.5f);
        }
        else{
            // The saved image is resized to 288 by 288 here before it becomes a sprite.
            _peterpanHeadSprite = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(tmpImage, 288,288));

            _peterpanHeadSprite.setScale(unionScale(0.5f));

            _peterpanHeadSprite.setRotation(-20.5f);


        }

        _peterpanHeadSprite.setPosition(unionPoint(13, 29));
        // The head is drawn one level above the body (z 12 against 11) and sits at (13, 29)
        // relative to the body's center.
        _peterNode.addChild(_peterpanHeadSprite, kTag_Z_P + 1);
	    _peterpanBodySprite = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_P_200_zoom.png");


        _peterpanBodySprite.setScale(unionScale(0.5f));

_peterpanBodySprite.setPosition(unionPoint( 0, 0));
        _peterNode.addChild(_peterpanBodySprite, kTag_Z_P);
        // The move finishes in 0.1 seconds, but the scale to 2 runs for 2.5 seconds, so the spawn
        // lasts 2.5 seconds. Most of the growth happens after the node has already reached (680,
        // 440).
        CCMoveTo xy2 = CCMoveTo.action(0.1f, unionPoint(680,  440));
        CCEaseIn move2 = CCEaseIn.action_2(xy2,2.0f);
        CCScaleTo scaleTo2 = CCScaleTo.action(2.5f, 2f);
        CCSpawn action2 = CCSpawn.actions(move2, scaleTo2);
        _peterNode.runAction(action2);
    }


    /**
     * Every sprite is added to _bgNode, so the children scroll away with the house and are removed
     * in eraseCity. Each arm gets a z lower than its body, so the body draws over it: John 3 under
     * 4, Wendy 4 under 5, Michael 2 under 3.
     */
    private void makeChild(){

	    _john = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_J_body.png");

        _john.setPosition(unionPointMove(419, 158,0 ,10));
        _john.setScale(unionScale());
        _bgNode.addChild(_john, kTag_John);
_johnArm1  = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_J_hand1.png");
        // With anchor (1, 0), the given position marks the arm's bottom-right corner. The second
        // arm uses (0, 0), its bottom-left corner.
        _johnArm1.setAnchorPoint(CGPoint.ccp( 1.0f,  0));

        _johnArm1.setPosition(unionPointMove(412, 116,0 ,10));
        _johnArm1.setScale(unionScale());
        _bgNode.addChild(_johnArm1, kTag_Michael);

	    _johnArm2  = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_J_hand2.png");
        _johnArm2.setAnchorPoint(CGPoint.ccp( 0,  0));

        _johnArm2.setPosition(unionPointMove(427, 116,0 ,10));
        _johnArm2.setScale(unionScale());
        _bgNode.addChild(_johnArm2, kTag_Michael);
_wendy = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_W_body.png");

        _bgNode.addChild(unionSprite(_wendy, 519, 173), kTag_Wendy);
_wendyArm = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_W_hand.png");
        _wendyArm.setAnchorPoint(CGPoint.ccp( 1.0f,  0));


        _bgNode.addChild(unionSprite(_wendyArm, 501, 146), kTag_John);
_michael = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_M_body.png");
        _michael.setPosition(unionPointMove(591, 152,0 ,10));
        _michael.setScale(unionScale());
        _bgNode.addChild(_michael, kTag_Michael);
_michaelArm1  = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_M_hand.png");
        _michaelArm1.setAnchorPoint(CGPoint.ccp( 0,  0));


      _michaelArm1.setPosition(unionPointMove(596, 103,0 ,10));
        _michaelArm1.setScale(unionScale());
        _bgNode.addChild(_michaelArm1, kTag_Michael - 1);

    }

    /**
     * Builds the horizontal strip that the constructor scrolls. City sprites 1 to 8 sit at odd
     * multiples of 512 (512, 1536, 2560 and so on up to 7680), and a final node holding city9 and
     * a head sprite sits at 8704. All of it goes under _voidNode inside _bgNode.
     */
    private void createBackgroundParallax(){
        CCNode node = CCNode.node();
        node.setPosition(unionPoint(8704, 384));
        Bitmap myFace = UtillCocos.loadImage("smileFaceImage.png");
        if(myFace == null)
        {
            // This head sprite is the field's first value; makePeterPan later assigns a new sprite
            // to the same field. This copy stays reachable only through node.
            _peterpanHeadSprite = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_P_face_200.png");
            _peterpanHeadSprite.setScale(unionScale(0.5f));
            _peterpanHeadSprite.setRotation(-20.5f);
        }
        else
        {
            CGSize p_spriteSize = CGSize.getZero();
            p_spriteSize.set(288,288);
_peterpanHeadSprite = UtillCocos.getSpriteFromFile( UtillCocos.getResizeBitmap(myFace, (int)p_spriteSize.width, (int)p_spriteSize.height) );

            _peterpanHeadSprite.setScale(unionScale(0.5f));
            _peterpanHeadSprite.setRotation(-20.5f);
        }
        _peterpanHeadSprite.setPosition(unionPoint(143, 205));
        // The head uses z 8, above city9 at z 7, so it draws over the city image it shares the
        // node with.
        node.addChild(_peterpanHeadSprite, kTag_M_P);
        city1 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_city1.png");
        city2 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_city2.png");
        city3 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_city3.png");
        city4 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_city4.png");
        city5 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_city5.png");
        city6 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_city6.png");
        city7 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_city7.png");
        city8 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_city8.png");
        city9 = UtillCocos.getSpriteFromFile("SCENE_28/SCENE_28_city9.png");
        city9.setPosition(unionPoint(0, 0));
        node.addChild(city9,kTag_M_city);

        city1.setScaleX(AppDelegate._rateX);
        city1.setScaleY(AppDelegate._rateY);
        // Cities 2 to 7 are scaled four times larger than cities 1, 8 and 9.
        city2.setScaleX(AppDelegate._rateX * 4);
        city2.setScaleY(AppDelegate._rateY * 4);
        city3.setScaleX(AppDelegate._rateX * 4);
        city3.setScaleY(AppDelegate._rateY * 4);
        city4.setScaleX(AppDelegate._rateX * 4);
        city4.setScaleY(AppDelegate._rateY * 4);
        city5.setScaleX(AppDelegate._rateX * 4);
        city5.setScaleY(AppDelegate._rateY * 4);
        city6.setScaleX(AppDelegate._rateX * 4);
        city6.setScaleY(AppDelegate._rateY * 4);
        city7.setScaleX(AppDelegate._rateX * 4);
        city7.setScaleY(AppDelegate._rateY * 4);
        city8.setScaleX(AppDelegate._rateX);
        city8.setScaleY(AppDelegate._rateY);
        city9.setScaleX(AppDelegate._rateX);
        city9.setScaleY(AppDelegate._rateY);
        // Alias parameters switch these textures to nearest-neighbor sampling instead of
        // smoothing, which matters mostly for the four-times-enlarged cities.
        city1.getTexture().setAliasTexParameters();
        city2.getTexture().setAliasTexParameters();
        city3.getTexture().setAliasTexParameters();
        city4.getTexture().setAliasTexParameters();
        city5.getTexture().setAliasTexParameters();
        city6.getTexture().setAliasTexParameters();
        city7.getTexture().setAliasTexParameters();
        city8.getTexture().setAliasTexParameters();
        city9.getTexture().setAliasTexParameters();
        city1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        city2.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        city3.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        city4.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        city5.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        city6.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        city7.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        city8.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        city9.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        // _voidNode itself stays at (0, 0) and is never moved, so each child sits at its given
        // offset. The strip scrolls only because its parent _bgNode moves.
        _voidNode = CCParallaxNode.node_2();
        _voidNode.setPosition(CGPoint.ccp(0, 0));
        _voidNode.addChild(city1, kTag_M_city, 1.0f, 0.0f, unionPointX((512)), unionPointY((384)));
        _voidNode.addChild(city2, kTag_M_city, 1.0f, 0.0f, unionPointX((512) * 3), unionPointY((384)));
        _voidNode.addChild(city3, kTag_M_city, 1.0f, 0.0f, unionPointX((512) * 5), unionPointY((384)));
        _voidNode.addChild(city4, kTag_M_city, 1.0f, 0.0f, unionPointX((512) * 7), unionPointY((384)));
        _voidNode.addChild(city5, kTag_M_city, 1.0f, 0.0f, unionPointX((512) * 9), unionPointY((384)));
        _voidNode.addChild(city6, kTag_M_city, 1.0f, 0.0f, unionPointX((512) * 11), unionPointY((384)));
        _voidNode.addChild(city7, kTag_M_city, 1.0f, 0.0f, unionPointX((512) * 13), unionPointY((384)));
        _voidNode.addChild(city8, kTag_M_city, 1.0f, 0.0f, unionPointX((512) * 15), unionPointY((384)));
        // The offset 512 * 17 = 8704 equals the x that node was given above.
        _voidNode.addChild(node, kTag_M_city, 1.0f, 0.0f, unionPointX((512) * 17), unionPointY((384)));
        _bgNode.addChild(_voidNode, kTag_Background);
    }
}
