/*
 * Draws one line of text on a translucent SurfaceView from a worker thread. surfaceCreated starts
 * run, which repeatedly calls drawFrame and advances mDistance by the time that has passed;
 * surfaceDestroyed stops and joins that thread. Setters may be called while drawing runs, and most
 * of the fields they write are volatile, so the worker picks up new values on its next frame.
 */
package com.garrozo.hyclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 字幕：在自己的线程中绘制文字。效果（orientation）1 左滚动、2 右滚动、3 上滚动、4 下滚动、5 静止；
 * 速度 1、2、3 为每秒 20、40、70 像素；静止时对齐（align）5 居中、6 靠右，其余靠左。
 * 表面销毁时停止绘制。
 */
public class TextSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private static final long FRAME_MILLIS = 40;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private volatile String mContent = "";
	private volatile boolean mMove;
	private volatile boolean mLoop;
	private volatile int mAlign;
	private volatile int mSpeed;
	private volatile int mOrientation;
	private volatile boolean mRunning;
	private SurfaceHolder mHolder;
	private Thread mThread;
	/** 滚动方向上已移动的距离（像素） */
	private float mDistance;

	public TextSurfaceView(Context context) {
		super(context);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		getHolder().addCallback(this);
	}

	/**
	 * 颜色如 "#FFFFFF"，"0" 为黑色
	 */
	public void setFontColor(String color) {
		mPaint.setColor(color == null || "0".equals(color) ? Color.BLACK : Color.parseColor(color));
	}

	public void setMove(boolean move) {
		mMove = move;
	}

	public void setAlign(int align) {
		mAlign = align;
	}

	public void setSpeed(int speed) {
		mSpeed = speed;
	}

	public void setOrientation(int effect) {
		mOrientation = effect;
	}

	public void setLoop(boolean loop) {
		mLoop = loop;
	}

	public void setContent(String content) {
		mContent = content == null ? "" : content;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		mRunning = true;
		mThread = new Thread(this, "TextSurfaceView");
		mThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mRunning = false;
		if (mThread != null) {
			// interrupt wakes the worker from its sleep so run returns at once, and join waits for
			// it, so no frame locks the canvas after the surface has gone.
			mThread.interrupt();
			try {
				mThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mThread = null;
		}
	}

	@Override
	public void run() {
		long last = System.currentTimeMillis();
		boolean first = true;
		// With neither movement nor looping, exactly one frame is drawn and the thread ends;
		// setters called afterwards do not restart it until the surface is created again.
		while (mRunning && (first || mMove || mLoop)) {
			first = false;
			drawFrame();
			try {
				Thread.sleep(FRAME_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
			long now = System.currentTimeMillis();
			if (mMove) {
				// Example at speed 2: 40 px/s over a 40 ms frame adds 1.6 px. The elapsed time
				// also covers drawing, so the step is usually a little larger.
				mDistance += pixelsPerSecond() * (now - last) / 1000f;
			}
			last = now;
		}
	}

	private float pixelsPerSecond() {
		switch (mSpeed) {
			case 1:
				return 20;
			case 3:
				return 70;
			default:
				return 40;
		}
	}

	private void drawFrame() {
		Canvas canvas = mHolder.lockCanvas();
		if (canvas == null) {
			return;
		}
		try {
			int width = getWidth();
			int height = getHeight();
			mPaint.setTextSize(height * 0.7f);
			float textWidth = mPaint.measureText(mContent);
			Paint.FontMetrics metrics = mPaint.getFontMetrics();
			float textHeight = metrics.descent - metrics.ascent;
			// This centres the line box vertically. With a height of 100, an ascent of -50 and a
			// descent of 15, textHeight is 65 and the baseline is 17.5 + 50 = 67.5.
			float baseline = (height - textHeight) / 2 - metrics.ascent;
			float x;
			float y = baseline;
			switch (mOrientation) {
				case 1:
					// The text starts just off the right edge and travels width + textWidth. For a
					// width of 800 and text 200 wide, a distance of 500 gives x = 300.
					x = width - wrap(mDistance, width + textWidth);
					break;
				case 2:
					x = -textWidth + wrap(mDistance, width + textWidth);
					break;
				case 3:
					x = 0;
					y = baseline + height - wrap(mDistance, height * 2);
					break;
				case 4:
					x = 0;
					y = baseline - height + wrap(mDistance, height * 2);
					break;
				default:
					x = mAlign == 5 ? (width - textWidth) / 2 : mAlign == 6 ? width - textWidth : 0;
					break;
			}
			// CLEAR wipes the previous frame to full transparency, so the translucent surface
			// shows what lies beneath.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawText(mContent, x, y, mPaint);
		} finally {
			mHolder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * 循环时从头开始，不循环时停在终点
	 */
	private float wrap(float distance, float length) {
		if (length <= 0) {
			return 0;
		}
		// Example with length 1000: a distance of 1300 gives 300 when looping and 1000 otherwise.
		return mLoop ? distance % length : Math.min(distance, length);
	}
}
