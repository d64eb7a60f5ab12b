/*
 * The bookshelf page opened by GameActivity message 1: a web view over the bookcase background,
 * hidden until its page has finished loading, and a back button that closes the screen.
 * AppDelegate._bGameActiveState is left as the handler set it.
 */
package com.braratec.itsmepeterpan.media;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.R;
import com.braratec.itsmepeterpan.utils.UtillCocos;

public class BookSelfView extends Activity implements View.OnTouchListener
{
	private WebView _view;
	private int _nTouchedId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_webview);
		getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), UtillCocos.getBitmapFromFile("MenuViewImage/bookcase_default.png")));

		// The web view is invisible in the layout and shown once its page has finished loading.
		_view = (WebView)findViewById(R.id.bookself);
		_view.loadUrl("https://bookshelf.example/index.html");
		_view.getSettings().setJavaScriptEnabled(true);
		_view.getSettings().setLoadWithOverviewMode(true);
		_view.getSettings().setUseWideViewPort(true);
		_view.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				_view.setVisibility(View.VISIBLE);
			}
		});

		// An 80x80 design button centred at (50, 50) from the bottom left, scaled by _rateY.
		ImageView btnBack = (ImageView)findViewById(R.id.id_back);
		btnBack.setImageBitmap(UtillCocos.getBitmapFromFile("Puzzle/btn_back.png"));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(80 * AppDelegate._rateY), (int)(80 * AppDelegate._rateY));
		params.leftMargin = (int)(50 * AppDelegate._rateX) - (int)(40 * AppDelegate._rateY);
		params.topMargin = (int)(718 * AppDelegate._rateY) - (int)(40 * AppDelegate._rateY);
		btnBack.setLayoutParams(params);
		btnBack.setOnTouchListener(this);
	}

	// Back acts only when released on the view it went down on
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
			_nTouchedId = v.getId();

		if(event.getAction() == MotionEvent.ACTION_UP && _nTouchedId == v.getId())
		{
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_05.mp3");
			finish();
		}

		return true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		AppDelegate._audioPlayer.stopAllMusic();
	}
}
