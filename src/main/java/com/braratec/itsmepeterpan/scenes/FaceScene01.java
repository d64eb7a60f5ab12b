/*
 * Builds the first face-setup screen: three face buttons that show a saved photo when one loads
 * and a default drawing otherwise, a back button, a go button and a row of four language buttons,
 * all drawn on one background sprite scaled to the screen. Touch handling runs in two phases.
 * Touch-down dims any hit button in _arrButtons and switches language when an unselected language
 * sprite is hit. Touch-up restores opacity and hands each hit index to processTouch, which opens
 * FaceScene02 for a face or leaves through AppDelegate.showScene. Language sprites are found by
 * tags 0 to 3 under the background, not through _arrButtons.
 */
package com.braratec.itsmepeterpan.scenes;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCSlideInRTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class FaceScene01 extends CCLayer {
	
	/**
	 * Index order is fixed and processTouch depends on it: 0 smile, 1 surprise, 2 angry, 3 back, 4
	 * go. The language sprites are not in this list.
	 */
	private ArrayList<CCSprite> _arrButtons;
	/**
	 * Parent of every button, so its scale by _rateX and _rateY also applies to all button
	 * positions below.
	 */
	private CCSprite _objFaceBackground = UtillCocos.getSpriteFromFile("FaceSettingImage/face_scene1_bg.png");
	
	public FaceScene01() {
		_objFaceBackground.setPosition(CGPoint.ccp(512 * AppDelegate._rateX, 384 * AppDelegate._rateY));
		_objFaceBackground.setScaleX(AppDelegate._rateX);
		_objFaceBackground.setScaleY(AppDelegate._rateY);
		addChild(_objFaceBackground);
		
		_arrButtons = new ArrayList<CCSprite>();
		
		CCSprite objButton;
		Bitmap myBitmap;
		
		// A saved photo is resized to 430x430 and placed 30 units lower (y 490) than the default
		// drawing (y 520). The same pattern repeats for the next two faces.
		myBitmap = UtillCocos.loadImage("smileFaceImage.png");
		if (myBitmap == null) {
			objButton = UtillCocos.getSpriteFromFile("FaceSettingImage/face_scene1_character_01smile.png");
			objButton.setPosition(CGPoint.ccp(200, 520));
		} else {
			objButton = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(myBitmap, 430, 430));
			objButton.setPosition(CGPoint.ccp(200, 490));
		}
		_objFaceBackground.addChild(objButton);
		objButton.setScaleX(AppDelegate._Commonfactor);
		_arrButtons.add(objButton);
		
		myBitmap = UtillCocos.loadImage("surpriseFaceImage.png");
		if (myBitmap == null) {
			objButton = UtillCocos.getSpriteFromFile("FaceSettingImage/face_scene1_character_02surprise.png");
			objButton.setPosition(CGPoint.ccp(512, 520));
		} else {
			objButton = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(myBitmap, 430, 430));
			objButton.setPosition(CGPoint.ccp(512, 490));
		}
		_objFaceBackground.addChild(objButton);
		objButton.setScaleX(AppDelegate._Commonfactor);
		_arrButtons.add(objButton);
		
		myBitmap = UtillCocos.loadImage("angryFaceImage.png");
		if (myBitmap == null) {
			objButton = UtillCocos.getSpriteFromFile("FaceSettingImage/face_scene1_character_03angry.png");
			objButton.setPosition(CGPoint.ccp(824, 520));
		} else {
			objButton = UtillCocos.getSpriteFromFile(UtillCocos.getResizeBitmap(myBitmap, 430, 430));
			objButton.setPosition(CGPoint.ccp(824, 490));
		}
		_objFaceBackground.addChild(objButton);
		objButton.setScaleX(AppDelegate._Commonfactor);
		_arrButtons.add(objButton);
		
		objButton = UtillCocos.getSpriteFromFile("FaceSettingImage/face_ui_back.png");
		objButton.setPosition(CGPoint.ccp(100, 100));
		_objFaceBackground.addChild(objButton);
		objButton.setScaleX(AppDelegate._Commonfactor);
		_arrButtons.add(objButton);
		
		objButton = UtillCocos.getSpriteFromFile("FaceSettingImage/face_scene1_btn_go3.png");
		objButton.setPosition(CGPoint.ccp(800, 105));
		_objFaceBackground.addChild(objButton);
		objButton.setScaleX(AppDelegate._Commonfactor);
		_arrButtons.add(objButton);
		
		// Maps the stored language constant to a button index: English 0, Korean 1, Japanese 2,
		// Chinese 3. changeLanguage uses the same mapping in reverse. An unmatched value falls
		// back to 0.
		int buttonSelected = 0;
		switch (AppDelegate._language) {
		case FaceScene02.SELECT_LANGUAGE_KOREAN:
			buttonSelected = 1;
			break;
		case FaceScene02.SELECT_LANGUAGE_ENGLISH:
			buttonSelected = 0;
			break;
		case FaceScene02.SELECT_LANGUAGE_CHINIESE:
			buttonSelected = 3;
			break;
		case FaceScene02.SELECT_LANGUAGE_JAPAN:
			buttonSelected = 2;
			break;
		}
		String imageFullName = "";
		boolean bSelState = false;
		// Each sprite's tag is its index, so getChild and removeChild can find it later. Its user
		// data marks whether it is selected. Example: with Japanese, i equals 2, which loads
		// "language03_sel" at x = 300·cf + 240·cf.
		for (int i = 0; i < 4; i++) {
			if (i == buttonSelected) {
				imageFullName = String.format("FaceSettingImage/face_scene1_language%02d_sel.png", (i + 1));
				bSelState = true;
			} else {
				imageFullName = String.format("FaceSettingImage/face_scene1_language%02d.png", (i + 1));
				bSelState = false;
			}
			objButton = UtillCocos.getSpriteFromFile(imageFullName);
			objButton.setPosition(CGPoint.ccp((300 * AppDelegate._Commonfactor) + (i * 120 * AppDelegate._Commonfactor), 100));
			objButton.setTag(i);
			objButton.setUserData(bSelState);
			_objFaceBackground.addChild(objButton);
			objButton.setScaleX(AppDelegate._Commonfactor);
		}
		
		this.setIsTouchEnabled(true);
	}
	
	public static CCScene getScene() {
		CCScene s = CCScene.node_2();
		CCLayer l = new FaceScene01();
		s.addChild(l);
		
		return s;
	}
	
	/**
	 * Saves the chosen language, then rebuilds all four language sprites so that only nSel uses
	 * the _sel image, and plays a narration clip.
	 */
	private void changeLanguage(int nSel) {
		switch (nSel) {
		case 0:
			AppDelegate.setLanguage(FaceScene02.SELECT_LANGUAGE_ENGLISH);
			break;
		case 1:
			AppDelegate.setLanguage(FaceScene02.SELECT_LANGUAGE_KOREAN);
			break;
		case 2:
			AppDelegate.setLanguage(FaceScene02.SELECT_LANGUAGE_JAPAN);
			break;
		case 3:
			AppDelegate.setLanguage(FaceScene02.SELECT_LANGUAGE_CHINIESE);
			break;
		}
		
		String imageFullName = "";
		CCSprite objSprite;
		boolean bSelState;
		for (int i = 0; i < 4; i++) {
			// Removes the old sprite by tag before adding its replacement, so each of tags 0 to 3
			// stays unique under the background.
			_objFaceBackground.removeChild(i, true);
			if (i == nSel) {
				imageFullName = String.format("FaceSettingImage/face_scene1_language%02d_sel.png", (i + 1));
				bSelState = true;
			} else {
				imageFullName = String.format("FaceSettingImage/face_scene1_language%02d.png", (i + 1));
				bSelState = false;
			}
			objSprite = UtillCocos.getSpriteFromFile(imageFullName);
			objSprite.setPosition(CGPoint.ccp((300 * AppDelegate._Commonfactor) + (i * 120 * AppDelegate._Commonfactor), 100));
			objSprite.setTag(i);
			objSprite.setUserData(bSelState);
			_objFaceBackground.addChild(objSprite);
			objSprite.setScaleX(AppDelegate._Commonfactor);
		}
		
		UtillCocos.playSpeaking("p04_n_01");
	}
	
	/**
	 * nIndex is a position in _arrButtons. Back (3) and go (4) both call showScene with the same
	 * arguments and differ only in their sound effect. Faces 0 to 2 pass their index to
	 * FaceScene02 as the face style.
	 */
	private void processTouch(int nIndex) {
		switch (nIndex) {
		case 3:	
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_05.mp3");
			AppDelegate.showScene(AppDelegate.currentPageNumber, 1);
			break;
		case 4:	
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_04.mp3");
			AppDelegate.showScene(AppDelegate.currentPageNumber, 1);
			break;
		case 0:	
		case 1:	
		case 2:
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_01.mp3");
			CCScene scene = FaceScene02.getScene(nIndex);
			CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f, scene));
			break;
		}
	}
	
	@Override
	public boolean ccTouchesBegan(final MotionEvent event) {
		CGPoint cgPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		CGRect frame = CGRect.make(0, 0, 0, 0);
		CCSprite objButton;
		for (int i = 0; i < _arrButtons.size(); i++) {
			objButton = (CCSprite)_arrButtons.get(i);
			frame = objButton.getBoundingBox();
			// Scales the button's box by the same factors as its scaled parent, so it can be
			// compared with the converted touch point.
			frame.set(CGRect.minX(frame) * AppDelegate._rateX, CGRect.minY(frame) * AppDelegate._rateY, objButton.getBoundingBox().size.width * AppDelegate._rateX, objButton.getBoundingBox().size.height * AppDelegate._rateY);
			if (frame.contains(cgPoint.x, cgPoint.y)) {
				// Dims the button while it is pressed. ccTouchesEnded restores full opacity.
				objButton.setOpacity(150);
			}
		}
		
		boolean bSelState;
		for (int i = 0; i < 4; i++) {
			// Looks up the sprite by tag. If changeLanguage runs partway through this loop, later
			// iterations read the freshly added sprites.
			objButton = (CCSprite)_objFaceBackground.getChild(i);

			frame = objButton.getBoundingBox();
			bSelState = (Boolean)objButton.getUserData();
			frame.set(CGRect.minX(frame) * AppDelegate._rateX, CGRect.minY(frame) * AppDelegate._rateY, objButton.getBoundingBox().size.width * AppDelegate._rateX, objButton.getBoundingBox().size.height * AppDelegate._rateY);
			if (frame.contains(cgPoint.x, cgPoint.y)) {
				// Touching the language that is already selected does nothing, so the narration
				// does not replay.
				if (bSelState == false) {
					changeLanguage(i);
				}
			}
		}
		
		return true;
	}

	@Override
	public boolean ccTouchesEnded(final MotionEvent event) {
		CGPoint cgPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		CGRect frame = CGRect.make(0, 0, 0, 0);
		CCSprite objButton;
		for (int i = 0; i < _arrButtons.size(); i++) {
			objButton = (CCSprite)_arrButtons.get(i);
			
			frame = objButton.getBoundingBox();
			frame.set(CGRect.minX(frame) * AppDelegate._rateX, CGRect.minY(frame) * AppDelegate._rateY, objButton.getBoundingBox().size.width * AppDelegate._rateX, objButton.getBoundingBox().size.height * AppDelegate._rateY);
			// Restores opacity on every button, whether or not it was hit, which undoes any
			// dimming from touch-down.
			objButton.setOpacity(255);
			if (frame.contains(cgPoint.x, cgPoint.y)) {
				processTouch(i);
			}
		}
		return true;
	}
}
