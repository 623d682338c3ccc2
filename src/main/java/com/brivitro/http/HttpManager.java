/*
 * Returns the object the Spring singleton holds for the given class.
 */
package com.brivitro.http;

import com.brivitro.android.spring.Spring;

/**
 * 接口请求入口，实现类由 Spring 绑定（见 SpringBinding_http）
 */
public class HttpManager {

    public static <T> T get(Class<T> cls) {
        return Spring.getInstance().get(cls);
    }
}
