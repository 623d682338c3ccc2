/*
 * Exposes the environment chosen at build time and a fixed release-time string, and decides from
 * that environment whether debug features are allowed.
 */
package com.brivitro.env;

public class EnvConfig {
    // 环境配置
    public static final EnvType env = BuildConfig.ENV;
    private static final String apkReleaseTime = "2022-10-14 17:16:09";

    public static String getApkReleaseTime() {
        return apkReleaseTime;
    }

    /**
     * 是否有DEBUG权限
     * 注：只在开发环境和测试环境有
     */
    public static boolean hasDEBUG(){
        // SimpleClient checks this result to decide whether to add logging and debug network
        // interceptors.
        switch (env){
            case DEV:
            case FAT:
                return true;
            case UAT:
            case PRO:
            default:
                return false;
        }
    }
}
