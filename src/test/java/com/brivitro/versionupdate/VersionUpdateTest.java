/*
 * Drives VersionUpdate against the rule's HTTP server. The check reads upgrade.json, and offer
 * writes it with editionMark 2. Heard records what the callback hears, and the dialog tagged
 * "version_update_dialog" shows title, progress and install panels that the tests inspect by view
 * id. setUp initialises version updates, starts a ScreenActivity and hands it to VersionUpdate
 * through onResume, so each test has a screen for the dialog. The last test uses
 * VersionManagerCore and SystemDownload directly, to show that a failed system download reaches
 * every listener even when one removes itself during delivery.
 */
package com.brivitro.versionupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInRule.await;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivitro.base.activity.SupportActivity;
import com.brivitro.init.handler.VersionUpdateInit;
import com.brivitro.version.manager.OnVersionUpdateListener;
import com.brivitro.version.manager.VersionManagerConfig;
import com.brivitro.version.manager.VersionManagerCore;
import com.brivitro.version.manager.download.SystemDownload;
import com.brivitro.version.manager.model.UpdateInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionUpdateTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * A minimal SupportActivity, with a stock list-item layout and no title bar, gives the dialog
     * fragment a host.
     */
    public static class ScreenActivity extends SupportActivity {
        @Override
        protected int getContentView() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected View setupTitleBar() {
            return null;
        }
    }

    /** Records what VersionUpdate tells the screen, as HomeActivity's callback hears it. */
    static class Heard extends SimpleVersionUpdateCallback {
        /**
         * The callback can fire off the test thread while await polls contains, so the list is
         * synchronized.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        @Override public void update(boolean hasUpdate) { calls.add("update " + hasUpdate); }
        @Override public void updateFail(String message) { calls.add("fail " + message); }
        @Override public void cancelUpdate() { calls.add("cancelUpdate"); }
        @Override public void install() { calls.add("install"); }
        @Override public void cancelInstall() { calls.add("cancelInstall"); }
        @Override public void cancelDownload() { calls.add("cancelDownload"); }
    }

    /** Hears nothing; each use overrides what it listens for. */
    static class Listener implements OnVersionUpdateListener {
        @Override public void onVersionUpdate(UpdateInfo updateInfo) { }
        @Override public void onVersionNotUpdate() { }
        @Override public void onVersionUpdateFail(Exception e) { }
        @Override public void onDownloadProgress(long totalFileSize, long downloadSize, long progress) { }
        @Override public void onDownloadFinish() { }
        @Override public void onDownloadFail(Exception e) { }
    }

    private ScreenActivity activity;
    /**
     * JUnit makes a new test instance for each test, so each test starts with an empty Heard.
     */
    private final Heard heard = new Heard();

    @Before
    public void setUp() {
        new VersionUpdateInit().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(ScreenActivity.class);
        // onResume needs the activity already set up, so it comes after setupActivity.
        VersionUpdate.getInstance().onResume(activity);
    }

    private void offer(boolean force, String apk) throws Exception {
        // The offered version is "2.0" with editionMark 2, so any apk named here is newer than the
        // app; force decides whether cancel buttons appear.
        standIn.put("upgrade.json", "{\"downloadAddress\":\"http://203.0.113.10:8080/apk/" + apk
                + "\",\"updateExplain\":\"修复问题\",\"force\":" + force + ",\"editionNum\":\"2.0\",\"editionMark\":2,\"hashcode\":\"h\"}");
        VersionUpdate.getInstance().checkUpdate(heard, true);
    }

    private View dialogView(int id) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("version_update_dialog");
        // Returns null when the dialog has not been added yet or its Dialog is not yet created, so
        // polls can safely call this early.
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().findViewById(id);
    }

    private Callable<Boolean> heard(final String call) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return heard.calls.contains(call);
            }
        };
    }

    private Callable<Boolean> visible(final int id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Visibility is read only once the view exists; before that, the condition is
                // simply false.
                return dialogView(id) != null && dialogView(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    @Test
    public void noNewerVersion() throws Exception {
        // the app's own version is offered
        standIn.put("upgrade.json", "{\"downloadAddress\":\"http://203.0.113.10:8080/apk/a.apk\",\"updateExplain\":\"\","
                + "\"force\":false,\"editionNum\":\"1.0\",\"editionMark\":1,\"hashcode\":\"h\"}");
        VersionUpdate.getInstance().checkUpdate(heard, true);
        // editionMark 1 is not newer, so the callback hears "update false" and no dialog title
        // view exists.
        await(heard("update false"));
        assertNull(dialogView(R.id.title));
    }

    @Test
    public void aForcedUpdateIsDownloadedAndInstalledWithoutCancel() throws Exception {
        // 300 KiB of bytes from a fixed seed gives reproducible contents, which are compared byte
        // for byte after the download.
        byte[] apk = new byte[300 * 1024];
        new Random(2).nextBytes(apk);
        // Files under www/apk are served at the apk/ path used in the offered download address.
        Files.write(new File(standIn.newFolder("www", "apk"), "hyclient-2.apk").toPath(), apk);
        offer(true, "hyclient-2.apk");

        // The install panel appears only after the download ends, so waiting for it waits for the
        // whole download.
        await(visible(R.id.panel_install));
        assertTrue(heard.calls.contains("update true"));
        assertEquals("版本更新", ((TextView) dialogView(R.id.title)).getText().toString());
        assertEquals("100%", ((TextView) dialogView(R.id.progress)).getText().toString());
        // A forced update shows neither cancel button.
        assertEquals(View.GONE, dialogView(R.id.btn_cancel_update).getVisibility());
        assertEquals(View.GONE, dialogView(R.id.btn_cancel_install).getVisibility());
        // The apk is saved under a fixed name in external storage, whatever the name of the served
        // file.
        File saved = new File(Environment.getExternalStorageDirectory(), "com.android.hyclient.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

        // The install intent is started without a click, and its data is a content URI from the
        // app's file provider, not a file path.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.android.hyclient.fileProvider/external/com.android.hyclient.apk", install.getData().toString());

        dialogView(R.id.btn_install).performClick();
        assertTrue(heard.calls.contains("install"));
    }

    @Test
    public void theDialogsButtonsReachTheCallback() throws Exception {
        // A 1 KiB zero-filled apk is enough, because this test checks only the buttons.
        Files.write(new File(standIn.newFolder("www", "apk"), "hyclient-2.apk").toPath(), new byte[1024]);
        offer(false, "hyclient-2.apk");
        await(visible(R.id.panel_install));
        // A non-forced update shows the cancel-install button that the forced test found hidden.
        assertEquals(View.VISIBLE, dialogView(R.id.btn_cancel_install).getVisibility());
        dialogView(R.id.btn_cancel_install).performClick();
        await(heard("cancelInstall"));
        // Idling lets the dismissal posted after the click run, so the dialog and its panel are
        // gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogView(R.id.panel_install));
    }

    @Test
    public void failedCheckAndFailedDownloadAreReported() throws Exception {
        standIn.put("upgrade.json", "not json");
        VersionUpdate.getInstance().checkUpdate(heard, true);
        // A body that is not JSON makes the check fail, and the callback receives this exact
        // message.
        await(heard("fail 检查更新错误=接口请求失败."));

        // missing.apk is never written, so the server cannot supply it and the download fails.
        offer(false, "missing.apk");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "下载错误".equals(toastText());
            }
        });
        // After the failed download no dialog title is found: either the dialog was never shown or
        // it was dismissed.
        assertNull(dialogView(R.id.title));
    }

    private static String toastText() {
        // The toast uses a custom layout, so its text is read from that layout's text view; it is
        // null when no toast has been shown.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.brivitro.base.R.id.txt_message_toast)).getText().toString();
    }

    @Test
    public void aFailedSystemDownloadReachesEachListenerEvenOneThatLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built directly with useSystemDownload, so the download goes through Android's
        // DownloadManager, which Robolectric shadows.
        final VersionManagerCore core = new VersionManagerCore(app, new VersionManagerConfig.Builder()
                .setAppKey("ZTO_ADPLUS").setApkFileSavePath(app.getCacheDir().getPath()).setDownloadManagerTitle("下载中...").setUseSystemDownload(true).build());
        final List<String> calls = new ArrayList<>();
        core.addOnVersionUpdateListener(new Listener() {
            @Override public void onDownloadFail(Exception e) {
                calls.add("first");
                // Removing itself inside the callback is the case this test covers: the second
                // listener must still be called.
                core.removeOnVersionUpdateListener(this);
            }
        });
        core.addOnVersionUpdateListener(new Listener() {
            @Override public void onDownloadFail(Exception e) { calls.add("second"); }
        });
        // Robolectric's DownloadManager only records the request, so the address is never
        // contacted; the failure comes from the status set below.
        new SystemDownload(core).download("http://127.0.0.1:1/apk/a.apk", 2, new File(app.getCacheDir(), "a.apk").getPath());
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        android.database.Cursor queued = manager.query(new DownloadManager.Query());
        while (queued.moveToNext()) {
            DownloadManager.Request request = shadowOf(manager).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
            // as the system's download list shows it
            request.setDescription("a.apk");
            // Every queued request is marked failed, not only the one just made.
            shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        }
        queued.close();
        // Idling the main looper delivers the failed status, and the list shows both listeners
        // were called in the order they were added.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[first, second]", calls.toString());
    }
}
