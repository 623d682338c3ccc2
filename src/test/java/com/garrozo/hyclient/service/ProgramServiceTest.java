/*
 * Checks that NewProgramService starts each layout block on its own first playable material. The
 * test saves a three-block program through BaseResolver, then starts the service with a listener
 * that records the blocks it is told to change. It then drives the main looper and the service's
 * "programHandlerThread" looper through six simulated seconds. The listener and the test share the
 * `told` list and the one-slot service array, and each listener callback calls start() again, as
 * the home screen does.
 */
package com.garrozo.hyclient.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.brivitro.http.rpto.ProgramInfoRPTP;
import com.brivitro.init.handler.TinySetInit;
import com.garrozo.hyclient.database.bean.Block;
import com.garrozo.hyclient.database.resolver.BaseResolver;
import com.garrozo.hyclient.service.program.NewProgramService;
import com.garrozo.hyclient.service.program.ProgramListener;
import com.garrozo.hyclient.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgramServiceTest {

    /**
     * Builds one material as JSON: type 4, a URL made from the name, and `sustainedtime` in
     * seconds. A startTime/endTime window is added only when start is non-null. For example,
     * page("a", 20, null, null) ends with "sustainedtime":20,"canDownload":false}.
     */
    private static String page(String name, int seconds, String start, String end) {
        return "{\"name\":\"" + name + "\",\"url\":\"http://127.0.0.1/" + name + ".html\",\"type\":4,\"sustainedtime\":" + seconds
                + ",\"canDownload\":false" + (start == null ? "" : ",\"startTime\":\"" + start + "\",\"endTime\":\"" + end + "\"") + "}";
    }

    /**
     * Builds a 640x360 block at the origin whose layoutId is the given id and whose getMaterialVOS
     * array holds the given material strings, joined by commas.
     */
    private static String block(int id, String... materials) {
        return "{\"x\":0,\"y\":0,\"width\":640,\"height\":360,\"layoutType\":1,\"layoutId\":" + id
                + ",\"getMaterialVOS\":[" + String.join(",", materials) + "]}";
    }

    /** The blocks as the home screen is told to change them. */
    private static String changes(NewProgramService service) {
        // Each block becomes "realblockid:front material name", or "id:null" when it has no front
        // material, so one change event reads like [31:a, 32:allday, 33:c].
        List<String> blocks = new ArrayList<>();
        for (Block block : service.getNeedToChangedBlocks()) {
            blocks.add(block.getRealblockid() + ":" + (block.getFrontMaterial() == null ? null : block.getFrontMaterial().getName()));
        }
        return blocks.toString();
    }

    @Test
    public void eachBlockPlaysItsOwnMaterialsForTheirTime() throws Exception {
        new TinySetInit().init(RuntimeEnvironment.getApplication());
        // an hour that is not now
        String away = TimeUtil.getMillisOfDay(TimeUtil.getNow()) < TimeUtil.getMillisOfDay("12:00:00") ? "18:00:00" : "06:00:00";
        // Turns "18:00:00" into "18:00:01", a one-second window at least six hours from now, so
        // the page "later" cannot open during the six simulated seconds.
        String awayEnd = away.replace(":00:00", ":00:01");
        // The schedule's window of 00:00:00 to 23:59:59 covers any time the test runs at.
        String json = "{\"scheduleId\":41,\"programId\":141,\"templateId\":9,\"scheduleVersion\":1,\"duration\":600,\"playType\":0,"
                + "\"startTime\":\"00:00:00\",\"endTime\":\"23:59:59\",\"programName\":\"分区\",\"getLayoutVOS\":["
                // a loop list beside a timed page of another hour
                + block(31, page("a", 20, null, null), page("b", 20, null, null), page("later", 20, away, awayEnd)) + ","
                // a timed page of all day, then a block with only a loop list
                + block(32, page("allday", 20, "00:00:00", "23:59:59")) + ","
                + block(33, page("c", 20, null, null)) + "]}";
        // Stores the parsed program under source "NET" through the application's content resolver
        // before the service is started.
        BaseResolver.savePargram(RuntimeEnvironment.getApplication().getContentResolver(), JSON.parseObject(json, ProgramInfoRPTP.class), "NET", 0);

        final List<String> told = new ArrayList<>();
        // A local variable can't be named inside its own initializer, so the one-slot array lets
        // the anonymous listener reach the service being built.
        final NewProgramService[] service = new NewProgramService[1];
        service[0] = new NewProgramService(RuntimeEnvironment.getApplication(), new ProgramListener() {
            // as the home screen does: apply, then go on
            @Override public void changeTemplate() { service[0].start(); }
            @Override public void changeMaterial() {
                // One snapshot is recorded for each change event. The final assertion wants
                // exactly one, so a second change within six seconds fails the test.
                told.add(changes(service[0]));
                service[0].start();
            }
            @Override public void loadBackgroud() { }
            @Override public void loadMusic() { }
        });
        service[0].start();
        Looper ticks = null;
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("programHandlerThread".equals(looper.getThread().getName())) {
                ticks = looper;
            }
        }
        // Each round moves the main looper's clock one second and then runs whatever is queued on
        // the service thread. Six seconds is far below the 20-second sustainedtime of every
        // material, so no block should advance.
        for (int second = 0; second < 6; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shadowOf(ticks).idle();
        }
        service[0].stop();
        // Block 31 starts on "a", the first of its loop list, because "later" is outside its
        // window. Block 32 starts on its all-day timed page and block 33 on "c", all in a single
        // change event.
        assertEquals("[[31:a, 32:allday, 33:c]]", told.toString());
    }
}
