/*
 * Turns a String into a request body sent with the text media type declared below in UTF-8; the
 * given FastJson config is kept in a field.
 */
package com.brivitro.http.core.base.converter;

import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class TextRequestBodyConverter implements Converter<String, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/text; charset=UTF-8");
    private SerializeConfig serializeConfig;

    public TextRequestBodyConverter(SerializeConfig serializeConfig) {
        this.serializeConfig = serializeConfig;
    }

    @Override
    public RequestBody convert(String value) throws IOException {
        // The value goes into the body unchanged, with no serialization step.
        return RequestBody.create(MEDIA_TYPE, value);
    }
}
