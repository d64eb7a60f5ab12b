/*
 * A SurfaceView that opens the camera with the given id and shows its live preview; in FitToParent
 * mode the view takes the biggest size with the preview's aspect ratio that fits its parent. stop()
 * ends the preview and releases the camera.
 */
package com.braratec.itsmepeterpan.media;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class Preview extends SurfaceView implements SurfaceHolder.Callback
{
	public enum LayoutMode { FitToParent }

	/**
	 * The open camera; CameraManager takes pictures and restarts the preview through it.
	 */
	protected Camera mCamera;
	private LayoutMode mLayoutMode;

	public Preview(Activity activity, int cameraId, LayoutMode mode)
	{
		super(activity);
		mLayoutMode = mode;
		mCamera = Camera.open(cameraId);
		getHolder().addCallback(this);
	}

	public void stop()
	{
		if(mCamera != null)
		{
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int nWidth = MeasureSpec.getSize(widthMeasureSpec);
		int nHeight = MeasureSpec.getSize(heightMeasureSpec);
		Camera.Size size = (mCamera == null) ? null : mCamera.getParameters().getPreviewSize();

		// Keeps the preview's aspect ratio inside the parent, e.g. 640x480 in 1024x600 gives 800x600.
		if(mLayoutMode == LayoutMode.FitToParent && size != null && size.width > 0 && size.height > 0)
		{
			if(nWidth * size.height > nHeight * size.width)
				nWidth = nHeight * size.width / size.height;
			else
				nHeight = nWidth * size.height / size.width;
		}
		setMeasuredDimension(nWidth, nHeight);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			if(mCamera != null) mCamera.setPreviewDisplay(holder);
		}
		catch(IOException e) {}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		if(mCamera != null) mCamera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
}
