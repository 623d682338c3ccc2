/*
 * Supplies Retrofit with converters for every request and response type. Request bodies are
 * serialized with FastJSON's global config, and responses are parsed into the declared type by
 * HomeResponseBodyConvert.
 */
package com.brivitro.http.client;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.brivitro.http.core.base.converter.FastJsonRequestBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class HomeConverterFactory extends Converter.Factory {
    private static final String TAG = "ApipfConverterFactory";

    public static HomeConverterFactory create() {
        return new HomeConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The type and annotations are ignored, so every request body goes through the same
        // FastJSON serializer.
        return new FastJsonRequestBodyConverter<>(SerializeConfig.getGlobalInstance());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The declared return type is passed along, so parsing can target generic entity types.
        return new HomeResponseBodyConvert<>(type);
    }
}
