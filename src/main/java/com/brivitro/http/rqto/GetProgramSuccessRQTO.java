package com.brivitro.http.rqto;

/**
 * desc:获取节目成功
 */

public class GetProgramSuccessRQTO {

    /**
     * 终端界面Id
     */
    public String terminalUuid;

    /**
     * 排期ID
     */
    public String scheduleId;

    /**
     * 版本号
     */
    public String version;
}
