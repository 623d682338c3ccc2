/*
 * Unwraps an HttpEntity envelope and routes it by its status flag to the three-argument or
 * four-argument hook, which subclasses override.
 */
package com.brivitro.http.callback;

import com.brivitro.http.core.base.entity.HttpEntity;

public class SimpleJsonCallback<T> extends SimpleCallback<HttpEntity<T>> {

    /**
     * Marked final so subclasses cannot replace the routing; they override the overloads below
     * instead.
     */
    @Override
    public final void onSuccess(HttpEntity<T> result) {
        // A null body is reported as a failure with status code "app" and no result.
        if (result == null) {
            onFailure(false, "\u8fd4\u56de\u7ed3\u679c\u4e3a\u7a7a", "app", null);
        }
        else if (result.isStatus()) {
            onSuccess(result.isStatus(), result.getMessage(), result.getResult());
        }
        else {
            onFailure(result.isStatus(), result.getMessage(), result.getStatusCode(), result.getResult());
        }
    }

    /**
     * 成功进一步接收
     */
    public void onSuccess(boolean success, String message, T ret) {

    }

    /**
     * 失败返回
     */
    public void onFailure(boolean success, String message, String statusCode, T ret) {

    }
}
