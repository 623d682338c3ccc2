/*
 * Host program, not part of the app: it plays the device that the app runs on, under
 * Robolectric. It starts the server stand-in on a data folder, gives the device its storage,
 * disk figures, wired network and media durations, launches the app's activities and services
 * as the system would, and drives the main looper in real time. It can unplug the network, mount
 * a U-disk and report a package replacement.
 */
package com.garrozo.hyclient.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garrozo.hyclient.activity.SplashActivity;
import com.garrozo.hyclient.service.MainTaskService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import standin.StandInServer;

public class Host {

    /** Where the device mounts a U-disk (ExternalStorageReceiver knows /mnt/usbhost*). */
    public static final String U_DISK_MOUNT = "/mnt/usbhost1";
    static final long MEDIA_DEFAULT_MILLIS = 60 * 1000;
    private static File sMedia;

    private final Application app = RuntimeEnvironment.getApplication();
    private final String proxyPort = System.getProperty("http.proxyPort");
    private final StandInServer server;
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<String> started = new ArrayList<>();

    public Host(File data) throws IOException {
        sMedia = new File(data, "www/media");
        server = new StandInServer(data, StandInServer.DEFAULT_SIGN_KEY);
        server.start(Integer.parseInt(proxyPort));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        long block = 4096;
        for (String path : new String[]{storage.getPath(), storage.getPath() + "/"}) {
            ShadowStatFs.registerStats(path, (int) (storage.getTotalSpace() / block),
                    (int) (storage.getFreeSpace() / block), (int) (storage.getUsableSpace() / block));
        }
        setNetwork(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            long duration = durationOf(pathOf(source));
            log("media opened: " + pathOf(source) + " (" + duration + " ms)");
            return new ShadowMediaPlayer.MediaInfo((int) duration, 0);
        });
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = meminfo("MemTotal");
        memory.availMem = meminfo("MemAvailable");
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
    }

    public StandInServer server() {
        return server;
    }

    /**
     * Ends the app. The device runs a second more first: work that the app has started on its
     * threads would otherwise meet a device that Robolectric has already taken down.
     */
    public void stop() throws InterruptedException {
        run(1000);
        for (ActivityController<? extends Activity> controller : activities) {
            controller.pause().stop().destroy();
        }
        activities.clear();
        server.stop();
        System.setProperty("http.proxyPort", proxyPort);
    }

    /** The launcher starts the app. */
    public void startApp() {
        launch(new Intent(app, SplashActivity.class));
    }

    /** The newest activity that is still running. */
    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** The activities started so far, by simple name. */
    public List<String> started() {
        return started;
    }

    /** The user answers the permission prompt of the top activity, if it shows one. */
    public void answerPermissions(boolean grant) {
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, -1);
        }
        log("permissions " + (grant ? "granted" : "denied") + ": " + java.util.Arrays.toString(request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The user goes to another screen, such as the system settings, and comes back. */
    public void leaveAndReturn() {
        activities.get(activities.size() - 1).pause().stop().restart().start().resume();
    }

    /** Runs the device for a while in real time; every 15 seconds it prints what the screen shows. */
    public void run(long millis) throws InterruptedException {
        long last = System.currentTimeMillis();
        long end = last + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            if (now / 15000 != last / 15000 && top() != null) {
                StringBuilder screen = new StringBuilder();
                describe(top().getWindow().getDecorView(), screen);
                log("screen of " + top().getClass().getSimpleName() + ":" + screen);
            }
            last = now;
            system();
        }
    }

    /** The visible views that show something: tagged views, texts, videos, web pages, indicators. */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String what = null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            what = "text \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof VideoView) {
            what = "video " + (((VideoView) view).isPlaying() ? "playing" : "stopped");
        } else if (view instanceof WebView) {
            what = "web " + shadowOf((WebView) view).getLastLoadedUrl();
        } else if (view.getId() != View.NO_ID && view.getClass() == View.class) {
            what = view.getResources().getResourceEntryName(view.getId());
        } else if (view.getTag() != null) {
            what = view.getTag() + (view.getBackground() != null ? " with background" : "");
        }
        if (what != null) {
            out.append("\n    ").append(what).append(" at ").append(view.getLeft()).append(',').append(view.getTop())
                    .append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A wired network, or none: then nothing reaches the server either. */
    public void setNetwork(boolean up) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED) : null);
        System.setProperty("http.proxyPort", up ? proxyPort : "1");
        log("network " + (up ? "up" : "down"));
    }

    /** Plugs in a U-disk holding the given folder, with the network down. */
    public void mountUDisk(File folder) throws IOException {
        setNetwork(false);
        File mount = new File(U_DISK_MOUNT);
        Files.deleteIfExists(mount.toPath());
        Files.createSymbolicLink(mount.toPath(), folder.getAbsoluteFile().toPath());
        log("U-disk mounted at " + mount + " (" + folder + ")");
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + U_DISK_MOUNT)));
    }

    /** The app was replaced by a new install. */
    public void packageReplaced() {
        log("package replaced");
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
    }

    /** What the system does between frames: start activities and services, end finished ones. */
    private void system() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            launch(intent);
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && MainTaskService.class.getName().equals(intent.getComponent().getClassName())) {
                log("service " + intent.getAction());
                Robolectric.buildIntentService(MainTaskService.class, intent).create().handleIntent().destroy();
            } else {
                log("no service for " + intent);
            }
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing()) {
                log("activity finished: " + controller.get().getClass().getSimpleName());
                controller.pause().stop().destroy();
                activities.remove(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            log("no activity on this device for " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            log("start " + type.getSimpleName());
            started.add(type.getSimpleName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            activities.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh copy of a stand-in data folder. */
    public static File copy(File from, File to) throws IOException {
        if (to.exists()) {
            try (Stream<Path> old = Files.walk(to.toPath())) {
                old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        try (Stream<Path> files = Files.walk(from.toPath())) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Path target = to.toPath().resolve(from.toPath().relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return to;
    }

    static File mediaFolder() {
        return sMedia;
    }

    /** The length of a clip from its MP4 header (mvhd); other media count as a minute. */
    static long durationOf(String path) {
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            for (int i = 0; i + 32 < bytes.length; i++) {
                if (bytes[i] == 'm' && bytes[i + 1] == 'v' && bytes[i + 2] == 'h' && bytes[i + 3] == 'd') {
                    boolean v1 = bytes[i + 4] == 1;
                    int at = i + 8 + (v1 ? 16 : 8);
                    long timescale = number(bytes, at, 4);
                    return number(bytes, at + 4, v1 ? 8 : 4) * 1000 / timescale;
                }
            }
        } catch (IOException e) {
            log("no media at " + path);
        }
        return MEDIA_DEFAULT_MILLIS;
    }

    /** A figure of the host's /proc/meminfo, in bytes. */
    private static long meminfo(String key) throws IOException {
        for (String line : Files.readAllLines(new File("/proc/meminfo").toPath())) {
            if (line.startsWith(key + ":")) {
                return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024;
            }
        }
        return 0;
    }

    private static long number(byte[] bytes, int at, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (bytes[at + i] & 0xFF);
        }
        return value;
    }

    private static String pathOf(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String value = (String) field.get(source);
            return value.startsWith("file://") ? value.substring(7) : value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void log(String line) {
        System.out.println("[host] " + line);
    }
}
