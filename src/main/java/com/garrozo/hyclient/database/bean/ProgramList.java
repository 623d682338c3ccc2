/*
 * Plain holder for one entry of a program list: a name and a daily play window, all kept as
 * strings. The setters store values unchecked, so the HH:mm:ss form is up to whoever fills them.
 */
package com.garrozo.hyclient.database.bean;

/**
 * U盘节目清单中的一项：节目名称和每天的播放时段 HH:mm:ss
 */
public class ProgramList {
	private String programName;
	private String startTime;
	private String endTime;

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
