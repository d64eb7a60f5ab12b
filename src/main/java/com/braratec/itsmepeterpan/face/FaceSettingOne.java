/*
 * Runs the face-setting menu: nine touchable ImageViews (three faces, back, four language buttons,
 * start) laid over a background, with a 1024x768 design layout scaled by
 * AppDelegate._rateX/_rateY. Parallel arrays indexed 0–8 hold each control's id, image, size and
 * position, and _arrControls keeps the views in the same order, so index ranges 0–2, 3, 4–7 and 8
 * decide each control's role. Touch-down records the view and gives quick visual feedback.
 * Touch-up acts only on that same view: it opens FaceSettingTwo with face 1–3, or it finishes.
 * onResume reloads the face images and uses AppDelegate._bGameActiveState to choose between
 * showing Continue, finishing, and restarting music.
 */
package com.braratec.itsmepeterpan.face;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.R;
import com.braratec.itsmepeterpan.media.Continue;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;

public class FaceSettingOne extends Activity implements View.OnTouchListener
{
	/**
	 * These arrays are parallel to the name, size and position arrays and must keep this order,
	 * because the code selects controls by fixed indexes such as 4–7 and 8.
	 */
	private int[] _arrControlIds = {R.id.id_face_one_smile, R.id.id_face_one_surprise, R.id.id_face_one_angry, R.id.id_face_one_back,
							R.id.id_face_one_eng, R.id.id_face_one_kor, R.id.id_face_one_jpn, R.id.id_face_one_chn, R.id.id_face_one_start};
	private String[] _arrControlName = {"FaceSettingImage/face_scene1_character_01smile.png", 
										"FaceSettingImage/face_scene1_character_02surprise.png", 
										"FaceSettingImage/face_scene1_character_03angry.png", 
										"FaceSettingImage/face_ui_back.png", 
										"FaceSettingImage/face_scene1_language01.png", 
										"FaceSettingImage/face_scene1_language02.png",
										"FaceSettingImage/face_scene1_language03.png",
										"FaceSettingImage/face_scene1_language04.png",
										"FaceSettingImage/face_scene1_btn_go3.png"};	
	
	// Language codes in the order of the eng, kor, jpn and chn buttons
	private int[] _arrLanguage = {10002, 10001, 10004, 10003};
	
	private ArrayList<ImageView> _arrControls;	
	/**
	 * Loaded with UtillCocos.loadImage for faces 0–2; when one loads, it replaces that face's
	 * default character image.
	 */
	private String[] _arrFaceImage = {"smileFaceImage.png", "surpriseFaceImage.png", "angryFaceImage.png"};	
	/**
	 * View id from the last ACTION_DOWN; onTouchUp acts only if the release is on the same id.
	 */
	private int _nTouchedId;
	private ImageView _objBackground;
	/**
	 * Shared scratch reference that most methods reassign. The start-button branch of onTouchUp
	 * relies on onTouchDown having pointed it at control 8.
	 */
	private ImageView _objView;
	private Bitmap _objBitmap;	
	
	/**
	 * Sizes and positions are in 1024x768 design pixels.
	 */
	private int[] _arrControlWidth = {320, 320, 320, 80, 125, 120, 120, 125, 222};
	private int[] _arrControlHeight = {358, 358, 358, 81, 77, 77, 77, 77, 79};
	
	private int[] _arrControlPos_X = {206, 512, 818, 50, 300, 425, 545, 665, 800};
	private int[] _arrControlPos_Y = {50, 50, 50, 648, 648, 648, 648, 648, 643};

	private float _rate_x;
	private float _rate_y;	
	FrameLayout.LayoutParams params;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_face_one);	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		          WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		_rate_x = AppDelegate._rateX;
		_rate_y = AppDelegate._rateY;
		
		_objBackground = (ImageView)findViewById(R.id.id_face_one_bg);
		_objBackground.setImageBitmap(UtillCocos.getBitmapFromFile("FaceSettingImage/face_scene1_bg.png"));
		
		// The background is scaled on each axis separately, so it fills the screen whatever the
		// aspect ratio.
		params = new FrameLayout.LayoutParams((int)(1024 * _rate_x), (int)(768 * _rate_y));
		params.leftMargin = 0;
		params.topMargin = 0;
		_objBackground.setLayoutParams(params);
		
		_arrControls = new ArrayList<ImageView>();
		for(int i = 0; i < _arrControlIds.length; i++)
		{
			_objView = (ImageView)findViewById(_arrControlIds[i]);
			_objView.setImageBitmap(UtillCocos.getBitmapFromFile(_arrControlName[i]));
			
			// Width and height both use _rate_y, so controls keep their shape; with _rate_y 1.25,
			// 320x358 becomes 400x447 after truncation.
			params = new FrameLayout.LayoutParams((int)(_arrControlWidth[i] * _rate_y), (int)(_arrControlHeight[i] * _rate_y));
			
			// Language buttons use _rate_y for x as well, so the row keeps its spacing relative to
			// button size. Faces treat the x value as a centre scaled by _rate_x, minus half of
			// the 320 width; for example, face 1 with _rate_x 1.25 and _rate_y 1.0 gets 640 - 160
			// = 480. Back and start scale x by _rate_x.
			if(i > 3 && i < 8)
			{
				params.leftMargin = (int)(_arrControlPos_X[i] * _rate_y);
				params.topMargin = (int)(_arrControlPos_Y[i] * _rate_y);
			}
			else if(i >= 0 && i < 3)
			{
				params.leftMargin = (int)(_arrControlPos_X[i] * _rate_x) - (int)(160 * _rate_y);
				params.topMargin = (int)(_arrControlPos_Y[i] * _rate_y);
			}
			else
			{
				params.leftMargin = (int)(_arrControlPos_X[i] * _rate_x);
				params.topMargin = (int)(_arrControlPos_Y[i] * _rate_y);				
			}
			
			_objView.setLayoutParams(params);
			_arrControls.add(_objView);
			
			_objView.setOnTouchListener(this);
		}
		
		// bFirst forces the highlight to be drawn even though the language has not changed.
		changeFaceImage();
		changeLanguageButton(AppDelegate._language, true);
		
		AppDelegate._audioPlayer.stopAllMusic();	
		AppDelegate._audioPlayer.playBackgroundMusic("MainSound/MUSIC/s05_m_01.mp3");
		
		// Starts at 0, so the first onResume takes none of its branches and then sets the state to
		// 3.
		AppDelegate._bGameActiveState = 0;
	}
	
	/**
	 * Does nothing when the language is unchanged, unless bFirst is set. Otherwise it resets all
	 * four buttons to normal, stores the language, plays the spoken cue and highlights one button.
	 * A code outside the four cases leaves nIndex at 0, so the first language button is updated.
	 */
	private void changeLanguageButton(int nSelLanguage, boolean bFirst)
	{
		if(AppDelegate._language != nSelLanguage || bFirst)
		{
			String strLanguageButtonName = "";		
			int nIndex = 0;
			for(int i = 4; i < 8; i++)
			{
				_objView = _arrControls.get(i);
				_objView.setImageBitmap(UtillCocos.getBitmapFromFile(_arrControlName[i]));
			}
			
			switch(nSelLanguage)
			{
			case 10002:
				nIndex = 0;
				strLanguageButtonName = "FaceSettingImage/face_scene1_language01_sel.png";
				break;
				
			case 10001:
				nIndex = 1;
				strLanguageButtonName = "FaceSettingImage/face_scene1_language02_sel.png";
				break;

			case 10004:
				nIndex = 2;
				strLanguageButtonName = "FaceSettingImage/face_scene1_language03_sel.png";
				break;

			case 10003:				
				nIndex = 3;
				strLanguageButtonName = "FaceSettingImage/face_scene1_language04_sel.png";
				break;
			}
			
			AppDelegate.setLanguage(nSelLanguage);
			UtillCocos.playSpeaking("p04_n_01");
			
			_objView = _arrControls.get(nIndex + 4);
			_objView.setImageBitmap(UtillCocos.getBitmapFromFile(strLanguageButtonName));
		}
	}
	
	/**
	 * A saved face is resized to 430 design pixels square, laid out at 430 * _rate_y, centred by
	 * subtracting 215 and raised by 20. Without one, the default image and layout from onCreate
	 * are used. It runs again in onResume, so an image saved under that name since the last visit
	 * appears.
	 */
	private void changeFaceImage()
	{
		for(int i = 0; i < 3; i++)
		{
			_objBitmap = UtillCocos.loadImage(_arrFaceImage[i]);	
			_objView = _arrControls.get(i);
			
			if(_objBitmap != null)
			{
				_objBitmap = UtillCocos.getResizeBitmap(_objBitmap, 430, 430);
				_objView.setImageBitmap(_objBitmap);
				
				params = new FrameLayout.LayoutParams((int)(_rate_y * 430), (int)(_rate_y * 430));
				params.leftMargin = (int)(_arrControlPos_X[i] * _rate_x) - (int)(215 * _rate_y);
				params.topMargin = (int)(_arrControlPos_Y[i] * _rate_y) - (int)(20 * _rate_y);
			}
			else
			{
				_objView.setImageBitmap(UtillCocos.getBitmapFromFile(_arrControlName[i]));
				
				params = new FrameLayout.LayoutParams((int)(_arrControlWidth[i] * _rate_y), (int)(_arrControlHeight[i] * _rate_y));
				params.leftMargin = (int)(_arrControlPos_X[i] * _rate_x) - (int)(160 * _rate_y);
				params.topMargin = (int)(_arrControlPos_Y[i] * _rate_y);
				
			}
			
			_objView.setLayoutParams(params);	
		}
	}

	@Override
	public boolean onTouch(View objVew, MotionEvent objEvent) 
	{
		// Only down and up are handled. Returning true keeps the view receiving the rest of the
		// gesture.
		if(objEvent.getAction() == MotionEvent.ACTION_DOWN)
			onTouchDown(objVew.getId());
		
		if(objEvent.getAction() == MotionEvent.ACTION_UP)
			onTouchUp(objVew.getId());
		
		return true;
	}

	private void onTouchDown(int nId)
	{
		_nTouchedId = nId;
		
		// A language is applied on touch-down, not on release.
		for(int i = 4; i < 8; i++)
		{
			if(_arrControlIds[i] == nId)
				changeLanguageButton(_arrLanguage[i - 4], false);			
		}
		
		if(nId == _arrControlIds[8])
		{
			_objView = _arrControls.get(8);
			_objView.setImageBitmap(UtillCocos.getBitmapFromFile("FaceSettingImage/face_scene1_btn_go3_sel.png"));
		}
	}
	
	private void onTouchUp(int nId)
	{
		if(_nTouchedId == nId)
		{
			// Faces map to FaceStyle 1–3, which is the face index plus one.
			switch(nId)
			{
			case R.id.id_face_one_smile:
				nextActivity(1);
				break;

			case R.id.id_face_one_surprise:
				nextActivity(2);
				break;

			case R.id.id_face_one_angry:
				nextActivity(3);
				break;

			case R.id.id_face_one_back:
				AppDelegate._audioPlayer.stopAllMusic();
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_04.mp3");
				AppDelegate._bGameActiveState = 0;
				finish();
				break;

			case R.id.id_face_one_start:
				_objView.setImageBitmap(UtillCocos.getBitmapFromFile("FaceSettingImage/face_scene1_btn_go3.png"));
				AppDelegate._audioPlayer.stopAllMusic();
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_05.mp3");
				AppDelegate._bGameActiveState = 0;
				finish();
				break;
			}
		}
		else
		{
			// Releasing elsewhere cancels the action; only the start button's pressed image needs
			// restoring.
			if(_nTouchedId == _arrControlIds[8])
			{
				_objView = _arrControls.get(8);
				_objView.setImageBitmap(UtillCocos.getBitmapFromFile("FaceSettingImage/face_scene1_btn_go3.png"));
			}
		}
	}
	
	/**
	 * This activity is not finished, so returning from FaceSettingTwo brings it back and triggers
	 * onResume.
	 */
	private void nextActivity(int nFace)
	{
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_01.mp3");		
		Intent intent = new Intent(this, FaceSettingTwo.class);
		intent.putExtra("FaceStyle", nFace);
		startActivity(intent);
	}
	
	private Bitmap getBitmapFromAssets(String strImageName) 
	{		
		AssetManager assetManager = getAssets();
		InputStream objInputStream = null;
		Bitmap _objBitmap = null;
		
		try 
		{			
		    objInputStream = assetManager.open(strImageName);	    
		    _objBitmap = BitmapFactory.decodeStream(objInputStream);
		}
		catch (IOException e) {	} finally { }
		
	    return _objBitmap;
	}
	
	@Override
	public void onResume() {		
		super.onResume();
		changeFaceImage();
		
		boolean bFlag = true;
		
		// State 3 is set after every resume that does not finish here, so a later resume that
		// still sees 3 opens Continue. State 1 finishes the activity without setting 3, and state
		// 2 restarts the menu music.
		if(AppDelegate._bGameActiveState == 3)
		{
			AppDelegate._audioPlayer.stopAllMusic();			
			Intent intent = new Intent(FaceSettingOne.this, Continue.class);
			startActivity(intent);
		}
		else
		{
			if(AppDelegate._bGameActiveState == 1)
			{
				bFlag = false;
				finish();
				
			}
			else if(AppDelegate._bGameActiveState == 2)
			{
				AppDelegate._audioPlayer.playBackgroundMusic("MainSound/MUSIC/s05_m_01.mp3");
			}				
		}	


		if(bFlag)
			AppDelegate._bGameActiveState = 3;		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Music stops on every pause; onResume restarts it only for state 2.
		AppDelegate._audioPlayer.stopAllMusic();
		CCDirector.sharedDirector().onPause();
	}
	
	@Override	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Reset to 0, the same value onCreate starts with, before finishing.
			AppDelegate._bGameActiveState = 0;
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
