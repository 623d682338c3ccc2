/*
 * Serializes a request object to JSON bytes with the given fastjson config and wraps them in a
 * RequestBody.
 */
package com.brivitro.http.core.base.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * 请求体用 fastjson 序列化，不加额外特性，与签名所用的文本一致
 */
public class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Every body is labeled as UTF-8 JSON in its Content-Type header.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final SerializeConfig serializeConfig;

    public FastJsonRequestBodyConverter(SerializeConfig serializeConfig) {
        this.serializeConfig = serializeConfig;
    }

    @Override
    public RequestBody convert(T value) {
        return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value, serializeConfig));
    }
}
