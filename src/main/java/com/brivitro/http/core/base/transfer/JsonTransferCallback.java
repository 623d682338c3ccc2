/*
 * Forwards a Retrofit call's org.json JSONObject body to an OnHttpCallBack, and transport failures
 * to its onFailure.
 */
package com.brivitro.http.core.base.transfer;

import com.brivitro.http.core.base.callback.OnHttpCallBack;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Web results for processing JsonObject
 */
public class JsonTransferCallback implements Callback<JSONObject> {
    private OnHttpCallBack callBack;

    public JsonTransferCallback(OnHttpCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
        JSONObject jsonObj = response.body();

        // No status check is made: any non-null body counts as success, and a null one fails
        // without saying which status code came back.
        if (jsonObj != null) {
            callBack.onSuccess(jsonObj);
        } else {
            callBack.onFailure(new Throwable("response is null"));
        }
    }

    @Override
    public void onFailure(Call<JSONObject> call, Throwable t) {
        callBack.onFailure(t);
    }

}
