/*
 * Shows the current date above a ticking clock, stacked vertically inside this layout. setData
 * writes the date text once per call and sizes both lines from a frame's current pixel size, so
 * the date does not advance on its own. The inner clock view redraws itself once per second while
 * it is attached to a window. It also watches system settings to switch between 12- and 24-hour
 * patterns. Touching the clock opens the system date settings screen.
 */
package com.garrozo.hyclient.view;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrozo.hyclient.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;

public class ClockWidget extends LinearLayout {
	private TextView mTvDate;
	private TimeWidget mTimeWidget;

	public ClockWidget(Context context) {
		super(context);
		initWidget(context);
	}

	private void initWidget(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		mTvDate = new TextView(context);
		mTvDate.getPaint().setFakeBoldText(true);
		mTvDate.setSingleLine();
		mTvDate
				.setLayoutParams(new LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		mTvDate.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		// Both children use WRAP_CONTENT height with weights 2 and 1, so leftover height is split
		// 2:1. Bottom gravity on the date and top gravity on the time keep the two lines close
		// together where their shares meet.
		mTvDate.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2));

		mTimeWidget = new TimeWidget(context);
		mTimeWidget.getPaint().setFakeBoldText(true);
		mTimeWidget.setSingleLine();
		mTimeWidget
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		mTimeWidget.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		this.addView(mTvDate);
		this.addView(mTimeWidget);
	}

	/**
	 * The frame must already be laid out. Before layout its width and height are 0, which makes
	 * both text sizes 0.
	 */
	public void setData(FrameLayout frameLayout, int color) {
		String string = TimeUtil.getCurrentDate() + "  "
				+ TimeUtil.DayOfWeekFull(new Date());
		mTvDate.setText(string);
		int dataTextSize = 0;
		// Date size is the smaller of height/3 and width/14. For a 300x840 frame that is min(100,
		// 60) = 60. The sizes are in pixels, like the frame.
		if (frameLayout.getHeight() / 3 < frameLayout.getWidth() / 14) {
			dataTextSize = frameLayout.getHeight() / 3;
		} else {
			dataTextSize = frameLayout.getWidth() / 14;
		}
		mTvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataTextSize);
		mTvDate.setTextColor(color);
		int timeTextSize = 0;
		// Time size is the smaller of height/3 and width/12, using integer division. For a 300x840
		// frame that is min(100, 70) = 70 px, slightly larger than the date's 60 px.
		if (frameLayout.getHeight() / 3 < frameLayout.getWidth() / 12) {
			timeTextSize = frameLayout.getHeight() / 3;
		} else {
			timeTextSize = frameLayout.getWidth() / 12;
		}
		mTimeWidget.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
		mTimeWidget.setTextColor(color);
	}

	/**
	 * Text clock that ticks only while attached to a window. The tick task and the format observer
	 * are set up on attach and dropped on detach.
	 */
	private class TimeWidget extends TextView {
		/**
		 * Reused by every tick and reset to the wall-clock time each second, so only one Calendar
		 * is ever allocated.
		 */
		private Calendar mCalendar;
		private final String m12 = "hh:mm:ss";
		private final String m24 = "kk:mm:ss";

		private FormatChangeObserver mFormatChangeObserver;
		String mFormat;
		private Runnable mTicker;
		private Handler mHandler;
		/**
		 * Checked at the start of each tick, so a tick that runs after detach returns without
		 * drawing or posting another.
		 */
		private boolean mTickerStopped = false;

		/**
		 * 实时更新的钟
		 * 
		 * @param context
		 */
		@SuppressWarnings("deprecation")
		public TimeWidget(Context context) {
			super(context);
			initClock(context);
		}

		/**
		 * 初始化视图数据
		 * 
		 * @param context
		 */
		private void initClock(Context context) {
			if (mCalendar == null) {
				mCalendar = Calendar.getInstance();
			}
			// Created once per clock. It is registered on each attach and unregistered on each
			// detach.
			mFormatChangeObserver = new FormatChangeObserver();
			setFormat();
		}

		/**
		 * view 消失时
		 */
		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			mTickerStopped = true;
			getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
			if (mHandler != null && mTicker != null) {
				mHandler.removeCallbacks(mTicker);
				mHandler = null;
				mTicker = null;
			}
		}

		private void setFormat() {
			if (DateFormat.is24HourFormat(getContext())) {
				mFormat = m24;
			} else {
				mFormat = m12;
			}
		}

		/**
		 * Left-pads a one-character number to two characters: 7 becomes "07" and 12 stays "12". A
		 * value such as -5 is already two characters long and is left as it is.
		 */
		private String format(int source) {
			String rs = source + "";
			if (rs.length() == 1) {
				rs = "0" + rs;
			}
			return rs;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Called for every touch event delivered to the view, not only for completed taps.
			Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
			getContext().startActivity(intent);
			return super.onTouchEvent(event);
		}

		@Override
		protected void onAttachedToWindow() {
			mTickerStopped = false;
			super.onAttachedToWindow();
			// Watches all of Settings.System and its descendants while attached, so a change to
			// the 12/24-hour setting re-picks the format.
			getContext()
					.getContentResolver()
					.registerContentObserver(Settings.System.CONTENT_URI, true,
							mFormatChangeObserver);
			// Created on attach, so ticks run on the thread that attaches the view.
			mHandler = new Handler();
			mTicker = new Runnable() {

				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					if (mTickerStopped) {
						return;
					}
					mCalendar.setTimeInMillis(System.currentTimeMillis());
					int year = mCalendar.get(Calendar.YEAR);
					int month = mCalendar.get(Calendar.MONTH) + 1;
					int date = mCalendar.get(Calendar.DATE);
					int day = mCalendar.get(Calendar.DAY_OF_WEEK);
					String dataTime = format(year) + "-" + format(month) + "-"
							+ format(date);
					setText(DateFormat.format(mFormat, mCalendar));
					invalidate();
					long now = SystemClock.uptimeMillis();
					// Schedules the next tick on the next whole second of uptime. For now = 12345
					// the next tick is 12345 + 655 = 13000; for now = 13000 it is 14000.
					long next = now + (1000 - now % 1000);
					mHandler.postAtTime(mTicker, next);
				}
			};
			// Runs the first tick at once so the text is filled immediately, without waiting up to
			// a second.
			mTicker.run();
		}

		private class FormatChangeObserver extends ContentObserver {
			public FormatChangeObserver() {
				// onChange is delivered through this Handler, on the thread that built the clock.
				super(new Handler());
			}

			@Override
			public void onChange(boolean selfChange) {
				setFormat();
			}
		}
	}

}
