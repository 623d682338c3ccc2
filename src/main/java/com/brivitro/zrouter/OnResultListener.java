/*
 * Callback that receives a RouterBundle of result data.
 */
package com.brivitro.zrouter;

public interface OnResultListener {
    void onResult(RouterBundle data);
}
