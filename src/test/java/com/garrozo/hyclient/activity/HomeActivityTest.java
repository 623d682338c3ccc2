/*
 * Runs the whole app through Host in a 1920x1080 landscape mdpi configuration, with shadowed
 * SurfaceView, VideoView and MediaMetadataRetriever. At mdpi one dp is one pixel, so block
 * positions match the program's frame coordinates. serve copies the shipped server data into a
 * temporary folder, optionally replacing schedules.json. The server writes each call it receives
 * to received/<name>.jsonl under that copy, and the tests read those logs to see what the app
 * reported. until advances the host in 100 ms steps and fails once real time runs out. Tests cover
 * registration by push, each block type, push commands, denied storage, a replaced package and a
 * mounted U disk.
 */
package com.garrozo.hyclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.hyclient.R;
import com.brivitro.sharedpreferences.model.Settings;
import com.brivitro.tinyset.TinySet;
import com.garrozo.hyclient.config.Constants;
import com.garrozo.hyclient.host.Host;
import com.garrozo.hyclient.host.HostMediaMetadataRetriever;
import com.garrozo.hyclient.host.HostSurfaceView;
import com.garrozo.hyclient.host.HostVideoView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The app as the device runs it: the Host starts SplashActivity, which opens HomeActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi", shadows = {HostSurfaceView.class, HostVideoView.class, HostMediaMetadataRetriever.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Root of the copied server data; the received logs and screenshots appear under it.
    private File data;
    private Host host;

    /** The stand-in's shipped data, with the given schedules if any. */
    private void serve(String schedules) throws IOException {
        // Each test works on a fresh copy, so received logs and edited schedules never carry over.
        data = Host.copy(new File("stubs/server/data"), folder.getRoot());
        if (schedules != null) {
            Files.write(new File(data, "schedules.json").toPath(), schedules.getBytes(StandardCharsets.UTF_8));
        }
        // The Host is created only after the data is in place, so it serves the edited schedules.
        host = new Host(data);
    }

    private Activity start(boolean grant) throws Exception {
        host.startApp();
        // 300 ms lets the splash ask for permissions before they are answered; 3000 ms then lets
        // it move on, or stop on the denial dialog.
        host.run(300);
        host.answerPermissions(grant);
        host.run(3000);
        return host.top();
    }

    /** The server registers the terminal by push; the home screen then syncs the schedules. */
    private void register() throws Exception {
        // A type-1 push with a registerKey, sent to the stored uniqueCode, registers the terminal.
        // The first scheduleStatusReturn shows the sync has happened, and the extra 3 seconds let
        // playback start.
        host.server().queuePush(TinySet.get(Settings.class).uniqueCode, "{\"type\":1,\"data\":{\"registerKey\":\"REG-1\"}}");
        until(() -> !received("scheduleStatusReturn").isEmpty(), 20000);
        host.run(3000);
    }

    private void push(int type, String data) throws IOException {
        host.server().queuePush(TinySet.get(Settings.class).uniqueCode,
                "{\"type\":" + type + (data == null ? "" : ",\"data\":" + data) + "}");
    }

    private void until(Callable<Boolean> condition, long millis) throws Exception {
        // The deadline is measured in real time, while host.run advances the app by 100 ms between
        // checks.
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            host.run(100);
        }
    }

    private List<String> received(String call) throws IOException {
        File file = new File(data, "received/" + call + ".jsonl");
        // A call the app has not made yet has no file, and gives an empty list so polls can start
        // early.
        return file.exists() ? Files.readAllLines(file.toPath()) : Collections.<String>emptyList();
    }

    private static JSONObject lastBody(List<String> lines) {
        return JSON.parseObject(lines.get(lines.size() - 1)).getJSONObject("body");
    }

    /** The block whose frame starts at x, y of the 1920x1080 program. */
    private static ViewGroup block(Activity home, int x, int y) {
        // A child matches only when its left and top equal x and y exactly; if none does, an
        // AssertionError names the missing position.
        ViewGroup main = home.findViewById(R.id.mainViewLayout);
        for (int i = 0; i < main.getChildCount(); i++) {
            View child = main.getChildAt(i);
            if (child.getLeft() == x && child.getTop() == y) {
                return (ViewGroup) child;
            }
        }
        throw new AssertionError("no block at " + x + "," + y);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that tests the view itself first and returns the first match, or
        // null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only each TextView's own visibility is checked; texts are joined with '|' in depth-first
        // order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static int centre(Bitmap bitmap) {
        // For a 160x90 bitmap this reads the pixel at (80, 45).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @After
    public void stop() throws InterruptedException {
        // host is null when a test failed before serve finished.
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void registersWhenPushedThenSyncsAndPlaysTheSchedule() throws Exception {
        serve(null);
        HomeActivity home = (HomeActivity) start(true);
        ViewGroup register = home.findViewById(R.id.registViewLayout);
        // The register layout is visible and holds a WebView once the QR page has been loaded.
        until(() -> register.getVisibility() == View.VISIBLE && register.getChildCount() > 0, 20000);
        String qr = shadowOf((WebView) register.getChildAt(0)).getLastLoadedUrl();
        String uuid = TinySet.get(Settings.class).uniqueCode;
        // The QR page URL must carry this terminal's uuid, so the server can pair the scan with
        // the terminal.
        assertTrue(qr, qr.startsWith("http://203.0.113.57/#/qrcode?terminalType=android&terminalUuid=" + uuid));

        register();
        assertEquals(View.GONE, register.getVisibility());
        assertTrue(TinySet.get(Settings.class).registerStatus);
        // The first status report lists two schedules, one for each entry in the shipped
        // schedules.json.
        assertEquals(2, JSON.parseObject(received("scheduleStatusReturn").get(0)).getJSONArray("body").size());
        assertTrue(JSON.parseObject(received("changeStatus").get(0)).getBooleanValue("signOk"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.connect_to_server_view).getVisibility());
        // the inserted program plays first: its picture block shows the downloaded c.png (red)
        ViewGroup main = home.findViewById(R.id.mainViewLayout);
        assertEquals(2, main.getChildCount());
        // The inserted program's picture block sits at (560, 240). Its 160x90 bitmap and centre
        // colour show that the downloaded image, not a placeholder, is displayed.
        Bitmap picture = ((BitmapDrawable) block(home, 560, 240).getBackground()).getBitmap();
        assertEquals(Arrays.asList(160, 90), Arrays.asList(picture.getWidth(), picture.getHeight()));
        assertEquals(Color.rgb(0xC6, 0x28, 0x28), centre(picture));
    }

    @Test
    public void playsEveryBlockTypeOfTheLoopProgram() throws Exception {
        // A single all-day loop schedule for program 101 makes that program the one that plays.
        serve("[{\"scheduleId\":\"1\",\"programid\":\"101\",\"playtype\":\"0\",\"starttime\":\"00:00:00\","
                + "\"endtime\":\"23:59:59\",\"duration\":\"60\",\"version\":\"1\"}]");
        HomeActivity home = (HomeActivity) start(true);
        register();
        // The video block at (960, 0) is the last to get ready, so waiting for it to play means
        // the program is fully built.
        until(() -> find(block(home, 960, 0), VideoView.class) != null
                && find(block(home, 960, 0), VideoView.class).isPlaying(), 20000);

        WebView web = find(block(home, 0, 540), WebView.class);
        assertEquals("http://203.0.113.54:8080/page.html", shadowOf(web).getLastLoadedUrl());
        String clock = texts(block(home, 960, 540));
        // (?s) lets '.' cross line breaks. The pattern wants a date of digits with any separators,
        // then a '|' and an H:MM or HH:MM time in a later TextView.
        assertTrue(clock, clock.matches("(?s).*\\d{4}.\\d{1,2}.\\d{1,2}.*\\|\\d{1,2}:\\d{2}.*"));
        // The weather text arrives asynchronously, so the test waits for the temperature range
        // before checking the other fields.
        until(() -> texts(block(home, 1440, 540)).contains("12 ~ 5℃"), 20000);
        String weather = texts(block(home, 1440, 540));
        assertTrue(weather, weather.contains("上海") && weather.contains("晴") && weather.contains("东风3级"));

        ViewGroup subtitle = block(home, 0, 980);
        assertEquals(Color.parseColor("#1A237E"), ((ColorDrawable) subtitle.getBackground()).getColor());
        // The subtitle is drawn on a SurfaceView, so its text is checked through HostSurfaceView's
        // bitmap; the scan stops at the first white pixel.
        Bitmap surface = HostSurfaceView.surfaceOf(find(subtitle, SurfaceView.class));
        boolean white = false;
        for (int x = 0; x < surface.getWidth() && !white; x++) {
            for (int y = 0; y < surface.getHeight() && !white; y++) {
                white = surface.getPixel(x, y) == Color.WHITE;
            }
        }
        assertTrue("the subtitle's white text is drawn", white);

        // the playing clip's file is spoilt: screenshots are still taken, one after another
        Files.write(new File(Constants.PATH_COMMON, "clip.mp4").toPath(), "no clip".getBytes(StandardCharsets.UTF_8));
        // Screenshots arrive as files in this folder, so counting them counts the screenshots
        // taken.
        File shots = new File(data, "received/screenshots");
        push(11, null);
        until(() -> shots.list() != null && shots.list().length == 1, 20000);
        push(11, null);
        // A second screenshot shows that the first one, taken with a spoilt clip, did not stop
        // later requests.
        until(() -> shots.list().length == 2, 20000);
    }

    @Test
    public void carriesOutPushCommandsAndReports() throws Exception {
        serve(null);
        HomeActivity home = (HomeActivity) start(true);
        register();
        View screenOff = home.findViewById(R.id.screen_off_view);
        push(2, "{\"instructId\":21,\"value\":0}");
        // A type-2 push with value 0 shows the screen-off view and clears every block from the
        // main layout.
        until(() -> screenOff.getVisibility() == View.VISIBLE, 20000);
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.mainViewLayout)).getChildCount());
        push(2, "{\"instructId\":22,\"value\":1}");
        // Value 1 hides the screen-off view again.
        until(() -> screenOff.getVisibility() == View.GONE, 20000);

        push(3, "{\"instructId\":31,\"value\":60}");
        push(4, "{\"instructId\":41,\"value\":50}");
        push(8, null);
        // Type 8 asks for the extended info, so its report can only come after the brightness and
        // volume pushes ahead of it in the queue.
        until(() -> !received("saveTerminalExtendInfo").isEmpty(), 20000);
        JSONObject detail = lastBody(received("saveTerminalExtendInfo"));
        assertEquals(60, detail.getIntValue("brightness"));
        // The reported volume is 47, not the pushed 50.
        assertEquals(47, detail.getIntValue("volume"));
        assertEquals("有线", detail.getString("netInfo"));

        push(9, null);
        push(10, null);
        push(11, null);
        // Types 9, 10 and 11 each produce their own report or upload, and all three must arrive
        // before the checks.
        until(() -> !received("saveTerminalDownLoads").isEmpty() && !received("saveProgramView").isEmpty()
                && new File(data, "received/screenshots").exists(), 20000);
        assertEquals(102, lastBody(received("saveProgramView")).getIntValue("programId"));
        assertTrue(lastBody(received("saveTerminalDownLoads")).toJSONString().contains("c.png"));
        File[] shots = new File(data, "received/screenshots").listFiles();
        // Each screenshot's file name begins with the terminal's uuid.
        assertTrue(shots[0].getName(), shots[0].getName().startsWith(TinySet.get(Settings.class).uniqueCode));

        // The uuid is read before the type-5 push, because unregistering replaces it.
        String uuid = TinySet.get(Settings.class).uniqueCode;
        push(5, "{\"instructId\":51}");
        ViewGroup register = home.findViewById(R.id.registViewLayout);
        until(() -> register.getVisibility() == View.VISIBLE, 20000);
        String fresh = TinySet.get(Settings.class).uniqueCode;
        // Unregistering makes a new uniqueCode, clears registerStatus and loads the QR page again
        // for the new uuid.
        assertNotEquals(uuid, fresh);
        assertFalse(TinySet.get(Settings.class).registerStatus);
        assertTrue(shadowOf((WebView) register.getChildAt(0)).getLastLoadedUrl().contains("terminalUuid=" + fresh));
    }

    @Test
    public void deniedStorageShowsTheWayOutAndNoHomeScreen() throws Exception {
        serve(null);
        // Refusing the permissions leaves SplashActivity on top, with a dialog offering exit or
        // settings.
        Activity top = start(false);
        assertTrue(top instanceof SplashActivity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出程序", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("打开设置", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // host.started() lists the activity names in start order, so HomeActivity must be absent.
        assertFalse(host.started().contains("HomeActivity"));

        // storage allowed in the settings, then back in the app
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 300 ms lets the settings click take effect before the permissions change.
        host.run(300);
        // Both storage permissions are granted while the app is away, then leaveAndReturn brings
        // it back so the splash checks them again.
        shadowOf(top.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.leaveAndReturn();
        host.run(3000);
        // The list must be exactly splash then home, with no second splash.
        assertEquals(Arrays.asList("SplashActivity", "HomeActivity"), host.started());
    }

    @Test
    public void replacedPackageStartsTheSplashAgain() throws Exception {
        serve(null);
        start(true);
        // After the package-replaced event the app goes through splash and home again, so four
        // starts are expected.
        host.packageReplaced();
        // Four starts alone are not enough; the new home screen must also have filled its register
        // layout.
        until(() -> host.started().size() == 4
                && ((ViewGroup) host.top().findViewById(R.id.registViewLayout)).getChildCount() > 0, 20000);
        assertEquals(Arrays.asList("SplashActivity", "HomeActivity", "SplashActivity", "HomeActivity"), host.started());
    }

    @Test
    public void mountedUDiskProgramIsShown() throws Exception {
        serve(null);
        HomeActivity home = (HomeActivity) start(true);
        // The directory passed to mountUDisk stands for the mounted disk, and the program on it
        // replaces what is showing.
        host.mountUDisk(new File("stubs/robolectric/udisk"));
        until(() -> {
            ViewGroup main = home.findViewById(R.id.mainViewLayout);
            return main.getChildCount() == 2 && block(home, 360, 200).getBackground() instanceof BitmapDrawable;
        }, 30000);
        Bitmap picture = ((BitmapDrawable) block(home, 360, 200).getBackground()).getBitmap();
        assertEquals(Color.rgb(0x8E, 0x24, 0xAA), centre(picture));
        // The subtitle block at (0, 980) takes its background colour from the disk's program.
        assertEquals(Color.parseColor("#004D40"), ((ColorDrawable) block(home, 0, 980).getBackground()).getColor());
    }
}
