package com.brivitro.http.core.base.callback;

/**
 * 上传的回调接口
 */
public interface ProgressRequestListener {
    /**
     * Body结果返回
     */
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
