/*
 * Keeps the screen power times and commands as four plain strings with no parsing or checks, so
 * their format is whatever the caller supplies.
 */
package com.garrozo.hyclient.database.bean;

public class ScreenCommand {
	/**屏幕电源控制*/

	private String StartTime;//开机时间
	private String endTime;//关机时间
	private String screenOn;//开机命令
	private String screenOff;//关机命令
	public String getStartTime() {
		return StartTime;
	}
	/**
	 * Writes the capitalised StartTime field. The parameter differs only in case, so no this.
	 * prefix is needed.
	 */
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getScreenOn() {
		return screenOn;
	}
	public void setScreenOn(String screenOn) {
		this.screenOn = screenOn;
	}
	public String getScreenOff() {
		return screenOff;
	}
	public void setScreenOff(String screenOff) {
		this.screenOff = screenOff;
	}
	

	
}
