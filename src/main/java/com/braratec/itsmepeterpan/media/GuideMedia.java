/*
 * Plays the bundled raw video "guide" in a VideoView sized to 670x400 design units and centred on
 * screen. A control bar sits over the video with play/pause, a full-screen toggle and a seek bar.
 * When the video is prepared, the seek bar's range is set to the duration, playback starts, and a
 * one-second runnable begins moving the bar. When the video completes, the activity closes. The
 * view touch listener and the activity's onTouchEvent share bScreenTouched: a touch on the video
 * is flagged, and an unflagged ACTION_DOWN reaching the activity pauses the video and finishes.
 */
package com.braratec.itsmepeterpan.media;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.VideoView;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.R;

public class GuideMedia extends Activity implements View.OnTouchListener
{
	private VideoView objViewView = null;
	private LinearLayout objLayout = null;
	private ImageView btnPlay = null;
	private ImageView btnToggle = null;
	private SeekBar progressState = null;
	
	private boolean bFullScreen = false;
	private boolean bScreenTouched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_video);
        
        objViewView = (VideoView)findViewById(R.id.id_guide_videoView);
        objLayout = (LinearLayout)findViewById(R.id.id_media_control);
        btnPlay = (ImageView)findViewById(R.id.id_media_play);
        btnToggle = (ImageView)findViewById(R.id.id_media_toggle);
        progressState = (SeekBar)findViewById(R.id.id_media_seekbar);
        
		RelativeLayout.LayoutParams _objParams = new RelativeLayout.LayoutParams((int)(670 * AppDelegate._rateX), (int)(400 * AppDelegate._rateY));
		_objParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE); 
		_objParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE); 
		objViewView.setLayoutParams(_objParams);
		// The control bar gets the very same params object as the video, so both occupy the same
		// centred rectangle and stay aligned when resized.
		objLayout.setLayoutParams(objViewView.getLayoutParams());
		
		Uri video = Uri.parse("android.resource://com.braratec.itsmepeterpan/raw/guide");
		
		objViewView.setVideoURI(video);
		objViewView.requestFocus();
		objViewView.setOnPreparedListener(new OnPreparedListener(){

			@Override
			public void onPrepared(MediaPlayer mp) 
			{
				// getDuration and getCurrentPosition are both in milliseconds, so seek bar
				// progress is a millisecond position; for example, a 90-second video gives max
				// 90000.
				progressState.setMax(objViewView.getDuration());
				// The first progress update is posted one second after preparation, then the
				// runnable reposts itself.
				progressState.postDelayed(onEverySecond, 1000);
				
				objViewView.start();
			}
		});

		objViewView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				finish();
			}
		});
		
		initControls();
		
		objViewView.setOnTouchListener(this);
	}
    
	private void initControls()
	{
		// Pauses when playing and resumes otherwise; the icon is switched to show what the next
		// touch will do.
		btnPlay.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				
				if (objViewView.isPlaying()) 
				{
					objViewView.pause();
					btnPlay.setImageResource(R.drawable.ic_media_play); 
				}
				else 
				{  
					objViewView.start(); 
					btnPlay.setImageResource(R.drawable.ic_media_pause); 
					progressState.removeCallbacks(onEverySecond);
					progressState.postDelayed(onEverySecond, 1000);
				}
				
	            return false;
			}           

		});  
		
		btnToggle.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Display metrics are read on every touch so full-screen mode uses the current
				// display size in raw pixels.
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				
				if(!bFullScreen)
				{
					bFullScreen = true;
					btnToggle.setImageResource(R.drawable.ic_media_fullscreen_shrink);
					
					RelativeLayout.LayoutParams _objParams = new RelativeLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels);
					_objParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE); 
					_objParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE); 
					objViewView.setLayoutParams(_objParams);
					objLayout.setLayoutParams(objViewView.getLayoutParams());
				}
				else
				{
					bFullScreen = false;
					btnToggle.setImageResource(R.drawable.ic_media_fullscreen_stretch);

					// Leaving full screen rebuilds the same scaled, centred 670x400 params used in
					// onCreate.
					RelativeLayout.LayoutParams _objParams = new RelativeLayout.LayoutParams((int)(670 * AppDelegate._rateX), (int)(400 * AppDelegate._rateY));
					_objParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE); 
					_objParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE); 
					objViewView.setLayoutParams(_objParams);
					objLayout.setLayoutParams(objViewView.getLayoutParams());
				}
				
				return false;
			}           

		}); 
		
		progressState.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{           
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{    
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) 
			{    
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{
				// setProgress from the runnable also reaches this callback with fromUser false;
				// the guard keeps those updates from seeking the video to its own position.
				if(fromUser) objViewView.seekTo(progress);
			}     
		});
	}
	
	// Updates the seek bar once a second while the video plays
	private Runnable onEverySecond = new Runnable() 
	{  
		@Override
		public void run() 
		{  
			if(progressState != null) 
			{
				progressState.setProgress(objViewView.getCurrentPosition());
			}
		    
			// Rescheduling happens only while isPlaying is true, so polling stops the first time a
			// tick finds playback paused or ended.
			if(objViewView.isPlaying()) 
			{  
				progressState.postDelayed(onEverySecond, 1000); 
			}  
		}  
	};

	public boolean onTouchEvent(MotionEvent event)
	{
		// An ACTION_DOWN arriving here without the flag set closes the video; any other event
		// clears the flag so only the next press is spared.
		if((bScreenTouched == false) && (event.getAction() == MotionEvent.ACTION_DOWN))
		{
			objViewView.pause();
			finish();
		}
		else
		{
			bScreenTouched = false;
		}

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Touches on the play button, seek bar or video set the flag; returning false leaves the
		// event unconsumed for the view's own handling.
		if((v.getId() == R.id.id_media_play)
		|| (v.getId() == R.id.id_media_seekbar)
		|| (v.getId() == R.id.id_guide_videoView))
		{
			bScreenTouched = true;
		}
		else
		{
			bScreenTouched = false;
		}
		
		return false;
	}
}
