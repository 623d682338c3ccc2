/*
 * Collects the constants that identify the Subtitles table to the content resolver: an authority
 * and path forming CONTENT_URI, plus MIME types for list and single-row results. SubtitleColumns
 * gives each column's name, SQL type and introducing version; all of them are version 1. A
 * provider set up with these values serves the table, so they must stay consistent with one
 * another.
 */
package com.garrozo.hyclient.database.provider;

import android.content.ContentResolver;
import android.net.Uri;

import com.garrozo.hyclient.database.base.DatabaseColumn;

/**
 * Constants of the Subtitles table; SubtitleProvider matches the same authority and path.
 */
public class SubtitleContract {
    public static final String AUTHORITY = "com.garrozo.hyclient.database.subtitleprovider";
    public static final String BASE_PATH = "subtitles";
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.garrozo.hyclient.database.subtitleprovider/subtitles");
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/com.garrozo.hyclient.database.subtitleprovider.subtitles";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/com.garrozo.hyclient.database.subtitleprovider.subtitle";
    public static final String DB_TABLE = "Subtitles";

    public static final int ITEM = 1;
    public static final int ITEM_ID = 2;

    /**
     * Column definitions: name, SQL declaration, and the database version that added it.
     */
    public static enum SubtitleColumns implements DatabaseColumn {
        /**
         * The AUTOINCREMENT primary key, so ids of deleted subtitles are not reused.
         */
        ID("_id", "INTEGER PRIMARY KEY AUTOINCREMENT", 1),
        TEXTINFCONTENT("textinfcontent", "TEXT", 1),
        COLOR("color", "TEXT", 1),
        FAMILY("family", "TEXT", 1),
        EFFECT("effect", "TEXT", 1),
        /**
         * speed is stored as INTEGER, but bgalpha, color and bgcolor are TEXT, so numeric-looking
         * alpha values compare as strings in SQL.
         */
        SPEED("speed", "INTEGER", 1),
        BGALPHA("bgalpha", "TEXT", 1),
        BGCOLOR("bgcolor", "TEXT", 1),
        MATERIAL_ID("materialId", "INTEGER", 1),
        /**
         * materialId and programId are INTEGER columns, like the _id keys declared in the
         * Materials and Programs tables.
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

        SubtitleColumns(String name, String sqlType, int sinceVersion) {
            mName = name;
            mSqlType = sqlType;
            mSinceVersion = sinceVersion;
        }
    }
}
