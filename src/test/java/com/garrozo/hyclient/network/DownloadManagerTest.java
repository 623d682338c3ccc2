/*
 * Checks that DownloadManager fetches a 3 MiB file into the folder FileUtils.getFilePath gives for
 * the program's from1 tag. The file must match byte for byte, total and downloaded sizes must
 * equal its length, and the speed must be positive. Adding the same url twice must keep the first
 * handler, and the manager must forget the url once completion is handled on the main looper.
 */
package com.garrozo.hyclient.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garrozo.hyclient.database.bean.Program;
import com.garrozo.hyclient.network.downLoad.DownloadManager;
import com.garrozo.hyclient.util.FileUtils;
import com.garrozo.hyclient.util.http.FileHttpResponseHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void fetchesEachMediaFileOnceIntoItsSourceFolder() throws Exception {
        // 3 * 1024 * 1024 = 3,145,728 bytes, filled from a fixed seed so the content is the same
        // on every run.
        byte[] media = new byte[3 * 1024 * 1024];
        new Random(1).nextBytes(media);
        File served = standIn.newFolder("www", "media");
        Files.write(new File(served, "clip.mp4").toPath(), media);
        String url = "http://203.0.113.54:8080/media/clip.mp4";
        Program program = new Program();
        program.setFrom1("NET");
        // The expected destination is the NET folder plus the file name; deleting it first makes
        // the wait below depend on this download.
        File target = new File(FileUtils.getFilePath("NET") + "clip.mp4");
        target.delete();

        DownloadManager manager = DownloadManager.getDownloadManager();
        manager.addHandler(url, program);
        FileHttpResponseHandler handler = manager.getHandler(url);
        manager.addHandler(url, program);
        // The second addHandler for the same url must not replace the first handler.
        assertSame(handler, manager.getHandler(url));

        // Polls at most 100 times at 100 ms, about 10 seconds in total, and stops as soon as the
        // file appears.
        for (int i = 0; i < 100 && !target.exists(); i++) {
            Thread.sleep(100);
        }
        assertArrayEquals(media, Files.readAllBytes(target.toPath()));
        assertEquals(media.length, handler.getTotalSize());
        assertEquals(media.length, handler.getDownloadSize());
        assertTrue(handler.getDownloadSpeed() > 0);
        // the completion reaches the UI thread, which lets the address go
        shadowOf(Looper.getMainLooper()).idle();
        // Once the queued completion has run, no handler is registered for the url.
        assertNull(manager.getHandler(url));
        assertTrue(FileUtils.fileExist("clip.mp4", "NET"));
        target.delete();
    }
}
