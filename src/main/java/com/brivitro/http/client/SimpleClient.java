/*
 * Builds the OkHttp client and Retrofit instance for the HTTP layer. The client has short
 * timeouts, a small connection pool, a user-agent interceptor, a disk cache, and logging and
 * inspection in debug builds only. createRetrofit goes through the overridable build method, so
 * subclasses such as HomeClient can add converters and call adapters before the Retrofit is built.
 */
package com.brivitro.http.client;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.brivitro.env.EnvConfig;
import com.brivitro.http.core.base.client.RetrofitClient;
import com.brivitro.http.core.base.interceptor.UserAgentInterceptor;
import com.brivitro.http.core.base.utils.SSLUtils;
import com.brivitro.utils.FileCenter;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class SimpleClient extends RetrofitClient {
    private static final String USER_AGENT = "hyclient";

    /**
     * Given in seconds, and the same value is used for the connect, read and write timeouts.
     */
    private static final int connTimeout = 4;
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, or 10 MiB, for the response cache.
     */
    private static final int cacheSize = 10 * 1024 * 1024;

    private Cache cache;
    private File httpCacheDir;

    public SimpleClient() {

    }

    @Override
    public OkHttpClient createClient() {
        // The pool keeps at most 2 idle connections and drops each one after it has been idle for
        // 1 second.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(2, 1, TimeUnit.SECONDS))
                .connectTimeout(connTimeout, TimeUnit.SECONDS)
                .readTimeout(connTimeout, TimeUnit.SECONDS)
                .writeTimeout(connTimeout, TimeUnit.SECONDS);

        builder.addInterceptor(new UserAgentInterceptor(USER_AGENT));
        // Logging at BODY level and the Stetho network inspector are added only in DEV and FAT
        // builds, as decided by EnvConfig.hasDEBUG.
        if (EnvConfig.hasDEBUG()){
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
            builder.addNetworkInterceptor(new StethoInterceptor());

            builder.sslSocketFactory(SSLUtils.getSSLSocketFactory());
            builder.hostnameVerifier(SSLUtils.getHostnameVerifier());

        }

        // A failure to create the cache is printed and not rethrown, so the client is still built.
        try {
            cache = new Cache(new File(FileCenter.getCachePath()), cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.cache(cache);

        return builder.build();
    }

    @Override
    public Retrofit createRetrofit(String baseUrl, OkHttpClient client) {
        return build(baseUrl, client).build();
    }

    protected Retrofit.Builder build(String baseUrl, OkHttpClient client){
        return  new Retrofit.Builder().baseUrl(baseUrl).client(client);
    }
}
