/*
 * Registers itself with the given context for one action or several, building a fresh IntentFilter
 * on each call. Its onReceive is empty, so any handling comes from a subclass override.
 */
package com.garrozo.hyclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadcastReceiverHelper extends BroadcastReceiver {
	/**
	 * The constructor always sets this to the instance itself, and it is the object passed to
	 * registerReceiver.
	 */
	BroadcastReceiverHelper receiver = null;
	Context context = null;

	public BroadcastReceiverHelper(Context context) {
		this.context = context;
		this.receiver = this;
	}

	public void registerAction(String action) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		this.context.registerReceiver(this.receiver, filter);
	}

	public void registerAction(String[] actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		this.context.registerReceiver(this.receiver, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

	}

}
