/*
 * Carries one schedule entry as ten public string fields with no parsing or checks, so times,
 * dates and play type stay in text form; toString prints each field by name.
 */
package com.garrozo.hyclient.database.bean;

public class Schedule {
	public String endtime;
	public String scheduleId;
	public String duration;
	public String startdate;
	public String starttime;
	public String scheduleVersion;
	public String programid;
	public String terminalid;
	public String playtype;
	public String enddate;
	@Override
	public String toString() {
		return "Schedule [endtime=" + endtime + ", scheduleId=" + scheduleId
				+ ", duration=" + duration + ", startdate=" + startdate
				+ ", starttime=" + starttime + ", scheduleVersion="
				+ scheduleVersion + ", programid=" + programid + ", terminalid="
				+ terminalid + ", playtype=" + playtype + ", enddate="
				+ enddate + "]";
	}
	
	
}
