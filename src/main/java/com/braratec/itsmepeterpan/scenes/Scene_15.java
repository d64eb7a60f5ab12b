/*
 * Builds an interactive dress-up scene: a sky with two looping clouds, a layered character node
 * (tag 20) with cap, headset, neck and face layers, a slide-out accessory panel with headset and
 * necklace menus, and fifteen draggable accessory items. The constructor computes screen offsets,
 * builds the character and then the menus, which restore earlier choices from AppDelegate. Touches
 * go first to the accessory items, and the grabbed index is carried from began to moved and ended;
 * other touches go to the face for a voice line. The panel toggle slides every node and flips
 * isArraySelect and _isNaviOpen, which the touch, reset and save code read to offset positions.
 */
package com.braratec.itsmepeterpan.scenes;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.scenes.custom.AccetItem;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * Story15 액세서리 속성 선택 및 액세서리 추가 기능
 */
public class Scene_15 extends Scene_12_15
{
    /**
     * Distance in base units that the panel and the items still in it slide when the panel is
     * toggled; it is multiplied by _rateY wherever it is used.
     */
    private final int kNavi_move_X = 470;
    /**
     * Distance the character and the accessories placed on it slide when the panel is toggled; it
     * is multiplied by _rateX, shifts the face hit test and is added back by saveAccInfo.
     */
    private final int kPeterPan_move_x = 250;
    /**
     * Flipped on every naviBtnPressed call; true while the guide and capture buttons are hidden.
     */
    private boolean _isNaviSel;         // 네비 버튼 선택 여부
    /**
     * Holds exactly 15 entries after createNaviMenu, and index i matches
     * AppDelegate._ACCSET2_STATE, _ACCSET2_POS and _ACCSET2_POS_NEW at i; the touch, reset, save
     * and toggle loops all assume this count.
     */
    private ArrayList<AccetItem> _arrAccetItem;
    private CCSprite _objNaviSprite;

    /**
     * A value of -1 means the current touch grabbed no accessory, so ccTouchesMoved and
     * ccTouchesEnded leave every item alone.
     */
    private int _nSelectedIndex;            // 선택된 인덱스
    /**
     * Horizontal offset added to the default accessory positions; it is set in the constructor
     * before createNaviMenu reads it.
     */
    private float _nDistance;
    /**
     * The headset and necklace menus are built by passing exactly six items to CCMenu.menu, so
     * headSetCount and nectSetCount must stay at 6 to match those calls.
     */
    private final int headSetCount = 6;
    private final int nectSetCount = 6;
    private final int Acc1_Tag_Index = 90;

    // peterpan size rate
    private final float PETERPAN_FACE_ORIGINAL_SIZE_WIDTH = 474.0f;
    private final float PETERPAN_FACE_ORIGINAL_SIZE_HEIGHT = 533.0f;

    /**
     * The user's photo face is resized to this many pixels per side before it becomes a sprite.
     */
    private final float PETERPAN_FACE_MY_PHOTO_SIZE_WIDTH = 537.0f;
    private final float PETERPAN_FACE_MY_PHOTO_SIZE_HEIGHT = 537.0f;

    private final float PETERPAN_FACE_ORIGINAL_POINT_X = 280.0f;
    private final float PETERPAN_FACE_ORIGINAL_POINT_Y = 138.0f;

    /**
     * The photo face is placed at its own point through unionPoint instead of the body anchor
     * (530, 372) that the bundled face uses.
     */
    private final float PETERPAN_FACE_MY_PHOTO_POINT_X = 525.0f;
    private final float PETERPAN_FACE_MY_PHOTO_POINT_Y = 322.0f;

    /**
     * The order of steps matters: _nDistance must exist before createNaviMenu lays out the items,
     * and createPeterpan must add node tag 20 before createNaviMenu restores saved choices,
     * because those choices read that node.
     */
    public Scene_15()
    {
        // Schedule
    	CCSequence soundplayAction = CCSequence.actions(CCDelayTime.action_2(4.0f), CCCallFunc.action(this, "SoundPlay"));
    	this.runAction(soundplayAction);

        // checkConfig is invoked by name once per second for as long as the schedule runs.
        this.schedule("checkConfig", 1.0f);

        // 100 is the "nothing applied" marker. It must be set before createNaviMenu restores saved
        // tags; otherwise the default 0 would make a saved tag 0 toggle off instead of on.
        accHeadSetPreTag = 100;
        accNectSetPreTag = 100;
        // getDistance returns x*(_rateX - _rateY); if that x were 100 with _rateX 2.0 and _rateY
        // 1.5, the offset would be 200 - 150 = 50 units.
        _nDistance = getDistance(AppDelegate._ACCSET2_POS[0].x);
        // On screens with _rateX above 1.5 and a width-to-height ratio above 1.8, an extra (15 *
        // _rateX - 15) is added; with _rateX 2.0 that is 15 more units.
        if(AppDelegate._rateX > 1.5f &&  (AppDelegate._deviceWidth / AppDelegate._deviceHeight > 1.8f))
        {
            _nDistance = _nDistance + ((AppDelegate._rateX * 15) - 15);
        }

        createPeterpan();
        createNaviMenu();

        // navi menu tap/btn layer
        this.addChild(MenuLayer.getManuLayer(), 400);

        this.setIsTouchEnabled(true);
    }

    /**
     * Wraps a new instance in a new CCScene, so each call builds the whole scene again.
     */
    public static CCScene getScene()
    {
        CCScene scene = CCScene.node_2();
        CCLayer l = new Scene_15();
        scene.addChild(l);

        return scene;
    }

    @Override
    public void onEnterTransitionDidFinish()
    {
        super.onEnterTransitionDidFinish();

        // The ready flag is raised only once the entry transition has finished.
        AppDelegate._bReadyState = true;
    }

    /**
     * Adding the result to pos_x*_rateY, as getRealPos does, puts x at pos_x*_rateX, so x scales
     * with width while y scales with _rateY. Example: pos_x 1000, _rateX 1.875, _rateY 1.5 gives
     * 1875 - 1500 = 375, and 1500 + 375 = 1875.
     */
    private float getDistance(float pos_x)
    {
        float distance = 0;
        distance = pos_x * AppDelegate._rateX;
        distance -= pos_x * AppDelegate._rateY;
        return distance;
    }

    // touch Event
    @Override
    public boolean ccTouchesBegan(MotionEvent e)
    {
        // While a menu is open or recording is on, every touch is swallowed before it reaches the
        // items or the character; ccTouchesMoved and ccTouchesEnded use the same guard.
        if(AppDelegate._bMenuSelected || AppDelegate._isRecording) {
            return true;
        }

        // Resetting before the hit test means a touch that misses every accessory leaves no item
        // to drag.
        _nSelectedIndex = -1;

        AppDelegate.hideTabBar();

        // convertToGL turns view coordinates, where y grows downward, into cocos2d coordinates
        // with the origin at the bottom left, which is the space the sprites use.
        CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));

        // Items are tested in index order and the first one that claims the touch wins, so where
        // accessories overlap the lower index takes the touch.
        for (int i = 0; i < 15; i++)
        {
            AccetItem objItem = _arrAccetItem.get(i);
            if (objItem.processTouchBegan(touch, i))
            {
                _nSelectedIndex = i;
                // 한번만 처리하고 나오기
                return true;
            }
        }

        // Child tag 6 of the character node (tag 20) is the face sprite, so only taps on the face
        // play the line.
        CCSprite PeterPanSprite = (CCSprite) this.getChild(20).getChild(6);
        // While the panel is open the character has been shifted, so the hit test applies an
        // offset built from -kPeterPan_move_x. This branch returns whether or not the face was
        // hit, which skips the unshifted test below.
        if (_isNaviOpen)
        {
            if (UtillCocos.isTouchInside_MoveSpritePoint2(PeterPanSprite, touch, unionPoint(-kPeterPan_move_x, 0)))
                playSpeaking("s15_d_01");
            return true;
        }
        if (UtillCocos.isTouchInside(PeterPanSprite, touch))
        {
            playSpeaking("s15_d_01");
        }

        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent e)
    {
        if(AppDelegate._bMenuSelected || AppDelegate._isRecording) {
            return true;
        }

        CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));

        // Dragging updates items only while isArraySelect is true, which happens after an odd
        // number of panel toggles.
        if (isArraySelect)
        {
            if (_nSelectedIndex != -1)
            {
                AccetItem objItem = _arrAccetItem.get(_nSelectedIndex);
                objItem.processTouchMoved(touch);
                CCSprite naviBg = (CCSprite)naviNode.getChild(30);

                // The test point is moved right by 403 scaled units and checked against the panel
                // background box (tag 30). If it falls inside, the item is marked unselected;
                // otherwise it is marked selected. With _rateX 1, a touch at x 700 checks x 1103.
                if (naviBg.getBoundingBox().contains(((403.0f * AppDelegate._rateX) + touch.x), touch.y))
                    objItem.setSelect(false);
                else
                    objItem.setSelect(true);
            }
        }

        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent e)
    {
        if(AppDelegate._bMenuSelected || AppDelegate._isRecording) {
            return true;
        }

        CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(e.getX(), e.getY()));

        // _nSelectedIndex is not cleared here; it keeps the last grabbed index until the next
        // ccTouchesBegan resets it.
        if (_nSelectedIndex != -1)
        {
            AccetItem objItem = _arrAccetItem.get(_nSelectedIndex);
            objItem.processTouchEnded(touch, _nSelectedIndex);
        }

        return true;
    }

    //---------------------- Event Part

    public void SoundPlay()
    {
        super.playSentence();

        // Schedule
        this.schedule("playNaration_1", 1.0f);
    }

    /**
     * Runs at the end of each 30-second pass of cloud 1 (tag 1) and sends it back to x -949 before
     * the move repeats.
     */
    public void cloud1InitPoint()
    {
        CCSprite cloud1Sprite = (CCSprite)this.getChild(1);
        cloud1Sprite.setPosition(unionPoint(-949, 455));
    }

    /**
     * Does the same reset for cloud 2 (tag 2), sending it back to x -242.
     */
    public void cloud2InitPoint()
    {
        CCSprite cloud1Sprite = (CCSprite)this.getChild(2);
        cloud1Sprite.setPosition(unionPoint(-242, 604));
    }

    //--------------------

    public void createBackground()
    {
        // The sky and clouds go in at z 0 and the background at z 3; the clouds carry tags 1 and 2
        // so the reset callbacks can find them, and the background is kept in bgSprite.
        CCSprite skySprite = UtillCocos.getSpriteFromFile("SCENE_15/SCENE_15_sky.png");
        this.addChild(unionSprite(skySprite, 512, 384), 0);

        CCSprite cloud1Sprite = UtillCocos.getSpriteFromFile("SCENE_15/SCENE_15_cloud1.png");
        this.addChild(unionSprite(cloud1Sprite, 61, 455), 0, 1);

        // Cloud 1 starts at x 61 and moves to 1206 over 30 s, then restarts from -949, so the
        // first pass covers 1145 units and every later pass covers 2155 units in the same time.
        CCMoveTo cloud1Move = CCMoveTo.action(30, unionPoint(1206, 455));
        CCSequence cloud1Seq = CCSequence.actions(cloud1Move, CCCallFunc.action(this, "cloud1InitPoint"));
        CCRepeatForever cloud1Repeat = CCRepeatForever.action(cloud1Seq);
        cloud1Sprite.runAction(cloud1Repeat);

        CCSprite cloud2Sprite = UtillCocos.getSpriteFromFile("SCENE_15/SCENE_15_cloud2.png");
        this.addChild(unionSprite(cloud2Sprite, 753, 604), 0, 2);

        // Cloud 2 moves from 753 to 1903, then restarts from -242: the first pass covers 1150
        // units and later passes cover 2145 units, each over 30 s.
        CCMoveTo cloud2Move = CCMoveTo.action(30, unionPoint(1903, 604));
        CCSequence cloud2Seq = CCSequence.actions(cloud2Move, CCCallFunc.action(this, "cloud2InitPoint"));
        CCRepeatForever cloud2Repeat = CCRepeatForever.action(cloud2Seq);
        cloud2Sprite.runAction(cloud2Repeat);

        bgSprite = UtillCocos.getSpriteFromFile("SCENE_15/SCENE_15_bg.png");
        this.addChild(unionSprite(bgSprite, 512, 384), 3);
    }

    /**
     * 피터팬 노드(몸, 얼굴, 모자, 액세서리 자리)를 생성한다.
     */
    public void createPeterpan()
    {
        CCSprite spriteNode;
        CCNode node = CCNode.node();
        // Every layer shares this anchor, so the transparent overlays line up with the body.
        CGPoint spritePoint = CGPoint.make(530, 372);

        spriteNode = UtillCocos.getSpriteFromFile("SCENE_15/SCENE_15_no.png");
        // Tag 3 at z 3 is the back-of-head headset layer; it starts as SCENE_15_no.png and is
        // swapped by the headset menu and by reset.
        node.addChild(unionSprite(spriteNode, spritePoint.x, spritePoint.y), 3, 3);

        spriteNode = UtillCocos.getSpriteFromFile("SCENE_15/SCENE_15_P_body.png");
        // Tag 4 at z 4 is the body, drawn over the back headset layer.
        node.addChild(unionSprite(spriteNode, spritePoint.x, spritePoint.y), 4, 4);

        spriteNode = UtillCocos.getSpriteFromFile("SCENE_15/SCENE_15_no.png");
        // Tag 5 at z 5 is the neck accessory layer, swapped by the necklace menu and by reset.
        node.addChild(unionSprite(spriteNode, spritePoint.x, spritePoint.y), 5, 5);

        // Tag 7 at z 5 is the cap, which a chosen headset replaces; unlike the other layers it is
        // placed with unionPoint and scaled by _rateY directly.
        spriteNode = UtillCocos.getSpriteFromFile("SCENE_15/SCENE_15_P_cap.png");
        spriteNode.setPosition(unionPoint(spritePoint.x, spritePoint.y));
        spriteNode.setScale(AppDelegate._rateY);
        node.addChild(spriteNode, 5, 7);

        CGPoint ppoint = CGPoint.zero();
        CCSprite facdSprite;

        // If the user's photo exists, it is resized to 537 x 537 and placed at its own point;
        // otherwise the bundled face uses the body anchor.
        if(isMyphoto("smileFaceImage.png")) {
            Bitmap peterPanImage = UtillCocos.loadImage("smileFaceImage.png");
            ppoint = unionPoint(PETERPAN_FACE_MY_PHOTO_POINT_X, PETERPAN_FACE_MY_PHOTO_POINT_Y);
            facdSprite = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(peterPanImage, (int)PETERPAN_FACE_MY_PHOTO_SIZE_WIDTH,(int)PETERPAN_FACE_MY_PHOTO_SIZE_HEIGHT));

        } else {
            ppoint = unionPoint(spritePoint.x, spritePoint.y);
            facdSprite = UtillCocos.getSpriteFromFile("SCENE_15/SCENE_15_P_face.png");
        }

        facdSprite.setPosition(ppoint);
        facdSprite.setScale(unionScale());
        // The face sits at tag 6 and z 6, above every other layer, and ccTouchesBegan reads it for
        // hit tests.
        node.addChild(facdSprite, 6, 6);
        // The node goes in at z 20 with tag 20, and every accessory method finds the layers
        // through this tag.
        this.addChild(node, 20);
        node.setTag(20);
    }

    // 액세서리 메뉴 UI 생성
    @Override
    public void createNavi()
    {
        // naviNode is created here, so this must run before createNaviMenu, which adds its menus
        // into it.
        naviNode = CCLayer.node_2();

        CGPoint ppoint;

        // 메뉴백그라운드
        _objNaviSprite = UtillCocos.getSpriteFromFile("SCENE_12/ui_acc_bg.png");
        float distance = getDistance(1164.0f);
        // The panel's x works out to 1164 * _rateX because distance is 1164*(_rateX - _rateY); its
        // y scales with _rateY.
        ppoint = CGPoint.ccp(distance + (1164.0f * AppDelegate._rateY), 393.0f * AppDelegate._rateY);
        _objNaviSprite.setPosition(ppoint);
        _objNaviSprite.setScale(unionScale());
        // ccTouchesMoved reads tag 30 to decide whether a dragged item is back over the panel.
        naviNode.addChild(_objNaviSprite, 0, 30);


        // The open and close images act as the normal and selected states, and naviBtnPressed is
        // found by name.
        arrow = CCMenuItemImage.item(
                UtillCocos.getSpriteFromFile("SCENE_12/ui_acc_btn_open.png"),
                UtillCocos.getSpriteFromFile("SCENE_12/ui_acc_btn_close.png"),
                this, "naviBtnPressed");

        distance = getDistance(992.0f);
        // This uses the same wide-screen rule as the constructor but adds (20 * _rateX - 20).
        if(AppDelegate._rateX > 1.5f &&  (AppDelegate._deviceWidth / AppDelegate._deviceHeight > 1.8f))
        {
            distance = distance + ((AppDelegate._rateX * 20) - 20);
        }

        arrow.setPosition(CGPoint.ccp(distance+(992.0f * AppDelegate._rateY), 369 * AppDelegate._rateY));
        arrow.setScale(unionScale());
        arrow.setTag(0);
        CCMenu menu = CCMenu.menu(arrow);
        // With the menu at zero, item positions are absolute layer coordinates.
        menu.setPosition(CGPoint.zero());

        naviNode.addChild(menu, 1);

        // The panel node goes on the scene at z 102 with tag 100.
        this.addChild(naviNode, 102, 100);
    }

    // 액세서리 메뉴 만들기, 태그 붙이기
    public void createNaviMenu()
    {
        _arrAccetItem = new ArrayList<AccetItem>();
        String strItemName;
        for (int i = 0; i < 15; i++)
        {
            AccetItem objItem;
            // An accessory saved as placed is rebuilt with its large image at the position
            // saveAccInfo stored; the others use the small panel image at the default position
            // shifted by _nDistance.
            if (AppDelegate._ACCSET2_STATE[i])
            {
                strItemName = String.format("SCENE_12/ui_accset2_%02d_large.png", i + 1);
                objItem = new AccetItem(this, AppDelegate._ACCSET2_POS_NEW[i]);
            }
            else
            {
                strItemName = String.format("SCENE_12/ui_accset2_%02d.png", i + 1);
                objItem = new AccetItem(this, AppDelegate._ACCSET2_POS[i], _nDistance);
            }
            objItem.createChild(strItemName);

            _arrAccetItem.add(objItem);
        }

        // 헤드셋 메뉴 생성
        String strItemNormal;
        String strItemSel;
        // One offset, taken from the first slot's x, is applied to all twelve menu items, so only
        // slot 0 lands exactly at x*_rateX and the others keep their _rateY spacing from it.
        float nDistance = getDistance(AppDelegate._ACCSET1_POS[0].x);
        if(AppDelegate._rateX > 1.5f &&  (AppDelegate._deviceWidth / AppDelegate._deviceHeight > 1.8f))
        {
            nDistance = nDistance + ((AppDelegate._rateX * 15) - 15);
        }

        ArrayList<CCMenuItem> arrMenuItem = new ArrayList<CCMenuItem>();

        for (int i = 0; i < headSetCount; ++i)
        {
            strItemNormal = String.format("SCENE_12/ui_accset1_%02d.png", i + 1);
            strItemSel = String.format("SCENE_12/ui_accset1_%02d_sel.png", i + 1);

            CCMenuItem menuItem = CCMenuItemImage.item(UtillCocos.getSpriteFromFile(strItemNormal), UtillCocos.getSpriteFromFile(strItemSel), this, "accHeadMenu");

            // Tag i (0 to 5) is both the switch case and the child tag that
            // setSelectHeadMenuItemTag looks up with menu.getChild(tag).
            menuItem.setTag(i);
            menuItem.setPosition(getRealPos(AppDelegate._ACCSET1_POS[i], nDistance));
            menuItem.setScale(unionScale());

            arrMenuItem.add(menuItem);
        }

        // Exactly six items are passed, so the list must hold at least six; the headset menu gets
        // tag 11.
        CCMenu menu = CCMenu.menu(arrMenuItem.get(0), arrMenuItem.get(1), arrMenuItem.get(2), arrMenuItem.get(3), arrMenuItem.get(4), arrMenuItem.get(5));
        menu.setPosition(CGPoint.zero());

        naviNode.addChild(menu, 0, 11);

        //목걸이 메뉴 생성
        ArrayList<CCMenuItem> arrNecMenuItem = new ArrayList<CCMenuItem>();

        for (int i = 0; i < nectSetCount; ++i)
        {
            // Necklace images are numbered 7 to 12 and take positions _ACCSET1_POS[6] to [11], but
            // their tags restart at 0 so the same 0 to 5 switch applies.
            strItemNormal = String.format("SCENE_12/ui_accset1_%02d.png", i + 7);
            strItemSel = String.format("SCENE_12/ui_accset1_%02d_sel.png", i + 7);

            CCMenuItem menuItem = CCMenuItemImage.item(UtillCocos.getSpriteFromFile(strItemNormal),UtillCocos.getSpriteFromFile(strItemSel), this, "accNectMenu");

            menuItem.setTag(i);
            menuItem.setPosition(getRealPos(AppDelegate._ACCSET1_POS[i+nectSetCount], nDistance));
            menuItem.setScale(unionScale());

            arrNecMenuItem.add(menuItem);
        }

        CCMenu nec_menu = CCMenu.menu(arrNecMenuItem.get(0), arrNecMenuItem.get(1), arrNecMenuItem.get(2), arrNecMenuItem.get(3), arrNecMenuItem.get(4), arrNecMenuItem.get(5));
        nec_menu.setPosition(CGPoint.zero());

        // The necklace menu gets tag 12, which setSelectNectMenuItemTag and resetBtnPressed look
        // up.
        naviNode.addChild(nec_menu, 0, 12);

        //초기화 버튼 생성
        CCMenuItem resetItem = CCMenuItemImage.item(
                UtillCocos.getSpriteFromFile("SCENE_12/ui_acc_btn_reset.png"),
                UtillCocos.getSpriteFromFile("SCENE_12/ui_acc_btn_reset.png"),
                this, "resetBtnPressed");

        // The reset button's x resolves to 1083 * _rateX; with _rateX 2 and _rateY 1.5, 1083*1.5 +
        // 541.5 = 2166.
        float distance = getDistance(1083.0f);
        resetItem.setPosition(getRealPos(CGPoint.ccp(1083.0f, 91.0f), distance));
        resetItem.setScale(unionScale());

        CCMenu resetMenu = CCMenu.menu(resetItem);
        resetMenu.setPosition(CGPoint.zero());

        naviNode.addChild(resetMenu, 0);

        // A value of -1 means nothing was saved. Because accHeadSetPreTag is still 100 here, the
        // call applies the saved tag instead of toggling it off.
        if(AppDelegate._Tag_Selected_Head != -1){
            setSelectHeadMenuItemTag(AppDelegate._Tag_Selected_Head);
        }

        if(AppDelegate._Tag_Selected_Neck != -1){
            setSelectNectMenuItemTag(AppDelegate._Tag_Selected_Neck);
        }
    }

    /**
     * Puts the cap back, empties the back headset and neck layers, unselects every menu item, and
     * swaps each accessory reported as selected back to its small image.
     */
    public void resetBtnPressed(Object sender)
    {
    	AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s15_e_07.mp3");

        // Init Head Item
    	CCMenu menu = (CCMenu) naviNode.getChild(11);
        CCNode peterPannode = this.getChild(20);
        CCSprite headSprite = (CCSprite) peterPannode.getChild(7);
        CCSprite headSetSprite = (CCSprite) peterPannode.getChild(3);

        String headImageNmae = "SCENE_15/SCENE_15_P_cap.png";
        String headSetImageName = "SCENE_15/SCENE_15_no.png";

        for (int i = 0; i < menu.getChildren().size(); ++i)
        {
            CCMenuItem item = (CCMenuItem) menu.getChild(i);
            item.unselected();
        }

        // 왼쪽 헤드셋 변경
        peterPannode.removeChild(headSprite, true);
        // The old sprite is removed first and the new one is added under the same tag 7 at z 5, so
        // later lookups by tag find it.
        headSprite = UtillCocos.getSpriteFromFile(headImageNmae);
        headSprite.setPosition(unionPoint(530, 372));
        headSprite.setScale(AppDelegate._rateY);
        peterPannode.addChild(headSprite, 5, 7);

        // 머리 뒤 헤드셋 변경
        peterPannode.removeChild(headSetSprite, true);
        headSetSprite = UtillCocos.getSpriteFromFile(headSetImageName);
        peterPannode.addChild(unionSprite(headSetSprite, 530, 372), 3, 3);

        accHeadSetPreTag = 100;
        accNectSetPreTag = 100;

        // Init Nect Item
        menu = (CCMenu) naviNode.getChild(12);
        peterPannode = this.getChild(20);
        CCSprite nectSetSprite = (CCSprite) peterPannode.getChild(5);

        String nectSetImageName = "SCENE_15/SCENE_15_no.png";

        for (int i = 0; i < menu.getChildren().size(); ++i)
        {
            CCMenuItem item = (CCMenuItem) menu.getChild(i);
            item.unselected();
        }

        // 왼쪽 목 변경
        peterPannode.removeChild(nectSetSprite, true);
        CCSprite nectSprite = UtillCocos.getSpriteFromFile(nectSetImageName);
        peterPannode.addChild(unionSprite(nectSprite, 530, 372), 5, 5);
        
        // Only items that report getSelected are rebuilt with the small image.
        for(int i = 0; i < 15; i++)
    	{
    		AccetItem objItem = _arrAccetItem.get(i);
    		if(objItem.getSelected())
    		{
		        objItem.removeChild();
		
		        String strItemName;
		        strItemName = String.format("SCENE_12/ui_accset2_%02d.png", i + 1);
		
		        objItem.createChild(strItemName);
		
		        // While the panel is open, the rebuilt item's x is moved left by 470*_rateY, the
		        // panel's slide distance; with _rateY 1.5 that is 705 units.
		        if(isArraySelect)
		        {
		            objItem.setPos(CGPoint.ccp(objItem.getPos().x - 470 * AppDelegate._rateY, objItem.getPos().y));
		        }
    		} 
    	}
    }

    /**
     * 초기화층 변경 좌표 연산
     *
     * @return point
     */
    private CGPoint getResetPosition(CGPoint pos)
    {
    	// Both axes are scaled by _rateY and x is then offset by _nDistance.
    	CGPoint point = CGPoint.ccp(pos.x * AppDelegate._rateY, pos.y * AppDelegate._rateY);
    	point.x += _nDistance;
    	
        return point;
    }

    /**
     * 초기화층 변경 좌표 연산
     *
     * @return point
     */
    private CGPoint getRealPos(CGPoint pos, float distance)
    {
    	// Both axes scale by _rateY and distance corrects x; passing getDistance(pos.x) gives x =
    	// pos.x*_rateX.
    	CGPoint point = CGPoint.ccp(pos.x * AppDelegate._rateY, pos.y * AppDelegate._rateY);
    	point.x += distance;
    	
        return point;
    }

    /**
     * Writes each item's state into the AppDelegate arrays that createNaviMenu reads when the
     * scene is built again; selected items also store their position.
     */
    private void saveAccInfo()
    {
        for (int i = 0; i < 15; i++)
        {
            AccetItem objItem = _arrAccetItem.get(i);
            if (objItem.getSelected())
            {
                CGPoint point = objItem.getPos();
                // While the panel is open, placed items have been moved left by 250*_rateX in
                // naviBtnPressed, so that amount is added back to store the closed-panel position.
                if (isArraySelect)
                    point.x += kPeterPan_move_x * AppDelegate._rateX;

                // 선택되었다!
                AppDelegate._ACCSET2_STATE[i] = true;
                AppDelegate._ACCSET2_POS_NEW[i] = point;
            }
            else
            {
                // 선택해제!
                AppDelegate._ACCSET2_STATE[i] = false;
            }
        }
    }

    // 헤드셋 메뉴 아이템의 태그취득
    /////////////////////////////////////////////////////////////////
    private int accHeadSetPreTag ;
    /**
     * Each marker holds the tag currently applied from its menu, or 100 for none; tapping the
     * applied tag again clears it.
     */
    private int accNectSetPreTag ;

    public void setSelectHeadMenuItemTag(int tag)
    {
    	guideCancel();
    	
        CCMenu menu = (CCMenu) naviNode.getChild(11);
        CCMenuItem sp = (CCMenuItem) menu.getChild(tag);

        CCNode peterPannode = this.getChild(20);
        CCSprite headSprite = (CCSprite) peterPannode.getChild(7);
        CCSprite headSetSprite = (CCSprite) peterPannode.getChild(3);

        String headImageNmae = "";
        String headSetImageName = "";

        // Every item is unselected first, so at most one headset item shows as selected.
        for (int i = 0; i < menu.getChildren().size(); ++i)
        {
            CCMenuItem item = (CCMenuItem) menu.getChild(i);
            item.unselected();
        }

        // Each tag gives a front image for layer 7 and a back image for layer 3; tags 1, 3 and 4
        // have no back part and use SCENE_15_no.png.
        switch (tag)
        {
            case 0:
                headImageNmae = "SCENE_15/SCENE_15_headset_a1.png";
                headSetImageName = "SCENE_15/SCENE_15_headset_a2.png";
                break;
            case 1:
                headImageNmae = "SCENE_15/SCENE_15_headset_f1.png";
                headSetImageName = "SCENE_15/SCENE_15_no.png";
                break;
            case 2:
                headImageNmae = "SCENE_15/SCENE_15_headset_b1.png";
                headSetImageName = "SCENE_15/SCENE_15_headset_b2.png";
                break;
            case 3:
                headImageNmae = "SCENE_15/SCENE_15_headset_d1.png";
                headSetImageName = "SCENE_15/SCENE_15_no.png";
                break;
            case 4:
                headImageNmae = "SCENE_15/SCENE_15_headset_e1.png";
                headSetImageName = "SCENE_15/SCENE_15_no.png";
                break;
            case 5:
                headImageNmae = "SCENE_15/SCENE_15_headset_c1.png";
                headSetImageName = "SCENE_15/SCENE_15_headset_c2.png";
                break;
        }

        // A second tap on the applied headset restores the cap, empties the back layer and clears
        // the saved head tag to -1; the item stays unselected.
        if (accHeadSetPreTag == tag)
        {
            headImageNmae = "SCENE_15/SCENE_15_P_cap.png";
            headSetImageName = "SCENE_15/SCENE_15_no.png";
            AppDelegate._Tag_Selected_Head = -1;
        }
        else
        {
            sp.selected();
        }

        peterPannode.removeChild(headSprite, true);
        headSprite = UtillCocos.getSpriteFromFile(headImageNmae);
        headSprite.setPosition(unionPoint(530, 372));
        headSprite.setScale(AppDelegate._rateY);

        peterPannode.addChild(headSprite, 5, 7);

        // A new choice is remembered; a repeat tap sets the marker back to 100, so the next tap on
        // any item applies it.
        if (accHeadSetPreTag != tag)
        {
            // 왼쪽 헤드셋 변경
            peterPannode.reorderChild(headSprite, 7);
            accHeadSetPreTag = tag;
        }
        else {
            accHeadSetPreTag = 100;
        }

        // The back headset layer is rebuilt at z 3, behind the body at z 4.
        peterPannode.removeChild(headSetSprite, true);
        headSetSprite = UtillCocos.getSpriteFromFile(headSetImageName);
        peterPannode.addChild(unionSprite(headSetSprite, 530, 372), 3, 3);
    }

    /**
     * 액세서리
     *
     * @param sender CCSprite
     */
    public void accHeadMenu(Object sender)
    {
        AppDelegate.hideTabBar();

        // The tag read from the menu item is 0 to 5, as set in createNaviMenu.
        CCMenuItem sender_converter = (CCMenuItem) sender;
        int tag = sender_converter.getTag();
        
        AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s15_e_04.mp3");

        setSelectHeadMenuItemTag(tag);
    }

    /**
     * 목걸이 메뉴 아이템 태그셋팅
     *
     * @param tag 메뉴 아이템 태그
     */
    public void setSelectNectMenuItemTag(int tag)
    {
    	// Follows the same toggle pattern as the headsets but with one neck layer: a repeat tap
    	// empties the layer, resets the marker to 100 and clears the saved neck tag.
    	guideCancel();
    	
        CCMenu menu = (CCMenu) naviNode.getChild(12);
        CCMenuItem sp = (CCMenuItem) menu.getChild(tag);

        CCNode peterPannode = this.getChild(20);
        CCSprite nectSetSprite = (CCSprite) peterPannode.getChild(5);
        String nectSetImageName = "";

        for (int i = 0; i < menu.getChildren().size(); ++i)
        {
            CCMenuItem item = (CCMenuItem) menu.getChild(i);
            item.unselected();
        }

        // Necklace tags 0 to 5 map to images a, f, b, c, e and d, in that order.
        switch (tag)
        {
            case 0:
                nectSetImageName = "SCENE_15/SCENE_15_neckset_a1.png";
                break;
            case 1:
                nectSetImageName = "SCENE_15/SCENE_15_neckset_f1.png";
                break;
            case 2:
                nectSetImageName = "SCENE_15/SCENE_15_neckset_b1.png";
                break;
            case 3:
                nectSetImageName = "SCENE_15/SCENE_15_neckset_c1.png";
                break;
            case 4:
                nectSetImageName = "SCENE_15/SCENE_15_neckset_e1.png";
                break;
            case 5:
                nectSetImageName = "SCENE_15/SCENE_15_neckset_d1.png";
                break;

        }

        if (this.accNectSetPreTag == tag)
        {
            nectSetImageName = "SCENE_15/SCENE_15_no.png";
            this.accNectSetPreTag = 100;
            AppDelegate._Tag_Selected_Neck = -1;
        }
        else {
            sp.selected();
            this.accNectSetPreTag = tag;
        }

        // The neck layer is rebuilt at tag 5 and z 5, between the body and the face.
        peterPannode.removeChild(nectSetSprite, true);
        CCSprite nectSprite = UtillCocos.getSpriteFromFile(nectSetImageName);
        peterPannode.addChild(unionSprite(nectSprite, 530, 372), 5, 5);
    }

    /**
     * 액세서리
     *
     * @param sender CCNode
     */
    public void accNectMenu(Object sender)
    {
        AppDelegate.hideTabBar();

        CCMenuItem sp = (CCMenuItem) sender;
        int tag = sp.getTag();
        
        AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/s15_e_04.mp3");

        setSelectNectMenuItemTag(tag);
    }

    /**
     * Slides the panel open or closed. The background, panel, character and every accessory move
     * together, then isArraySelect and _isNaviOpen flip together.
     */
    public void naviBtnPressed(Object sender)
    {
        if (!_isNaviSel)
        {
            _isNaviSel = true;
            UtillCocos.hideGuideBtn();
            UtillCocos.hideCaptureBtn();
        }
        else
        {
            _isNaviSel = false;
            UtillCocos.showGuideBtn();
            UtillCocos.showCaptureBtn();
        }
        
        guideCancel();

        // Nodes tagged 1000 and 1001 have their actions stopped and are removed from the layer on
        // every toggle.
        for (int i = 1000; i <= 1001; i++)
        {
            CCNode node = (CCSprite) this.getChild(i);
            if (node != null)
                node.stopAllActions();

            CCSprite sprite = (CCSprite) this.getChild(i);
            if (sprite != null)
            {
                this.removeChild(sprite, true);
            }
        }

        AppDelegate.hideTabBar();

        // The background moves by 84*_rateX, the panel by 470*_rateY and the character by
        // 250*_rateX.
        moveBg(84 * AppDelegate._rateX);
        moveNavi(kNavi_move_X * AppDelegate._rateY);
        movePeterPan(kPeterPan_move_x * AppDelegate._rateX);

        for (int i = 0; i < 15; i++)    // 어레이 배열블럭 이동
        {
            AccetItem objItem = _arrAccetItem.get(i);
            float originX;
            originX = objItem.getPos().x;
            float moveValue;
            float scale;

            // Items on the character move with it by 250*_rateX, and those still in the panel move
            // with it by 470*_rateY; with _rateX 2 and _rateY 1.5 that is 500 and 705 units.
            if (objItem.getSelected())
            {
                moveValue = kPeterPan_move_x;
                scale = AppDelegate._rateX;
            }
            else
            {
                moveValue = kNavi_move_X;
                scale = AppDelegate._rateY;
            }
            // Before the flip, a false isArraySelect moves items left and a true one moves them
            // right, so two presses return each item to where it started.
            if (!isArraySelect)
            {
                originX -= moveValue * scale;
            }
            else
            {
                originX += moveValue * scale;
            }

            // Each move eases in and out at rate 2 over 0.5 s and is followed by a 0.5 s pause in
            // the same sequence.
            CCEaseInOut move_ease_inout = CCEaseInOut.action_2(CCMoveTo.action(0.5f, CGPoint.ccp(originX, objItem.getPos().y)), 2);
            CCDelayTime delay = CCDelayTime.action_2(0.5f);
            CCSequence seq = CCSequence.actions(move_ease_inout, delay);
            objItem.runItemAction(seq);
        }

        // The flags flip only after the moves are issued, so the direction test above uses the
        // state from before this press.
        isArraySelect = !isArraySelect;
        _isNaviOpen = !_isNaviOpen;
    }
}
