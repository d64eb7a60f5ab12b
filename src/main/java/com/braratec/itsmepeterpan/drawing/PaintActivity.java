/*
 * Runs a full-screen painting screen: a DrawView canvas sits at child index 0 of a FrameLayout,
 * and an inflated overlay of palette, brush, zoom, menu and mail controls sits above it at index
 * 1. Every touchable overlay view uses this activity as its touch listener, and onTouch hands each
 * event to every selection routine, each of which filters by view id. The current pen colour,
 * width index and erase flag are shared fields, and they are pushed to DrawView through initPen
 * after every change. A Handler lets DrawView show or hide the overlay. Positions are given in a
 * 1024x768 design space and scaled by the AppDelegate rates.
 */
package com.braratec.itsmepeterpan.drawing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.R;
import com.braratec.itsmepeterpan.media.Continue;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;

/**
 * Listens to touches on overlay controls only; drawing touches are handled by DrawView itself.
 */
public class PaintActivity extends Activity implements View.OnTouchListener {

	/**
	 * Children are added in a fixed order, draw view first and then the control view, so the
	 * controls are drawn over the canvas.
	 */
	private FrameLayout						_objParentLayout;
	private final int 						INDEX_DRAW_VIEW	= 0;
	private final int 						INDEX_CONTROL_VIEW	= 1;
	private View							_objControlView;
	private DrawView						_objDrawView;
	/**
	 * Touch point on the colour selector; Y is taken on down and kept as the drag anchor, X is
	 * refreshed on down and on every move.
	 */
	private float 							_fTouch_X, _fTouch_Y;
	private ImageView						_objOriginalBitmap;
	private ImageView						_objMailBg;
	private ImageView						_objMailButton;
	private ImageView						_objMailClose;
	private Handler						_objHander;
	/**
	 * Counts taps on the third menu button; selectMenu takes the count modulo 3 to choose one of
	 * three display states.
	 */
	private int								_nImageState				= 0;
	private int[]									_arrZoomButtonIds 		= {R.id.id_paint_zoom_1, R.id.id_paint_zoom_2,
																									R.id.id_paint_zoom_3, R.id.id_paint_zoom_4};
	/**
	 * Design-pixel sizes and positions of the four zoom buttons, index-aligned with
	 * _arrZoomButtonIds. Sizes are scaled by rate_y and left margins by rate_x.
	 */
	private int[]									_arrZoomButtonWidth		= {41, 41, 41, 41};
	private int[]									_arrZoomButtonHeight	= {26, 26, 26, 26};
	private int[]									_arrZoomButtonPos_X		= {315, 351, 315, 351};
	private int[]									_arrZoomButtonPos_Y		= {632, 632, 667, 667};
	/**
	 * -1 means no zoom button is selected; this value is passed to DrawView.scaleView as it
	 * stands.
	 */
	private int										_nSelectedZoomButton	= -1;
	private ArrayList<ImageView>				_arrZoomButtons;
	/**
	 * Index order (back, capture, star, zoom, sight) is what selectMenu's switch cases 0 to 4 rely
	 * on, so reordering ids breaks the menu.
	 */
	private int[]									_arrButtonIds 			= {R.id.id_paint_btnBack, R.id.id_paint_btnCapture, R.id.id_paint_btnStar,
																									R.id.id_paint_btnZoom, R.id.id_paint_btnSight};
	private int[]									_arrButtonWidth			= {80, 90, 90, 127, 90};
	private int[]									_arrButtonHeight		= {81, 88, 88, 88, 88};
	private int[]									_arrButtonPos_X			= {40, 120, 200, 300, 900};
	private int[]									_arrButtonPos_Y			= {625, 625, 625, 625, 625};
	private String[]								_arrButtonName			= {"DrawImage/Item/btn_back.png",				"DrawImage/Item/menu_01capture.png",
																									"DrawImage/Item/menu_03no-line.png",				"DrawImage/Item/menu_04zoom.png",
																									"DrawImage/Item/menu_05no-line.png"};
	private ArrayList<ImageView>				_arrMenuButtons;
	private int[]									_arrBrushIds 			= {R.id.id_paint_btnBrush_1, R.id.id_paint_btnBrush_2,  R.id.id_paint_btnBrush_3,
																									R.id.id_paint_btnBrush_4, R.id.id_paint_btnBrush_5,  R.id.id_paint_btnBrush_6};
	/**
	 * Six brushes: indices 0 to 4 choose a pen width from _arrWidth, and index 5 is handled by
	 * selectBrush as the eraser toggle.
	 */
	private int[]									_arrBrushWidth			= {332, 266, 232, 200, 166, 303};
	private int[]									_arrBrushHeight			= {50, 50, 50, 50, 50, 50};
	private int[]									_arrBrushPos_X			= {940, 932, 932, 936, 943, 942};
	private int[]									_arrBrushPos_Y			= {160, 240, 300, 370, 440, 570};
	private ArrayList<ImageView>				_arrBrushs;

	/**
	 * Pen widths in design pixels per brush index, scaled by rate_y when applied; for example,
	 * brush 2 gives 30 * rate_y.
	 */
	private int[]									_arrWidth				= {50, 40, 30, 20, 10};
	/**
	 * Starts at index 4 (width 10), which matches the unscaled width 10 that onCreate passes to
	 * the first initPen call.
	 */
	private int										_nSelectedColorWidth	= 4;
	private int										_nSelectedColor			= Color.WHITE;
	private boolean								_bErase					= false;
	private int[] 									_arrColorItemIds		= {R.id.id_paint_color_item_1, R.id.id_paint_color_item_2,  R.id.id_paint_color_item_3,
																									R.id.id_paint_color_item_4, R.id.id_paint_color_item_5,  R.id.id_paint_color_item_6,
																									R.id.id_paint_color_item_7, R.id.id_paint_color_item_8,  R.id.id_paint_color_item_9};
	private int[] 									_arrBrushColorIds		= {R.id.id_paint_brush_color_1, R.id.id_paint_brush_color_2, R.id.id_paint_brush_color_3,
																									R.id.id_paint_brush_color_4, R.id.id_paint_brush_color_5};
	private int[] 									_arrBrushColorWidth		= {65, 52, 45, 39, 32};
	private int[] 									_arrBrushColorHeight	= {68, 55, 48, 41, 34};
	private int[] 									_arrBrushColorPos_X		= {932, 935, 932, 935, 943};
	private int[] 									_arrBrushColorPos_Y		= {68, 173, 239, 324, 410};		
	/**
	 * Opaque ARGB colours index-aligned with _arrColorItemIds, applied as tints when a colour item
	 * is touched.
	 */
	private int[] 									_arrColorValues			= {0xFFFF0E0E, 0xFFFF6F06, 0xFFE9FF24, 0xFF309330, 0xFF12CAFF,
																									0xFF1A0AE5, 0xFFF322F5, 0xFF090909, 0xFF090909,};
	private ArrayList<ImageView>				_arrBrushColors;
	/**
	 * Shadow images sit 2 design pixels above and slightly larger than the matching brush colour
	 * tint, and they are shown and moved together with it.
	 */
	private	int[]									_arrBrushShadowColorIds		= {R.id.id_paint_brush_shadow_color_1, R.id.id_paint_brush_shadow_color_2, 
																												R.id.id_paint_brush_shadow_color_3, R.id.id_paint_brush_shadow_color_4, R.id.id_paint_brush_shadow_color_5};
	private	int[]									_arrBrushShadowColorWidth	= {68, 55, 48, 41, 34};
	private	int[]	 								_arrBrushShadowColorHeight	= {78, 62, 54, 46, 39};
	private	int[]									_arrBrushShadowColorPos_X	= {932, 935, 932, 935, 943};
	private	int[]									_arrBrushShadowColorPos_Y	= {66, 171, 237, 322, 408};
	private ArrayList<ImageView>				_arrBrushShadowColors;
	private Drawable								_objBackground;
	private ImageView						_objColorBar;
	private ImageView						_objSelectorBg;
	private ImageView						_objSelector;
	private ArrayList<ImageView>			_arrColorItems;
	/**
	 * Screen-to-design scale factors, copied from AppDelegate when the activity instance is built.
	 */
	float										rate_x					= AppDelegate._rateX;
	float										rate_y					= AppDelegate._rateY;
	// Colors picked by the selector position along the color bar
	public int[] _HUE_BAR = new int[] { -16777216, -14286848, -13238272, -12124160, -10813440,
			-9764864, -8257536, -7077888, -5439488, -3670016,
			-1966080, -64512, -56064, -48128, -41472,
			-35840, -30208, -20992, -1983898, -1847166,
			-1384307, -4525764, -196864, -8651008, -10486016,
			-13041920, -16253184, -16714240, -16717824, -16720640,
			-16735232, -16728320, -16731136, -16734208, -16737792,
			-16740096, -16742656, -16744704, -16747776, -16747264,
			-16749056, -16749824, -16751616, -16754176, -16758016,
			-16759552, -16695295, -16758516, -16755945, -16751314,
			-16746428, -16741538, -16737680, -16733049, -16727645,
			-16722493, -16717602, -16714257, -16713985, -16716545,
			-16720641, -16728065, -16727553, -16732673, -16736257,
			-16739585, -16743425, -16748033, -16752385, -16756225,
			-16763905, -16764161, -16768257, -16772097, -16775425,
			-15662901, -15138636, -14614367, -14024561, -13369223,
			-12844950, -12189608, -11468207, -10549664, -12834756,
			-11778740, -11260076, -9368718, -7400560, -5301073,
			-4185407, -708363, -51969, -113154, -106498,
			-102146, -94722, -20481, -4865, -1 };

	/**
	 * The order matters: the title bar must be removed before setContentView, and the Handler must
	 * exist before DrawView is built because DrawView receives it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	   setContentView(R.layout.layout_paint);
	   // Get Parent Layout
	   _objParentLayout = (FrameLayout)findViewById(R.id.id_frame_layout);
	   // Create Handler
	   _objHander = new Handler() {
			// what 1 fades the overlay back in and what 0 hides it; any other value is ignored.
			public void handleMessage(Message msg) {
				if(msg.what == 1)
					hideAllObject(false);
				else if(msg.what == 0)
					hideAllObject(true);
			}
	   };
	   // Create DrawView
		_objDrawView = new DrawView(this, _objHander);
		// The initial width 10 is passed unscaled; later initPen calls scale the width by rate_y.
		_objDrawView.initPen(_nSelectedColor, 10, _bErase);
		_objParentLayout.addView(_objDrawView, INDEX_DRAW_VIEW);
		// Create Menu Buttons
		initMenuButton();
		// Set Background
		try {
			// If the white background asset cannot be opened, _objBackground stays null and the
			// layout keeps its default background.
			InputStream objBgStream = getAssets().open("DrawImage/draw_White.png");
			_objBackground = Drawable.createFromStream(objBgStream, null);
			objBgStream.close();
			_objParentLayout.setBackgroundDrawable(_objBackground);
		} catch (Exception e) {
			_objBackground = null;
		}
		// Gives the canvas focus so that it, and not an overlay control, receives focus-based
		// input.
		_objDrawView.requestFocus();
		// Resetting the state to 0 makes the onResume that follows creation take no branch; it
		// then sets the state to 3, which is the value a later resume reacts to.
		AppDelegate._bGameActiveState = 0;
	}

	@SuppressLint("NewApi")
	private void initMenuButton() {
	   LayoutInflater inflater = (LayoutInflater)getApplicationContext()
               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a root; every child used here then gets its own
		// FrameLayout.LayoutParams, so nothing relies on layout params from the XML.
		_objControlView = (View)inflater.inflate(R.layout.layout_paint_controls, null);

		_objOriginalBitmap = (ImageView) _objControlView.findViewById(R.id.id_paint_original);
		// The reference picture is picked by the selected drawing number (for example 3 gives
		// ui_painting_img3_original.png), covers the whole 1024x768 design area, and stays hidden
		// until the third menu state shows it.
		_objOriginalBitmap.setImageBitmap(UtillCocos.getBitmapFromFile(String.format("DrawImage/bgImage/ui_painting_img%d_original.png", AppDelegate._nSelectedDrawing)));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(1024 * rate_x), (int)(768 * rate_y));
		params.leftMargin = (int)(0);
		params.topMargin = (int)(0);
		_objOriginalBitmap.setLayoutParams(params);
		_objOriginalBitmap.setVisibility(View.INVISIBLE);
		_objMailBg = (ImageView) _objControlView.findViewById(R.id.id_paint_mail_bg);
		// The popup background depends on the language code through getImageName.
		_objMailBg.setImageBitmap(UtillCocos.getBitmapFromFile(getImageName()));
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int)(481 * rate_x), (int)(251 * rate_y));
		params1.leftMargin = (int)(272 * rate_x);
		params1.topMargin = (int)(259 * rate_y);
		_objMailBg.setLayoutParams(params1);
		_objMailBg.setVisibility(View.INVISIBLE);
		_objMailButton = (ImageView)_objControlView.findViewById(R.id.id_paint_mail);
		_objMailButton.setImageBitmap(UtillCocos.getBitmapFromFile("MenuViewImage/SnsView/capture_mail.png"));
		// Both sides use rate_y so the button stays square on screens whose x and y scales differ.
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int)(84 * rate_y), (int)(84 * rate_y));
		params2.leftMargin = (int)(626 * rate_x);
		params2.topMargin = (int)(350 * rate_y);
		_objMailButton.setLayoutParams(params2);
		_objMailButton.setOnTouchListener(this);
		_objMailButton.setVisibility(View.INVISIBLE);
		_objMailClose = (ImageView)_objControlView.findViewById(R.id.id_paint_mail_close);
		_objMailClose.setImageBitmap(UtillCocos.getBitmapFromFile("MenuViewImage/SnsView/capture_xbtn.png"));
		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams((int)(66 * rate_y), (int)(69 * rate_y));
		params3.leftMargin = (int)(716 * rate_x);
		params3.topMargin = (int)(240 * rate_y);
		_objMailClose.setLayoutParams(params3);
		_objMailClose.setOnTouchListener(this);
		_objMailClose.setVisibility(View.INVISIBLE);
		_arrMenuButtons	= new ArrayList<ImageView>();
		// The loop bound 5 must match the lengths of all _arrButton* arrays.
		for (int ii = 0; ii < 5; ii++) {
			ImageView objButton = (ImageView)_objControlView.findViewById(_arrButtonIds[ii]);
			objButton.setImageBitmap(UtillCocos.getBitmapFromFile(_arrButtonName[ii]));
			// Button sizes use rate_y on both axes to keep each image's aspect; for example, the
			// back button is 80 * rate_y by 81 * rate_y.
			FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams((int)(_arrButtonWidth[ii] * rate_y), (int)(_arrButtonHeight[ii] * rate_y));
			params4.leftMargin = (int)(_arrButtonPos_X[ii] * rate_x);
			params4.topMargin = (int)(_arrButtonPos_Y[ii] * rate_y);
			objButton.setLayoutParams(params4);
			_arrMenuButtons.add(objButton);
			objButton.setOnTouchListener(this);
		}
		// Set Color Bar
		_objColorBar = (ImageView)_objControlView.findViewById(R.id.id_paint_color_bar);
		_objColorBar.setImageBitmap(UtillCocos.getBitmapFromFile("DrawImage/Item/paint.png"));
		FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams((int)(89 * rate_y), (int)(620 * rate_y));
		params4.leftMargin = (int)(45 * rate_x);
		params4.topMargin = (int)(0);
		_objColorBar.setLayoutParams(params4);
		_objSelectorBg = (ImageView)_objControlView.findViewById(R.id.id_paint_selector_bg);
		_objSelectorBg.setImageBitmap(UtillCocos.getBitmapFromFile("DrawImage/Item/select_color_shape.png"));
		// The selector background (71 px at 45,45) and the selector (88 px at 41,41) overlap;
		// moveSelector moves both by the same amount so they stay together.
		FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams((int)(71 * rate_y), (int)(71 * rate_y));
		params5.leftMargin = (int)(45 * rate_x);
		params5.topMargin = (int)(45 * rate_y);
		_objSelectorBg.setLayoutParams(params5);
		_objSelector = (ImageView)_objControlView.findViewById(R.id.id_paint_selector);
		_objSelector.setImageBitmap(UtillCocos.getBitmapFromFile("DrawImage/Item/select_color.png"));
		FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams((int)(88 * rate_y), (int)(88 * rate_y));
		params6.leftMargin = (int)(41 * rate_x);
		params6.topMargin = (int)(41 * rate_y);
		_objSelector.setLayoutParams(params6);
		_objSelector.setOnTouchListener(this);
		_arrColorItems	= new ArrayList<ImageView>();
		for (int ii = 0; ii < 9; ii++) {
			ImageView objButton = (ImageView)_objControlView.findViewById(_arrColorItemIds[ii]);
			objButton.setImageBitmap(UtillCocos.getBitmapFromFile(String.format("DrawImage/Item/color%02d.png", ii + 1)));
			FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams((int)(59 * rate_y), (int)(53 * rate_y));
			params7.leftMargin = (int)(150 * rate_x);
			// Colour items are stacked every 60 design pixels starting at 80, so item index 2 sits
			// at 200 * rate_y.
			params7.topMargin = (int)((80 + ii * 60) * rate_y);
			objButton.setLayoutParams(params7);
			_arrColorItems.add(objButton);
			objButton.setOnTouchListener(this);
		}
		// Set BrushColors
		_arrBrushColors	= new ArrayList<ImageView>();
		for (int ii = 0; ii < 5; ii++) {
			ImageView objButton = (ImageView)_objControlView.findViewById(_arrBrushColorIds[ii]);
			// Tints start hidden; selectBrush shows the one for the chosen brush, and colour
			// choices recolour all five through setColorFilter.
			objButton.setImageBitmap(UtillCocos.getBitmapFromFile(String.format("DrawImage/Item/brush_select_color%02d.png", ii + 1)));
			FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams((int)(_arrBrushColorWidth[ii] * rate_y), (int)(_arrBrushColorHeight[ii] * rate_y));
			params7.leftMargin = (int)(_arrBrushColorPos_X[ii] * rate_x);
			params7.topMargin = (int)(_arrBrushColorPos_Y[ii] * rate_y);
			objButton.setLayoutParams(params7);
			_arrBrushColors.add(objButton);
			objButton.setVisibility(View.INVISIBLE);
		}
		_arrBrushShadowColors	= new ArrayList<ImageView>();
		for (int ii = 0; ii < 5; ii++) {
			ImageView objButton = (ImageView)_objControlView.findViewById(_arrBrushShadowColorIds[ii]);
			objButton.setImageBitmap(UtillCocos.getBitmapFromFile(String.format("DrawImage/Item/brush_select_shadow%02d.png", ii + 1)));
			FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams((int)(_arrBrushShadowColorWidth[ii] * rate_y), (int)(_arrBrushShadowColorHeight[ii] * rate_y));
			params7.leftMargin = (int)(_arrBrushShadowColorPos_X[ii] * rate_x);
			params7.topMargin = (int)(_arrBrushShadowColorPos_Y[ii] * rate_y);
			objButton.setLayoutParams(params7);
			_arrBrushShadowColors.add(objButton);
			objButton.setVisibility(View.INVISIBLE);
		}
		_arrBrushs	= new ArrayList<ImageView>();
		for (int ii = 0; ii < 6; ii++) {
			ImageView objButton = (ImageView)_objControlView.findViewById(_arrBrushIds[ii]);
			objButton.setImageBitmap(UtillCocos.getBitmapFromFile(String.format("DrawImage/Item/brush%02d.png", ii + 1)));
			FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams((int)(_arrBrushWidth[ii] * rate_y), (int)(_arrBrushHeight[ii] * rate_y));
			params7.leftMargin = (int)(_arrBrushPos_X[ii] * rate_x);
			params7.topMargin = (int)(_arrBrushPos_Y[ii] * rate_y);
			objButton.setLayoutParams(params7);
			// Rotate the ImageView
			objButton.setRotation(30);
			_arrBrushs.add(objButton);
			objButton.setOnTouchListener(this);
		}
		_arrZoomButtons		= new ArrayList<ImageView>();
		for (int ii = 0; ii < 4; ii++) {
			ImageView objButton = (ImageView)_objControlView.findViewById(_arrZoomButtonIds[ii]);
			objButton.setImageBitmap(UtillCocos.getBitmapFromFile(String.format("DrawImage/Item/menu_04zoom_select%d.png", ii + 1)));
			FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams((int)(_arrZoomButtonWidth[ii] * rate_y), (int)(_arrZoomButtonHeight[ii] * rate_y));
			params7.leftMargin = (int)(_arrZoomButtonPos_X[ii] * rate_x);
			params7.topMargin = (int)(_arrZoomButtonPos_Y[ii] * rate_y);
			objButton.setLayoutParams(params7);
			_arrZoomButtons.add(objButton);
			objButton.setOnTouchListener(this);
		}
		// Added at index 1 so it lies above the DrawView added at index 0.
		_objParentLayout.addView(_objControlView, INDEX_CONTROL_VIEW);
	}
	
	/**
	 * Decodes an image from the app's assets and returns null if the asset cannot be opened.
	 */
	private Bitmap getBitmapFromAssets(String strImageName) {
		AssetManager assetManager = getAssets();
		Bitmap bitmap = null;
		try
		{
			InputStream objInputStream = assetManager.open(strImageName);
			bitmap = BitmapFactory.decodeStream(objInputStream);
		} catch (IOException e) {
			bitmap=null;
		}
		return bitmap;
	}
	
	/**
	 * Maps the AppDelegate language code to a localised popup background path; any other code
	 * yields an empty name.
	 */
	private String getImageName()
	{
		String strImageName = "";
		switch (AppDelegate._language) {
		case 10001:
			strImageName = "MenuViewImage/SnsView/capture_Paint_bg.png";
			break;
		case 10002:
			strImageName = "MenuViewImage/SnsView/capture_Paint_bg_Eng.png";
			break;
		case 10003:
			strImageName = "MenuViewImage/SnsView/capture_Paint_bg_Chn.png";
			break;
		case 10004:
			strImageName = "MenuViewImage/SnsView/capture_Paint_bg_Jpn.png";
			break;
		default:
			break;
		}
		
		return strImageName;
	}
	
	/**
	 * Every event goes through all handlers, and each one ignores views whose id is not its own.
	 * Returning true consumes the gesture, so the view keeps receiving the MOVE and UP events
	 * after DOWN.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		
		// Select Color
		for (int ii = 0; ii < 9; ii++) {
			// Colour items react to every action (down, move and up), not only down, and each
			// re-applies the same colour.
			if (v.getId() == _arrColorItemIds[ii]) {
				// The ninth colour item is ignored.
				if (ii == 8) {
					
				} else {
					for (int jj = 0; jj < 5; jj++) {
						ImageView objButton = _arrBrushColors.get(jj);
						// Tints all five brush colour overlays with the chosen colour and sends it
						// to the pen at the current width.
						objButton.setColorFilter(_arrColorValues[ii], Mode.SRC_ATOP);
						
						_nSelectedColor = _arrColorValues[ii];
						_objDrawView.initPen(_nSelectedColor, (int)(_arrWidth[_nSelectedColorWidth] * rate_y), _bErase);
					}
				}
			}
		}
		// Move Selector
		moveSelector(v, event);
		// Select Brush
		selectBrush(v, event);
		// Select Menu
		selectMenu(v, event);
		// Select Mail
		selectMail(v, event);
		// Select ZoomButton
		selectZoomButton(v, event);
		
		return true;
	}

	
	/**
	 * Only acts on ACTION_DOWN over a zoom button. It first dims all four buttons, then toggles:
	 * touching the selected button clears the selection and calls scaleView(-1), and touching
	 * another highlights it and calls scaleView with its index 0 to 3. For example, with 2
	 * selected, touching 2 gives -1, and touching 1 gives 1.
	 */
	@SuppressLint("NewApi") private void selectZoomButton(View v, MotionEvent event) {
		int nSelectIndex = -1;
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			for (int ii = 0; ii < 4; ii++) {
				if (v.getId() == _arrZoomButtonIds[ii]) {
					nSelectIndex = ii;
				}
		   }
			if (nSelectIndex != -1) {
				for (int ii = 0; ii < 4; ii++) {
					ImageView objButton = _arrZoomButtons.get(ii);
					objButton.setAlpha(0.1f);
				}
				
				if (_nSelectedZoomButton == nSelectIndex) {
					ImageView objButton = _arrZoomButtons.get(_nSelectedZoomButton);
					_nSelectedZoomButton = -1;
					objButton.setAlpha(0.1f);
					_objDrawView.scaleView(_nSelectedZoomButton);
				} else {
					_nSelectedZoomButton = nSelectIndex;
					_arrZoomButtons.get(_nSelectedZoomButton).setAlpha(1f);
					_objDrawView.scaleView(_nSelectedZoomButton);
				}
			}
		}		
	}

	/**
	 * Uses the int setAlpha overload (0 to 255): down dims the touched popup button to 150, and up
	 * restores both buttons to 255 whichever view it came from. An up over the mail button hides
	 * the popup and mails the capture.
	 */
	private void selectMail(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP) {
			_objMailButton.setAlpha(255);
			_objMailClose.setAlpha(255);
			if(v.getId() == R.id.id_paint_mail) {
				_objMailBg.setVisibility(View.INVISIBLE);
				_objMailButton.setVisibility(View.INVISIBLE);
				_objMailClose.setVisibility(View.INVISIBLE);
				// The path is relative to external storage and built from the drawing number; for
				// example, drawing 2 gives /itsme_peterpan/Capture/paint_2.jpg.
				String strImage = String.format("/itsme_peterpan/Capture/paint_%d.jpg", AppDelegate._nSelectedDrawing);
				sendEmailAttatch(strImage);
			} else if(v.getId() == R.id.id_paint_mail_close) {
				_objMailBg.setVisibility(View.INVISIBLE);
				_objMailButton.setVisibility(View.INVISIBLE);
				_objMailClose.setVisibility(View.INVISIBLE);
			}
		} else if(event.getAction() == MotionEvent.ACTION_DOWN) {
			if(v.getId() == R.id.id_paint_mail) {
				_objMailButton.setAlpha(150);
			} else if(v.getId() == R.id.id_paint_mail_close) {
				_objMailClose.setAlpha(150);
			}
		}
		
	}

	/**
	 * Reacts only to ACTION_DOWN on one of the five menu buttons; nSelectIndex stays -1 for any
	 * other view, which falls through to default.
	 */
	private void selectMenu(View v, MotionEvent event) {
		int nSelectIndex = -1;
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			for (int ii = 0; ii < 5; ii++) {
				if (v.getId() == _arrButtonIds[ii]) {
					nSelectIndex = ii;
				}
		   }
			switch (nSelectIndex) {
			case 0:
				// The back button always leaves the screen after confirmation: OK saves the
				// drawing, and CANCEL deletes its kept painting. Both reset the shared state to 0 and
				// send message 10 to the main handler before finishing.
				AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_05.mp3");
				AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
				alert1.setMessage("Do you want to save this picture?");
				alert1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									_objDrawView.saveBitmap(AppDelegate._nSelectedDrawing);
									AppDelegate._bGameActiveState = 0;
									AppDelegate._mainHandler.sendEmptyMessage(10);
									finish();
								}
				});
				alert1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									_objDrawView.deleteBitmap(AppDelegate._nSelectedDrawing);
									AppDelegate._bGameActiveState = 0;
									AppDelegate._mainHandler.sendEmptyMessage(10);
									finish();
								}
				});
				alert1.show();
			break;
			case 1:
				// The mail popup appears only if DrawView reports that the capture succeeded.
				if(_objDrawView.captureImage(AppDelegate._nSelectedDrawing)) {
					AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/shutter.mp3");
					_objMailBg.setVisibility(View.VISIBLE);
					_objMailButton.setVisibility(View.VISIBLE);
					_objMailClose.setVisibility(View.VISIBLE);
				}
			break;
			case 2:
				ImageView objButton = _arrMenuButtons.get(2);
				// The post-increment means the first tap gives state 0, then 1, then 2, and the
				// fourth tap returns to 0. State 0 redraws with mode 0 and hides the reference
				// picture, state 1 redraws with mode 1, and state 2 only shows the reference
				// picture over the canvas.
				int nImageState = _nImageState++%3;
				if (nImageState == 0) {
					_objDrawView.forceRedraw(nImageState);
					_objOriginalBitmap.setVisibility(View.INVISIBLE);
					objButton.setImageBitmap(UtillCocos.getBitmapFromFile("DrawImage/Item/menu_03no-line_sel.png"));
				} else if (nImageState == 1) {
					_objDrawView.forceRedraw(nImageState);
					objButton.setImageBitmap(UtillCocos.getBitmapFromFile("DrawImage/Item/menu_02view_sel.png"));
				} else if (nImageState == 2) {
					_objOriginalBitmap.setVisibility(View.VISIBLE);
					objButton.setImageBitmap(UtillCocos.getBitmapFromFile("DrawImage/Item/menu_03no-line.png"));
				}
			break;
			case 3:
				
			break;
			case 4:
				// Hides the whole overlay; it comes back only when a handler message with what 1
				// arrives.
				hideAllObject(true);
			break;
			default:
				break;
			}
		}
	}	
	
	/**
	 * true hides the overlay at once; false starts a one-second fade-in and makes it visible.
	 */
	@SuppressLint("NewApi") private void hideAllObject(boolean bState) {
		if(bState) {
			_objControlView.setVisibility(View.INVISIBLE);
		} else {
			// Create animation
			Animation fadeIn = new AlphaAnimation(0, 1);
			fadeIn.setDuration(1000);
			_objControlView.startAnimation(fadeIn);
			_objControlView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * For width brushes 0 to 4, it first returns all five brushes, shadows and tints to their home
	 * positions and hides the tints, then slides the chosen set 30 design pixels left and shows
	 * it. The eraser, index 5, is not touched by that reset, so erase mode and its position
	 * persist across width changes.
	 */
	private void selectBrush(View v, MotionEvent event) {
		int nBrushIndex = -1;
		for (int ii = 0; ii < 6; ii++) {
			if (v.getId() == _arrBrushIds[ii]) {
				nBrushIndex = ii;
			}
	   }
		if (nBrushIndex != -1 && event.getAction() == MotionEvent.ACTION_DOWN) {
			if (nBrushIndex == 5) {
				
			} else {
				for (int jj = 0; jj < 5; jj++) {
					ImageView objButton = _arrBrushs.get(jj);
					FrameLayout.LayoutParams params7 = (FrameLayout.LayoutParams)objButton.getLayoutParams();
					params7.leftMargin = (int)(_arrBrushPos_X[jj] * rate_x);
					params7.topMargin = (int)(_arrBrushPos_Y[jj] * rate_y);
					objButton.setLayoutParams(params7);
					ImageView objButton_shadow = _arrBrushShadowColors.get(jj);
					FrameLayout.LayoutParams params77 = (FrameLayout.LayoutParams)objButton_shadow.getLayoutParams();
					params77.leftMargin = (int)(_arrBrushShadowColorPos_X[jj] * rate_x);
					params77.topMargin = (int)(_arrBrushShadowColorPos_Y[jj] * rate_y);
					objButton_shadow.setLayoutParams(params77);
					objButton_shadow.setVisibility(View.INVISIBLE);
					ImageView objButton_color = _arrBrushColors.get(jj);
					FrameLayout.LayoutParams params77_color = (FrameLayout.LayoutParams)objButton_color.getLayoutParams();
					params77_color.leftMargin = (int)(_arrBrushColorPos_X[jj] * rate_x);
					params77_color.topMargin = (int)(_arrBrushColorPos_Y[jj] * rate_y);
					objButton_color.setLayoutParams(params77_color);
					objButton_color.setVisibility(View.INVISIBLE);
				}
				ImageView objButton = _arrBrushs.get(nBrushIndex);
				FrameLayout.LayoutParams params7 = (FrameLayout.LayoutParams)objButton.getLayoutParams();
				// The offset is relative to the current margin, which is correct only because the
				// loop above has just restored the home position.
				params7.leftMargin = (int)(params7.leftMargin - rate_x * 30);
				objButton.setLayoutParams(params7);
				ImageView objButton_shadow = _arrBrushShadowColors.get(nBrushIndex);
				FrameLayout.LayoutParams params77 = (FrameLayout.LayoutParams)objButton_shadow.getLayoutParams();
				params77.leftMargin = (int)(params77.leftMargin - rate_x * 30);
				objButton_shadow.setLayoutParams(params77);
				objButton_shadow.setVisibility(View.VISIBLE);
				ImageView objButton_color = _arrBrushColors.get(nBrushIndex);
				FrameLayout.LayoutParams params77_color = (FrameLayout.LayoutParams)objButton_color.getLayoutParams();
				params77_color.leftMargin = (int)(params77_color.leftMargin - rate_x * 30);
				objButton_color.setLayoutParams(params77_color);
				objButton_color.setVisibility(View.VISIBLE);
				// For example, choosing brush 1 stores index 1, and the pen gets width 40 * rate_y
				// in the current colour.
				_nSelectedColorWidth = nBrushIndex;
				_objDrawView.initPen(_nSelectedColor, (int)(_arrWidth[_nSelectedColorWidth] * rate_y), _bErase);
			}
		}
		
		// The eraser toggles on each down: turning it on slides it 30 design pixels left, and
		// turning it off puts it back at its home margins. Colour and width are kept in both
		// cases.
		if (nBrushIndex == 5 && event.getAction() == MotionEvent.ACTION_DOWN) {
			ImageView objButton = _arrBrushs.get(nBrushIndex);
			FrameLayout.LayoutParams params7 = (FrameLayout.LayoutParams)objButton.getLayoutParams();
			if (!_bErase) {
				_bErase = true;
				_objDrawView.initPen(_nSelectedColor, (int)(_arrWidth[_nSelectedColorWidth] * rate_y), _bErase);
				params7.leftMargin = (int)(params7.leftMargin - rate_x * 30);
			} else {
				_bErase = false;
				_objDrawView.initPen(_nSelectedColor, (int)(_arrWidth[_nSelectedColorWidth] * rate_y), _bErase);
				params7.leftMargin = (int)(_arrBrushPos_X[nBrushIndex] * rate_x);
				params7.topMargin = (int)(_arrBrushPos_Y[nBrushIndex] * rate_y);
			}
			objButton.setLayoutParams(params7);
		}
	}

	/**
	 * Drags the colour selector vertically. event.getY() is measured from the selector's own top
	 * edge, so dy is the finger's offset from the point where it went down. Any move that would
	 * put the top margin outside 30 to 550 design pixels is rejected, and moves under 4 pixels are
	 * skipped as jitter.
	 */
	private void moveSelector(View v, MotionEvent event) {
		if(v.getId() == R.id.id_paint_selector) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)v.getLayoutParams();
			FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams)_objSelectorBg.getLayoutParams();
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				_fTouch_X = event.getX();
				_fTouch_Y = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - _fTouch_Y;
				if ((params.topMargin + dy > 550 * rate_y) || (params.topMargin + dy < 30 * rate_y)) {
				} else if (Math.abs(dy) < 4) {
				} else {
					params.topMargin = (int) (params.topMargin + dy);
					params2.topMargin = (int) (params2.topMargin + dy);
					_objSelector.setLayoutParams(params);
					_objSelectorBg.setLayoutParams(params2);
					// Maps the top margin linearly onto 0 to 99, with the bottom limit giving 0.
					// For example, with rate_y 1 and a top margin of 290: 99 * 260 / 550 = 46.8,
					// which truncates to 46, so _HUE_BAR[53] is used. Within the allowed range the
					// index stays between 6 and 99.
					int nColorIndex = (int) (99 * (550 * rate_y - params.topMargin) / (550 * rate_y));
					for (int jj = 0; jj < 5; jj++) {
						ImageView objButton = _arrBrushColors.get(jj);
						objButton.setColorFilter(_HUE_BAR[99-nColorIndex], Mode.SRC_ATOP);
						
						// The selector background is tinted too, so it previews the picked colour.
						_objSelectorBg.setColorFilter(_HUE_BAR[99-nColorIndex], Mode.SRC_ATOP);
						
						_nSelectedColor = _HUE_BAR[99-nColorIndex];
						_objDrawView.initPen(_nSelectedColor, (int)(_arrWidth[_nSelectedColorWidth] * rate_y), _bErase);
					}
				}
				
				_fTouch_X = event.getX();
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds an ACTION_SEND intent with the captured JPEG from external storage, then starts the
	 * first resolved activity whose class name contains "mail"; if none match, nothing happens.
	 */
	public void sendEmailAttatch(String strImgName) {
		Intent objIntent = new Intent(android.content.Intent.ACTION_SEND);
		objIntent.setType("image/jpeg");
		objIntent.putExtra(Intent.EXTRA_SUBJECT, "It's Me!");
		objIntent.putExtra(Intent.EXTRA_EMAIL, "");
		objIntent.putExtra(Intent.EXTRA_TEXT, "I like PeterPan Game.");
		objIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + strImgName)));
		
		PackageManager manager = getApplicationContext().getPackageManager();
		List<ResolveInfo> list = manager.queryIntentActivities(objIntent, 0);
		
		for (ResolveInfo app : list) {
			if ((app.activityInfo.name).contains("mail")) {
				ActivityInfo activity = app.activityInfo;
				ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
				
				objIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				objIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				objIntent.setComponent(name);
				// Resetting the state to 0 before leaving stops the next onResume from launching
				// Continue.
				AppDelegate._bGameActiveState = 0;
				startActivity(objIntent);
				break;
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(AppDelegate._bGameActiveState == 3) {
			AppDelegate._audioPlayer.stopAllMusic();
			Intent objIntent = new Intent(this, Continue.class);
			startActivity(objIntent);
		} else if(AppDelegate._bGameActiveState == 1) {
			finish();
			return; // leaves the 1 for GameActivity.onResume, which shows the title menu
		} else if(AppDelegate._bGameActiveState == 2) {
		}
		AppDelegate._bGameActiveState = 3;
	}
	
	@Override
	public void onPause() {
		// Stops all audio and pauses the cocos2d director whenever the screen leaves the
		// foreground.
		super.onPause();
		AppDelegate._audioPlayer.stopAllMusic();
		CCDirector.sharedDirector().onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
