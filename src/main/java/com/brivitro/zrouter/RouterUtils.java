/*
 * Starts an activity by class name within the given context's package. It launches either plainly
 * or from an activity with a request code, whose result returns to that activity's
 * onActivityResult.
 */
package com.brivitro.zrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class RouterUtils {

    public static void jumpToActivity(Context context, String activityPath) {
        Intent intent = new Intent();
        intent.setClassName(context, activityPath);
        context.startActivity(intent);
    }

    public static void jumpToActivity(Activity activity, String activityPath, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, activityPath);
        activity.startActivityForResult(intent, requestCode);
    }
}
