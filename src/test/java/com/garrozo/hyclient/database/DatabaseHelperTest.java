/*
 * Checks the SQLite schema that DatabaseHelper builds. A new database must have each listed table
 * with an _id column, and Programs must have exactly one column per ProgramColumns value. A
 * database left at version 1 with only a Materials table must be raised to DB_VERSION, gain
 * canDownload and keep its row. Each test clears the helper singleton through
 * ResolverTest.freshDatabaseHelper, so getInstance opens the database file again.
 */
package com.garrozo.hyclient.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrozo.hyclient.database.base.DatabaseHelper;
import com.garrozo.hyclient.database.base.TableCreator;
import com.garrozo.hyclient.database.provider.MaterialContract;
import com.garrozo.hyclient.database.provider.ProgramContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(1));
        }
        cursor.close();
        return names;
    }

    @Test
    public void createsEveryTable() throws Exception {
        ResolverTest.freshDatabaseHelper();
        SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String table : new String[]{"Programs", "Blocks", "Materials", "Subtitles", "Trafficstats"}) {
            assertTrue(table, columns(db, table).contains("_id"));
        }
        // Comparing counts, and not only names, means an extra Programs column that has no enum
        // value also fails the test.
        assertEquals(ProgramContract.ProgramColumns.values().length, columns(db, "Programs").size());
    }

    @Test
    public void upgradesAVersionOneDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the old database file directly, before any helper exists, so the helper made
        // below opens this same emj.db and finds version 1.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("emj.db"), null);
        // getCreateTableQuery(1) gives the version-1 form of Materials; canDownload is expected
        // only after the upgrade.
        old.execSQL(new TableCreator("Materials", MaterialContract.MaterialColumns.values()).getCreateTableQuery(1));
        old.execSQL("INSERT INTO Materials (name) VALUES ('a.png')");
        old.setVersion(1);
        old.close();

        // Cleared again here so getInstance builds a new helper that opens the version-1 file and
        // upgrades it.
        ResolverTest.freshDatabaseHelper();
        SQLiteDatabase db = DatabaseHelper.getInstance(app).getWritableDatabase();
        assertEquals(DatabaseHelper.DB_VERSION, db.getVersion());
        assertTrue(columns(db, "Materials").contains("canDownload"));
        // The row inserted before the upgrade is counted through the content provider, so it must
        // survive the upgrade.
        assertEquals(1, ResolverTest.count(app.getContentResolver(), MaterialContract.CONTENT_URI));
    }
}
