/*
 * Decodes an image file on whatever thread runs it, sized to the target frame's layout params. It
 * then switches to the UI thread to set the image as the frame's background and start the
 * in-animation. A static map keyed by block id holds the current bitmap of each block. A block's
 * previous bitmap is recycled when it is replaced, and gcBitmapOfPreProgram recycles all of them.
 */
package com.garrozo.hyclient.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.garrozo.hyclient.app.App;
import com.garrozo.hyclient.util.AnimationController;
import com.garrozo.hyclient.util.FileUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ImageSwitch implements Runnable {
	private AnimationController mAnimationcontroller;
	private long mAnimationTime = 0;
	private BitmapDrawable mBitmapDrawable;
	private Bitmap mBitmap;
	private FrameLayout mFrameLayout;
	private String mFilePath;
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Shared by every instance and holds at most one bitmap per block id. Updates happen on the UI
	 * thread in run, while gcBitmapOfPreProgram runs on the caller's thread.
	 */
	public static Map<Long, SoftReference<Bitmap>> mBitmapRefs = new HashMap<Long, SoftReference<Bitmap>>();
	private long mBlockId;

	public ImageSwitch(long blockId,String filePath, FrameLayout frameLayout,
			AnimationController animationcontroller, long animationTime) {
		mBlockId = blockId;
		mFilePath = filePath;
		mFrameLayout = frameLayout;
		mAnimationcontroller = animationcontroller;
		mAnimationTime = animationTime;
		// Read from layout params rather than measured size, so the values are available before
		// layout. They may be the negative MATCH_PARENT or WRAP_CONTENT constants instead of
		// pixels.
		mScreenWidth = mFrameLayout.getLayoutParams().width;
		mScreenHeight = mFrameLayout.getLayoutParams().height;
	}

	@Override
	public void run() {
		try {
			mBitmap = FileUtils.decodeFileToBitmap(mFilePath, mScreenWidth,
					mScreenHeight);
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmapDrawable = new BitmapDrawable(App.getInstance()
						.getResources(), mBitmap);
				if (mBitmapDrawable != null) {
					App.getInstance().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mFrameLayout
									.setBackgroundDrawable(mBitmapDrawable);
							if (mAnimationcontroller != null) {
								mAnimationcontroller.animationIn(mAnimationTime, 0);
							}
							// The old bitmap is recycled only after the new one has become the
							// background, so the frame never draws a recycled bitmap.
							if (mBitmapRefs.containsKey(mBlockId)) {
								SoftReference<Bitmap> ref = mBitmapRefs
										.get(mBlockId);
								Bitmap previousBitmap = ref.get();
								if (previousBitmap != null
										&& !previousBitmap.isRecycled()) {
									previousBitmap.recycle();
								}
							}
							mBitmapRefs
									.put(mBlockId, new SoftReference<Bitmap>(
											mBitmap));
						}
					});

				}
			}
		} catch (Exception e) {
			// Any failure while decoding or posting leaves the frame's current background
			// unchanged.
			e.printStackTrace();
		}

	}

	public static void gcBitmapOfPreProgram() {
		for (SoftReference<Bitmap> sBitmap : mBitmapRefs.values()) {
			if (sBitmap.get() == null || sBitmap.get().isRecycled()) {
				continue;
			}
			sBitmap.get().recycle();
			System.gc();
		}
		// After clearing the map, the next image shown in any block has no previous bitmap to
		// recycle.
		mBitmapRefs.clear();
	}
}
