/*
 * Checks that ZRouter starts an activity by class name with the given values, and that inject
 * copies those values into the new activity's @Autowired fields. A field is matched by its own
 * name or, when the annotation gives one, by that key. Fields without the annotation are left
 * alone, and injected values are removed from the router's bundle.
 */
package com.brivitro.zrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZRouterTest {

    public static class OrderActivity extends Activity {
        /**
         * orderId and items are matched by field name, customer by the key "customer_name", and
         * notRouted keeps its initial value because it has no annotation.
         */
        @Autowired
        String orderId;
        @Autowired
        List<String> items;
        @Autowired("customer_name")
        String customer;
        String notRouted = "kept";
    }

    @Test
    public void startsTheNamedActivityAndInjectsItsFields() {
        Application app = RuntimeEnvironment.getApplication();
        ZRouter.getInstance().init(app);
        List<String> items = new ArrayList<>();
        items.add("a.png");
        // The router was initialised with the application, and the test expects the start to carry
        // the new-task flag.
        ZRouter.getInstance().build(OrderActivity.class.getName()).with("orderId", "O-7").with("items", items).with("customer_name", "王").jump();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), started.getComponent().getClassName());
        // The flags must equal NEW_TASK exactly, so no other flag may be added.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

        // The activity is built with the intent that was actually started, so inject sees the same
        // extras.
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, started).setup().get();
        ZRouter.getInstance().inject(activity);
        assertEquals("O-7", activity.orderId);
        assertEquals(items, activity.items);
        assertEquals("王", activity.customer);
        assertEquals("kept", activity.notRouted);
        // what was injected is gone from the router
        assertNull(ZRouter.getInstance().getBundle().get("orderId"));
    }
}
