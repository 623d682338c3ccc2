package com.brivitro.mvp.core;

import android.app.Activity;
import android.content.Context;

/**
 * @desc  对应的view基础接口类
 */
public interface MvpView {

    /**
     * 显示提示消息
     */
    void showToast(CharSequence text);

    /**
     * 显示进度条对话框
     */
    void showProgressDialog();

    /**
     * 显示进度条对话框
     *
     * @param text 消息内容
     */
    void showProgressDialog(String text);

    /**
     * 隐藏进度条对话框
     */
    void dismissProgressDialog();

    /**
     * 获取作用上下文
     * @return
     */
    Context getContext();

    /**
     * 获取当前activity
     * @return
     */
    Activity getActivity();
}
