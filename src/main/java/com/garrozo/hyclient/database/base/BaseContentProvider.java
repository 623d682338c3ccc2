/*
 * Base for content providers that share one database: onCreate fetches the process-wide
 * DatabaseHelper, and creation succeeds only if that helper is non-null.
 */
package com.garrozo.hyclient.database.base;

import android.content.ContentProvider;

/**
 * 不要对子类进行混淆
 */
public abstract class BaseContentProvider extends ContentProvider {
	protected DatabaseHelper mDbHelper;
	
	@Override
	public boolean onCreate() {
		mDbHelper = DatabaseHelper.getInstance(getContext());
		return mDbHelper != null ? true : false;
	}
}
