/*
 * Static helpers for a cocos2d-android game. They test whether a touch point lies inside a sprite
 * or rectangle, load bitmaps from the cache directory or from an expansion zip, resize bitmaps,
 * capture the screen to external storage and play narration audio. Images reach sprites through
 * getBitmapFromFile, which asks getAssetFileDescriptor for a descriptor inside the main expansion
 * archive. That archive is opened lazily and kept in the shared _objZipFile. _application must be
 * set before any archive lookup, or every lookup yields null. Screen capture reads the GL
 * framebuffer through SavePixels, stamps a logo loaded from the archive on it and writes a JPEG.
 */
package com.braratec.itsmepeterpan.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.braratec.itsmepeterpan.AppDelegate;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class UtillCocos 
{		
	/**
	 * Must be assigned before getAssetFileDescriptor can return anything; while it is null,
	 * archive lookups skip straight to returning null.
	 */
	public static Application _application = null;
	/**
	 * Holds the opened expansion archive once an open succeeds, and is reused afterwards. If
	 * opening fails it stays null, so every later lookup tries the open again.
	 */
	public static ZipResourceFile _objZipFile = null;
	
	/**
	 * Codes compared against AppDelegate._language in playSpeaking; any other value plays nothing.
	 */
	public static final int SELECT_LANGUAGE_KOREAN 		= 10001;
	public static final int SELECT_LANGUAGE_ENGLISH 	= 10002;
	public static final int SELECT_LANGUAGE_CHINIESE 	= 10003;
	public static final int SELECT_LANGUAGE_JAPAN 		= 10004;

	public static String loadImageString(String imagePathName)
	{
		return "";
	}
	

	
	/**
	 * Decodes a file named strImage from the activity's cache directory. Any failure, such as a
	 * missing file, is swallowed and null is returned.
	 */
	public static Bitmap loadImage(String strImage)
	{	
		Bitmap peterFace = null;

        try {
            File cacheDir = CCDirector.sharedDirector().getActivity().getBaseContext().getCacheDir();
            File outFile = new File(cacheDir, strImage);
            FileInputStream fIn = new FileInputStream(outFile);
            peterFace = BitmapFactory.decodeStream(fIn);
            fIn.close();
        }
        catch(Exception e) {
        }

        return peterFace;
	}
	
	/**
	 * Scale factors are target over current size, e.g. 100x50 to 200x25 gives 2.0 and 0.5. When
	 * both are exactly 1 the same bitmap comes back untouched. Otherwise bm is recycled after the
	 * copy, so callers must use the return value and never bm again.
	 */
	public static Bitmap getResizeBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		if(scaleWidth == 1.0f && scaleHeight == 1.0f) {
			return bm;
		}
		Bitmap resizedBitmap = null;
		Matrix matrix = new Matrix();
		
		matrix.postScale(scaleWidth, scaleHeight);
		resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	
		bm.recycle();
		
		return resizedBitmap;
	}
	

	public static void preBtnAndNextBtnEnable()
	{
	}
	
	public static void hideGuideBtn()
	{
		
	}
	
	public static void hideCaptureBtn()
	{		
	}
	

	
	public static void showCaptureBtn()
	{
	}

	public static void showGuideBtn()
	{
	}


	/**
	 * The touch is shifted by aPoint and compared with a box centred on the sprite position,
	 * scaled by the AppDelegate rates and throwback. The box's half-size is half the content size
	 * times throwback. Example: content width 100, throwback 1, position x 50, _rateX 2 gives
	 * centre 100, so shifted x from 50 to 150 is accepted.
	 */
	public static boolean isTouchInside_Innode_(CCSprite aSprite, CGPoint touch_location, CGPoint aPoint, float throwback)
	{
		
	    final float size_w = aSprite.getContentSize().width/2 * throwback;
        final float size_h = aSprite.getContentSize().height/2 * throwback;
        
        CGPoint convertPoint = CGPoint.zero();
        convertPoint.x = (touch_location.x - aPoint.x);
        convertPoint.y = (touch_location.y - aPoint.y);

	    if(convertPoint.x > (aSprite.getPosition().x*AppDelegate._rateX*throwback + size_w)){
	        return false;
	    }

	    if(convertPoint.x < (aSprite.getPosition().x*AppDelegate._rateX*throwback - size_w)){
	        return false;
	    }

	    if(convertPoint.y > (aSprite.getPosition().y*AppDelegate._rateY*throwback  + size_h)){
	        return false;
	    }

	    if(convertPoint.y < (aSprite.getPosition().y*AppDelegate._rateY*throwback - size_h)){
	        return false;
	    }

	    return true;
	}
	

	/**
	 * Sprite position plus aPoint gives the box centre; the half-sizes come from the unscaled
	 * content size, and points exactly on an edge count as inside.
	 */
	public static boolean isTouchInsideConvertPoint(CCSprite aSprite, CGPoint touch_location, CGPoint aPoint)
	{
		
	    final float size_w = aSprite.getContentSize().width/2;
        final float size_h = aSprite.getContentSize().height/2;
        
        CGPoint spritepos = CGPoint.ccpAdd(aSprite.getPosition(), aPoint);

	    if(touch_location.x > (spritepos.x + size_w)){
	        return false;
	    }

	    if(touch_location.x < (spritepos.x - size_w)){
	        return false;
	    }

	    if(touch_location.y > (spritepos.y + size_h)){
	        return false;
	    }

	    if(touch_location.y < (spritepos.y - size_h)){
	        return false;
	    }

	    return true;
	}

	/**
	 * The touch must first be inside the bounding box. With a positive aPoint.x it must also lie
	 * left of the sprite's x by less than aPoint.x. With a negative one it must lie right of x,
	 * and zero never matches. Example: position x 200, aPoint.x 30, touch x 180 gives a difference
	 * of 20, inside (0, 30), so the result is true.
	 */
	public static boolean isTouchInside_MoveSpritePoint2(CCSprite aSprite, CGPoint touch_location, CGPoint aPoint)
	{
		CGRect touchBounds = aSprite.getBoundingBox();
		if (touchBounds.contains(touch_location.x, touch_location.y) == true)
		{
			if(aPoint.x > 0 && ((aSprite.getPosition().x - touch_location.x) > 0 && (aSprite.getPosition().x - touch_location.x) < aPoint.x))
				return true;
			if (aPoint.x < 0 && ((aSprite.getPosition().x - touch_location.x) < 0))
				return true;
		}
	    return false;
	}
	
	
	/**
	 * Box centred on aPoint with the full width and height given by size; edges are inclusive.
	 */
	public static boolean isTouchInsideSize(CGSize size, CGPoint aPoint, CGPoint touch_location)
	{
		final float size_w = size.width/2;
        final float size_h = size.height/2;

	    if(touch_location.x > (aPoint.x + size_w)){
	        return false;
	    }

	    if(touch_location.x < (aPoint.x - size_w)){
	        return false;
	    }

	    if(touch_location.y > (aPoint.y + size_h)){
	        return false;
	    }

	    if(touch_location.y < (aPoint.y - size_h)){
	        return false;
	    }

	    return true;
	}
	
	/**
	 * Horizontally centred on the position, but vertically spanning from the position up to the
	 * position plus the full height, as for a bottom-centre anchor. Bounding-box size includes the
	 * sprite's scale.
	 */
	public static boolean isTouchInsidePoint_1(CCSprite aSprite, CGPoint touch_location)
	{
		final float size_w = aSprite.getBoundingBox().size.width;
        final float size_h = aSprite.getBoundingBox().size.height;

	    if(touch_location.x > (aSprite.getPosition().x + size_w / 2)){
	        return false;
	    }

	    if(touch_location.x < (aSprite.getPosition().x - size_w / 2)){
	        return false;
	    }

	    if(touch_location.y > (aSprite.getPosition().y + size_h)){
	        return false;
	    }

	    if(touch_location.y < (aSprite.getPosition().y)){
	        return false;
	    }

	    return true;
	}

	
	/**
	 * Box whose lower-left corner is the position scaled by the AppDelegate rates, extending the
	 * full scaled bounding-box size right and up.
	 */
	public static boolean isTouchInsidePoint_2(CCSprite aSprite, CGPoint touch_location)
	{
		final float size_w = aSprite.getBoundingBox().size.width*AppDelegate._rateX;
        final float size_h = aSprite.getBoundingBox().size.height*AppDelegate._rateY;

	    if(touch_location.x > (aSprite.getPosition().x*AppDelegate._rateX + size_w)){
	        return false;
	    }

	    if(touch_location.x < (aSprite.getPosition().x*AppDelegate._rateX)){
	        return false;
	    }

	    if(touch_location.y > (aSprite.getPosition().y*AppDelegate._rateY  + size_h)){
	        return false;
	    }

	    if(touch_location.y < (aSprite.getPosition().y*AppDelegate._rateY)){
	        return false;
	    }

	    return true;
	}
	
	/**
	 * aSprite is the centre point here, and size.x and size.y are the full width and height.
	 */
	public static boolean isTouchInsidePoint(CGPoint aSprite, CGPoint size, CGPoint touch_location)
	{
		final float size_w = size.x/2;
        final float size_h = size.y/2;

	    if(touch_location.x > (aSprite.x + size_w)){
	        return false;
	    }

	    if(touch_location.x < (aSprite.x - size_w)){
	        return false;
	    }

	    if(touch_location.y > (aSprite.y + size_h)){
	        return false;
	    }

	    if(touch_location.y < (aSprite.y - size_h)){
	        return false;
	    }

	    return true;
	}

	
	/**
	 * A null sprite never matches; otherwise the box is centred on the position with bounding-box
	 * half-sizes, edges inclusive.
	 */
	public static boolean isTouchInside(CCSprite aSprite, CGPoint touch_location)
	{
		if (aSprite == null)
			return false;
		
			final float size_w = aSprite.getBoundingBox().size.width/2;
        final float size_h = aSprite.getBoundingBox().size.height/2;
        
        final float convert_x = aSprite.getPosition().x;
        final float convert_y = aSprite.getPosition().y;

	    if(touch_location.x > (aSprite.getPosition().x + size_w)){
	        return false;
	    }

	    if(touch_location.x < (aSprite.getPosition().x - size_w)){
	        return false;
	    }

	    if(touch_location.y > (aSprite.getPosition().y + size_h)){
	        return false;
	    }

	    if(touch_location.y < (aSprite.getPosition().y - size_h)){
	        return false;
	    }

	    return true;
	}
	
	/**
	 * The touch is shifted by convertPoint, and both half-sizes are scaled by AppDelegate._rateY.
	 * Any exception, such as from a null baseObject, is logged and treated as a miss.
	 */
	public static boolean isTouchInside_Innode(CCSprite baseObject, CGPoint touch_location, CGPoint convertPoint)
	{
		try
		{
			CGPoint taglocation = CGPoint.zero();
			taglocation.x = (touch_location.x - convertPoint.x);
			taglocation.y = (touch_location.y - convertPoint.y);
			
	        final float size_w = baseObject.getBoundingBox().size.width/2 * AppDelegate._rateY;
	        final float size_h = baseObject.getBoundingBox().size.height/2 * AppDelegate._rateY;

		    if(taglocation.x > (baseObject.getPosition().x + size_w)){
		        return false;
		    }

		    if(taglocation.x < (baseObject.getPosition().x - size_w)){
		        return false;
		    }

		    if(taglocation.y > (baseObject.getPosition().y + size_h)){
		        return false;
		    }

		    if(taglocation.y < (baseObject.getPosition().y - size_h)){
		        return false;
		    }
		}
		catch (Exception e)
		{
			Log.d("Error occured", "Function isTouchInside_Innode");	
			return false;
		}
		
	    return true;
	}
	/**
	 * Captures the whole window into page_<nIndex>.jpg under the external storage Capture folder,
	 * replacing any existing file. If the logo cannot be loaded, the resize throws and the catch
	 * leaves the newly created file empty.
	 */
	public static void screenShot(int nIndex)
	{
   	
		int width = (int)CCDirector.sharedDirector().winSize().width;
		int height = (int)CCDirector.sharedDirector().winSize().height;
		    	
		// With y 0, SavePixels reads exactly height rows starting at the bottom row of the
		// framebuffer.
		Bitmap bmp = SavePixels(0, 0, (int)width, (int)height, CCDirector.sharedDirector().gl);
		
		File sdCard = Environment.getExternalStorageDirectory();
		
	    File dir = new File (sdCard.getAbsolutePath() + "/itsme_peterpan/Capture");
	    if(!dir.exists()) 
	    {
	        dir.mkdirs();
	    }
	    
	    String fileName = String.format("page_%d.jpg", nIndex);
	    
		try {

			File imagefile = new File(dir, fileName);
			if(imagefile.exists())
			{
				imagefile.delete();
			}
			imagefile.createNewFile();
			
			FileOutputStream fos = new FileOutputStream(imagefile);
			try {
			
				Bitmap bmpLogo = getBitmapFromFile("SCENE_MENU/capture_logo.png");
				bmpLogo = UtillCocos.getResizeBitmap(bmpLogo, (int)(224 * AppDelegate._rateX), (int)(140 * AppDelegate._rateY));

			    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			    Canvas mCanvas = new Canvas(result);
		    
			    mCanvas.drawBitmap(bmp,0f,0f,null);
			    // The logo's resized height equals the amount subtracted from height, so its bottom
			    // edge lines up with the image's bottom edge.
			    mCanvas.drawBitmap(bmpLogo,0f,height-140 * AppDelegate._rateY,null);
				result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			
				result.recycle();
			} finally {
				fos.close();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Opens a file from the APK assets; an IOException leaves the result null.
	 */
	private static Bitmap getBitmapFromAssets(String strImageName) {
		 
		AssetManager assetManager = CCDirector.sharedDirector().getActivity().getAssets();
		 
		 InputStream istr;
		 Bitmap bitmap = null;
		 try {
			 istr = assetManager.open(strImageName);
			 bitmap = BitmapFactory.decodeStream(istr);
		 } catch (IOException e) {
		 }
		 
		 return bitmap;
	}


	
	/**
	 * Reads w by (y + h) pixels from row 0 but converts only the first h rows. The x argument
	 * offsets the read horizontally.
	 */
	public static Bitmap SavePixels(int x, int y, int w, int h, GL10 gl)
	{
		int b[] = new int[w * (y + h)];
		int bt[] = new int[w * h];
		
		IntBuffer ib = IntBuffer.wrap(b);
		ib.position(0);
		gl.glReadPixels(x, 0, w, y + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

		// swap red and blue channels and flip the rows vertically
		for (int i = 0, k = 0; i < h; i++, k++) {
			for (int j = 0; j < w; j++) {
				int pix = b[i * w + j];
				// The packed value has red and blue in swapped positions compared with ARGB_8888.
				// Bits 16-23 and 0-7 are exchanged while alpha and green pass through the mask,
				// e.g. 0xFF112233 becomes 0xFF332211.
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				// GL rows start at the bottom while Bitmap rows start at the top, so source row i
				// goes to row h-1-i; k always equals i.
				bt[(h - k - 1) * w + j] = pix1;
			}
		}

		Bitmap sb = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
		return sb;
	}
	/**
	 * Appends text plus a line break to resource.log at the external storage root, opening and
	 * closing the writer on every call. Failures are only printed.
	 */
	public static void appendLog(String text) {

	File logFile = new File(Environment.getExternalStorageDirectory(), "resource.log");
	if (!logFile.exists()) {
		try {
			logFile.createNewFile();

		} catch (IOException e) {

			e.printStackTrace();

		}

	}
	try {

		//BufferedWriter for performance, true to set append to file flag

		BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true)); 

		buf.append(text);

		buf.newLine();

		buf.close();

	}

	catch (IOException e) {

		e.printStackTrace();

	}

	}
	
	/**
	 * Builds the audio path from the current language, e.g. "p01" gives MainSound/KOR/p01.mp3 for
	 * Korean and MainSound/ENG/p01_eng.mp3 for English.
	 */
	public static void playSpeaking(String strSpeakName)
	{
		switch(AppDelegate._language)
		{
			case SELECT_LANGUAGE_KOREAN:
			{
				AppDelegate._audioPlayer.playSpeak(String.format("MainSound/KOR/%s.mp3",strSpeakName));
			}break;
			
			case SELECT_LANGUAGE_CHINIESE:
			{
				AppDelegate._audioPlayer.playSpeak(String.format("MainSound/CHAN/%s_chn.mp3",strSpeakName));
			}break;
			
			case SELECT_LANGUAGE_ENGLISH:
			{
				AppDelegate._audioPlayer.playSpeak(String.format("MainSound/ENG/%s_eng.mp3",strSpeakName));
			}break;
			
			case SELECT_LANGUAGE_JAPAN:
			{
				AppDelegate._audioPlayer.playSpeak(String.format("MainSound/JPN/%s_jpn.mp3",strSpeakName));
			}break;
			
		}
		
	}
	
	/**
	 * The path is looked up under resource/ inside the archive. Every failure, including no
	 * application, no package info or an archive that won't open, ends in a null result rather
	 * than an exception.
	 */
	public static AssetFileDescriptor getAssetFileDescriptor(String filePath)
	{

		AssetFileDescriptor objOB = null;
				
		String strRealPath = String.format("resource/%s",filePath);
		
		if( _application != null )
		{
			try
			{				
				if( _objZipFile == null )
				{
					PackageManager manager = _application.getPackageManager();
					
					PackageInfo info = null;
					
					try
					{
						info = manager.getPackageInfo(_application.getPackageName(), 0);
					}
					catch(Exception e)
					{			
						return objOB;
					}				
					
					String strPackageName = _application.getPackageName();
					// The versionCode becomes part of the archive name,
					// main.<version>.<package>.obb, so the file looked for follows the installed
					// build's version code.
					int nPackageVersion = info.versionCode;
					String fileName = Environment.getExternalStorageDirectory() + "/Android/obb/" + strPackageName + "/main." + nPackageVersion + "." + strPackageName + ".obb";

					try
					{
						_objZipFile = new ZipResourceFile(fileName);
					}
					catch(Exception e)
					{
						_objZipFile = null;
					}

				}
					
				try
				{
					// If the archive failed to open, _objZipFile is still null here and this
					// throws, which the catch turns into a null result.
					objOB = _objZipFile.getAssetFileDescriptor( strRealPath );
				}
				catch(Exception e)
				{	
	
				}			
			}
			catch(Exception e)
			{

			}			
		}

		
		return 	objOB;	
	}
	
	/**
	 * Returns null instead of a sprite when the bitmap cannot be loaded.
	 */
	public static CCSprite getSpriteFromFile(String strFullName)
	{
		CCSprite sprite = null;
		Bitmap bitmap = getBitmapFromFile(strFullName);
		if( bitmap != null )
		{
			sprite = CCSprite.sprite(bitmap);
		}
		
		return sprite;
	}
	
	public static CCSprite getSpriteFromFile(Bitmap bitmap)
	{
		return CCSprite.sprite(bitmap);
	}
	
	public static CCSprite getSpriteFromFile(String frameName , boolean bFrame)
	{
		CCSprite sprite = CCSprite.sprite(frameName,bFrame);
		return sprite;
	}
	
	public static CCSprite getSpriteFromFile(CCTexture2D texture)
	{
		CCSprite sprite = CCSprite.sprite(texture);
		return sprite;
	}

	public static CCSprite getSpriteFromFile(CCSpriteFrame frame)
	{
		CCSprite sprite = CCSprite.sprite(frame);
		return sprite;
	}
	
	/**
	 * Decodes through a Drawable and casts it to BitmapDrawable. Any exception, including a failed
	 * cast, leaves the result null.
	 */
	public static Bitmap getBitmapFromFile(String fullPath)
	{		
		AssetFileDescriptor readFile = getAssetFileDescriptor(fullPath);
		
		Bitmap image = null;
		
		if( readFile != null )
		{
			try
			{
				Drawable d = Drawable.createFromStream(readFile.createInputStream(), null);
		      
				image = ((BitmapDrawable) d).getBitmap();

			}
			catch (Exception e)
			{

			}
			finally
			{
				try
				{
					readFile.close();
				}
				catch (IOException e)
				{
				}
			}
		}
			

		return image;
		
	}
}
