/*
 * Turns the server's HttpEntity wrapper into a success flag plus either the result or an error
 * message, filled in when SupportJsonResponse.execute finishes.
 */
package com.brivitro.http.response;

import com.brivitro.http.core.base.entity.HttpEntity;

import retrofit2.Call;

public class SimpleJsonResponse<T> extends SupportJsonResponse<HttpEntity<T>> {

    private T data;
    private String msg;
    /**
     * Stays false until a 200 reply whose entity reports status true, and is also false before
     * execute runs.
     */
    private boolean succ = false;

    public SimpleJsonResponse(Call<HttpEntity<T>> call) {
        super(call);
    }

    /**
     * A 200 reply can still fail: when isStatus is false the server message becomes the error and
     * data is left unset.
     */
    @Override
    public void executeSuccess(HttpEntity<T> response) {
        if (response.isStatus()) {
            succ = true;
            setData(response.getResult());
        } else {
            setError(response.getMessage());
        }
    }

    @Override
    public void executeError(String e) {
        setError(e);
    }

    /**
     * 设置返回的实体对象
     *
     * @param data RPTO
     */
    public void setData(T data) {
        this.data = data;
    }

    /**
     * 获取返回的对象
     *
     * @return RPTO
     */
    public T getData() {
        return this.data;
    }

    public void setError(String msg) {
        this.msg = msg;
    }

    /**
     * 请求返回是否成功
     *
     * @return true:成功 false:失败
     */
    public boolean isSucc() {
        return succ;
    }

    /**
     * 执行失败时，返回错误信息字符串
     *
     * @return 错误信息
     */
    public String getError() {
        return msg;
    }
}
