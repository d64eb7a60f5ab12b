/*
 * The face screen for one style (FaceStyle 1 smile, 2 surprise, 3 angry), opened by FaceSettingOne.
 * Camera opens CameraManager and shows the photo it took; library shows a photo picked in the
 * system picker; up, centre and down move that photo under the hair mask. Cartoon shows the
 * style's drawn face and saved face the face stored before. Save writes the 640x640 window under
 * the mask, cut and masked as CameraManager.saveCropImage does, to the cache file the book reads,
 * then closes; back closes. Views sit on the 1024x768 design scaled by AppDelegate._rateX/_rateY,
 * and _bGameActiveState follows FaceSettingOne.
 */
package com.braratec.itsmepeterpan.face;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.R;
import com.braratec.itsmepeterpan.media.CameraManager;
import com.braratec.itsmepeterpan.media.Continue;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FaceSettingTwo extends Activity implements View.OnTouchListener
{
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_LIBRARY = 2;

	/**
	 * Parallel arrays: id, image and design rectangle {x, y, width, height} of each control.
	 * Controls 1 to 5 show their "_sel" image while pressed.
	 */
	private int[] _arrControlIds = {R.id.id_face_two_back, R.id.id_face_two_camera, R.id.id_face_two_library,
									R.id.id_face_two_cartoon, R.id.id_face_two_save_face, R.id.id_face_two_save,
									R.id.id_face_two_face_up, R.id.id_face_two_face_center, R.id.id_face_two_face_down};
	private String[] _arrControlName = {"FaceSettingImage/face_ui_back.png",
										"FaceSettingImage/face_scene2_01camera.png",
										"FaceSettingImage/face_scene2_02library.png",
										"FaceSettingImage/face_scene2_03cartoonface.png",
										"FaceSettingImage/face_scene2_04savedeface.png",
										"FaceSettingImage/face_scene2_save.png",
										"FaceSettingImage/face_scene2_up.png",
										"FaceSettingImage/face_scene2_center.png",
										"FaceSettingImage/face_scene2_down.png"};
	private int[][] _arrControlRect = {{50, 648, 80, 81}, {682, 228, 260, 80}, {682, 318, 260, 80},
									{682, 428, 260, 80}, {682, 518, 260, 80}, {682, 628, 260, 80},
									{50, 228, 80, 80}, {50, 318, 80, 80}, {50, 408, 80, 80}};
	private ImageView[] _arrControls = new ImageView[9];

	private ImageView _imgPhoto;		// the photo, over the whole design screen
	private ImageView _imgFaceMask;		// hair mask over the 640x640 face window
	private ImageView _imgFace;			// cartoon or saved face in the face window

	private int _nFaceStyle;
	private String _strFaceName;
	/**
	 * The photo under the mask, or null while a cartoon or saved face is shown.
	 */
	private Bitmap _objPhoto;
	/**
	 * Design pixels the photo is moved down (negative: up) under the mask.
	 */
	private int _nOffsetY;
	private int _nTouchedId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_face_two);

		_nFaceStyle = getIntent().getIntExtra("FaceStyle", 1);
		String[] arrNames = {AppDelegate.STR_SMILE_FACE_IMAGE_NAME, AppDelegate.STR_SURPRISE_FACEIMAGE_NAME, AppDelegate.STR_ANGRY_FACE_IMAGE_NAME};
		_strFaceName = arrNames[_nFaceStyle - 1];

		setImage(R.id.id_face_two_bg, "FaceSettingImage/face_scene2_bg.png", 0, 0, 1024, 768, true);
		setImage(R.id.id_face_two_face_style, String.format("FaceSettingImage/face_scene2_bg_deco_%02d.png", _nFaceStyle), 0, 0, 1024, 768, true);
		_imgPhoto = (ImageView)findViewById(R.id.id_face_two_other_image);

		// The face window is CameraManager's: 640x640 design, centred, 20 from the top.
		_imgFaceMask = setImage(R.id.id_face_two_face_mask, "FaceSettingImage/mask_hair.png", 512, 20, 640, 640, false);
		_imgFace = setImage(R.id.id_face_two_face, null, 512, 20, 640, 640, false);

		for(int i = 0; i < _arrControlIds.length; i++)
		{
			_arrControls[i] = setImage(_arrControlIds[i], _arrControlName[i], _arrControlRect[i][0], _arrControlRect[i][1], _arrControlRect[i][2], _arrControlRect[i][3], false);
			_arrControls[i].setOnTouchListener(this);
		}

		// Like the engine's face scene: the saved face when there is one, else the cartoon face.
		if(!showSavedFace())
			showCartoon();

		UtillCocos.playSpeaking(String.format("p05_n_%02d", _nFaceStyle));

		AppDelegate._bGameActiveState = 0;
	}

	/**
	 * Loads an image into a view and lays it out on the design. bFull stretches x by _rateX over
	 * the whole screen; otherwise the size keeps its shape with _rateY, and x = 512 marks a view
	 * centred across the screen.
	 */
	private ImageView setImage(int nId, String strImage, int x, int y, int nWidth, int nHeight, boolean bFull)
	{
		ImageView objView = (ImageView)findViewById(nId);
		if(strImage != null)
			objView.setImageBitmap(UtillCocos.getBitmapFromFile(strImage));

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(nWidth * (bFull ? AppDelegate._rateX : AppDelegate._rateY)), (int)(nHeight * AppDelegate._rateY));
		params.leftMargin = (x == 512) ? (int)(512 * AppDelegate._rateX) - (int)(nWidth / 2 * AppDelegate._rateY) : (int)(x * AppDelegate._rateX);
		params.topMargin = (int)(y * AppDelegate._rateY);
		objView.setLayoutParams(params);
		return objView;
	}

	// Shows a face in the face window in place of the photo
	private void showFace(Bitmap objFace)
	{
		_objPhoto = null;
		_imgPhoto.setVisibility(View.INVISIBLE);
		_imgFaceMask.setVisibility(View.INVISIBLE);
		_imgFace.setImageBitmap(objFace);
		_imgFace.setVisibility(View.VISIBLE);
	}

	private void showCartoon()
	{
		showFace(UtillCocos.getBitmapFromFile(String.format("FaceSettingImage/face_default_%02d.png", _nFaceStyle)));
	}

	// Returns false, changing nothing, when no face has been saved for this style
	private boolean showSavedFace()
	{
		Bitmap objFace = UtillCocos.loadImage(_strFaceName);
		if(objFace == null)
			return false;

		showFace(objFace);
		return true;
	}

	// Shows a photo under the mask, centred; a photo that did not decode changes nothing
	private void showPhoto(Bitmap objPhoto)
	{
		if(objPhoto == null)
			return;

		_objPhoto = objPhoto;
		_imgFace.setVisibility(View.INVISIBLE);
		_imgPhoto.setImageBitmap(objPhoto);
		_imgPhoto.setVisibility(View.VISIBLE);
		_imgFaceMask.setVisibility(View.VISIBLE);
		movePhoto(0);
	}

	// Moves the photo by nStep design pixels; 0 centres it again
	private void movePhoto(int nStep)
	{
		_nOffsetY = (nStep == 0) ? 0 : _nOffsetY + nStep;
		setImage(R.id.id_face_two_other_image, null, 0, _nOffsetY, 1024, 768, true);
	}

	/**
	 * Cuts the 640x640 design window under the mask from the photo as it lies on the 1024x768
	 * design (moved by _nOffsetY), scales it to 640x640, draws the hair over it and keeps only
	 * what mask_1 and mask_2 cover, then writes it as a PNG in the cache under the style's name.
	 * Without a photo, or on any failure, it writes nothing, as in CameraManager.saveCropImage.
	 */
	private void saveFace()
	{
		if(_objPhoto == null)
			return;

		try
		{
			float rate_x = _objPhoto.getWidth() / 1024.0f;
			float rate_y = _objPhoto.getHeight() / 768.0f;
			float fCutX = 512 * rate_x - 320 * rate_y;
			float fCutY = (20 - _nOffsetY) * rate_y;

			Matrix objMatrix = new Matrix();
			objMatrix.postTranslate(-fCutX, -fCutY);
			objMatrix.postScale(1.0f / rate_y, 1.0f / rate_y);

			Bitmap mask = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
			Canvas canvas_mask = new Canvas(mask);
			canvas_mask.drawBitmap(UtillCocos.getBitmapFromFile("FaceSettingImage/mask_1.png"), 0.0f, 0.0f, null);
			canvas_mask.drawBitmap(UtillCocos.getBitmapFromFile("FaceSettingImage/mask_2.png"), 0.0f, 0.0f, null);

			Bitmap objFinalFace = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
			Canvas objCanvas = new Canvas(objFinalFace);
			objCanvas.drawBitmap(_objPhoto, objMatrix, null);
			objCanvas.drawBitmap(UtillCocos.getBitmapFromFile("FaceSettingImage/mask_hair.png"), 0.0f, 0.0f, null);
			Paint objPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			objPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			objCanvas.drawBitmap(mask, 0.0f, 0.0f, objPaint);

			FileOutputStream fos = new FileOutputStream(new File(getCacheDir(), _strFaceName));
			objFinalFace.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
		}
		catch(Exception e) {}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// CameraManager leaves the photo's path in _strCameraImage, or "" when it was left by back.
		if(requestCode == REQUEST_CAMERA && AppDelegate._strCameraImage != null && AppDelegate._strCameraImage.length() > 0)
			showPhoto(BitmapFactory.decodeFile(AppDelegate._strCameraImage));

		if(requestCode == REQUEST_LIBRARY && resultCode == RESULT_OK && data != null && data.getData() != null)
		{
			try
			{
				InputStream objStream = getContentResolver().openInputStream(data.getData());
				try
				{
					showPhoto(BitmapFactory.decodeStream(objStream));
				}
				finally
				{
					if(objStream != null)
						objStream.close();
				}
			}
			catch(Exception e) {}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			_nTouchedId = v.getId();
			showPressed(v);
		}

		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			showPressed(null);
			if(_nTouchedId == v.getId())
				onTouchUp(v.getId());
		}

		return true;
	}

	// Controls 1 to 5 show their "_sel" image while pressed; null shows them all normal
	private void showPressed(View v)
	{
		for(int i = 1; i < 6; i++)
			_arrControls[i].setImageBitmap(UtillCocos.getBitmapFromFile(_arrControls[i] == v ? _arrControlName[i].replace(".png", "_sel.png") : _arrControlName[i]));
	}

	private void onTouchUp(int nId)
	{
		switch(nId)
		{
		case R.id.id_face_two_camera:
			{
				Intent intent = new Intent(this, CameraManager.class);
				intent.putExtra("FaceStyle", _nFaceStyle);
				AppDelegate._bGameActiveState = 0;
				startActivityForResult(intent, REQUEST_CAMERA);
			}
			break;

		case R.id.id_face_two_library:
			AppDelegate._bGameActiveState = 0;
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_LIBRARY);
			break;

		case R.id.id_face_two_cartoon:
			showCartoon();
			break;

		case R.id.id_face_two_save_face:
			showSavedFace();
			break;

		case R.id.id_face_two_face_up:
			if(_objPhoto != null) movePhoto(-20);
			break;

		case R.id.id_face_two_face_center:
			if(_objPhoto != null) movePhoto(0);
			break;

		case R.id.id_face_two_face_down:
			if(_objPhoto != null) movePhoto(20);
			break;

		case R.id.id_face_two_save:
			saveFace();
			// fall through: save also returns to the face styles
		case R.id.id_face_two_back:
			AppDelegate._audioPlayer.playEffect("MainSound/EFFECT/p04_e_04.mp3");
			AppDelegate._bGameActiveState = 0;
			finish();
			break;
		}
	}

	/**
	 * As FaceSettingOne: a resume that still sees 3 (no screen of ours in between) opens Continue,
	 * 1 (restart) finishes and is passed on, and every other resume leaves 3.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		if(AppDelegate._bGameActiveState == 1)
		{
			finish();
			return;
		}

		if(AppDelegate._bGameActiveState == 3)
		{
			AppDelegate._audioPlayer.stopAllMusic();
			startActivity(new Intent(this, Continue.class));
		}

		AppDelegate._bGameActiveState = 3;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		AppDelegate._audioPlayer.stopAllMusic();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			AppDelegate._bGameActiveState = 0;
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
