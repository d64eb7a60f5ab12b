/*
 * Builds the menu layer that sits over each page scene and drives it. It holds a bottom bar of
 * icons, the sub-panels those icons open (page thumbnails, read settings, recording, paint list,
 * puzzle list), the previous/next, help and capture buttons, and the help markers for each page.
 * Touches enter through ccTouchesBegan, ccTouchesMoved and ccTouchesEnded, which hand off to
 * processTouchMenu (raise or lower the bar), processTouch and processBarTouch (the open panel) and
 * processTouchSingleMenu (one-shot icons). Open and closed state lives in sprite user data and in
 * shared AppDelegate statics such as _nSelectedMenu, _bShowedMenu, _bReadyState and _isRecording,
 * and initMenuButton must run before another panel opens so that only one is open at a time. Every
 * panel is built once at zero opacity and later only faded in and out; a language or puzzle-level
 * change tears the affected panel down and rebuilds it.
 */
package com.braratec.itsmepeterpan.scenes;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.scenes.puzzle.PuzzleView;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCSlideInRTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * The constructor enables touches, so input arrives through the three ccTouches overrides. The
 * public onClick*, hide*, PressedHelpDone and changeRecordingBarState methods are reached by their
 * name strings from CCMenuItem, CCCallFunc, CCCallFuncND and schedule. If one of them is renamed,
 * the string that names it must change with it.
 */
public class MenuLayer extends CCLayer {
	/**
	 * Holds the layer most recently built by getManuLayer.
	 */
	private static MenuLayer _instance = null;
	/**
	 * Parent of the bottom bar and its icons, moved as a whole by _objMoveUp and _objMoveDown. Its
	 * user data is a Boolean: true while the bar is lowered, false while it is raised.
	 */
	private CCNode _objMenuNode;
	/**
	 * The five panel icons (_objPages, _objRead, _objRecord, _objPaint, _objPuzzle) each carry a
	 * Boolean in user data that is true while their panel is open. initMenuButton and the touch
	 * handlers read and flip that flag together with the _sel or plain texture.
	 */
	private CCSprite _objPages;
	private CCSprite _objRead;
	private CCSprite _objRecord;
	private CCSprite _objPaint;
	private CCSprite _objPuzzle;
	/**
	 * True from the start of a toggle knob's 0.2 s slide until its onClick* callback runs. While
	 * it is true, a second tap on any knob is ignored, so a knob cannot be sent sliding twice
	 * before its state is saved.
	 */
	private boolean _bMoveState;
	private CCSprite _objLogo;
	private CCSprite _objBookSelf;
	private CCSprite _objInfo;
	private CCSprite _objPeterHead;
	private CCSprite _objPeterBody;
	/**
	 * Content node of the page scroller; it holds the 30 thumbnails, tagged 0 to 29 by page index.
	 */
	private CCNode _objPageNode;
	private CCScrollView _objScrollView;
	private CCSprite _objPageBg_1;
	private CCSprite _objPageBg_2;
	private CCSprite _objPaintBg;
	/**
	 * Paint thumbnails are children of _objPaintBg tagged TAG_PAINT + i, that is 50 to 54.
	 */
	private final int TAG_PAINT = 50;
	private CCSprite _objPuzzleBg;
	/**
	 * Puzzle level 1 to 3 that drives the thumbnail and button image names and is passed to
	 * PuzzleView.getScene.
	 */
	private int _nPuzzleLevel;
	/**
	 * The three level buttons are tagged 100 to 102 and the five puzzle images 150 to 154, all
	 * children of _objPuzzleBg, so the ranges cannot collide there.
	 */
	private final int TAG_PUZZLE_LEVEL_BTN = 100;
	private final int TAG_PUZZLE_LEVEL_IMG = 150;
	/**
	 * Read-panel child tags: option knobs 200 to 203, option backgrounds 220 to 223, language
	 * buttons 250 to 253.
	 */
	private final int TAG_READ_BAR_OPTION = 200;
	private final int TAG_READ_BAR_OPTION_BG = 220;
	private final int TAG_READ_BAR_BTN = 250;
	/**
	 * Maps language-button index to language code. Button i loads image file number i + 1, and the
	 * button whose code equals the current language gets the _sel image.
	 */
	private final int LANGUAGE[] = { 10002, 10001, 10004, 10003 };
	private CCSprite _objReadBg;
	/**
	 * Option flags by index: 0 auto read, 1 auto page, 2 show language, 3 background music. The
	 * same order is used for the option rows and for the callback names in processReadOptionBtn.
	 */
	private boolean _bOptionState[];
	private CCSprite _objRecordBg;
	/**
	 * Tag of the record panel on this layer; the recording countdown popup takes Tag_record_bg +
	 * 1, that is 101.
	 */
	private final int Tag_record_bg = 100;
	private CCSprite _objRecordingBg;
	/**
	 * Countdown step of the recording popup: 0, 1 and 2 show the three numerals, and 3 shows the
	 * popup that stops the recording.
	 */
	private int _nRecordState = 0;
	private final int Tag_capture = 300;
	/**
	 * True while the capture popup is shown; while it is set, touches on the layer are ignored and
	 * onClickCapture will not open a second popup.
	 */
	private boolean _bCapture = false;
	/**
	 * Used both as the z-order of every help marker and as the base of its tag (350 + i).
	 */
	private final int TAG_QUESTION = 350;
	/**
	 * Set by guideBtnPressed and cleared by the PressedHelpDone callback at the end of a marker's
	 * fade, so help cannot be stacked while markers are still on screen.
	 */
	private boolean _isPressedHelp = false;
	private boolean _firstGuide = false;
	/**
	 * Touch-down, latest-move and touch-up points in GL coordinates; processBarTouch compares the
	 * first two to tell a tap from a drag.
	 */
	private CGPoint _objTouchStart;
	private CGPoint _objTouchMove;
	private CGPoint _objTouchEnd;
	/**
	 * Moves that lower and raise _objMenuNode; they are built once by initAction and rerun by
	 * showMenu.
	 */
	private CCAction _objMoveDown;
	private CCAction _objMoveUp;
	/**
	 * Last scale pulse and fade built for a help marker; each marker gets freshly built ones
	 * before they are run.
	 */
	private CCSequence _actionQuestionScale;
	private CCSequence _actionQuestionFade;
	
	/**
	 * Normal and _sel textures for the five panel icons, swapped with setTexture when a panel
	 * opens or closes.
	 */
	private CCTexture2D _objTexturePages;
	private CCTexture2D _objTexturePages_sel;
	private CCTexture2D _objTextureRead;
	private CCTexture2D _objTextureRead_sel;
	private CCTexture2D _objTextureRecord;
	private CCTexture2D _objTextureRecord_sel;
	private CCTexture2D _objTexturePaint;
	private CCTexture2D _objTexturePaint_sel;
	private CCTexture2D _objTexturePuzzle;
	private CCTexture2D _objTexturePuzzle_sel;
	/**
	 * Language code of the read panel, kept in step with AppDelegate by changedLanuage.
	 */
	private int _nLanguage;
	private CCSprite _objFace;
	
	/**
	 * Holds the help and capture menu, separate from the sliding bar, so those buttons stay put
	 * when the bar moves.
	 */
	CCNode objNode;

	/**
	 * Every call builds a new MenuLayer and stores it in _instance; both branches do the same
	 * thing, so the previous layer is replaced rather than reused.
	 */
	public static MenuLayer getManuLayer() {
		if (_instance == null)
			_instance = new MenuLayer();
		else
			_instance = new MenuLayer();
		
		return _instance;
	}

	/**
	 * Builds all panels first (hidden), then the fixed buttons, then the sliding bar, and finally
	 * resets the shared AppDelegate menu flags so a fresh layer always starts with the bar lowered
	 * and nothing selected.
	 */
	public MenuLayer() {
		super();
		setIsTouchEnabled(true);
		AppDelegate._bMenuSelected = false;
		// The read panel and its language buttons are built from this value, so it must be read
		// before initReadingBar runs.
		_nLanguage = AppDelegate._language;
		// Textures have to be loaded first because the icon sprites below are created from
		// _objTexturePages and the other normal textures.
		initTextures();
		initAction();
		// The panels are added to the layer before objNode and _objMenuNode, but the z-orders set
		// inside (3 to 5) decide what draws on top, not the order of adding.
		initPages();
		initPaintScroll();
		initPuzzleBar();
		initReadingBar();
		initRecordBar();

		objNode = CCNode.node();
		objNode.setPosition(CGPoint.zero());
		
		CCMenuItem left = CCMenuItemImage.item(UtillCocos.getSpriteFromFile("MenuViewImage/btn_before.png"),
				UtillCocos.getSpriteFromFile("MenuViewImage/btn_before_press.png"), this, "onClickBefore");
		// getUnionPoint scales a 1024-by-768 design point by _rateX and _rateY; with _rateX 1.5
		// and _rateY 1.25, (74, 200) becomes (111, 250).
		left.setPosition(getUnionPoint(74, 200));
		left.setScale(AppDelegate._rateY);
		CCMenuItem right = CCMenuItemImage.item(UtillCocos.getSpriteFromFile("MenuViewImage/btn_next.png"),
				UtillCocos.getSpriteFromFile("MenuViewImage/btn_next_press.png"), this, "onClickNext");
		right.setPosition(getUnionPoint(950, 200));
		right.setScale(AppDelegate._rateY);
		// On the credit scene neither page-turn button is shown; on page 29 only "next" is hidden,
		// matching onClickNext's special handling when it reaches 29.
		if (AppDelegate._isCreditScene == true) {
			left.setVisible(false);
			right.setVisible(false);
		} else if (AppDelegate.currentPageNumber == 29) {
			right.setVisible(false);
		}
		
		CCMenuItem help = CCMenuItemImage.item(UtillCocos.getSpriteFromFile("MenuViewImage/btn_guide.png"),
				UtillCocos.getSpriteFromFile("MenuViewImage/btn_guide_press.png"), this, "onClickHelp");
		help.setPosition(getUnionPoint(950, 700));
		help.setScale(AppDelegate._rateY);
		// The help button is hidden on page 29 and on the credit scene.
		if (AppDelegate.currentPageNumber == 29 || AppDelegate._isCreditScene == true)
			help.setVisible(false);
		
		CCMenuItem capture = CCMenuItemImage.item(UtillCocos.getSpriteFromFile("MenuViewImage/btn_capture.png"),
				UtillCocos.getSpriteFromFile("MenuViewImage/btn_capture_press.png"), this, "onClickCapture");
		capture.setPosition(getUnionPoint(870, 700));
		capture.setScale(AppDelegate._rateY);
		// help and capture share one CCMenu placed at the origin, so each item's own scaled
		// position is its screen position.
		CCMenu menu_top = CCMenu.menu(help, capture);
		menu_top.setPosition(CGPoint.zero());
		objNode.addChild(menu_top, 5);
		
		addChild(objNode);
		
		CCMenu menu = CCMenu.menu(left, right);
		menu.setPosition(CGPoint.zero());
		_objMenuNode = CCNode.node();
		// The bar starts 145 design units low, the same target _objMoveDown uses, so the first
		// showMenu(true) slides it up to y 0.
		_objMenuNode.setPosition(0, -145 * AppDelegate._rateY);
		_objMenuNode.addChild(menu);
		CCSprite menuBg = UtillCocos.getSpriteFromFile("MenuViewImage/MenuBarImage/ui_hiddenbar_bg.png");
		// The bar background is centred at x 512 design units and scaled separately in x and y so
		// it spans the full width on any aspect ratio.
		menuBg.setPosition(CGPoint.ccp(512 * AppDelegate._rateX, 62.5f * AppDelegate._rateY));
		menuBg.setScaleX(AppDelegate._rateX);
		menuBg.setScaleY(AppDelegate._rateY);
		_objMenuNode.addChild(menuBg);

		// Each icon starts with its normal texture and user data false, meaning its panel is
		// closed; initMenuButton and ccTouchesBegan depend on that Boolean always being present.
		_objPages = UtillCocos.getSpriteFromFile(_objTexturePages);
		_objPages.setUserData(false);
		_objPages.setPosition(CGPoint.ccp(70 * AppDelegate._rateX, 55 * AppDelegate._rateY));
		_objPages.setScale(AppDelegate._rateY);
		_objMenuNode.addChild(_objPages);
		_objRead = UtillCocos.getSpriteFromFile(_objTextureRead);
		_objRead.setUserData(false);
		_objRead.setPosition(CGPoint.ccp(275 * AppDelegate._rateX, 55 * AppDelegate._rateY));
		_objRead.setScale(AppDelegate._rateY);
		_objMenuNode.addChild(_objRead);
		_objRecord = UtillCocos.getSpriteFromFile(_objTextureRecord);
		_objRecord.setUserData(false);
		_objRecord.setPosition(CGPoint.ccp(375 * AppDelegate._rateX, 55 * AppDelegate._rateY));
		_objRecord.setScale(AppDelegate._rateY);
		_objMenuNode.addChild(_objRecord);
		_objPaint = UtillCocos.getSpriteFromFile(_objTexturePaint);
		_objPaint.setUserData(false);
		_objPaint.setPosition(CGPoint.ccp(687 * AppDelegate._rateX, 55 * AppDelegate._rateY));
		_objPaint.setScale(AppDelegate._rateY);
		_objMenuNode.addChild(_objPaint);
		_objPuzzle = UtillCocos.getSpriteFromFile(_objTexturePuzzle);
		_objPuzzle.setUserData(false);
		_objPuzzle.setPosition(CGPoint.ccp(821 * AppDelegate._rateX, 55 * AppDelegate._rateY));
		_objPuzzle.setScale(AppDelegate._rateY);
		_objMenuNode.addChild(_objPuzzle);
		
		// The face icon has no panel; a tap on it is handled in processTouchSingleMenu.
		_objFace = UtillCocos.getSpriteFromFile("MenuViewImage/MenuBarImage/ui_hiddenbar_icon_02face.png");
		_objFace.setPosition(CGPoint.ccp(170 * AppDelegate._rateX, 60 * AppDelegate._rateY));
		_objFace.setScale(AppDelegate._rateY);
		_objMenuNode.addChild(_objFace);

		_objLogo = UtillCocos.getSpriteFromFile("MenuViewImage/MenuBarImage/ui_hiddenbar_logo.png");
		_objLogo.setPosition(CGPoint.ccp(512 * AppDelegate._rateX, 55 * AppDelegate._rateY));
		_objLogo.setScale(AppDelegate._rateY);
		_objMenuNode.addChild(_objLogo);

		_objBookSelf = UtillCocos.getSpriteFromFile("MenuViewImage/MenuBarImage/ui_hiddenbar_icon_07bokkcase.png");
		// The bookshelf is placed at y −550 design units inside the bar node.
		_objBookSelf.setPosition(CGPoint.ccp(857 * AppDelegate._rateX, -550 * AppDelegate._rateY));
		_objBookSelf.setScale(AppDelegate._rateY);
		_objMenuNode.addChild(_objBookSelf);
		
		_objInfo = UtillCocos.getSpriteFromFile("MenuViewImage/MenuBarImage/ui_hiddenbar_icon_08info.png");
		_objInfo.setPosition(CGPoint.ccp(930 * AppDelegate._rateX, 55 * AppDelegate._rateY));
		_objInfo.setScale(AppDelegate._rateY);
		_objMenuNode.addChild(_objInfo);

		_objPeterBody = UtillCocos
				.getSpriteFromFile("MenuViewImage/MenuBarImage/ui_Hiddenbar_characte_shoulder.png");
		_objPeterBody.setPosition(CGPoint.ccp(517 * AppDelegate._rateX, 135 * AppDelegate._rateY));
		_objPeterBody.setScaleY(AppDelegate._rateY);
		_objPeterBody.setScaleX(AppDelegate._rateX);
		_objMenuNode.addChild(_objPeterBody);

		// If a saved smileFaceImage.png can be loaded, it is shrunk to 154 by 154 pixels and used
		// as the character head; otherwise the bundled head image is used.
		Bitmap smileImage = UtillCocos.loadImage("smileFaceImage.png");
		if (smileImage == null) {
			_objPeterHead = UtillCocos
					.getSpriteFromFile("MenuViewImage/MenuBarImage/ui_hiddenbar_character.png");
		} else {
			smileImage = UtillCocos.getResizeBitmap(smileImage, 154, 154);
			_objPeterHead = UtillCocos.getSpriteFromFile(smileImage);
		}
		_objPeterHead.setPosition(CGPoint.ccp(517 * AppDelegate._rateX, 175 * AppDelegate._rateY));
		_objPeterHead.setScale(AppDelegate._rateY);

		_objMenuNode.addChild(_objPeterHead);

		addChild(_objMenuNode);
		// Marks the bar as lowered to match the −145 start position; processTouchMenu and showMenu
		// read this flag.
		_objMenuNode.setUserData(true);
		// Resets the shared flags, as no panel is selected, the bar is not shown and the guide
		// option is off, because other code reads them as global state.
		AppDelegate._nSelectedMenu = -1;
		_bMoveState = false;
		AppDelegate._bShowedMenu = false;
		AppDelegate._guideopt = false;
	}

	/**
	 * Loads the normal and _sel texture of each icon through the shared CCTextureCache so a
	 * selection change only swaps textures and loads no new files.
	 */
	private void initTextures() {
		_objTexturePages_sel = CCTextureCache.sharedTextureCache().addImage("MenuViewImage/MenuBarImage/ui_hiddenbar_icon_01pages_sel.png");
		_objTexturePages = CCTextureCache.sharedTextureCache().addImage("MenuViewImage/MenuBarImage/ui_hiddenbar_icon_01pages.png");
		_objTextureRead_sel = CCTextureCache.sharedTextureCache().addImage("MenuViewImage/MenuBarImage/ui_hiddenbar_icon_03read_sel.png");
		_objTextureRead = CCTextureCache.sharedTextureCache().addImage("MenuViewImage/MenuBarImage/ui_hiddenbar_icon_03read.png");
		_objTextureRecord_sel = CCTextureCache.sharedTextureCache().addImage("MenuViewImage/MenuBarImage/ui_hiddenbar_icon_04record_sel.png");
		_objTextureRecord = CCTextureCache.sharedTextureCache().addImage("MenuViewImage/MenuBarImage/ui_hiddenbar_icon_04record.png");
		_objTexturePaint_sel = CCTextureCache.sharedTextureCache().addImage("MenuViewImage/MenuBarImage/ui_hiddenbar_icon_05paint_sel.png");
		_objTexturePaint = CCTextureCache.sharedTextureCache().addImage("MenuViewImage/MenuBarImage/ui_hiddenbar_icon_05paint.png");
		_objTexturePuzzle_sel = CCTextureCache.sharedTextureCache().addImage("MenuViewImage/MenuBarImage/ui_hiddenbar_icon_06puzzle_sel.png");
		_objTexturePuzzle = CCTextureCache.sharedTextureCache().addImage("MenuViewImage/MenuBarImage/ui_hiddenbar_icon_06puzzle.png");
	}
	
	public void initAction() {
		// Both moves take 0.5 s; the down target (0, −145·_rateY) is the constructor's start
		// position, and the up target is y 0.
		_objMoveDown = CCMoveTo.action(0.5f, CGPoint.ccp(0, -145 * AppDelegate._rateY));
		_objMoveUp = CCMoveTo.action(0.5f, CGPoint.ccp(0, 0));
	}

	/**
	 * Builds the horizontal page picker: a CCScrollView holding 30 thumbnails plus two background
	 * sprites behind it, all hidden until the pages icon is tapped.
	 */
	public void initPages() {
		_objPageNode = CCNode.node();
		_objPageNode.setPosition(CGPoint.ccp(0, 80 * AppDelegate._rateY));
		// The view starts with a zero size; the content size is set right after and the visible
		// view size later, once the thumbnails are added.
		_objScrollView = CCScrollView.view(CGSize.make(0, 0));
		_objScrollView.setContentSize(CGSize.make(4700 * AppDelegate._rateX, 210 * AppDelegate._rateY));
		_objScrollView.bounces = true;

		for (int i = 0; i < 30; i++) {
			CCSprite objPage = UtillCocos.getSpriteFromFile(getPageImageName(i));
			// The x position is 100 + 153·_rateX·i; at _rateX 1 page 2 sits at 406 and page 29 at
			// 4537, inside the 4700 content width.
			objPage.setPosition(CGPoint.ccp(100 + 153 * AppDelegate._rateX * i, 15 * AppDelegate._rateY));
			objPage.setScale(AppDelegate._rateY);
			// The tag equals the page index, so changePage and the touch loops can find a
			// thumbnail with getChild(page).
			objPage.setTag(i);
			_objPageNode.addChild(objPage);
		}

		_objScrollView.addChild(_objPageNode);
		addChild(_objScrollView, 4);

		// Shows one screen width (1024 design units) by 208 units of the 4700-wide content, placed
		// 130 units up.
		_objScrollView.setViewSize(CGSize.make(1024 * AppDelegate._rateX, 208 * AppDelegate._rateY));
		_objScrollView.setPosition(CGPoint.ccp(0, 130 * AppDelegate._rateY));
		// The scroller is toggled with setVisible while the two backgrounds fade by opacity;
		// initMenuButton and ccTouchesBegan keep both in step.
		_objScrollView.setVisible(false);

		_objPageBg_1 = UtillCocos
				.getSpriteFromFile("MenuViewImage/PageView/ui_hiddenbar_01pages_bg.png");
		_objPageBg_1.setPosition(CGPoint.ccp(0, 120 * AppDelegate._rateY));
		_objPageBg_1.setScaleX(AppDelegate._rateX);
		_objPageBg_1.setScaleY(AppDelegate._rateY);
		_objPageBg_1.setAnchorPoint(CGPoint.ccp(0, 0));

		_objPageBg_2 = UtillCocos
				.getSpriteFromFile("MenuViewImage/PageView/ui_hiddenbar_01pages_gradation.png");
		_objPageBg_2.setPosition(CGPoint.ccp(0, 140 * AppDelegate._rateY));
		_objPageBg_2.setScaleX(AppDelegate._rateX);
		_objPageBg_2.setScaleY(AppDelegate._rateY);
		_objPageBg_2.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(_objPageBg_1, 3);
		addChild(_objPageBg_2, 3);

		// Starting fully transparent lets the pages icon fade the backgrounds in with CCFadeTo.
		_objPageBg_1.setOpacity(0);
		_objPageBg_2.setOpacity(0);
	}

	/**
	 * Jumps to nNewPage from the thumbnail strip. While AppDelegate.getInAppState() is false, a
	 * page above 8 is not opened; its number is stored in _nLockPage and message 8 is sent to the
	 * main handler instead.
	 */
	private void changePage(int nPrevPage, int nNewPage) {
		if (AppDelegate.getInAppState() == false && nNewPage > 8) {
			AppDelegate._nLockPage = nNewPage;
			AppDelegate._mainHandler.sendEmptyMessage(8);
			return;
		}
		
		// _bReadyState gates every scene change; it is cleared here so a second tap cannot start
		// another change before the scene code sets it again.
		if (AppDelegate._bReadyState == true) {
			AppDelegate._bReadyState = false;
			// prePageNumber always trails the new page by one, for example 11 when jumping to 12.
			AppDelegate.prePageNumber = nNewPage - 1;
			AppDelegate.currentPageNumber = nNewPage;
			CCSprite objPage;
			// currentPageNumber is already updated, so getPageImageName now returns the _sel image
			// for the new page and the plain or lock image for the old one; both thumbnails are
			// rebuilt to show that.
			if (nPrevPage != nNewPage) {
				// Removes by tag; the rebuilt sprites take the same tags and positions so the
				// touch loops still find them.
				_objPageNode.removeChild(nPrevPage, true);
				_objPageNode.removeChild(nNewPage, true);

				objPage = UtillCocos.getSpriteFromFile(getPageImageName(nNewPage));
				objPage.setPosition(CGPoint.ccp(100 + 153 * AppDelegate._rateX * nNewPage, 15 * AppDelegate._rateY));
				objPage.setScale(AppDelegate._rateY);
				objPage.setTag(nNewPage);
				_objPageNode.addChild(objPage);
				objPage = UtillCocos.getSpriteFromFile(getPageImageName(nPrevPage));
				objPage.setPosition(CGPoint.ccp(100 + 153 * AppDelegate._rateX * nPrevPage, 15 * AppDelegate._rateY));
				objPage.setScale(AppDelegate._rateY);
				objPage.setTag(nPrevPage);
				_objPageNode.addChild(objPage);

			} else {
				_objPageNode.removeChild(nNewPage, true);
				objPage = UtillCocos.getSpriteFromFile(getPageImageName(nNewPage));
				objPage.setPosition(CGPoint.ccp(100 + 153 * AppDelegate._rateX * nNewPage, 15 * AppDelegate._rateY));
				objPage.setScale(AppDelegate._rateY);
				objPage.setTag(nNewPage);
				_objPageNode.addChild(objPage);
			}

			// Mode 0 is what every page change passes here, while onClickNext uses 2 for page 29.
			AppDelegate.showScene(AppDelegate.currentPageNumber, 0);
			AppDelegate._nSelectedMenu = -1;
			// _nSelectedMenu was just reset to −1, so showMenu(false) lowers the bar and closes
			// the pages panel.
			showMenu(false);
		}
	}

	/**
	 * The current page gets the _sel image except page 0, which keeps its plain image. Other pages
	 * get the plain image, or the lock image when getInAppState() is false and the page is above
	 * 8. Example: with page 5 current, page 5 gives "…_05page_sel.png" and page 12 gives
	 * "…/Lock/…_12page_lock.png".
	 */
	private String getPageImageName(int nPage) {
		String strPageImageName = "";
		if (nPage == AppDelegate.currentPageNumber) {
			if (nPage == 0)
				strPageImageName = String
						.format("MenuViewImage/PageView/pages/ui_hiddenbar_01pages_%02dpage.png",
								nPage);
			else
				strPageImageName = String
						.format("MenuViewImage/PageView/pages/ui_hiddenbar_01pages_%02dpage_sel.png",
								nPage);
		} else {
			strPageImageName = String
					.format("MenuViewImage/PageView/pages/ui_hiddenbar_01pages_%02dpage.png",
							nPage);
			if (AppDelegate.getInAppState() == false && nPage > 8)
				strPageImageName = String
						.format("MenuViewImage/PageView/Lock/ui_hiddenbar_01pages_%02dpage_lock.png",
								nPage);
		}

		return strPageImageName;
	}

	/**
	 * The paint panel's background is scaled by _rateX and _rateY, and the five thumbnails are
	 * positioned in its unscaled local units, so they scale with it; thumbnail i sits at x 10 +
	 * 200·i, for example 610 for i = 3.
	 */
	private void initPaintScroll() {
		_objPaintBg = UtillCocos
				.getSpriteFromFile("MenuViewImage/PaintListSettingView/ui_hiddenbar_paint_bg.png");
		_objPaintBg.setPosition(CGPoint.ccp(0, 120 * AppDelegate._rateY));
		_objPaintBg.setScaleX(AppDelegate._rateX);
		_objPaintBg.setScaleY(AppDelegate._rateY);
		_objPaintBg.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(_objPaintBg, 5);

		for (int i = 0; i < 5; i++) {
			CCSprite objPaint = UtillCocos.getSpriteFromFile(getPaintName(i + 1));
			objPaint.setPosition(CGPoint.ccp(10 + i * 200, 30));
			objPaint.setAnchorPoint(CGPoint.ccp(0, 0));
			objPaint.setTag(TAG_PAINT + i);
			objPaint.setOpacity(0);
			_objPaintBg.addChild(objPaint);
		}
		_objPaintBg.setOpacity(0);
		_objPaintBg.setVisible(false);
	}

	/**
	 * nIndex is 1-based; index 1 always gets the normal image, and indexes 2 to 5 get the lock
	 * image while getInAppState() is false. Example: 3 gives
	 * "…/LockImage/ui_hiddenbar_paint03_lock.png".
	 */
	private String getPaintName(int nIndex) {
		String strPaintName = "";
		if (AppDelegate.getInAppState() == false && nIndex > 1)
			strPaintName = String
					.format("MenuViewImage/PaintListSettingView/LockImage/ui_hiddenbar_paint%02d_lock.png",
							nIndex);
		else
			strPaintName = String
					.format("MenuViewImage/PaintListSettingView/ui_hiddenbar_paint%02d.png",
							nIndex);

		return strPaintName;
	}

	/**
	 * Builds the puzzle panel from the level stored in AppDelegate: five puzzle images along the
	 * bottom and three level buttons above, all transparent and hidden until the puzzle icon is
	 * tapped.
	 */
	private void initPuzzleBar() {
		_objPuzzleBg = UtillCocos
				.getSpriteFromFile("MenuViewImage/PuzzleListSettingView/ui_hiddenbar_puzzle_bg.png");
		_objPuzzleBg.setPosition(CGPoint.ccp(0, 120 * AppDelegate._rateY));
		_objPuzzleBg.setScaleX(AppDelegate._rateX);
		_objPuzzleBg.setScaleY(AppDelegate._rateY);
		_objPuzzleBg.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(_objPuzzleBg, 5);
		_nPuzzleLevel = AppDelegate._nPuzzleGameLevel;
		int i;
		for (i = 0; i < 5; i++) {
			CCSprite objPuzzle = UtillCocos.getSpriteFromFile(getPuzzleName(_nPuzzleLevel, i + 1));
			objPuzzle.setPosition(CGPoint.ccp(80 + i * 180, 30));
			objPuzzle.setAnchorPoint(CGPoint.ccp(0, 0));
			objPuzzle.setTag(TAG_PUZZLE_LEVEL_IMG + i);
			objPuzzle.setOpacity(0);
			_objPuzzleBg.addChild(objPuzzle);
		}

		// The level buttons sit at local x 394, 473 and 552, y 160; processTouch maps a tap on
		// button i to level i + 1.
		for (i = 0; i < 3; i++) {
			CCSprite objPuzzleLevel = UtillCocos.getSpriteFromFile(getPuzzleBtn(_nPuzzleLevel, i + 1));
			objPuzzleLevel.setPosition(CGPoint.ccp(394 + i * 79, 160));
			objPuzzleLevel.setAnchorPoint(CGPoint.ccp(0, 0));
			objPuzzleLevel.setTag(TAG_PUZZLE_LEVEL_BTN + i);
			objPuzzleLevel.setOpacity(0);
			_objPuzzleBg.addChild(objPuzzleLevel);
		}
		_objPuzzleBg.setOpacity(0);
		_objPuzzleBg.setVisible(false);
	}

	/**
	 * Returns the _sel image for the button whose 1-based index equals the level and the plain
	 * image for the others; a level outside 1 to 3 gives an empty string.
	 */
	private String getPuzzleBtn(int nLevel, int nIndex) {
		String strPuzzleBtn = "";
		switch (nLevel) {
		case 1:
			if (nIndex == 1)
				strPuzzleBtn = String
						.format("MenuViewImage/PuzzleListSettingView/ui_hiddenbar_puzzle_btn%02d_sel.png",
								nIndex);
			else
				strPuzzleBtn = String
						.format("MenuViewImage/PuzzleListSettingView/ui_hiddenbar_puzzle_btn%02d.png",
								nIndex);
			break;
		case 2:
			if (nIndex == 2)
				strPuzzleBtn = String
						.format("MenuViewImage/PuzzleListSettingView/ui_hiddenbar_puzzle_btn%02d_sel.png",
								nIndex);
			else
				strPuzzleBtn = String
						.format("MenuViewImage/PuzzleListSettingView/ui_hiddenbar_puzzle_btn%02d.png",
								nIndex);
			break;
		case 3:
			if (nIndex == 3)
				strPuzzleBtn = String
						.format("MenuViewImage/PuzzleListSettingView/ui_hiddenbar_puzzle_btn%02d_sel.png",
								nIndex);
			else
				strPuzzleBtn = String
						.format("MenuViewImage/PuzzleListSettingView/ui_hiddenbar_puzzle_btn%02d.png",
								nIndex);
			break;
		default:
			break;
		}
		return strPuzzleBtn;
	}

	/**
	 * Picks the easy, nor or hard image set for levels 1, 2 and 3. Puzzle 1 is never locked, and
	 * puzzles 2 to 5 get the lock image while getInAppState() is false. Any other level gives an
	 * empty string.
	 */
	private String getPuzzleName(int nLevel, int nIndex) {
		String strPuzzleName = "";
		boolean bInAppState = AppDelegate.getInAppState();
		switch (nLevel) {
		case 1:
			if (bInAppState == false && nIndex > 1)
				strPuzzleName = String
						.format("MenuViewImage/PuzzleListSettingView/LockImage/ui_hiddenbar_puzzle%02d_easy_lock.png",
								nIndex);
			else
				strPuzzleName = String
						.format("MenuViewImage/PuzzleListSettingView/ui_hiddenbar_puzzle%02d_easy.png",
								nIndex);
			break;
		case 2:
			if (bInAppState == false && nIndex > 1)
				strPuzzleName = String
						.format("MenuViewImage/PuzzleListSettingView/LockImage/ui_hiddenbar_puzzle%02d_nor_lock.png",
								nIndex);
			else
				strPuzzleName = String
						.format("MenuViewImage/PuzzleListSettingView/ui_hiddenbar_puzzle%02d_nor.png",
								nIndex);
			break;
		case 3:
			if (bInAppState == false && nIndex > 1)
				strPuzzleName = String
						.format("MenuViewImage/PuzzleListSettingView/LockImage/ui_hiddenbar_puzzle%02d_hard_lock.png",
								nIndex);
			else
				strPuzzleName = String
						.format("MenuViewImage/PuzzleListSettingView/ui_hiddenbar_puzzle%02d_hard.png",
								nIndex);
			break;
		default:
			break;
		}

		return strPuzzleName;
	}

	/**
	 * Stores the chosen level (button index 0 to 2 becomes level 1 to 3) in AppDelegate and
	 * locally, then rebuilds all eight puzzle children so their image names follow the new level.
	 */
	private void changeLevelButton(int nLevelIndex) {
		AppDelegate.setPuzzleGameLevel(nLevelIndex + 1);
		_nPuzzleLevel = nLevelIndex + 1;

		int i;
		for (i = 0; i < 3; i++) {
			// Every old child is removed by tag first, so the new sprites can take the same tags
			// without duplicates.
			_objPuzzleBg.removeChild(TAG_PUZZLE_LEVEL_BTN + i, true);
		}
		for (i = 0; i < 5; i++) {
			_objPuzzleBg.removeChild(TAG_PUZZLE_LEVEL_IMG + i, true);
		}

		// Unlike initPuzzleBar, the rebuilt sprites keep full opacity because this only runs while
		// the puzzle panel is open and visible.
		for (i = 0; i < 3; i++) {
			CCSprite objPuzzleLevel = UtillCocos.getSpriteFromFile(getPuzzleBtn(_nPuzzleLevel, i + 1));
			objPuzzleLevel.setPosition(CGPoint.ccp(394 + i * 79, 160));
			objPuzzleLevel.setAnchorPoint(CGPoint.ccp(0, 0));
			objPuzzleLevel.setTag(TAG_PUZZLE_LEVEL_BTN + i);
			_objPuzzleBg.addChild(objPuzzleLevel);
		}

		for (i = 0; i < 5; i++) {
			CCSprite objPuzzle = UtillCocos.getSpriteFromFile(getPuzzleName(_nPuzzleLevel, i + 1));
			objPuzzle.setPosition(CGPoint.ccp(80 + i * 180, 30));
			objPuzzle.setAnchorPoint(CGPoint.ccp(0, 0));
			objPuzzle.setTag(TAG_PUZZLE_LEVEL_IMG + i);
			_objPuzzleBg.addChild(objPuzzle);
		}
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p06_e_02.mp3");
	}

	/**
	 * Copies the four option flags from AppDelegate, then builds the read panel: the
	 * language-specific background, four language buttons along the top, and four rows each with
	 * an option background and a slider knob.
	 */
	private void initReadingBar() {
		_bOptionState = new boolean[4];
		_bOptionState[0] = AppDelegate.isAutoRead;
		_bOptionState[1] = AppDelegate.isAutoPage;
		_bOptionState[2] = AppDelegate.isShowLang;
		_bOptionState[3] = AppDelegate.isBackgroundMusic;

		// The panel sits at design (82, 120); processReadOptionBtn subtracts that offset to turn
		// touches into panel-local points.
		_objReadBg = UtillCocos.getSpriteFromFile(getReadBgName(_nLanguage));
		_objReadBg.setPosition(CGPoint.ccp(82 * AppDelegate._rateX, 120 * AppDelegate._rateY));
		_objReadBg.setScaleX(AppDelegate._rateX);
		_objReadBg.setScaleY(AppDelegate._rateY);
		_objReadBg.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(_objReadBg, 5);
		int i;
		for (i = 0; i < 4; i++) {
			CCSprite objLanguageBtn = UtillCocos.getSpriteFromFile(getLanguageBtnName(_nLanguage, i));
			// Language buttons sit at local x 28, 111, 194 and 277, y 265.
			objLanguageBtn.setPosition(CGPoint.ccp(28 + i * 83, 265));
			objLanguageBtn.setAnchorPoint(CGPoint.ccp(0, 0));
			objLanguageBtn.setTag(TAG_READ_BAR_BTN + i);
			objLanguageBtn.setOpacity(0);
			_objReadBg.addChild(objLanguageBtn);
		}

		// Option rows go downward from y 194 in steps of 50 (194, 144, 94, 44), in the order of
		// _bOptionState.
		for (i = 0; i < 4; i++) {
			CCSprite objOptionBtn = UtillCocos.getSpriteFromFile("SCENE_COMMON/option_bg.png");
			objOptionBtn.setPosition(CGPoint.ccp(265, 194 - i * 50));
			objOptionBtn.setAnchorPoint(CGPoint.ccp(0, 0));
			objOptionBtn.setTag(TAG_READ_BAR_OPTION_BG + i);
			objOptionBtn.setOpacity(0);
			// The background's user data records whether that option is on; showReadOptionButton
			// only fades in backgrounds whose flag is true.
			if (_bOptionState[i] == true) {
				objOptionBtn.setUserData(true);
			} else {
				objOptionBtn.setUserData(false);
			}
			_objReadBg.addChild(objOptionBtn);
			objOptionBtn.setScaleX(AppDelegate._Commonfactor);

			CCSprite objOptionBtnBg = UtillCocos.getSpriteFromFile("SCENE_COMMON/option.png");
			// Enabled knobs start at the off position and run a 0.2 s slide of 20·_rateY to the
			// right, so they reach the on side right after being built.
			if (_bOptionState[i] == true) {
				objOptionBtnBg.setPosition(CGPoint.ccp(265, 194 - i * 50));
				objOptionBtnBg.setUserData(true);
				objOptionBtnBg.runAction(CCMoveBy.action_4(0.2f, CGPoint.ccp(
						20
								* AppDelegate._rateY,
						0)));
			} else {
				objOptionBtnBg.setPosition(CGPoint.ccp(265, 194 - i * 50));
				objOptionBtnBg.setUserData(false);
			}
			objOptionBtnBg.setAnchorPoint(CGPoint.ccp(0, 0));
			objOptionBtnBg.setTag(TAG_READ_BAR_OPTION + i);
			objOptionBtnBg.setOpacity(0);
			_objReadBg.addChild(objOptionBtnBg);
			objOptionBtnBg.setScaleX(AppDelegate._Commonfactor);
		}
		// The panel stays transparent and hidden until showReadOptionButton fades it in.
		_objReadBg.setOpacity(0);
		_objReadBg.setVisible(false);
	}

	/**
	 * Example: with the current language equal to LANGUAGE[1], index 1 gives "…read_btn02_sel.png"
	 * and index 0 gives "…read_btn01.png".
	 */
	private String getLanguageBtnName(int nLanguage, int nIndex) {
		String strLanguageBtnName = "";
		if (LANGUAGE[nIndex] == nLanguage) {
			strLanguageBtnName = String.format(
					"MenuViewImage/ReadSettingView/ui_hiddenbar_read_btn%02d_sel.png", nIndex + 1);
		} else {
			strLanguageBtnName = String.format(
					"MenuViewImage/ReadSettingView/ui_hiddenbar_read_btn%02d.png", nIndex + 1);
		}
		return strLanguageBtnName;
	}

	/**
	 * Uses background 01 unless the code matches one of LANGUAGE; a match at index i gives file
	 * number i + 1. Example: LANGUAGE[2] gives "…read_bg_03.png".
	 */
	private String getReadBgName(int nLanguage) {
		String strReadBgName = "MenuViewImage/ReadSettingView/ui_hiddenbar_read_bg_01.png";
		int i;
		for (i = 0; i < 4; i++) {
			if (LANGUAGE[i] == nLanguage) {
				strReadBgName = String.format(
						"MenuViewImage/ReadSettingView/ui_hiddenbar_read_bg_%02d.png", i + 1);
			}
		}
		return strReadBgName;
	}

	/**
	 * Rebuilds the language-dependent panels after a language change: first the record panel, then
	 * the read panel with its buttons and option rows, and finally asks AppDelegate.showScene to
	 * show the current page again.
	 */
	private void changeGameLanguage() {

		// changeRecordBar picks its background from the code passed in, so _nLanguage must already
		// hold the new language.
		changeRecordBar(_nLanguage);

		// Children are released before the panel itself is taken off the layer, then a new panel
		// is created at the same position and z-order.
		_objReadBg.removeAllChildren(true);
		removeChild(_objReadBg, true);

		_objReadBg = UtillCocos.getSpriteFromFile(getReadBgName(_nLanguage));
		_objReadBg.setPosition(CGPoint.ccp(82 * AppDelegate._rateX, 120 * AppDelegate._rateY));
		_objReadBg.setScaleX(AppDelegate._rateX);
		_objReadBg.setScaleY(AppDelegate._rateY);
		_objReadBg.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(_objReadBg, 5);
		int i;
		for (i = 0; i < 4; i++) {
			CCSprite objLanguageBtn = UtillCocos.getSpriteFromFile(getLanguageBtnName(
					_nLanguage, i));
			objLanguageBtn.setPosition(CGPoint.ccp(28 + i * 83, 265));
			objLanguageBtn.setAnchorPoint(CGPoint.ccp(0, 0));
			objLanguageBtn.setTag(TAG_READ_BAR_BTN + i);
			objLanguageBtn.setOpacity(0);
			_objReadBg.addChild(objLanguageBtn);
		}

		for (i = 0; i < 4; i++) {
			CCSprite objOptionBtn = UtillCocos.getSpriteFromFile("SCENE_COMMON/option_bg.png");
			objOptionBtn.setPosition(CGPoint.ccp(265, 194 - i * 50));
			objOptionBtn.setAnchorPoint(CGPoint.ccp(0, 0));
			objOptionBtn.setTag(TAG_READ_BAR_OPTION_BG + i);
			objOptionBtn.setOpacity(0);
			if (_bOptionState[i] == true) {
				objOptionBtn.setUserData(true);
			} else {
				objOptionBtn.setUserData(false);
			}
			_objReadBg.addChild(objOptionBtn);
			objOptionBtn.setScaleX(AppDelegate._Commonfactor);

			CCSprite objOptionBtnBg = UtillCocos.getSpriteFromFile("SCENE_COMMON/option.png");
			// Enabled knobs are placed directly at local x 283 here instead of sliding there as
			// initReadingBar does.
			if (_bOptionState[i] == true) {
				objOptionBtnBg.setPosition(CGPoint.ccp(283, 194 - i * 50));
				objOptionBtnBg.setUserData(true);
			} else {
				objOptionBtnBg.setPosition(CGPoint.ccp(265, 194 - i * 50));
				objOptionBtnBg.setUserData(false);
			}
			objOptionBtnBg.setAnchorPoint(CGPoint.ccp(0, 0));
			objOptionBtnBg.setTag(TAG_READ_BAR_OPTION + i);
			objOptionBtnBg.setOpacity(0);
			_objReadBg.addChild(objOptionBtnBg);
			objOptionBtnBg.setScaleX(AppDelegate._Commonfactor);
		}
		// The rebuilt panel is left transparent and hidden even though _objRead still marks it as
		// open.
		_objReadBg.setOpacity(0);
		_objReadBg.setVisible(false);
		AppDelegate.showScene(AppDelegate.currentPageNumber, 0);
	}

	/**
	 * Returns true only when button index nLanguageBtnIndex maps to a code different from
	 * nLanguage, and in that case stores the new code locally and through AppDelegate.setLanguage.
	 * Tapping the current language changes nothing.
	 */
	private boolean changedLanuage(int nLanguage, int nLanguageBtnIndex) {
		boolean bChanged = false;

		if (LANGUAGE[nLanguageBtnIndex] != nLanguage) {
			bChanged = true;
			_nLanguage = LANGUAGE[nLanguageBtnIndex];
			AppDelegate.setLanguage(LANGUAGE[nLanguageBtnIndex]);
		}
		return bChanged;
	}

	/**
	 * Handles a touch-down on the open read panel. A hit on a language button may switch the
	 * language, and only when no language button was hit are the option knobs tested. A hit knob
	 * slides 0.2 s toward its other side, then CCCallFuncND calls the matching onClick* handler
	 * with the state from before the tap.
	 */
	private boolean processReadOptionBtn(CGPoint touch) {
		boolean bTouched = false;
		int i;
		boolean bSelLanguageBtn = false;
		for (i = 0; i < 4; i++) {
			CCSprite objReadBtn = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_BTN + i);
			// The touch is moved into panel-local units by subtracting the panel's screen position
			// (82·_rateX, 120·_rateY).
			if (UtillCocos.isTouchInsidePoint_2(objReadBtn,
					CGPoint.ccp(touch.x - 82 * AppDelegate._rateX, touch.y
							- 120 * AppDelegate._rateY))) {
				bSelLanguageBtn = true;
				bTouched = true;
				if (changedLanuage(_nLanguage, i) == true) {
					// changeGameLanguage replaces _objReadBg, so the later loop iterations test
					// the buttons of the new panel.
					changeGameLanguage();
				}
			}
		}

		if (bSelLanguageBtn == false) {
			// The callback names follow the order of _bOptionState, so knob i always reaches the
			// handler for option i.
			String[] strFunctionName = { "onClickAutoRead", "onClickAutoPage", "onClickShowLanguage",
					"onClickBackMusic" };
			for (i = 0; i < 4; i++) {
				CCSprite objOptionBtn = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION + i);
				// The knob's user data is the option's current state; initReadingBar and
				// changeGameLanguage always set it, so the Boolean cast has a value to unbox.
				boolean bState = (Boolean) objOptionBtn.getUserData();
				// _bMoveState stops a second knob from starting while another slide is still
				// running; the called handler clears it.
				if (UtillCocos.isTouchInsidePoint_2(objOptionBtn,
						CGPoint.ccp(touch.x - 82 * AppDelegate._rateX, touch.y
								- 120 * AppDelegate._rateY))
						&& _bMoveState == false) {
					_bMoveState = true;
					bTouched = true;
					// An off knob slides right by 20·_rateY and an on knob slides left by the same
					// amount.
					if (bState == false) {
						objOptionBtn.runAction(CCSequence.actions(
								CCMoveBy.action_4(0.2f, CGPoint.ccp(
										20
												* AppDelegate._rateY, 0)),
								CCCallFuncND.action(this, strFunctionName[i], bState)));
					} else {
						objOptionBtn.runAction(CCSequence.actions(
								CCMoveBy.action_4(0.2f, CGPoint.ccp(
										-20
												* AppDelegate._rateY, 0)),
								CCCallFuncND.action(this, strFunctionName[i], bState)));
					}
				}
			}
		}
		return bTouched;
	}

	/**
	 * Clears _bMoveState and fades the read panel in over 0.5 s. Option backgrounds fade in only
	 * where their stored flag is true, so disabled options show just the knob.
	 */
	private void showReadOptionButton() {
		_bMoveState = false;
		for (int i = 0; i < 4; i++) {
			_objReadBg.getChild(TAG_READ_BAR_BTN + i).runAction(
					CCSequence.actions(CCFadeTo.action(0.5f, (int) 255)));
		}
		for (int i = 0; i < 4; i++) {
			// This reads the background sprite's user data, which the onClick* handlers keep equal
			// to the option state.
			boolean bState = (Boolean) _objReadBg.getChild(TAG_READ_BAR_OPTION_BG + i).getUserData();
			if (bState == true) {
				_objReadBg.getChild(TAG_READ_BAR_OPTION_BG + i).runAction(
						CCSequence.actions(CCFadeTo.action(0.5f, (int) 255)));
			}
			_objReadBg.getChild(TAG_READ_BAR_OPTION + i).runAction(
					CCSequence.actions(CCFadeTo.action(0.5f, (int) 255)));
		}
		_objReadBg.runAction(CCSequence.actions(CCFadeTo.action(0.5f, (int) 255)));
	}

	/**
	 * Called after the auto-page knob finishes sliding, with its state from before the tap: true
	 * turns the option off (background fades out over 0.2 s), false turns it on (fades in). Both
	 * sprites' flags and AppDelegate.setIsAutoPage are updated, and _bMoveState is cleared to
	 * allow the next toggle.
	 */
	public void onClickAutoPage(Object sender, Object sendData) {
		boolean bState = (Boolean) sendData;
		if (bState == true) {
			CCSprite objOption = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION_BG + 1);
			objOption.setUserData(false);
			objOption.runAction(CCSequence.actions(CCFadeTo.action(0.2f, 0)));

			CCSprite objOptionBg = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION + 1);
			objOptionBg.setUserData(false);
			AppDelegate.setIsAutoPage(false);
		} else {
			CCSprite objOption = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION_BG + 1);
			objOption.setUserData(true);
			objOption.runAction(CCSequence.actions(CCFadeTo.action(0.2f, (int) 255)));

			CCSprite objOptionBg = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION + 1);
			objOptionBg.setUserData(true);
			AppDelegate.setIsAutoPage(true);
		}
		_bMoveState = false;
	}

	/**
	 * Same toggle as onClickAutoPage for row 0, stored through AppDelegate.setIsAutoRead.
	 */
	public void onClickAutoRead(Object sender, Object sendData) {
		boolean bState = (Boolean) sendData;
		if (bState == true) {
			CCSprite objOption = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION_BG + 0);
			objOption.setUserData(false);
			objOption.runAction(CCSequence.actions(CCFadeTo.action(0.2f, 0)));

			CCSprite objOptionBg = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION + 0);
			objOptionBg.setUserData(false);
			AppDelegate.setIsAutoRead(false);
		} else {
			CCSprite objOption = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION_BG + 0);
			objOption.setUserData(true);
			objOption.runAction(CCSequence.actions(CCFadeTo.action(0.2f, (int) 255)));

			CCSprite objOptionBg = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION + 0);
			objOptionBg.setUserData(true);
			AppDelegate.setIsAutoRead(true);
			// 오토리드설정
		}
		_bMoveState = false;
	}

	/**
	 * Same toggle for row 2, stored through AppDelegate.setIsShowLang.
	 */
	public void onClickShowLanguage(Object sender, Object sendData) {
		boolean bState = (Boolean) sendData;
		if (bState == true) {
			CCSprite objOption = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION_BG + 2);
			objOption.setUserData(false);
			objOption.runAction(CCSequence.actions(CCFadeTo.action(0.2f, 0)));

			CCSprite objOptionBg = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION + 2);
			objOptionBg.setUserData(false);
			AppDelegate.setIsShowLang(false);
		} else {
			CCSprite objOption = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION_BG + 2);
			objOption.setUserData(true);
			objOption.runAction(CCSequence.actions(CCFadeTo.action(0.2f, (int) 255)));

			CCSprite objOptionBg = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION + 2);
			objOptionBg.setUserData(true);
			AppDelegate.setIsShowLang(true);
		}
		_bMoveState = false;
	}

	/**
	 * Same toggle for row 3, stored through AppDelegate.setIsBackMusic.
	 */
	public void onClickBackMusic(Object sender, Object sendData) {
		boolean bState = (Boolean) sendData;
		if (bState == true) {
			CCSprite objOption = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION_BG + 3);
			objOption.setUserData(false);
			objOption.runAction(CCSequence.actions(CCFadeTo.action(0.2f, 0)));

			CCSprite objOptionBg = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION + 3);
			objOptionBg.setUserData(false);
			AppDelegate.setIsBackMusic(false);
		} else {
			CCSprite objOption = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION_BG + 3);
			objOption.setUserData(true);
			objOption.runAction(CCSequence.actions(CCFadeTo.action(0.2f, (int) 255)));

			CCSprite objOptionBg = (CCSprite) _objReadBg.getChild(TAG_READ_BAR_OPTION + 3);
			objOptionBg.setUserData(true);
			AppDelegate.setIsBackMusic(true);
		}
		_bMoveState = false;
	}

	/**
	 * Builds the record panel at design (172, 120) with three children found by tag: 0 the record
	 * button, 1 the option background and 2 the knob. The knob's state comes from
	 * AppDelegate.isUseMyRecord.
	 */
	private void initRecordBar() {
		String strBackground = "";
		// Only the four known language codes choose a background; any other code leaves the name
		// empty.
		switch (AppDelegate._language) {
		case 10001:
			strBackground = String
					.format("MenuViewImage/RecordView/ui_record_bg.png");
			break;
		case 10002:
			strBackground = String
					.format("MenuViewImage/RecordView/ui_record_bg_Eng.png");
			break;
		case 10003:
			strBackground = String
					.format("MenuViewImage/RecordView/ui_record_bg_Chn.png");
			break;
		case 10004:
			strBackground = String
					.format("MenuViewImage/RecordView/ui_record_bg_Jpn.png");
			break;
		}
		_objRecordBg = UtillCocos
				.getSpriteFromFile(strBackground);
		_objRecordBg
				.setPosition(getUnionPoint(172, 120));
		_objRecordBg.setScaleX(AppDelegate._rateX);
		_objRecordBg.setScaleY(AppDelegate._rateY);
		_objRecordBg.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(_objRecordBg, 5);
		_objRecordBg.setTag(Tag_record_bg);

		CCSprite sprite = UtillCocos
				.getSpriteFromFile("MenuViewImage/RecordView/ui_record_btn.png");
		sprite.setPosition(CGPoint.ccp(260, 100));
		sprite.setAnchorPoint(CGPoint.ccp(0, 0));
		// Tags 0 to 2 are local to _objRecordBg, and processTouch, showRecordButton and
		// onClickRecord look the children up by these numbers.
		sprite.setTag(0);
		sprite.setOpacity(0);
		sprite.setUserData(false);
		_objRecordBg.addChild(sprite);
		sprite.setScaleX(AppDelegate._Commonfactor);

		sprite = UtillCocos
				.getSpriteFromFile("SCENE_COMMON/option_bg.png");
		sprite.setPosition(CGPoint.ccp(265, 40));
		sprite.setAnchorPoint(CGPoint.ccp(0, 0));
		sprite.setTag(1);
		sprite.setOpacity(0);
		// As in the read panel, the background's user data controls whether showRecordButton fades
		// it in.
		if (AppDelegate.isUseMyRecord == false) {
			sprite.setUserData(false);
		} else {
			sprite.setUserData(true);
		}
		_objRecordBg.addChild(sprite);
		sprite.setScaleX(AppDelegate._Commonfactor);

		sprite = UtillCocos
				.getSpriteFromFile("SCENE_COMMON/option.png");
		// An enabled knob is placed at the off position and slides 20·_rateY right over 0.2 s.
		if (AppDelegate.isUseMyRecord == false) {
			sprite.setPosition(CGPoint.ccp(265, 40));
			sprite.setUserData(false);
		} else {
			sprite.setPosition(CGPoint.ccp(265, 40));
			sprite.setUserData(true);
			sprite.runAction(CCMoveBy.action_4(0.2f, CGPoint.ccp(20
					* AppDelegate._rateY, 0)));
		}
		sprite.setAnchorPoint(CGPoint.ccp(0, 0));
		sprite.setTag(2);
		sprite.setOpacity(0);
		_objRecordBg.addChild(sprite);
		sprite.setScaleX(AppDelegate._Commonfactor);
		_objRecordBg.setOpacity(0);
		_objRecordBg.setVisible(false);
	}

	/**
	 * Timer callback every 1.0 s started by changeRecordingBar(0). It advances the countdown and
	 * stops the timer once step 3 is reached. The sound file number is the step plus 6, so steps
	 * 1, 2 and 3 play "p06_e_07.mp3", "p06_e_08.mp3" and "p06_e_09.mp3"; the sound still plays for
	 * step 3 after unschedule.
	 */
	public void changeRecordingBarState(float dt) {
		_nRecordState++;
		changeRecordingBar(_nRecordState);
		if (_nRecordState >= 3)
			unschedule("changeRecordingBarState");

		AppDelegate._audioPlayer.playEffect(String.format(
				"MainSound/EFFECT/p06_e_%02d.mp3", _nRecordState + 6));
	}

	/**
	 * Called on touch-up while AppDelegate._isRecording is set. Only after the countdown reaches
	 * 3, a touch inside the popup's bounding box stops recording, turns on use of the recording,
	 * removes the popup and asks showScene to show the current page again.
	 */
	private void processRecording(CGPoint touch) {
		if (_nRecordState == 3) {
			// The popup is a direct child of this layer, so its bounding box and the GL touch
			// point use the same coordinates.
			if (_objRecordingBg.getBoundingBox().contains(touch.x, touch.y)) {
				AppDelegate._audioPlayer.stopRecording();
				AppDelegate._isRecording = false;
				AppDelegate.setUseMyRecord(true);

				_objRecordingBg.removeAllChildren(true);
				removeChild(_objRecordingBg, true);
				AppDelegate.showScene(AppDelegate.currentPageNumber, 0);
			}
		}
	}

	/**
	 * Drives the recording popup through its steps. Step 0 builds the popup with numeral 1 and
	 * starts the 1 s timer, steps 1 and 2 swap the numeral (tag 0), and step 3 replaces the whole
	 * popup with the second one and starts recording for the current page.
	 */
	private void changeRecordingBar(int nState) {
		String strBackground = "";
		if (nState == 0) {
			switch (AppDelegate._language) {
			case 10001:
				strBackground = String
						.format("MenuViewImage/RecordView/ui_record_pop01_bg.png");
				break;
			case 10002:
				strBackground = String
						.format("MenuViewImage/RecordView/ui_record_pop01_bg_Eng.png");
				break;
			case 10003:
				strBackground = String
						.format("MenuViewImage/RecordView/ui_record_pop01_bg_Chn.png");
				break;
			case 10004:
				strBackground = String
						.format("MenuViewImage/RecordView/ui_record_pop01_bg_Jpn.png");
				break;
			}
			_objRecordingBg = UtillCocos
					.getSpriteFromFile(strBackground);
			_objRecordingBg.setPosition(CGPoint.ccp(512 * AppDelegate._rateX,
					384 * AppDelegate._rateY));
			_objRecordingBg.setScaleX(AppDelegate._rateX);
			_objRecordingBg.setScaleY(AppDelegate._rateY);
			addChild(_objRecordingBg, 5);
			// Tag 101 keeps the popup distinct from the record panel's tag 100 on the same layer.
			_objRecordingBg.setTag(Tag_record_bg + 1);

			CCSprite objButton = UtillCocos.getSpriteFromFile("MenuViewImage/RecordView/ui_record_pop01_num1.png");
			objButton.setPosition(CGPoint.ccp(100, 100));
			objButton.setTag(0);
			_objRecordingBg.addChild(objButton);
			objButton.setScaleX(AppDelegate._Commonfactor);
			// From here changeRecordingBarState advances the steps, so this method runs once per
			// second until step 3.
			schedule("changeRecordingBarState", 1.0f);

		} else if (nState == 1) {
			// The old numeral is removed by tag 0 before the next one is added under the same tag.
			_objRecordingBg.removeChild(0, true);
			CCSprite objButton = UtillCocos.getSpriteFromFile("MenuViewImage/RecordView/ui_record_pop01_num2.png");
			objButton.setPosition(CGPoint.ccp(100, 100));
			objButton.setTag(0);
			_objRecordingBg.addChild(objButton);
			objButton.setScaleX(AppDelegate._Commonfactor);
		} else if (nState == 2) {
			_objRecordingBg.removeChild(0, true);
			CCSprite objButton = UtillCocos.getSpriteFromFile("MenuViewImage/RecordView/ui_record_pop01_num3.png");
			objButton.setPosition(CGPoint.ccp(100, 100));
			objButton.setTag(0);
			_objRecordingBg.addChild(objButton);
			objButton.setScaleX(AppDelegate._Commonfactor);
		} else if (nState == 3) {
			// The countdown popup is taken down entirely before the second popup, in the same
			// language, is built in its place.
			_objRecordingBg.removeAllChildren(true);
			removeChild(_objRecordingBg, true);

			switch (AppDelegate._language) {
			case 10001:
				strBackground = String
						.format("MenuViewImage/RecordView/ui_record_pop02_bg.png");
				break;
			case 10002:
				strBackground = String
						.format("MenuViewImage/RecordView/ui_record_pop02_bg_Eng.png");
				break;
			case 10003:
				strBackground = String
						.format("MenuViewImage/RecordView/ui_record_pop02_bg_Chn.png");
				break;
			case 10004:
				strBackground = String
						.format("MenuViewImage/RecordView/ui_record_pop02_bg_Jpn.png");
				break;
			}
			_objRecordingBg = UtillCocos
					.getSpriteFromFile(strBackground);
			_objRecordingBg.setPosition(CGPoint.ccp(512 * AppDelegate._rateX,
					384 * AppDelegate._rateY));
			_objRecordingBg.setScaleX(AppDelegate._rateX);
			_objRecordingBg.setScaleY(AppDelegate._rateY);
			addChild(_objRecordingBg, 5);
			_objRecordingBg.setTag(Tag_record_bg + 1);

			CCSprite objButton = UtillCocos.getSpriteFromFile("MenuViewImage/RecordView/ui_record_pop03_btn.png");
			objButton.setPosition(CGPoint.ccp(100, 100));
			objButton.setTag(0);
			_objRecordingBg.addChild(objButton);
			objButton.setScaleX(AppDelegate._Commonfactor);
			// Recording begins only after the popup is in place; processRecording ends it when
			// that popup is tapped.
			AppDelegate._audioPlayer.startRecording(AppDelegate.currentPageNumber);
		}
	}

	/**
	 * Clears _bMoveState and fades the record panel in over 0.5 s; the option background (tag 1)
	 * fades in only when its stored flag is true.
	 */
	private void showRecordButton() {
		_bMoveState = false;
		Boolean bState = (Boolean) _objRecordBg.getChild(1).getUserData();
		if (bState == true)
			_objRecordBg.getChild(1).runAction(
					CCSequence.actions(CCFadeTo.action(0.5f, (int) 255)));
		_objRecordBg.getChild(0).runAction(
				CCSequence.actions(CCFadeTo.action(0.5f, (int) 255)));
		_objRecordBg.getChild(2).runAction(
				CCSequence.actions(CCFadeTo.action(0.5f, (int) 255)));
		_objRecordBg
				.runAction(CCSequence.actions(CCFadeTo.action(0.5f, (int) 255)));
	}

	/**
	 * Replaces the record button (tag 0) with its selected or normal image. With bState true it
	 * also starts the countdown, sets _isRecording, switches the button back to normal, closes the
	 * record panel through initMenuButton and clears the record icon and _nSelectedMenu.
	 */
	private void changeRecordButtonState(boolean bState) {
		_objRecordBg.removeChild(0, true);
		String strRecordBtnName;
		if (bState == true) {
			strRecordBtnName = "MenuViewImage/RecordView/ui_record_btn_sel.png";
		} else {
			strRecordBtnName = "MenuViewImage/RecordView/ui_record_btn.png";
		}
		CCSprite objRecordBtn = UtillCocos.getSpriteFromFile(strRecordBtnName);
		objRecordBtn.setPosition(CGPoint.ccp(260, 100));
		objRecordBtn.setAnchorPoint(CGPoint.ccp(0, 0));
		objRecordBtn.setTag(0);
		objRecordBtn.setUserData(bState);
		_objRecordBg.addChild(objRecordBtn);
		objRecordBtn.setScaleX(AppDelegate._Commonfactor);

		if (bState == true) {
			AppDelegate._isRecording = true;
			// The countdown always starts from step 0, whatever an earlier recording left behind.
			_nRecordState = 0;
			changeRecordingBar(_nRecordState);

			// The recursive call with false only swaps the button image back, so the panel is left
			// in its idle state for the next time it opens.
			changeRecordButtonState(false);
			
			// _objRecord is still marked open here, so initMenuButton fades the record panel out
			// and hides it through hideRecordBar.
			initMenuButton(_objRecord);
			AppDelegate._nSelectedMenu = -1;
			_objRecord.setTexture(_objTextureRecord);
			_objRecord.setUserData(false);
		}
	}

	/**
	 * Rebuilds the record panel for the given language with the same three tagged children as
	 * initRecordBar; called by changeGameLanguage after a language switch.
	 */
	public void changeRecordBar(int nLanguage) {
		String strBackground = "";
		removeChild(_objRecordBg, true);
		switch (nLanguage) {
		case 10001:
			strBackground = String
					.format("MenuViewImage/RecordView/ui_record_bg.png");
			break;
		case 10002:
			strBackground = String
					.format("MenuViewImage/RecordView/ui_record_bg_Eng.png");
			break;
		case 10003:
			strBackground = String
					.format("MenuViewImage/RecordView/ui_record_bg_Chn.png");
			break;
		case 10004:
			strBackground = String
					.format("MenuViewImage/RecordView/ui_record_bg_Jpn.png");
			break;
		}
		_objRecordBg = UtillCocos
				.getSpriteFromFile(strBackground);
		_objRecordBg
				.setPosition(getUnionPoint(172, 120));
		_objRecordBg.setScaleX(AppDelegate._rateX);
		_objRecordBg.setScaleY(AppDelegate._rateY);
		_objRecordBg.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(_objRecordBg, 5);
		_objRecordBg.setTag(Tag_record_bg);

		CCSprite sprite = UtillCocos
				.getSpriteFromFile("MenuViewImage/RecordView/ui_record_btn.png");
		sprite.setPosition(CGPoint.ccp(260, 100));
		sprite.setAnchorPoint(CGPoint.ccp(0, 0));
		sprite.setTag(0);
		sprite.setOpacity(0);
		sprite.setUserData(false);
		_objRecordBg.addChild(sprite);
		sprite.setScaleX(AppDelegate._Commonfactor);

		sprite = UtillCocos.getSpriteFromFile("SCENE_COMMON/option_bg.png");
		sprite.setPosition(CGPoint.ccp(265, 40));
		sprite.setAnchorPoint(CGPoint.ccp(0, 0));
		sprite.setTag(1);
		sprite.setOpacity(0);
		if (AppDelegate.isUseMyRecord == false) {
			sprite.setUserData(false);
		} else {
			sprite.setUserData(true);
		}
		_objRecordBg.addChild(sprite);
		sprite.setScaleX(AppDelegate._Commonfactor);

		sprite = UtillCocos.getSpriteFromFile("SCENE_COMMON/option.png");
		// An enabled knob is placed directly at local x 280 instead of sliding there.
		if (AppDelegate.isUseMyRecord == true) {
			sprite.setPosition(CGPoint.ccp(280, 40));
			sprite.setUserData(true);
		} else {
			sprite.setPosition(CGPoint.ccp(265, 40));
			sprite.setUserData(false);
		}
		sprite.setAnchorPoint(CGPoint.ccp(0, 0));
		sprite.setTag(2);
		sprite.setOpacity(0);
		_objRecordBg.addChild(sprite);
		sprite.setScaleX(AppDelegate._Commonfactor);
		_objRecordBg.setOpacity(0);
		_objRecordBg.setVisible(false);
	}

	/**
	 * Called after the record-panel knob finishes sliding, with its state from before the tap. It
	 * flips the option background's fade and both sprites' flags, stores the result through
	 * AppDelegate.setUseMyRecord and clears _bMoveState.
	 */
	public void onClickRecord(Object sender, Object sendData) {
		boolean bState = (Boolean) sendData;
		if (bState == true) {
			CCSprite objOption = (CCSprite) _objRecordBg
					.getChild(1);
			objOption.setUserData(false);
			objOption.runAction(CCSequence.actions(CCFadeTo.action(0.2f, 0)));
			CCSprite objOptionBg = (CCSprite) _objRecordBg
					.getChild(2);
			objOptionBg.setUserData(false);
			AppDelegate.setUseMyRecord(false);
		} else {
			CCSprite objOption = (CCSprite) _objRecordBg
					.getChild(1);
			objOption.setUserData(true);
			objOption.runAction(CCSequence.actions(CCFadeTo.action(0.2f,
					(int) 255)));

			CCSprite objOptionBg = (CCSprite) _objRecordBg
					.getChild(2);
			objOptionBg.setUserData(true);
			AppDelegate.setUseMyRecord(true);
		}
		_bMoveState = false;
	}

	/**
	 * true builds the capture popup in the current language, centred at design (512, 384), with
	 * share, mail and close items, and sets _bCapture. false removes the popup and clears
	 * _bCapture. The popup is held in _objRecordingBg, the same field the recording popup uses.
	 */
	private void changeCaptureBg(boolean bShow) {
		if (bShow == true) {
			String strBackground = "";
			switch (AppDelegate._language) {
			case 10001:
				strBackground = String
						.format("MenuViewImage/SnsView/capture_bg.png");
				break;
			case 10002:
				strBackground = String
						.format("MenuViewImage/SnsView/capture_bg_Eng.png");
				break;
			case 10003:
				strBackground = String
						.format("MenuViewImage/SnsView/capture_bg_Chn.png");
				break;
			case 10004:
				strBackground = String
						.format("MenuViewImage/SnsView/capture_bg_Jpn.png");
				break;
			}
			_objRecordingBg = UtillCocos
					.getSpriteFromFile(strBackground);
			_objRecordingBg.setPosition(CGPoint.ccp(512 * AppDelegate._rateX,
					384 * AppDelegate._rateY));
			_objRecordingBg.setScaleX(AppDelegate._rateX);
			_objRecordingBg.setScaleY(AppDelegate._rateY);
			addChild(_objRecordingBg, 5);

			CCMenuItem itemFaceBook = CCMenuItemImage.item(UtillCocos.getSpriteFromFile("MenuViewImage/SnsView/capture_facebook.png"),
					UtillCocos.getSpriteFromFile("MenuViewImage/SnsView/capture_facebook.png"), this, "onClickFaceBook");
			// Item positions are in the popup's own unscaled units; the popup's _rateX and _rateY
			// scale applies to them.
			itemFaceBook.setPosition(CGPoint.ccp(290, 120));
			itemFaceBook.setVisible(true);

			CCMenuItem itemMail = CCMenuItemImage.item(UtillCocos.getSpriteFromFile("MenuViewImage/SnsView/capture_mail.png"),
					UtillCocos.getSpriteFromFile("MenuViewImage/SnsView/capture_mail.png"), this, "onClickMail");
			itemMail.setPosition(CGPoint.ccp(380, 120));

			CCMenuItem itemClose = CCMenuItemImage.item(UtillCocos.getSpriteFromFile("MenuViewImage/SnsView/capture_xbtn.png"),
					UtillCocos.getSpriteFromFile("MenuViewImage/SnsView/capture_xbtn.png"), this, "onClickClose");
			itemClose.setPosition(CGPoint.ccp(460, 235));
			itemClose.setScaleX(AppDelegate._Commonfactor);

			CCMenu menu = CCMenu.menu(itemFaceBook, itemMail, itemClose);
			menu.setPosition(CGPoint.ccp(0, 0));
			_objRecordingBg.addChild(menu);
			// While _bCapture is set, ccTouchesBegan and ccTouchesEnded return at once and
			// onClickCapture does nothing, so only the popup's own menu items respond.
			_bCapture = true;
		} else {
			_objRecordingBg.removeAllChildren(true);
			removeChild(_objRecordingBg, true);
			_bCapture = false;
		}
	}

	/**
	 * Sends message 6 to the main handler, gated by _bReadyState so a repeated tap sends it only
	 * once until something sets the flag again.
	 */
	public void onClickFaceBook(Object sender) {
		if (AppDelegate._bReadyState == true) {
			AppDelegate._bReadyState = false;
			AppDelegate._mainHandler.sendEmptyMessage(6);
		}
	}

	/**
	 * Sends message 7 to the main handler under the same _bReadyState gate.
	 */
	public void onClickMail(Object sender) {
		if (AppDelegate._bReadyState == true) {
			AppDelegate._bReadyState = false;
			AppDelegate._mainHandler.sendEmptyMessage(7);
		}
	}

	/**
	 * Closes the capture popup, which lets layer touches through again.
	 */
	public void onClickClose(Object sender) {
		changeCaptureBg(false);
		return;
	}

	/**
	 * Plays the shutter sound, saves a screenshot for the current page through UtillCocos and
	 * opens the capture popup; it does nothing while a popup is already showing.
	 */
	public void onClickCapture(Object sender) {
		if (_bCapture == false) {
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/shutter.mp3");
			UtillCocos.screenShot(AppDelegate.currentPageNumber);
			changeCaptureBg(true);
		}
	}

	/**
	 * Shows the help markers for the current page; guideBtnPressed ignores repeats until the
	 * markers fade out.
	 */
	public void onClickHelp(Object sender) {
		guideBtnPressed(AppDelegate.currentPageNumber);
	}

	/**
	 * Turns to the next page unless recording is running, the capture popup is open, or the pages,
	 * paint or puzzle panel is open (_nSelectedMenu 0, 5 or 6).
	 */
	public void onClickNext(Object sender) {
		if (AppDelegate._isRecording == true || _bCapture == true
				|| AppDelegate._nSelectedMenu == 0
				|| AppDelegate._nSelectedMenu == 5
				|| AppDelegate._nSelectedMenu == 6)
			return;
		int nNewPage = AppDelegate.currentPageNumber;
		nNewPage++;

		// The lock check uses the page that would be opened; from page 8 the next page is 9, so
		// while getInAppState() is false page 9 is stored in _nLockPage and message 8 is sent
		// instead.
		if (AppDelegate.getInAppState() == false && nNewPage > 8) {
			AppDelegate._nLockPage = nNewPage;
			AppDelegate._mainHandler.sendEmptyMessage(8);
			return;
		}
		if (AppDelegate._bReadyState == true) {
			AppDelegate._bReadyState = false;
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_04.mp3");
			// Both counters move together, so prePageNumber stays one behind currentPageNumber.
			AppDelegate.prePageNumber++;
			AppDelegate.currentPageNumber++;

			// Reaching page 29 (for example from 28) calls showScene with mode 2; every other page
			// uses mode 0.
			if (AppDelegate.currentPageNumber == 29) {
				AppDelegate.showScene(AppDelegate.currentPageNumber, 2);
			} else {
				AppDelegate.showScene(AppDelegate.currentPageNumber, 0);
			}
			AppDelegate._nSelectedMenu = -1;
			showMenu(false);
		}
	}

	/**
	 * Turns to the previous page under the same blocking rules as onClickNext, and never from page
	 * 0, decreasing both page counters together. No lock check is made here.
	 */
	public void onClickBefore(Object sender) {
		if (AppDelegate._isRecording == true || _bCapture == true
				|| AppDelegate.currentPageNumber <= 0
				|| AppDelegate._nSelectedMenu == 0
				|| AppDelegate._nSelectedMenu == 5
				|| AppDelegate._nSelectedMenu == 6)
			return;

		if (AppDelegate._bReadyState == true) {
			AppDelegate._bReadyState = false;
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_04.mp3");
			AppDelegate.prePageNumber--;
			AppDelegate.currentPageNumber--;
			AppDelegate.showScene(AppDelegate.currentPageNumber, 0);
			AppDelegate._nSelectedMenu = -1;
			showMenu(false);
		}
	}

	/**
	 * Closes whichever panel is open before another button acts. If the open panel belongs to
	 * objButton, only the panel is faded out and the icon keeps its selected texture and flag, so
	 * the caller's own toggle can close it. Otherwise the icon is also reset to normal. Passing a
	 * sprite that is not one of the five icons (such as _objPeterHead) closes every open panel.
	 */
	public void initMenuButton(CCSprite objButton) {
		// Every icon's user data was set to a Boolean in the constructor, so these casts always
		// have a value.
		Boolean bState = (Boolean) _objPages.getUserData();
		if (bState == true) {
			if (objButton == _objPages) {
				_objPageBg_1
						.runAction(CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
				_objPageBg_2
						.runAction(CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
				// The scroller has no opacity fade, so it is hidden at once while its two
				// backgrounds fade.
				_objScrollView.setVisible(false);
			} else {
				_objPageBg_1
						.runAction(CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
				_objPageBg_2
						.runAction(CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
				_objScrollView.setVisible(false);
				_objPages.setTexture(_objTexturePages);
				_objPages.setUserData(false);
			}
		}

		Boolean bReadState = (Boolean) _objRead.getUserData();
		if (bReadState == true) {
			if (objButton == _objRead) {
				for (int i = 0; i < 4; i++) {
					_objReadBg
							.getChild(TAG_READ_BAR_BTN + i).runAction(
									CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
					_objReadBg.getChild(
							TAG_READ_BAR_OPTION + i).runAction(
							CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
					_objReadBg
							.getChild(TAG_READ_BAR_OPTION_BG + i).runAction(
									CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
				}
				// The panel becomes invisible only after its 0.5 s fade finishes, through the
				// hideReadBar callback, so it disappears smoothly yet stops showing afterwards.
				_objReadBg.runAction(CCSequence.actions(CCFadeTo.action(0.5f, (int) 0), CCCallFunc
						.action(this, "hideReadBar")));
			} else {
				for (int i = 0; i < 4; i++) {
					_objReadBg
							.getChild(TAG_READ_BAR_BTN + i).runAction(
									CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
					_objReadBg.getChild(
							TAG_READ_BAR_OPTION + i).runAction(
							CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
					_objReadBg
							.getChild(TAG_READ_BAR_OPTION_BG + i).runAction(
									CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
				}
				_objReadBg.runAction(CCSequence.actions(CCFadeTo.action(0.5f, (int) 0), CCCallFunc
						.action(this, "hideReadBar")));
				_objRead.setTexture(_objTextureRead);
				_objRead.setUserData(false);
			}
		}

		Boolean bRecordState = (Boolean) _objRecord.getUserData();
		if (bRecordState == true) {
			if (objButton == _objRecord) {
				for (int i = 0; i < 3; i++) {
					// Fades record-panel children 0 to 2, the button, background and knob, before
					// hiding the panel through hideRecordBar.
					_objRecordBg.getChild(i).runAction(
							CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
				}
				_objRecordBg.runAction(CCSequence.actions(
						CCFadeTo.action(0.5f, (int) 0),
						CCCallFunc.action(this, "hideRecordBar")));
			} else {
				for (int i = 0; i < 3; i++) {
					_objRecordBg.getChild(i).runAction(
							CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
				}
				_objRecordBg.runAction(CCSequence.actions(
						CCFadeTo.action(0.5f, (int) 0),
						CCCallFunc.action(this, "hideRecordBar")));
				_objRecord.setTexture(_objTextureRecord);
				_objRecord.setUserData(false);
			}
		}

		Boolean bPaintState = (Boolean) _objPaint.getUserData();
		int i;
		if (bPaintState == true) {
			if (objButton == _objPaint) {
				for (i = 0; i < 5; i++) {
					// Fades the five paint thumbnails (tags 50 to 54) along with the panel, then
					// hides it through hidePaintBar.
					_objPaintBg.getChild(i + TAG_PAINT).runAction(
							CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
				}
				_objPaintBg.runAction(CCSequence.actions(
						CCFadeTo.action(0.5f, (int) 0),
						CCCallFunc.action(this, "hidePaintBar")));
			} else {
				for (i = 0; i < 5; i++) {
					_objPaintBg.getChild(i + TAG_PAINT).runAction(
							CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
				}
				_objPaintBg.runAction(CCSequence.actions(
						CCFadeTo.action(0.5f, (int) 0),
						CCCallFunc.action(this, "hidePaintBar")));
				_objPaint.setTexture(_objTexturePaint);
				_objPaint.setUserData(false);
			}
		}

		Boolean bPuzzleState = (Boolean) _objPuzzle.getUserData();
		if (bPuzzleState == true) {
			if (objButton == _objPuzzle) {
				// Fades all five puzzle images and three level buttons, then hides the panel
				// through hidePuzzleBar.
				for (i = 0; i < 5; i++) {
					_objPuzzleBg.getChild(i + TAG_PUZZLE_LEVEL_IMG)
							.runAction(
									CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
				}
				for (i = 0; i < 3; i++) {
					_objPuzzleBg.getChild(i + TAG_PUZZLE_LEVEL_BTN)
							.runAction(
									CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
				}
				_objPuzzleBg.runAction(CCSequence.actions(
						CCFadeTo.action(0.5f, (int) 0),
						CCCallFunc.action(this, "hidePuzzleBar")));
			} else {
				for (i = 0; i < 5; i++) {
					_objPuzzleBg.getChild(i + TAG_PUZZLE_LEVEL_IMG)
							.runAction(
									CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
				}
				for (i = 0; i < 3; i++) {
					_objPuzzleBg.getChild(i + TAG_PUZZLE_LEVEL_BTN)
							.runAction(
									CCSequence.actions(CCFadeTo.action(0.5f, (int) 0)));
				}
				_objPuzzleBg.runAction(CCSequence.actions(
						CCFadeTo.action(0.5f, (int) 0),
						CCCallFunc.action(this, "hidePuzzleBar")));
				_objPuzzle.setTexture(_objTexturePuzzle);
				_objPuzzle.setUserData(false);
			}
		}
	}

	/**
	 * Touch-down handling for the open panel, chosen by _nSelectedMenu. Pages, paint and puzzle
	 * thumbnails under the finger are dimmed to opacity 150, and processBarTouch acts on release.
	 * The read and record controls and the puzzle level buttons act right away. Returns whether
	 * anything was hit and plays the click sound if so.
	 */
	private boolean processTouch(CGPoint touch) {
		boolean bTouched = false;
		float fScrollOffSet;
		switch (AppDelegate._nSelectedMenu) {
		case 0:
			for (int i = 0; i < 30; i++) {
				CCSprite objPage = (CCSprite) _objPageNode.getChild(i);
				// Subtracting the scroll offset turns the screen x into content x; with the
				// content scrolled 600 units left (offset −600), a touch at x 100 is tested at
				// content x 700. The y is shifted by 120·_rateY.
				fScrollOffSet = _objScrollView.contentOffset().x;
				if (UtillCocos.isTouchInsidePoint_1(objPage,
						CGPoint.ccp(touch.x - fScrollOffSet, touch.y
								- 120 * AppDelegate._rateY))) {
					objPage.setOpacity(150);
					bTouched = true;
				}
			}
			break;
		case 2:
			bTouched = processReadOptionBtn(touch);
			break;
		case 3:
			// The record panel sits at design (172, 120), so that offset is subtracted before hit
			// testing its children.
			CCSprite objRecordBtn = (CCSprite) _objRecordBg.getChild(0);
			boolean bState =(Boolean) objRecordBtn.getUserData();
			if (UtillCocos.isTouchInsidePoint_2(objRecordBtn,
					CGPoint.ccp(touch.x - 172 * AppDelegate._rateX, touch.y
							- 120 * AppDelegate._rateY)))
				{
					bTouched = true;
					// Starting a recording (false to true) runs the countdown in
					// changeRecordButtonState, which also closes the panel.
					if (bState == false) {
						changeRecordButtonState(true);
					} else {
						changeRecordButtonState(false);
					}
				}
			// The knob is tested even when the record button was hit on the same touch;
			// _bMoveState still blocks a second slide.
			CCSprite objOptionBtn = (CCSprite) _objRecordBg.getChild(2);
			bState = (Boolean) objOptionBtn.getUserData();
			if (UtillCocos.isTouchInsidePoint_2(objOptionBtn,
					CGPoint.ccp(touch.x - 172 * AppDelegate._rateX, touch.y
							- 120 * AppDelegate._rateY))
					&& _bMoveState == false) {
				_bMoveState = true;
				bTouched = true;
				if (bState == false) {
					objOptionBtn.runAction(CCSequence.actions(
							CCMoveBy.action_4(0.2f, CGPoint.ccp(
									20
											* AppDelegate._rateY, 0)),
							CCCallFuncND.action(this, "onClickRecord", bState)));
				} else {
					objOptionBtn.runAction(CCSequence.actions(
							CCMoveBy.action_4(0.2f, CGPoint.ccp(-20 * AppDelegate._rateY,
									0)),
							CCCallFuncND.action(this, "onClickRecord", bState)));
				}
			}
			break;
		case 5:
			for (int i = 0; i < 5; i++) {
				CCSprite objPaint = (CCSprite) _objPaintBg.getChild(i + TAG_PAINT);
				if (UtillCocos.isTouchInsidePoint_2(objPaint,
						CGPoint.ccp(touch.x, touch.y - 120 * AppDelegate._rateY))) {
					objPaint.setOpacity(150);
					bTouched = true;
				}
			}
			break;
		case 6:
			for (int i = 0; i < 5; i++) {
				CCSprite objPuzzle = (CCSprite) _objPuzzleBg.getChild(i
						+ TAG_PUZZLE_LEVEL_IMG);
				if (UtillCocos.isTouchInsidePoint_2(objPuzzle,
						CGPoint.ccp(touch.x, touch.y - 120 * AppDelegate._rateY))) {
					objPuzzle.setOpacity(150);
					bTouched = true;
				}
			}

			// A level button changes the level immediately on touch-down, and changeLevelButton
			// rebuilds the images before the release is handled.
			for (int i = 0; i < 3; i++) {
				CCSprite objPuzzle = (CCSprite) _objPuzzleBg.getChild(i
						+ TAG_PUZZLE_LEVEL_BTN);
				if (UtillCocos.isTouchInsidePoint_2(objPuzzle,
						CGPoint.ccp(touch.x, touch.y - 120 * AppDelegate._rateY))) {
					changeLevelButton(i);
					bTouched = true;
				}
			}
			break;
		}

		if (bTouched == true)
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p06_e_02.mp3");
		return bTouched;
	}

	/**
	 * Touch-up handling for the open panel. Every thumbnail's opacity is restored, and a release
	 * counts as a tap only when the last move stayed under 20 units from the touch-down in both x
	 * and y. A tap on a page calls changePage; a tap on a paint or puzzle item opens it or reports
	 * it as locked.
	 */
	private boolean processBarTouch(CGPoint touch) {
		try {
			boolean bTouched = false;
			float fScrollOffSet;
			switch (AppDelegate._nSelectedMenu) {
			case 0:
				for (int i = 0; i < 30; i++) {
					CCSprite objPage = (CCSprite) _objPageNode.getChild(i);
					objPage.setOpacity(255);
					// Example: down at (100, 50) and last move at (115, 58) differ by 15 and 8, so
					// it is a tap; a move to (130, 58) is a drag and only restores opacity.
					if (Math.abs(_objTouchStart.x - _objTouchMove.x) < 20
							&& Math.abs(_objTouchStart.y - _objTouchMove.y) < 20) {
						fScrollOffSet = _objScrollView.contentOffset().x;
						if (UtillCocos.isTouchInsidePoint_1(objPage, CGPoint
								.ccp(touch.x - fScrollOffSet, touch.y
										- 120 * AppDelegate._rateY))) {
							// After changePage takes its ready path it sets _nSelectedMenu to −1,
							// so this recheck stops later loop iterations from starting a second
							// page change.
							if (AppDelegate._nSelectedMenu == 0) {
								changePage(AppDelegate.currentPageNumber, i);
								bTouched = true;
							}
						}
					}
				}
				break;
			case 5:
				for (int i = 0; i < 5; i++) {
					CCSprite objPaint = (CCSprite) _objPaintBg.getChild(i + TAG_PAINT);
					objPaint.setOpacity(255);
					if (Math.abs(_objTouchStart.x - _objTouchMove.x) < 20
							&& Math.abs(_objTouchStart.y - _objTouchMove.y) < 20
							&& UtillCocos.isTouchInsidePoint_2(objPaint,
									CGPoint.ccp(touch.x, touch.y - 120 * AppDelegate._rateY))) {
						if (AppDelegate._nSelectedMenu == 5) {
							bTouched = true;
							// Paint item 0 is always open; items 1 to 4 store their index in
							// _nLockPaint and send message 8 while getInAppState() is false.
							if (AppDelegate.getInAppState() == false && i > 0) {
								AppDelegate._nLockPaint = i;
								AppDelegate._mainHandler.sendEmptyMessage(8);
								return bTouched;
							}
							if (AppDelegate._bReadyState == true) {
								AppDelegate._bReadyState = false;
								AppDelegate._audioPlayer.stopAllMusic();
								// The drawing number is 1-based (item i opens drawing i + 1) and
								// is passed on through message 4 after all music stops.
								AppDelegate._nSelectedDrawing = i + 1;
								AppDelegate._mainHandler.sendEmptyMessage(4);
							}
						}
					}
				}
				break;
			case 6:
				for (int i = 0; i < 5; i++) {
					CCSprite objPuzzle = (CCSprite) _objPuzzleBg.getChild(i
							+ TAG_PUZZLE_LEVEL_IMG);
					objPuzzle.setOpacity(255);
					if (Math.abs(_objTouchStart.x - _objTouchMove.x) < 20
							&& Math.abs(_objTouchStart.y - _objTouchMove.y) < 20
							&& UtillCocos.isTouchInsidePoint_2(objPuzzle,
									CGPoint.ccp(touch.x, touch.y - 120 * AppDelegate._rateY))) {
						if (AppDelegate._nSelectedMenu == 6) {
							bTouched = true;
							// Puzzle 0 is always open; for the others, both the puzzle index and
							// the current level are stored before message 8 is sent.
							if (AppDelegate.getInAppState() == false && i > 0) {
								AppDelegate._nLockPuzzle = i;
								AppDelegate._nLockPuzzleLevel = _nPuzzleLevel;
								AppDelegate._mainHandler.sendEmptyMessage(8);
								return bTouched;
							}
							if (AppDelegate._bReadyState == true) {
								AppDelegate._bReadyState = false;
								AppDelegate._audioPlayer.stopAllMusic();
								CCScene scene = CCScene.node_2();
								// Opens puzzle i at the current level with a 0.2 s
								// slide-in-from-right transition.
								scene = PuzzleView.getScene(i, _nPuzzleLevel);
								CCDirector.sharedDirector().replaceScene(
										CCSlideInRTransition.transition(0.2f,
												scene));
							}
						}
					}
				}

				break;
			}
			return bTouched;
		} catch (Exception e) {
		}
		// Reached only when an exception is thrown in the handling above; the touch is then
		// reported as a menu hit.
		return true;
	}

	/**
	 * The hide*Bar methods are CCCallFunc targets run after a panel's fade-out, so the panel stops
	 * being visible only once it is fully transparent.
	 */
	private void hideReadBar() {
		_objReadBg.setVisible(false);
	}

	private void hideRecordBar() {
		_objRecordBg.setVisible(false);
	}

	private void hidePaintBar() {
		_objPaintBg.setVisible(false);
	}

	private void hidePuzzleBar() {
		_objPuzzleBg.setVisible(false);
	}

	/**
	 * Only records the latest point; processBarTouch compares it with the touch-down point to tell
	 * taps from drags.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touch = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		_objTouchMove = touch;
		return true;
	}

	/**
	 * Publishes whether the last touch landed on a menu element through
	 * AppDelegate._bMenuSelected.
	 */
	private void setSelectMenu(boolean bSelect) {
		AppDelegate._bMenuSelected = bSelect;
	}

	/**
	 * Touch-down entry. It records the start point and ignores touches during recording or
	 * capture. It lets the head and logo react even when the bar is lowered; the rest runs only
	 * when the bar is raised. It then handles the open panel, toggles any tapped panel icon and
	 * presses the single icons. It always returns true, and reports through setSelectMenu whether
	 * a menu element was hit.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touch = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		_objTouchStart = touch;
		// The move point is reset to the start point so a tap with no move events still passes the
		// drag test in processBarTouch.
		_objTouchMove = touch;

		boolean bSelectMenu = false;
		if (AppDelegate._isRecording == true)
			return true;
		else if (_bCapture == true)
			return true;

		if ( processTouchMenu(touch, true) == true )
		{
			bSelectMenu = true;
		}
		
		// When the bar is lowered, only the head and logo react; the flag is not updated on this
		// path.
		if (AppDelegate._bShowedMenu == false) {
			return true;
		}

		if (processTouch(touch) == true) {
			bSelectMenu = true;
		}
		// Each icon first closes any other open panel through initMenuButton, then its own flag
		// decides whether to open it or close it; the same pattern repeats for read, record, paint
		// and puzzle.
		if (UtillCocos.isTouchInside(_objPages, touch) == true) {
			bSelectMenu = true;
			initMenuButton(_objPages);
			Boolean bState = (Boolean) _objPages.getUserData();
			// Opening sets the _sel texture, fades the two backgrounds in over 0.5 s, shows the
			// scroller and marks menu 0 selected.
			if (bState == false) {
				_objPages.setTexture(_objTexturePages_sel);
				_objPages.setUserData(true);
				_objPageBg_1
						.runAction(CCSequence.actions(CCFadeTo.action(0.5f,
								(int) 255)));
				_objPageBg_2
						.runAction(CCSequence.actions(CCFadeTo.action(0.5f,
								(int) 255)));
				_objScrollView.setVisible(true);
				AppDelegate._nSelectedMenu = 0;
			} else {
				AppDelegate._nSelectedMenu = -1;
				_objPages.setTexture(_objTexturePages);
				_objPages.setUserData(false);
			}
		}

		if (UtillCocos.isTouchInside(_objRead, touch) == true) {
			bSelectMenu = true;
			initMenuButton(_objRead);
			Boolean bState = (Boolean) _objRead.getUserData();
			if (bState == false) {
				// The read panel is made visible before showReadOptionButton fades it in from zero
				// opacity.
				AppDelegate._nSelectedMenu = 2;
				_objRead.setTexture(_objTextureRead_sel);
				_objRead.setUserData(true);
				_objReadBg.setVisible(true);
				showReadOptionButton();
			} else {
				AppDelegate._nSelectedMenu = -1;
				_objRead.setTexture(_objTextureRead);
				_objRead.setUserData(false);
			}
		}

		if (UtillCocos.isTouchInside(_objRecord, touch) == true) {
			bSelectMenu = true;
			initMenuButton(_objRecord);
			Boolean bState = (Boolean) _objRecord.getUserData();
			if (bState == false) {
				_objRecord.setTexture(_objTextureRecord_sel);
				_objRecord.setUserData(true);
				// Menu 3 makes processTouch route taps to the record button and knob.
				AppDelegate._nSelectedMenu = 3;
				_objRecordBg.setVisible(true);
				showRecordButton();
			} else {
				AppDelegate._nSelectedMenu = -1;
				_objRecord.setTexture(_objTextureRecord);
				_objRecord.setUserData(false);
			}
		}

		if (UtillCocos.isTouchInside(_objPaint, touch) == true) {
			bSelectMenu = true;
			initMenuButton(_objPaint);
			Boolean bState = (Boolean) _objPaint.getUserData();
			if (bState == false) {
				_objPaint.setTexture(_objTexturePaint_sel);
				_objPaint.setUserData(true);
				_objPaintBg.setVisible(true);
				// Menu 5 makes processTouch and processBarTouch handle the paint thumbnails.
				AppDelegate._nSelectedMenu = 5;
				for (int i = 0; i < 5; i++) {
					_objPaintBg.getChild(i + TAG_PAINT).runAction(
							CCSequence.actions(CCFadeTo.action(0.5f, (int) 255)));
				}
				_objPaintBg.runAction(CCSequence.actions(CCFadeTo.action(0.5f,
						(int) 255)));
			} else {
				AppDelegate._nSelectedMenu = -1;
				_objPaint.setTexture(_objTexturePaint);
				_objPaint.setUserData(false);
			}
		}

		if (UtillCocos.isTouchInside(_objPuzzle, touch) == true) {
			bSelectMenu = true;
			initMenuButton(_objPuzzle);
			Boolean bState = (Boolean) _objPuzzle.getUserData();
			if (bState == false) {
				_objPuzzle.setTexture(_objTexturePuzzle_sel);
				_objPuzzle.setUserData(true);
				_objPuzzleBg.setVisible(true);
				// Menu 6 makes both touch passes handle the puzzle images and level buttons.
				AppDelegate._nSelectedMenu = 6;
				for (int i = 0; i < 5; i++) {
					_objPuzzleBg.getChild(i + TAG_PUZZLE_LEVEL_IMG)
							.runAction(
									CCSequence.actions(CCFadeTo.action(0.5f, (int) 255)));
				}
				for (int i = 0; i < 3; i++) {
					_objPuzzleBg.getChild(i + TAG_PUZZLE_LEVEL_BTN)
							.runAction(
									CCSequence.actions(CCFadeTo.action(0.5f, (int) 255)));
				}
				_objPuzzleBg.runAction(CCSequence.actions(CCFadeTo.action(0.5f,
						(int) 255)));
			} else {
				AppDelegate._nSelectedMenu = -1;
				_objPuzzle.setTexture(_objTexturePuzzle);
				_objPuzzle.setUserData(false);
			}
		}

		// The face, bookshelf and info presses are handled last, and their selection numbers
		// overwrite any set above.
		if (processTouchSingleMenu(touch, true) == true) {
			bSelectMenu = true;
		}
		setSelectMenu(bSelectMenu);
		return true;
	}

	/**
	 * Touch-up entry. While recording it only checks for the tap that stops recording; while the
	 * capture popup is open it ignores the touch; otherwise it runs the bar, panel and single-icon
	 * release handlers in that order and records whether any was hit.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean bSelectMenu = false;
		CGPoint touch = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		_objTouchEnd = touch;

		if (AppDelegate._isRecording == true)
			processRecording(touch);
		else if (_bCapture == true)
			return true;
		else {
			 
			if ( processTouchMenu(touch, false) == true )
			{
				bSelectMenu = true;
			}
			
			// processBarTouch acts on the panel still selected when the finger lifts, so a panel
			// opened on touch-down does not act on that same release; its thumbnails could not
			// have been hit from the icon row anyway.
			if ( processBarTouch(touch) == true )
			{
				bSelectMenu = true;
			}

			if ( processTouchSingleMenu(touch, false) == true )
			{
				bSelectMenu = true;
			}
			setSelectMenu(bSelectMenu);
		}
		return true;
	}

	/**
	 * Touch-down on the face, bookshelf or info icon sets _nSelectedMenu to 1, 7 or 8, closes any
	 * open panel and dims the icon. Touch-up restores all three opacities and acts only if the bar
	 * is shown: the face sends message 5 after stopping music and playing a sound, the bookshelf
	 * only reports a hit, and info switches to InfoScene.
	 */
	private boolean processTouchSingleMenu(CGPoint touch, boolean bTouchBegan) {
		boolean bTouched = false;
		if (bTouchBegan == true) {
			if (UtillCocos.isTouchInside(_objFace, touch) == true) {
				AppDelegate._nSelectedMenu = 1;
				initMenuButton(_objFace);
				_objFace.setOpacity(150);
				bTouched = true;
			}

			if (UtillCocos.isTouchInside(_objBookSelf, touch) == true) {
				bTouched = true;
				AppDelegate._nSelectedMenu = 7;
				initMenuButton(_objBookSelf);
				_objBookSelf.setOpacity(150);
			}

			if (UtillCocos.isTouchInside(_objInfo, touch) == true) {
				bTouched = true;
				AppDelegate._nSelectedMenu = 8;
				initMenuButton(_objInfo);
				_objInfo.setOpacity(150);
			}

		} else {
			// Opacity is reset on every release, even one outside the icons, so a press that
			// slides off still returns to full brightness.
			_objInfo.setOpacity(255);
			_objFace.setOpacity(255);
			_objBookSelf.setOpacity(255);

			if (UtillCocos.isTouchInside(_objFace, touch) == true
					&& AppDelegate._bShowedMenu == true) {
				bTouched = true;
				// The face action is gated by _bReadyState like other scene changes, so repeated
				// taps send message 5 only once.
				if (AppDelegate._bReadyState == true) {
					AppDelegate._bReadyState = false;
					AppDelegate._audioPlayer.stopAllMusic();
					AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p03_e_01.mp3");
					AppDelegate._mainHandler.sendEmptyMessage(5);
				}
			}

			if (UtillCocos.isTouchInside(_objBookSelf, touch) == true
					&& AppDelegate._bShowedMenu == true) {
				bTouched = true;
			}

			if (UtillCocos.isTouchInside(_objInfo, touch) == true
					&& AppDelegate._bShowedMenu == true) {
				// Unlike the face, the info switch is not gated by _bReadyState; it stops music
				// and slides InfoScene in over 0.2 s.
				bTouched = true;
				AppDelegate._audioPlayer.stopAllMusic();
				CCScene scene = CCScene.node_2();
				scene = InfoScene.getScene();
				CCDirector.sharedDirector().replaceScene(
						CCSlideInRTransition.transition(0.2f, scene));
			}

		}
		return bTouched;
	}

	
	/**
	 * Handles the character head and the logo, which raise and lower the bar. bState is the bar
	 * node's lowered flag. On touch-down they are dimmed to opacity 150 for feedback. On touch-up,
	 * a tap on the head while the bar is raised lowers it, and a tap on the logo raises the bar if
	 * lowered or clears the selection and lowers it if raised.
	 */
	private boolean processTouchMenu(CGPoint touch, boolean bTouchBegan) {
		boolean bTouched = false;
		// The bar node's user data is set in the constructor and by showMenu, so it is always a
		// Boolean here.
		boolean bState = (Boolean) _objMenuNode.getUserData();
		if (bTouchBegan == true) {
			if (UtillCocos.isTouchInside(_objPeterHead, touch) == true
					&& bState == false) {
				_objPeterHead.setOpacity(150);
				bTouched = true;
			}

			if (UtillCocos.isTouchInside(_objLogo, touch) == true
					&& bState == false) {
				_objLogo.setOpacity(150);
				_objPeterHead.setOpacity(150);
				bTouched = true;
			}

			if (UtillCocos.isTouchInside(_objLogo, touch) == true
					&& bState == true) {
				_objLogo.setOpacity(150);
				_objPeterHead.setOpacity(150);
				bTouched = true;
			}
		} else {
			// Both sprites are brightened on every release, so a press that slides off still ends
			// undimmed.
			_objLogo.setOpacity(255);
			_objPeterHead.setOpacity(255);
			_objPeterHead.setUserData(false);

			// showMenu(false) lowers the bar only when no panel is selected, so a head tap with a
			// panel open leaves the bar up.
			if (UtillCocos.isTouchInside(_objPeterHead, touch) == true
					&& bState == false) {
				showMenu(false);
				bTouched = true;
			}

			if (UtillCocos.isTouchInside(_objLogo, touch) == true) {
				bTouched = true;
				if (bState == true)
					showMenu(true);
				else {
					// Clearing the selection first lets showMenu(false) lower the bar even when a
					// panel was open.
					AppDelegate._nSelectedMenu = -1;
					showMenu(false);
				}
			}
		}

		if (bTouched == true)
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p06_e_02.mp3");

		return bTouched;
	}

	/**
	 * true raises the bar at once. false lowers it only when _nSelectedMenu is −1, and then also
	 * closes every panel (initMenuButton with the head, which matches no panel icon). The bar's
	 * lowered flag and AppDelegate._bShowedMenu are updated to match.
	 */
	public void showMenu(boolean bFlag) {
		if (bFlag == true) {
			_objMenuNode.setUserData(false);
			// The same CCMoveTo built by initAction is rerun each time; it moves to a fixed
			// target, so repeated calls never add up to extra movement.
			_objMenuNode.runAction(_objMoveUp);
			AppDelegate._bShowedMenu = bFlag;
		} else {
			if (AppDelegate._nSelectedMenu == -1) {
				_objMenuNode.setUserData(true);
				_objMenuNode.runAction(_objMoveDown);
				initMenuButton(_objPeterHead);
				AppDelegate._bShowedMenu = bFlag;
			}
		}
	}
	
	/**
	 * Maps a 1024-by-768 design point to screen points by scaling x by _rateX and y by _rateY;
	 * (512, 384) becomes the screen centre on any size.
	 */
	private CGPoint getUnionPoint(float x, float y) {
		return CGPoint.ccp(x * AppDelegate._rateX, y * AppDelegate._rateY);
	}
	/**
	 * Multiplies a design scale by AppDelegate._scaleFactor; every help marker is set to
	 * getUnionScale(1.0f).
	 */
	private float getUnionScale(float scale) {
		return scale * AppDelegate._scaleFactor;
	}
	
	/**
	 * Last step of every marker's fade sequence; clearing the flag lets the help button work
	 * again. With several markers, the first one to finish clears it, and all finish at the same 8
	 * s mark.
	 */
	public void PressedHelpDone() {
		_isPressedHelp = false;
	}
	/**
	 * Shows a frame animation instead of marker icons. Frames are loaded into the shared frame
	 * cache from the plist, then frames "1.png" to "5.png" are looked up twice, giving 10 frames.
	 */
	private void addGuide8() {
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/guide/SCENE_8_GUIDE_ANI.plist");

		ArrayList <CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		for (int j = 1; j <= 2; j++) {
			for (int idx = 1; idx <= 5; idx++) {
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%d.png", idx));
				aniFrames.add(frame);
			}
		}
		// The animation's own 0.5 s delay does not set the speed; CCAnimate below spreads the 10
		// frames over 5.0 s, which is also 0.5 s per frame.
		CCAnimation animation = CCAnimation.animation("", 0.5f, aniFrames);
        
		CCSprite objHelp = UtillCocos.getSpriteFromFile("1.png", true);
		// Centred at design (511, 383), next to the (512, 384) point used for the popups, and
		// added with z-order and tag TAG_QUESTION.
		objHelp.setPosition(getUnionPoint(511, 383));
		objHelp.setScale(getUnionScale(1.0f));
		addChild(objHelp, TAG_QUESTION, TAG_QUESTION);
		
		CCAnimate animate = CCAnimate.action( 5.0f, animation, false);
		// The frame loop repeats forever while the separate fade sequence runs once.
		objHelp.runAction( CCRepeatForever.action(animate) );
		
		// The fade follows the marker timing: 1.5 s in, 6.5 s out, then PressedHelpDone.
		_actionQuestionFade = CCSequence.actions(
				CCFadeTo.action(1.5f, (int)255),
				CCFadeTo.action(6.5f,  0),
				CCCallFunc.action(this, "PressedHelpDone"));
		
		objHelp.runAction(_actionQuestionFade);
	}	
	/**
	 * Same as addGuide8 with another plist: frames "1.png" to "3.png" twice give 6 frames over 3.0
	 * s, 0.5 s each.
	 */
	private void addGuide18() {
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/guide/SCENE_18_GUIDE_ANI.plist");

		ArrayList <CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		for (int j = 1; j <= 2; j++) {
			for (int idx = 1; idx <= 3; idx++) {
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%d.png", idx));
				aniFrames.add(frame);
			}
		}
		CCAnimation animation = CCAnimation.animation("", 0.5f, aniFrames);
        
		CCSprite objHelp = UtillCocos.getSpriteFromFile("1.png", true);
		objHelp.setPosition(getUnionPoint(511, 383));
		objHelp.setScale(getUnionScale(1.0f));
		addChild(objHelp, TAG_QUESTION, TAG_QUESTION);
		
		CCAnimate animate = CCAnimate.action( 3.0f, animation, false);
		objHelp.runAction( CCRepeatForever.action(animate) );
		
		_actionQuestionFade = CCSequence.actions(
				CCFadeTo.action(1.5f, (int)255),
				CCFadeTo.action(6.5f,  0),
				CCCallFunc.action(this, "PressedHelpDone"));
		
		objHelp.runAction(_actionQuestionFade);
	}	
	/**
	 * Same pattern as addGuide18 with its own plist: 6 frames over 3.0 s, shown for page 19
	 * together with its markers.
	 */
	private void addGuide19() {
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SCENE_COMMON/guide/SCENE_19_GUIDE_ANI.plist");

		ArrayList <CCSpriteFrame> aniFrames = new ArrayList<CCSpriteFrame>();
		for (int j = 1; j <= 2; j++) {
			for (int idx = 1; idx <= 3; idx++) {
				CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("%d.png", idx));
				aniFrames.add(frame);
			}
		}
		CCAnimation animation = CCAnimation.animation("", 0.5f, aniFrames);
        
		CCSprite objHelp = UtillCocos.getSpriteFromFile("1.png", true);
		objHelp.setPosition(getUnionPoint(511, 383));
		objHelp.setScale(getUnionScale(1.0f));
		addChild(objHelp, TAG_QUESTION, TAG_QUESTION);
		
		CCAnimate animate = CCAnimate.action( 3.0f, animation, false);
		objHelp.runAction( CCRepeatForever.action(animate) );
		
		_actionQuestionFade = CCSequence.actions(
				CCFadeTo.action(1.5f, (int)255),
				CCFadeTo.action(6.5f,  0),
				CCCallFunc.action(this, "PressedHelpDone"));
		
		objHelp.runAction(_actionQuestionFade);
	}	
	
	/**
	 * Shows help for a page. Most pages get pulsing question-mark markers at fixed design
	 * positions, some get an animation, and page 3 also plays a spoken line. The flag blocks
	 * repeat presses until a marker's fade calls PressedHelpDone about 8 s later.
	 */
	private void guideBtnPressed(int nPageNumber)
	{
		if (_isPressedHelp == true)
			return;
		
		_isPressedHelp = true;
		// _isNaviOpen is the page's own (SceneCommon), set by pages 12 and 15.
		SceneCommon page = (SceneCommon) getParent();
		
		switch(nPageNumber)
		{
		// Three markers. Each is added at z TAG_QUESTION with tag 350 + i and runs two actions: a
		// forever pulse between 1.1 and 0.9 times _Commonfactor (0.5 s per step, 2 s per loop),
		// and a fade in over 1.5 s and out over 6.5 s.
		case 1:
			for (int i= 0; i < 3; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(290, 347));
				else if (i == 1)
					objHelp.setPosition(getUnionPoint(737, 312));
				else if (i == 2)
					objHelp.setPosition(getUnionPoint(849, 631));
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
				
				// New sequences are built for every marker, since a running action belongs to one
				// node and cannot be shared.
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				// The pulse repeats forever; only the fade sequence ends, and its end calls
				// PressedHelpDone.
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		// Three markers at page 2's positions, with the same pulse and fade.
		case 2:
			for (int i= 0; i < 3; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(319, 458));
				else if (i == 1)
					objHelp.setPosition(getUnionPoint(670, 278));
				else if (i == 2)
					objHelp.setPosition(getUnionPoint(957, 616));
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
				
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		case 3:
			// The spoken line plays whichever marker layout follows.
			UtillCocos.playSpeaking("s03_g_02");
			
			// AppDelegate._guideopt chooses the layout: when true, a loop of markers at fixed
			// spots; when false, one marker at (512, 495).
			if (AppDelegate._guideopt == true)
			{
				for (int i= 0; i < 8; i++)
				{
					CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
					if (i == 0)
						objHelp.setPosition(getUnionPoint(176, 110));
					else if (i == 1)
						objHelp.setPosition(getUnionPoint(392, 218));
					else if (i == 2)
						objHelp.setPosition(getUnionPoint(871, 468));
					else if (i == 3)
						objHelp.setPosition(getUnionPoint(890, 579));
					else if (i == 4)
						objHelp.setPosition(getUnionPoint(166, 316));
					else if (i == 5)
						objHelp.setPosition(getUnionPoint(871, 316));
					else if (i == 6)
						objHelp.setPosition(getUnionPoint(158, 488));
					else if (i == 7)
						objHelp.setPosition(getUnionPoint(628, 244));
					
					objHelp.setScale(getUnionScale(1.0f));
					addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
					
					_actionQuestionScale = CCSequence.actions(
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
					
					_actionQuestionFade = CCSequence.actions(
							CCFadeTo.action(1.5f, (int)255),
							CCFadeTo.action(6.5f,  0),
							CCCallFunc.action(this, "PressedHelpDone"));
					
					objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
					objHelp.runAction(_actionQuestionFade);
				}
			}
			else
			{
				
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				objHelp.setPosition(getUnionPoint(512, 495));
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		// One marker at (400, 495) plus two overlays, a shadow tagged 357 and a line tagged 358,
		// that use only the fade. A loop then adds three more markers; the fourth is added only
		// while _firstGuide is true, which it then clears.
		case 4:
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				objHelp.setPosition(getUnionPoint(400, 495));
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
				
				// The overlays are scaled by _rateX and _rateY separately, like full-screen art,
				// and have no pulse.
				CCSprite sc4_peter_shadow = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/sc4_peter_shadow.png");
				sc4_peter_shadow.setPosition(getUnionPoint(433, 517));
				sc4_peter_shadow.setScaleX(AppDelegate._rateX);
				sc4_peter_shadow.setScaleY(AppDelegate._rateY);
				addChild(sc4_peter_shadow, TAG_QUESTION, 357);

				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				sc4_peter_shadow.runAction(_actionQuestionFade);
				
				CCSprite sc4_line = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/sc4_line.png");
				sc4_line.setPosition(getUnionPoint(610, 242));
				sc4_line.setScaleX(AppDelegate._rateX);
				sc4_line.setScaleY(AppDelegate._rateY);
				addChild(sc4_line, TAG_QUESTION, 358);

				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				sc4_line.runAction(_actionQuestionFade);
				
				for (int i= 0; i < 4; i++)
				{
				
					objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
					if (i == 0)
						objHelp.setPosition(getUnionPoint(284, 395));
					else if (i == 1)
						objHelp.setPosition(getUnionPoint(715, 342));
					else if (i == 2)
						objHelp.setPosition(getUnionPoint(716, 341));
					
					// _firstGuide gates the extra marker and is cleared once it is shown; the same
					// gate is used on pages 5, 7, 11, 17 and 24.
					if (i == 3)
					{
						if (_firstGuide == true)
						{
							objHelp.setScale(getUnionScale(1.0f));
							_firstGuide = false;
							objHelp.setPosition(getUnionPoint(854, 578));
							addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
							
							_actionQuestionScale = CCSequence.actions(
									CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
									CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
									CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
									CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
							
							_actionQuestionFade = CCSequence.actions(
									CCFadeTo.action(1.5f, (int)255),
									CCFadeTo.action(6.5f,  0),
									CCCallFunc.action(this, "PressedHelpDone"));
							
							objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
							objHelp.runAction(_actionQuestionFade);
						}
					}
					else
					{
						objHelp.setScale(getUnionScale(1.0f));
						addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
						
						_actionQuestionScale = CCSequence.actions(
								CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
						
						_actionQuestionFade = CCSequence.actions(
								CCFadeTo.action(1.5f, (int)255),
								CCFadeTo.action(6.5f,  0),
								CCCallFunc.action(this, "PressedHelpDone"));
						
						objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
						objHelp.runAction(_actionQuestionFade);
					}
				}
			}
			break;
		// Markers at page 5's positions, with the last one gated by _firstGuide like page 4.
		case 5:
			for (int i= 0; i < 3; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(151, 433));
				else if (i == 1)
					objHelp.setPosition(getUnionPoint(251, 236));
				
				if (i == 2)
				{
					if (_firstGuide == true)
					{
						objHelp.setScale(getUnionScale(1.0f));
						_firstGuide = false;
						objHelp.setPosition(getUnionPoint(916, 511));
						addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
						
						_actionQuestionScale = CCSequence.actions(
								CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
						
						_actionQuestionFade = CCSequence.actions(
								CCFadeTo.action(1.5f, (int)255),
								CCFadeTo.action(6.5f,  0),
								CCCallFunc.action(this, "PressedHelpDone"));
						
						objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
						objHelp.runAction(_actionQuestionFade);
					}
				}
				else
				{
					objHelp.setScale(getUnionScale(1.0f));
					addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
					
					_actionQuestionScale = CCSequence.actions(
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
					
					_actionQuestionFade = CCSequence.actions(
							CCFadeTo.action(1.5f, (int)255),
							CCFadeTo.action(6.5f,  0),
							CCCallFunc.action(this, "PressedHelpDone"));
					
					objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
					objHelp.runAction(_actionQuestionFade);
				}
			}
			break;
		// Four markers at page 6's positions.
		case 6:
			for (int i= 0; i < 4; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(358, 445));
				else if (i == 1)
					objHelp.setPosition(getUnionPoint(673, 278));
				else if (i == 2)
					objHelp.setPosition(getUnionPoint(922, 460));
				else if (i == 3)
					objHelp.setPosition(getUnionPoint(158, 318));
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		// Only when _guideopt is false: three markers, plus two more gated by _firstGuide; when
		// true, nothing is shown.
		case 7:
			if (AppDelegate._guideopt == false)
			{
				for (int i= 0; i < 5; i++)
				{
					CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
					if (i == 0)
						objHelp.setPosition(getUnionPoint(161, 360));
					else if (i == 1)
						objHelp.setPosition(getUnionPoint(426, 370));
					else if (i == 2)
						objHelp.setPosition(getUnionPoint(687, 398));
					if (i == 3)
					{
						if (_firstGuide == true)
						{
							objHelp.setScale(getUnionScale(1.0f));
							_firstGuide = false;
							objHelp.setPosition(getUnionPoint(507, 674));
							addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
							
							_actionQuestionScale = CCSequence.actions(
									CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
									CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
									CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
									CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
							
							_actionQuestionFade = CCSequence.actions(
									CCFadeTo.action(1.5f, (int)255),
									CCFadeTo.action(6.5f,  0),
									CCCallFunc.action(this, "PressedHelpDone"));
							
							objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
							objHelp.runAction(_actionQuestionFade);
						}
					}
					else if (i == 4)
					{
						if (_firstGuide == true)
						{
							objHelp.setScale(getUnionScale(1.0f));
							_firstGuide = false;
							objHelp.setPosition(getUnionPoint(893, 605));
							addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);

							_actionQuestionScale = CCSequence.actions(
									CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
									CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
									CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
									CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));

							_actionQuestionFade = CCSequence.actions(
									CCFadeTo.action(1.5f, (int) 255),
									CCFadeTo.action(6.5f, 0),
									CCCallFunc.action(this, "PressedHelpDone"));

							objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
							objHelp.runAction(_actionQuestionFade);
						}
					}
					else
					{
        				objHelp.setScale(getUnionScale(1.0f));
						addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
						
						_actionQuestionScale = CCSequence.actions(
								CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
						
						_actionQuestionFade = CCSequence.actions(
								CCFadeTo.action(1.5f, (int)255),
								CCFadeTo.action(6.5f,  0),
								CCCallFunc.action(this, "PressedHelpDone"));
						
						objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
						objHelp.runAction(_actionQuestionFade);
					}
				}
			}
			else
				_isPressedHelp = false;
			break;
		// Page 8 shows the frame animation from addGuide8 instead of markers.
		case 8:
			addGuide8();
			break;
		// Three markers at page 9's positions.
		case 9:
			for (int i= 0; i < 3; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(126, 508));
				else if (i == 1)
					objHelp.setPosition(getUnionPoint(507, 294));
				else if (i == 2)
					objHelp.setPosition(getUnionPoint(897, 329));
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		// Three markers along the lower part of page 10.
		case 10:
			for (int i= 0; i < 3; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(264, 114));
				else if (i == 1)
					objHelp.setPosition(getUnionPoint(593, 170));
				else if (i == 2)
					objHelp.setPosition(getUnionPoint(809, 132));
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		// Four markers at page 11's positions, plus a fifth gated by _firstGuide.
		case 11:
			for (int i= 0; i < 5; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(316, 435));
				else if (i == 1)
					objHelp.setPosition(getUnionPoint(478, 516));
				else if (i == 2)
					objHelp.setPosition(getUnionPoint(649, 508));
				else if (i == 3)
					objHelp.setPosition(getUnionPoint(437, 208));
				
				if (i == 4)
				{
					if (_firstGuide == true)
					{
						objHelp.setScale(getUnionScale(1.0f));
						_firstGuide = false;
						objHelp.setPosition(getUnionPoint(795, 587));
						addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
						
						_actionQuestionScale = CCSequence.actions(
								CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
						
						_actionQuestionFade = CCSequence.actions(
								CCFadeTo.action(1.5f, (int)255),
								CCFadeTo.action(6.5f,  0),
								CCCallFunc.action(this, "PressedHelpDone"));
						
						objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
						objHelp.runAction(_actionQuestionFade);
					}
				}
				else
				{
        			objHelp.setScale(getUnionScale(1.0f));
					addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
					
					_actionQuestionScale = CCSequence.actions(
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
					
					_actionQuestionFade = CCSequence.actions(
							CCFadeTo.action(1.5f, (int)255),
							CCFadeTo.action(6.5f,  0),
							CCCallFunc.action(this, "PressedHelpDone"));
					
					objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
					objHelp.runAction(_actionQuestionFade);
				}
			}
			break;
		// Two marker positions are chosen according to _isNaviOpen; both markers are added at z
		// TAG_QUESTION, with tags 350 and 351.
		case 12:
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				CCSprite objHelp2 = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				
				if (page._isNaviOpen == false)
				{
					objHelp.setPosition(getUnionPoint(973, 367));
					objHelp2.setPosition(getUnionPoint(497, 314));
				}
				else
				{
					objHelp.setPosition(getUnionPoint(613, 367));
					objHelp2.setPosition(getUnionPoint(297, 314));
				}
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
				
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				addChild(objHelp2, TAG_QUESTION, TAG_QUESTION + 1);
				objHelp2.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp2.runAction(_actionQuestionFade);
			}
			break;
		// Two markers at page 13's positions.
		case 13:
			for (int i = 0; i < 2; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(404, 533));
				else if (i == 1)
					objHelp.setPosition(getUnionPoint(764, 311));
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		// Three markers at page 14's positions.
		case 14:
			for (int i = 0; i < 3; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(170, 401));
				else if (i == 1)
					objHelp.setPosition(getUnionPoint(560, 498));
				else if (i == 2)
					objHelp.setPosition(getUnionPoint(791, 357));
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		// Like page 12: two positions chosen according to _isNaviOpen, both markers added.
		case 15:
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				CCSprite objHelp2 = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				
				if (page._isNaviOpen == false)
				{
					objHelp.setPosition(getUnionPoint(977, 400));
					objHelp2.setPosition(getUnionPoint(527, 314));
				}
				else
				{
					objHelp.setPosition(getUnionPoint(537, 400));
					objHelp2.setPosition(getUnionPoint(281, 314));
				}
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
				
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				addChild(objHelp2, TAG_QUESTION, TAG_QUESTION + 1);
				objHelp2.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp2.runAction(_actionQuestionFade);				
			}
			break;
		// Nine markers spread over page 16, tags 350 to 358.
		case 16:
			for (int i = 0; i < 9; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(130, 243));
				else if (i == 1)
					objHelp.setPosition(getUnionPoint(374, 201));
				else if (i == 2)
					objHelp.setPosition(getUnionPoint(653, 180));
				else if (i == 3)
					objHelp.setPosition(getUnionPoint(900, 243));
				else if (i == 4)
					objHelp.setPosition(getUnionPoint(204, 623));
				else if (i == 5)
					objHelp.setPosition(getUnionPoint(838, 623));
				else if (i == 6)
					objHelp.setPosition(getUnionPoint(126, 445));
				else if (i == 7)
					objHelp.setPosition(getUnionPoint(897, 445));
				else if (i == 8)
					objHelp.setPosition(getUnionPoint(492, 541));
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		// One marker at (642, 258) and a second gated by _firstGuide.
		case 17:
			for (int i = 0; i < 2; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(642, 258));
				
				if (i == 1)
				{
					if (_firstGuide == true)
					{
						objHelp.setScale(getUnionScale(1.0f));
						_firstGuide = false;
						objHelp.setPosition(getUnionPoint(364, 378));
						addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
						
						_actionQuestionScale = CCSequence.actions(
								CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
						
						_actionQuestionFade = CCSequence.actions(
								CCFadeTo.action(1.5f, (int)255),
								CCFadeTo.action(6.5f,  0),
								CCCallFunc.action(this, "PressedHelpDone"));
						
						objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
						objHelp.runAction(_actionQuestionFade);
					}
				}
				else
				{
					objHelp.setScale(getUnionScale(1.0f));
					addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
					
					_actionQuestionScale = CCSequence.actions(
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
					
					_actionQuestionFade = CCSequence.actions(
							CCFadeTo.action(1.5f, (int)255),
							CCFadeTo.action(6.5f,  0),
							CCCallFunc.action(this, "PressedHelpDone"));
					
					objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
					objHelp.runAction(_actionQuestionFade);
				}
			}
			break;
		// Three markers, shown only while _isSecondMentPlay is false.
		case 18:
			if (AppDelegate._isSecondMentPlay == false)
			{
				for (int i = 0; i < 3; i++)
				{
					CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
					if (i == 0)
						objHelp.setPosition(getUnionPoint(268, 474));
					else if (i == 1)
						objHelp.setPosition(getUnionPoint(495, 468));
					else if (i == 2)
						objHelp.setPosition(getUnionPoint(714, 603));
					else if (i == 3)
						objHelp.setPosition(getUnionPoint(186, 117));
					
					objHelp.setScale(getUnionScale(1.0f));
					addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
					
					_actionQuestionScale = CCSequence.actions(
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
					
					_actionQuestionFade = CCSequence.actions(
							CCFadeTo.action(1.5f, (int)255),
							CCFadeTo.action(6.5f,  0),
							CCCallFunc.action(this, "PressedHelpDone"));
					
					objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
					objHelp.runAction(_actionQuestionFade);
				}
			}
			else
				_isPressedHelp = false;
			break;
		// Page 19 combines the addGuide19 animation with three markers.
		case 19:
			addGuide19();
			for (int i = 0; i < 3; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(407, 493));
				else if (i == 1)
					objHelp.setPosition(getUnionPoint(514, 541));
				else if (i == 2)
					objHelp.setPosition(getUnionPoint(611, 473));
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		// One marker at (614, 218).
		case 20:
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				objHelp.setPosition(getUnionPoint(614, 218));
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		// One marker at (720, 405).
		case 21:
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				objHelp.setPosition(getUnionPoint(720, 405));
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		// Two markers at the same height, x 774 and 160.
		case 22:
			for (int i= 0; i < 2; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(774, 262));
				if (i == 1)
					objHelp.setPosition(getUnionPoint(160, 262));
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		// Three markers at page 23's positions.
		case 23:
			for (int i = 0; i < 3; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(345, 518));
				else if (i == 1)
					objHelp.setPosition(getUnionPoint(512, 610));
				else if (i == 2)
					objHelp.setPosition(getUnionPoint(691, 522));
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		// Four markers at page 24's positions, plus two more gated by _firstGuide, so at most one
		// of the two appears per press.
		case 24:
			for (int i= 0; i < 6; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(475, 218));
				else if (i == 1)
					objHelp.setPosition(getUnionPoint(143, 285));
				else if (i == 2)
					objHelp.setPosition(getUnionPoint(342, 442));
				else if (i == 3)
					objHelp.setPosition(getUnionPoint(887, 417));
				
				if (i == 4)
				{
					if (_firstGuide == true)
					{
						objHelp.setScale(getUnionScale(1.0f));
						_firstGuide = false;
						objHelp.setPosition(getUnionPoint(578, 523));
						addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
						
						_actionQuestionScale = CCSequence.actions(
								CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
						
						_actionQuestionFade = CCSequence.actions(
								CCFadeTo.action(1.5f, (int)255),
								CCFadeTo.action(6.5f,  0),
								CCCallFunc.action(this, "PressedHelpDone"));
						
						objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
						objHelp.runAction(_actionQuestionFade);
					}
				}
				else if (i == 5)
				{
					if (_firstGuide == true)
					{
						objHelp.setScale(getUnionScale(1.0f));
						_firstGuide = false;
						objHelp.setPosition(getUnionPoint(788, 581));
						addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
						
						_actionQuestionScale = CCSequence.actions(
								CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
								CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
						
						_actionQuestionFade = CCSequence.actions(
								CCFadeTo.action(1.5f, (int)255),
								CCFadeTo.action(6.5f,  0),
								CCCallFunc.action(this, "PressedHelpDone"));
						
						objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
						objHelp.runAction(_actionQuestionFade);
					}
				}
				else
				{
					objHelp.setScale(getUnionScale(1.0f));
					addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
					
					_actionQuestionScale = CCSequence.actions(
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
					
					_actionQuestionFade = CCSequence.actions(
							CCFadeTo.action(1.5f, (int)255),
							CCFadeTo.action(6.5f,  0),
							CCCallFunc.action(this, "PressedHelpDone"));
					
					objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
					objHelp.runAction(_actionQuestionFade);
				}
			}
			break;
		// _guideopt chooses between eight markers across the page (false) and three markers in the
		// middle (true).
		case 25:
			if (AppDelegate._guideopt == false)
			{
				for (int i = 0; i < 8; i++)
				{
					CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
					if (i == 0)
						objHelp.setPosition(getUnionPoint(139, 248));
					else if (i == 1)
						objHelp.setPosition(getUnionPoint(253, 320));
					else if (i == 2)
						objHelp.setPosition(getUnionPoint(372, 359));
					else if (i == 3)
						objHelp.setPosition(getUnionPoint(376, 154));
					else if (i == 4)
						objHelp.setPosition(getUnionPoint(533, 439));
					else if (i == 5)
						objHelp.setPosition(getUnionPoint(610, 110));
					else if (i == 6)
						objHelp.setPosition(getUnionPoint(725, 424));
					else
						objHelp.setPosition(getUnionPoint(877, 343));
					
					objHelp.setScale(getUnionScale(1.0f));
					addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
					
					_actionQuestionScale = CCSequence.actions(
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
					
					_actionQuestionFade = CCSequence.actions(
							CCFadeTo.action(1.5f, (int)255),
							CCFadeTo.action(6.5f,  0),
							CCCallFunc.action(this, "PressedHelpDone"));
					
					objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
					objHelp.runAction(_actionQuestionFade);
				}
			}
			else
			{
				for (int i = 0; i < 3; i++)
				{
					CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
					if (i == 0)
						objHelp.setPosition(getUnionPoint(477, 320));
					else if (i == 1)
						objHelp.setPosition(getUnionPoint(615, 315));
					else if (i == 2)
						objHelp.setPosition(getUnionPoint(743, 320));

					objHelp.setScale(getUnionScale(1.0f));
					addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);

					_actionQuestionScale = CCSequence.actions(
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));

					_actionQuestionFade = CCSequence.actions(
							CCFadeTo.action(1.5f, (int) 255),
							CCFadeTo.action(6.5f, 0),
							CCCallFunc.action(this, "PressedHelpDone"));

					objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
					objHelp.runAction(_actionQuestionFade);
				}
			}
			break;
		// Page 26 reuses the page 8 animation.
		case 26:
			addGuide8();
			break;
		// Two markers, at (332, 490) and (760, 330).
		case 27:
			for (int i = 0; i < 2; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(332, 490));
				if (i == 1)
				{
					objHelp.setPosition(getUnionPoint(760, 330));
					objHelp.setScale(getUnionScale(1.0f));
					addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
					
					_actionQuestionScale = CCSequence.actions(
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
					
					_actionQuestionFade = CCSequence.actions(
							CCFadeTo.action(1.5f, (int)255),
							CCFadeTo.action(6.5f,  0),
							CCCallFunc.action(this, "PressedHelpDone"));
					
					objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
					objHelp.runAction(_actionQuestionFade);
				}
				else
				{
        			objHelp.setScale(getUnionScale(1.0f));
					addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
					
					_actionQuestionScale = CCSequence.actions(
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
							CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
					
					_actionQuestionFade = CCSequence.actions(
							CCFadeTo.action(1.5f, (int)255),
							CCFadeTo.action(6.5f,  0),
							CCCallFunc.action(this, "PressedHelpDone"));
					
					objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
					objHelp.runAction(_actionQuestionFade);
				}
			}
			break;
		// Three markers near the bottom centre of page 28.
		case 28:
			for (int i = 0; i < 3; i++)
			{
				CCSprite objHelp = UtillCocos.getSpriteFromFile("SCENE_COMMON/guide/question.png");
				if (i == 0)
					objHelp.setPosition(getUnionPoint(430, 180));
				else if (i == 1)
					objHelp.setPosition(getUnionPoint(512, 235));
				else if (i == 2)
					objHelp.setPosition(getUnionPoint(594, 202));
				
				objHelp.setScale(getUnionScale(1.0f));
				addChild(objHelp, TAG_QUESTION, i + TAG_QUESTION);
				
				_actionQuestionScale = CCSequence.actions(
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 1.1f * AppDelegate._Commonfactor),
						CCScaleTo.action(0.5f, 0.9f * AppDelegate._Commonfactor));
				
				_actionQuestionFade = CCSequence.actions(
						CCFadeTo.action(1.5f, (int)255),
						CCFadeTo.action(6.5f,  0),
						CCCallFunc.action(this, "PressedHelpDone"));
				
				objHelp.runAction(CCRepeatForever.action(_actionQuestionScale));
				objHelp.runAction(_actionQuestionFade);
			}
			break;
		}
		
	}
}
