/*
 * Enumerates three payload kinds a caller can choose between: JSON, TEXT and SAFE.
 */
package com.brivitro.http.core.base.converter;

public enum ApiType {
    JSON,
    TEXT,
    SAFE
}
