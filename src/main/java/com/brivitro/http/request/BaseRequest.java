/*
 * Lazily builds one Retrofit service proxy per request object from the client, base URL and
 * service interface that subclasses supply.
 */
package com.brivitro.http.request;

import com.brivitro.http.core.base.client.RetrofitClient;

public abstract class BaseRequest<Service> {

    private RetrofitClient mClient;

    private Service mService;

    public BaseRequest() {
        mClient = createHttpClient();
    }

    /**
     * 创建 RetrofitClient
     *
     * @return RetrofitClient 对象
     */
    protected abstract RetrofitClient createHttpClient();

    /**
     * 获取请求地址
     *
     * @return 请求地址
     */
    protected abstract String setupUrl();

    /**
     * 获取 service class 对象
     *
     * @return Class
     */
    protected abstract Class<Service> setupServiceClass();

    /**
     * The proxy is built on the first call only and reused afterwards, so setupUrl changes after
     * that call have no effect.
     */
    protected Service getApi() {
        if (mService == null) {
            mService = mClient.getApi(setupUrl(), setupServiceClass());
        }
        return mService;
    }
}
