/*
 * Exercises the app's utility classes under Robolectric. It covers TimeUtil's time-of-day and date
 * values, the power-schedule broadcasts of YytAdapter, and FileUtils' folders, existence checks
 * and decoding by source. It also covers HardWareUtil's brightness and SD-card check, and the disk
 * figures MemoryStatus derives from registered StatFs statistics. Native graphics mode makes the
 * bitmaps really encode to PNG and decode back.
 */
package com.garrozo.hyclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;

import com.garrozo.hyclient.config.Constants;
import com.garrozo.hyclient.database.bean.Disk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {

    @Test
    public void serverTimesAndNowShareOneScale() {
        // The current time as milliseconds since midnight, which must lie on the same scale as the
        // "HH:mm:ss" strings below.
        long now = TimeUtil.getMillisOfDay(TimeUtil.getNow());
        assertTrue(TimeUtil.getMillisOfDay("00:00:00") <= now && now <= TimeUtil.getMillisOfDay("23:59:59"));
        assertEquals(0, TimeUtil.getMillisOfDay("00:00:00"));
        // 8 × 3,600,000 + 30 × 1,000 = 28,830,000 ms.
        assertEquals(8 * 3600 * 1000 + 30 * 1000, TimeUtil.getMillisOfDay("08:00:30"));
        assertEquals(TimeUtil.getNowDate(), TimeUtil.getCurrentDate());
        // getDate parses "date HH:mm:ss" to epoch milliseconds, so midnight today can't be later
        // than now.
        long today = TimeUtil.getDate(TimeUtil.getNowDate() + " 00:00:00");
        assertTrue(today <= TimeUtil.getDate(TimeUtil.getNowDateTime()));
    }

    @Test
    public void powerTimesAroundNowGoToTheBoard() {
        Application app = RuntimeEnvironment.getApplication();
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // on at the start of this hour, off at the next
        YytAdapter adapter = new YytAdapter(app);
        // The format is "on|off". At hour 9 this is "09:00|10:00".
        adapter.updateTime(String.format("%02d:00|%02d:00", hour, hour + 1));
        adapter.setPowerOff();
        adapter.setPowerOn();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // setPowerOff broadcasts first, so index 0 is the shutdown time. At hour 9 its message is
        // "1,0,0,10,0", carrying the off hour.
        assertEquals("com.example.jt.shutdowntime 1,0,0," + (hour + 1) + ",0", sent.get(0).getAction() + " " + sent.get(0).getStringExtra("message"));
        // The boot-time broadcast comes second and carries the on hour, for example "1,0,0,9,0".
        assertEquals("com.example.jt.boottime 1,0,0," + hour + ",0", sent.get(1).getAction() + " " + sent.get(1).getStringExtra("message"));
    }

    @Test
    public void mediaFilesAreFoundAndDecodedBySource() throws Exception {
        // The source string picks the folder: "NET" maps to PATH_COMMON and "U" maps to
        // PATH_COMMON_U.
        assertEquals(Constants.PATH_COMMON, FileUtils.getFilePath("NET"));
        assertEquals(Constants.PATH_COMMON_U, FileUtils.getFilePath("U"));
        assertFalse(FileUtils.fileExist("a.png", "NET"));
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // After the 400x200 PNG is written to the NET folder, fileExist finds it only under "NET".
        FileUtils.saveCaptureBitmapToFile(bitmap, Constants.PATH_COMMON, "a.png");
        assertTrue(FileUtils.fileExist("a.png", "NET"));
        assertFalse(FileUtils.fileExist("a.png", "U"));
        assertFalse(FileUtils.fileExist("", "NET"));

        String path = FileUtils.getFilePath("NET") + "a.png";
        // MATCH_PARENT for both sizes keeps the full 400-pixel width. The request for 100x50 below
        // gives a width of 100.
        Bitmap full = FileUtils.decodeFileToBitmap(path, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        assertEquals(400, full.getWidth());
        assertEquals(100, FileUtils.decodeFileToBitmap(path, 100, 50).getWidth());
        // A missing file gives null from the one-argument form rather than an exception.
        assertNull(FileUtils.decodeFileToBitmap(path + ".missing"));
        // Deleting the file lets a later run start without a.png, as the first assertFalse needs.
        new File(path).delete();
    }

    @Test
    public void deviceFiguresFollowTheirRules() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The value 50 lands on the window as 0.5, so the argument is a percentage divided by 100.
        HardWareUtil.setScreenBrightness(activity, 50);
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(HardWareUtil.CheckSDCard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(HardWareUtil.CheckSDCard());

        // the host's file system figures: 4096-byte blocks, 4 GB in all, a quarter free
        ShadowStatFs.registerStats(Constants.SDCARD_ROOT, 1 << 20, 1 << 18, 1 << 18);
        // The same figures are registered for the root with and without its last character, so
        // either form of the path finds them.
        ShadowStatFs.registerStats(Constants.SDCARD_ROOT.substring(0, Constants.SDCARD_ROOT.length() - 1), 1 << 20, 1 << 18, 1 << 18);
        // 2^18 available blocks × 4096 bytes = 2^30 bytes (1 GB) available.
        assertEquals(1L << 30, MemoryStatus.getSdAvail());
        Disk disk = MemoryStatus.updateMemoryStatus(app);
        // 2^20 blocks × 4096 bytes = 4 GB in all. Three quarters of it is not available, which
        // gives "75%" used.
        assertEquals("4.0GB", disk.getSdSize());
        assertEquals("75%", disk.getSdUsed());
    }
}
