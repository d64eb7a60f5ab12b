/*
 * Base layer for the picture-book scenes: it places sprites at positions scaled to the screen,
 * shows each page's subtitle image, plays narration and line audio for the chosen language, and
 * turns pages automatically. Positions go through the union helpers, which multiply design
 * coordinates by the rates and scale factor held in AppDelegate. playSentence resets the page
 * timer and re-arms narration, and the scheduled playNaration_1 then plays the narration once and
 * advances _curTimeing. The scheduled checkConfig compares _curTimeing with the page length from
 * GetPlayTimeCnt and moves to the next page when it runs out. Most state is shared through
 * AppDelegate statics: page numbers, language, the subtitle and auto-page flags, and the audio
 * player.
 */
package com.braratec.itsmepeterpan.scenes;

import android.graphics.Bitmap;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

public class SceneCommon extends CCLayer
{
	protected int _timeCnt;
	protected boolean _isBackMusic;
	protected int _TinkerBelParticleTimeCnt;
	
	protected boolean _isFirstPlaysentence = false;
	
	/**
	 * Grows by one on each playNaration_1 call, whatever dt is, so it counts calls. playSentence
	 * sets it back to zero, and checkConfig turns the page once it exceeds _playtimeCnt.
	 */
	protected float _curTimeing = 0;					// 다음장으로 넘어가는 시간
	
	protected final int DEFAULT_CONFIG_CHECKTIME  = 1;	// 1초  체크 타임
	protected final float DEFAULT_CONFIG_CHECKTIME2  = .1f;	// .1초  체크 타임
	
	protected final int UNIT_MOUSE_TIME = 2;				// 2초동안 마우스를 사용하지 않으면, 다시 dotMouse가 나타나도록 처리
	protected final float UNIT_OPEN_MOUSE_TIME = 0.3f;		// 0.3초동안 마우스를 사용하지 않으면, 다시 도움말이 나타나도록 처리
	
	protected final int QUESTION_WAIT_TIME = 3;			// 대기시간(도움말가이드 대기 시간)
	protected final int GUIDE_MAX = 10;					// n개가 있을때
	protected final float QUESTION_DISAPPEAR_TIME = 1.0f;	// 1초 동안 사라지는 시간
	
	protected final int PLAY_SENTENCE_TIME = 0;
	protected final int PLAY_CHECK_CONFIG_TIME = 4;		// 4초 환경을 체크
	protected final float PLAY_CHECK_CONFIG_TIME1 = 0.1f;		// 0.1초 환경을 체크
	
	protected final int DEFAULT_NEXT_PAGETIME = 30;			// 30초 이후에 다음페이지로 넘어간다.
	protected final int DEFAULT_NEXT_ADD_PAGETIME = 5;		// 30초 + 5초 = 35초
	
	
	protected final String STR_SMILE_FACE_IMAGE_NAME 		= "smileFaceImage.png";
	protected final String STR_SMILE_FACE_IMAGE_NAME_NO_CAP = "smileFaceImage_no_cap.png";
	protected final String STR_SURPRISE_FACEIMAGE_NAME 		= "surpriseFaceImage.png";
	protected final String STR_ANGRY_FACE_IMAGE_NAME 		= "angryFaceImage.png";
	
	protected final String TEMP_SMILE_FACE_IMAGE_NAME 		= "temp_smileFaceImage.png";
	protected final String TEMP_SURPRISE_FACEIMAGE_NAME 	= "temp_surpriseFaceImage.png";
	protected final String TEMP_ANGRY_FACE_IMAGE_NAME 		= "temp_angryFaceImage.png";
	
	
	protected final String IMG_DEFAULT_SMILE = "face_default_01smile.png";
	protected final String IMG_DEFAULT_SURPRISE = "face_default_02surprise.png";
	protected final String IMG_DEFAULT_ANGRY = "face_default_03angry.png";
	
	
	protected final String STR_SCREEN_IMAGE_NAME = "screenShotImage.png";		// 스크린샷 이미지


	protected final String STR_DRAWING_IMAGE_NAME00 = "drawingImage_00.png";		// 그림일기 
	protected final String STR_DRAWING_IMAGE_NAME01 = "drawingImage_01.png";		// 그림일기 
	protected final String STR_DRAWING_IMAGE_NAME02 = "drawingImage_02.png";		// 그림일기 
	protected final String STR_DRAWING_IMAGE_NAME03 = "drawingImage_03.png";		// 그림일기 
	protected final String STR_DRAWING_IMAGE_NAME04 = "drawingImage_04.png";		// 그림일기 

	
	/**
	 * These are final and have constant initializers, which makes them compile-time constants.
	 * That is what lets the switch statements below use them as case labels, so removing final
	 * would break those switches.
	 */
	public final int SELECT_LANGUAGE_KOREAN = 10001;
	public final int SELECT_LANGUAGE_ENGLISH = 10002;
	public final int SELECT_LANGUAGE_CHINIESE = 10003;
	public final int SELECT_LANGUAGE_JAPAN = 10004;
	
	protected CCSprite  _lang;		// 하단의 언어
	protected CCSprite  _lang2;		// 하단의 언어 2
	protected CCSprite  _lang3;		// 하단의 언어 3
	protected boolean _islangActionIng;
	protected boolean _islangActionIng2;
	protected boolean _islangActionIng3;
	protected boolean _isMentFirstPlay;
	protected boolean _isSecondMentPlay;
	protected boolean _isPressedHelp;
	protected boolean _isScene13Play;
	protected boolean _isScene28MentIng;
	protected boolean _isScene28AfterBack;
	protected boolean _isBackMusickFirstPlay;
	protected boolean _isBackMusicPlayIng;
	protected boolean _isAppMentPlayIng;
	protected boolean _isMyRecord;
	protected boolean _isAutoPage;		// 자동으로 PAGE를 넘길것인지에 대한 FLAG
	protected boolean _isNextPageing;
	protected boolean _isNotSceneTextDefault;		// 기본 SCENE자막을 표기하지 않을지에 대한 FLAG
	
	protected boolean _firstGuide;
	protected boolean _guideopt;
	protected boolean _isShowLang;		// 현재 화면에 글씨가 보이는지에 대한 Check FLAG
	protected boolean _isSelfRead;
	protected boolean _isNaviOpen;		// Navi
	
	/**
	 * Copied from AppDelegate.currentPageNumber by playSentence and playNaration_1; it picks the
	 * subtitle image, the narration file and the entry in GetPlayTimeCnt.
	 */
	protected int _curPage;		// 현재 page
	/**
	 * Set only by GetPlayTimeCnt and read by checkConfig as the number of _curTimeing steps a page
	 * lasts.
	 */
	protected int _playtimeCnt;		// 페이지 재생시간
	protected int _prePage;		// 이전 page

	protected final int READ_AUTO_PLAY  = SELECT_LANGUAGE_JAPAN;
	protected final int READ_MYSELF		= SELECT_LANGUAGE_JAPAN;
	
	
	protected final float MENU_SHOW = 636;
	protected final float MENU_HIDE = 765;
	protected final float CHARACTER_BTN_SHOW = 517;
	protected final float CHARACTER_BTN_HIDE = 712;
	
	protected final float M_PI = 3.141592f;					// PI수치
	
	protected final int MENU_BTN_PAGE  = 1;
	protected final int MENU_BTN_FACE  = 2;
	protected final int MENU_BTN_READ   = 3;
	protected final int MENU_BTN_RECORD = 4;
	protected final int MENU_BTN_PAINT  = 5;
	protected final int MENU_BTN_PUZZLE = 6;
	protected final int MENU_BTN_BOOKCASE = 7;
	protected final int MENU_BTN_INFO = 8;


	// Tag
	protected final int kTag_tinkerbellBody = 500;
	/**
	 * guideCancel loops over the literal tags 1000 to 1009, which is this value up to this value
	 * plus GUIDE_MAX minus one; changing either constant leaves that loop as it is.
	 */
	protected final int kTag_Question = 1000;
	
	public void SceneCommon()
	{
		_isBackMusicPlayIng = false;
	}
	

	// 비율적으로 이동했을경우 Sprite 그려진 그림은 보존하되, 현재 위치는 비율적으로 이동하도록 한다.
	protected CCSprite unionSprite(CCSprite sprite, float pos_x, float pos_y)
	{
		// Stretches the sprite by the separate X and Y rates, so it fills the same share of the
		// screen on any aspect ratio. newSprite instead scales both axes by one _scaleFactor.
		sprite.setPosition(unionPoint(pos_x, pos_y));
		sprite.setScaleX(AppDelegate._rateX);
		sprite.setScaleY(AppDelegate._rateY);
		
		return sprite;
	}
	
	
	// 비율적으로 이동했을경우 Sprite 그려진 그림은 보존하되, 현재 위치는 비율적으로 이동하도록 한다.
	protected CGPoint unionPointMove(float pos_x, float pos_y, int flag, int number)
	{
		// flag and number are not used; the result is the same as unionPoint(pos_x, pos_y).
		return unionPoint(pos_x, pos_y);
	}
	
	/**
	 * Loads the file, places it at the scaled position, scales it evenly by _scaleFactor, then
	 * adds it to target at nZorder with tag nTag and returns it so the caller can keep a
	 * reference.
	 */
	protected CCSprite newSprite(String spriteName, float pos_x, float pos_y, CCNode target,int nZorder, int nTag)
	{
		CCSprite sprite = UtillCocos.getSpriteFromFile(spriteName);
		sprite.setPosition(unionPoint(pos_x, pos_y));
		sprite.setScale(unionScale());
		
		target.addChild(sprite, nZorder);
		sprite.setTag(nTag);
		
		return sprite;
	}
	
	/**
	 * Same as newSprite, except that X and Y are scaled separately by the rates, as in
	 * unionSprite, so a full-screen background covers the screen even when the aspect ratio
	 * differs.
	 */
	protected CCSprite newSpriteBG(String spriteName, float pos_x, float pos_y, CCNode target,int nZorder, int nTag)
	{
		CCSprite sprite = UtillCocos.getSpriteFromFile(spriteName);
		sprite.setPosition(unionPoint(pos_x, pos_y));
		
		sprite.setScaleX(AppDelegate._rateX);
		sprite.setScaleY(AppDelegate._rateY);
		
		target.addChild(sprite, nZorder);
		sprite.setTag(nTag);
		
		return sprite;
	}

	/**
	 * Bitmap version of newSprite with the same placement, uniform scale, z-order and tag steps.
	 */
	protected CCSprite newSprite(Bitmap bitmap, float pos_x, float pos_y, CCNode target,int nZorder, int nTag)
	{
		CCSprite sprite = CCSprite.sprite(bitmap);
		sprite.setPosition(unionPoint(pos_x, pos_y));
		sprite.setScale(unionScale());
		
		target.addChild(sprite, nZorder);
		sprite.setTag(nTag);
		
		return sprite;
	}

	// 도움말 가이드(kTag_Question ~ kTag_Question + GUIDE_MAX)의 동작과 소리를 멈춘다.
	protected void guideCancel()
	{
		// Runs only while _isPressedHelp is set; otherwise the guide animations and audio are left
		// running.
		if(_isPressedHelp)
		{
			// Children that are missing are skipped by the null check, so any tags in this range
			// that were never added are harmless.
			for(int i = 1000; i < 1010; i++)
			{
				CCNode node = getChild(i);
				if(node != null)
				{
					node.stopAllActions();
				}
				CCSprite sprite = (CCSprite)getChild(i);
			}
			AppDelegate._audioPlayer.stopAllMusic();
		}
	}
	
	/**
	 * The uniform scale used by newSprite; unionScale(float) multiplies a given scale by the same
	 * factor.
	 */
	protected float unionScale()
	{
		return AppDelegate._scaleFactor;
	}
	
	protected float unionPointX(float X)
	{
		return AppDelegate._rateX * X;
	}
	
	protected float unionPointY(float Y)
	{
		return AppDelegate._rateY * Y;
	}
	
	protected float unionScaleX(float scale)
	{
		return AppDelegate._rateX * scale;
	}
	
	protected float unionScaleY(float scale)
	{
		return AppDelegate._rateY * scale;
	}
	
	protected float unionScale(float scale)
	{
		return AppDelegate._scaleFactor * scale;
	}
	
	/**
	 * Scales each axis by its own rate; with _rateX 1.5 and _rateY 2, the design point (100, 50)
	 * becomes (150, 100).
	 */
	protected CGPoint unionPoint(float pos_x, float pos_y)
	{
		CGPoint point = CGPoint.ccp(AppDelegate._rateX * pos_x, AppDelegate._rateY * pos_y);
		return point;
	}
	
	// x, y 모두 세로 비율로 변환한다.
	protected CGPoint unionPoint_1(float pos_x, float pos_y)
	{
		// With _rateY 2, (100, 50) becomes (200, 100) whatever _rateX is, so spacing between
		// points keeps its proportions when only height decides the scale.
		CGPoint point = CGPoint.ccp(AppDelegate._rateY * pos_x, AppDelegate._rateY * pos_y);
		return point;
	}
	
	/**
	 * Empty in this class; guideBtnAuto is called from playSentence, so a subclass can hook page
	 * start by overriding it.
	 */
	protected void guideBtnPressed()
	{
		
	}
	protected void guideBtnAuto()
	{
		
	}
	
	protected void playSentence2()
	{
		
	}
	
	protected void playSentence()
	{
		// Restarts the page timer that checkConfig compares with _playtimeCnt, so auto paging
		// counts from this call.
		_curTimeing = 0;
		guideBtnAuto();
		
		_curPage = AppDelegate.currentPageNumber;
		
		// Re-arms narration: the next playNaration_1 call with auto read on plays this page's
		// narration and sets the flag again.
		_isFirstPlaysentence = false;
		
		// 특정페이지 같은 경우는 재생되지 말아야하는 부분이 있는데, 이런경우에 대해서 재생합니다.
		if(_curPage == 18 && _isSecondMentPlay == true)
		{
			// On page 18 after the second line has played, no subtitle is built; the timer and
			// narration flag above are still reset.
			return;
		}
		{
			// The subtitle path comes from the page number without padding; page 7 in Korean gives
			// SCENE_COMMON/kor/SCENE_7_nar.png, and the other languages add _eng, _chn or _jpn.
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				// 해당 자막 이미지 집어넣기
				_lang = UtillCocos.getSpriteFromFile(String.format("SCENE_COMMON/kor/SCENE_%d_nar.png", _curPage));
				break;
			case SELECT_LANGUAGE_ENGLISH:
				// 해당 자막 이미지 집어넣기
				_lang = UtillCocos.getSpriteFromFile(String.format("SCENE_COMMON/eng/SCENE_%d_nar_eng.png", _curPage));
				break;
			case SELECT_LANGUAGE_CHINIESE:
				// 해당 자막 이미지 집어넣기
				_lang = UtillCocos.getSpriteFromFile(String.format("SCENE_COMMON/chn/SCENE_%d_nar_chn.png", _curPage));
				break;
			case SELECT_LANGUAGE_JAPAN:
				// 해당 자막 이미지 집어넣기
				_lang = UtillCocos.getSpriteFromFile(String.format("SCENE_COMMON/jpn/SCENE_%d_nar_jpn.png", _curPage));
				break;
			}
			// Opacity starts at 0 so the one-second CCFadeIn below brings the subtitle in from
			// transparent.
			_lang.setOpacity(0);
			
			// Visibility follows the global subtitle setting at the time of the call; later
			// changes are applied by checkConfig.
			_isShowLang = AppDelegate.isShowLang;
			
			if(_isShowLang == false)
			{
				_lang.setVisible(false);
				
			}
			else
			{
				_lang.setVisible(true);
			}
				
			CCFadeIn opcity = CCFadeIn.action_2(1.0f);
			
			_lang.runAction(opcity);
			
			if(_isNotSceneTextDefault == false)
			{
				// An anchor of (0, 1) makes the given position the sprite's top-left corner.
				// unionSprite then scales both the position and the sprite by the rates, and the
				// sprite is added at z-order 999.
				_lang.setAnchorPoint(CGPoint.ccp(0, 1));
				addChild(unionSprite(_lang, 25, 743), 999);
			}
		}
	}
	
	// 특정페이지에 대한 시간을 측정하여, 해당 시간을 기준으로 한다. 그래서 숫자가 달라진다.
	protected void GetPlayTimeCnt()
	{
		// Sets _playtimeCnt, in _curTimeing steps, from the current page and language. Pages
		// outside 1 to 28 leave it unchanged. On pages 2 to 28 any other language code falls to
		// the default of 30 + 5 = 35, while page 1 lists only the four languages.
		switch (_curPage) {
		case 1:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 72;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 75;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 73;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 75;
				break;
			}
			break;
		case 2:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 38;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 39;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 41;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 40;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 3:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				// Derived from the defaults: Korean 35 - 1 = 34, English and Chinese 35 - 6 = 29,
				// Japanese 35 - 2 = 33.
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME - 1;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME - 6;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME - 6;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME - 2;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 4:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 25;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 20;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 21;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 24;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 5:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 32;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 30;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 29;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 32;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 6:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 38;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 40;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 40;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 41;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 7:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 38;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 35;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 41;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 38;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 8:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 38;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 38;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 38;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 37;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 9:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 29;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 28;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 24;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 27;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 10:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 30;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 24;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 27;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 32;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 11:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 32;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 32;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 33;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 36;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 12:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 29;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 36;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 26;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 31;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 13:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 36;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 36;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 35;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 37;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 14:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 28;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 29;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 31;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 31;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 15:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 33;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 28;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 31;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 32;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 16:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 25;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 23;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 24;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 27;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 17:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 33;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 35;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 34;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 35;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 18:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 55;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 47;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 54;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 58;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 19:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 28;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 24;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 26;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 33;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 20:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 29;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 30;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 27;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 29;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 21:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 26;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 25;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 24;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 30;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 22:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 34;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 30;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 32;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 35;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 23:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 18;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 15;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 16;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 18;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 24:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 28;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 27;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 28;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 32;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 25:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 31;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 33;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 36;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 40;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 26:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 33;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 26;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 26;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 30;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 27:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 32;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 30;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 30;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 35;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		case 28:
			switch (AppDelegate._language) {
			case SELECT_LANGUAGE_KOREAN:
				_playtimeCnt = 32;
				break;
			case SELECT_LANGUAGE_ENGLISH:
				_playtimeCnt = 28;
				break;
			case SELECT_LANGUAGE_CHINIESE:
				_playtimeCnt = 27;
				break;
			case SELECT_LANGUAGE_JAPAN:
				_playtimeCnt = 33;
				break;
			default:
				_playtimeCnt = DEFAULT_NEXT_PAGETIME + DEFAULT_NEXT_ADD_PAGETIME;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Scheduled callback. Each call advances the page timer and, once per playSentence, starts the
	 * page's narration while auto read is on.
	 */
	public void playNaration_1(float dt)
	{
		_curTimeing += 1;
		// Both page numbers are read again on every tick, so the fields follow AppDelegate even
		// when the page is changed elsewhere.
		_prePage = AppDelegate.prePageNumber;
		_curPage = AppDelegate.currentPageNumber;
		
		// _isFirstPlaysentence keeps the narration from restarting on every tick; only
		// playSentence clears it.
		if(_isFirstPlaysentence == false && AppDelegate.isAutoRead)
		{
			// 해당 페이지의 재생시간
			GetPlayTimeCnt();
			
			// Page 0 plays no narration, and the flag is set only inside this block, so on page 0
			// the check runs again on every tick.
			if(_curPage != 0)
			{
				// 내녹음을 사용할 경우.
				if(AppDelegate.isUseMyRecord)
				{
					// The recorded file is built from the audio path and the unpadded page number,
					// e.g. the path plus /nar_7.mp3 for page 7.
					AppDelegate._audioPlayer.playNarationRecord(String.format(
							String.format(AppDelegate._strAudioPath +"/nar_%d.mp3", _curPage)));
				}
				else
				{
					switch (AppDelegate._language) {
					case SELECT_LANGUAGE_KOREAN:
						// %02d pads the page to two digits; page 7 in Korean gives
						// MainSound/KOR/s07_n_01.mp3. The other languages use ENG, CHAN or JPN
						// folders and a matching suffix.
						AppDelegate._audioPlayer.playNaration(String.format("MainSound/KOR/s%02d_n_01.mp3", _curPage));
						break;
					case SELECT_LANGUAGE_ENGLISH:
						AppDelegate._audioPlayer.playNaration(String.format("MainSound/ENG/s%02d_n_01_eng.mp3", _curPage));
						break;
					case SELECT_LANGUAGE_CHINIESE:
						AppDelegate._audioPlayer.playNaration(String.format("MainSound/CHAN/s%02d_n_01_chn.mp3", _curPage));
						break;
					case SELECT_LANGUAGE_JAPAN:
						AppDelegate._audioPlayer.playNaration(String.format("MainSound/JPN/s%02d_n_01_jpn.mp3", _curPage));
						break;
					}
				}
					_isFirstPlaysentence = true;
			}
		}	
	}
	
	protected void playSpeaking(String strSpeakName)
	{
		// Builds the file name from strSpeakName and the language. A name n gives
		// MainSound/KOR/n.mp3 in Korean and n_eng.mp3, n_chn.mp3 or n_jpn.mp3 in the ENG, CHAN or
		// JPN folder otherwise. Any other language code plays nothing.
		switch (AppDelegate._language) {
		case SELECT_LANGUAGE_KOREAN:
			AppDelegate._audioPlayer.playSpeak(String.format("MainSound/KOR/%s.mp3", strSpeakName));
			break;
		case SELECT_LANGUAGE_ENGLISH:
			AppDelegate._audioPlayer.playSpeak(String.format("MainSound/ENG/%s_eng.mp3", strSpeakName));
			break;
		case SELECT_LANGUAGE_CHINIESE:
			AppDelegate._audioPlayer.playSpeak(String.format("MainSound/CHAN/%s_chn.mp3", strSpeakName));
			break;
		case SELECT_LANGUAGE_JAPAN:
			AppDelegate._audioPlayer.playSpeak(String.format("MainSound/JPN/%s_jpn.mp3", strSpeakName));
			break;
		}
	}

	
	// 화면의 변경사항에 대해서 document를 체크해서 처리한다.
	public void checkConfig(float dt)
	{
		// checkConfig() - 글자를 보여주는지 보여주지 않는지에 대한 유무를 판독한다.
		
		if(_lang != null)
		{
			// The subtitle fades to full or zero opacity over one second to match the global
			// setting. It is made visible first so that the fade-in can be seen.
			if(AppDelegate.isShowLang)
			{
				_lang.setVisible(true);
				// CCCallFunc calls SentenceOparcityDone by its name as a string, so that method
				// must stay public and keep exactly this spelling or the callback cannot be found.
				CCSequence seq = CCSequence.actions(CCFadeTo.action(1.0f, 255), CCCallFunc.action(this, "SentenceOparcityDone"));
				_lang.runAction(seq);
			}
			else
			{
				CCSequence seq = CCSequence.actions(CCFadeTo.action(1.0f, 0), CCCallFunc.action(this, "SentenceOparcityDone"));
				_lang.runAction(seq);
			}
		}
		
		
		// checkConfig() - 자동으로 다음장을 넘길것인지에 대한 유무를 판독한다.
		if(AppDelegate.isAutoPage)
		{
			// 해당 페이지의 재생시간
			GetPlayTimeCnt();
			
			// Returning here on page 0 also skips the recording check at the end of this method.
			if(AppDelegate.currentPageNumber == 0)
				return;
			
			// Example: on page 3 in English, _playtimeCnt is 29, so the page turns on the first
			// check after _curTimeing reaches 30. While the book is not bought, pages above 8 stay
			// locked, as they are for the next button.
			if(_curTimeing > _playtimeCnt && !(AppDelegate.getInAppState() == false && AppDelegate.currentPageNumber + 1 > 8))
			{
				// Both counters move together, so the previous page stays one behind the current
				// one; page 29 is opened with the value 2 and every other page with 0.
				AppDelegate.prePageNumber++;
				AppDelegate.currentPageNumber++;
				
				if(AppDelegate.currentPageNumber == 29)
					AppDelegate.showScene(AppDelegate.currentPageNumber, 2);
				else
					AppDelegate.showScene(AppDelegate.currentPageNumber, 0);
				
				// 메뉴 선택을 아무것도 선택하지 않은것으로 처리한다.
				AppDelegate._nSelectedMenu = -1;
			}
		}
		
		
		// 녹음이 되는 중이라면 pause시킨다.
		if(AppDelegate._isRecording)
		{
			// While recording, this layer's actions and all music stop on every check; when
			// recording ends, the else branch calls resumeSchedulerAndActions.
			this.stopAllActions();
			AppDelegate._audioPlayer.stopAllMusic();
		}
		else
			resumeSchedulerAndActions();
	}
	
	/**
	 * Runs when the fade in checkConfig ends. Hiding the sprite only when subtitles are off means
	 * a finished fade-out leaves it invisible, not just transparent.
	 */
	public void SentenceOparcityDone()
	{
		// 글씨가 false라면 visible 시키지 않는다.
		if(	AppDelegate.isShowLang == false)
		{
			_lang.setVisible(false);
		}
	}
	
	
	public void tinkerBellPressedParticleAction3(Object sender, Object data)
	{
		// data must be a CCSprite, because only its position is used as the emitter's origin.
		CCSprite sendData = (CCSprite)data;
		// 팅커블 아래로 빛을 흘립니다.
		CCParticleSystem explosion = new CCQuadParticleSystem(50);

		explosion.setTexture(CCTextureCache.sharedTextureCache().addImage("SCENE_COMMON/stars_grayscale.png"));
		// 파티클 지속 시간. 무한대(항구적인 형태로 하려면 kCCParticleDurationInfinity, 0이면 하나의 파티클을 쏘고 사라진다.)
		explosion.setDuration(0.1f);
		
		// gravity
		explosion.setGravity(CGPoint.ccp(0.0f, -100.0f));
		
		// Mode 0 is gravity mode, which makes the gravity, speed and radial and tangential
		// acceleration settings take effect.
		explosion.setEmitterMode(0);	// Gravity

		explosion.setSpeed(70);					// 초당 픽셀 수(초당 운동 픽셀수)
		explosion.setSpeedVar(10);					// speed 변위 값
		explosion.setRadialAccel(-40);				// 반경의 가속도
		explosion.setRadialAccelVar(0);					//가속도 변위값
		explosion.setTangentialAccel(0);					// 접선의 가속도
		explosion.setTangentialAccelVar(5);				// 접선의 가속도 변위
		
		// 180 plus or minus 180 degrees covers every direction, so stars leave the point in all
		// directions before gravity pulls them down.
		explosion.setAngle(180);
		explosion.setAngleVar(180);
		
		// Emitter변위
		explosion.setPosition(sendData.getPosition());
		// A zero position variance makes every particle start exactly at the sprite's position.
		explosion.setPosVar(CGPoint.zero());

		// life of particles
		explosion.setLife(2.0f);						// 각각의 파티클 지속시간 
		explosion.setLifeVar(1.0f);						// 지속시간 변위값

		// angular rotation
		explosion.setStartSpin(0.0f);					// 시작할때 회전 Degrees/Second 값
		explosion.setStartSpinVar(0.0f);				// 시작할때 회전 Degrees/Second 값의 변위값
		explosion.setEndSpin(0.0f);					// 회전의 마지막 Degrees/Second값
		explosion.setEndSpinVar(0.0f);					// 회전의 마지막 Degrees/Second의 변위값

		// Particles start opaque yellow and change toward black; with additive blending black adds
		// nothing, so they fade out as they age.
		ccColor4F startColor = new ccColor4F(1.0f, 1.0f, 0.0f, 1.0f);			// 시작 RGBA컬러 ...
		explosion.setStartColor(startColor);

		ccColor4F startColorVar = new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f);			// 시작 RGBA컬러 변위값
		explosion.setStartColorVar(startColorVar);

		ccColor4F endColor = new ccColor4F(0.0f, 0.0f, 0.0f, 1.0f);			// 끝 RGBA컬러
		explosion.setEndColor(endColor);

		ccColor4F endColorVar = new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f);			// 끝 RGBA 컬러 변위값
		explosion.setEndColorVar(endColorVar);

		explosion.setStartSize(20.0f);
		explosion.setStartSizeVar(5.0f);
		// In cocos2d, -1 here means the end size equals the start size, so particles keep their
		// size for their whole life.
		explosion.setEndSize(-1.0f);
		
		// With 50 particles and a life of 2.0 seconds, the rate comes to 50 / 2.0 = 25 particles
		// per second.
		explosion.setEmissionRate(explosion.getTotalParticles() / explosion.getLife());		// 방출량

		explosion.setBlendAdditive(true);											// 합성사용함
		// The emitter removes itself from its parent once its 0.1 second run and the last
		// particle's life are over, so repeated taps do not pile up emitters.
		explosion.setAutoRemoveOnFinish(true);
		
		// Z-order 500 draws the stars above lower children of this layer and below the subtitle at
		// 999.
		addChild(explosion, 500);
		removeChild(this, true);
	}
}
