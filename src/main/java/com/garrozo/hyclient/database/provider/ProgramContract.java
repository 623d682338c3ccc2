/*
 * Collects the constants that identify the Programs table to the content resolver: an authority
 * and path forming CONTENT_URI, and MIME types for list and single-row results. ProgramProvider
 * passes them to TableContentProvider. ProgramColumns gives each column's name, SQL type and the
 * version that added it, and every one of them uses version 1. The column set mixes TEXT and
 * INTEGER for values that look alike, so comparisons in SQL depend on which type a column has.
 */
package com.garrozo.hyclient.database.provider;

import android.content.ContentResolver;
import android.net.Uri;

import com.garrozo.hyclient.database.base.DatabaseColumn;

/**
 * Constants of the Programs table and its provider; the column names are the keys that Program writes.
 */
public class ProgramContract {
    public static final String AUTHORITY = "com.garrozo.hyclient.database.programprovider";
    public static final String BASE_PATH = "programs";
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.garrozo.hyclient.database.programprovider/programs");
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/com.garrozo.hyclient.database.programprovider.programs";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/com.garrozo.hyclient.database.programprovider.program";
    public static final String DB_TABLE = "Programs";

    public static final int ITEM = 1;
    public static final int ITEM_ID = 2;

    /**
     * Column definitions: name, SQL declaration, and the database version that added it.
     */
    public static enum ProgramColumns implements DatabaseColumn {
        /**
         * The AUTOINCREMENT primary key; SQLite will not give a deleted row's _id to a new row.
         */
        ID("_id", "INTEGER PRIMARY KEY AUTOINCREMENT", 1),
        FROM1("from1", "TEXT", 1),
        BG_COLOR("bgColor", "TEXT", 1),
        SCHEDULE_ID("scheduleId", "TEXT", 1),
        HEIGHT("height", "TEXT", 1),
        /**
         * This programId is a TEXT column separate from _id. The Blocks, Materials and Subtitles
         * tables each declare their own programId as INTEGER.
         */
        PROGRAM_ID("programId", "TEXT", 1),
        PROGRAM_NAME("programName", "TEXT", 1),
        BG_AUDIO_NAME("bgAudioName", "TEXT", 1),
        BG_AUDIO_PATH("bgAudioPath", "TEXT", 1),
        BG_PICTURE_NAME("bgPictureName", "TEXT", 1),
        BG_PICTURE_PATH("bgPicturePath", "TEXT", 1),
        /**
         * scheduleVersion, height and width are TEXT, so comparing them in SQL is lexical: width
         * "1080" sorts before "720".
         */
        SCHEDULE_VERSION("scheduleVersion", "TEXT", 1),
        WIDTH("width", "TEXT", 1),
        SENDER_ID("senderId", "TEXT", 1),
        TEMPLATE_PATH("templatePath", "TEXT", 1),
        /**
         * startdate and enddate are TEXT, while starttime and endtime right after them are
         * INTEGER.
         */
        STARTDATE("startdate", "TEXT", 1),
        ENDDATE("enddate", "TEXT", 1),
        STARTTIME("starttime", "INTEGER", 1),
        ENDTIME("endtime", "INTEGER", 1),
        PLAYTYPE("playtype", "INTEGER", 1),
        /**
         * duration is TEXT here, while currentDuration, relaPlayTime and playTimes are INTEGER.
         */
        DURATION("duration", "TEXT", 1),
        RELA_PLAY_TIME("relaPlayTime", "INTEGER", 1),
        CURRENT_DURATION("currentDuration", "INTEGER", 1),
        PLAYTIMES("playTimes", "INTEGER", 1);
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

        ProgramColumns(String name, String sqlType, int sinceVersion) {
            mName = name;
            mSqlType = sqlType;
            mSinceVersion = sinceVersion;
        }
    }
}
