/*
 * Runs one jigsaw round on a cocos2d layer. The constructor picks an image set and a piece count,
 * loads the home and scatter coordinates, and stacks the backgrounds, the pieces, the full picture
 * and a stopped particle emitter. The full picture fades out after a short hold, then the pieces
 * are dealt onto shuffled scatter points. Touch callbacks forward began, moved, ended and
 * cancelled events to the one selected PuzzleSprite, and each successful drop triggers a check of
 * whether every piece is docked. When all are, the picture fades back in with sparkles, and the
 * next touch fades it out and deals the pieces again.
 */
package com.braratec.itsmepeterpan.scenes.puzzle;

import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

/**
 * Layer that owns the piece list and routes all touch input; PuzzleSprite receives this layer as
 * its parent and reports hits and docking back through boolean returns.
 */
public class PuzzleView extends CCLayer {

	//퍼즐 피스들을 담아두는 배열
	private ArrayList<PuzzleSprite> _arrPuzzle;
	
	//Background와 Face sprite, particle의 tag값 설정
	private final int BACKGROUD_MAIN_SPRITE_DARK_TAG = 10001;
	/**
	 * Used as both the z-order and the tag of the full picture, so it draws above the backgrounds
	 * at z -2 to 0 and can be found again by getChild when it is shown or hidden.
	 */
	private final int BACKGROUND_MAIN_SPRITE_TAG = 10000;
	private final int FACE_SPRITE_TAG = 10002;
	private final int FACE_SPRITE_ACC = 10003;
	private final int PARTICLE_TAG = 10004;
	
	//선택된 피스의 인덱스값 (선택된 피스가 없으면 -1)
	private int _nSelectPiece;
	//터치를 한후에 다른 piece를 터치할수있도록 설정
	private boolean _isTouching;
	
	//현재 퍼즐의 현재 상태를 나타내는 변수
	private boolean _isAllDocking;
	
	private int _nCharacter;
	/**
	 * Multipliers from AppDelegate that map design coordinates (screen centre at 512, 384) onto
	 * the device; every hard-coded point and sprite scale below passes through them.
	 */
	private float _fScale_x;
	private float _fScale_y;
	
	//퍼즐에 필요한 리소스의 이름을 담아두는 변수
	private String _strPuzzleTitle;
	
	//퍼즐의 형태를 배열을 담아두는 변수
	private int _nPuzzleLevel;
	/**
	 * Image set number 0 to 4; resource folders use it plus one, so index 0 reads from PUZZLE_1.
	 */
	private int _nPuzzleIndex;
	/**
	 * Piece count (9, 20 or 35) set by setRandomScale; it sizes both point arrays and bounds every
	 * loop over _arrPuzzle.
	 */
	private int _nPuzzleNum;
	private float _fPieceScale;
	
	//피스를 배치하기 위해 좌표를 배열하기 위한 array
	private CGPoint[] _arrPuzzlePoint;
	
	//피스를 다시 돌려놓거나 다시 섞여서 배치할 때 사용할 랜덤좌표를 위해 사용한다
	private CGPoint[] _arrPuzzleRandomPoint;
	
	//사용자 사진 표시 여부
	private boolean _isMyPhoto;
	
	//퍼즐이 다 조합되었을 때 반짝이는 효과를 위해 사용
	private CCParticleSystem _actionParticle;
	
	/**
	 * Drives only the shuffle in setPieceRandomPosition.
	 */
	private Random _rand;
	
	/**
	 * Level values accepted by setRandomScale; any other level leaves the piece count at zero.
	 */
	private final int Puzzle_level_easy = 1;
	private final int Puzzle_level_medium = 2;
	private final int Puzzle_level_hard = 3;
	
	/**
	 * The setup calls depend on order: the image and level fields must be set before dataSetting,
	 * and dataSetting must fill the point arrays before createPuzzlePiece reads them.
	 */
	public PuzzleView(int nIndex, int nLevel) {
		AppDelegate._bReadyState = true;
		
		AppDelegate.setPuzzleGameLevel(nLevel);
		
		_isTouching = false;

		//각 좌표의 값을 디바이스에 맞게 바꾸기 위한 변수 설정
		_fScale_x = AppDelegate._rateX;
		_fScale_y = AppDelegate._rateY;
		
		_nCharacter = nLevel;
		
		_arrPuzzle = new ArrayList<PuzzleSprite>();
		_rand = new Random();
		
		setMyFacePosition();
		
		// Sets _nPuzzleIndex, _strPuzzleTitle, _nPuzzleLevel and _nPuzzleNum, which every later
		// setup method reads.
		setPuzzleWithImageIndex(nIndex, nLevel);
		
		createBackBtn();
		dataSetting();
		createBasicBackground();
		createPuzzlePiece();
		createMyPhoto();
		// Added after the pieces, and its fade action is what first scatters them, so the round
		// starts without any touch.
		createRateBackground();
		// The emitter is built here but held stopped until every piece is docked.
		createParticleAction();
		this.setIsTouchEnabled(true);
	}
	/**
	 * Factory that wraps a new layer in its own scene for the director to run.
	 */
	public static CCScene getScene(int nIndex, int nLevel){
		CCScene scene = CCScene.node_2();
		CCLayer layer = new PuzzleView(nIndex, nLevel);
		scene.addChild(layer);
		
		return scene;
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		
		// Re-arms the back button once the transition ends, because backBtnPressed clears this
		// flag on use.
		AppDelegate._bReadyState = true;
		AppDelegate._audioPlayer.stopAllMusic();
	}
	
	/*
	* 이미지를 불러와 실질적으로 이미지를 화면에 표시한다.
	*/
	private void createRateBackground() {
		// For example, index 0 with title sc15 gives "Puzzle/PUZZLE_1/PUZZLE_sc15_main.png".
		String strImageName = String.format("Puzzle/PUZZLE_%d/PUZZLE_%s_main.png", _nPuzzleIndex+1, _strPuzzleTitle);
		CCSprite basicBackground = UtillCocos.getSpriteFromFile(strImageName);
		basicBackground.setPosition(convertPoint(CGPoint.ccp(512, 384)));
		basicBackground.setScaleX(_fScale_x);
		basicBackground.setScaleY(_fScale_y);
		
		CCDelayTime delay = CCDelayTime.action_2(0.5f);
		
		CCFadeOut fadeOut = CCFadeOut.action_2(1);
		
		
		// Timeline: hold 0.5 s, fade for 1 s, then shuffle at about 1.5 s. CCCallFunc looks the
		// method up by name, so setPieceRandomPosition must stay public and keep this exact name.
		CCSequence seq = CCSequence.actions(delay, fadeOut, CCCallFunc.action(this, "setPieceRandomPosition"));
		basicBackground.runAction(seq);
		
		addChild(basicBackground , BACKGROUND_MAIN_SPRITE_TAG, BACKGROUND_MAIN_SPRITE_TAG);
	}
	/**
	 * Gives each piece a distinct scatter point, drawn at random, and starts its move there; it is
	 * called by name from the fade sequences.
	 */
	public void setPieceRandomPosition(){
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p08_e_01.mp3");
		
		ArrayList<CGPoint> arrRandom = new ArrayList<CGPoint>();
		
		CGPoint initPoint ;
		int nIndex;
		
		// Copies the scatter points into a list so they can be removed as they are used, leaving
		// the array itself untouched for the next shuffle.
		for(int i=0; i<_nPuzzleNum; i++){
			arrRandom.add(_arrPuzzleRandomPoint[i]);
		}
		
		for(int i=0; i<_nPuzzleNum; i++){
			// The remainder keeps the index inside the points still left; with 9 pieces at i = 0,
			// a draw of 57 gives 57 % 9 = 3, so the fourth remaining point is taken and removed.
			nIndex = _rand.nextInt(100) % (_nPuzzleNum-i);
			
			initPoint  = arrRandom.get(nIndex);
			arrRandom.remove(nIndex);
			
			// Piece i is always handled in order; only the point it receives is random.
			_arrPuzzle.get(i).setInitPoint(initPoint);
			_arrPuzzle.get(i).moving_init();
		}
	}
	private void createMyPhoto(){
	}

	
	
	/**
	 * piece에 대응하는 background를 만들기 위한 method
	 */
	private void createBasicBackground(){
		// Three full-screen layers at fixed z-orders: the side background at -1, its dark copy at
		// 0, and the level board at -2 below both.
		String strImageName = String.format("Puzzle/PUZZLE_bg/PUZZLE_%s_1_side_bg.png", _strPuzzleTitle);
		CCSprite background = UtillCocos.getSpriteFromFile(strImageName);
		background.setPosition(convertPoint(CGPoint.ccp(512, 384)));
		background.setScaleX(_fScale_x);
		background.setScaleY(_fScale_y);
		addChild(background, -1);
		
		strImageName = String.format("Puzzle/PUZZLE_bg/PUZZLE_%s_1_side_bg_dark.png", _strPuzzleTitle);
		background = UtillCocos.getSpriteFromFile(strImageName);
		background.setPosition(convertPoint(CGPoint.ccp(512, 384)));
		background.setScaleX(_fScale_x);
		background.setScaleY(_fScale_y);
		// Only the dark copy gets a tag, because show and remove fade it in and out while the
		// other two stay put.
		addChild(background, 0, BACKGROUD_MAIN_SPRITE_DARK_TAG);
		
		// For example, index 1 at level 2 gives "Puzzle/PUZZLE_2/PUZZLE_sc20_2_bg.png".
		strImageName = String.format("Puzzle/PUZZLE_%d/PUZZLE_%s_%d_bg.png",_nPuzzleIndex+1 , _strPuzzleTitle, _nPuzzleLevel);
		background = UtillCocos.getSpriteFromFile(strImageName);
		// Placed 19 design units above centre, unlike the other layers.
		background.setPosition(convertPoint(CGPoint.ccp(512, 403)));
		background.setScaleX(_fScale_x);
		background.setScaleY(_fScale_y);
		addChild(background, -2);
	}
	private void createPuzzlePiece(){
		for(int i=0; i<_nPuzzleNum; i++){
			// Piece numbers in file names start at 1; index 0 at level 1 loads
			// "Puzzle/PUZZLE_1/1_png/PUZZLE_sc15_1_1.png" and the matching _shadow file.
			String strPieceName = String.format("Puzzle/PUZZLE_%d/%d_png/PUZZLE_%s_%d_%d.png", _nPuzzleIndex+1, _nPuzzleLevel, _strPuzzleTitle, _nPuzzleLevel, i+1);
			String strPieceShadowName = String.format("Puzzle/PUZZLE_%d/%d_png/PUZZLE_%s_%d_%d_shadow.png", _nPuzzleIndex+1,_nPuzzleLevel, _strPuzzleTitle, _nPuzzleLevel, i+1);
			
			// Each piece receives its home point from _arrPuzzlePoint at the same index, so array
			// order must match the piece file numbering.
			PuzzleSprite objPiece = new PuzzleSprite(strPieceName, this, _arrPuzzlePoint[i]);
			objPiece.setShadowImage(strPieceShadowName);
			
			_arrPuzzle.add(objPiece);
		}
	}
	
	/**
	 * Scales x and y independently; with rates 1.25 and 1.0, (512, 384) becomes (640, 384).
	 */
	private CGPoint convertPoint(CGPoint originalPos){
		CGPoint newPos = CGPoint.ccp(originalPos.x*_fScale_x , originalPos.y*_fScale_y);
		return newPos;
	}
	
	private void dataSetting(){
		_isAllDocking = false;
		
		// Each count has a pair of tables in design coordinates: entry i of the original table is
		// piece i's home spot, and the random table is the pool of scatter spots, with exactly one
		// entry per piece.
		CGPoint[] _arrPuzzlePoint_original_9 = {
				CGPoint.ccp(265, 593), CGPoint.ccp(547, 591), CGPoint.ccp(793, 573),
				CGPoint.ccp(282, 428), CGPoint.ccp(551, 395), CGPoint.ccp(786, 416),
				CGPoint.ccp(249, 241), CGPoint.ccp(520, 212), CGPoint.ccp(786, 251)};
		CGPoint[] _arrPuzzlePoint_random_9 = {
				CGPoint.ccp(850, 65), CGPoint.ccp(250, 55), CGPoint.ccp(550, 70),
				CGPoint.ccp(80, 350), CGPoint.ccp(80, 680), CGPoint.ccp(450, 700),
				CGPoint.ccp(750, 680), CGPoint.ccp(950, 720), CGPoint.ccp(950, 350)};
		
		CGPoint[] _arrPuzzlePoint_original_20 = {
				CGPoint.ccp(173, 599), CGPoint.ccp(334, 627), CGPoint.ccp(516, 607), CGPoint.ccp(668, 628), CGPoint.ccp(829, 607),
				CGPoint.ccp(198, 481), CGPoint.ccp(339, 484), CGPoint.ccp(518, 492), CGPoint.ccp(695, 481), CGPoint.ccp(832, 492),
				CGPoint.ccp(193, 341), CGPoint.ccp(355, 298), CGPoint.ccp(522, 360), CGPoint.ccp(696, 309), CGPoint.ccp(856, 332),
				CGPoint.ccp(189, 192), CGPoint.ccp(358, 179), CGPoint.ccp(555, 208), CGPoint.ccp(704, 183), CGPoint.ccp(834, 181) };
		CGPoint[] _arrPuzzlePoint_random_20 = {
				CGPoint.ccp(200, 65), CGPoint.ccp(350, 55), CGPoint.ccp(550, 70), CGPoint.ccp(750, 65), CGPoint.ccp(850, 55),
				CGPoint.ccp(950, 100), CGPoint.ccp(950, 250), CGPoint.ccp(950, 400), CGPoint.ccp(950, 550), CGPoint.ccp(950, 700),
				CGPoint.ccp(200, 720), CGPoint.ccp(350, 720), CGPoint.ccp(550, 720), CGPoint.ccp(50, 720), CGPoint.ccp(700, 720),
				CGPoint.ccp(830, 720), CGPoint.ccp(50, 150), CGPoint.ccp(50, 300), CGPoint.ccp(50, 450), CGPoint.ccp(50, 600) };
		
		CGPoint[] _arrPuzzlePoint_original_35 = {
				CGPoint.ccp(149, 643), CGPoint.ccp(250, 619), CGPoint.ccp(385, 641), CGPoint.ccp(513, 625), CGPoint.ccp(619, 642), CGPoint.ccp(744, 625), CGPoint.ccp(862, 653),
				CGPoint.ccp(148, 526), CGPoint.ccp(266, 525), CGPoint.ccp(388, 526), CGPoint.ccp(513, 535), CGPoint.ccp(637, 525), CGPoint.ccp(746, 533), CGPoint.ccp(860, 552),
				CGPoint.ccp(160, 391), CGPoint.ccp(275, 414), CGPoint.ccp(398, 379), CGPoint.ccp(517, 428), CGPoint.ccp(638, 388), CGPoint.ccp(773, 407), CGPoint.ccp(874, 397),
				CGPoint.ccp(166, 283), CGPoint.ccp(277, 262), CGPoint.ccp(401, 276), CGPoint.ccp(539, 288), CGPoint.ccp(645, 255), CGPoint.ccp(764, 261), CGPoint.ccp(879, 264),
				CGPoint.ccp(152, 179), CGPoint.ccp(263, 161), CGPoint.ccp(403, 184), CGPoint.ccp(521, 168), CGPoint.ccp(640, 161), CGPoint.ccp(766, 165), CGPoint.ccp(862, 165)};
		CGPoint[] _arrPuzzlePoint_random_35 = {
				CGPoint.ccp(245, 43), CGPoint.ccp(335, 43), CGPoint.ccp(425, 43), CGPoint.ccp(515, 43), CGPoint.ccp(605, 43), CGPoint.ccp(695, 43), CGPoint.ccp(785, 43),
				CGPoint.ccp(875, 43), CGPoint.ccp(965, 43), CGPoint.ccp(50, 135), CGPoint.ccp(50, 225), CGPoint.ccp(50, 315), CGPoint.ccp(50, 405), CGPoint.ccp(50, 495),
				CGPoint.ccp(50, 585), CGPoint.ccp(970, 120), CGPoint.ccp(970, 190), CGPoint.ccp(970, 260), CGPoint.ccp(970, 330), CGPoint.ccp(970, 400),
				CGPoint.ccp(970, 470), CGPoint.ccp(970, 540), CGPoint.ccp(970, 610), CGPoint.ccp(160, 705), CGPoint.ccp(250, 705), CGPoint.ccp(340, 705), CGPoint.ccp(430, 705),
				CGPoint.ccp(520, 705), CGPoint.ccp(610, 705), CGPoint.ccp(700, 705), CGPoint.ccp(790, 705), CGPoint.ccp(880, 705), CGPoint.ccp(970, 705), CGPoint.ccp(65, 705),
				CGPoint.ccp(155, 43)
				};
		
		// Only 9, 20 or 35 fill the arrays; any other count leaves both arrays null.
		switch(_nPuzzleNum){
		case 9:
			_arrPuzzlePoint = new CGPoint[9];
			_arrPuzzleRandomPoint = new CGPoint[9];
			for(int i=0; i<9; i++){
				_arrPuzzlePoint[i] = _arrPuzzlePoint_original_9[i];
				_arrPuzzleRandomPoint[i] = _arrPuzzlePoint_random_9[i];
			}
			break;
		case 20:
			_arrPuzzlePoint = new CGPoint[20];
			_arrPuzzleRandomPoint = new CGPoint[20];
			for(int i=0; i<20; i++){
				_arrPuzzlePoint[i] = _arrPuzzlePoint_original_20[i];
				_arrPuzzleRandomPoint[i] = _arrPuzzlePoint_random_20[i];
			}
			break;
		case 35:
			_arrPuzzlePoint = new CGPoint[35];
			_arrPuzzleRandomPoint = new CGPoint[35];
			for(int i=0; i<35; i++){
				_arrPuzzlePoint[i] = _arrPuzzlePoint_original_35[i];
				_arrPuzzleRandomPoint[i] = _arrPuzzlePoint_random_35[i];
			}
			break;
		}
	}
	private void createBackBtn(){
		// The same image serves as the normal and the pressed state; the selector is resolved by
		// name, so backBtnPressed must stay public with one Object parameter.
		CCMenuItem backBtn = CCMenuItemImage.item(UtillCocos.getSpriteFromFile("Puzzle/btn_back.png"), UtillCocos.getSpriteFromFile("Puzzle/btn_back.png"), this, "backBtnPressed");
		backBtn.setPosition(CGPoint.ccp(_fScale_x*50, _fScale_y*50));
		backBtn.setScale(_fScale_y);
		
		CCMenu menu = CCMenu.menu(backBtn);
		// A zero menu position keeps the item position in layer coordinates; z 999 draws the
		// button over everything else here.
		menu.setPosition(CGPoint.zero());
		addChild(menu, 999);
	}
	public void backBtnPressed (Object sender){
		// The flag lets only the first press act until the next scene arms it again.
		if(AppDelegate._bReadyState == true){
			AppDelegate._bReadyState = false;
			
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p09_e_01.mp3");
			// The destination depends on AppDelegate.currentPageNumber.
			AppDelegate.showScene(AppDelegate.currentPageNumber, 1);
		}
	}
	
	private void setPuzzleWithImageIndex(int nIndex, int nLevel) {
		_nPuzzleIndex = nIndex;
		
		// An index outside 0 to 4 leaves the title null, and String.format then writes "null" into
		// every resource path.
		switch(_nPuzzleIndex){
		case 0:
			_strPuzzleTitle = "sc15";			
			break;
		case 1:
			_strPuzzleTitle = "sc20";			
			break;
		case 2:
			_strPuzzleTitle = "sc21";			
			break;
		case 3:
			_strPuzzleTitle = "sc24";			
			break;
		case 4:
			_strPuzzleTitle = "sc28";			
			break;
		}
		
		setRandomScale(nLevel);
	}
	//퍼즐의 레벨을 결정하는 부분, level에따라 퍼즐의 피스갯수 (9, 20, 35) 와 사이즈 등이 결정됨
	private void setRandomScale(int nLevel){
		
		_nPuzzleLevel = nLevel;
		
		_fPieceScale = 0.5f;
		// The level is also the suffix used in the board and piece file names, so the numbers 1 to
		// 3 must match the resource folders.
		switch(nLevel){
		case Puzzle_level_easy:
			_nPuzzleNum = 9;
			break;
		case Puzzle_level_medium:
			_nPuzzleNum = 20;
			break;
		case Puzzle_level_hard:
			_nPuzzleNum = 35;
			break;
		}
	}
	
	private void setMyFacePosition(){
		
	}
	
	public void createParticleAction(){
		// The pool holds at most 150 particles at a time.
		_actionParticle = new CCQuadParticleSystem(150);
		 _actionParticle.setTexture(CCTextureCache.sharedTextureCache().addImage("SCENE_COMMON/stars_grayscale.png"));

	    // duration
	    _actionParticle.setDuration(-1);

	    // gravity
	    _actionParticle.setGravity(CGPoint.zero());

	    // emitter mode
	    _actionParticle.setEmitterMode(0);

	    // angle
	    _actionParticle.setAngle(90);
	    // A base angle of 90 with a spread of 360 lets particles leave in any direction.
	    _actionParticle.setAngleVar(360);

	    // speed of particles
	    _actionParticle.setSpeed( 400);
	    _actionParticle.setSpeedVar(100);

	    // radial
	    _actionParticle.setRadialAccel(-120);
	    _actionParticle.setRadialAccelVar(0);

	    // tagential
	    _actionParticle.setTangentialAccel(30);
	    _actionParticle.setTangentialAccelVar(0);

	    // emitter position
	    _actionParticle.setPosition( convertPoint(CGPoint.ccp(517, 495)));
	    _actionParticle.setPosVar(CGPoint.zero());

	    // life of particles
	    _actionParticle.setLife(4);
	    _actionParticle.setLifeVar(1);

	    // spin of particles
	    _actionParticle.setStartSpin(0); 
	    _actionParticle.setStartSpinVar(0); 
	    _actionParticle.setEndSpin(0);
	    _actionParticle.setEndSpinVar(0);
	    // color of particles
	    ccColor4F startColor = new ccColor4F(0.5f, 0.5f, 0.5f, 1.0f);
	    _actionParticle.setStartColor(startColor);
	    ccColor4F startColorVar = new ccColor4F(0.5f, 0.5f, 0.5f, 1.0f);
	    _actionParticle.setStartColorVar(startColorVar);
	    ccColor4F endColor = new ccColor4F(0.1f, 0.1f, 0.1f, 0.2f);
	    _actionParticle.setEndColor(endColor);
	    ccColor4F endColorVar = new ccColor4F(0.1f, 0.1f, 0.1f, 0.2f);
	    _actionParticle.setEndColorVar(endColorVar);
	    // size, in pixels
	    _actionParticle.setStartSize(80); 
	    _actionParticle.setStartSizeVar(40);
	    // In cocos2d, -1 keeps each particle at its start size for its whole life.
	    _actionParticle.setEndSize(-1);

	    // emits per second
	    _actionParticle.setEmissionRate(_actionParticle.getTotalParticles() / _actionParticle.getLife());

	    // additive
	    _actionParticle.setBlendAdditive(true);
	    
		// The second argument is the z-order, which puts the sparkles above the full picture at
		// 10000.
		addChild(_actionParticle, PARTICLE_TAG);
		
		// Stopped right after setup so that nothing emits until resetSystem runs at completion.
		_actionParticle.stopSystem();
	}
	
	/**
	 * Completion effect: the dark overlay fades out while the full picture fades in, and the
	 * emitter restarts.
	 */
	private void showBackgroundSprite(){
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p08_e_13.mp3");
		
		CCSprite backgroundDarkSprite = (CCSprite)getChild(BACKGROUD_MAIN_SPRITE_DARK_TAG);
		CCFadeOut fadeout = CCFadeOut.action_2(1);
		backgroundDarkSprite.runAction(fadeout);
		
		CCSprite backgroundSprite = (CCSprite)getChild(BACKGROUND_MAIN_SPRITE_TAG);
		CCFadeIn fadeIn = CCFadeIn.action_2(1);
		// CCSpawn runs both actions together, so showMyPhoto fires as the fade begins, not after
		// it.
		CCSpawn spawn = CCSpawn.actions(fadeIn, CCCallFunc.action(this, "showMyPhoto"));
		backgroundSprite.runAction(spawn);
		
		_actionParticle.resetSystem();
	}
	public void showMyPhoto(){
		if(_isMyPhoto == true){
			CCFadeIn.action_2(1);
		}
	}
	/**
	 * Reverses the completion effect, then deals the pieces again from the same scatter pool.
	 */
	private void removeBackgroundSprite(){
		CCSprite backgroundDarkSprite = (CCSprite)getChild(BACKGROUD_MAIN_SPRITE_DARK_TAG);
		CCFadeIn fadeIn = CCFadeIn.action_2(1);
		backgroundDarkSprite.runAction(fadeIn);
		
		CCSprite backgroundSprite = (CCSprite)getChild(BACKGROUND_MAIN_SPRITE_TAG);
		CCFadeOut fadeOut = CCFadeOut.action_2(1);
		CCDelayTime delay = CCDelayTime.action_2(0.5f);
		CCSpawn spawn = CCSpawn.actions(fadeOut, CCCallFunc.action(this, "removeMyPhoto"));
		// The spawn lasts 1 s and is followed by the 0.5 s delay, so the new shuffle starts 1.5 s
		// after the touch.
		CCSequence seq = CCSequence.actions(spawn, delay, CCCallFunc.action(this, "setPieceRandomPosition"));
		backgroundSprite.runAction(seq);
		
		_actionParticle.stopSystem();
	}
	public void removeMyPhoto(){
	}

	/**
	 * Check if all pieces are docked 
	 */
	private void isAllDockingPiece(){
		PuzzleSprite objPiece;
		// Counts docked pieces across all of them; the round counts as done only when the count
		// equals the piece count.
		int nCount = 0;
		for(int i=0; i<_nPuzzleNum; i++){
			objPiece = _arrPuzzle.get(i);
			
			if(objPiece.getIsDocking())
				nCount++;
		}
		// The flag set here decides whether the next touch picks a piece or starts a new round.
		if(nCount == _nPuzzleNum){
			showBackgroundSprite();
			_isAllDocking = true;
		}else{
			_isAllDocking = false;
		}
	}
	
	
	/**
	 * Only the first touch-down is handled until it ends; while _isTouching is set, later began
	 * events are ignored and _nSelectPiece keeps its earlier value.
	 */
	public boolean ccTouchesBegan(MotionEvent event) {
		
		if(!_isTouching){
			_isTouching = true;
			
			PuzzleSprite objPiece;
			CGPoint touch;
			// Cleared first, so a touch that hits no piece leaves moved and ended with nothing to
			// forward.
			_nSelectPiece = -1;
			
			// Converts the view coordinates, which have their origin at the top left, into the
			// bottom-left GL space the sprites use.
			touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			
			if(_isAllDocking == false){
				//------------ 피스끼리 혹은 이미지 끼리 겹치게 됨으로 주의 -----------//
				for(int i=0; i<_nPuzzleNum; i++){
					objPiece = _arrPuzzle.get(i);
					// The lowest index wins where pieces overlap, because the loop returns on the
					// first hit.
					if(objPiece.processTouchBegan(touch) == true){
						_nSelectPiece = i;
						
						return true;
					}
				}
			}else{
				// A touch on the finished picture never selects a piece; it only starts the fade
				// back to scattered pieces.
				_isAllDocking = false;
				removeBackgroundSprite();
			}
				
		}
		
		return true;
	}

	
	public boolean ccTouchesMoved(MotionEvent event) {
		
		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		// Moves are forwarded only while a piece is selected.
		if(_nSelectPiece != -1){
			PuzzleSprite objPiece = (PuzzleSprite) _arrPuzzle.get(_nSelectPiece);
			
			objPiece.processTouchMoved(touch);
		}
			
		return true;
	}

	
	public boolean ccTouchesEnded(MotionEvent event) {
		
		// Released before anything else, so the next touch-down is accepted even when no piece was
		// selected.
		_isTouching = false;
		
		CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		if(_nSelectPiece != -1){
			PuzzleSprite objPiece = (PuzzleSprite) _arrPuzzle.get(_nSelectPiece);
			// The completion check runs only when the piece reports that the drop docked it.
			if(objPiece.processTouchEnded(touch) == true){
				
				isAllDockingPiece();
			}
		}
		
		return true;
	}

	
	/**
	 * Reopens touch input and lets the selected piece undo its drag, without any completion check.
	 */
	public boolean ccTouchesCancelled(MotionEvent event) {
		_isTouching = false;
		
		if(_nSelectPiece != -1){
			PuzzleSprite objPiece = (PuzzleSprite) _arrPuzzle.get(_nSelectPiece);
			objPiece.processTouchCancelled();
		}
		
		return true;
	}

	
}
