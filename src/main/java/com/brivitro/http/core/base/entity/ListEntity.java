/*
 * Wraps a single public list of T elements in one object.
 */
package com.brivitro.http.core.base.entity;

import java.util.List;

public class ListEntity<T> {
    public List<T> list;
}
