package com.brivitro.mvp.core;

/**
 * @desc presenter基类
 */
public interface MvpPresenter<V> {

    /**
     * 初始化
     */
    void onCreate();

    /**
     * 设置view
     *
     * @param view
     */
    void setView(V view);

    /**
     * 页面被销毁
     */
    void onDestroy();

    /**
     * 当前页面获取焦点
     */
    public void onResume();

    /**
     * 当前页面失去焦点
     */
    public void onPause();

}
