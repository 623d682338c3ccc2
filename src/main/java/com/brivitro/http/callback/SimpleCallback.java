/*
 * Adapts Retrofit's Callback to the OnHttpCallBack interface. Each Retrofit response or failure is
 * turned into onSuccess or onFailure(Throwable), and onComplete is called after it. Subclasses
 * override the empty hooks; the progress hooks do nothing here.
 */
package com.brivitro.http.callback;

import android.util.Log;

import com.brivitro.http.core.base.callback.OnHttpCallBack;
import com.brivitro.log.XLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimpleCallback<T> implements Callback<T>, OnHttpCallBack<T> {

    @Deprecated // deprecated 标志已过时
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        int httpCode = response.code();
        Log.d("SimpleCallback", "httpCode:" + httpCode);
        // Only a code of exactly 200 counts as success, so other 2xx codes such as 204 go to
        // onFailure with the code in the message.
        if (httpCode == 200){
            onSuccess(response.body());
        }else {
            onFailure(new Throwable("http request error. http code: " +  httpCode));
        }
        //不管是成功还是失败，最后都要调用onComplete
        onComplete();
    }

    @Deprecated
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Hands off to the one-argument overload, so subclasses handle network errors and HTTP
        // errors in one place.
        onFailure(t);
        //不管是成功还是失败，最后都要调用onComplete
        onComplete();
    }

    @Override
    public void onRequestProgress(long current, long total, boolean done) {

    }

    @Override
    public void onResponseProgress(long current, long total, boolean done) {

    }

    @Override
    public void onSuccess(T result) {

    }

    /**
     * 失败进一步失败
     */
    @Override
    public void onFailure(Throwable errorResult) {

    }

    /**
     * 完成，请求失败或者成功都会调用该函数
     */
    @Override
    public void onComplete() {
        XLog.d("onComplete","onComplete()");
    }
}
