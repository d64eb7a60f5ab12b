/*
 * Builds the second face-setup screen for one face style (0 smile, 1 surprise, 2 angry), which
 * FaceScene01 chooses. It shows a style-specific decoration over a background, a face sprite and a
 * menu for camera, photo library, cartoon face, saved face, save and back. The face sprite is
 * swapped in place by onClickCartoon and onClickSaveFace. Save and back both return to
 * FaceScene01, and back also purges shared caches. It also defines the language constants that
 * AppDelegate._language and FaceScene01 compare against.
 */
package com.braratec.itsmepeterpan.scenes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCSlideInLTransition;
import org.cocos2d.types.CGPoint;

public class FaceScene02 extends CCLayer {
	/**
	 * Values of AppDelegate._language. They are switched on in both scenes and in playSpeaking.
	 */
	public static final int SELECT_LANGUAGE_KOREAN = 10001;
	public static final int SELECT_LANGUAGE_ENGLISH = 10002;
	public static final int SELECT_LANGUAGE_CHINIESE = 10003;
	public static final int SELECT_LANGUAGE_JAPAN = 10004; 
	
	/**
	 * Ends up holding the decoration sprite, not the plain background. The menu and face are its
	 * children, and the face methods remove from and add to it.
	 */
	private CCSprite _objSprite;
	private int _nFaceStyle;
	private CCSprite _objPeterFace;
	
	public FaceScene02(int nFaceStyle) {
		_nFaceStyle = nFaceStyle;
		
		String strFileName;
		_objSprite = UtillCocos.getSpriteFromFile("FaceSettingImage/face_scene2_bg.png");
		_objSprite.setPosition(CGPoint.ccp(512 * AppDelegate._rateX, 384 * AppDelegate._rateY));
		_objSprite.setScaleX(AppDelegate._rateX);
		_objSprite.setScaleY(AppDelegate._rateY);
		addChild(_objSprite);
		
		// The style is 0-based and the assets are 1-based. Style 0 loads "bg_deco_01".
		strFileName = String.format("FaceSettingImage/face_scene2_bg_deco_%02d.png", _nFaceStyle + 1);
		
		_objSprite = UtillCocos.getSpriteFromFile(strFileName);
		_objSprite.setPosition(CGPoint.ccp(512 * AppDelegate._rateX, 384 * AppDelegate._rateY));
		_objSprite.setScaleX(AppDelegate._rateX);
		_objSprite.setScaleY(AppDelegate._rateY);
		addChild(_objSprite);
		
		// Each item calls back by method name on this layer, so the strings must match the public
		// onClick methods exactly.
		CCMenuItemImage itemCamera = CCMenuItemImage.item("FaceSettingImage/face_scene2_01camera.png", "FaceSettingImage/face_scene2_01camera_sel.png", this, "onClickCamera");
		itemCamera.setPosition(CGPoint.ccp(812, 500));
		itemCamera.setScaleX(AppDelegate._Commonfactor);
		
		CCMenuItemImage itemLibrary = CCMenuItemImage.item("FaceSettingImage/face_scene2_02library.png", "FaceSettingImage/face_scene2_02library_sel.png", this, "onClickLibrary");
		itemLibrary.setPosition(CGPoint.ccp(812, 410));
		itemLibrary.setScaleX(AppDelegate._Commonfactor);
		
		CCMenuItemImage itemCartoon = CCMenuItemImage.item("FaceSettingImage/face_scene2_03cartoonface.png", "FaceSettingImage/face_scene2_03cartoonface_sel.png", this, "onClickCartoon");
		itemCartoon.setPosition(CGPoint.ccp(812, 300));
		itemCartoon.setScaleX(AppDelegate._Commonfactor);
		
		CCMenuItemImage itemSaveFace = CCMenuItemImage.item("FaceSettingImage/face_scene2_04savedeface.png", "FaceSettingImage/face_scene2_04savedeface_sel.png", this, "onClickSaveFace");
		itemSaveFace.setPosition(CGPoint.ccp(812, 210));
		itemSaveFace.setScaleX(AppDelegate._Commonfactor);
		
		CCMenuItemImage itemSave = CCMenuItemImage.item("FaceSettingImage/face_scene2_save.png", "FaceSettingImage/face_scene2_save_sel.png", this, "onClickSave");
		itemSave.setPosition(CGPoint.ccp(812, 100));
		itemSave.setScaleX(AppDelegate._Commonfactor);
		
		CCMenuItemImage itemBack = CCMenuItemImage.item("FaceSettingImage/face_ui_back.png", "FaceSettingImage/face_ui_back.png", this, "onClickBack");
		itemBack.setPosition(CGPoint.ccp(100, 100));
		itemBack.setScaleX(AppDelegate._Commonfactor);
		
		CCMenu menu = CCMenu.menu(itemCamera, itemLibrary, itemCartoon, itemSaveFace, itemSave, itemBack);
		// Zero position places the item coordinates directly in the decoration sprite's local
		// space.
		menu.setPosition(CGPoint.zero());
		_objSprite.addChild(menu);
		
		Bitmap myBitmap = null;
		// Chooses the same saved-file name per style as FaceScene01, so both scenes show the same
		// photo.
		if (_nFaceStyle == 0) {
			strFileName = "smileFaceImage.png";
		} else if (_nFaceStyle == 1) {
			strFileName = "surpriseFaceImage.png";
		} else if (_nFaceStyle == 2) {
			strFileName = "angryFaceImage.png";
		}
		
		// If the photo loads, it is resized to 640x640. Otherwise the default drawing for the
		// style is used.
		myBitmap = UtillCocos.loadImage(strFileName);
		if (myBitmap == null) {
			_objPeterFace = UtillCocos.getSpriteFromFile(String.format("FaceSettingImage/face_default_%02d.png", _nFaceStyle + 1));
		} else {
			_objPeterFace = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(myBitmap, 640, 640));
		}
		_objPeterFace.setPosition(CGPoint.ccp(512, 400));
		_objPeterFace.setScaleX(AppDelegate._Commonfactor);
		_objSprite.addChild(_objPeterFace);
		
		playSpeaking(_nFaceStyle);
		
		this.setIsTouchEnabled(true);
	}
	
	public static CCScene getScene(int nFaceStyle) {
		CCScene s = CCScene.node_2();
		CCLayer l = new FaceScene02(nFaceStyle);
		s.addChild(l);
		
		return s;
	}
	
	/**
	 * nIndex is the face style. Example: style 1 in English plays
	 * "MainSound/ENG/p05_n_02_eng.mp3". An unmatched language plays nothing.
	 */
	private void playSpeaking(int nIndex) {
		switch (AppDelegate._language) {
		case SELECT_LANGUAGE_KOREAN:
			AppDelegate._audioPlayer.playSpeak(String.format("MainSound/KOR/p05_n_%02d.mp3", (nIndex + 1)));
			break;
		case SELECT_LANGUAGE_ENGLISH:
			AppDelegate._audioPlayer.playSpeak(String.format("MainSound/ENG/p05_n_%02d_eng.mp3", (nIndex + 1)));
			break;
		case SELECT_LANGUAGE_CHINIESE:
			AppDelegate._audioPlayer.playSpeak(String.format("MainSound/CHAN/p05_n_%02d_chn.mp3", (nIndex + 1)));
			break;
		case SELECT_LANGUAGE_JAPAN:
			AppDelegate._audioPlayer.playSpeak(String.format("MainSound/JPN/p05_n_%02d_jpn.mp3", (nIndex + 1)));
			break;
		}	
	}
	
	/**
	 * Purges the shared texture and sprite-frame caches, then builds a new FaceScene01 that slides
	 * in from the left over 0.2 seconds.
	 */
	public void onClickBack(Object sender) {
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_04.mp3");
		
		// release cached textures and sprite frames
		CCTextureCache.purgeSharedTextureCache();
		CCSpriteFrameCache.purgeSharedSpriteFrameCache();
		CCDirector.sharedDirector().purgeCachedData();
		CCDirector.sharedDirector().getSendCleanupToScene();
		
		// go back to FaceScene01
		CCScene.node_2();
		CCScene scene = FaceScene01.getScene();
		CCDirector.sharedDirector().replaceScene(CCSlideInLTransition.transition_2(0.2f, scene));
	}
	
	public void onClickCamera(Object sender) {
		// Sends only message code 2 to the main handler. Taking the photo happens outside this
		// layer.
		AppDelegate._mainHandler.sendEmptyMessage(2);
	}
	
	public void onClickLibrary(Object sender) {
		// Opens the system picker for external images with request code 2. The picked result is
		// delivered to the activity, not to this layer.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		CCDirector.sharedDirector().getActivity().startActivityForResult(intent, 2);
	}
	
	public void onClickCartoon(Object sender) {
		// Removes the current face before creating the replacement, so only one face sprite stays
		// attached.
		_objSprite.removeChild(_objPeterFace, true);
		
		String strFileName = String.format("FaceSettingImage/face_default_%02d.png", _nFaceStyle + 1);
		_objPeterFace = UtillCocos.getSpriteFromFile(strFileName);
		_objPeterFace.setPosition(CGPoint.ccp(512, 400));
		_objPeterFace.setScaleX(AppDelegate._Commonfactor);
		_objSprite.addChild(_objPeterFace);
	}
	
	/**
	 * Reloads the saved photo for this style. If none loads, the current face is left unchanged.
	 */
	public void onClickSaveFace(Object sender) {
		String strFileName = "";
		if (_nFaceStyle == 0) {
			strFileName = "smileFaceImage.png";
		} else if (_nFaceStyle == 1) {
			strFileName = "surpriseFaceImage.png";
		} else if (_nFaceStyle == 2) {
			strFileName = "angryFaceImage.png";
		}
		Bitmap myBitmap = UtillCocos.loadImage(strFileName);
		
		if (myBitmap != null) {
			_objSprite.removeChild(_objPeterFace, true);
			
			_objPeterFace = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(myBitmap, 640, 640));
			_objPeterFace.setPosition(CGPoint.ccp(512, 400));
			_objPeterFace.setScaleX(AppDelegate._Commonfactor);
			_objSprite.addChild(_objPeterFace);
		}
	}
	
	/**
	 * Goes back like onClickBack but keeps the caches. It writes nothing itself; the scene it
	 * builds reloads the saved images.
	 */
	public void onClickSave(Object sender) {
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_04.mp3");
		
		// go back to FaceScene01
		CCScene.node_2();
		CCScene scene = FaceScene01.getScene();
		CCDirector.sharedDirector().replaceScene(CCSlideInLTransition.transition_2(0.2f, scene));
	}
	
	public static void loadPicture(Bitmap myBitmap) {
	}
	
	@Override
	public boolean ccTouchesBegan(final MotionEvent event) {
		// Returns true without using the converted point. Button input is handled by the CCMenu.
		CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		return true;
	}

	@Override
	public boolean ccTouchesEnded(final MotionEvent event) {
		CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		return true;
	}
}
