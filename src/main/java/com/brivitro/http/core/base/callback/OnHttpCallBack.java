package com.brivitro.http.core.base.callback;

/**
 * Http调用之Call回调接口类
 */
public interface OnHttpCallBack<T> {

    /**
     * 上传下载的中间状态回调
     *
     * @param current 当前下载或者上传进度
     * @param total 总进度
     * @param done 是否完成
     */
    void onRequestProgress(long current, long total, boolean done);

    /**
     * 上传下载的中间状态回调
     *
     * @param current 当前下载或者上传进度
     * @param total 总进度
     * @param done 是否完成
     */
    void onResponseProgress(long current, long total, boolean done);

    /**
     * 后台返回正常接口，成功处理
     */
    void onSuccess(T result);

    /**
     * 失败后的异常捕获
     */
    void onFailure(Throwable e);

    /**
     * 完成，请求失败或者成功都会调用该函数
     */
    void onComplete();

}
