/*
 * Retrofit converter factory that writes request bodies and reads response bodies with fastjson.
 */
package com.brivitro.http.core.base.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 请求和返回都用 fastjson 转换
 */
public class FastJsonConverterFactory extends Converter.Factory {

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // It ignores type and annotations, so every body parameter is serialized as JSON with the
        // global SerializeConfig.
        return new FastJsonRequestBodyConverter<>(SerializeConfig.getGlobalInstance());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // Reads the whole body as one string, then parses it to the declared type, so a
                // generic type such as a list of beans keeps its element type.
                return JSON.parseObject(value.string(), type);
            }
        };
    }
}
