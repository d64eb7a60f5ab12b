/*
 * Lets the user paint freehand strokes onto a screen-sized off-screen bitmap, shown under an
 * outline image chosen by AppDelegate._nSelectedDrawing. The constructor restores any earlier
 * painting for that drawing from a cache file. onTouchEvent builds each stroke as a path, paints
 * it into the bitmap with the Paint set up by initPen, and sends Handler messages 0 and 1 at
 * stroke start and end. saveBitmap, getBitmap and deleteBitmap share the cache name
 * paint<index>.bmp, and captureImage merges white backing, painting, outline and logo into a JPEG
 * on external storage.
 */
package com.braratec.itsmepeterpan.drawing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DrawView extends View 
{
	/**
	 * Holds only the current stroke, because it is reset on every touch-down.
	 */
	private Path _objPath;
	private Paint _objPaint = new Paint();
	
	/**
	 * Painting layer the size of the screen; every stroke is drawn into it through _objCanvas, and
	 * it is what saveBitmap writes out. It is null after the view is detached.
	 */
	private Bitmap _objBitmap=null;
	/**
	 * Outline art scaled to the screen, drawn above the painting so strokes stay under the lines.
	 */
	private Bitmap _objBitmapLine = null;
	private Canvas _objCanvas = null;
	
	private Context _context;
	/**
	 * Last point added to the path, and the start point for the next distance check.
	 */
	private float _fPrev_X, _fPrev_Y;
	private Handler _handle;
	private int _nScreenWidth, _nScreenHeight;
	private DisplayMetrics _objMetrics;
	/**
	 * 0 shows the outline overlay in onDraw; any other value passed to forceRedraw hides it.
	 */
	private int _nImageState;

	public DrawView(Context context, Handler handle) {
		super(context);
		_context = context;
		_handle = handle;
		
		_objMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(_objMetrics);
		
		_nScreenWidth = _objMetrics.widthPixels;
		_nScreenHeight = _objMetrics.heightPixels;		
		
		// A new ARGB_8888 bitmap is fully transparent, so unpainted areas show whatever is behind
		// this view.
		_objBitmap = Bitmap.createBitmap(_objMetrics.widthPixels, _objMetrics.heightPixels, Bitmap.Config.ARGB_8888);
		_objCanvas = new Canvas(_objBitmap);
		
		// The cached painting is drawn at (0,0) without scaling, matching the screen-sized bitmap
		// it was saved from.
		if(getBitmap(AppDelegate._nSelectedDrawing) != null)
			_objCanvas.drawBitmap(getBitmap(AppDelegate._nSelectedDrawing), 0, 0, null);
		
		_objPath = new Path();		
		
		_objBitmapLine = UtillCocos.getBitmapFromFile(String.format("DrawImage/bgImage/painting_lineimg%d.png", AppDelegate._nSelectedDrawing));
		// getResizeBitmap recycles the bitmap it is given when it returns a scaled copy.
		_objBitmapLine = getResizeBitmap(_objBitmapLine, _objMetrics.widthPixels, _objMetrics.heightPixels);
		
		_nImageState = 0;
	}

	@Override
	protected void onDetachedFromWindow () 
	{
		if (_objBitmap != null)
			_objBitmap.recycle();
		
		_objBitmap = null;		
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if(_objBitmap!=null)
		{
			canvas.drawBitmap(_objBitmap, 0, 0, null);
			if(_nImageState == 0)
				canvas.drawBitmap(_objBitmapLine, 0, 0, null);				
		}		
	}

	public void forceRedraw(int nState)
	{
		_nImageState = nState;
		invalidate();
	}	
	
	/**
	 * The pivot is set to the top-left so a 2x scale grows right and down. The negative margins
	 * then pick which screen-sized quarter is visible. For example, nType 3 on a 1280x800 screen
	 * gives margins -1280 and -800, showing the bottom-right quarter. nType -1 restores 1x at the
	 * origin, and any other value scales to 2x but keeps the old margins.
	 */
	@SuppressLint("NewApi")
	public void scaleView(int nType)
	{
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();

		setPivotX(0);
		setPivotY(0);	
		if(nType != -1) 
		{
			setScaleX(2);
			setScaleY(2);
		}
		else
		{
			setScaleX(1);
			setScaleY(1);
		}
		
		switch(nType)
		{
		case -1:
			params.leftMargin = 0;
			params.topMargin = 0;
			break;
		case 0:
			params.leftMargin = 0;
			params.topMargin = 0;
			break;
			
		case 1:
			params.leftMargin = -_nScreenWidth;
			params.topMargin = 0;
			break;
			
		case 2:
			params.leftMargin = 0;
			params.topMargin = -_nScreenHeight;
			break;
			
		case 3:
			params.leftMargin = -_nScreenWidth;
			params.topMargin = -_nScreenHeight;
		}
		
		setLayoutParams(params);
	}
	
	public boolean onTouchEvent(MotionEvent event) 
	{
		float x = event.getX();
		float y = event.getY();
		boolean bRet = false;
		
		// Masking drops the pointer index, so only the first finger's down, move and up are
		// handled; other actions return false.
		switch (event.getAction() & MotionEvent.ACTION_MASK) 
		{
			case MotionEvent.ACTION_DOWN:
				// Earlier strokes are already in _objBitmap, so the path is cleared to avoid
				// drawing them again.
				_objPath.reset();
				
				_objPath.moveTo(x, y);
				
				_fPrev_X = x;
				_fPrev_Y = y;
				
				_handle.sendEmptyMessage(0);
				bRet = true;
				break;
	
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(x - _fPrev_X);
				float dy = Math.abs(y - _fPrev_Y);
				
				// Moves under 4 pixels on both axes are skipped without updating the previous
				// point, so tiny moves add up until one passes the threshold. The whole path is
				// drawn again each time; with alpha forced to 0xff this only repaints the same
				// pixels.
				if (dx >= 4 || dy >= 4) 
				{
					// The control point equals the path's current end point, so each segment is
					// drawn as a straight line to (x, y).
					_objPath.quadTo(_fPrev_X, _fPrev_Y, x, y);  
					_fPrev_X = x;
					_fPrev_Y = y;
				
					_objCanvas.drawPath(_objPath, _objPaint);
				}
				
				// Invalidated on every move, even one below the threshold.
				invalidate();
				bRet = true;
				break;
	
			case MotionEvent.ACTION_UP:
				_handle.sendEmptyMessage(1);
				bRet = true;
				break;
		}
		
		return bRet;
	}
	
	/**
	 * A new Paint is built on every call, so no earlier setting carries over. Erasing paints
	 * opaque white instead of clearing pixels, which matches the white base that captureImage puts
	 * under the painting.
	 */
	public void initPen(int nColor, int nPenWidth, boolean bErase)
	{
		_objPaint = new Paint();
		if(bErase)
			_objPaint.setColor(0xffffffff);
		else
			_objPaint.setColor(nColor); 

		// Set after setColor, so a colour with partial alpha is still drawn fully opaque.
		_objPaint.setAlpha(0xff);
		_objPaint.setDither(true);
		
		_objPaint.setStrokeWidth(nPenWidth);
		_objPaint.setStrokeJoin(Paint.Join.ROUND);
		_objPaint.setStyle(Paint.Style.STROKE);
		_objPaint.setStrokeCap(Paint.Cap.ROUND);
		_objPaint.setAntiAlias(true);	
	}
	
	private Bitmap getBitmapFromAssets(String strImageName) 
	{		
		AssetManager assetManager = _context.getAssets();
		InputStream objInputStream = null;
		Bitmap _objBitmap = null;
		
		try 
		{			
		    objInputStream = assetManager.open(strImageName);	    
		    _objBitmap = BitmapFactory.decodeStream(objInputStream);
		}
		catch (IOException e) {	} finally { }
		
	    return _objBitmap;
	}

	/**
	 * Each axis is scaled on its own, so the aspect ratio is not kept; for example, 512x384 to
	 * 1024x768 uses factors 2.0 and 2.0. The input bitmap is recycled unless it is returned as it
	 * is (same size), so callers must use only the returned one.
	 */
	public Bitmap getResizeBitmap(Bitmap bitmap, int newWidth, int newHeight) 
	{	 
		final int width = bitmap.getWidth(); 
		final int height = bitmap.getHeight(); 
		
		final float scaleWidth = (float)newWidth / (float)width;
		final float scaleHeight = (float)newHeight / (float)height;
	 
		final Matrix matrix = new Matrix();	
		matrix.postScale(scaleWidth, scaleHeight);	 
		final Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		
		if (resizeBitmap != bitmap)
			bitmap.recycle();
		return resizeBitmap;
	}
	
	/**
	 * Returns false on any exception, such as a directory or file that cannot be created. A
	 * capture with the same nIndex overwrites the earlier file.
	 */
	public boolean captureImage(int nIndex) 
	{
		File _objSD;		
		File _objFile;		
		boolean _bRet = true;
		
		try 
		{
			_objSD = Environment.getExternalStorageDirectory();
			File _objDir = new File (_objSD.getAbsolutePath() + "/itsme_peterpan/Capture");
			
			if (!_objDir.exists())
				_objDir.mkdirs();

			String strStickerName = String.format("paint_%d.jpg", nIndex);
			
			_objFile = new File(_objDir, strStickerName);
			FileOutputStream _objFileOutputStream = new FileOutputStream(_objFile);

			Bitmap _objWhiteBitmap = UtillCocos.getBitmapFromFile("DrawImage/draw_White.png");
			_objWhiteBitmap = getResizeBitmap(_objWhiteBitmap, _objMetrics.widthPixels, _objMetrics.heightPixels);
			
			Bitmap _objLogoBitmap = UtillCocos.getBitmapFromFile("SCENE_MENU/capture_logo.png");	
			_objLogoBitmap = getResizeBitmap(_objLogoBitmap, (int)(224 * AppDelegate._rateX), (int)(140 * AppDelegate._rateY));			
			
			Bitmap _objBitmapResult = Bitmap.createBitmap(_objMetrics.widthPixels, _objMetrics.heightPixels, Bitmap.Config.ARGB_8888);
			Canvas _objCanvasResult = new Canvas(_objBitmapResult);
			
			// Layers are drawn bottom to top: white base, painting, outline, logo.
			_objCanvasResult.drawBitmap(_objWhiteBitmap, 0, 0, null);
			_objCanvasResult.drawBitmap(_objBitmap, 0, 0, null);
			_objCanvasResult.drawBitmap(_objBitmapLine, 0, 0, null);
			// The logo's scaled height is 140 * _rateY, so this y places it at the left edge with
			// its bottom on the screen's bottom.
			_objCanvasResult.drawBitmap(_objLogoBitmap, 0, _objMetrics.heightPixels - 140 * AppDelegate._rateY, null);
			
			// JPEG has no alpha channel, so the white base decides the colour of unpainted areas.
			_objBitmapResult.compress(Bitmap.CompressFormat.JPEG, 90, _objFileOutputStream);
			_objFileOutputStream.close();
			_objFileOutputStream = null;
		} 
		catch (Exception e) 
		{
			_bRet = false;
		} 
		finally { }
		
		return _bRet;
	}
	
	/**
	 * Writes the painting losslessly as PNG despite the .bmp name; the quality argument does not
	 * apply to PNG. The constructor reads the file back through getBitmap. Failures are ignored.
	 */
	public void saveBitmap(int nIndex)
	{ 
		try 
		{
		    File f = new File(_context.getCacheDir(), String.format("paint%d.bmp", nIndex));
		    f.createNewFile();
		    Bitmap bitmap = _objBitmap;
		    ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    bitmap.compress(Bitmap.CompressFormat.PNG, 0 , bos); 
		    byte[] bitmapdata = bos.toByteArray();
		    
		    FileOutputStream fos = new FileOutputStream(f);
		    fos.write(bitmapdata);
		    fos.flush();
		    fos.close();
		} 
		catch (Exception e) 
		{
			
		}
	} 
	
	/**
	 * Returns null when no file exists for nIndex, because FileNotFoundException is an
	 * IOException.
	 */
	private Bitmap getBitmap(int nIndex)
	{
		Bitmap objBitmap = null;

		try
		{
			InputStream objInputStream = new FileInputStream(new File(_context.getCacheDir(), String.format("paint%d.bmp", nIndex)));
			objBitmap = BitmapFactory.decodeStream(objInputStream);
			objInputStream.close();
		} 
		catch (IOException e) {	} finally { }
		
		return objBitmap;
	}
	
	/**
	 * After deletion, the next DrawView for this index starts with a blank painting.
	 */
	public void deleteBitmap(int nIndex)
	{		
		try 
		{
			File objFile = new File(_context.getCacheDir(), String.format("paint%d.bmp", nIndex));
			
			if(objFile.exists())
				objFile.delete();			
		}
		catch (Exception e) {}
		
	}	
}
