/*
 * Robolectric tests for the base activities. They cover the title, subtitle, menu popup and back
 * button of TitleBarActivity. They cover the two single-fragment hosts, which build their fragment
 * from setupFragment, hand the intent extras to it as arguments and pass back presses to it. They
 * also cover FragmentActivity, which switches among cached fragments by hiding the one that was
 * showing.
 */
package com.brivitro.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivitro.base.R;
import com.brivitro.base.activity.titlebar.ActionItem;
import com.brivitro.base.activity.titlebar.TitleBarActivity;
import com.brivitro.base.fragment.SupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostActivitiesTest {

    public static class Titled extends TitleBarActivity {
        @Override protected int getContentView() { return android.R.layout.simple_list_item_1; }
    }

    /** A page that keeps the back press once, then lets it through. */
    public static class Page extends SupportFragment {
        int backs;
        @Override protected int getContentView() { return android.R.layout.simple_list_item_1; }
        /**
         * Returns false on the first press and true afterwards; the test below shows that false
         * keeps the activity open and true lets it finish.
         */
        @Override public boolean onBackPressed() { return ++backs > 1; }
    }

    public static class Other extends SupportFragment {
        @Override protected int getContentView() { return android.R.layout.simple_list_item_1; }
    }

    public static class OnePage extends OneFragmentActivity {
        @Override public Class<? extends SupportFragment> setupFragment() { return Page.class; }
    }

    public static class OnePageNoTitle extends OneFragmentNoTitleActivity {
        @Override public Class<? extends SupportFragment> setupFragment() { return Page.class; }
    }

    public static class Pages extends FragmentActivity {
    }

    /**
     * Sends back as a key-down through onKeyDown directly, not through onBackPressed.
     */
    private static void back(SupportActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theTitleBarShowsTitlesButtonsAndAMenu() {
        Titled activity = Robolectric.setupActivity(Titled.class);
        activity.setTitle("终端设置");
        TextView title = activity.findViewById(R.id.title);
        assertEquals("终端设置", title.getText());
        // Setting a subtitle hides the main title and puts the second text in min_sub_title.
        activity.getTitleBar().setSubTitle("终端", "在线");
        assertEquals(View.GONE, title.getVisibility());
        assertEquals("在线", ((TextView) activity.findViewById(R.id.min_sub_title)).getText());

        final List<String> clicked = new ArrayList<>();
        // setMenuText makes the confirm view visible; clicking it opens a PopupWindow whose
        // content is a ListView of the items.
        activity.getTitleBar().setMenuText("更多", Arrays.asList(
                new ActionItem("刷新", v -> clicked.add("刷新")), new ActionItem("重启", v -> clicked.add("重启"))));
        View confirm = activity.findViewById(R.id.confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView menu = (ListView) popup.getContentView();
        // Clicking position 1 runs the second item's listener and closes the popup.
        menu.performItemClick(null, 1, 1);
        assertEquals("[重启]", clicked.toString());
        assertFalse(popup.isShowing());

        // The back view finishes the activity.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneFragmentHostsPassExtrasAndBackPresses() {
        // Both hosts, with and without a title bar, must behave the same.
        for (Class<? extends SupportActivity> host : Arrays.asList(OnePage.class, OnePageNoTitle.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), host).putExtra("terminal", "T-1");
            // setup drives create, start and resume, so the fragment is in the container before it
            // is looked up.
            SupportActivity activity = Robolectric.buildActivity(host, intent).setup().get();
            Page page = (Page) activity.getSupportFragmentManager().findFragmentById(R.id.container);
            // The intent's extras become the fragment's arguments.
            assertEquals("T-1", page.getArguments().getString("terminal"));
            // First press: Page returns false and the activity stays. Second press: Page returns
            // true and the activity finishes.
            back(activity);
            assertFalse(activity.isFinishing());
            back(activity);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aFragmentActivitySwitchesItsFragments() {
        Pages activity = Robolectric.setupActivity(Pages.class);
        // newFragment creates the fragment on the first call, and a later call for the same class
        // returns that instance.
        Page page = activity.newFragment(Page.class);
        activity.replaceFragment(page);
        shadowOf(Looper.getMainLooper()).idle();
        Other other = activity.newFragment(Other.class);
        activity.replaceFragment(other);
        shadowOf(Looper.getMainLooper()).idle();
        // replaceFragment hides the fragment that was showing instead of removing it, so page
        // keeps its instance and can be shown again.
        assertTrue(page.isHidden());
        assertFalse(other.isHidden());
        assertSame(page, activity.newFragment(Page.class));
        activity.replaceFragment(page);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isHidden());
        assertTrue(other.isHidden());
        // FragmentActivity has a title bar, found through support_title_bar.
        assertNotNull(activity.findViewById(R.id.support_title_bar));
    }
}
