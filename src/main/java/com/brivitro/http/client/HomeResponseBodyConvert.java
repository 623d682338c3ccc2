/*
 * Parses a whole response body with FastJSON into the type Retrofit declares. Any read or parse
 * error is printed and turns into a null result, which SimpleJsonCallback reports as a failure.
 */
package com.brivitro.http.client;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class HomeResponseBodyConvert<T> implements Converter<ResponseBody, T> {
    private static final String TAG = "";
    private Type type;

    public HomeResponseBodyConvert(Type type) {
        this.type = type;

    }

    @Override
    public T convert(ResponseBody value) {
        try {
            // 支持实体抽象为JavaBean和JSONObjcet/JSONArray
            return JSON.parseObject(value.string(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }
}
