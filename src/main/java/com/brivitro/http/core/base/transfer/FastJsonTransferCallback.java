/*
 * Adapts a Retrofit callback on a FastJson JSONObject to an OnHttpCallBack, passing the body on
 * success and a Throwable otherwise.
 */
package com.brivitro.http.core.base.transfer;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.http.core.base.callback.OnHttpCallBack;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FastJsonTransferCallback implements Callback<JSONObject> {

    private OnHttpCallBack callBack;

    public FastJsonTransferCallback(OnHttpCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        int code = response.code();
        // Only status 200 counts as success; a 201 or 204, say, goes to onFailure as "http request
        // error. http code: 204".
        if (code == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObj = response.body();
            if (jsonObj != null) {
                callBack.onSuccess(jsonObj);
            } else {
                // A 200 with no body still fails, so onSuccess never receives null.
                callBack.onFailure(new Throwable("response is null"));
            }
        } else {
            callBack.onFailure(new Throwable("http request error. http code: " + code));
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        callBack.onFailure(t);
    }
}
