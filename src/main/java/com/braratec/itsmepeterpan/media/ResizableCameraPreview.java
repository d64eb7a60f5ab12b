/*
 * The camera preview CameraManager builds: a Preview that also lists the camera's supported
 * preview sizes, with each size turned sideways added when addReversedSizes is set.
 */
package com.braratec.itsmepeterpan.media;

import android.app.Activity;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class ResizableCameraPreview extends Preview
{
	private boolean mAddReversedSizes;

	public ResizableCameraPreview(Activity activity, int cameraId, LayoutMode mode, boolean addReversedSizes)
	{
		super(activity, cameraId, mode);
		mAddReversedSizes = addReversedSizes;
	}

	public List<Camera.Size> getSupportedPreivewSizes()
	{
		List<Camera.Size> sizes = new ArrayList<Camera.Size>(mCamera.getParameters().getSupportedPreviewSizes());
		if(mAddReversedSizes)
		{
			for(Camera.Size size : new ArrayList<Camera.Size>(sizes))
				sizes.add(mCamera.new Size(size.height, size.width));
		}
		return sizes;
	}
}
