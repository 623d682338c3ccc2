/*
 * Serves ContentProvider create, read, update and delete calls for one SQLite table named by the
 * subclass. Each URI goes through a matcher to either the whole table or one row by _id. Queries
 * go through SQLiteQueryBuilder and register the URI for change notifications. insert, update and
 * delete notify observers of the URI they received, using mDbHelper inherited from
 * BaseContentProvider.
 */
package com.garrozo.hyclient.database.base;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Provider for one table, in the form of SubtitleProvider: match code 1 is the whole table and 2
 * one row addressed by its numeric id; insert answers "<basePath>/<row id>".
 */
public abstract class TableContentProvider extends BaseContentProvider {
	private static final int ITEM = 1;
	private static final int ITEM_ID = 2;

	/**
	 * With NO_MATCH as the root code, any unregistered URI matches -1 and falls to the default
	 * branches, which throw.
	 */
	private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private final String mBasePath;
	private final String mTable;
	private final String mDirType;
	private final String mItemType;

	protected TableContentProvider(String authority, String basePath, String table, String dirType, String itemType) {
		mBasePath = basePath;
		mTable = table;
		mDirType = dirType;
		mItemType = itemType;
		mUriMatcher.addURI(authority, basePath, ITEM);
		// '#' matches only a numeric segment, so basePath/12 is ITEM_ID while basePath/abc matches
		// nothing.
		mUriMatcher.addURI(authority, basePath + "/#", ITEM_ID);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(mTable);
		switch (mUriMatcher.match(uri)) {
			case ITEM:
				break;
			case ITEM_ID:
				// The id is numeric, because the matcher accepted it. It is ANDed with any
				// selection the caller passes to query.
				queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
				break;
			default:
				throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// No GROUP BY or HAVING. The writable database is used for reads as well.
		Cursor cursor = queryBuilder.query(mDbHelper.getWritableDatabase(),
				projection, selection, selectionArgs, null, null, sortOrder);
		// Lets observers of the returned cursor hear later notifyChange calls on this URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		switch (mUriMatcher.match(uri)) {
			case ITEM:
				return mDirType;
			case ITEM_ID:
				return mItemType;
			default:
				throw new IllegalArgumentException("Error Uri: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Inserts only through the table URI. A row URI is rejected.
		if (mUriMatcher.match(uri) != ITEM) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// SQLiteDatabase.insert returns -1 when the insert fails, so the answer then ends in
		// "/-1".
		long id = mDbHelper.getWritableDatabase().insert(mTable, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.parse(mBasePath + "/" + id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// where() throws on unknown URIs before anything is deleted. A null selection on the table
		// URI deletes every row.
		int rows = mDbHelper.getWritableDatabase().delete(mTable, where(uri, selection), selectionArgs);
		// Observers are notified even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int rows = mDbHelper.getWritableDatabase().update(mTable, values, where(uri, selection), selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}

	/**
	 * For one row the caller's selection is parenthesised and ANDed to its id.
	 */
	private String where(Uri uri, String selection) {
		switch (mUriMatcher.match(uri)) {
			case ITEM:
				return selection;
			case ITEM_ID:
				// get(1) takes the id only when basePath is one segment. For example, items/7
				// gives segments [items, 7], and selection "name=?" becomes "_id=7 and (name=?)".
				return "_id=" + uri.getPathSegments().get(1)
						+ (!TextUtils.isEmpty(selection) ? " and (" + selection + ")" : "");
			default:
				throw new IllegalArgumentException("Error Uri: " + uri);
		}
	}
}
