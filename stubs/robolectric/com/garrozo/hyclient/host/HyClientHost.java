/*
 * Host program, not part of the app: runs HyClient on the Robolectric device (see Host) against
 * the server stand-in, for a given time. Started by the README's run command:
 *   mvn -q test -Dtest=HyClientHost -Dhyclient.seconds=300 -Dhyclient.permission=grant \
 *       -Dhyclient.events=240:udisk,300:online,330:installed
 * The data folder stubs/server/data is copied to target/standin-data, where the stand-in keeps
 * what the app reports (received/). Events: udisk (network down, the U-disk in
 * stubs/robolectric/udisk mounted), online (network up), installed (package replaced).
 */
package com.garrozo.hyclient.host;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi", shadows = {HostSurfaceView.class, HostVideoView.class, HostMediaMetadataRetriever.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HyClientHost {

    @Test
    public void run() throws Exception {
        long seconds = Long.getLong("hyclient.seconds", 300);
        boolean grant = !"deny".equals(System.getProperty("hyclient.permission"));
        String events = System.getProperty("hyclient.events", "");
        File data = Host.copy(new File("stubs/server/data"), new File("target/standin-data"));
        ShadowLog.stream = System.out;

        Host host = new Host(data);
        Host.log("stand-in on 127.0.0.1:" + host.server().port() + ", data " + data.getAbsolutePath());
        host.startApp();
        host.run(500);
        host.answerPermissions(grant);
        host.run(500);
        if (!grant) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            Host.log("dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText()
                    + " [" + ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).getText()
                    + "] [" + ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        }
        long start = System.currentTimeMillis();
        for (String event : events.isEmpty() ? new String[0] : events.split(",")) {
            long at = Long.parseLong(event.substring(0, event.indexOf(':'))) * 1000;
            host.run(Math.max(0, start + at - System.currentTimeMillis()));
            String name = event.substring(event.indexOf(':') + 1);
            if (name.equals("udisk")) {
                host.mountUDisk(new File("stubs/robolectric/udisk"));
            } else if (name.equals("online")) {
                host.setNetwork(true);
            } else if (name.equals("installed")) {
                host.packageReplaced();
            }
        }
        host.run(Math.max(0, start + seconds * 1000 - System.currentTimeMillis()));
        host.stop();
        Host.log("done; the stand-in's records are in " + new File(data, "received").getAbsolutePath());
    }
}
