/*
 * Robolectric tests that drive small SupportActivity subclasses through their screen setup,
 * toasts, the progress dialog and the back key. Each test builds its activity with
 * Robolectric.setupActivity. Work that the activity posts to the main looper only runs once the
 * test idles that looper, so every assertion on a toast or dialog follows an idle. Toast text is
 * read from the toast's own view rather than from the Toast object.
 */
package com.brivitro.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.brivitro.base.R;
import com.brivitro.base.annotation.BackAndKillApplication;
import com.brivitro.base.annotation.DoubleBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportActivityTest {

    @DoubleBack
    public static class PlainActivity extends SupportActivity {
        @Override
        protected int getContentView() {
            // This platform layout's root is a TextView with id text1, so
            // wrapsTheLayoutAndKeepsTheScreenOn expects that id as the first child of
            // support_content.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected View setupTitleBar() {
            // Returning null here still leaves a support_title_bar view in the activity, as
            // wrapsTheLayoutAndKeepsTheScreenOn asserts.
            return null;
        }
    }

    /**
     * backEndsTheAppWhenTheActivityIsMarkedSo presses back twice on this class and expects both a
     * finishing activity and a killed process.
     */
    @BackAndKillApplication
    public static class LastActivity extends PlainActivity {
    }

    private static String toastText() {
        // This returns the most recent toast the shadow recorded, so it fails with a
        // NullPointerException if no toast was shown since the test began.
        Toast toast = ShadowToast.getLatestToast();
        // The message sits in a custom view under txt_message_toast, so it is read from that
        // TextView.
        return ((TextView) toast.getView().findViewById(R.id.txt_message_toast)).getText().toString();
    }

    @Test
    public void wrapsTheLayoutAndKeepsTheScreenOn() {
        PlainActivity activity = Robolectric.setupActivity(PlainActivity.class);
        ViewGroup content = activity.findViewById(R.id.support_content);
        assertEquals(android.R.id.text1, content.getChildAt(0).getId());
        assertNotNull(activity.findViewById(R.id.support_title_bar));
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void toastsFromAWorkerThread() throws Exception {
        final PlainActivity activity = Robolectric.setupActivity(PlainActivity.class);
        // The anonymous Runnable can only capture effectively final locals, so a one-slot array
        // carries any Throwable back to the test thread.
        final Throwable[] error = new Throwable[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.showToast("磁盘空间不足", 1);
                } catch (Throwable t) {
                    error[0] = t;
                }
            }
        });
        worker.start();
        worker.join();
        // join only ensures showToast has returned; idling then runs whatever that call posted to
        // the main looper, and only after that can the toast be read.
        shadowOf(Looper.getMainLooper()).idle();
        // A null slot means calling showToast off the main thread did not throw.
        assertNull(error[0]);
        assertEquals("磁盘空间不足", toastText());
    }

    @Test
    public void showsAndDismissesTheProgressDialog() {
        PlainActivity activity = Robolectric.setupActivity(PlainActivity.class);
        activity.showProgressDialog("请稍等...");
        // The second call with the same text exercises a repeated show before anything is
        // committed; the lookup below still expects a fragment under the progress_dialog tag.
        activity.showProgressDialog("请稍等...");
        // The fragment transaction is committed on the main looper, so without this idle the tag
        // lookup would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("progress_dialog");
        assertTrue(fragment.getDialog() instanceof com.brivitro.base.dialog.ProgressDialog);
        assertTrue(fragment.getDialog().isShowing());
        TextView message = fragment.getDialog().findViewById(R.id.message);
        assertEquals("请稍等...", message.getText().toString());

        activity.dismissProgressDialog();
        // This advances the main looper clock by 400 ms, so any delayed work posted by the
        // dismissal runs before the fragment is looked up again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
    }

    @Test
    public void doubleBackFinishesOnTheSecondPress() {
        PlainActivity activity = Robolectric.setupActivity(PlainActivity.class);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first press posts the reminder toast; idling shows it, and the activity must not be
        // finishing yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次返回", toastText());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // No idle is needed here, because the second press marks the activity as finishing before
        // onKeyDown returns.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backEndsTheAppWhenTheActivityIsMarkedSo() {
        LastActivity activity = Robolectric.setupActivity(LastActivity.class);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // ShadowProcess records killProcess calls, so this checks that the app's own pid was asked
        // to be killed.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
