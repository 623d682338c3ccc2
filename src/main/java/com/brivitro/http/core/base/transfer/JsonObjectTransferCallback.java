/*
 * Bridges a Retrofit callback on an org.json JSONObject to a typed OnHttpCallBack. The body is
 * printed to JSON text and parsed by FastJson into the given class, and a missing body, parse
 * error or transport failure goes to onFailure.
 */
package com.brivitro.http.core.base.transfer;

import com.alibaba.fastjson.JSON;
import com.brivitro.http.core.base.callback.OnHttpCallBack;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JsonObjectTransferCallback<T> implements Callback<JSONObject> {
    private Class<T> clazz;
    private OnHttpCallBack callBack;

    public JsonObjectTransferCallback(Class<T> clazz, OnHttpCallBack<T> callBack) {
        this.clazz = clazz;
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        JSONObject jsonObj = response.body();
        if (jsonObj != null) {
            T result;
            try {
                // Only a parse failure reaches onFailure; an exception from onSuccess is the
                // caller's own.
                result = JSON.parseObject(jsonObj.toString(), clazz);
            } catch (Exception e) {
                callBack.onFailure(e);
                // Returning here keeps onSuccess from running after a parse failure has been
                // reported.
                return;
            }
            callBack.onSuccess(result);
        } else {
            // Retrofit leaves the body null for non-2xx responses, so the status code is put in
            // the message.
            int code = response.code();
            callBack.onFailure(new Throwable("[HTTP] response error :" + code));
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        t.printStackTrace();
        callBack.onFailure(t);
    }

}
