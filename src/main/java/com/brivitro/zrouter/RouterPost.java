/*
 * Describes one navigation: the target class name in url, launch flags and a RouterBundle of data.
 * It is built fluently and then passed to the router. Only the url constructor creates the
 * RouterBundle. After the no-argument constructor, setRouterBundle must supply one before with is
 * called.
 */
package com.brivitro.zrouter;

import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 路由提交体。可以设置打开的Activity、启动模式、携带的数据和超时时间。
 */
public class RouterPost {
    private String url;
    private int timeout = 300;

    private int enterAnim = -1;
    private int exitAnim = -1;
    /**
     * -1 means no flags were set; the router then adds FLAG_ACTIVITY_NEW_TASK only when the
     * launching context is not an Activity.
     */
    private int flags = -1;

    private Bundle mBundle;
    private RouterBundle mRouterBundle;

    //被使用的Bundle
    private Bundle optionsCompat;

    public RouterPost() {
    }

    public RouterPost(String url) {
        this.url = url;
        this.mRouterBundle = new RouterBundle();
    }

    public String getUrl() {
        return url;
    }

    public RouterBundle getRouterBundle() {
        return mRouterBundle;
    }

    public RouterPost setRouterBundle(RouterBundle mRouterBundle) {
        this.mRouterBundle = mRouterBundle;
        return this;
    }

    /**
     * 添加数据
     *
     * @param key   数据键名
     * @param value 数据值
     * @return 数据提交体
     */
    public RouterPost with(String key, Object value) {
        this.mRouterBundle.put(key, value);
        return this;
    }

    public Bundle getOptionsBundle() {
        return optionsCompat;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }


    public Bundle getExtras() {
        return mBundle;
    }

    public int getTimeout() {
        return timeout;
    }


    public RouterPost setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public RouterPost withFlags(@FlagInt int flag) {
        this.flags = flag;
        return this;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Goes through the ZRouter singleton, so ZRouter.init must have run first.
     */
    public void jump() {
        ZRouter.getInstance().jump(this);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FlagInt {

    }


}
