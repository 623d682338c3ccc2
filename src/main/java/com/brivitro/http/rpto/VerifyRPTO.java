package com.brivitro.http.rpto;

/**
 * desc:设备注册或已注册
 */

public class VerifyRPTO {
    /**
     * 设备是否被注册
     * true：表示新设备,未注册，需要用户注册后使用
     * false：表示已注册
     */
    public boolean isRegister;

    /**
     * 设备是否被删除
     * true：设备已被删除
     */
    public boolean isDelete;
}
