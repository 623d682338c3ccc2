/*
 * Exercises the resolvers through the application ContentResolver on the Robolectric database. It
 * covers saving parsed program JSON, replacing a schedule's rows, choosing the current and next
 * program by time of day, splitting materials into loop and time lists, notifying subtitle
 * observers, the delete paths and daily traffic totals. setUp clears the DatabaseHelper singleton
 * before each test. rows() reports program, block, material and subtitle counts in that order,
 * compared as strings such as "[1, 2, 5, 1]". DatabaseHelperTest reuses freshDatabaseHelper and
 * count.
 */
package com.garrozo.hyclient.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.brivitro.http.rpto.ProgramInfoRPTP;
import com.garrozo.hyclient.database.base.DatabaseHelper;
import com.garrozo.hyclient.database.bean.Block;
import com.garrozo.hyclient.database.bean.Material;
import com.garrozo.hyclient.database.bean.Program;
import com.garrozo.hyclient.database.provider.BlockContract;
import com.garrozo.hyclient.database.provider.MaterialContract;
import com.garrozo.hyclient.database.provider.ProgramContract;
import com.garrozo.hyclient.database.provider.SubtitleContract;
import com.garrozo.hyclient.database.resolver.BaseResolver;
import com.garrozo.hyclient.database.resolver.ProgramResolver;
import com.garrozo.hyclient.database.resolver.SubtitleResolver;
import com.garrozo.hyclient.database.resolver.TrafficstatsResolver;
import com.garrozo.hyclient.util.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResolverTest {

    /**
     * Set in setUp from the application created for the current test.
     */
    private ContentResolver resolver;

    /** A fresh helper for this test's application, as a new process would have. */
    static void freshDatabaseHelper() throws Exception {
        // The field is looked up by name, so renaming sSingleton makes every caller fail with
        // NoSuchFieldException.
        Field singleton = DatabaseHelper.class.getDeclaredField("sSingleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /**
     * Queries with no projection or selection, so the count covers every row behind the uri; the
     * finally block closes the cursor even if getCount throws.
     */
    static int count(ContentResolver resolver, Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * The from tag is stored on the program and read back as from1, as
     * aNewerVersionOfAScheduleReplacesItsRows checks with "NET".
     */
    private void save(String json, String from) throws Exception {
        BaseResolver.savePargram(resolver, JSON.parseObject(json, ProgramInfoRPTP.class), from, 0);
    }

    private int[] rows() {
        return new int[]{count(resolver, ProgramContract.CONTENT_URI), count(resolver, BlockContract.CONTENT_URI),
                count(resolver, MaterialContract.CONTENT_URI), count(resolver, SubtitleContract.CONTENT_URI)};
    }

    @Before
    public void setUp() throws Exception {
        freshDatabaseHelper();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void aNewerVersionOfAScheduleReplacesItsRows() throws Exception {
        // A first save of schedule 1 at version 1 leaves one program, two blocks, five materials
        // and one subtitle.
        save(ProgramJson.twoBlocks(1, 1, 0, "06:00:00", "22:00:00"), "NET");
        assertEquals("[1, 2, 5, 1]", java.util.Arrays.toString(rows()));
        // The row id is kept so the test can show later saves update this row rather than adding a
        // new one.
        long id = ProgramResolver.getProgramIdByScheduleId(resolver, "1");
        assertEquals("101", ProgramResolver.getProgramByScheduleId(resolver, "1").getProgramId());
        // a newer version of the same program
        save(ProgramJson.twoBlocks(1, 2, 0, "06:00:00", "22:00:00"), "NET");
        // Unchanged counts show the version-2 save replaced the old blocks, materials and
        // subtitle; adding them would give [1, 4, 10, 2].
        assertEquals("[1, 2, 5, 1]", java.util.Arrays.toString(rows()));

        // The schedule version is still 2, yet the one-block layout replaces the rows, so a save
        // at the same version still rewrites the children.
        save(ProgramJson.oneBlock(1, 2, 0, "06:00:00", "22:00:00"), "NET");
        assertEquals("[1, 1, 1, 0]", java.util.Arrays.toString(rows()));
        Program program = ProgramResolver.getAllPrograms(resolver).get(0);
        // The same row id, now holding programId 201, shows the program row's fields were
        // overwritten in place.
        assertEquals(id, program.getId());
        assertEquals("2", program.getScheduleVersion());
        assertEquals("201", program.getProgramId());
        assertEquals("NET", program.getFrom1());
    }

    @Test
    public void picksTheProgramOfTheTimeAndSplitsItsMaterials() throws Exception {
        // Schedule 1 is a loop program from 06:00 to 12:00; schedule 2 is timed (play type 1) from
        // 10:00 to 11:00, inside that window.
        save(ProgramJson.twoBlocks(1, 1, 0, "06:00:00", "12:00:00"), "NET");
        save(ProgramJson.oneBlock(2, 1, 1, "10:00:00", "11:00:00"), "NET");

        // At 07:00 only schedule 1's window applies.
        assertEquals("1", ProgramResolver.getCurrentProgram(resolver, TimeUtil.getMillisOfDay("07:00:00")).getScheduleId());
        // a timed program (play type 1) goes before the loop program in its window
        Program current = ProgramResolver.getCurrentProgram(resolver, TimeUtil.getMillisOfDay("10:30:00"));
        assertEquals("2", current.getScheduleId());
        // With schedule 2's row id excluded, the next program at 10:30 is schedule 1.
        assertEquals("1", ProgramResolver.getNextProgram(resolver, TimeUtil.getMillisOfDay("10:30:00"), current.getId()).getScheduleId());
        // At 23:00 neither window applies, so the result is null.
        assertNull(ProgramResolver.getCurrentProgram(resolver, TimeUtil.getMillisOfDay("23:00:00")));
        // At 11:30, once schedule 1 is excluded, schedule 2's window has already closed at 11:00,
        // so nothing is left.
        assertNull(ProgramResolver.getNextProgram(resolver, TimeUtil.getMillisOfDay("11:30:00"),
                ProgramResolver.getProgramIdByScheduleId(resolver, "1")));

        Program program = ProgramResolver.getCurrentProgram(resolver, TimeUtil.getMillisOfDay("07:00:00"));
        // Fills the program's blocks in place; block 0 is the one with layoutId 11.
        BaseResolver.loadPlayingProgramMaterials(resolver, program);
        Block first = program.getBlocks().get(0);
        assertEquals("11", first.getRealblockid());
        // The two untimed materials, a.png and b.mp4, make up the loop list in sort order 1 then
        // 2. The timed subtitle goes to the time list, so block 11's three materials split two and
        // one.
        assertEquals(2, first.getMaterialsLoopList().size());
        assertEquals("b.mp4", first.getMaterialsLoopList().get(1).getName());
        Material subtitle = first.getMaterialsTimeList().get(0);
        // The subtitle's start time is stored as milliseconds of the day, the same unit
        // getMillisOfDay gives.
        assertEquals(TimeUtil.getMillisOfDay("08:00:00"), subtitle.getStartTime());
        assertNotNull(subtitle.getSubstitle());
        assertEquals("欢迎光临", subtitle.getSubstitle().getTextinfcontent());
        // The speed comes from getTextDeployVO's speed of 2.
        assertEquals(2, subtitle.getSubstitle().getSpeed());
        // Block 12's web page and clock have no times, so both are loop materials.
        assertEquals(2, program.getBlocks().get(1).getMaterialsLoopList().size());

        // the same program as loaded from the database for playing offline
        java.util.Map<String, Program> local = new java.util.HashMap<>();
        // Keyed by schedule id so the check does not depend on the order loadLocalProgram returns.
        for (Program each : BaseResolver.loadLocalProgram(resolver)) {
            local.put(each.getScheduleId(), each);
        }
        assertEquals("欢迎光临", local.get("1").getBlocks().get(0).getMaterialsTimeList().get(0).getSubstitle().getTextinfcontent());

        // a finished play is stored with the duration that starts the next one
        program.setPlayTimes(3);
        program.setCurrentDuration(45);
        // Writes playTimes and currentDuration; reading the program back from the database proves
        // both were stored.
        ProgramResolver.updateProgramCurrentDuration(resolver, program);
        Program stored = ProgramResolver.getCurrentProgram(resolver, TimeUtil.getMillisOfDay("07:00:00"));
        assertEquals(3, stored.getPlayTimes());
        assertEquals(45, stored.getCurrentDuration());
    }

    @Test
    public void subtitleChangesReachTheirObservers() throws Exception {
        save(ProgramJson.twoBlocks(1, 1, 0, "06:00:00", "22:00:00"), "NET");
        ContentValues values = new ContentValues();
        values.put(SubtitleContract.SubtitleColumns.TEXTINFCONTENT.getName(), "暂停营业");
        // With a null selection the update touches every subtitle row.
        resolver.update(SubtitleContract.CONTENT_URI, values, null, null);
        SubtitleResolver.deleteAll(resolver);
        int subtitles = 0;
        // Only notifications on exactly SubtitleContract.CONTENT_URI are counted; notifications on
        // other uris do not add to the count.
        for (ShadowContentResolver.NotifiedUri notified : shadowOf(resolver).getNotifiedUris()) {
            if (notified.uri.equals(SubtitleContract.CONTENT_URI)) {
                subtitles++;
            }
        }
        // the insert by save, then the update and the delete
        assertEquals(3, subtitles);
    }

    @Test
    public void deletePathsRemoveWhatTheyName() throws Exception {
        // Three programs: schedule 1 from NET with play type 0, schedule 2 from U, and schedule 3
        // from NET with play type 2 and an empty start time.
        save(ProgramJson.twoBlocks(1, 1, 0, "06:00:00", "22:00:00"), "NET");
        save(ProgramJson.oneBlock(2, 1, 0, "06:00:00", "22:00:00"), "U");
        save(ProgramJson.oneBlock(3, 1, 2, "", "23:59:00"), "NET");

        BaseResolver.deleteDataWithFromU(resolver);
        // getProgramIdByScheduleId returns -1 once no row matches.
        assertEquals(-1, ProgramResolver.getProgramIdByScheduleId(resolver, "2"));
        // Three saves gave [3, 4, 7, 1]; removing schedule 2 with its block and image leaves [2,
        // 3, 6, 1].
        assertEquals("[2, 3, 6, 1]", java.util.Arrays.toString(rows()));

        // the inserted program (play type 2) and its rows stay
        BaseResolver.deleteDataExcludeType(resolver);
        // Schedule 1 with its two blocks and five materials is gone, leaving only schedule 3's
        // program, block and image.
        assertEquals("[1, 1, 1, 1]", java.util.Arrays.toString(rows()));
        assertEquals(2, ProgramResolver.getAllPrograms(resolver).get(0).getPlaytype());

        // deleteDataWithProgramId takes the program's row id, so the schedule id is looked up
        // first.
        BaseResolver.deleteDataWithProgramId(resolver, ProgramResolver.getProgramIdByScheduleId(resolver, "3"));
        assertEquals("[0, 0, 0, 1]", java.util.Arrays.toString(rows()));

        save(ProgramJson.twoBlocks(1, 1, 0, "06:00:00", "22:00:00"), "NET");
        // After a fresh save, deleteAllData empties all four tables, the subtitle table included.
        BaseResolver.deleteAllData(resolver);
        assertEquals("[0, 0, 0, 0]", java.util.Arrays.toString(rows()));
    }

    @Test
    public void trafficFiguresAddUpPerDayAndType() {
        // Two type 1 records of 100 and 250 add up to 350 for today; the single type 2 record
        // gives 7.
        TrafficstatsResolver.insertNewTrafficstat(resolver, 100, 1);
        TrafficstatsResolver.insertNewTrafficstat(resolver, 250, 1);
        TrafficstatsResolver.insertNewTrafficstat(resolver, 7, 2);
        // Called after today's inserts, deleteTrafficstats leaves them in place, as the totals
        // below show.
        TrafficstatsResolver.deleteTrafficstats(resolver);
        assertEquals(350, TrafficstatsResolver.getFlowInfo(resolver, TimeUtil.getCurrentDate(), "1"));
        assertEquals(7, TrafficstatsResolver.getFlowInfo(resolver, TimeUtil.getCurrentDate(), "2"));
        // A day with no records gives 0.
        assertEquals(0, TrafficstatsResolver.getFlowInfo(resolver, TimeUtil.getYestodayDate(), "1"));
    }
}
