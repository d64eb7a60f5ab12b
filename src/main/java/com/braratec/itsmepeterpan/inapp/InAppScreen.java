/*
 * The purchase screen opened by GameActivity message 8 (the title menu's buy button and every
 * lock). Buy asks the billing service to buy the book, restore asks it whether the book was
 * bought; when it answers paid, the purchase is stored and the screen closes, and
 * GameActivity.onResume opens the locked item. Back closes the screen. AppDelegate._bGameActiveState
 * is left as the handler set it, so returning never opens Continue.
 */
package com.braratec.itsmepeterpan.inapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.vending.billing.BillingService;
import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.R;
import com.braratec.itsmepeterpan.utils.UtillCocos;

public class InAppScreen extends Activity implements View.OnTouchListener
{
	// Buy, restore and back: ids, images and 1024x768 design rectangles in the same order
	private int[] _arrControlIds = {R.id.id_in_app_buy, R.id.id_in_app_restore, R.id.id_in_app_back};
	private String[] _arrControlName = {"InAppImage/inapp_buy.png", "InAppImage/inapp_restore.png", "FaceSettingImage/face_ui_back.png"};
	private int[][] _arrControlRect = {{382, 480, 260, 90}, {382, 590, 260, 90}, {50, 648, 80, 81}};

	private int _nTouchedId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_in_app_screen);

		ImageView objBackground = (ImageView)findViewById(R.id.id_in_app_bg);
		objBackground.setImageBitmap(UtillCocos.getBitmapFromFile("InAppImage/inapp_bg.png"));
		objBackground.setLayoutParams(new FrameLayout.LayoutParams((int)(1024 * AppDelegate._rateX), (int)(768 * AppDelegate._rateY)));

		// Sizes and heights scale by _rateY so the buttons keep their shape; x scales by _rateX.
		for(int i = 0; i < _arrControlIds.length; i++)
		{
			ImageView objControl = (ImageView)findViewById(_arrControlIds[i]);
			objControl.setImageBitmap(UtillCocos.getBitmapFromFile(_arrControlName[i]));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(_arrControlRect[i][2] * AppDelegate._rateY), (int)(_arrControlRect[i][3] * AppDelegate._rateY));
			params.leftMargin = (int)(_arrControlRect[i][0] * AppDelegate._rateX);
			params.topMargin = (int)(_arrControlRect[i][1] * AppDelegate._rateY);
			objControl.setLayoutParams(params);
			objControl.setOnTouchListener(this);
		}
	}

	// A release acts only on the view that went down
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
			_nTouchedId = v.getId();

		if(event.getAction() == MotionEvent.ACTION_UP && _nTouchedId == v.getId())
		{
			switch(v.getId())
			{
			case R.id.id_in_app_buy:
				if(BillingService.buy()) onPaid();
				break;
			case R.id.id_in_app_restore:
				if(BillingService.isBought()) onPaid();
				break;
			case R.id.id_in_app_back:
				finish();
				break;
			}
		}

		return true;
	}

	// Stores the purchase in the Game_info preferences and returns to the game
	private void onPaid()
	{
		AppDelegate.saveInAppSate();
		finish();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		AppDelegate._audioPlayer.stopAllMusic();
	}
}
