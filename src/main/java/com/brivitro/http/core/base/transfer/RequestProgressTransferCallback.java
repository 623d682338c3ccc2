/*
 * Receives upload progress from whatever thread writes the request body and replays it on the main
 * thread through OnHttpCallBack.onRequestProgress. Each onProgress call packs its three values
 * into a new model and posts it to a handler bound to the main looper, which unpacks it.
 */
package com.brivitro.http.core.base.transfer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivitro.http.core.base.callback.OnHttpCallBack;
import com.brivitro.http.core.base.callback.ProgressRequestListener;

public class RequestProgressTransferCallback implements ProgressRequestListener {
    private OnHttpCallBack callBack;

    //进度信息转换的Handler
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // Only onProgress sends to this private handler, so msg.obj is always a
            // RequestProgressModel.
            RequestProgressModel obj = ((RequestProgressModel) msg.obj);
            callBack.onRequestProgress(obj.writeSize, obj.totalSize, obj.done);
        }
    };

    public RequestProgressTransferCallback(OnHttpCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onProgress(long writeSize, long totalSize, boolean done) {
        // A fresh object per call keeps each posted update from changing before the main thread
        // reads it.
        RequestProgressModel obj = new RequestProgressModel(writeSize, totalSize, done);
        Message msg = new Message();
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    private class RequestProgressModel {
        long writeSize;
        long totalSize;
        boolean done;

        public RequestProgressModel(long writeSize, long totalSize, boolean done) {
            this.writeSize = writeSize;
            this.totalSize = totalSize;
            this.done = done;
        }
    }
}
