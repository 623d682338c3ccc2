/*
 * Process-wide entry point. getInstance lazily creates one Spring, init builds a SpringCore that
 * scans for and instantiates implementations, and get returns a proxy for a service interface.
 */
package com.brivitro.android.spring;

import android.content.Context;

public class Spring {
    private static final String TAG = "Spring";
    private static Spring mInstance;
    private Context mContext;
    private SpringConfig mConfig;
    private SpringCore mSpringCore;

    public static Spring getInstance() {

        synchronized (Spring.class) {
            if (null == mInstance) {
                mInstance = new Spring();
            }
        }

        return mInstance;
    }

    /**
     * 必须要调用这个初始化
     */
    public void init(Context context, SpringConfig config) {
        this.mContext = context;
        this.mConfig = config;
        this.mSpringCore = new SpringCore(mContext);
        mSpringCore.init();
    }

    private Object findReal(Class<?> cls) {
        return mSpringCore.get(cls);
    }

    /**
     * init must run first, because until then mSpringCore is null and this call throws
     * NullPointerException.
     */
    public <T> T get(Class<T> cls) {
        return mSpringCore.get(cls);
    }
}
