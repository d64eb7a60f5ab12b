/*
 * Hosts the cocos2d OpenGL view, scales the game to the device screen and starts the game through
 * AppDelegate. It then acts as the bridge between scenes and ordinary Android screens: scenes post
 * numbered messages to the handler stored in AppDelegate._mainHandler, and the handler opens
 * activities, share targets or a web page. The shared AppDelegate._bGameActiveState field carries
 * state across that round trip. It is set to 0 before another screen opens and to 3 at the end of
 * every resume, and onResume picks which scene to show from it and from the pending lock fields.
 */
package com.braratec.itsmepeterpan;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.braratec.itsmepeterpan.drawing.PaintActivity;
import com.braratec.itsmepeterpan.face.FaceSettingOne;
import com.braratec.itsmepeterpan.inapp.InAppScreen;
import com.braratec.itsmepeterpan.media.BookSelfView;
import com.braratec.itsmepeterpan.media.CameraManager;
import com.braratec.itsmepeterpan.media.Continue;
import com.braratec.itsmepeterpan.media.GuideMedia;
import com.braratec.itsmepeterpan.scenes.puzzle.PuzzleView;
import com.braratec.itsmepeterpan.utils.AudioPlayer;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCSlideInRTransition;

public class GameActivity extends Activity {

	private CCGLSurfaceView mGLSurfaceView;
	FrameLayout layout;
	 
	Handler _handler;
	
    static {
        // Runs once when the class is initialised, so the native library is loaded before any
        // onCreate call.
        System.loadLibrary("gdx");
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtillCocos._application = getApplication();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Keeps the display awake while the scenes are shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_game);
		
		// The view must exist before attachInView, and the device size is read only after
		// attaching.
		mGLSurfaceView = new CCGLSurfaceView(this);
		
		// attach the OpenGL view to a window
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		CCDirector.sharedDirector().setDeviceOrientation(2);
		
		// show FPS
		CCDirector.sharedDirector().setDisplayFPS(false);
		// frames per second
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
	
		//Get Device Size
		
		AppDelegate._rateX = CCDirector.sharedDirector().winSize().width / AppDelegate._designWidth;
		AppDelegate._rateY = CCDirector.sharedDirector().winSize().height / AppDelegate._designHeight;
		
		// The expression simplifies to height / (width * 0.75); a 1024x768 window gives 768 / 768
		// = 1, and a 1280x720 window gives 720 / 960 = 0.75.
		AppDelegate._Commonfactor = ((CCDirector.sharedDirector().winSize().height / 768.0f ) * 768.0f) / (CCDirector.sharedDirector().winSize().width / 1024 * 768.0f); 
		AppDelegate._deviceHeight = CCDirector.sharedDirector().winSize().height;
		AppDelegate._deviceWidth = CCDirector.sharedDirector().winSize().width;
		
		layout = (FrameLayout)findViewById(R.id.id_frame);

		// Index 0 places the GL view below any views the layout already holds.
		layout.addView(mGLSurfaceView,0);
		
		// Taking the smaller rate keeps content inside the screen on both axes; rates of 1.25 and
		// 1.0 give a scale factor of 1.0.
		if(AppDelegate._rateX > AppDelegate._rateY) AppDelegate._scaleFactor = AppDelegate._rateY;
		else AppDelegate._scaleFactor = AppDelegate._rateX;
		
		// The audio player must be set before startGame and before onPause or onDestroy use it.
		AppDelegate._audioPlayer = AudioPlayer.getInstance((Activity)GameActivity.this);
		AppDelegate.loadAppSetting();
		AppDelegate.startGame();
		
		// dispatches screen requests posted by the scenes through AppDelegate._mainHandler
		_handler = new Handler(){

			public void handleMessage(Message msg)
			{
				// Resetting to 0 before another screen opens makes the next onResume skip the
				// Continue screen and the page-reset branches, so it falls through to the lock
				// checks; the share methods reset it only when an app is started.
				if(msg.what != 6 && msg.what != 7 && msg.what != 10) AppDelegate._bGameActiveState = 0;
				if(msg.what == 1 )
				{
					Intent oAct = new Intent((Activity)GameActivity.this, BookSelfView.class);
					startActivity(oAct);
				}
				else if(msg.what == 2)
				{
					Intent oAct = new Intent((Activity)GameActivity.this, CameraManager.class);
					startActivity(oAct);
				}
				else if(msg.what == 3)
				{
					Intent oAct = new Intent((Activity)GameActivity.this, GuideMedia.class);
					startActivity(oAct);
				}
				else if(msg.what == 4)
				{
					Intent oAct = new Intent((Activity)GameActivity.this, PaintActivity.class);
					startActivity(oAct);
				}
				else if(msg.what == 5)
				{
					Intent oAct = new Intent((Activity)GameActivity.this, FaceSettingOne.class);
					startActivity(oAct);
				}
				else if(msg.what == 6)
				{
					// The capture path follows the current page; page 3 gives
					// "/itsme_peterpan/Capture/page_3.jpg", and it is appended to the external
					// storage root before sharing.
					String strImage = String.format("/itsme_peterpan/Capture/page_%d.jpg", AppDelegate.currentPageNumber);
					sendFacebookAttach(strImage);
				}
				else if(msg.what==7){
					String strImage = String.format("/itsme_peterpan/Capture/page_%d.jpg", AppDelegate.currentPageNumber);
					sendEmailAttatch(strImage);
				}
				else if(msg.what == 8)
				{
					Intent oAct = new Intent((Activity)GameActivity.this, InAppScreen.class);
					startActivity(oAct);
				}
				else if(msg.what == 9)
				{
					 String url = "http://www.publisher.example";
					 Intent i = new Intent(Intent.ACTION_VIEW);
					 i.setData(Uri.parse(url));
					 startActivity(i);
				}
				else if(msg.what == 10)
				{
					// Reshows the current page without leaving this activity.
					AppDelegate.showScene(AppDelegate.currentPageNumber, 0);
				}
			}
		};
		// Scenes can only reach this activity through this shared handler, so it is published only
		// after it exists.
		AppDelegate._mainHandler = _handler;
		AppDelegate._bGameActiveState = 0;
	}
	
	public void sendFacebookAttach(String strImgName)
	{
		// The game answers again at once unless a sharing app is started; its return sets the
		// flag then.
		AppDelegate._bReadyState = true;
		try {
		    final List<Intent> targetedShareIntents = new ArrayList<Intent>();
		    Intent share = new Intent(android.content.Intent.ACTION_SEND);
		    share.setType("image/png");
		    // Lists every activity that accepts an image send, then keeps those whose package or
		    // class name contains the filter text.
		    List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
		    if (!resInfo.isEmpty()){
		        for (ResolveInfo info : resInfo) {
		            Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
		            targetedShare.setType("image/png");

		            if (info.activityInfo.packageName.toLowerCase().contains("facebook") || 
		                info.activityInfo.name.toLowerCase().contains("facebook") ) {
		                targetedShare.putExtra(Intent.EXTRA_SUBJECT, "My Score Image");
		                targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + strImgName)));
		                targetedShare.putExtra(Intent.EXTRA_TEXT, "From my Flappy Bird Game");
		                targetedShare.setPackage(info.activityInfo.packageName);
		                targetedShareIntents.add(targetedShare);
		            }
		        }
		        // The first match becomes the chooser's main intent and the rest are passed as
		        // extra entries; with no match, remove(0) throws and the catch ends the method
		        // without showing anything.
		        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
		        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
		        startActivity(chooserIntent);
		        AppDelegate._bReadyState = false;
		        AppDelegate._bGameActiveState = 0;
		    }
		} catch (Exception e) 
		{
		}
		
	}
	
	
	
	public void sendEmailAttatch(String strImgName)
	{
		// As for Facebook: ready again at once unless a mail app is started.
		AppDelegate._bReadyState = true;
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "It's Me!");
		shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "I like PeterPan Game.");
		shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,  Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + strImgName))); //전달할 자원을 "file://" 으로 지정
		
		// The intent is resolved against every installed activity, and the first activity whose
		// class name contains "mail" is started with the component set to that activity.
		List<ResolveInfo> activityList = getApplicationContext().getPackageManager().queryIntentActivities(shareIntent, 0);
		
		 for (final ResolveInfo app : activityList)
		 {
		   if ((app.activityInfo.name).contains("mail")) {
		       final ActivityInfo activity = app.activityInfo;
		       final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
		       // The category, flags and component are set on the intent before the launch.
		       shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		       shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		       shareIntent.setComponent(name);
		       startActivity(shareIntent);
		       AppDelegate._bReadyState = false;
		       AppDelegate._bGameActiveState = 0;
		       break;
		   }
		}
	}
    
	
	
	@Override
    public void onStart() {
        super.onStart();
    }
    
	@Override
	public void onPause() {
		super.onPause();
		// Pausing rescans shared pictures so that captures saved during play can show up in the
		// gallery.
		refreshGallery();
		AppDelegate._audioPlayer.stopAllMusic();
		CCDirector.sharedDirector().onPause();
	}

	private void refreshGallery(){
        
		// From API 19 each file in the game's capture folder is scanned; older versions get a
		// media-mounted broadcast for the whole external storage root.
		if (Build.VERSION.SDK_INT >= 19) {
	        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/itsme_peterpan/Capture");
	        File[] files = dir.listFiles();
	        if (files != null) {
	            for (File f : files) {
	                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	                Uri contentUri = Uri.fromFile(f);
	                mediaScanIntent.setData(contentUri);
	                sendBroadcast(mediaScanIntent);
	            }
	        }
	    }
	    else {
	        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
	    }
	}

	@Override
	public void onResume() {
		super.onResume();
		
		AppDelegate._bReadyState = true;
		
		// Page 0 is shown only when the guide movie has not started and no page has been chosen
		// yet.
		if(!AppDelegate.isGuideMovieStart)
		{
			if(AppDelegate.currentPageNumber == 0)
			{
				AppDelegate.showScene(0, 0);
			}
		}
		// A value of 3 means the activity resumed without a handler-launched screen in between,
		// because the end of the previous resume left it at 3; music stops and the Continue screen
		// opens.
		if(AppDelegate._bGameActiveState == 3)
		{
			AppDelegate._audioPlayer.stopAllMusic();
			Intent oAct = new Intent((Activity)GameActivity.this, Continue.class);
			startActivity(oAct);
		}
		else if(AppDelegate._bGameActiveState == 1)
		{
			AppDelegate.prePageNumber = 0;
			AppDelegate.currentPageNumber = 0;
			AppDelegate.showScene(0, 0);
		}
		else if(AppDelegate._bGameActiveState == 2)
		{
			AppDelegate.showScene(AppDelegate.currentPageNumber, 0);
		}
		else if(AppDelegate._nLockPuzzle > 0 && AppDelegate.getInAppState())
		{
			// Clearing ready state before the transition lets other code tell that a scene change
			// is underway.
			AppDelegate._bReadyState = false;
			AppDelegate._audioPlayer.stopAllMusic();
			CCScene.node();
			CCScene scene = PuzzleView.getScene(AppDelegate._nLockPuzzle, AppDelegate._nLockPuzzleLevel);
			AppDelegate._nLockPuzzle = 0;
			// attach the scene to the opengl view
			CCDirector.sharedDirector().replaceScene(CCSlideInRTransition.transition(0.2f, scene));
		}
		else if(AppDelegate._nLockPaint > 0 && AppDelegate.getInAppState())
		{
			AppDelegate._bReadyState = false;
			AppDelegate._audioPlayer.stopAllMusic();
			// The drawing index is the lock value plus one, so a lock of 2 selects drawing 3;
			// message 4 then opens the paint screen.
			AppDelegate._nSelectedDrawing = AppDelegate._nLockPaint + 1;
			AppDelegate._nLockPaint = 0;
			_handler.sendEmptyMessage(4);
		}
		else if(AppDelegate._nLockPage > 0 && AppDelegate.getInAppState())
		{
			// The page number is copied before the field is cleared, because showScene uses the
			// copy; page 29 opens the ending (type 2), as the page's own turn does.
			int nCurrentPage = AppDelegate._nLockPage;
			AppDelegate._nLockPage = 0;
			AppDelegate.prePageNumber = nCurrentPage - 1;
			AppDelegate.currentPageNumber = nCurrentPage;
			AppDelegate.showScene(nCurrentPage, nCurrentPage == 29 ? 2 : 0);
		}
		
		// Set last so that any later resume that skips the handler is treated as a return that
		// needs the Continue screen.
		AppDelegate._bGameActiveState = 3;

		CCDirector.sharedDirector().onResume();

	}
	
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    
	    // The director is ended and music stopped before the process is killed, which ends every
	    // activity of the app.
	    CCDirector.sharedDirector().end();
	   
	    int pid = android.os.Process.myPid();
	    AppDelegate._audioPlayer.stopAllMusic();
	    android.os.Process.killProcess(pid);
	}
	
	public void onBackPressed() {
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bResult = false;
     
        switch(keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
        	// Away from page 0, Back returns to page 0 and consumes the key; on page 0 it goes to
        	// the default key handling.
        	if(AppDelegate.currentPageNumber != 0)
        	{
        		AppDelegate.prePageNumber = 0;
    			AppDelegate.currentPageNumber = 0;
    			AppDelegate.showScene(0, 0);
    			AppDelegate._bGameActiveState = 0;
    			bResult = true;
        	}
        	else
        	{
        		bResult = super.onKeyDown(keyCode, event);
        	}
        	
        	break;
        default:
        	bResult = super.onKeyDown(keyCode, event);
        }
        
        return bResult;
	}
}
