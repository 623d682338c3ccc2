package com.brivitro.init.engine;

import android.app.Application;

/**
 * Implementations need a public no-argument constructor, because InitProcessor creates them with
 * newInstance.
 */
public interface InitHandler {

    /**
     * 初始化事件
     * @param application Application
     */
    void init(Application application);
}
