package com.brivitro.http.rqto;

/**
 * desc:下载信息汇报
 */

public class SendDownInfoRQTO {
    /**
     * 程序状态 0: 无素材 1: 有素材
     */
    public int type;

    /**
     * 速度
     */
    public String downLoadSpeed;

    /**
     * 下载进度
     * 百分比
     */
    public float downLoadStatus;

    /**
     * 媒资名称
     */
    public String title;
}
