/*
 * Names everything for the Trafficstats table and its provider: authority, path, content URI, MIME
 * types, column names and URI match codes. It also holds an enum giving each column's SQL
 * definition and the schema version it first appears in.
 */
package com.garrozo.hyclient.database.provider;

import android.content.ContentResolver;
import android.net.Uri;

import com.garrozo.hyclient.database.base.DatabaseColumn;

public class TrafficstatsContract {
    public static final String AUTHORITY = "com.garrozo.hyclient.database.trafficstatsprovider";
    public static final String BASE_PATH = "trafficstats";
    /**
     * The literal repeats AUTHORITY and BASE_PATH, so changing either constant also requires
     * editing this string.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.garrozo.hyclient.database.trafficstatsprovider/trafficstats");
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/com.garrozo.hyclient.database.trafficstatsprovider.trafficstats";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/com.garrozo.hyclient.database.trafficstatsprovider.trafficstat";
    public static final String DB_TABLE = "Trafficstats";
    public static final String METHOD_GET_ITEM_COUNT = "METHOD_GET_ITEM_COUNT";
    public static final String KEY_ITEM_COUNT = "KEY_ITEM_COUNT";
    public static final String ID = "_id";
    public static final String TRACKTIME = "tracktime";
    public static final String FLOW = "flow";
    public static final String FLOW_TYPE = "flowType";

    /**
     * Because ids are AUTOINCREMENT, this order lists rows oldest first.
     */
    public static final String DEFAULT_SORT_ORDER = "_id asc";
    /**
     * Codes returned by the provider's UriMatcher: ITEM for the table URI and ITEM_ID for a
     * single-row URI.
     */
    public static final int ITEM = 1;
    public static final int ITEM_ID = 2;

    /**
     * Column definitions exposed through DatabaseColumn. Each entry pairs a column name with its
     * SQL type clause and the schema version since which it exists; all four are version 1.
     */
    public static enum TrafficstatsColumns implements DatabaseColumn {
        ID(TrafficstatsContract.ID, "INTEGER PRIMARY KEY AUTOINCREMENT", 1),
        /**
         * When an insert omits tracktime, SQLite fills it with the local date and time as text.
         * NOT NULL makes an explicit null value fail the insert.
         */
        TRACKTIME(TrafficstatsContract.TRACKTIME, "TEXT DEFAULT(datetime('now','localtime')) NOT NULL", 1),
        FLOW(TrafficstatsContract.FLOW, "INTEGER", 1),
        FLOW_TYPE(TrafficstatsContract.FLOW_TYPE, "INTEGER", 1);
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

        TrafficstatsColumns(String name, String sqlType, int sinceVersion) {
            mName = name;
            mSqlType = sqlType;
            mSinceVersion = sinceVersion;
        }
    }
}
