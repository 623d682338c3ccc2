/*
 * Base for HTTP clients: subclasses supply the OkHttpClient and the Retrofit builder, and getApi
 * turns a service interface into an implementation.
 */
package com.brivitro.http.core.base.client;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Retrofit 客户端基类：子类创建 OkHttpClient 和 Retrofit，getApi 生成接口实现
 */
public abstract class RetrofitClient {

    private boolean mDebug;
    private OkHttpClient mClient;

    public abstract OkHttpClient createClient();

    public abstract Retrofit createRetrofit(String baseUrl, OkHttpClient client);

    /**
     * OkHttpClient 首次调用时创建，之后复用
     */
    public <S> S getApi(String baseUrl, Class<S> service) {
        // One OkHttpClient serves every base URL, but a new Retrofit is still built on each getApi
        // call.
        if (mClient == null) {
            mClient = createClient();
        }
        return createRetrofit(baseUrl, mClient).create(service);
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public boolean isDebug() {
        return mDebug;
    }
}
