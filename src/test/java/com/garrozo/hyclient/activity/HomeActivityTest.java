package com.garrozo.hyclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.android.hyclient.R;
import com.brivitro.sharedpreferences.model.Settings;
import com.brivitro.tinyset.TinySet;
import com.garrozo.hyclient.host.Host;
import com.garrozo.hyclient.host.HostMediaMetadataRetriever;
import com.garrozo.hyclient.host.HostSurfaceView;
import com.garrozo.hyclient.host.HostVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi", shadows = {HostSurfaceView.class, HostVideoView.class, HostMediaMetadataRetriever.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void registersWhenPushedThenSyncsAndPlaysTheSchedule() throws Exception {
        File data = folder.getRoot();
        Path shipped = new File("stubs/server/data").toPath();
        try (Stream<Path> files = Files.walk(shipped)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Path target = data.toPath().resolve(shipped.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
        Host host = new Host(data);
        try {
            host.startApp();
            host.run(300);
            host.answerPermissions(true);
            host.run(3000);
            HomeActivity home = (HomeActivity) host.top();
            ViewGroup register = home.findViewById(R.id.registViewLayout);
            assertEquals(View.VISIBLE, register.getVisibility());
            String qr = shadowOf((WebView) register.getChildAt(0)).getLastLoadedUrl();
            String uuid = TinySet.get(Settings.class).uniqueCode;
            assertTrue(qr, qr.startsWith("http://203.0.113.57/#/qrcode?terminalType=android&terminalUuid=" + uuid));

            host.server().queuePush(uuid, "{\"type\":1,\"data\":{\"registerKey\":\"REG-1\"}}");
            File programs = new File(data, "received/scheduleStatusReturn.jsonl");
            for (int i = 0; i < 100 && !programs.exists(); i++) {
                host.run(100);
            }
            host.run(3000);
            assertEquals(View.GONE, register.getVisibility());
            assertTrue(TinySet.get(Settings.class).registerStatus);
            assertEquals(2, JSON.parseObject(Files.readAllLines(programs.toPath()).get(0)).getJSONArray("body").size());
            assertTrue(JSON.parseObject(Files.readAllLines(new File(data, "received/changeStatus.jsonl").toPath()).get(0))
                    .getBooleanValue("signOk"));
            assertEquals(View.VISIBLE, home.findViewById(R.id.connect_to_server_view).getVisibility());
            // the inserted program plays first: its picture block shows the downloaded picture
            ViewGroup main = home.findViewById(R.id.mainViewLayout);
            assertEquals(2, main.getChildCount());
            assertNotNull(main.getChildAt(0).getBackground());
        } finally {
            host.stop();
        }
    }
}
