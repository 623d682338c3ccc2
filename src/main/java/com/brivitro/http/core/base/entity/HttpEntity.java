/*
 * Generic envelope for API replies; result holds the payload, typed by T.
 */
package com.brivitro.http.core.base.entity;

/**
 * 接口统一返回结构：{"status":true,"message":"","statusCode":"","result":...}
 */
public class HttpEntity<T> {
    /**
     * A reply without a status key leaves this false, so it reads as a failure.
     */
    public boolean status;
    public String message;
    public String statusCode;
    public T result;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public T getResult() {
        return result;
    }
}
