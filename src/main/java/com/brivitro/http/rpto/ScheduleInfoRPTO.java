/*
 * Plain data holder for one program schedule entry; every field, including times, dates and
 * duration, is kept as a String.
 */
package com.brivitro.http.rpto;

/**
 * desc:节目排期相关info
 */

public class ScheduleInfoRPTO {
    public String scheduleId;
    public String terminalid;
    public String playtype;
    public String programid;
    public String starttime;
    public String endtime;
    public String startdate;
    public String enddate;
    public String duration;
    public String version;
}
