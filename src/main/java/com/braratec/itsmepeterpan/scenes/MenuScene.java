/*
 * Main menu layer built on SceneCommon: a background, localized face and start buttons, a purchase
 * button and a Peter figure whose face comes from a saved image when one loads. Two one-shot
 * timers run the intro: at 1.5 seconds startAction switches the figure to its second pose with a
 * fading light, and at 2 seconds startSound plays narration unless a button has already set
 * _bStart. When the entry transition ends, the layer either triggers the guide movie once or
 * starts background music, then sets AppDelegate._bReadyState so the start button responds.
 */
package com.braratec.itsmepeterpan.scenes;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

public class MenuScene extends SceneCommon {

	private CCSprite _peter_body1;
	private CCSprite _peter_face1;
	private CCSprite _peter_light;
	private CCMenuItem faceMenuItem;
	private CCMenuItem startMenuItem;
	private CCMenuItem inAppMenuItem;	
	
	private final int kTag_PeterPan1 = 1;
	private final int kTag_PeterPan2 = 1;
	/**
	 * A saved face bitmap is resized to 249 by 249 pixels before it becomes a sprite.
	 */
	private final int PETERPAN_IMAGE_SIZE = 249;
	private boolean _bStart;
	
	public MenuScene() {
		newSpriteBG("SCENE_MENU/main_visual.png", 512, 384, this, 0, 1);
		// Scheduled selectors fire repeatedly, so each callback unschedules itself to run once.
		this.schedule("startAction", 1.5f );
		this.schedule("startSound", 2.0f );
		
		faceMenuItem = CCMenuItemImage.item(UtillCocos.getSpriteFromFile(getMenuName(1)) ,UtillCocos.getSpriteFromFile(getMenuName(1)) ,this, "faceMenuCallback" );
		startMenuItem = CCMenuItemImage.item(UtillCocos.getSpriteFromFile(getMenuName(2)) ,UtillCocos.getSpriteFromFile(getMenuName(2)) ,this, "startMenuCallback" );
		inAppMenuItem = CCMenuItemImage.item(UtillCocos.getSpriteFromFile("SCENE_MENU/main_btn_buy.png") ,UtillCocos.getSpriteFromFile("SCENE_MENU/main_btn_buy.png") ,this, "inAppMenuCallback" );
		
		faceMenuItem.setPosition(889*AppDelegate._rateX, 146*AppDelegate._rateY);
		startMenuItem.setPosition(889*AppDelegate._rateX, 60*AppDelegate._rateY);
		
		faceMenuItem.setScale(AppDelegate._rateY);
		startMenuItem.setScale(AppDelegate._rateY);		
		inAppMenuItem.setScale(AppDelegate._rateY);
		
		// Once the app is purchased, the button is placed at 2000,2000, off screen. onEnter also
		// sets its visibility from getInAppState on every entry.
		if(AppDelegate.isAppPurchase == false){
			inAppMenuItem.setPosition(84*AppDelegate._rateX, 684*AppDelegate._rateY);
		}else{
			inAppMenuItem.setPosition(2000*AppDelegate._rateX, 2000*AppDelegate._rateY);
		}
		AppDelegate.hideAllSideViews();

		CCMenu menu = CCMenu.menu(faceMenuItem, startMenuItem, inAppMenuItem);
		// The menu sits at the origin, so the item positions above are in layer coordinates.
		menu.setPosition(0, 0);
		addChild(menu);
		
		makePeter();
		
		setIsTouchEnabled(true);
		
		// Any of the three button callbacks sets this to true, which silences the narration in
		// startSound.
		_bStart = false;
		
	}

	// 메뉴 그림 파일 가져오기...
	private String getMenuName(int nType){
		// nType 1 selects the face button image and 2 the start button image; any other nType or
		// language code returns the empty string.
		String strMenuName = "";
		
		// language codes: 10001 Korean, 10002 English, 10003 Chinese, 10004 Japanese
		switch(AppDelegate._language){
			case 10001: {
				if(nType == 1){
					strMenuName = "SCENE_MENU/main_visual_btn_face.png";
				}else if(nType == 2){
					strMenuName = "SCENE_MENU/main_visual_btn_start.png";
				}				
			}
			break;
						
			case 10002: {
				if(nType == 1){
					strMenuName = "SCENE_MENU/main_visual_btn_face_Eng.png";
				}else if(nType == 2){
					strMenuName = "SCENE_MENU/main_visual_btn_start_Eng.png";
				}
				
			}
			break;
			
			case 10003: {
				if(nType == 1){
					strMenuName = "SCENE_MENU/main_visual_btn_face_Chn.png";
				}else if(nType == 2){
					strMenuName = "SCENE_MENU/main_visual_btn_start_Chn.png";
				}				
				
			}
			break;
			
			case 10004: {
				if(nType == 1){
					strMenuName = "SCENE_MENU/main_visual_btn_face_Jpn.png";
				}else if(nType == 2){
					strMenuName = "SCENE_MENU/main_visual_btn_start_Jpn.png";
				}				
				
			}
			break;			
		}		
		
		return strMenuName;
	}
	
	
	/** 피터팬 만들기	 */
	private void makePeter(){		
		
		// The face is taken from smileFaceImage.png when loadImage returns a bitmap; otherwise the
		// bundled face image is used.
		_peter_body1 = newSprite("SCENE_MENU/main_peter_body1.png", 491, 256, this, 1, kTag_PeterPan1);
		
		String saveFacePath = "smileFaceImage.png";
		
		Bitmap tmpImage = UtillCocos.loadImage(saveFacePath); 
		
		if(tmpImage == null){
			_peter_face1 = newSprite("SCENE_MENU/main_peter_face1.png", 497, 357, this, 1, kTag_PeterPan2);
		}else{
			Bitmap tmpImage1 = UtillCocos.getResizeBitmap(tmpImage,PETERPAN_IMAGE_SIZE,PETERPAN_IMAGE_SIZE);
			_peter_face1 = newSprite(tmpImage1, 497, 357, this, 1, kTag_PeterPan2);
			// The capture button is shown only when a saved face exists.
			AppDelegate.showCaptureBtn();
		}
	}
	private void guideMoviePlay(){
		if(AppDelegate.isGuideMovieStart){
			AppDelegate.isGuideMovieAlert = true;
			AppDelegate.isMovieBgImg = true;
			
			// The flag is cleared before the message is posted, so the guide movie is triggered
			// only once; later entries stop all music and start the background track instead.
			AppDelegate.isGuideMovieStart = false;
			// 3: movie player command
			AppDelegate._mainHandler.sendEmptyMessage(3);
		}else{
			AppDelegate._audioPlayer.stopAllMusic();
			AppDelegate._audioPlayer.playBackgroundMusic("MainSound/MUSIC/p03_m_01.mp3");			
		}
	}
	
	/** 피터팬이 눌렸을 때 */	
	public void peterPressed(){
		// Builds the second pose: the old body and face are removed first so the sprites do not
		// stack, and the face moves to 457,321 and is rotated by -17 degrees. In this file it is
		// called only from startAction.
		String savePath = "smileFaceImage.png";
		
		Bitmap tmpImage = UtillCocos.loadImage(savePath);
		
		// 피터팬 몸 처리 
		removeChild(_peter_body1, true);
		_peter_body1 = newSprite("SCENE_MENU/main_peter_body2.png", 491, 256, this, 1, kTag_PeterPan1);
		
		// 피터팬 얼굴 처리 
		if( tmpImage == null){
			removeChild(_peter_face1, true);
			_peter_face1 = newSprite("SCENE_MENU/main_peter_face2.png", 457, 321, this, 1, kTag_PeterPan2);
			_peter_face1.setRotation(-17.0f);
		}else{
			removeChild(_peter_face1, true);

			Bitmap tmpImage1 = UtillCocos.getResizeBitmap(tmpImage,PETERPAN_IMAGE_SIZE,PETERPAN_IMAGE_SIZE);
			_peter_face1 = newSprite(tmpImage1,457 ,321, this, 1, kTag_PeterPan2);
			_peter_face1.setRotation(-17.0f);
		}			
		_peter_light = newSprite("SCENE_MENU/main_peter_light.png", 494, 338, this, 1, kTag_PeterPan1);
		
		// The light fades to opacity 0 over one second but stays attached as a child.
		CCFadeTo opacity = CCFadeTo.action(1.0f, 0 );
		_peter_light.runAction(opacity);
	}
	
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		// Visibility is recomputed every time the layer is entered, because the purchase state can
		// change while it is away.
		if(AppDelegate.getInAppState()){
			inAppMenuItem.setVisible(false);
		}else{
			inAppMenuItem.setVisible(true);
		}
	}
	
	@Override
	public void onExit() {
		super.onExit();
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		
		guideMoviePlay();
		
		// The ready flag is set only after guideMoviePlay, so the start button ignores taps until
		// the transition has finished.
		AppDelegate._bReadyState = true;
	}

	public static CCScene getScene() {
		CCScene scene = CCScene.node_2();

		CCLayer layer = new MenuScene();
		scene.addChild(layer);

		return scene;
	}

	public void startAction(float dt) {
		this.unschedule("startAction");
		peterPressed();
	}

	public void startSound(float dt) {
		this.unschedule("startSound");
		// Narration plays only if no button has been pressed in the first two seconds.
		if(!_bStart){
			UtillCocos.playSpeaking("s00_n_01");
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Returns true for every touch but does nothing with it.
		return true;
	}

	/**
	 * Unlike startMenuCallback, this callback does not check or clear _bReadyState, so it also
	 * works before the transition has finished.
	 */
	public void faceMenuCallback(Object object) {
		_bStart = true;
		AppDelegate._audioPlayer.stopAllMusic();
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p03_e_01.mp3");	
		
		// 5: open the face capture screen
		AppDelegate._mainHandler.sendEmptyMessage(5);
	}
	
	public void startMenuCallback(Object object) {
		// _bStart is set before the ready check, so the narration is silenced even when the tap
		// itself is ignored.
		_bStart = true;
		
		if(AppDelegate._bReadyState){
			AppDelegate._bReadyState = false;
			AppDelegate._audioPlayer.stopAllMusic();
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p03_e_01.mp3");			
			showGameSceneWithNewGame();
		}		
	}	
	
	public void inAppMenuCallback(Object object){
		
		// The purchase flags are set before message 8 is posted, so they are already in place when
		// the main handler runs.
		AppDelegate.isMainPurchase = false;
		AppDelegate.isGuideMovieAlert = true;
		
		_bStart = true;
		AppDelegate._audioPlayer.stopAllMusic();
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p03_e_01.mp3");
		// 8: show the in-app purchase
		AppDelegate._mainHandler.sendEmptyMessage(8);
	}
	
	public void showGameSceneWithNewGame(){
		// A new game always starts at page 1.
		AppDelegate.currentPageNumber = 1;
		
		AppDelegate.showScene(AppDelegate.currentPageNumber,0);
	}
}
