/*
 * Provides a lazily created single instance through which callers read the current wall-clock time
 * in milliseconds.
 */
package com.brivitro.utils;

/**
 * 当前时间的统一入口
 */
public class TimeManager {

    private static TimeManager mInstance;

    public static TimeManager getInstance() {
        // The lock ensures only one instance is created when several threads call this first.
        synchronized (TimeManager.class) {
            if (mInstance == null) {
                mInstance = new TimeManager();
            }
        }
        return mInstance;
    }

    /**
     * 当前时间（毫秒）
     */
    public long getTime() {
        return System.currentTimeMillis();
    }
}
