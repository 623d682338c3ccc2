/*
 * Supplies Retrofit with plain-text converters: requests turn a String into a text body, and
 * responses come back as the raw body string. Instances are made only through the create methods.
 * These pass either FastJson's global serialization config or a given one to the private
 * constructor, and that config is then handed to every request converter. Both converter hooks log
 * the annotation type names they receive before returning.
 */
package com.brivitro.http.core.base.converter;

import android.util.Log;

import com.alibaba.fastjson.serializer.SerializeConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class TextConverterFactory extends Converter.Factory {
    private String TAG = "TextConverterFactory";
    private final SerializeConfig serializeConfig;

    private TextConverterFactory(SerializeConfig serializeConfig) {
        // A null config is refused here, so create(null) fails at once rather than when a
        // converter is first needed.
        if (serializeConfig == null) throw new NullPointerException("serializeConfig == null");
        this.serializeConfig = serializeConfig;
    }

    /**
     * Create an instance using the global {@code serializeConfig}.
     */
    public static TextConverterFactory create() {
        // 全局 FastJson 默认设置
        return create(SerializeConfig.getGlobalInstance());
    }

    /**
     * Create an instance using {@code serializeConfig}.
     */
    public static TextConverterFactory create(SerializeConfig serializeConfig) {
        return new TextConverterFactory(serializeConfig);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        for (int i = 0; i < methodAnnotations.length; i++) {
            Annotation annotation = methodAnnotations[i];
            Log.e(TAG, annotation.annotationType().getName());
        }

        Log.e(TAG, "----------------------");

        for (int i = 0; i < annotations.length; i++) {
            Annotation annotation = annotations[i];
            Log.e(TAG, annotation.annotationType().getName());
        }


        // Never returns null, so Retrofit accepts this converter for any body type it asks this
        // factory about.
        return new TextRequestBodyConverter(serializeConfig);
    }

    /**
     * 获取返回文本解析工具类
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[]
            anns, Retrofit retrofit) {
        for (int i = 0; i < anns.length; i++) {
            Annotation annotation = anns[i];
            Log.e(TAG, annotation.annotationType().getName());
        }
        // The requested type is passed along, but the converter yields the body text whatever type
        // was asked for.
        return new TextResponseBodyConvert(type);
    }
}
