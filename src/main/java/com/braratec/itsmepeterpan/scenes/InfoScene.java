/*
 * Builds an information screen layer with a language-specific full-screen background and a row of
 * image buttons. getScene wraps a new layer in a scene. Every click handler first checks and
 * clears the shared AppDelegate._bReadyState flag, so only the first tap is acted on until other
 * code sets the flag again. Actions leave through AppDelegate.showScene or by posting a numbered
 * message to AppDelegate._mainHandler. Coordinates assume a 1024 by 768 layout, since the
 * background is centred at 512,384, and are multiplied by AppDelegate._rateX and _rateY.
 */
package com.braratec.itsmepeterpan.scenes;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class InfoScene extends CCLayer {
	
	private CCSprite _objInfoBackground;
	
	public static CCScene getScene() {
		CCScene scene = CCScene.node_2();

		CCLayer layer = new InfoScene();
		scene.addChild( layer );

		return scene;
	}
	
	public InfoScene(){
		CCMenuItem backBtn;
		CCMenuItem helpBtn;
		CCMenuItem storeBtn;
		CCMenuItem homeBtn;
		// Only the four listed language codes choose a file; any other value leaves this string
		// empty.
		String strBackImage = "";
		
		// language codes: 10001 Korean, 10002 English, 10003 Chinese, 10004 Japanese
		switch(AppDelegate._language){
			case 10001: {
				strBackImage = "InfoImage/info_bg.png";
			}
			break;
			case 10002: {
				strBackImage = "InfoImage/info_bg_Eng.png";
			}
			break;
			case 10003: {
				strBackImage = "InfoImage/info_bg_Chn.png";
			}
			break;
			case 10004: {
				strBackImage = "InfoImage/info_bg_Jpn.png";
			}
			break;
		}
		
		_objInfoBackground = UtillCocos.getSpriteFromFile(strBackImage);
		// Position and scale both use the two rates, so the background stretches to fill the
		// screen even when the aspect ratio differs; with _rateX 1.25 the centre lands at x = 640.
		_objInfoBackground.setPosition(CGPoint.ccp(512*AppDelegate._rateX,384*AppDelegate._rateY));
		_objInfoBackground.setScaleX(AppDelegate._rateX);
		_objInfoBackground.setScaleY(AppDelegate._rateY);		
		addChild(_objInfoBackground);
		
		// The callback is given as a method name string on this layer, so renaming onClickBack or
		// the other handlers breaks the button without a compile error.
		backBtn = CCMenuItemImage.item( UtillCocos.getSpriteFromFile("InfoImage/manu_00back.png"),UtillCocos.getSpriteFromFile("InfoImage/manu_00back_press.png"), this, "onClickBack" );
		backBtn.setPosition(CGPoint.ccp(80*AppDelegate._rateX, 60 * AppDelegate._rateY));
		// Buttons scale by _rateY alone so their images keep their proportions, while their
		// positions still use both rates.
		backBtn.setScale(AppDelegate._rateY);		
		
		helpBtn = CCMenuItemImage.item( UtillCocos.getSpriteFromFile("InfoImage/info_btn_04movie.png"),UtillCocos.getSpriteFromFile("InfoImage/info_btn_04movie_press.png"), this, "onClickHelp" );
		helpBtn.setPosition(CGPoint.ccp(280*AppDelegate._rateX, 60 * AppDelegate._rateY));
		helpBtn.setScale(AppDelegate._rateY);
		
		homeBtn = CCMenuItemImage.item( UtillCocos.getSpriteFromFile("InfoImage/info_btn_03homepage.png"),UtillCocos.getSpriteFromFile("InfoImage/info_btn_03homepage.png"), this, "onClickHome" );
		homeBtn.setPosition(CGPoint.ccp(180*AppDelegate._rateX, 60 * AppDelegate._rateY));
		homeBtn.setScale(AppDelegate._rateY);
		
		storeBtn = CCMenuItemImage.item( UtillCocos.getSpriteFromFile("InfoImage/info_btn_02googlestore.png"),UtillCocos.getSpriteFromFile("InfoImage/info_btn_02googlestore.png"), this, "onClickStore" );
		storeBtn.setPosition(CGPoint.ccp(180*AppDelegate._rateX, 60 * AppDelegate._rateY));
		storeBtn.setScale(AppDelegate._rateY);
		
		storeBtn.setVisible(false);
		
		// Only these three items are in the menu, so only they receive taps.
		CCMenu menu = CCMenu.menu(backBtn,helpBtn,homeBtn);
		menu.setPosition(CGPoint.ccp(0, 0));
		addChild(menu);
		
	}
	/**
	 * The movie message is posted as soon as the entry transition ends, without checking or
	 * clearing _bReadyState.
	 */
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		// 3: movie player command
		AppDelegate._mainHandler.sendEmptyMessage(3);
	}
	
	public void onClickBack(Object sender){
		if(AppDelegate._bReadyState){
			AppDelegate._bReadyState = false;
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_05.mp3");	
			// Returns to the page stored in AppDelegate.currentPageNumber; MenuScene passes 0 as
			// the second argument when it opens a new game.
			AppDelegate.showScene(AppDelegate.currentPageNumber, 1);
		}
	}
	
	public void onClickHome(Object sender){
		if(AppDelegate._bReadyState){
			AppDelegate._bReadyState = false;
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_05.mp3");	
			// 9: open the homepage
			AppDelegate._mainHandler.sendEmptyMessage(9);
		}
	}
	
	public void onClickStore(Object sender){
		if(AppDelegate._bReadyState){
			AppDelegate._bReadyState = false;
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_05.mp3");	
		}
	}
	
	public void onClickHelp(Object sender){
		if(AppDelegate._bReadyState){
			AppDelegate._bReadyState = false;
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_05.mp3");	
			// 3: movie player command
			AppDelegate._mainHandler.sendEmptyMessage(3);
		}
	}
}
