package com.brivitro.zrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Field;

/**
 * 路由核心
 *
 */
public class RouterCore {

    private Context mContext;
    /**
     * Stays null until the first jump. Until then, with() and inject() throw NullPointerException.
     */
    private RouterBundle mBundle;

    public RouterCore(Context context) {
        mContext = context;
    }

    /**
     * 对象注入
     *
     * @param o 需要注入的目标
     */
    public void inject(Object o) {
        Log.e("123", "路由注入");
        Class<?> clz = o.getClass();
        // Only fields declared on the target class itself are covered; superclass fields are not.
        Field[] fields = clz.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            Autowired autowired = field.getAnnotation(Autowired.class);
            if (null != autowired) {
                Log.e("123", "注入" + field.getName());
                // The key is the annotation's value, or the field name when that is empty. A field
                // with no matching entry is set to null. If that field is primitive, set throws
                // IllegalArgumentException.
                String key = TextUtils.isEmpty(autowired.value()) ? field.getName() : autowired.value();
                Object value = getBundle().get(key);
                try {
                    field.setAccessible(true);
                    field.set(o, value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        // Cleared so leftover data does not reach the next injected target.
        mBundle.clear();
    }

    /**
     * 获取一个路由提交体
     *
     * @return 路由提交体
     */
    public RouterPost build() {
        return build(null);
    }

    /**
     * 打开指定url对应的页面
     *
     * @param url 页面地址
     * @return 路由提交体
     */
    public RouterPost build(String url) {
        return new RouterPost(url);
    }

    /**
     * 返回携带的数据
     *
     * @return 路由数据对象
     */
    public RouterBundle getBundle() {
        return mBundle;
    }

    public void with(String key, Object value) {
        mBundle.put(key, value);
    }

    /**
     * 跳转路由提交体
     *
     * @param post 目标跳交体
     */
    public void jump(RouterPost post) {
        jump(mContext, post);
    }

    /**
     * 跳转路由提交体
     *
     * @param context 目标上下文
     * @param post    目标跳交体
     */
    public void jump(Context context, RouterPost post) {
        if (context == null) {
            context = mContext;
        }
        // Each jump replaces the active bundle, and any data not yet injected from the previous
        // jump is dropped.
        mBundle = post.getRouterBundle();
        Intent intent = new Intent();
        // url is a fully qualified Activity class name inside the package of this context.
        intent.setClassName(context, post.getUrl());
        int flags = post.getFlags();
        if (-1 != flags) {
            // Explicit flags replace the default entirely. From a non-Activity context, the caller
            // must include FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(flags);
        } else if (!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(context, intent, -1, post);
    }

    private void startActivity(Context context, Intent intent, int requestCode, RouterPost post) {
        // A negative code means a plain start. A non-negative code needs the context to be an
        // Activity because of the cast.
        if (requestCode >= 0) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode,
                    null);
        } else {
            ActivityCompat.startActivity(context, intent, null);
        }
    }

}
