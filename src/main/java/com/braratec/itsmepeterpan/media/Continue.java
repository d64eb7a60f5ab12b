/*
 * Shows a full-screen overlay with a background image and two image buttons. Each view is placed
 * on a 1024x768 design grid and scaled by AppDelegate._rateX and _rateY. A press records which
 * view went down. A release on that same view writes the choice into
 * AppDelegate._bGameActiveState: 1 for restart, 2 for continue. The activity then finishes. The
 * back key is swallowed, so the activity only closes through a button.
 */
package com.braratec.itsmepeterpan.media;

import android.app.Activity;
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
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.io.IOException;
import java.io.InputStream;

public class Continue extends Activity  implements View.OnTouchListener
{
	private ImageView _objBackground = null;
	private ImageView _btnRestart = null;
	private ImageView _btnContinue = null;
	
	private int _nSelectViewId = 0;
	private FrameLayout.LayoutParams _objParams = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, otherwise the framework throws,
        // so this stays ahead of the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
        setContentView(R.layout.layout_continue);
        
        _objBackground = (ImageView)findViewById(R.id.id_translucent_background);
        _objBackground.setImageBitmap(UtillCocos.getBitmapFromFile("MenuViewImage/restart_bg.png"));
		
        // The background covers the whole design area; for example, _rateX 1.25 and _rateY 1.0
        // give a 1280x768 pixel view.
        _objParams = new FrameLayout.LayoutParams((int)(1024*AppDelegate._rateX), (int)(768*AppDelegate._rateY));
        _objParams.leftMargin = 0;
        _objParams.topMargin = 0;
        _objBackground.setLayoutParams(_objParams);
        
        // Button
        _btnRestart = (ImageView)findViewById(R.id.id_translucent_restart);
        _btnRestart.setImageBitmap(UtillCocos.getBitmapFromFile(getImageName(0)));
		
        // Both buttons are 200x100 design units; restart sits at (310, 280) and continue at (510,
        // 380), each scaled by the same rates as the background.
        _objParams = new FrameLayout.LayoutParams((int)(200*AppDelegate._rateX), (int)(100*AppDelegate._rateY));
        _objParams.leftMargin = (int)(310*AppDelegate._rateX);
        _objParams.topMargin = (int)(280*AppDelegate._rateY);
        _btnRestart.setLayoutParams(_objParams);
        _btnRestart.setOnTouchListener(this);
        
        // Button
        _btnContinue = (ImageView)findViewById(R.id.id_translucent_continue);
        _btnContinue.setImageBitmap(UtillCocos.getBitmapFromFile(getImageName(1)));
		
        _objParams = new FrameLayout.LayoutParams((int)(200*AppDelegate._rateX), (int)(100*AppDelegate._rateY));
        _objParams.leftMargin = (int)(510*AppDelegate._rateX);
        _objParams.topMargin = (int)(380*AppDelegate._rateY);
        _btnContinue.setLayoutParams(_objParams);
        _btnContinue.setOnTouchListener(this);
    }
    
    // Picks the button image for the current language: type 0 = restart, otherwise continue
    private String getImageName(int nType)
    {
    	// A language code outside the four cases matches neither switch and returns this initial
    	// value unchanged.
    	String strName = "";
    	
    	if(nType == 0)
    	{
	    	switch(AppDelegate._language)
	    	{
	    		case 10001:
	    			strName = "MenuViewImage/restart_btn1.png";
	    			break;
	    		case 10002:
	    			strName = "MenuViewImage/restart_btn1_Eng.png";
	    			break;
	    		case 10003:
	    			strName = "MenuViewImage/restart_btn1_Chn.png";
	    			break;
	    		case 10004:
	    			strName = "MenuViewImage/restart_btn1_Jpn.png";
	    			break;
	    	}
    	}
    	else
    	{
	    	switch(AppDelegate._language)
	    	{
	    		case 10001:
	    			strName = "MenuViewImage/restart_btn2.png";
	    			break;
	    		case 10002:
	    			strName = "MenuViewImage/restart_btn2_Eng.png";
	    			break;
	    		case 10003:
	    			strName = "MenuViewImage/restart_btn2_Chn.png";
	    			break;
	    		case 10004:
	    			strName = "MenuViewImage/restart_btn2_Jpn.png";
	    			break;
	    	}    		
    	}
    	
    	return strName;
    }
    
    /**
     * Opens the named asset and decodes it; if open throws an IOException it is swallowed and null
     * is returned.
     */
    private Bitmap getBitmapFromAssets(String strImageName)
    {
    	AssetManager objAssetManager = getAssets();
    	Bitmap objBitmap = null;
    	
		try 
		{
			InputStream objInputStream = objAssetManager.open(strImageName);
			objBitmap = BitmapFactory.decodeStream(objInputStream);
		}
		catch(IOException e)
		{
		}
		
		return objBitmap;
    }
    
	/**
	 * Returning true consumes the ACTION_DOWN, which is what makes the same view receive the later
	 * ACTION_UP.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The id is kept in a field shared by both buttons and compared against the id on
			// release.
			_nSelectViewId = v.getId();
		}
		
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			onTouchUp(v.getId());
		}
		
		return true;
	}

	// Acts only when the touch is released on the same view it started on
	private void onTouchUp(int nId)
	{
		if(_nSelectViewId == nId)
		{
			switch(nId)
			{
				case R.id.id_translucent_restart:
					// The choice leaves this activity only through this static field; the continue
					// button writes 2 instead.
					AppDelegate._bGameActiveState = 1;
					finish();
					break;
				case R.id.id_translucent_continue:
					AppDelegate._bGameActiveState = 2;
					finish();
					break;
			}
		}
	}

    public boolean onKeyDown(int keyCode, KeyEvent event)    
    {
    	// Consuming the back key means the overlay cannot be dismissed without choosing one of the
    	// two buttons.
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		return true;
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }
    
}
