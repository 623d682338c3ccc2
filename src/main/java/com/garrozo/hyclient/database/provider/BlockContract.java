/*
 * Collects the constants that identify the Blocks table to Android's content resolver. The
 * authority and path make up CONTENT_URI, and the two MIME types mark a list result versus a
 * single-row result. BlockProvider hands AUTHORITY, BASE_PATH, DB_TABLE and both types to
 * TableContentProvider, so editing them here changes what that provider serves. BlockColumns gives
 * each column's name, SQL type and the schema version it appeared in.
 */
package com.garrozo.hyclient.database.provider;

import android.content.ContentResolver;
import android.net.Uri;

import com.garrozo.hyclient.database.base.DatabaseColumn;

/**
 * Constants of the Blocks table and its provider; the column names are the keys that Block writes.
 */
public class BlockContract {
    public static final String AUTHORITY = "com.garrozo.hyclient.database.blockprovider";
    public static final String BASE_PATH = "blocks";
    /**
     * The URI string repeats AUTHORITY and BASE_PATH literally, so changing either constant means
     * changing this string too, or resolver calls will go to a different URI.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.garrozo.hyclient.database.blockprovider/blocks");
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/com.garrozo.hyclient.database.blockprovider.blocks";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/com.garrozo.hyclient.database.blockprovider.block";
    public static final String DB_TABLE = "Blocks";

    public static final int ITEM = 1;
    public static final int ITEM_ID = 2;

    /**
     * Column definitions: name, SQL declaration, and the database version that added it.
     */
    public static enum BlockColumns implements DatabaseColumn {
        /**
         * _id is the conventional Android row key. In SQLite, AUTOINCREMENT keeps ids of deleted
         * rows from being handed out again.
         */
        ID("_id", "INTEGER PRIMARY KEY AUTOINCREMENT", 1),
        SCHEDULE_ID("scheduleId", "TEXT", 1),
        X("x", "TEXT", 1),
        Y("y", "TEXT", 1),
        W("w", "TEXT", 1),
        H("h", "TEXT", 1),
        TYPE("type", "TEXT", 1),
        WIDGET("widget", "TEXT", 1),
        WIDGET_PATH("widgetPath", "TEXT", 1),
        REALBLOCK_ID("realblockId", "TEXT", 1),
        /**
         * Apart from _id, programId is the only INTEGER column. x, y, w and h are TEXT, so SQL
         * comparisons on them compare strings, where "10" sorts before "9".
         */
        PROGRAM_ID("programId", "INTEGER", 1);
        private final String mName;

        @Override
        public String getName() {
            return mName;
        }

        private final String mSqlType;

        @Override
        public String getType() {
            return mSqlType;
        }

        private final int mSinceVersion;

        @Override
        public int getSinceVersion() {
            return mSinceVersion;
        }

        /**
         * Each Blocks column passes version 1 here, so all of them belong to the first schema.
         */
        BlockColumns(String name, String sqlType, int sinceVersion) {
            mName = name;
            mSqlType = sqlType;
            mSinceVersion = sinceVersion;
        }
    }
}
