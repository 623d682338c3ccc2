/*
 * Exposes the Subtitles table through the ContentProvider interface. A static UriMatcher
 * classifies each incoming URI as the whole table or one numeric row. Every method switches on
 * that code and rejects any other URI with IllegalArgumentException. Reads and writes go through
 * the database helper inherited from BaseContentProvider. Query cursors watch the request URI, and
 * writes call notifyChange on that URI, so observers registered on it learn of changes made
 * through it.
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

/**
 * Provider for the Subtitles table. Match code ITEM is the whole table and ITEM_ID is one row
 * addressed by its numeric id.
 */
public class SubtitleProvider extends BaseContentProvider {
    private static final UriMatcher uriMatcher;

    static {
        // With NO_MATCH as the root code, match() returns -1 for a URI that fits neither pattern,
        // and each switch sends that to its default branch.
        uriMatcher = new UriMatcher(
                UriMatcher.NO_MATCH);
        uriMatcher.addURI(SubtitleContract.AUTHORITY,
                SubtitleContract.BASE_PATH, SubtitleContract.ITEM);
        // The # wildcard matches only a numeric segment, so BASE_PATH/abc falls to the default
        // case and never reaches an _id clause.
        uriMatcher.addURI(SubtitleContract.AUTHORITY,
                SubtitleContract.BASE_PATH + "/#", SubtitleContract.ITEM_ID);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(SubtitleContract.DB_TABLE);
        switch (uriMatcher.match(uri)) {
            case SubtitleContract.ITEM:
                break;
            case SubtitleContract.ITEM_ID:
                // The row id is appended as a literal. SQLiteQueryBuilder ANDs it with the
                // caller's selection, so a URI ending in 7 with selection x=? returns only row 7,
                // and only if x also matches.
                queryBuilder.appendWhere("_id="
                        + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The writable database is used even for reads. Grouping and having are not supported and
        // are passed as null.
        Cursor cursor = queryBuilder.query(mDbHelper.getWritableDatabase(),
                projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on the request URI, so a later notifyChange for that URI from
        // insert, delete or update marks the cursor's data as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Returns the directory MIME type for the table URI and the item MIME type for an id URI.
        switch (uriMatcher.match(uri)) {
            case SubtitleContract.ITEM:
                return SubtitleContract.CONTENT_TYPE;
            case SubtitleContract.ITEM_ID:
                return SubtitleContract.CONTENT_ITEM_TYPE;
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
            case SubtitleContract.ITEM:
                // Only the table URI accepts inserts. CONFLICT_REPLACE removes any existing row
                // that clashes on a unique or primary key before inserting, so reinserting a row
                // with the same _id overwrites it. On error SQLiteDatabase returns -1 as the id.
                id = sqlDB.insertWithOnConflict(SubtitleContract.DB_TABLE,
                        null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // The returned Uri is just BASE_PATH/id, with no scheme or authority. For example,
        // inserting row 12 gives BASE_PATH/12.
        return Uri.parse(SubtitleContract.BASE_PATH + "/" + id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        int rowsDeleted = 0;
        switch (uriMatcher.match(uri)) {
            case SubtitleContract.ITEM:
                rowsDeleted = sqlDB.delete(SubtitleContract.DB_TABLE,
                        selection, selectionArgs);
                break;
            case SubtitleContract.ITEM_ID:
                // Index 1 is the segment after the base path when the base path is a single
                // segment, so a URI ending in /12 yields "12".
                String id = uri.getPathSegments().get(1);
                // The caller's selection is wrapped in parentheses and ANDed with the id test,
                // giving for example _id=12 and (x=? or y=?). An OR inside the selection therefore
                // cannot widen the delete beyond that row.
                rowsDeleted = sqlDB.delete(SubtitleContract.DB_TABLE,
                        "_id=" + id
                                + (!TextUtils.isEmpty(selection) ? " and ("
                                + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Error Uri: " + uri);
        }
        // Change notification is sent even when no row was removed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        int rowsUpdated = 0;
        switch (uriMatcher.match(uri)) {
            case SubtitleContract.ITEM:
                rowsUpdated = sqlDB.update(SubtitleContract.DB_TABLE, values,
                        selection, selectionArgs);
                break;
            case SubtitleContract.ITEM_ID:
                String id = uri.getPathSegments().get(1);
                // Uses the same id-plus-parenthesized-selection clause as delete, so the update
                // touches at most the addressed row.
                rowsUpdated = sqlDB.update(SubtitleContract.DB_TABLE, values,
                        "_id=" + id
                                + (!TextUtils.isEmpty(selection) ? " and ("
                                + selection + ")" : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Error Uri: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }


}
