/*
 * Robolectric tests for the base library's UI pieces. They cover SupportFragment hosted in a
 * minimal SupportActivity, HTML5Fragment, StageCard, GridLayout and the AlertDialog builder. Small
 * subclasses supply content layouts, and Words adapts a string array to TextViews with a per-item
 * animation type. idle runs the main looper, so posted fragment and dialog work finishes before
 * the assertions.
 */
package com.brivitro.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brivitro.base.activity.SupportActivity;
import com.brivitro.base.adapter.BaseAdapter;
import com.brivitro.base.adapter.MarqueeAdapter;
import com.brivitro.base.dialog.AlertDialog;
import com.brivitro.base.fragment.HTML5Fragment;
import com.brivitro.base.fragment.SupportFragment;
import com.brivitro.base.widget.GridLayout;
import com.brivitro.base.widget.StageCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsTest {

    /**
     * The host activity for every test here. It uses a framework list-item layout as its content
     * and returns no title bar view.
     */
    public static class Screen extends SupportActivity {
        @Override protected int getContentView() { return android.R.layout.simple_list_item_1; }
        @Override protected View setupTitleBar() { return null; }
    }

    /**
     * Panel inflates activity_support_container. The child added later goes into the container id,
     * so that layout must hold a view with that id.
     */
    public static class Panel extends SupportFragment {
        @Override protected int getContentView() { return R.layout.activity_support_container; }
    }

    public static class Child extends SupportFragment {
        @Override protected int getContentView() { return android.R.layout.simple_list_item_1; }
    }

    public static class Page extends HTML5Fragment {
    }

    /**
     * Records the onShow and onHide calls in order, so a test can check that they alternate.
     */
    public static class Counted extends Child {
        final List<String> calls = new ArrayList<>();
        @Override public void onShow() { calls.add("show"); }
        @Override public void onHide() { calls.add("hide"); }
    }

    /** Words, each shown as a TextView. */
    static class Words extends MarqueeAdapter {
        final String[] words;
        final int[] animations;

        Words(String[] words, int[] animations) {
            this.words = words;
            this.animations = animations;
        }

        /**
         * StageCard reads this per position to pick each incoming card's animation, as the
         * assertions below show.
         */
        @Override public int getAnimationType(int position) { return animations[position]; }
        @Override public int getCount() { return words.length; }
        @Override public Object getItem(int position) { return words[position]; }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call builds a new view.
            TextView view = new TextView(parent.getContext());
            view.setText(words[position]);
            return view;
        }
    }

    private static Screen screen() {
        return Robolectric.setupActivity(Screen.class);
    }

    /**
     * Runs every task queued on the main looper now, such as the dialog and fragment transactions
     * that the code under test posts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFragmentShowsDialogsToastsAndChildFragments() {
        Screen screen = screen();
        Panel panel = new Panel();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        // showDialog takes the message and a tag. The dialog becomes a child fragment under that
        // tag, which is how the test finds it and then dismisses it.
        panel.showDialog("加载中", "loading");
        idle();
        DialogFragment dialog = (DialogFragment) panel.getChildFragmentManager().findFragmentByTag("loading");
        assertTrue(dialog.getDialog().isShowing());
        panel.dismissDialog("loading");
        idle();
        // After dismissal and idle the tag no longer resolves, so the fragment was removed, not
        // just hidden.
        assertNull(panel.getChildFragmentManager().findFragmentByTag("loading"));

        panel.showToast("已保存");
        // The toast has a custom view, and its message is read from that view's txt_message_toast
        // text.
        assertEquals("已保存", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_message_toast)).getText());

        Child child = (Child) panel.addFragment(R.id.container, Child.class);
        idle();
        assertTrue(child.isAdded());
        assertEquals(child, panel.findFragment(Child.class));
        // Adding the same class a second time returns the instance already there instead of making
        // another fragment.
        assertSame(child, panel.addFragment(R.id.container, Child.class));
    }

    @Test
    public void aFragmentPairsShowWithHideAndLeavesNoWorkBehind() {
        Screen screen = screen();
        FragmentManager manager = screen.getSupportFragmentManager();
        Counted first = new Counted();
        // Each transaction is committed now, so its callbacks run before the next line. Adding the
        // fragment counts as a show, which gives the first entry.
        manager.beginTransaction().add(android.R.id.content, first).commitNow();
        manager.beginTransaction().hide(first).commitNow();
        manager.beginTransaction().show(first).commitNow();
        assertEquals("[show, hide, show]", first.calls.toString());

        // the fragment goes while its progress dialog's delayed dismiss is pending, which then
        // must not run
        first.showProgressDialog();
        first.dismissProgressDialog();
        manager.beginTransaction().remove(first).commitNow();
        // Advancing the clock by 400 ms runs every delayed task due by then; the test passes if
        // nothing goes wrong for the removed fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void anHtml5PageLoadsItsHtml() {
        Page page = new Page();
        screen().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.loadHtml("<p>门店公告</p>");
        // getWebView returns a wrapper whose getView is the WebView, and its shadow records the
        // last loadDataWithBaseURL call.
        WebView web = (WebView) page.getWebView().getView();
        // The expected string is the exact wrapper that loadHtml builds around the fragment.
        assertEquals("<html><head></head><body><p>门店公告</p></body>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aStageCardFlipsItsCardsWithTheirAnimations() {
        Screen screen = screen();
        StageCard card = new StageCard(screen);
        // Card 0 rolls vertically and cards 1 and 2 flicker, so the loop meets both animation
        // kinds.
        int[] types = {StageCard.ANIMATION_TYPE_ROLL_VERTICAL, StageCard.ANIMATION_TYPE_FLICKER, StageCard.ANIMATION_TYPE_FLICKER};
        card.setAdapter(new Words(new String[]{"早", "中", "晚"}, types));
        final List<Integer> clicks = new ArrayList<>();
        card.setOnItemClickListener((view, position) -> clicks.add(position));
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(card);
        // One child per adapter item: three words, three children.
        assertEquals(3, card.getChildCount());

        for (int flip = 0; flip < 3; flip++) {
            // Three flips visit the next two cards and wrap back to the starting one through the
            // modulo.
            int next = (card.getDisplayedChild() + 1) % 3;
            card.showNext();
            assertEquals(next, card.getDisplayedChild());
            // the incoming card's own animation
            Class<?> expected = types[next] == StageCard.ANIMATION_TYPE_FLICKER ? AlphaAnimation.class : TranslateAnimation.class;
            // A flickering card enters with an AlphaAnimation and a vertically rolling card with a
            // TranslateAnimation, each 500 ms long.
            assertEquals(expected, card.getInAnimation().getClass());
            assertEquals(500, card.getInAnimation().getDuration());
        }
        // After three flips the starting card is shown again, and clicking it hands its position
        // to the listener.
        card.getCurrentView().performClick();
        assertEquals("[" + card.getDisplayedChild() + "]", clicks.toString());
    }

    @Test
    public void aGridLaysOutItsItemsInColumns() {
        Screen screen = screen();
        GridLayout grid = new GridLayout(screen);
        // Two columns in an exact width of 400 px give each item 400 / 2 = 200 px, which is
        // asserted on the fifth item.
        grid.setColumnCount(2);
        BaseAdapter adapter = new Words(new String[]{"亮度", "音量", "截屏", "重启", "升级"}, new int[5]);
        grid.setAdapter(adapter);
        final List<Integer> clicks = new ArrayList<>();
        grid.setOnItemClickListener((view, position) -> clicks.add(position));
        // setAdapter adds one child per item at once, before any measure pass.
        assertEquals(5, grid.getChildCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 400, 600);
        assertEquals(200, grid.getChildAt(4).getLayoutParams().width);
        // The listener receives the clicked item's adapter position.
        grid.getChildAt(3).performClick();
        assertEquals("[3]", clicks.toString());

        // the column count given in the layout
        GridLayout three = new GridLayout(screen, Robolectric.buildAttributeSet()
                .addAttribute(androidx.gridlayout.R.attr.columnCount, "3").build());
        // The AndroidX gridlayout columnCount attribute from the attribute set gives three
        // columns, so 300 px / 3 = 100 px per item.
        three.setAdapter(new Words(new String[]{"亮度", "音量", "截屏", "重启"}, new int[4]));
        three.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        three.layout(0, 0, 300, 600);
        assertEquals(100, three.getChildAt(3).getLayoutParams().width);
    }

    @Test
    public void anAlertDialogShowsWithItsTheme() {
        // A null listener on the positive button still creates that button.
        new AlertDialog.Builder(screen()).setMessage("确定重启终端？").setPositiveButton("确定", null).show();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定重启终端？", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        TypedValue accent = new TypedValue();
        // The dialog's theme resolves colorAccent to the opaque 0xFF1976D2, so the builder applies
        // the library's own dialog theme.
        assertTrue(dialog.getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, accent, true));
        assertEquals(0xFF1976D2, accent.data);
        // The shown dialog is an AndroidX AlertDialog, and its getButton accepts the library's
        // BUTTON_POSITIVE constant.
        assertNotNull(((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
    }
}
