/*
 * Checks that ClockWidget sizes its two text views from the frame passed to setData. It also
 * checks that the widget keeps a content observer on Settings.System only while it is attached to
 * a window.
 */
package com.garrozo.hyclient.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class ClockWidgetTest {

    @Test
    public void theClockFitsItsFrameAndWatchesTheFormatOnlyWhileShown() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        // The frame is laid out at 840x300 before setData, so the widget reads those sizes.
        frame.layout(0, 0, 840, 300);
        ClockWidget clock = new ClockWidget(activity);
        frame.addView(clock);
        clock.setData(frame, Color.RED);
        // min(300 / 3, 840 / 14) pixels, on a screen of two pixels a dp
        assertEquals(60f, ((TextView) clock.getChildAt(0)).getTextSize(), 0.01f);
        assertEquals(70f, ((TextView) clock.getChildAt(1)).getTextSize(), 0.01f);

        // While the clock is attached, exactly one observer watches Settings.System. Removing the
        // view takes it away.
        assertEquals(1, shadowOf(activity.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
        frame.removeView(clock);
        assertEquals(0, shadowOf(activity.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
    }
}
