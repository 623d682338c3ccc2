/*
 * Lazily created singleton that forwards every call to one RouterCore. init must run before any
 * other method, since the core is null until then. Calling init again replaces the core and the
 * data it holds.
 */
package com.brivitro.zrouter;

import android.content.Context;

/**
 * 路由管理类
 *
 * 使用单例模式。
 */
public class ZRouter {

    private static ZRouter mInstance;
    private RouterCore mRouterCore;


    public static ZRouter getInstance() {
        if (null == mInstance) {
            mInstance = new ZRouter();
        }
        return mInstance;
    }


    public void init(Context context) {
        mRouterCore = new RouterCore(context);
    }

    /**
     * 对象注入
     *
     * @param o 需要注入的目标
     */
    public void inject(Object o) {
        mRouterCore.inject(o);
    }

    public ZRouter with(String key, Object value) {
        mRouterCore.with(key, value);
        return this;
    }

    /**
     * 打开指定url对应的页面
     *
     * @param url 页面地址
     * @return 路由提交体
     */
    public RouterPost build(String url) {
        return mRouterCore.build(url);
    }

    /**
     * Returns the data of the latest jump, which inject also reads and then clears.
     */
    public RouterBundle getBundle() {
        return mRouterCore.getBundle();
    }

    /**
     * 跳转路由提交体
     *
     * @param post 目标跳交体
     */
    public void jump(RouterPost post) {
        mRouterCore.jump(post);
    }


}
