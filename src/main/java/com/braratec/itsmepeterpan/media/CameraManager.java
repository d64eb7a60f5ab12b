/*
 * An Android activity that shows a full-screen camera preview under image overlays positioned on a
 * 1024x768 design grid scaled by the AppDelegate rates. The preview is built in onResume and torn
 * down in onPause. Buttons show a pressed image on touch-down and act on touch-up: back clears the
 * shared image path and closes, shoot takes a JPEG, and switch rebuilds the preview on the other
 * camera id. SaveImageTask writes the JPEG to external storage, publishes its path in
 * AppDelegate._strCameraImage and finishes the activity. saveCropImage reads a cached capture,
 * cuts the same 640x640 face window the mask overlay marks, and masks it into a per-style PNG in
 * the cache.
 */
package com.braratec.itsmepeterpan.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braratec.itsmepeterpan.AppDelegate;
import com.braratec.itsmepeterpan.R;
import com.braratec.itsmepeterpan.utils.UtillCocos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One touch listener serves every button and dispatches by view id.
 */
public class CameraManager extends Activity implements View.OnTouchListener
{
	private FrameLayout _objLayout;
	private ResizableCameraPreview _objPreview;
	private Handler _objHandler;
	/**
	 * Passed to ResizableCameraPreview; the switch button toggles it between 0 and 1.
	 */
	private int _nCameraId = 0;

	private ImageView _imgFaceMaskBg;	// 尺寸 2048x868
	private ImageView _btnBack; 		// 尺寸 80x81;
	private ImageView _btnSave;			// 尺寸 144x79
	private ImageView _btnSwitch;		// 尺寸 144x79
	private ImageView _imgFaceStyle;	// 尺寸 1024x768
	private ImageView _imgFaceMask;

	/**
	 * Scratch reference reused in initControls; each view gets a fresh instance, so earlier views
	 * keep their own layout.
	 */
	private FrameLayout.LayoutParams params;

	/**
	 * Horizontal positions scale by _rate_x, while sizes and vertical positions scale by _rate_y,
	 * so images keep their aspect ratio on any screen.
	 */
	private float _rate_x, _rate_y;

	/**
	 * Id of the last button pressed down (save or switch only), used by initButtonImage to restore
	 * its normal image.
	 */
	private int _nSelectViewId;

	/**
	 * Chooses both the deco overlay image and the cache file name for the cropped face.
	 */
	private int _nFaceStyle;

	/**
	 * Set while a picture is being taken; jpegCallback saves only while it is set, and each new
	 * preview clears it.
	 */
	private boolean _bCameraStart;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_camera);

		_rate_x = AppDelegate._rateX;
		_rate_y = AppDelegate._rateY;

		// Defaults to style 1 when the intent carries no "FaceStyle" extra.
		_nFaceStyle = getIntent().getIntExtra("FaceStyle", 1);

		// Must follow setContentView and the rate and style assignments, since it looks up views
		// and uses all three.
		initControls();

		_objLayout = (FrameLayout) this.findViewById(R.id.layout);

		// Message 1 takes a picture without a shutter callback; it dereferences _objPreview, so it
		// only works between onResume and onPause.
		_objHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == 1)
				{
					_bCameraStart = true;
					_objPreview.mCamera.takePicture(null, null, jpegCallback);
				}
			}
		};

		// 가장 새로운 이미지패스를 공백으로 설정
		AppDelegate._strCameraImage = "";
	}

	/**
	* UI 컨트롤들을 초기화
	*/
	@SuppressLint("NewApi")
	private void initControls()
	{
		// 얼굴 마스크의 기다란 타원형 배경층 이미지의 초기화
		_imgFaceMaskBg = (ImageView) this.findViewById(R.id.id_camera_face_mask_bg);
		Bitmap bmp = UtillCocos.getBitmapFromFile("FaceSettingImage/face_scene2_bg_alpha.png");
		_imgFaceMaskBg.setImageBitmap(bmp);
		// Centring: the left margin is the screen centre (512*_rate_x) minus half the width
		// (1024*_rate_y). With _rate_x=1.25 and _rate_y=1.0, left = 640-1024 = -384, so the
		// 2048-wide image spans -384..1664, centred on 640.
		params = new FrameLayout.LayoutParams((int) (2048 * _rate_y), (int) (868 * _rate_y));
		params.leftMargin = (int) (512 * _rate_x) - (int) (1024 * _rate_y);
		params.topMargin = (int) (-50 * _rate_y);
		_imgFaceMaskBg.setLayoutParams(params);

		// 뒤로 버튼의 초기화
		_btnBack = (ImageView) this.findViewById(R.id.id_camera_back);
		bmp = UtillCocos.getBitmapFromFile("FaceSettingImage/face_ui_back.png");
		_btnBack.setImageBitmap(bmp);
		params = new FrameLayout.LayoutParams((int) (80 * _rate_y), (int) (81 * _rate_y));
		params.leftMargin = (int) (30 * _rate_x);
		params.topMargin = (int) (650 * _rate_y);
		_btnBack.setLayoutParams(params);
		_btnBack.setOnTouchListener(this);

		// 오른쪽의 촬영 버튼의 초기화
		_btnSave = (ImageView) this.findViewById(R.id.id_camera_save);
		bmp = UtillCocos.getBitmapFromFile("FaceSettingImage/face_scene3_rbtn.png");
		_btnSave.setImageBitmap(bmp);
		params = new FrameLayout.LayoutParams((int) (144 * _rate_y), (int) (79 * _rate_y));
		params.leftMargin = (int) (773 * _rate_x);
		params.topMargin = (int) (384 * _rate_y);
		_btnSave.setLayoutParams(params);
		_btnSave.setOnTouchListener(this);

		// 왼쪽의 카메라 전환버튼의 초기화
		_btnSwitch = (ImageView) this.findViewById(R.id.id_camera_switch);
		bmp = UtillCocos.getBitmapFromFile("FaceSettingImage/face_scene3_lbtn.png");
		_btnSwitch.setImageBitmap(bmp);
		params = new FrameLayout.LayoutParams((int) (144 * _rate_y), (int) (79 * _rate_y));
		params.leftMargin = (int) (107 * _rate_x);
		params.topMargin = (int) (384 * _rate_y);
		_btnSwitch.setLayoutParams(params);
		_btnSwitch.setOnTouchListener(this);

		// 얼굴표정 프레임 이미지의 초기화
		_imgFaceStyle = (ImageView) this.findViewById(R.id.id_camera_face_style);
		// For example, style 2 loads face_scene2_bg_deco_02.png.
		bmp = UtillCocos.getBitmapFromFile(String.format("FaceSettingImage/face_scene2_bg_deco_%02d.png", _nFaceStyle));
		_imgFaceStyle.setImageBitmap(bmp);
		// Stretched over the whole design screen, so unlike the other images it does not keep its
		// aspect ratio.
		params = new FrameLayout.LayoutParams((int) (1024 * _rate_x), (int) (768 * _rate_y));
		params.leftMargin = 0;
		params.topMargin = 0;
		_imgFaceStyle.setLayoutParams(params);

		_imgFaceMask = (ImageView) this.findViewById(R.id.id_camera_face_mask);
		bmp = UtillCocos.getBitmapFromFile("FaceSettingImage/mask_hair.png");
		_imgFaceMask.setImageBitmap(bmp);
		// A 640x640 design window centred horizontally at 20 from the top, which is the same
		// window saveCropImage cuts from the capture.
		params = new FrameLayout.LayoutParams((int) (640 * _rate_y), (int) (640 * _rate_y));
		params.leftMargin = (int) (512 * _rate_x) - (int) (320 * _rate_y);
		params.topMargin = (int) (20 * _rate_y);
		_imgFaceMask.setLayoutParams(params);
	}

	/**
	* Assets폴더로부터 화상파일을 읽어들이기
	*
	* @param strImageName	화상이름 
	* @return 			화상 비트맵
	*/
	private Bitmap getBitmapFromAssets(String strImageName)
	{
		// An IOException is swallowed, so the result is null when the asset cannot be opened.
		AssetManager assetManager = this.getAssets();
		Bitmap bitmap = null;
		try
		{
			InputStream objInputStream = assetManager.open(strImageName);
			bitmap = BitmapFactory.decodeStream(objInputStream);
		}
		catch(IOException e) {}
		return bitmap;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume()
	{
		super.onResume();

		// Rebuilt on every resume because onPause destroys the preview.
		createCameraPreview();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		_objPreview.stop();
		// Detaching the old view keeps the next createCameraPreview from stacking a second preview
		// in the layout.
		_objLayout.removeView(_objPreview); // This is necessary.
		_objPreview = null;
	}

	/**
	* 카메라 프리뷰 작성
	*/
	private void createCameraPreview()
	{
		// Added at child index 0 so it sits beneath the overlay and button views from the layout.
		_bCameraStart = false;
		_objPreview = new ResizableCameraPreview(this, _nCameraId, Preview.LayoutMode.FitToParent, false);
		FrameLayout.LayoutParams previewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		_objLayout.addView(_objPreview, 0, previewLayoutParams);

		List<Camera.Size> sizes = _objPreview.getSupportedPreivewSizes();
		for (Camera.Size size : sizes)
		{
		}
	}

	/**
	 * Receives the JPEG bytes, hands them to a background save, and restarts the preview, since
	 * the camera stops previewing after takePicture.
	 */
	Camera.PictureCallback jpegCallback = new Camera.PictureCallback()
	{
		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{
			if(_bCameraStart)
			{				
				new SaveImageTask().execute(data);
				_objPreview.mCamera.startPreview();
			}
		}
	};

	private Camera.ShutterCallback mShutterCallBackListener = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
		}
	};

	/**
	* 캐시의 capture.jpg에서 640x640크기의 얼굴부분을 잘라내고 마스크를 적용하여 캐시에 보관한다.
	*/
	private void saveCropImage()
	{
		try
		{
			// 원판화상읽기
			File cashDir = getBaseContext().getCacheDir(); 
			// Any failure here (missing file, failed decode, bad crop bounds) is swallowed by the
			// final catch and nothing is written.
			File tmpImageFile = new File(cashDir, "capture.jpg");
			FileInputStream objFis = new FileInputStream(tmpImageFile);
			Bitmap objImage = BitmapFactory.decodeStream(objFis);

			// 1024x768 기준화면에 대한 원판화상의 비율
			float rate_x = (float)objImage.getWidth() * 1.0f / 1024.0f;
			float rate_y = (float)objImage.getHeight() * 1.0f / 768.0f;

			// 640x640크기로 그림을 잘라낸다.
			int nCutX = (int)(512 * rate_x - 320 * rate_y);
			int nCutY = (int)(20 * rate_y);
			int nCutWidth = (int)(640 * rate_y);
			int nCutHeight = nCutWidth;
			Bitmap objCroppedImage = Bitmap.createBitmap(objImage, nCutX, nCutY, nCutWidth, nCutHeight);
			// Scaling is skipped only when the capture is exactly 768 high, because the crop is
			// then already 640 square.
			if(rate_y != 1.0f) objCroppedImage = getResizeBitmap(objCroppedImage, 640, 640);

			// 원족및 머리마스크화상을 읽어들인다.
			Bitmap original_face = UtillCocos.getBitmapFromFile("FaceSettingImage/mask_hair.png");
			Bitmap mask1 = UtillCocos.getBitmapFromFile("FaceSettingImage/mask_1.png");
			Bitmap mask2 = UtillCocos.getBitmapFromFile("FaceSettingImage/mask_2.png");

			// Create image for mask to cropping the face image
			// 주형화상을 합치기하여 만든다.
			Bitmap mask = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);

			Canvas canvas_mask = new Canvas(mask);
			canvas_mask.drawBitmap(mask1, 0.0f, 0.0f, null);
			canvas_mask.drawBitmap(mask2, 0.0f, 0.0f, null);

			// Create final face image
			Bitmap objFinalFace = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
			Canvas objCanvas = new Canvas(objFinalFace);
			Paint objPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Order matters: the photo is drawn first, the hair image over it, and then the mask
			// in DST_IN mode keeps the existing pixels only where the mask has alpha, making
			// everything outside it transparent.
			objPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			objCanvas.drawBitmap(objCroppedImage, 0.0f, 0.0f, null);
			objCanvas.drawBitmap(original_face, 0.0f, 0.0f, null);
			objCanvas.drawBitmap(mask, 0.0f, 0.0f, objPaint);
			objPaint.setXfermode(null);

			// Save final face image ( 640x640 ) to the cache
			saveCropImageToCache(objFinalFace);

		}
		catch (Exception ex) { }
	}


	// 비트맵의 크기를 변경

	private Bitmap getResizeBitmap(Bitmap bm, int nNewWidth, int nNewHeight)
	{
		int objWidth = bm.getWidth();
		int objHeight = bm.getHeight();

		// The scale is computed per axis, e.g. 1280x1280 to 640x640 gives 0.5 on each. The input
		// bitmap is recycled, so the caller must use only the returned bitmap afterwards.
		float rate_width = ((float)nNewWidth) / objWidth;
		float rate_height = ((float)nNewHeight) / objHeight;

		Matrix objMatrix = new Matrix();
		objMatrix.postScale(rate_width, rate_height);

		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, objWidth, objHeight, objMatrix, false);
		bm.recycle();

		return resizedBitmap;
	}

	// 얼굴화상을 앱의 캐시폴더에 보관한다.

	private void saveCropImageToCache(Bitmap bmpOut)
	{
		try
		{
			// One file per face style, overwritten by each new capture of that style.
			File objFile = new File(getCacheDir(), getFaceName(_nFaceStyle));
			objFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(objFile);
			// PNG is lossless, so the quality value 90 has no effect.
			bmpOut.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Maps styles 1 to 3 to their file names; any other value returns the initial string
	 * unchanged.
	 */
	private String getFaceName(int nFaceType)
	{
		String strFaceName = "";

		switch(nFaceType)
		{
		case 1:
			strFaceName = "smileFaceImage.png";
			break;

		case 2:
			strFaceName = "surpriseFaceImage.png";
			break;

		case 3:
			strFaceName = "angryFaceImage.png";
			break;
		}

		return strFaceName;
	}

	/*
	* Just for debug, like trace function
	*/

	private void tmpCropImageSave(Bitmap bmpOut)
	{
		try
		{
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File(sdCard.getAbsolutePath() + "/cropImage");
			dir.mkdirs();
			String fileName = "smile_face.png";
			File objFile = new File(dir, fileName);

			FileOutputStream fos = new FileOutputStream(objFile);
			bmpOut.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void tmpOriginalSave(Bitmap bmpOut)
	{
		try
		{
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File(sdCard.getAbsolutePath() + "/cropImage");
			dir.mkdirs();
			String fileName = "tmp.png";
			File objFile = new File(dir, fileName);

			FileOutputStream fos = new FileOutputStream(objFile);
			bmpOut.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	/*
	* End trace function
	*/

	private class SaveImageTask extends AsyncTask<byte[], Void, Void>
	{
		@Override
		protected Void doInBackground(byte[]... data)
		{
			try
			{
				File sdCard = Environment.getExternalStorageDirectory();
				File dir = new File(sdCard.getAbsolutePath() + "/itsme_peterpan/Camera");
				dir.mkdirs();
				String fileName = String.format("%d.jpg", System.currentTimeMillis());
				File outFile = new File(dir, fileName);
				FileOutputStream outStream = new FileOutputStream(outFile);
				try
				{
					outStream.write(data[0]);
					outStream.flush();
				}
				finally
				{
					outStream.close();
				}
				// The path is published only after the write completes.
				AppDelegate._strCameraImage = outFile.toString();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Runs whether or not the write succeeded, so one shot always ends the activity.
				CameraManager.this.finish();
			}
			return null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN) 
		{
			onTouchDown(v.getId());
		}

		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			onTouchUp(v.getId());
		}

		// Returning true for ACTION_DOWN is what lets the same view receive the matching
		// ACTION_UP.
		return true;
	}

	/**
	 * Only swaps in the pressed image and records the button; back has no pressed image.
	 */
	private void onTouchDown(int nId)
	{
		switch(nId)
		{
		case R.id.id_camera_back:
			break;

		case R.id.id_camera_save:
			{
				Bitmap bmp = UtillCocos.getBitmapFromFile("FaceSettingImage/face_scene3_rbtn_sel.png");
				_btnSave.setImageBitmap(bmp); 
				_nSelectViewId = R.id.id_camera_save;
			}
			break;

		case R.id.id_camera_switch:
			{
				Bitmap bmp = UtillCocos.getBitmapFromFile("FaceSettingImage/face_scene3_lbtn_sel.png");
				_btnSwitch.setImageBitmap(bmp);
				_nSelectViewId = R.id.id_camera_switch;
			}
			break;
		}
	}

	// 이제까지 선택된 단추의 화상을 초기화
	private void initButtonImage()
	{
		switch(_nSelectViewId)
		{
		case R.id.id_camera_save:
			{
				Bitmap bmp = UtillCocos.getBitmapFromFile("FaceSettingImage/face_scene3_rbtn.png");
				_btnSave.setImageBitmap(bmp); 
			}
			break;
			
		case R.id.id_camera_switch:
			{
				Bitmap bmp = UtillCocos.getBitmapFromFile("FaceSettingImage/face_scene3_lbtn.png");
				_btnSwitch.setImageBitmap(bmp);
			}
			break;
		}
	}

	private void onTouchUp(int nId)
	{
		// Restores the last pressed button before acting, even if the finger was lifted over a
		// different button.
		initButtonImage();

		switch(nId)
		{
		case R.id.id_camera_back:
			// 가장 새로운 이미지패스를 공백으로 설정
			AppDelegate._strCameraImage = "";
			finish();
			break;
		case R.id.id_camera_save:
			// 촬영중이 아니면 상태를 설정하고 사진을 찍는다.
			if (_bCameraStart) break;
			_bCameraStart = true;
			_objPreview.mCamera.takePicture(mShutterCallBackListener, null, jpegCallback);
			break;

		case R.id.id_camera_switch: // 전후 카메라 전환
			{
				// The old preview is stopped and detached before the id flips, and a fresh preview
				// is then built for the new camera.
				_objPreview.stop();
				_objLayout.removeView(_objPreview); // This is necessary.
				if (_nCameraId == 0) {
					_nCameraId = 1;
				} else if (_nCameraId == 1) {
					_nCameraId = 0;
				}
				createCameraPreview();
			}
			break;
		}
	}
}
