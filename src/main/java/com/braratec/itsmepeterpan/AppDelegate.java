/*
 * Holds the app's global state in static fields and drives page changes and audio from that state.
 * loadAppSetting reads the "Game_info" preferences into the fields and resets per-session page and
 * lock values. Each setter changes one field and then writes every persisted setting back through
 * saveAppSetting. showScene clears the cocos2d caches, builds the scene for a page number,
 * restarts background music and hands the scene to the director, while startGame runs the menu as
 * the first scene. _audioPlayer must be assigned before any setter that plays sound or showScene
 * runs, because those methods call it without a null check.
 */
package com.braratec.itsmepeterpan;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;

import com.braratec.itsmepeterpan.scenes.CreditScene;
import com.braratec.itsmepeterpan.scenes.EndScene;
import com.braratec.itsmepeterpan.scenes.MenuScene;
import com.braratec.itsmepeterpan.scenes.Scene_01;
import com.braratec.itsmepeterpan.scenes.Scene_02;
import com.braratec.itsmepeterpan.scenes.Scene_03;
import com.braratec.itsmepeterpan.scenes.Scene_04;
import com.braratec.itsmepeterpan.scenes.Scene_05;
import com.braratec.itsmepeterpan.scenes.Scene_06;
import com.braratec.itsmepeterpan.scenes.Scene_07;
import com.braratec.itsmepeterpan.scenes.Scene_08;
import com.braratec.itsmepeterpan.scenes.Scene_09;
import com.braratec.itsmepeterpan.scenes.Scene_10;
import com.braratec.itsmepeterpan.scenes.Scene_11;
import com.braratec.itsmepeterpan.scenes.Scene_12;
import com.braratec.itsmepeterpan.scenes.Scene_13;
import com.braratec.itsmepeterpan.scenes.Scene_14;
import com.braratec.itsmepeterpan.scenes.Scene_15;
import com.braratec.itsmepeterpan.scenes.Scene_16;
import com.braratec.itsmepeterpan.scenes.Scene_17;
import com.braratec.itsmepeterpan.scenes.Scene_18;
import com.braratec.itsmepeterpan.scenes.Scene_19;
import com.braratec.itsmepeterpan.scenes.Scene_20;
import com.braratec.itsmepeterpan.scenes.Scene_21;
import com.braratec.itsmepeterpan.scenes.Scene_22;
import com.braratec.itsmepeterpan.scenes.Scene_23;
import com.braratec.itsmepeterpan.scenes.Scene_24;
import com.braratec.itsmepeterpan.scenes.Scene_25;
import com.braratec.itsmepeterpan.scenes.Scene_26;
import com.braratec.itsmepeterpan.scenes.Scene_27;
import com.braratec.itsmepeterpan.scenes.Scene_28;
import com.braratec.itsmepeterpan.utils.AudioPlayer;

import java.io.File;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCSlideInLTransition;
import org.cocos2d.types.CGPoint;

/**
 * All members are static, so every scene reads and writes one shared copy of this state for the
 * life of the process.
 */
public class AppDelegate {
	public static boolean isIntroMoview = false;
	public static float _deviceWidth;
	public static float _deviceHeight;
	public static float _scaleFactor;
	public static float _rateX;
	public static float _rateY;
	public static float _Commonfactor;
	public static final String STR_SMILE_FACE_IMAGE_NAME 	= "smileFaceImage.png";
	public static final String STR_ANGRY_FACE_IMAGE_NAME 	= "angryFaceImage.png";
	public static final String STR_SURPRISE_FACEIMAGE_NAME 	= "surpriseFaceImage.png";

	public static float _designWidth 					= 1024;
	public static float _designHeight 					= 768;
	/**
	 * Language codes 10001 to 10004 select the KOR, ENG, CHAN and JPN narration folders in
	 * setIsAutoRead. Any other value matches no folder, so no narration plays.
	 */
	public static int selectedLanguageState 			= 10001;
	public static int _language							= 10001;

	public static boolean isAlertState 					= false;
	public static boolean isOrientationRight 			= false;
	public static boolean isJesstureState 				= false;
	public static boolean isAutoRead  					= false;
	public static boolean isAutoPage  					= false;
	public static boolean isUseMyRecord 				= false;
	public static boolean isBackgroundMusic 			= false;

	public static boolean isShowLang 					= false;

	public static boolean isMovieBgImg 					= false;
	public static boolean isGuideMovieStart 			= false;

	public static boolean isGuideMovieAlert 			= false;
	public static boolean isGuideInfoView 				= false;
	public static int prePageNumber 					= 0;
	public static int currentPageNumber 				= 0;
	/**
	 * setPuzzleGameLevel stores any int here without checking it against the three levels.
	 */
	public static int _nPuzzleGameLevel 				= 1; // 1 = 초급, 2 = 중급, 3=고급
	public static boolean _isPageNextFlag 				= false;

	public static Handler _mainHandler;
	public static boolean _isIPad2Camera 				= false;
	public static boolean isPuzzleAlert 				= false; //현재 퍼즐 팝업이 나와있는 상태인지 체크 하기 위한 변수
	public static boolean isPuzzleRatePopup 			= false;
	public static boolean isFirstAlert 					= false; //처음 앱을 시작한 상태인지 체크

	public static boolean isFacebookLogin 				= false;
	
	public static int _bGameActiveState					= 0;
	
	public static boolean isFacebookLike 				= false;
	public static boolean _bReadyState 					= false;
	public static boolean isPurchaseAlert 				= false;
	public static boolean isPurchaseMPlay 				= false;
	public static boolean isMainPurchase 				= false;
	public static int _nSelectedMenu 	 				= 0;
	public static boolean _bMenuSelected 				= false;
	public static int _nSelectedDrawing 				= 0;
	public static boolean _isRecording 					= false;
	public static String _strAudioPath;
	public static boolean _isCreditScene 				= false;
	public static boolean _isOnCommonSchedule			= false;		//스케쥴러 중복 돌기 방지용
	public static boolean _isEndScene 					= false;
	public static boolean _isCreditDirect 				= false;

	public static boolean _isFaceBackSound				= false;
	public static boolean _isSoundPhoto 				= false;

	public static boolean _guideopt 					= false;
	public static String _strCameraImage;
	public static int _nLockPaint 						= 0;
	public static int _nLockPuzzle 						= 0;
	public static int _nLockPage 						= 0;
	public static int _nLockPuzzleLevel 				= 0;

	public static boolean _cameraMomory					= false;
	
	public static AudioPlayer _audioPlayer;
	public static boolean _isSecondMentPlay 			= false;
	public static boolean isContinueFace				= false;
	public static boolean _isFisrtStartFlag				= false;
	public static boolean _isAppMentPlayIng				= false;

	public static int[] _HUE_BAR 						= new int[] {0, 2490368, 3538944, 4653056, 5963776, 7012352, 8519680, 9699328,
																	11337728, 13107200, 14811136, 16712704,
																	16721152, 16729088, 16735744, 16741376,
																	16747008, 16756224, 14793318, 14930050, 15392909,
																	12251452, 16580352, 8126208, 6291200, 3735296,
																	524032, 62976, 59392,
																	56576, 41984,
																	48896, 46080, 43008, 39424, 37120,
																	34560, 32512, 29440, 29952, 28160,
																	27392, 25600, 23040, 19200, 17664,
																	81921, 18700, 21271, 25902, 30788, 35678, 39536, 44167, 49571, 54723, 59614, 62959, 63231, 60671, 56575, 49151, 49663, 44543, 40959, 37631,
																	33791, 29183, 24831, 20991, 13311, 13055, 8959, 5119, 1791, 1114315,
																	1638580, 2162849, 2752655, 3407993, 3932266, 4587608, 5309009, 6227552, 3942460, 4998476, 5517140, 7408498, 9376656, 11476143, 12591809, 16068853, 16725247,
																	16664062, 16670718, 16675070, 16682494, 16756735, 16772351, 16777215
																};


	/**
	 * Fifteen points in three rows of five, with y near 318, 245 and 158. The index order matches
	 * the fifteen flags in _ACCSET2_STATE.
	 */
	public static CGPoint[] _ACCSET2_POS = new CGPoint[] 
	{
		CGPoint.ccp(1070.0f, 319.0f), CGPoint.ccp(1151.0f, 317.0f), CGPoint.ccp(1235.0f, 318.0f), CGPoint.ccp(1325.0f, 317.0f), CGPoint.ccp(1413.0f, 316.0f), 
		CGPoint.ccp(1069.0f, 250.0f), CGPoint.ccp(1163.0f, 248.0f), CGPoint.ccp(1253.0f, 233.0f), CGPoint.ccp(1327.0f, 248.0f), CGPoint.ccp(1413.0f, 242.0f),
		CGPoint.ccp(1066.0f, 161.0f), CGPoint.ccp(1151.0f, 156.0f), CGPoint.ccp(1256.0f, 156.0f), CGPoint.ccp(1348.0f, 156.0f), CGPoint.ccp(1419.0f, 160.0f)
	};

	/**
	 * Starts with the same coordinates as _ACCSET2_POS but is a separate array, so writing to one
	 * leaves the other unchanged.
	 */
	public static CGPoint[] _ACCSET2_POS_NEW = new CGPoint[] 
	{
			CGPoint.ccp(1070.0f, 319.0f), CGPoint.ccp(1151.0f, 317.0f), CGPoint.ccp(1235.0f, 318.0f), CGPoint.ccp(1325.0f, 317.0f), CGPoint.ccp(1413.0f, 316.0f), 
			CGPoint.ccp(1069.0f, 250.0f), CGPoint.ccp(1163.0f, 248.0f), CGPoint.ccp(1253.0f, 233.0f), CGPoint.ccp(1327.0f, 248.0f), CGPoint.ccp(1413.0f, 242.0f),
			CGPoint.ccp(1066.0f, 161.0f), CGPoint.ccp(1151.0f, 156.0f), CGPoint.ccp(1256.0f, 156.0f), CGPoint.ccp(1348.0f, 156.0f), CGPoint.ccp(1419.0f, 160.0f)
	};

	/**
	 * Has the same length, 15, as _ACCSET2_POS, so one index addresses both a position and its
	 * flag.
	 */
	public static boolean[] _ACCSET2_STATE 				= new boolean[] { false, false, false, false, false, false, false, false, false, false, false, false, false, false, false };

	/**
	 * Twelve points in two blocks of two columns by three rows. The first block uses x 1078 and
	 * 1180, the second x 1299 and 1401.
	 */
	public static CGPoint[] _ACCSET1_POS 					= new CGPoint[] { CGPoint.ccp(1078.0f, 646.0f), CGPoint.ccp(1180.0f, 641.0f), CGPoint.ccp(1078.0f, 528.0f), CGPoint.ccp(1180.0f, 528.0f), CGPoint.ccp(1078.0f, 416.0f), CGPoint.ccp(1180.0f, 416.0f), CGPoint.ccp(1299.0f, 641.0f), CGPoint.ccp(1401.0f, 641.0f), CGPoint.ccp(1299.0f, 528.0f), CGPoint.ccp(1401.0f, 528.0f), CGPoint.ccp(1299.0f, 416.0f), CGPoint.ccp(1401.0f, 416.0f) };

	public static int _Tag_Selected_Head 					= -1;
	public static int _Tag_Selected_Neck 					= -1;

	public static boolean isAppPurchase 					= false;
	public static boolean _bShowedMenu 					= false;

	/**
	 * Every key has a fallback, so a first run starts with language 10001, background music, auto
	 * read and the language option on, and with recording, auto page, login and purchase off. The
	 * director must already hold its activity, because the preferences are opened through it.
	 */
	public static void loadAppSetting() {
		SharedPreferences _sharedPref = CCDirector.sharedDirector().getActivity().getSharedPreferences( "Game_info", android.content.Context.MODE_PRIVATE );
		_language = _sharedPref.getInt("language", 10001);
		isShowLang = _sharedPref.getBoolean("showlanguage", true);
		isBackgroundMusic = _sharedPref.getBoolean("background", true);
		isUseMyRecord = _sharedPref.getBoolean("record", false);
		isAutoRead = _sharedPref.getBoolean("autoread", true);
		isAutoPage = _sharedPref.getBoolean("autopage", false);
		isFacebookLogin = _sharedPref.getBoolean("facebooklogin", false);						//Default - 로그인 하지 않음
		isAppPurchase = _sharedPref.getBoolean("purchased", false); //Default - 기본정보는 구입하지 않음.

		// These values are not persisted and are reset on every load. Page numbers and lock
		// counters go back to 0, and selectedLanguageState is set to 10004 whatever language was
		// stored.
		prePageNumber = 0;
		currentPageNumber = 0;
		selectedLanguageState = 10004;
		_bShowedMenu = false;
		isContinueFace = true;
		isGuideMovieStart = true;


		// setIsAutoRead appends "/nar_<page>.mp3" to this path. For example, page 3 gives
		// <external storage>/itsme_peterpan/Record/nar_3.mp3.
		File sdCard 	= Environment.getExternalStorageDirectory();
		_strAudioPath 	= sdCard.getAbsolutePath() + "/itsme_peterpan/Record";

		_nLockPaint 	= 0;
		_nLockPuzzle 	= 0;
		_nLockPage 		= 0;
		_bGameActiveState = 0;
	}

	/**
	 * Marks the app as purchased and writes only the "purchased" key. The other fields reach
	 * storage only through saveAppSetting.
	 */
	public static void saveInAppSate() {
		isAppPurchase 		= true;
		SharedPreferences _sharedPref = CCDirector.sharedDirector().getActivity().getSharedPreferences( 
				"Game_info", android.content.Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = _sharedPref.edit();

		editor.putBoolean("purchased", isAppPurchase);
		// commit writes synchronously on the calling thread. Its boolean result is ignored, so the
		// in-memory flag is true even if the stored value did not change.
		editor.commit();
	}


	public static boolean getInAppState() {
		return isAppPurchase;
	}

	/**
	 * Rewrites all eight persisted keys from the current static fields in one commit. A setter's
	 * single change is therefore saved together with whatever the other fields hold at that
	 * moment.
	 */
	public static void saveAppSetting() {

		SharedPreferences _sharedPref = CCDirector.sharedDirector().getActivity().getSharedPreferences( "Game_info", android.content.Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = _sharedPref.edit();

		editor.putBoolean("showlanguage", isShowLang);
		editor.putBoolean("background", isBackgroundMusic);
		editor.putBoolean("record", isUseMyRecord);
		editor.putBoolean("autoread", isAutoRead);
		editor.putBoolean("autopage", isAutoPage);
		editor.putBoolean("purchased", isAppPurchase);
		editor.putBoolean("facebooklogin", isFacebookLogin);
		editor.putInt("language", _language);
		editor.commit();

	}

	public static void hideAllSideViews() {
	}
	public static void hideTabBar() {
	}

	public static void showCaptureBtn() {
	}

	public static void setPuzzleGameLevel(int nLevel) {
		_nPuzzleGameLevel = nLevel;
	}


	/**
	 * The flag is saved first, and then narration for currentPageNumber is restarted. Any playing
	 * narration always stops, and when the flag is on, either the user's recording or the bundled
	 * file for _language is played.
	 */
	public static void setIsAutoRead(boolean bFlag) {
		isAutoRead = bFlag;
		saveAppSetting();


		if( isAutoRead == true )
		{
			_audioPlayer.stopNaration();
			// The recorded path comes from _strAudioPath, so loadAppSetting must have run first,
			// or the path starts with "null".
			if( isUseMyRecord == true )
				_audioPlayer.playNarationRecord( String.format(String.format( _strAudioPath + "/nar_%d.mp3", currentPageNumber) ) );
			else
			{
				// File names use a two-digit page number. For example, page 7 with code 10002
				// gives MainSound/ENG/s07_n_01_eng.mp3.
				switch( _language )
				{
				case 10001:
					_audioPlayer.playNaration(String.format("MainSound/KOR/s%02d_n_01.mp3", currentPageNumber));
					break;
				case 10002:
					_audioPlayer.playNaration(String.format("MainSound/ENG/s%02d_n_01_eng.mp3", currentPageNumber));
					break;
				case 10003:
					_audioPlayer.playNaration(String.format("MainSound/CHAN/s%02d_n_01_chn.mp3", currentPageNumber));
					break;
				case 10004:
					_audioPlayer.playNaration(String.format("MainSound/JPN/s%02d_n_01_jpn.mp3", currentPageNumber));
					break;
				}
			}

		}
		else
		{
			_audioPlayer.stopNaration();
		}
	}


	/**
	 * Only the flag and its stored copy change here. Unlike setIsAutoRead, this touches no
	 * playback.
	 */
	public static void setIsAutoPage(boolean bFlag) {
		isAutoPage = bFlag;
		saveAppSetting();

	}

	public static void setIsShowLang(boolean bFlag) {

		isShowLang = bFlag;
		saveAppSetting();

	}

	/**
	 * Page 16 uses the _s_ track and every other page uses the _m_ track. For example, page 16
	 * plays MainSound/MUSIC/s16_s_01.mp3 and page 5 plays s05_m_01.mp3. Playback changes before
	 * the value is saved.
	 */
	public static void setIsBackMusic(boolean bFlag) {
		isBackgroundMusic = bFlag;
		if( bFlag == false ) {
			_audioPlayer.stopBackgroundMusic();
		} else {
			if(currentPageNumber == 16){
				_audioPlayer.playBackgroundMusic(String.format("MainSound/MUSIC/s%02d_s_01.mp3", currentPageNumber));
			}
			else{
				_audioPlayer.playBackgroundMusic(String.format("MainSound/MUSIC/s%02d_m_01.mp3", currentPageNumber));
			}
		}
		saveAppSetting();
	}

	public static void setUseMyRecord(boolean bFlag) {
		isUseMyRecord = bFlag;
		saveAppSetting();

	}

	/**
	 * The code is stored without a range check and narration is not restarted. setIsAutoRead reads
	 * the new value the next time it runs.
	 */
	public static void setLanguage(int nLanguage) {
		_language = nLanguage;
		saveAppSetting();

	}

	/**
	 * runWithScene starts the director with its first scene. Later page changes go through
	 * showScene, which uses replaceScene instead.
	 */
	public static void startGame() {
		CCScene scene = CCScene.node();

		scene = MenuScene.getScene();
		CCDirector.sharedDirector().runWithScene(scene);

	}

	/**
	 * nPage 0 is the menu, 1 to 28 are the numbered scenes, and 29 is the end or credit scene,
	 * chosen by nType. nType 1 also wraps the result in a 0.3 second slide-in transition.
	 */
	public static void showScene(int nPage, int nType) {
		CCScene scene = CCScene.node();

		// Purging the texture and sprite-frame caches before the next scene is built frees the
		// images held for the previous page. Every scene therefore loads its images again.
		CCTextureCache.purgeSharedTextureCache();
		CCSpriteFrameCache.purgeSharedSpriteFrameCache();
		CCDirector.sharedDirector().purgeCachedData();
		CCDirector.sharedDirector().getSendCleanupToScene();

		// This flag is cleared on every call, so only the credit branch below leaves it true.
		_isCreditScene = false;

		// A page outside 0 to 29 matches no case. scene then stays the empty CCScene.node()
		// created above.
		switch (nPage) {
		case 0:
			scene = MenuScene.getScene();
			break;
		case 1:
			scene = Scene_01.getScene();
			break;
		case 2:
			scene = Scene_02.getScene();
			break;
		case 3:
			scene = Scene_03.getScene();
			break;
		case 4:
			scene = Scene_04.getScene();
			break;
		case 5:
			scene = Scene_05.getScene();
			break;
		case 6:
			scene = Scene_06.getScene();
			break;
		case 7:
			scene = Scene_07.getScene();
			break;
		case 8:
			scene = Scene_08.getScene();
			break;
		case 9:
			scene = Scene_09.getScene();
			break;
		case 10:
			scene = Scene_10.getScene();
			break;
		case 11:
			scene = Scene_11.getScene();
			break;
		case 12:
			scene = Scene_12.getScene();
			break;
		case 13:
			scene = Scene_13.getScene();
			break;
		case 14:
			scene = Scene_14.getScene();
			break;
		case 15:
			scene = Scene_15.getScene();
			break;
		case 16:
			scene = Scene_16.getScene();
			break;
		case 17:
			scene = Scene_17.getScene();
			break;
		case 18:
			scene = Scene_18.getScene();
			break;
		case 19:
			scene = Scene_19.getScene();
			break;
		case 20:
			scene = Scene_20.getScene();
			break;
		case 21:
			scene = Scene_21.getScene();
			break;
		case 22:
			scene = Scene_22.getScene();
			break;
		case 23:
			scene = Scene_23.getScene();
			break;
		case 24:
			scene = Scene_24.getScene();
			break;
		case 25:
			scene = Scene_25.getScene();
			break;
		case 26:
			scene = Scene_26.getScene();
			break;
		case 27:
			scene = Scene_27.getScene();
			break;
		case 28:
			scene = Scene_28.getScene();
			break;
		case 29:
			// nType 2 picks EndScene. Any other value, including 1, picks CreditScene and sets
			// _isCreditScene.
			if( nType == 2 ) {
				scene = EndScene.getScene();
			}
			else {
				_isCreditScene = true;
				scene = CreditScene.getScene();
			}
			break;
		}
		// The transition is applied after the switch, so it covers the end and credit scenes as
		// well as numbered pages.
		if( nType == 1 ) {
			scene = CCSlideInLTransition.transition( 0.3f, scene );
		}

		// All audio stops on every change. Music restarts only when it is enabled and the target
		// is not the menu, using the same track rule as setIsBackMusic, with the file number taken
		// from currentPageNumber.
		_audioPlayer.stopAllMusic();
		if( AppDelegate.isBackgroundMusic != false && nPage != 0 ) {
			if(nPage == 16){
				_audioPlayer.playBackgroundMusic(String.format("MainSound/MUSIC/s%02d_s_01.mp3", currentPageNumber));
			}
			else{
				_audioPlayer.playBackgroundMusic(String.format("MainSound/MUSIC/s%02d_m_01.mp3", currentPageNumber));
			}
		}

		// The scene swap happens last, after the caches are purged and the audio is reset for the
		// new page.
		CCDirector.sharedDirector().replaceScene(scene);
	}

}
