/*
 * Wraps the Umeng analytics SDK behind static methods. init turns SDK logging off, sets manual
 * page collection and keeps the given context, and the event methods then report through
 * MobclickAgent. An event call without an explicit context goes to the top activity from
 * ActivityManager, falling back to the stored context, which is null until init has run.
 */
package com.brivitro.umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.brivitro.utils.ActivityManager;

public class UMeng {

    static Context mContext;

    public static void init(Context context) {
        mContext = context;
        // 不打印调试log
        UMConfigure.setLogEnabled(false);
        // App集成步骤
        UMConfigure.init(context,
                "YOUR_UMENG_APP_KEY",
                "zto",
                UMConfigure.DEVICE_TYPE_PHONE,
                null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    public static void login(String user) {
        MobclickAgent.onProfileSignIn(user);
    }

    public static void event(String eventId, String label) {
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity != null)
            event(activity, eventId, label);
        else event(mContext, eventId, label);
    }

    public static void event(Context context, String eventId, String label) {
        // The id sent is eventId and label joined by an underscore, so "share" and "wechat" become
        // "share_wechat".
        MobclickAgent.onEvent(context, eventId + "_" + label);
    }

    public static void event(String eventId, String label, String value) {
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity != null)
            event(activity, eventId, label, value);
        else event(mContext, eventId, label, value);
    }

    public static void event(Context context, String eventId, String label, String value) {
        // Joins the id the same way and passes value as the third onEvent argument.
        MobclickAgent.onEvent(context, eventId + "_" + label, value);
    }

    public static void onPaused(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

}
