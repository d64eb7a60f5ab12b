/*
 * Shows a web page on top of the game view, over a bookcase background with a back button.
 * getScene wraps a new layer in a scene. The constructor hands the WebView work to the Android UI
 * thread, because Android views must be created and attached there. The cocos2d sprite and menu
 * are built on the calling thread. The back handler plays a sound, removes and destroys the WebView
 * on the UI thread and asks AppDelegate to show the current page's scene again.
 */
package com.braratec.itsmepeterpan.scenes.bookself;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class BookSelf extends CCLayer{
	
	private WebView		_view;
	
	/**
	 * Each call builds a fresh layer, so each time the scene is shown the constructor runs again
	 * and adds a new WebView to the activity; back takes it away.
	 */
	public static CCScene getScene(){
		CCScene scene = CCScene.node();
		CCLayer layer = new BookSelf();
		scene.addChild(layer);
		return scene;
	}
	
	public BookSelf(){
		
		// The web view stays hidden until its page has finished loading
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This Runnable runs later on the UI thread, so _view is still unset when the
				// constructor returns.
				_view	= new WebView(CCDirector.sharedDirector().getActivity());
				_view.loadUrl("https://bookshelf.example/index.html");
		        _view.getSettings().setJavaScriptEnabled(true);
		        _view.getSettings().setLoadWithOverviewMode(true);
		        _view.getSettings().setUseWideViewPort(true);
		        // The FILL_PARENT layout makes the WebView cover the whole activity window, above
		        // the cocos2d surface.
		        CCDirector.sharedDirector().getActivity().addContentView(_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		        _view.setVisibility(View.INVISIBLE);
		        _view.setWebViewClient(new WebViewClient() {
		            @Override
		            public void onPageFinished(WebView view, String url)
		            {
		            	// WebViewClient callbacks arrive on the UI thread, so changing visibility
		            	// here needs no extra posting.
		            	_view.setVisibility(View.VISIBLE);
		            }
		        });
			}
		});
		
		CCSprite objBg	= UtillCocos.getSpriteFromFile("MenuViewImage/bookcase_default.png");
		// Coordinates are multiplied by _rateX and _rateY so that the layout stretches with the
		// screen on each axis.
		objBg.setPosition(CGPoint.ccp(512.0f * AppDelegate._rateX, 393.0f * AppDelegate._rateY));
		objBg.setScaleX(AppDelegate._rateX);
		objBg.setScaleY(AppDelegate._rateY);
		addChild(objBg);
		
		// cocos2d finds the handler by the name "onClickBack", so renaming that method stops the
		// button from working.
		CCMenuItemImage itemBack	= CCMenuItemImage.item("Puzzle/btn_back.png", "Puzzle/btn_back.png", this, "onClickBack");		
		itemBack.setPosition(CGPoint.ccp(50.0f * AppDelegate._rateX, 50.0f * AppDelegate._rateY));
		// The button is scaled by _rateY alone, so it keeps its aspect ratio when the two rates
		// differ.
		itemBack.setScale(AppDelegate._rateY);
		CCMenu menu	= CCMenu.menu(itemBack);
		// With the menu at the origin, the item's position acts as a layer coordinate.
		menu.setPosition(CGPoint.ccp(0, 0));
		addChild(menu);
	}

	public void onClickBack(Object sender){
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_05.mp3");	
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_view != null) {
					ViewGroup parent = (ViewGroup) _view.getParent();
					if (parent != null) {
						parent.removeView(_view);
					}
					_view.destroy();
					_view = null;
				}
			}
		});
		AppDelegate.showScene(AppDelegate.currentPageNumber, 1);
	}
}
