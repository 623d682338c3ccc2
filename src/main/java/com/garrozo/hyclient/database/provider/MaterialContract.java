/*
 * Collects the constants that identify the Materials table to the content resolver: an authority
 * and path for CONTENT_URI, and MIME types for list and single-row results. MaterialProvider
 * passes them to TableContentProvider. MaterialColumns gives each column's name, SQL type and the
 * schema version that introduced it. canDownload is the only column with version 2; every other
 * column is from version 1.
 */
package com.garrozo.hyclient.database.provider;

import android.content.ContentResolver;
import android.net.Uri;

import com.garrozo.hyclient.database.base.DatabaseColumn;

/**
 * Constants of the Materials table and its provider; the column names are the keys that Material writes. canDownload came with database version 2.
 */
public class MaterialContract {
    public static final String AUTHORITY = "com.garrozo.hyclient.database.materialprovider";
    public static final String BASE_PATH = "materials";
    /**
     * This literal repeats AUTHORITY and BASE_PATH and has to stay in step with them.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.garrozo.hyclient.database.materialprovider/materials");
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/com.garrozo.hyclient.database.materialprovider.materials";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/com.garrozo.hyclient.database.materialprovider.material";
    public static final String DB_TABLE = "Materials";

    public static final int ITEM = 1;
    public static final int ITEM_ID = 2;

    /**
     * Column definitions: name, SQL declaration, and the database version that added it.
     */
    public static enum MaterialColumns implements DatabaseColumn {
        /**
         * The integer primary key with AUTOINCREMENT, so SQLite does not reuse the ids of deleted
         * rows.
         */
        ID("_id", "INTEGER PRIMARY KEY AUTOINCREMENT", 1),
        /**
         * startTime, endTime, size and duration are INTEGER columns, so range checks and sums on
         * them behave numerically.
         */
        START_TIME("startTime", "INTEGER", 1),
        END_TIME("endTime", "INTEGER", 1),
        SIZE("size", "INTEGER", 1),
        /**
         * Declared with version 2, unlike the rest. A database first created at version 1 does not
         * have this column unless it is added later, so its presence depends on the schema
         * version.
         */
        CAN_DOWNLOAD("canDownload", "TEXT", 2),
        DURATION("duration", "INTEGER", 1),
        /**
         * morder is TEXT, so ordering rows by it compares strings: "10" comes before "9".
         */
        MORDER("morder", "TEXT", 1),
        NAME("name", "TEXT", 1),
        TYPE("type", "TEXT", 1),
        MATERIAL_PATH("materialPath", "TEXT", 1),
        SCHEDULE_ID("scheduleId", "TEXT", 1),
        PROGRAM_ID("programId", "INTEGER", 1),
        EXAMINE_CODE("examineCode", "TEXT", 1),
        /**
         * blockId and programId are INTEGER here, while scheduleId and examineCode are TEXT.
         */
        BLOCK_ID("blockId", "INTEGER", 1);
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

        MaterialColumns(String name, String sqlType, int sinceVersion) {
            mName = name;
            mSqlType = sqlType;
            mSinceVersion = sinceVersion;
        }
    }
}
