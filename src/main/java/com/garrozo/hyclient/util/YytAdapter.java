/*
 * Turns a daily schedule of power-on and power-off times into the next pair of clock times, and
 * sends those times, plus watchdog and reboot requests, to the system as broadcasts. updateTime
 * parses the schedule into WssFlag points for today, adds the current time, sorts them with
 * TimeComparator and picks the next times from the points around now. caculateOnTime and
 * caculateOnOffTime store the result in static hour/minute fields shared by every instance.
 * setPowerOn and setPowerOff read those fields, so updateTime or the two setters must run first; a
 * field left at -1 stops its broadcast.
 */
package com.garrozo.hyclient.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YytAdapter {
	private static final String TAG = "YytAdapter";

	private Context mContext;
	/**
	 * Shared by all instances; -1 means not scheduled, and setPowerOn and setPowerOff then send
	 * nothing.
	 */
	private static int mHourOn = -1;
	private static int mMinuteOn = -1;
	private static int mHourOff = -1;
	private static int mMinuteOff = -1;
	private static String mTime ;
	
	private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;	
	
	/**
	 * One schedule point on today's timeline; sorting compares only timeMills.
	 */
	static class WssFlag {
		String mTime;
		// 0 marks a power-on time, 1 a power-off time, -1 the current time.
		int onOffFlag = -1;
		long timeMills;

		public WssFlag(long timeMills) {
			this.timeMills = timeMills;
		}

		/**
		 * Expects "HH:mm"; a value without a colon throws ArrayIndexOutOfBoundsException and
		 * non-digits throw NumberFormatException.
		 */
		public WssFlag(String mTime, int onOffFlag) {
			this.mTime = mTime;
			this.onOffFlag = onOffFlag;
			// "HH:mm" of today, comparable with the current time
			String[] time = mTime.split(":");
			this.timeMills = getMillisFromStringTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
		}

		@Override
		public String toString() {
			return "WssFlag [mTime=" + mTime + ", onOffFlag=" + onOffFlag + "]";
		}

	}
	
	/**
	 * Orders points by timeMills ascending; equal times compare as 0, so the stable sort in
	 * updateTime keeps them in insertion order.
	 */
	static class TimeComparator implements Comparator<WssFlag> {

		@Override
		public int compare(WssFlag lhs, WssFlag rhs) {
			return lhs.timeMills > rhs.timeMills ? 1
					: (lhs.timeMills < rhs.timeMills ? -1 : 0);
		}

	}
	
	public YytAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Sets the power-on time directly, without updateTime; the values are static and so shared.
	 */
	public void setPoweronTime(int onHour,int onMinute){
		mHourOn = onHour;
		mMinuteOn = onMinute;
	}
	public void setPowerOffTime(int offHour,int offMinute){
		mHourOff = offHour;
		mMinuteOff = offMinute;
	}

	private Handler mHandler = new Handler();
	
	 /**
	  * When run, broadcasts the shutdown action through the context given to the constructor.
	  */
	 public Runnable mrunnable=new Runnable() {
	       
	        @Override
	        public void run() {
	            // 发送广播  
	            Intent broadcastIntent = new Intent("android.intent.action.shutdown");
	            mContext.sendBroadcast(broadcastIntent);  
	        }
	    }; 
	
	/**
	 * Expects entries like "08:00|20:00" separated by ";", where the first time of each pair
	 * becomes a power-on point (flag 0) and the second a power-off point (flag 1). Synchronized on
	 * the instance, though the fields it writes are static.
	 */
	public synchronized void updateTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return;
		}
		mTime = time;
		
        String[] timePoints = time.split(";");
		List<WssFlag> timeAlarmPoints = new ArrayList<WssFlag>();
		for (int i = 0; i < timePoints.length; i++) {
			// An entry without a "|" throws ArrayIndexOutOfBoundsException at the next index.
			String[] timePair = timePoints[i].split("\\|");
			String powerOff = timePair[0];
			timeAlarmPoints.add(new WssFlag(powerOff, 0));//定时开机
			String powerOn = timePair[1];
			timeAlarmPoints.add(new WssFlag(powerOn, 1));//定时关机
		}
		long now = getNow();
		WssFlag item = new WssFlag(now);
		// Added last, so after the stable sort now follows any configured point with the same
		// millisecond.
		timeAlarmPoints.add(item);
		Collections.sort(timeAlarmPoints, new TimeComparator());
		for (WssFlag str : timeAlarmPoints) {
			Log.d(TAG, "updateTime" + str.toString());
		}
		// Finds this exact object, since WssFlag does not override equals.
		int index = timeAlarmPoints.indexOf(item);
		// Now comes before every point, so the next point must be a power-on: the device goes off
		// now and comes on at that time.
		if (index == 0) {// 如果当前的时间小于所有的配置时间
			WssFlag itemFirstFlag = timeAlarmPoints.get(1);	
			int flag = itemFirstFlag.onOffFlag;
			if (flag == 1) {
				Log.d(TAG, "updateTime" + " , error time pair!");
			} else {
				long onawhile = itemFirstFlag.timeMills - now;
				Log.d(TAG, "updateTime" + " power off now, and power on on: "
					+ itemFirstFlag.mTime);
				caculateOnTime(itemFirstFlag, onawhile);
			}
		} else if (index == timeAlarmPoints.size() - 1) {// 如果当前的时间大于所有的配置时间时间
			WssFlag itemFirstFlag = timeAlarmPoints.get(0);
			int flag = itemFirstFlag.onOffFlag;
			if (flag == 1) {
				Log.d(TAG, "updateTime" + " , error time pair!");
			} else {
				long onawhile = ONE_DAY_MILLIS + itemFirstFlag.timeMills - now;
				Log.d(TAG, "updateTime" + " , power off now, and power on on: "
						+ itemFirstFlag.mTime);
				caculateOnTime(itemFirstFlag, onawhile);
			}
		} else {
			WssFlag itemFlaglast = timeAlarmPoints.get(index - 1);//opsition 前一个值
			int flaglast = itemFlaglast.onOffFlag;
			
			// The last passed point was a power-on, so the device is inside an on-window: find the
			// next power-off after now, then the next power-on after that. Example: "08:00|20:00"
			// at 12:00 sorts to 08:00, now, 20:00; the off is 20:00 and no on follows, so
			// tomorrow's 08:00 is used.
			if (flaglast == 0) {//如果前一个为开机，取下一个关机
				WssFlag itemFirst = null;		
				for (int i = index + 1; i < timeAlarmPoints.size(); i++) {//从当前index循环一次
					itemFirst = timeAlarmPoints.get(i);
					if (itemFirst.onOffFlag == 1) {
						WssFlag itemFirstFlag = null;
						for (int j = i + 1; j < timeAlarmPoints.size(); j++) {//再取关机之后的开机
							itemFirstFlag = timeAlarmPoints.get(j);
							if (itemFirstFlag.onOffFlag == 0) {
								break;
							} else {
								itemFirstFlag = null;
							}
						}
						if (itemFirstFlag == null) {
							
							WssFlag FlagFirst = timeAlarmPoints.get(0);//取索引的第一个值
							if (FlagFirst.onOffFlag == 1) {//还为关机异常
								Log.d(TAG, "updateTime" + " ,error time pair!");
								return;
							}
							// Moves the first point to tomorrow so it falls after the off time.
							FlagFirst.timeMills += ONE_DAY_MILLIS;
							Log.d(TAG,
									"updateTime" + ",power off on: "
											+ itemFirst.mTime
											+ ", and power on on: "
											+ FlagFirst.mTime);
							caculateOnOffTime(itemFirst, FlagFirst);
							return;
						}
						Log.d(TAG, "updateTime" + " ,power off on:"
								+ itemFirst.mTime + ", and power on on: "
								+ itemFirstFlag.mTime);
						caculateOnOffTime(itemFirst, itemFirstFlag);
						break;
					}
				}
			} else if (flaglast == 1) {
				WssFlag itemFirstFlag = null;
				for (int i = index + 1; i < timeAlarmPoints.size(); i++) {
					itemFirstFlag = timeAlarmPoints.get(i);
					if (itemFirstFlag.onOffFlag == 0) {
						break;
					} else {
						itemFirstFlag = null;
					}
				}
				if (itemFirstFlag == null) {
					
					 WssFlag itemFirst = timeAlarmPoints.get(0);
					int flag = itemFirst.onOffFlag;
					if (flag == 1) {
						Log.d(TAG, "updateTime" + "," + "error time pair!");
						return;
					} else {
						long onawhile = ONE_DAY_MILLIS + itemFirst.timeMills
								- now;
						Log.d(TAG, "updateTime" + ".power off now, and power on on: "
								+ itemFirst.mTime);
						caculateOnTime(itemFirst, onawhile);
						return;
					}
				}

				long onawhile = itemFirstFlag.timeMills - now;
				Log.d(TAG, "updateTime" + ",power off now, and power on on: "
						+ itemFirstFlag.mTime);
				caculateOnTime(itemFirstFlag, onawhile);
			}

		}

	}

	private long getNow() {
		return System.currentTimeMillis();
	}
	/**
	 * Stores the power-off time of offItem and the power-on time of onItem.
	 * 
	 * @param offItem
	 * @param onItem
	 */
	private void caculateOnOffTime(WssFlag offItem, WssFlag onItem) {
		// Uses only the "HH:mm" strings and overwrites both static pairs together.
		String[] offarray = offItem.mTime.split(":");
		int andoridHourOff = Integer.parseInt(offarray[0]);
		int andoridMinuteOff = Integer.parseInt(offarray[1]);

		String[] onarray = onItem.mTime.split(":");

		int andoridHourOn = Integer.parseInt(onarray[0]);
		int andoridMinuteOn = Integer.parseInt(onarray[1]);

		mHourOff = andoridHourOff;
		mMinuteOff = andoridMinuteOff;
		mHourOn = andoridHourOn;
		mMinuteOn = andoridMinuteOn;
		Log.d(TAG, "updateTime" + ",will off: "
				+ andoridHourOff + ":"
				+ andoridMinuteOff + " and will on: " + andoridHourOn + ":"
				+ andoridMinuteOn + ".");
	}

	/**
	 * Power off now and power on at the time of powerOnTime.
	 * onawhile is not used.
	 * 
	 * @param powerOnTime
	 * @param onawhile
	 */
	private void caculateOnTime(WssFlag powerOnTime, long onawhile) {
		String[] array = powerOnTime.mTime.split(":");
		int andoridHour = Integer.parseInt(array[0]);
		int andoridMinute = Integer.parseInt(array[1]);

		mHourOn = andoridHour;
		mMinuteOn = andoridMinute;
		// Clears the off time, so a later setPowerOff sends nothing.
		mHourOff =-1;
		mMinuteOff =-1;
		Log.d(TAG, "updateTime" + ",will off now and will on: "
				+ andoridHour + ":" + andoridMinute + ".");
	}
	public void setPowerOn() {
		Log.w(TAG, "setPowerOnOff" + ",off: " + mHourOff +":"+mMinuteOff + ", on: " + mHourOn +":"+mMinuteOn);
		if(mHourOn !=-1&& mMinuteOn !=-1)
		{
			// Message format is "1,0,0,hour,minute" with no zero padding, so 8:05 becomes
			// "1,0,0,8,5".
			String ontime ="1,0,0,"+mHourOn+","+mMinuteOn;			
			Intent intent = new Intent("com.example.jt.boottime");
			intent.putExtra("message", ontime);
			mContext.sendBroadcast(intent);
			Log.d(TAG, "setPowerOn");
		}
	}
	
	public void setPowerOff() {
		if(mHourOff !=-1&& mMinuteOff !=-1)
		{
			String offtime ="1,0,0,"+mHourOff+","+mMinuteOff;
			Intent intent = new Intent("com.example.jt.shutdowntime");
			intent.putExtra("message", offtime);
			mContext.sendBroadcast(intent);
			Log.d(TAG, "setPowerOff");
		}
		
	}

	public void cancelPowerOn() {
		
		Log.d(TAG, "cancelPowerOn" + ","+"0"+","+"0"+","+"0"+","+"0"+","+"0");	
		// Sends "0,0,0,0,0" on the same action that setPowerOn uses.
		Intent intent = new Intent("com.example.jt.boottime");
		intent.putExtra("message", "0,0,0,0,0");
		mContext.sendBroadcast(intent);
		
		Log.e("OKOK", "cancelPowerOn");
	}

	public void cancelPowerOff() {
		// Unlike cancelPowerOn, sends the literal "cancel" on the shutdown-time action.
		Intent intent = new Intent("com.example.jt.shutdowntime");
		intent.putExtra("message", "cancel");
		mContext.sendBroadcast(intent);		
		Log.e("OKOK", "cancelPowerOff");
	}
	
    private static long getMillisFromStringTime(int hour,int minute) {
        // The five-field Calendar.set keeps the seconds and milliseconds of the moment of the
        // call, so the result is today at hour:minute plus those.
        Calendar today = Calendar.getInstance();
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH),hour,minute);
        return today.getTimeInMillis();
    }
	
	public static final void enableWatchDog(Context mContext) {
		Log.d(TAG, "enableWatchDog" + ",enbale Yyt A20 watchdog");
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction("android.intent.action.pubds_watchdogenable");
		mContext.sendBroadcast(broadCastIntent);
	}

	public static final void disableWatchDog(Context mContext) {
		Log.d(TAG, "disbleWatchDog" + ",disbale Yyt A20 watchdog");
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction("android.intent.action.pubds_watchdogdisable");
		mContext.sendBroadcast(broadCastIntent);
	}
	
	public static final void feedDog(Context mContext) {
		Log.d(TAG, "feedDog" + ",feed Yyt A20 watchdog");
		Intent broadCastIntent = new Intent();
		// Sends the same action as enableWatchDog.
		broadCastIntent.setAction("android.intent.action.pubds_watchdogenable");
		mContext.sendBroadcast(broadCastIntent);
	}
	
	public void Reboot(Context mContext) {
		Log.d(TAG, "Reboot" + ",Reboot A20 device");
		Intent broadCastIntent = new Intent();
		// Uses the context passed in, not the one given to the constructor.
		broadCastIntent.setAction("android.intent.action.pubds_reboot");
		mContext.sendBroadcast(broadCastIntent);
	}
}
