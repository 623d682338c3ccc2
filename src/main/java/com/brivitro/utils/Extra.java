/*
 * Groups string keys for Intent extras by screen in nested constant interfaces.
 */
package com.brivitro.utils;

/**
 * 定义Extra
 */
public interface Extra {

    interface Main {
        String SWITCH_VERSION = "switch_version";
    }

    interface App {
        String COST_TIME = "extra_cost_time";
    }
}
