/*
 * Serves the Trafficstats table through ContentProvider. A static UriMatcher classifies each URI
 * as the whole table or one numeric row. query, getType, insert and delete switch on that code and
 * reject other URIs with IllegalArgumentException. Query cursors watch the request URI, and insert
 * and delete notify on it afterwards. Data access goes through the database helper inherited from
 * BaseContentProvider.
 */
package com.garrozo.hyclient.database.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.garrozo.hyclient.database.base.BaseContentProvider;

public class TrafficstatsProvider extends BaseContentProvider {
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(
                UriMatcher.NO_MATCH);
        uriMatcher.addURI(TrafficstatsContract.AUTHORITY,
                TrafficstatsContract.BASE_PATH, TrafficstatsContract.ITEM);
        // BASE_PATH/# matches only a numeric trailing segment; anything else gets NO_MATCH.
        uriMatcher.addURI(TrafficstatsContract.AUTHORITY,
                TrafficstatsContract.BASE_PATH + "/#", TrafficstatsContract.ITEM_ID);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TrafficstatsContract.DB_TABLE);
        switch (uriMatcher.match(uri)) {
            case TrafficstatsContract.ITEM:
                break;
            case TrafficstatsContract.ITEM_ID:
                // The id from the last path segment is ANDed by the builder with any caller
                // selection, so .../trafficstats/3 can return only row 3.
                queryBuilder.appendWhere(TrafficstatsContract.ID + "="
                        + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        Cursor cursor = queryBuilder.query(mDbHelper.getWritableDatabase(),
                projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor observes the request URI, so notifyChange calls from insert or delete on that
        // URI mark it changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case TrafficstatsContract.ITEM:
                return TrafficstatsContract.CONTENT_TYPE;
            case TrafficstatsContract.ITEM_ID:
                return TrafficstatsContract.CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Error Uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        long id = 0;
        switch (uriType) {
            case TrafficstatsContract.ITEM:
                // A plain insert has no conflict strategy, so a clash on _id fails and insert
                // returns -1 instead of replacing the row. An omitted tracktime is filled in by
                // the column default.
                id = sqlDB.insert(TrafficstatsContract.DB_TABLE,
                        null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Returns the relative Uri trafficstats/id, for example trafficstats/42, or
        // trafficstats/-1 when the insert failed.
        return Uri.parse(TrafficstatsContract.BASE_PATH + "/" + id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        int rowsDeleted = 0;
        switch (uriMatcher.match(uri)) {
            case TrafficstatsContract.ITEM:
                rowsDeleted = sqlDB.delete(TrafficstatsContract.DB_TABLE,
                        selection, selectionArgs);
                break;
            case TrafficstatsContract.ITEM_ID:
                String id = uri.getPathSegments().get(1);
                // The caller's selection is parenthesized and ANDed, for example _id=9 and
                // (flowType=?), so the delete stays within that row.
                rowsDeleted = sqlDB.delete(TrafficstatsContract.DB_TABLE,
                        TrafficstatsContract.ID + "=" + id
                                + (!TextUtils.isEmpty(selection) ? " and ("
                                + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Error Uri: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
