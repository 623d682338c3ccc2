/*
 * On any received broadcast, logs its action and calls exit on the ActivityManager singleton.
 * After 500 ms it starts SplashActivity as a new task. FLAG_ACTIVITY_NEW_TASK is needed because
 * the receiver's context is not an Activity.
 */
package com.garrozo.hyclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.garrozo.hyclient.activity.SplashActivity;
import com.brivitro.utils.ActivityManager;

public class InstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.d("InstallReceiver", intent.getAction());
		ActivityManager.getInstance().exit();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(context, SplashActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}, 500);
	}
}
