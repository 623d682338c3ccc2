/*
 * Builds an Intent for the given action that carries the int extra "code", so the sender and
 * receiver agree on the key.
 */
package com.garrozo.hyclient.util;

import android.content.Intent;

public class IntentUtils {

	/**
	 * 带状态码（extra "code"）的广播 Intent
	 */
	public static Intent createIntent(String action, int code) {
		Intent intent = new Intent(action);
		intent.putExtra("code", code);
		return intent;
	}
}
