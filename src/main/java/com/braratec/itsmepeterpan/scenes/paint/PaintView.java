/*
 * Runs a coloring screen on cocos2d-android. One layer stacks a white base, a sprite made from an
 * offscreen painted bitmap, the picture's line art and its finished original, with brush, palette,
 * hue-slider and menu sprites above them. Each touch-down passes through the hit handlers for
 * capture, view mode, menu visibility, zoom, hue slider, palette and brushes; a handler that
 * claims the touch clears _bDrawing, and only an unclaimed touch starts a stroke. Strokes are
 * drawn with android.graphics onto a screen-sized Bitmap, and on every touch end that bitmap
 * replaces the sprite at z-order 0. Sprite user data carries each button's toggle state, and
 * sprites are found again through their tag ranges.
 */
package com.braratec.itsmepeterpan.scenes.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.view.MotionEvent;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

@SuppressWarnings("unused")
public class PaintView extends CCLayer{

	//LAYER TAG
	private final int	TAG_MENU = 5;
	/**
	 * The non-START values here are passed to addChild as z-order rather than used as tags, so
	 * TAG_BG_1 at -1 puts the white base behind the painted sprite at 0, and TAG_MENU at 5 keeps
	 * the menu above everything.
	 */
	private final int	TAG_PAINT = 2;
	private final int	TAG_PAINT_1 = 3;
	private final int	TAG_BG_3 = 4;
	private final int	TAG_BG_2 = 1;
	private final int	TAG_BG_1 = -1;
	/**
	 * Tag bases: palette swatches use 1000..1008, brush color indicators 2000..2004, brushes
	 * 3000..3005 and indicator shadows 3500..3504; the ranges must stay apart so that getChild
	 * finds the intended sprite.
	 */
	private final int	TAG_START_COLOR = 1000;
	private final int	TAG_START_BRUSH_COLOR = 2000;
	private final int	TAG_START_BRUSH = 3000;
	private final int	TAG_START_BRUSH_SHADOW = 3500;
	
	/**
	 * Positions in the 1024x768 layout used throughout this layer, multiplied by
	 * AppDelegate._rateX and _rateY when applied; the color arrays have five entries for brushes
	 * 0..4, while the brush arrays have six because the sixth brush (tag 3005) is the erase
	 * toggle.
	 */
	private final float[]	BRUSH_COLOR_POS_X = {924.0f, 925.0f, 928.0f, 930.0f, 923.0f};
	private final float[] BRUSH_COLOR_POS_Y = {660.0f, 585.0f, 515.0f, 440.0f, 380.0f};
	private final float[] BRUSH_POS_X = {904.0f, 902.0f, 904.0f, 906.0f, 907.0f, 892.0f};
	private final float[] BRUSH_POS_Y = {640.f, 570.0f, 500.0f, 430.0f, 360.0f, 270.0f};
	
	/**
	 * Palette colors indexed by swatch position (tag 1000 + i), so the nine entries must stay in
	 * step with the nine swatches created in initPaintMenu.
	 */
	private final ccColor3B[]     COLORS =
	{
	      ccColor3B.ccc3(255, 24, 24),
	      ccColor3B.ccc3(255, 121, 22),
	      ccColor3B.ccc3(230, 255, 14),
	      ccColor3B.ccc3(49, 147, 49),
	      ccColor3B.ccc3(31, 205, 255),
	      ccColor3B.ccc3(27, 12, 229),
	      ccColor3B.ccc3(242, 24, 244),
	      ccColor3B.ccc3(9, 9, 9),
	      ccColor3B.ccc3(0, 0, 0)};
	  
	  /**
	   * Stroke widths for brushes 0..4; processBrushTouch copies BRUSH_WIDTH[i] into _nWidth when
	   * brush i is tapped.
	   */
	  private final int[]               BRUSH_WIDTH = { 30, 25, 20, 15, 10 };

	  /**
	   * Index of the last tapped brush, or -1 before any; hideMenu uses it to fade that brush's
	   * color indicator and shadow.
	   */
	  private int               _nSelBrushIndex;
	  /**
	   * Set to true at each touch-down and cleared by any handler that claims the touch; while it
	   * stays true, the touch begins, extends and ends a stroke.
	   */
	  private boolean           _bDrawing;
	  private boolean           _bErase;
	  private ccColor3B         _objCurrentColor;
	  private int               _nWidth;
	  /**
	   * Opacity stored with every sampled point; nothing in this class changes it.
	   */
	  private float             _colorOpacity = 1.0f;
	  /**
	   * Every sampled stroke point in touch order; ccTouchesMoved links each new point to the last
	   * entry, so the list must already hold one from ccTouchesBegan.
	   */
	  private ArrayList<Point> _touchPoint;
	  private ArrayList<CCSprite> _arrColors;
	
	private CCMenuItemImage	_btnBtn;
	
	private CCSprite	_objBackground_1;
	private CCSprite	_objBackground_2;
	private CCSprite	_objBackground_3;
	private CCSprite _objBackground_tmp;
	private CCSprite  _objSelect_1;
	private CCSprite  _objSelect_2;
	private CCSprite  _objSelect_3;
	private CCSprite  _objSelect_4;
	private CCSprite  _objCapture;
	private CCSprite  _objStar;
	private CCSprite  _objZoom;
	private CCSprite  _objSight;
	private CCSprite  _objScrollBtn;
	private CCSprite  _objScrollBtnBg;
	private CCSprite  _objPaintBar;
	private CCNode    _objPaintParent;

	/**
	 * Holds the touch-down location until processColorMoving reuses it as the hue knob's current
	 * position during a drag.
	 */
	private CGPoint    _touchBegan;
	private CGPoint    _touchMove;
	/**
	 * True while the hue knob is being dragged; it is set only by a touch that starts on the knob.
	 */
	private boolean   _bMoving;
	/**
	 * Last point where the Path was extended; moves closer than 4 units to it on both axes are
	 * recorded but not added to the Path.
	 */
	private float     _fPrev_X;
	private float     _fPrev_Y;
	/**
	 * Set after each stroke move and cleared on the next draw call.
	 */
	private boolean   _bDrawReady;
	
	private int	_nIndex;
	
	/**
	 * Pen for every stroke on _objCanvas; initPen and setErase replace it with a new instance
	 * instead of changing the existing one.
	 */
	private Paint _objPaint = new Paint();
	/**
	 * Offscreen bitmap sized to the scaled 1024x768 screen; strokes accumulate here, and
	 * drawCanvas turns it into a sprite.
	 */
	private Bitmap _objBitmap = null;
	private Canvas _objCanvas = null;
	private Path _objPath;
	private CGPoint[] vertics = 
	{
		CGPoint.ccp(0, 0),
		CGPoint.ccp(50, 50),
		CGPoint.ccp(100, 50),
		CGPoint.ccp(100, 100),
		CGPoint.ccp(50, 100)
	};
	/**
	 * Last pen color passed to initPen, kept so that setErase(false) can rebuild the same pen.
	 */
	private int _nColor;
	/*
	 * Creates the painting layer for the given picture index
	 */
	public PaintView(int nIndex){
		// The init calls build the sprite tree first; initNative runs last and calls initPen with
		// width 10, which overrides the BRUSH_WIDTH[0] value assigned to _nWidth just below.
		_nIndex = nIndex;
	  _nSelBrushIndex = -1;
	  _bDrawing = true;
	  _bErase = false;
	  _objCurrentColor = ccColor3B.ccc3(255, 255, 255);
	  _nWidth = BRUSH_WIDTH[0];
		initBackground();
		initMenuButtons();
		initPaintMenu();
		initBrush();
		setIsTouchEnabled(true);
		_touchPoint = new ArrayList<Point>();
		_arrColors = new ArrayList<CCSprite>();
		initNative();
	}

	/**
	 * Create scene include this layer
	 * 
	 * @return The CCScene include the PaintView layer
	 */
	public static CCScene getScene(int nIndex){
		// Builds a new layer on every call, so each entry to the screen starts with an empty
		// bitmap and no recorded points.
		CCScene scene = CCScene.node_2();
		CCLayer layer = new PaintView(nIndex);
		scene.addChild(layer);
		return scene;
	}
	
	private void initBrush(){
		// Every brush, indicator and shadow starts at its table position and slides 20 units right
		// over 0.3 s. processBrushTouch slides a selected brush 20 left and deselected ones 20
		// right again, so these offsets must stay paired.
		for(int i=0; i<6; i++){
			CCSprite objBrush = UtillCocos
					.getSpriteFromFile(String.format("DrawImage/Item/brush%02d.png", i+1));
			objBrush.setPosition(CGPoint.ccp(BRUSH_POS_X[i]*AppDelegate._rateX
				, BRUSH_POS_Y[i]*AppDelegate._rateY));
			objBrush.setScale(AppDelegate._rateY);
			objBrush.setRotation(30);
			objBrush.setAnchorPoint(CGPoint.ccp(0, 0));
			objBrush.setTag(i+TAG_START_BRUSH);
			addChild(objBrush, TAG_PAINT);
			// User data false marks the brush as not raised; processBrushTouch casts it to
			// Boolean, so it must stay a Boolean.
			objBrush.setUserData(false);
			objBrush.runAction(CCMoveBy.action_4(0.3f, CGPoint.ccp(20, 0)));
		}
		for(int i=0; i<5; i++){
			CCSprite objColor = UtillCocos
					.getSpriteFromFile(String.format("DrawImage/Item/brush_select_color%02d.png", i+1));
			objColor.setPosition(CGPoint.ccp(BRUSH_COLOR_POS_X[i]*AppDelegate._rateX
				, BRUSH_COLOR_POS_Y[i]*AppDelegate._rateY));
			objColor.setScale(AppDelegate._rateY);
			objColor.setTag(i+TAG_START_BRUSH_COLOR);
			addChild(objColor, TAG_PAINT);
			// Indicators and shadows stay invisible until their brush is selected.
			objColor.setOpacity(0);
			objColor.runAction(CCMoveBy.action_4(0.3f, CGPoint.ccp(20, 0)));
		}
		for(int i=0; i<5; i++){
			CCSprite objColorShadow = UtillCocos
					.getSpriteFromFile(String.format("DrawImage/Item/brush_select_shadow%02d.png", i+1));
			objColorShadow.setPosition(CGPoint.ccp(BRUSH_COLOR_POS_X[i]*AppDelegate._rateX
				, BRUSH_COLOR_POS_Y[i]*AppDelegate._rateY));
			objColorShadow.setScale(AppDelegate._rateY);
			objColorShadow.setTag(i+TAG_START_BRUSH_SHADOW);
			addChild(objColorShadow, TAG_PAINT);
			objColorShadow.setOpacity(0);
			objColorShadow.runAction(CCMoveBy.action_4(0.3f, CGPoint.ccp(20, 0)));
		}
	}
	
  private void initPaintMenu()
  {
     // The hue bar, whose bottom edge and 550-unit height define the range that processColorMoving
     // maps onto hue indices.
     _objPaintBar = UtillCocos.getSpriteFromFile("DrawImage/Item/paint.png");
     _objPaintBar.setPosition(CGPoint.ccp(80.0f * AppDelegate._rateX, 448.0f * AppDelegate._rateY));
     _objPaintBar.setScaleX(AppDelegate._rateX);
     _objPaintBar.setScaleY(AppDelegate._rateY);
     addChild(_objPaintBar, TAG_PAINT);

     // The knob background and the knob share a start position; processColorMoving moves them
     // together and tints the background with the picked hue.
     _objScrollBtnBg = UtillCocos.getSpriteFromFile("DrawImage/Item/select_color_shape.png");
     _objScrollBtnBg.setPosition(CGPoint.ccp(80.0f * AppDelegate._rateX, 650.0f * AppDelegate._rateY));
     _objScrollBtnBg.setScale(AppDelegate._rateY);
     addChild(_objScrollBtnBg, TAG_PAINT_1);
     
     _objScrollBtn = UtillCocos.getSpriteFromFile("DrawImage/Item/select_color.png");
     _objScrollBtn.setPosition(CGPoint.ccp(80.0f * AppDelegate._rateX, 650.0f * AppDelegate._rateY));
     _objScrollBtn.setScale(AppDelegate._rateY);
     addChild(_objScrollBtn, TAG_PAINT_1);
     
     for (int i = 0; i < 9; i++)
     {
        CCSprite objColorItem = UtillCocos.getSpriteFromFile(String.format("DrawImage/Item/color%02d.png", i + 1));
        // Swatches stack downward 60 units apart from y=650, so swatch 8 sits at 650 - 8 * 60 =
        // 170 in layout units.
        objColorItem.setPosition(CGPoint.ccp(150.0f * AppDelegate._rateX, 650.0f * AppDelegate._rateY - 60.0f * AppDelegate._rateY * i));
        objColorItem.setScale(AppDelegate._rateY);
        objColorItem.setTag(i + TAG_START_COLOR);
        addChild(objColorItem, TAG_PAINT);
     }
  }
  
	private void initNative(){
		// The bitmap matches the scaled screen size, which lets drawCanvas center its sprite at
		// the scaled (512, 384) without scaling it.
		_objBitmap = Bitmap.createBitmap((int)(1024*AppDelegate._rateX)
				, (int)(768*AppDelegate._rateY)
				, Bitmap.Config.ARGB_8888);
		_objCanvas = new Canvas(_objBitmap);
		_objPath = new Path();
		// Default pen: opaque blue ARGB color, width 10.
		initPen(0xFF0000FF, 10);
	}
	
	/**
	 * Builds a new round-capped, round-joined, anti-aliased stroke Paint; setAlpha(0xFF) forces
	 * full opacity whatever alpha nColor carries.
	 */
	public void initPen(int nColor, int nWidth){
		_nColor = nColor;
		_nWidth = nWidth;
		_objPaint = new Paint();;
	    _objPaint.setColor(nColor);
	    _objPaint.setAlpha(0xFF);
	    _objPaint.setDither(true);
	    _objPaint.setStrokeWidth(nWidth);
	    _objPaint.setStrokeJoin(Paint.Join.ROUND);
	    _objPaint.setStyle(Paint.Style.STROKE);
	    _objPaint.setStrokeCap(Paint.Cap.ROUND);
	    _objPaint.setAntiAlias(true);
	}
	
	/**
	 * Erasing swaps in a Paint with a transparent color and the SRC_OUT transfer mode, so what it
	 * draws clears bitmap pixels instead of adding color; turning erase off rebuilds the pen from
	 * the saved _nColor and _nWidth.
	 */
	public void setErase(boolean bErase){
		if(bErase){
			_objPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			_objPaint.setColor(Color.TRANSPARENT);
			_objPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
			_objPaint.setAntiAlias(true);
		}else{
			initPen(_nColor, _nWidth);
		}
	}
	
	private void drawCanvas(){
		// The previous bitmap sprite is removed before the new one is added at z-order 0, between
		// the white base at -1 and the line art at 1; without the removal, one sprite would pile
		// up for every touch end.
		removeChild(_objBackground_tmp, true);
		_objBackground_tmp = UtillCocos.getSpriteFromFile(_objBitmap);
		_objBackground_tmp.setPosition(CGPoint.ccp(512.0f*AppDelegate._rateX
				, 384.0f*AppDelegate._rateY));
		addChild(_objBackground_tmp, 0);
	}
	
	/**
	 * Stacks four full-screen sprites by z-order: white base (-1), the replaceable painted layer
	 * (0), line art (1) and the finished original (4), which starts transparent and is revealed by
	 * processStar.
	 */
	private void initBackground(){
		_objBackground_1 = UtillCocos
				.getSpriteFromFile("DrawImage/draw_White.png");
		_objBackground_1.setPosition(CGPoint.ccp(512.0f*AppDelegate._rateX
				, 384.0f*AppDelegate._rateY));
		_objBackground_1.setScaleX(AppDelegate._rateX);
		_objBackground_1.setScaleY(AppDelegate._rateY);
		addChild(_objBackground_1, TAG_BG_1);
		
		// _nIndex is zero-based while asset names count from 1, so index 0 loads
		// painting_lineimg1.png.
		String strImageName = String.format("DrawImage/bgImage/painting_lineimg%d.png", _nIndex+1);
		
		_objBackground_2 = UtillCocos
				.getSpriteFromFile(strImageName);
		_objBackground_2.setPosition(CGPoint.ccp(512.0f*AppDelegate._rateX
				, 384.0f*AppDelegate._rateY));
		_objBackground_2.setScaleX(AppDelegate._rateX);
		_objBackground_2.setScaleY(AppDelegate._rateY);
		addChild(_objBackground_2, TAG_BG_2);
		
		// Until the first touch end, the z-0 sprite is a second copy of the line art; drawCanvas
		// then replaces it with the bitmap sprite.
		_objBackground_tmp = UtillCocos
				.getSpriteFromFile(strImageName);
		_objBackground_tmp.setPosition(CGPoint.ccp(512.0f*AppDelegate._rateX
				, 384.0f*AppDelegate._rateY));
		_objBackground_tmp.setScaleX(AppDelegate._rateX);
		_objBackground_tmp.setScaleY(AppDelegate._rateY);
		addChild(_objBackground_tmp, 0);
		
		_objBackground_3 = UtillCocos
				.getSpriteFromFile(String.format("DrawImage/bgImage/ui_painting_img%d_original.png", _nIndex+1));
		_objBackground_3.setPosition(CGPoint.ccp(512.0f*AppDelegate._rateX
				, 384.0f*AppDelegate._rateY));
		_objBackground_3.setScaleX(AppDelegate._rateX);
		_objBackground_3.setScaleY(AppDelegate._rateY);
		addChild(_objBackground_3, TAG_BG_3);
		_objBackground_3.setOpacity(0);
	}
	
	/**
	 * Only the back button is a real menu item; capture, view mode, zoom, sight and the four zoom
	 * selectors are plain sprites hit-tested by hand in the process methods.
	 */
	private void initMenuButtons(){
		// The callback is bound by its method name string, so renaming backBtnPressed requires
		// changing this string too.
		_btnBtn = CCMenuItemImage.item("Puzzle/btn_back.png", "Puzzle/btn_back.png",
				this, "backBtnPressed");
		_btnBtn.setPosition(CGPoint.ccp(80.0f*AppDelegate._rateX
				, 60.0f*AppDelegate._rateY));
		_btnBtn.setScale(AppDelegate._rateY);
		CCMenu menu = CCMenu.menu(_btnBtn);
		menu.setPosition(CGPoint.zero());
		addChild(menu, TAG_MENU);
		_objCapture = UtillCocos
				.getSpriteFromFile("DrawImage/Item/menu_01capture.png");
		_objCapture.setPosition(CGPoint.ccp(160.0f*AppDelegate._rateX, 60.0f*AppDelegate._rateY));
		_objCapture.setScale(AppDelegate._rateY);
		addChild(_objCapture, TAG_MENU);
		
		_objStar = UtillCocos
				.getSpriteFromFile("DrawImage/Item/menu_03no-line.png");
		_objStar.setPosition(CGPoint.ccp(240.0f*AppDelegate._rateX, 60.0f*AppDelegate._rateY));
		_objStar.setScale(AppDelegate._rateY);
		// _objStar holds an Integer state 0..2 for processStar, unlike the Boolean user data on
		// the other buttons.
		_objStar.setUserData(0);
		addChild(_objStar, TAG_MENU);
		
		_objZoom = UtillCocos
				.getSpriteFromFile("DrawImage/Item/menu_04zoom.png");
		_objZoom.setPosition(CGPoint.ccp(340.0f*AppDelegate._rateX, 60.0f*AppDelegate._rateY));
		_objZoom.setScale(AppDelegate._rateY);
		addChild(_objZoom, TAG_MENU);
		
		_objSight = UtillCocos
				.getSpriteFromFile("DrawImage/Item/menu_05no-line.png");
		_objSight.setPosition(CGPoint.ccp(950.0f*AppDelegate._rateX, 60.0f*AppDelegate._rateY));
		_objSight.setScale(AppDelegate._rateY);
		_objSight.setUserData(false);
		addChild(_objSight, TAG_MENU);
		
		_objSelect_1 = UtillCocos
				.getSpriteFromFile("DrawImage/Item/menu_04zoom_select1.png");
		_objSelect_1.setPosition(CGPoint.ccp(322.0f*AppDelegate._rateX, 83.0f*AppDelegate._rateY));
		_objSelect_1.setScale(AppDelegate._rateY);
		_objSelect_1.setUserData(false);
		addChild(_objSelect_1, TAG_MENU);
		// The four zoom selectors start hidden and unselected; processZoom toggles them one at a
		// time.
		_objSelect_1.setOpacity(0);
		
		_objSelect_2 = UtillCocos
				.getSpriteFromFile("DrawImage/Item/menu_04zoom_select2.png");
		_objSelect_2.setPosition(CGPoint.ccp(359.0f*AppDelegate._rateX, 83.0f*AppDelegate._rateY));
		_objSelect_2.setScale(AppDelegate._rateY);
		_objSelect_2.setUserData(false);
		addChild(_objSelect_2, TAG_MENU);
		_objSelect_2.setOpacity(0);
		
		_objSelect_3 = UtillCocos
				.getSpriteFromFile("DrawImage/Item/menu_04zoom_select3.png");
		_objSelect_3.setPosition(CGPoint.ccp(322.0f*AppDelegate._rateX, 49.0f*AppDelegate._rateY));
		_objSelect_3.setScale(AppDelegate._rateY);
		_objSelect_3.setUserData(false);
		addChild(_objSelect_3, TAG_MENU);
		_objSelect_3.setOpacity(0);
		
		_objSelect_4 = UtillCocos
				.getSpriteFromFile("DrawImage/Item/menu_04zoom_select4.png");
		_objSelect_4.setPosition(CGPoint.ccp(359.0f*AppDelegate._rateX, 49.0f*AppDelegate._rateY));
		_objSelect_4.setScale(AppDelegate._rateY);
		_objSelect_4.setUserData(false);
		addChild(_objSelect_4, TAG_MENU);
		_objSelect_4.setOpacity(0);
	}
	
	/*
	 * Call back for "Go back" button 
	 */
	public void backBtnPressed(Object sender){
		// Hands navigation to AppDelegate.showScene with the stored page number, then plays the
		// button sound.
		AppDelegate.showScene(AppDelegate.currentPageNumber, 1);
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p09_e_01.mp3");
	}
	
	@Override
	public void draw(GL10 gl)
  {
     // Consumes the flag set by ccTouchesMoved; line smoothing is then enabled on every frame.
     if (_bDrawReady)
     {
        _bDrawReady = false;
     }

     // smooth line drawing
     gl.glEnable(GL10.GL_LINE_SMOOTH);
  }

  @Override
	public boolean ccTouchesBegan(MotionEvent event){
		// Android reports touches with y pointing down; convertToGL flips them into the layer's
		// y-up space, which the bounding boxes and the Path use.
		CGPoint touch = CCDirector.sharedDirector()
				.convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		_touchBegan = touch;
		// Drawing is assumed until a handler below claims the touch; processColorMoving case 0 may
		// overwrite _touchBegan with the knob position, so it has to run after the assignment
		// above.
		_bDrawing = true;
		AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p06_e_03.mp3");
		processCapture(touch, true);
		processStar(touch);
		processSight(touch);
		processZoom(touch);
		
		processColorMoving(touch, 0);
		processColorTouch(touch);
		processBrushTouch(touch);
		
		if (_bDrawing)
    {
       Point objTmp;

       // In erase mode the recorded point carries white, while what appears on the bitmap depends
       // on _objPaint.
       if (!_bErase)
       {
          objTmp = new Point(touch.x, touch.y, _objCurrentColor, _nWidth, _colorOpacity);
       }
       else
       {
    	   ccColor3B whiteColor = ccColor3B.ccc3(255, 255, 255);
          objTmp = new Point(touch.x, touch.y, whiteColor, _nWidth, _colorOpacity);
       }
       _touchPoint.add(objTmp);
       
       // Each stroke restarts the Path at the touch point, so earlier strokes survive only in the
       // bitmap.
       _objPath.reset();
       _objPath.moveTo(touch.x, touch.y);
       _fPrev_X = touch.x;
       _fPrev_Y = touch.y;
       // Controls fade out while a stroke is in progress and fade back in when ccTouchesEnded sees
       // _bDrawing still set.
       hideMenu(true);
    }
		return true;
	}

  
  @Override
	public boolean ccTouchesMoved(MotionEvent event){
		CGPoint touch = CCDirector.sharedDirector()
				.convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		_touchMove = touch;
		
		if (_bDrawing)
    {
       Point objTmp;
       
       if (!_bErase)
       {
          // Each move sample is linked to the last recorded point, which ccTouchesBegan guarantees
          // exists whenever drawing is on.
          objTmp = new FriendlyPoint(touch.x, touch.y, _touchPoint.get(_touchPoint.size() - 1), _objCurrentColor, _nWidth, _colorOpacity);
       }
       else
       {
    	   ccColor3B whiteColor = ccColor3B.ccc3(255, 255, 255);
          objTmp = new FriendlyPoint(touch.x, touch.y, _touchPoint.get(_touchPoint.size() - 1), whiteColor, _nWidth, _colorOpacity);
       }
       _touchPoint.add(objTmp);
       
       // Filters jitter: a quadratic segment is added only when the finger has moved at least 4
       // units on some axis, using the previous kept point as control and the current one as end;
       // from (100,100), a move to (102,103) is skipped and a move to (105,101) is added.
       float dx = Math.abs(touch.x - _fPrev_X);
       float dy = Math.abs(touch.y - _fPrev_Y);

       if (dx >= 4 || dy >= 4)
       {
          _objPath.quadTo(_fPrev_X, _fPrev_Y, touch.x, touch.y);
          _fPrev_X = touch.x;
          _fPrev_Y = touch.y;
          
          // The whole Path since touch-down is drawn again on each kept move, so earlier segments
          // of this stroke are painted over themselves.
          _objCanvas.drawPath(_objPath, _objPaint);
       }

       _bDrawReady = true;
    }

    // Runs during strokes too, but acts only while a knob drag is active.
    processColorMoving(touch, 1);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event){
		// Restores the capture button, ends any knob drag, brings the controls back after a
		// stroke, and always rebuilds the painted sprite from the bitmap, even after a touch that
		// drew nothing.
		CGPoint touch = CCDirector.sharedDirector()
				.convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		processCapture(touch, false);
		processColorMoving(touch, 2);
		if (_bDrawing) hideMenu(false);
		drawCanvas();
		
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event){
		// A cancelled touch changes no state, so a knob drag or a fade-out stays in place until
		// the next touch end.
		return true;
	}
	
	/**
	 * Fades all controls over 0.3 s in one direction; the selected brush's indicator and shadow
	 * are included only once a brush has been picked.
	 */
	private void hideMenu(boolean hide){
		if(hide){
			_btnBtn.runAction(CCFadeOut.action_2(0.3f));
			_objCapture.runAction(CCFadeOut.action_2(0.3f));
			_objStar.runAction(CCFadeOut.action_2(0.3f));
			_objZoom.runAction(CCFadeOut.action_2(0.3f));
			_objSight.runAction(CCFadeOut.action_2(0.3f));
			_objSelect_1.runAction(CCFadeOut.action_2(0.3f));
			_objSelect_2.runAction(CCFadeOut.action_2(0.3f));
			_objSelect_3.runAction(CCFadeOut.action_2(0.3f));
			_objSelect_4.runAction(CCFadeOut.action_2(0.3f));
			
			_objPaintBar.runAction(CCFadeOut.action_2(0.3f));
			_objScrollBtnBg.runAction(CCFadeOut.action_2(0.3f));
			_objScrollBtn.runAction(CCFadeOut.action_2(0.3f));
			for (int i = 0; i < 9; i++){
				// i + 1000 equals i + TAG_START_COLOR, the palette swatch tags.
				CCSprite objTmp = (CCSprite)getChild(i+1000);
				objTmp.runAction(CCFadeOut.action_2(0.3f));
			}
			for (int i = 0; i < 6; i++){
				CCSprite objTmp = (CCSprite)getChild(i + TAG_START_BRUSH);
				objTmp.runAction(CCFadeOut.action_2(0.3f));
			}
			if(_nSelBrushIndex != -1){
				CCSprite objTmp = (CCSprite)getChild(_nSelBrushIndex + TAG_START_BRUSH_COLOR);
				objTmp.runAction(CCFadeOut.action_2(0.3f));
				CCSprite objTmp1 = (CCSprite)getChild(_nSelBrushIndex + TAG_START_BRUSH_SHADOW);
				objTmp1.runAction(CCFadeOut.action_2(0.3f));
			}
		}else{
			_btnBtn.runAction(CCFadeIn.action_2(0.3f));
			_objCapture.runAction(CCFadeIn.action_2(0.3f));
			_objStar.runAction(CCFadeIn.action_2(0.3f));
			_objZoom.runAction(CCFadeIn.action_2(0.3f));
			_objSight.runAction(CCFadeIn.action_2(0.3f));
			if ((Boolean)_objSelect_1.getUserData()) _objSelect_1.runAction(CCFadeIn.action_2(0.3f));
			if ((Boolean)_objSelect_2.getUserData()) _objSelect_2.runAction(CCFadeIn.action_2(0.3f));
			if ((Boolean)_objSelect_3.getUserData()) _objSelect_3.runAction(CCFadeIn.action_2(0.3f));
			if ((Boolean)_objSelect_4.getUserData()) _objSelect_4.runAction(CCFadeIn.action_2(0.3f));
			
			_objPaintBar.runAction(CCFadeIn.action_2(0.3f));
			_objScrollBtnBg.runAction(CCFadeIn.action_2(0.3f));
			_objScrollBtn.runAction(CCFadeIn.action_2(0.3f));
			for (int i = 0; i < 9; i++){
				CCSprite objTmp = (CCSprite)getChild(i+1000);
				objTmp.runAction(CCFadeIn.action_2(0.3f));
			}
			for (int i = 0; i < 6; i++){
				CCSprite objTmp = (CCSprite)getChild(i + TAG_START_BRUSH);
				objTmp.runAction(CCFadeIn.action_2(0.3f));
			}
			if(_nSelBrushIndex != -1){
				CCSprite objTmp = (CCSprite)getChild(_nSelBrushIndex + TAG_START_BRUSH_COLOR);
				objTmp.runAction(CCFadeIn.action_2(0.3f));
				CCSprite objTmp1 = (CCSprite)getChild(_nSelBrushIndex + TAG_START_BRUSH_SHADOW);
				objTmp1.runAction(CCFadeIn.action_2(0.3f));
			}
		}
	}
	
  /**
   * Only brushes 0..4 set width. Tapping one raises it, shows its indicator and shadow, lowers any
   * other raised brush and claims the touch. The sixth brush, tag 3005, is handled separately as
   * an erase toggle.
   */
  private boolean processBrushTouch(CGPoint touch)
  {
     int nSelIndex = -1;
     boolean bUserData;
     for (int i = 0; i < 5; i++)
     {
        CCSprite objBrush = (CCSprite)getChild(i + TAG_START_BRUSH);
        if (objBrush.getBoundingBox().contains(touch.x, touch.y))
        {
           _nSelBrushIndex = i;
           nSelIndex = i;
           _nWidth = BRUSH_WIDTH[nSelIndex];
           setErase(_bErase);
           // Tapping a brush that is already raised still updates the width and selection but does
           // not move it again.
           bUserData = (boolean)(Boolean)objBrush.getUserData();
           if (!bUserData)
           {
              objBrush.runAction(CCMoveBy.action_4(0.3f, CGPoint.ccp(-20, 0)));
              objBrush.setUserData(true);
              CCSprite objColor = (CCSprite)getChild(nSelIndex + TAG_START_BRUSH_COLOR);
              objColor.runAction(CCMoveBy.action_4(0.3f, CGPoint.ccp(-20, 0)));
              objColor.setOpacity(255);
              CCSprite objColorShadow = (CCSprite)getChild(nSelIndex + TAG_START_BRUSH_SHADOW);
              objColorShadow.setOpacity(255);
              objColorShadow.runAction(CCMoveBy.action_4(0.3f, CGPoint.ccp(-20, 0)));
           }
           _bDrawing = false;
           break;
        }
     }
     
     if (nSelIndex != -1)
     {
        for (int i = 0; i < 5; i++)
        {
           CCSprite objBrush = (CCSprite)getChild(i + TAG_START_BRUSH);
           if (i != nSelIndex)
           {
              bUserData = (Boolean)objBrush.getUserData();
              if (bUserData)
              {
                 objBrush.runAction(CCMoveBy.action_4(0.3f, CGPoint.ccp(20, 0)));
                 objBrush.setUserData(false);

                 CCSprite objColor = (CCSprite)getChild(i + TAG_START_BRUSH_COLOR);
                 objColor.setOpacity(0);
                 objColor.runAction(CCMoveBy.action_4(0.3f, CGPoint.ccp(20, 0)));

                 CCSprite objColorShadow = (CCSprite)getChild(i + TAG_START_BRUSH_SHADOW);
                 objColorShadow.setOpacity(0);
                 objColorShadow.runAction(CCMoveBy.action_4(0.3f, CGPoint.ccp(20, 0)));
              }
           }
        }
     }

     // Tag 3005 is brush index 5 from initBrush; each tap flips its raised state and _bErase. Only
     // switching erase on claims the touch; switching it off leaves _bDrawing as it was.
     CCSprite objErase = (CCSprite)getChild(3005);
     if (objErase.getBoundingBox().contains(touch.x, touch.y))
     {
        bUserData = (Boolean)objErase.getUserData();
        if (!bUserData)
        {
           objErase.runAction(CCMoveBy.action_4(0.3f, CGPoint.ccp(-20, 0)));
           objErase.setUserData(true);

           _bErase = true;
           setErase(true);
           _bDrawing = false;
        }
        else
        {
           objErase.runAction(CCMoveBy.action_4(0.3f, CGPoint.ccp(20, 0)));
           objErase.setUserData(false);

           _bErase = false;
           setErase(false);
        }
     }

     return true;
  }
	
  /**
   * Applies COLORS[i] for swatch i to all five indicators and the current color, so palette taps
   * and the hue slider overwrite each other's choice; returns true when a swatch was hit.
   */
  private boolean processColorTouch(CGPoint touch)
  {
     boolean bHandled = false;
     int nSelectedColor = -1;
     for (int i = 0; i < 9; i++)
     {
        CCSprite objColor = (CCSprite)getChild(i + TAG_START_COLOR);
        if (objColor.getBoundingBox().contains(touch.x, touch.y))
        {
           nSelectedColor = i;
           break;
        }
     }

     if (nSelectedColor != -1)
     {
        for (int i = 0; i < 5; i++)
        {
           CCSprite objSelColor = (CCSprite)getChild(i + TAG_START_BRUSH_COLOR);
           objSelColor.setColor(COLORS[nSelectedColor]);

           _objCurrentColor = COLORS[nSelectedColor];
        }
        _nColor = Color.rgb(_objCurrentColor.r, _objCurrentColor.g, _objCurrentColor.b);
        setErase(_bErase);
        _bDrawing = false;
        bHandled = true;
     }
     return bHandled;
  }
  
  /**
   * nTouchType selects the phase: 0 starts a drag when the touch lands on the knob, 1 moves the
   * knob and picks a hue, 2 ends the drag. Every path returns false.
   */
  private boolean processColorMoving(CGPoint touch, int nTouchType)
  {
     switch (nTouchType)
     {
        case 0:       // touch began
           if (_objScrollBtn.getBoundingBox().contains(touch.x, touch.y))
           {
              _bMoving = true;
              _touchBegan = _objScrollBtn.getPosition();
              _bDrawing = false;
              return true;
           }
           break;

        case 1:       // touch move
           if (_bMoving)
           {
              // Leaving the bar's vertical span, from its bottom edge up 550 scaled units, drops
              // the drag; the knob stays where it was until it is touched again.
              if (_touchMove.y < CGRect.minY(_objPaintBar.getBoundingBox()) || 
                  _touchMove.y > CGRect.minY(_objPaintBar.getBoundingBox()) + AppDelegate._rateY * 550.0f)
              {
                 _bMoving = false;
                 break;
              }

              
              // x stays fixed, and y becomes _touchBegan.y + (_touchMove.y - _touchBegan.y), which
              // is simply the finger's y.
              _objScrollBtn.setPosition(CGPoint.ccp(_touchBegan.x, _touchBegan.y + (_touchMove.y - _touchBegan.y)));
              _objScrollBtnBg.setPosition(CGPoint.ccp(_touchBegan.x, _touchBegan.y + (_touchMove.y - _touchBegan.y)));
              _touchBegan = _objScrollBtn.getPosition();

              // Change brush color
              int nColorIndex = (int)(99 * (_touchMove.y - CGRect.minY(_objPaintBar.getBoundingBox()))/ (AppDelegate._rateY *550.0f));

              // The finger's height above the bar bottom maps linearly onto 0..99 in nColorIndex.
              // With _rateY = 1, the bottom at 100 and the finger at 375, 99 * 275 / 550 = 49.5
              // truncates to 49, and _HUE_BAR[99 - 49] = _HUE_BAR[50] is used. The range check
              // above keeps the index within 0..99.
              for (int i = 0; i < 5; i++)
              {
                 CCSprite objSelColor = (CCSprite)getChild(i + TAG_START_BRUSH_COLOR);
                 objSelColor.setColor(getRGBColor(AppDelegate._HUE_BAR[99 - nColorIndex]));

                 _objCurrentColor = getRGBColor(AppDelegate._HUE_BAR[99 - nColorIndex]);
                 
                 _objScrollBtnBg.setColor(getRGBColor(AppDelegate._HUE_BAR[99 - nColorIndex]));
              }
              _nColor = Color.rgb(_objCurrentColor.r, _objCurrentColor.g, _objCurrentColor.b);
              setErase(_bErase);
           }
           break;

        case 2:       // touch end
           _bMoving = false;
           break;

        default:
           break;
     }

     return false;
  }
  
  /**
   * Unpacks the red, green and blue bytes of a packed ARGB int; for example, 0x80336699 gives
   * (0x33, 0x66, 0x99). The alpha byte does not reach the result.
   */
  private ccColor3B getRGBColor(int nColor)
  {
     int alpha=(nColor >> 24)&0xFF;
     int red=(nColor >> 16)&0xFF;
     int green=(nColor >> 8)&0xFF;
     int blue=nColor &0xFF;

     ccColor3B color = ccColor3B.ccc3(red, green, blue);
     return color;
  }

  /**
   * Handles at most one selector per touch, tested in order 1 to 4; each tap flips that sprite's
   * Boolean and its visibility. The state passed to changeZoom is 2k when selector k turns on and
   * 2k - 1 when it turns off, so turning selector 3 on gives 6.
   */
  private boolean processZoom(CGPoint touch)
  {
     boolean bHandled = false;
     int nSelectedState = -1;

     if (_objSelect_1.getBoundingBox().contains(touch.x, touch.y))
     {
        if ((Boolean)_objSelect_1.getUserData())
        {
           _objSelect_1.setUserData(false);

           _objSelect_1.setOpacity(0);
           nSelectedState = 1;
        }
        else
        {
           _objSelect_1.setUserData(true);

           _objSelect_1.setOpacity(255);
           nSelectedState = 2;
        }
     }
     else if (_objSelect_2.getBoundingBox().contains(touch.x, touch.y))
     {
        if ((Boolean)_objSelect_2.getUserData())
        {
           _objSelect_2.setUserData(false);

           _objSelect_2.setOpacity(0);
           nSelectedState = 3;
        }
        else
        {
           _objSelect_2.setUserData(true);

           _objSelect_2.setOpacity(255);
           nSelectedState = 4;
        }
     }
     else if (_objSelect_3.getBoundingBox().contains(touch.x, touch.y))
     {
        if ((Boolean)_objSelect_3.getUserData())
        {
           _objSelect_3.setUserData(false);

           _objSelect_3.setOpacity(0);
           nSelectedState = 5;
        }
        else
        {
           _objSelect_3.setUserData(true);

           _objSelect_3.setOpacity(255);
           nSelectedState = 6;
        }
     }
     else if (_objSelect_4.getBoundingBox().contains(touch.x, touch.y))
     {
        if ((Boolean)_objSelect_4.getUserData())
        {
           _objSelect_4.setUserData(false);

           _objSelect_4.setOpacity(0);
           nSelectedState = 7;
        }
        else
        {
           _objSelect_4.setUserData(true);

           _objSelect_4.setOpacity(255);
           nSelectedState = 8;
        }
     }
     
     if (nSelectedState != -1)
     {
        changeZoom(nSelectedState);

        _bDrawing = false;
        bHandled = true;
     }
     
     return bHandled;
  }
  
  private void changeZoom(int nState)
  {

  }

  /**
   * The first tap shows the controls and marks the button on at full opacity; the next tap hides
   * them and dims the button to 150, and so on. The state is read before the hit test, and the
   * method returns true whether or not the button was hit.
   */
  private boolean processSight(CGPoint touch)
  {
     boolean bState = (Boolean)_objSight.getUserData();

     if (_objSight.getBoundingBox().contains(touch.x, touch.y))
     {
        _bDrawing = false;

        if (bState)
        {
           hideMenu(true);

           _objSight.setUserData(false);

           _objSight.setOpacity(150);
        }
        else
        {
           hideMenu(false);

           _objSight.setUserData(true);

           _objSight.setOpacity(255);
        }
     }

     return true;
  }
  
  /**
   * Cycles the view mode 0 -> 1 -> 2 -> 0, stored as Integer user data: 0 to 1 hides the line art
   * and the original, 1 to 2 shows the original, and 2 to 0 restores the line art and hides the
   * original. The sprite is replaced each time, so position, scale and parent are applied again
   * afterwards.
   */
  private boolean processStar(CGPoint touch)
  {
     boolean bHandled = false;

     if (_objStar.getBoundingBox().contains(touch.x, touch.y))
     {
        int nIndex = (Integer)_objStar.getUserData();
        removeChild(_objStar, true);

        switch (nIndex)
        {
           case 0:
              _objStar = UtillCocos.getSpriteFromFile("DrawImage/Item/menu_03no-line_sel.png");
              _objStar.setUserData(1);

              _objBackground_2.setOpacity(0);
              _objBackground_3.setOpacity(0);
              break;

           case 1:
              _objStar = UtillCocos.getSpriteFromFile("DrawImage/Item/menu_02view_sel.png");
              _objStar.setUserData(2);

              _objBackground_3.setOpacity(255);
              break;

           case 2:
              _objStar = UtillCocos.getSpriteFromFile("DrawImage/Item/menu_03no-line.png");
              _objStar.setUserData(0);

              _objBackground_2.setOpacity(255);
              _objBackground_3.setOpacity(0);
              break;

           default:
              break;
        }

        _objStar.setPosition(CGPoint.ccp(240.0f*AppDelegate._rateX, 60.0f*AppDelegate._rateY));
        _objStar.setScale(AppDelegate._rateY);
        addChild(_objStar, TAG_MENU);

        _bDrawing = false;
        bHandled = true;
     }

     return bHandled;
  }
  
  /**
   * On touch-down a hit dims the button; on touch-up it is always restored, and a release inside
   * it saves a 500x500 PNG read from the OpenGL frame buffer to external storage.
   */
  private boolean processCapture(CGPoint touch, boolean bTouchBegan)
  {
     boolean bHandled = false;

     if (bTouchBegan)
     {
        if (_objCapture.getBoundingBox().contains(touch.x, touch.y))
        {
           _objCapture.setOpacity(150);

           _bDrawing = false;
           bHandled = true;
        }
     }
     else
     {
        _objCapture.setOpacity(255);

        if (_objCapture.getBoundingBox().contains(touch.x, touch.y))
        {
           Bitmap bmp = UtillCocos.SavePixels(0, 0, 500, 500, CCDirector.sharedDirector().gl);

           try
           {
              // The file name is fixed, so every capture overwrites the previous screen.png; any
              // exception from opening or writing the file is caught and ignored.
              String path = Environment.getExternalStorageDirectory().toString() + "/";

              FileOutputStream out = new FileOutputStream(path + "screen.png");
              bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
              out.flush();
              out.close();
           }
           catch (Exception e) {
		}
        }
     }

     return bHandled;
  }
}
