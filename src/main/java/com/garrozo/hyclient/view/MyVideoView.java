/*
 * A VideoView with a fixed preferred size, tagged by block id, that restarts playback on a new
 * URI.
 */
package com.garrozo.hyclient.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
	private static final String TAG = "MyVideoView";
	public Context mContext;

	public int height;
	public int width;

	public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideoView(Context context, long pidBlockId, int width, int height) {
		super(context);
		mContext = context;
		// Tags the view with the block id, for example "Video12" for id 12, so it can be looked up
		// by tag.
		this.setTag("Video" + pidBlockId);
		this.height = height;
		this.width = width;
	}

	public void startPlay(Uri uri) {
		// If a clip is playing it is stopped before the new URI is set, and the new one then
		// starts.
		if (isPlaying()) {
			this.stopPlayback();
		}

		this.setVideoURI(uri);
		this.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The stored width and height are used only under an UNSPECIFIED spec. Otherwise the
		// parent's spec size wins.
		int width = getDefaultSize(this.width, widthMeasureSpec);
		int height = getDefaultSize(this.height, heightMeasureSpec);

		this.setMeasuredDimension(width, height);

	}
}
