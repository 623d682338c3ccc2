package com.brivitro.http.core.base.callback;

/**
 * 下载的回调接口
 */
public interface ProgressResponseListener {
    /**
     * Body结果返回
     */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
