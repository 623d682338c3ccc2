/*
 * Builds the OkHttp client and Retrofit instance for the API. The client has a 6-second connect
 * timeout and a fixed user agent. Retrofit uses FastJson conversion. When isDebug() is true, the
 * client also gets full body logging and Stetho inspection.
 */
package com.brivitro.http.core.client;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.brivitro.http.core.base.client.RetrofitClient;
import com.brivitro.http.core.base.converter.FastJsonConverterFactory;
import com.brivitro.http.core.base.interceptor.UserAgentInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * @Desc api client
 */

public class ApiClient extends RetrofitClient {

    private static final String USER_AGENT = "PDA";
    // http default time out(seconds)
    private static final int connTimeout = 6;
    private static final int cacheSize = 10 * 1024 * 1024;
    private File httpCacheDir;
    private Cache cache;

    @Override
    public OkHttpClient createClient() {
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connTimeout, TimeUnit.SECONDS)
                .addInterceptor(new UserAgentInterceptor(USER_AGENT));
        if (isDebug()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Added after the user-agent interceptor, so the logged request already carries that
            // header.
            builder.addInterceptor(logging);
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        return builder.build();
    }

    @Override
    public Retrofit createRetrofit(String url, OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(FastJsonConverterFactory.create());
        return builder.build();
    }

}
