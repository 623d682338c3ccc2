/*
 * Builds a form-encoded POST body from a JSON object. The body carries the JSON text, a signature
 * of that text, the message type and the company id. Each required value is checked first, and a
 * missing one logs an error and yields a null body instead of a request.
 */
package com.brivitro.http.client;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.log.XLog;

import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class HomeRequestBodyConverter implements Converter<JSONObject, RequestBody> {
    private static final String TAG = "HomeRequestBodyConverter";
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    private final String msgType;
    private final String companyId;
    private final String signKey;

    HomeRequestBodyConverter(String msgType, String companyId, String signKey) {
        this.msgType = msgType;
        this.companyId = companyId;
        this.signKey = signKey;
    }

    @Override
    public RequestBody convert(JSONObject data) {
        if (TextUtils.isEmpty(msgType)) {
            XLog.e(TAG , "request [msg_type] is null");
            return null;
        }
        if (TextUtils.isEmpty(companyId)) {
            XLog.e(TAG , "request [company_id] is null");
            return null;
        }

        // The digest is computed over this exact string, and the same string is sent as the data
        // field.
        final String dataJSON = data.toString();
        final String digest = HomeEncodeUtils.encode(dataJSON, signKey);
        // Catches the null that HomeEncodeUtils.encode returns when hashing fails.
        if (TextUtils.isEmpty(digest)) {
            XLog.e(TAG , "request [digest] encode error");
            return null;
        }

        // data and its Base64 digest are URL-encoded; the other two values are inserted exactly as
        // given.
        final String postData = String.format(Locale.CHINESE, "data=%s&data_digest=%s&msg_type=%s&company_id=%s", URLEncoder.encode(dataJSON), URLEncoder.encode(digest), msgType, companyId);
        // Example: msgType "login", companyId "7" and data {"a":1} give
        // data=%7B%22a%22%3A1%7D&data_digest=...&msg_type=login&company_id=7.
        return RequestBody.create(MEDIA_TYPE, postData);
    }
}
