package com.brivitro.http.core.base.converter;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * @desc Returns used by the response body converted to a string of conversion class
 */

final class TextResponseBodyConvert implements Converter<ResponseBody, String> {
    private Type type;

    public TextResponseBodyConvert(Type type) {
        this.type = type;
    }

    @Override
    public String convert(ResponseBody value) throws IOException {
        // Reads the whole body into memory and closes it. It decodes with the Content-Type charset
        // and can only be read once.
        return value.string();
    }
}
