/*
 * Sets the envelope's payload type to ListEntity for list responses.
 */
package com.brivitro.http.callback;

import com.brivitro.http.core.base.entity.ListEntity;

public class SimpleJsonListCallback<T> extends SimpleJsonCallback<ListEntity<T>> {
}
