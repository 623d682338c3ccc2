/*
 * Runs InitHelper.start on the Robolectric application and reads what it logged under the "init"
 * tag. The first log line of each handler's start, with the completion lines left out, must appear
 * exactly in the expected order.
 */
package com.brivitro.init;

import static org.junit.Assert.assertEquals;

import android.app.Application;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitHelperTest {

    @Test
    public void findsTheHandlersAndRunsThemByOrder() {
        // Clearing first ensures that log lines left over from earlier tests in the same run are
        // not counted.
        ShadowLog.clear();
        InitHelper.start(RuntimeEnvironment.getApplication());

        List<String> started = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("init")) {
            // Only start messages are kept: the line has the prefix but not the completion suffix,
            // and each message is added once even if it is logged again.
            if (item.msg.startsWith("初始化") && !item.msg.endsWith("完成") && !started.contains(item.msg)) {
                started.add(item.msg);
            }
        }
        List<String> expected = new ArrayList<>();
        expected.add("初始化TinySet");
        expected.add("初始化JPush");
        expected.add("初始化Spring");
        expected.add("初始化UMeng");
        expected.add("初始化版本管理");
        assertEquals(expected, started);
    }
}
