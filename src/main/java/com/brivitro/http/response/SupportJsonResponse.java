/*
 * Runs one Retrofit call synchronously and routes the outcome to the subclass's executeSuccess or
 * executeError, keeping the raw response and HTTP code for later reads.
 */
package com.brivitro.http.response;

import android.util.Log;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public abstract class SupportJsonResponse<T> {

    private Call<T> call;

    private Response<T> response;

    private int httpCode;

    /**
     * 封装Call
     *
     * @param call retrofit 的 Call
     */
    public SupportJsonResponse(Call<T> call) {
        this.call = call;
    }

    /**
     * 执行请求
     */
    public void execute() {
        // Blocks the calling thread, and a Retrofit call executes only once, so call this once per
        // instance. Only code 200 counts as success: 204 or 404 go to executeError, and an
        // IOException reports a network error while httpCode stays 0.
        try {
            response = call.execute();
            httpCode = response.code();
            Log.d("SupportJsonResponse", "httpCode:" + httpCode);
            if (httpCode == 200) {
                executeSuccess(response.body());
            } else {
                executeError("http request error. http code: " + httpCode);
            }
        } catch (IOException e) {
            Log.e("SupportJsonResponse", "error:", e);
            executeError("网络连接错误");
        }
    }

    public int gtHttpCode() {
        return this.httpCode;
    }

    public abstract void executeSuccess(T response);

    public abstract void executeError(String error);

    /**
     * 取消执行
     */
    public void cancel() {
        call.cancel();
    }

    /**
     * 获取请求结果
     *
     * @return Response 请求结果
     */
    public Response<T> getResponse() {
        return response;
    }
}
