/*
 * Plays one video source on a TextureView, building its own MediaPlayer once the surface texture
 * becomes available. The source, completion listener and looping flag are read only at that
 * moment, so they must be set before the view is shown. Playback errors become a Handler message
 * carrying the block id. Detaching releases the player, and destroying the texture releases the
 * Surface.
 */
package com.garrozo.hyclient.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class MyVideoViewTwo extends TextureView implements
		TextureView.SurfaceTextureListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
	private MediaPlayer mMediaPlayer;
	private Surface mSurface;
	private Uri mSource;
	private MediaPlayer.OnCompletionListener mCompletionListener;
	private boolean isLooping = false;

	public Context mContext;
	public Handler mHandler;
	private long blockId = -1;

	/**
	 * This constructor registers no texture listener, so a view built only with it never creates a
	 * player.
	 */
	public MyVideoViewTwo(Context context) {
		super(context);
	}

	public MyVideoViewTwo(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressWarnings("deprecation")
	public MyVideoViewTwo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSurfaceTextureListener(this);
	}
	
	/**
	 * This is the only constructor that sets mHandler, which onError requires.
	 */
	public MyVideoViewTwo(Context context, Handler handler, long pidBlockId) {
		this(context);
		mHandler = handler;
		this.setTag("Video" + pidBlockId);
		this.blockId = pidBlockId;
		setSurfaceTextureListener(this);
	}

	/**
	 * Read only in onSurfaceTextureAvailable. Changing it later does not affect a player that has
	 * already started.
	 */
	public void setSource(Uri source) {
		mSource = source;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mCompletionListener = listener;
	}

	public void setLooping(boolean looping) {
		isLooping = looping;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture,
			int width, int height) {
		mSurface = new Surface(surfacetexture);

		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setLooping(isLooping);
			mMediaPlayer.setDataSource(getContext(), mSource);
			mMediaPlayer.setSurface(mSurface);
			// prepare is synchronous, so it blocks the UI thread, where texture callbacks run,
			// until the source is ready.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// Resets the player to its idle state after a call made in the wrong state.
			mMediaPlayer.reset();
		} catch (IOException e) {
			e.printStackTrace();
			// An unreadable source is reported to the handler just like a playback error.
			onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1,
			int arg2) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true means the texture is done with. It is released here with its Surface, and
		// no further frames are expected.
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		surface.release();
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
	}

	/**
	 * Posts message 306 whose obj is the block id boxed as a Long, or -1 if no id was given.
	 * Returning true means the error is handled, so MediaPlayer does not also call the completion
	 * listener.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Message message = Message.obtain();
		message.what = 306;
		message.obj = blockId;
		mHandler.sendMessage(message);
		return true;
	}
}
