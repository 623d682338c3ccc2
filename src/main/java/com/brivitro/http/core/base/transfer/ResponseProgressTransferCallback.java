/*
 * Passes download progress straight to OnHttpCallBack.onResponseProgress on the calling thread;
 * unlike the upload callback, nothing is posted to the main thread.
 */
package com.brivitro.http.core.base.transfer;

import com.brivitro.http.core.base.callback.OnHttpCallBack;
import com.brivitro.http.core.base.callback.ProgressResponseListener;

public class ResponseProgressTransferCallback implements ProgressResponseListener {
    private OnHttpCallBack callBack;

    public ResponseProgressTransferCallback(OnHttpCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onProgress(long writeSize, long totalSize, boolean done) {
        callBack.onResponseProgress(writeSize, totalSize, done);
    }

}
