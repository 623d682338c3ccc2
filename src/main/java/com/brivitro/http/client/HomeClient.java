/*
 * Extends the base Retrofit builder with HomeConverterFactory and an RxJava call adapter, so
 * service methods can return Observables.
 */
package com.brivitro.http.client;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class HomeClient extends SimpleClient {
    @Override
    protected Retrofit.Builder build(String baseUrl, OkHttpClient client) {
        return super.build(baseUrl, client).addConverterFactory(HomeConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }

}
