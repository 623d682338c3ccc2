/*
 * Captures one frame of the screen. The constructor obtains a MediaProjection from the capture
 * permission result and an ImageReader sized to the display, and startScreenShot mirrors the
 * screen into that reader. The first image delivered is copied into a Bitmap. The listener is then
 * removed and the virtual display and projection are released, so each instance captures once.
 */
package com.garrozo.hyclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;

/**
 * 录屏截图：用 MediaProjection 把屏幕投到 ImageReader，取第一帧
 */
public class ScreenShotHelper {

	public interface OnScreenShotListener {
		void onFinish(Bitmap bitmap);
	}

	private final OnScreenShotListener mListener;
	private final MediaProjection mMediaProjection;
	private final ImageReader mImageReader;
	private final DisplayMetrics mMetrics;
	private VirtualDisplay mVirtualDisplay;

	public ScreenShotHelper(Context context, int resultCode, Intent data, OnScreenShotListener listener) {
		mListener = listener;
		MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		// resultCode and data are the result returned by the screen-capture consent activity.
		mMediaProjection = manager.getMediaProjection(resultCode, data);
		mMetrics = context.getResources().getDisplayMetrics();
		// A maximum of one image is enough for a single screenshot, and acquireLatestImage always
		// takes the newest.
		mImageReader = ImageReader.newInstance(mMetrics.widthPixels, mMetrics.heightPixels, PixelFormat.RGBA_8888, 1);
	}

	public void startScreenShot() {
		// Uses the display's full size and density, so the frame matches the screen pixel for
		// pixel.
		mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenShot", mMetrics.widthPixels, mMetrics.heightPixels,
				mMetrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
		mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
			@Override
			public void onImageAvailable(ImageReader reader) {
				Image image = reader.acquireLatestImage();
				if (image == null) {
					return;
				}
				Image.Plane plane = image.getPlanes()[0];
				ByteBuffer buffer = plane.getBuffer();
				// Rows may be padded past the width. For example, a row stride of 4352 bytes at 4
				// bytes per pixel gives 1088 pixels on a 1080-wide screen, so the bitmap is first
				// made that wide and then cropped.
				int rowPixels = plane.getRowStride() / plane.getPixelStride();
				Bitmap padded = Bitmap.createBitmap(rowPixels, image.getHeight(), Bitmap.Config.ARGB_8888);
				padded.copyPixelsFromBuffer(buffer);
				Bitmap bitmap = Bitmap.createBitmap(padded, 0, 0, image.getWidth(), image.getHeight());
				// Closing frees the reader's single image slot.
				image.close();
				// Removing the listener before release stops later frames from re-entering this
				// code.
				mImageReader.setOnImageAvailableListener(null, null);
				mVirtualDisplay.release();
				mMediaProjection.stop();
				// Runs on the main thread, because the listener was registered with a main-looper
				// Handler.
				mListener.onFinish(bitmap);
			}
		}, new Handler(Looper.getMainLooper()));
	}
}
