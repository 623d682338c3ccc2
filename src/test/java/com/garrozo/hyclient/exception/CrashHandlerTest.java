/*
 * Checks that an exception escaping a worker thread is written to crash.log in the app's crash
 * folder, with the thread name and the exception, and that the app asks for exactly one restart
 * with a 10000 ms delay. RecordingApp keeps restart delays in a list instead of restarting, so the
 * test process keeps running.
 */
package com.garrozo.hyclient.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrozo.hyclient.app.App;
import com.garrozo.hyclient.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CrashHandlerTest.RecordingApp.class)
public class CrashHandlerTest {

    /** The app, with the restart recorded instead of ending the test JVM. */
    public static class RecordingApp extends App {
        /**
         * Delays in call order; read only after the worker thread has ended.
         */
        final List<Long> restarts = new ArrayList<>();

        @Override
        public void restartWithAlarm(long delayOfMilliseconds) {
            restarts.add(delayOfMilliseconds);
        }
    }

    @Test
    public void anUncaughtExceptionIsRecordedAndTheAppRestarts() throws Exception {
        File log = new File(Constants.SDCARD_ROOT + Constants.EMJ_FOLDER + "crash/crash.log");
        // The old log is removed so the text read below can only come from this run.
        log.delete();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("播放线程出错");
            }
        }, "player");
        // The thread is named "player", and the log must contain that name.
        worker.start();
        // An uncaught exception's handler runs on the dying thread before it ends, so join returns
        // only after handling is done.
        worker.join();

        String recorded = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(recorded, recorded.contains("player") && recorded.contains("IllegalStateException: 播放线程出错"));
        List<Long> restarts = ((RecordingApp) App.getInstance()).restarts;
        assertEquals(1, restarts.size());
        // The one requested restart must be delayed by 10000 ms.
        assertEquals(10000L, (long) restarts.get(0));
    }
}
