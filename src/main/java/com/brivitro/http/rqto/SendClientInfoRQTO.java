package com.brivitro.http.rqto;

/**
 * desc:发送客户端信息
 */

public class SendClientInfoRQTO {
    /**
     * 终端界面ID
     */
    public String terminalUuid;
    /**
     * cpu类型
     */
    public String cpuType;
    /**
     * CPU使用率，单位：百分比
     * 示例："2%"
     */
    public String cpuProperties;
    /**
     * cpu温度，单位：度（℃）
     * 示例："55摄氏度"
     */
    public String cpuTemp;
    /**
     * 内存大小
     * 单位：GB
     * 示例："126GB"
     */
    public String memoryTotal;
    /**
     * 内存使用情况
     * 单位：百分比
     * 示例："60%"
     */
    public String memoryUsed;
    /**
     * 磁盘大小
     * 单位：GB
     * 示例："3.7GB"
     */
    public String diskTotal;
    /**
     * 磁盘使用情况
     * 单位：百分比
     * 示例："60%"
     */
    public String diskUsed;
    /**
     * 网络信息
     * 示例："1.58M/s"
     */
    public String netInfo;
    /**
     * 版本信息
     */
    public String version;
    /**
     * 设备时间
     */
    public String terminalTime;
    /**
     * 设备当前播放的内容名称
     */
    public String programName;
    /**
     * 设备当前播放的节目ID
     */
    public String programId;
    /**
     * 音量
     * 显示：百分比
     * 示例：40%
     */
    public int volume;
    /**
     * 亮度
     * 显示：百分比
     * 示例：40%
     */
    public int brightness; // 亮度

}
