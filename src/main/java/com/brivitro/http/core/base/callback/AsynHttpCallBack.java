/*
 * Sorts a parsed result into a numeric code before passing it to the abstract onSuccess(int, T).
 * HttpEntity results are split on their status flag, and JSONObject results always count as
 * success. Anything else, including null, becomes an exception passed to onFailure.
 */
package com.brivitro.http.core.base.callback;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.http.core.base.entity.HttpEntity;

public abstract class AsynHttpCallBack<T> implements OnHttpCallBack<T> {
    /** 成功 */
    public static final int CODE_SUCC     = 0;
    /** 错误异常 */
    public static final int CODE_ERROR     = 1;
    /** 未登录 */
    public static final int CODE_UNLOGIN    = 2;
    /** 接口返回的是空数据 */
    public static final int CODE_NODATA    = 3;

    /**
     * This dispatch only ever passes CODE_SUCC or CODE_ERROR; it never produces CODE_UNLOGIN or
     * CODE_NODATA.
     */
    @Override
    public void onSuccess(T result) {
        // 如果是HttpEntity 或者 子类型，根据 isStatus() 分发
        // 如果是JSONObject，直接按成功分发
        if(result instanceof HttpEntity) {
            if(((HttpEntity) result).isStatus()) {
                onSuccess(CODE_SUCC, result);
            } else {
                onSuccess(CODE_ERROR, result);
            }
        }else if (result instanceof JSONObject) {
            onSuccess(CODE_SUCC, result);
        }else  {
            // Example: a String result gives the message "This is String Class not is HttpEntity
            // or JSONObject."
            onFailure(new Exception("This is " + (result == null ? "null" : result.getClass().getSimpleName()) + " Class not is HttpEntity or JSONObject."));
        }
    }

    /**
     * 成功进一步处理
     */
    public abstract void onSuccess(int code, T result);

}
