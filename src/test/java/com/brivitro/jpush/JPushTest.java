/*
 * Runs the push pipeline end to end in Robolectric and checks its payload parsing. The first test
 * initialises TinySet, Spring and JPush in that order and attaches a Listener to the
 * JPushMessageManager singleton. It registers the terminal and waits until both the listener and
 * JPush report a connection. It then queues one push of each type 1 to 12 under the terminal's
 * alias, checks the parsed payloads in arrival order, and polls the server's "instructReturn" log
 * for the acknowledgements. The second test needs no connection, because it calls the parser
 * directly.
 */
package com.brivitro.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.StandInRule.await;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.brivitro.init.handler.JPushInit;
import com.brivitro.init.handler.SpringInit;
import com.brivitro.init.handler.TinySetInit;
import com.brivitro.jpush.message.BrightnessStateMessage;
import com.brivitro.jpush.message.PushMessage;
import com.brivitro.jpush.message.RegisterStateMessage;
import com.brivitro.jpush.message.ScreenStateMessage;
import com.brivitro.jpush.message.SyncTimeMessage;
import com.brivitro.jpush.message.UnRegisterStateMessage;
import com.brivitro.jpush.message.VersionUpdateMessage;
import com.brivitro.jpush.message.VolumeStateMessage;
import com.brivitro.sharedpreferences.model.Settings;
import com.brivitro.tinyset.TinySet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JPushTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Callbacks can run on a thread other than the one polling in await, so the message list is
     * synchronized and the connection flag is volatile.
     */
    static class Listener implements JPushMessageManager.OnPushMessageListener {
        final List<PushMessage> messages = Collections.synchronizedList(new ArrayList<PushMessage>());
        volatile boolean connected;

        @Override
        public void onMessage(JPushBaseMessage rawMessage, PushMessage message) {
            messages.add(message);
        }

        @Override
        public void connectStateChange(boolean state) {
            connected = state;
        }
    }

    @Test
    public void queuedPushesReachTheListenersAndAreAcknowledged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new TinySetInit().init(app);
        new SpringInit().init(app);
        final Listener listener = new Listener();
        // The listener is registered before JPushInit runs, so a connect state change raised
        // during init or register has somewhere to go.
        JPushMessageManager.getInstance().addPushMessageListener(listener);
        new JPushInit().init(app);
        String alias = TinySet.get(Settings.class).uniqueCode;
        // The alias pushes are addressed to is the stored uniqueCode, which must be 32 lowercase
        // hex characters; on failure the message shows the actual value.
        assertTrue(alias, alias.matches("[0-9a-f]{32}"));
        JPush.register(app);
        // Both conditions must hold: the listener's last connectStateChange and JPush's own
        // connection state for the application.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return listener.connected && JPush.getConnectionState(RuntimeEnvironment.getApplication());
            }
        });

        // Entry type-1 holds the data for that type, and null entries (types 7 to 11) send no data
        // key at all; for example, type 3 becomes {"type":3,"data":{"instructId":3,"value":60}}
        // and type 7 becomes {"type":7}.
        String[] data = {"{\"registerKey\":\"K1\"}", "{\"instructId\":2,\"value\":0}", "{\"instructId\":3,\"value\":60}",
                "{\"instructId\":4,\"value\":50}", "{\"instructId\":5}", "{\"instructId\":6,\"value\":1700000000000}",
                null, null, null, null, null, "{\"instructId\":12}"};
        for (int type = 1; type <= 12; type++) {
            String body = data[type - 1] == null ? "" : ",\"data\":" + data[type - 1];
            standIn.server().queuePush(alias, "{\"type\":" + type + body + "}");
        }
        await(new Callable<Boolean>() {
            public Boolean call() {
                return listener.messages.size() == 12;
            }
        });
        // The manager is a singleton, so the listener is removed to keep it from receiving pushes
        // meant for later tests.
        JPushMessageManager.getInstance().removePushMessageListener(listener);

        List<PushMessage> messages = listener.messages;
        // Indexing by position assumes the pushes reach the listener in the order they were
        // queued; the type loop below checks that order for all twelve.
        assertEquals("K1", ((RegisterStateMessage) messages.get(0).data).registerKey);
        assertEquals(0, ((ScreenStateMessage) messages.get(1).data).value);
        assertEquals(60, ((BrightnessStateMessage) messages.get(2).data).value);
        assertEquals(50, ((VolumeStateMessage) messages.get(3).data).value);
        // Types 5 and 12 carry only an instructId, so that field is what their payload check looks
        // at.
        assertEquals(5, ((UnRegisterStateMessage) messages.get(4).data).instructId);
        assertEquals(1700000000000L, ((SyncTimeMessage) messages.get(5).data).value);
        assertEquals(12, ((VersionUpdateMessage) messages.get(11).data).instructId);
        for (int i = 0; i < 12; i++) {
            assertEquals(i + 1, messages.get(i).type);
        }

        // Each poll clears and rebuilds the list from the whole received log, so repeated polls
        // never count a line twice.
        final List<Long> acknowledged = new ArrayList<>();
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                acknowledged.clear();
                for (String line : standIn.received("instructReturn")) {
                    acknowledged.add(JSON.parseObject(line).getJSONObject("body").getLong("instructId"));
                }
                // Six is the number of queued payloads that carry an instructId (types 2 to 6 and
                // 12); type 1 has only a registerKey, and types 7 to 11 have no data.
                return acknowledged.size() == 6;
            }
        });
        // Comparing toString checks both the set of acknowledged ids and their order.
        assertEquals("[2, 3, 4, 5, 6, 12]", acknowledged.toString());
    }

    @Test
    public void dataGivenAsAJsonStringIsParsedAlike() {
        // Here data is a JSON string that holds escaped JSON rather than an object; it should
        // still give messageId 31, taken from instructId, and the brightness value 70.
        PushMessage message = JPushMessageFactory.parse("{\"type\":3,\"data\":\"{\\\"instructId\\\":31,\\\"value\\\":70}\"}");
        assertEquals(31, message.messageId);
        assertEquals(70, ((BrightnessStateMessage) message.data).value);
    }
}
