/*
 * Robolectric tests for the list fragments, the setting screen and the quick adapters, all using
 * the platform one-line item layout. Each fragment is attached to a fresh Screen activity with
 * show(), which commits the fragment synchronously and then idles the main looper. Because
 * Robolectric runs no real layout pass, rows() first measures and lays out a list at a fixed 480
 * by 800 size and then reads each child's text. The paged tests record every page number passed to
 * load(), so the order of page requests can be asserted as a list.
 */
package com.brivitro.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brivitro.base.R;
import com.brivitro.base.activity.SupportActivity;
import com.brivitro.base.widget.Switch;
import com.brivitro.quickrecyclerviewadapter.entity.SectionEntity;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickSectionAdapter;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SupportAdapter;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SupportViewPagerAdapter;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleSectionViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SupportViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SupportViewPagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListScreensTest {

    /**
     * ITEM is used as the activity content, the row layout and the section and pager layouts; its
     * root is a TextView with id TEXT.
     */
    private static final int ITEM = android.R.layout.simple_list_item_1;
    private static final int TEXT = android.R.id.text1;

    public static class Screen extends SupportActivity {
        @Override protected int getContentView() { return ITEM; }
        @Override protected View setupTitleBar() { return null; }
    }

    static class WordHolder extends SimpleViewHolder<String, WordsAdapter> {
        WordHolder(WordsAdapter adapter) { super(adapter); }
        @Override public int layoutId() { return ITEM; }
        /**
         * Each row shows its String data unchanged in the layout's TEXT view.
         */
        @Override public void flushView(BaseViewHolder holder, String data) { holder.setText(TEXT, data); }
    }

    static class WordsAdapter extends SimpleQuickAdapter<String, WordHolder> {
        /**
         * The holder class is handed to the adapter, which builds its own holders from it.
         */
        WordsAdapter() { super(WordHolder.class); }
    }

    public static class WordsList extends ListFragment<WordsAdapter> {
        @Override protected WordsAdapter setupAdapter() { return new WordsAdapter(); }
    }

    /**
     * load() only records getPage(), so the tests choose when data, failure or end arrives by
     * calling setListData, loadMoreFail and loadFail themselves.
     */
    public static class PagedWords extends LoadMoreFragment<WordsAdapter> {
        final List<Integer> pages = new ArrayList<>();
        @Override protected WordsAdapter setupAdapter() { return new WordsAdapter(); }
        @Override public void load() { pages.add(getPage()); }
    }

    public static class PlainWords extends SimpleListFragment<WordsAdapter> {
        @Override protected WordsAdapter setupAdapter() { return new WordsAdapter(); }
    }

    public static class Preferences extends SettingFragment {
        @Override
        protected SettingBuilder getSettingConfig() {
            // Builds four rows in order: a 20-high margin, a group header, a text row with a tip
            // and a click listener, and a switch that starts checked.
            // settingsShowTheirRowsAndAClickRebindsItsRow reads them as children 0 to 3.
            return new SettingBuilder().add(new SettingBuilder.Margin(20)).add(new SettingBuilder.Group("显示"))
                    .add(new SettingBuilder.Text().setName("亮度").setTip("50%").setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                        @Override
                        public boolean onClick(SettingBuilder.Text item) {
                            item.setTip("60%");
                            // The listener changes the tip, and returning true makes the clicked
                            // row show the new tip once the list is laid out again.
                            return true;
                        }
                    }))
                    .add(new SettingBuilder.Switch().setName("静音").setCheck(true));
        }
    }

    /**
     * The boolean constructor builds a section header; the one-argument constructor builds a
     * content row.
     */
    static class Word extends SectionEntity<String> {
        Word(boolean header, String text) { super(header, text); }
        Word(String text) { super(text); }
    }

    static class WordSectionHolder extends SimpleSectionViewHolder<Word, SectionWords> {
        WordSectionHolder(SectionWords adapter) { super(adapter); }
        @Override public int sectionLayoutId() { return ITEM; }
        @Override public int contentLayoutId() { return ITEM; }
        /**
         * Header rows get a "# " prefix, so the header "水果" is read back as "# 水果".
         */
        @Override public void flushHead(BaseViewHolder holder, Word data) { holder.setText(TEXT, "# " + data.header); }
        @Override public void flushView(BaseViewHolder holder, Word data) { holder.setText(TEXT, data.t); }
    }

    static class SectionWords extends SimpleQuickSectionAdapter<Word, WordSectionHolder> {
        SectionWords(List<Word> data) { super(data, WordSectionHolder.class); }
    }

    static class RowHolder extends SupportViewHolder<String, Rows> {
        TextView text;
        RowHolder(Rows adapter) { super(adapter); }
        @Override public void bindView(int position, View viewParent) { text = viewParent.findViewById(TEXT); }
        /**
         * Each row shows its position and its data, so "x" at position 0 reads "0:x".
         */
        @Override public void bindData(int position, View viewParent, String data) { text.setText(position + ":" + data); }
        @Override public int getContentResId() { return ITEM; }
    }

    static class Rows extends SupportAdapter<String, RowHolder> {
        Rows(Screen screen) { super(screen, RowHolder.class); }
    }

    static class PageHolder extends SupportViewPagerHolder<String, Pages> {
        TextView text;
        PageHolder(Pages adapter) { super(adapter); }
        @Override public void bindView(int position, View viewParent) { text = viewParent.findViewById(TEXT); }
        /**
         * The text view is found once in bindView and reused in bindData, so bindView must run
         * first.
         */
        @Override public void bindData(int position, String data) { text.setText(data); }
        @Override public int getContentResId() { return ITEM; }
        /**
         * Attach and detach need no work in these tests.
         */
        @Override public void onViewAttachedToWindow() { }
        @Override public void onViewDetachedFromWindow() { }
    }

    static class Pages extends SupportViewPagerAdapter<String, PageHolder> {
        Pages() { super(PageHolder.class); }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <F extends Fragment> F show(F fragment) {
        Screen screen = Robolectric.setupActivity(Screen.class);
        // commitNow attaches the fragment before returning, so its views exist as soon as show()
        // hands it back.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    private static void layout(ViewGroup list) {
        // The exact 480 by 800 measure and layout stand in for the missing layout pass; without
        // them the lists have no child views to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** The texts of a list's rows. */
    private static List<String> rows(ViewGroup list) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Plain rows are the TextView itself, while rows that are not TextViews are searched
            // for the TEXT view inside them.
            TextView text = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(TEXT);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * This throws a NullPointerException if the fragment's view has no child with the given id.
     */
    private static int visibility(Fragment fragment, int id) {
        return fragment.getView().findViewById(id).getVisibility();
    }

    @Test
    public void aListShowsItsDataAndItsStates() {
        WordsList list = show(new WordsList());
        // Each state call switches which of loading, list, empty and error is visible; the checks
        // follow that order.
        list.showLoading();
        assertEquals(View.VISIBLE, visibility(list, R.id.list_loading));
        list.setListData(new ArrayList<>(Arrays.asList("甲", "乙")));
        assertEquals(View.VISIBLE, visibility(list, R.id.recyclerView));
        assertEquals("[甲, 乙]", rows(list.getRecyclerView()).toString());
        // An empty list shows the empty view rather than the list.
        list.setListData(new ArrayList<>());
        assertEquals(View.VISIBLE, visibility(list, R.id.list_empty));
        list.showError("网络错误");
        assertEquals(View.VISIBLE, visibility(list, R.id.list_error));
        // The error view holds the text passed to showError in its message child.
        assertEquals("网络错误", ((TextView) list.getView().findViewById(R.id.list_error).findViewById(R.id.message)).getText());
    }

    @Test
    public void aPagedListLoadsTheNextPageAndReportsEndAndFailure() {
        PagedWords paged = show(new PagedWords());
        // With no item animator the rows are bound directly, so a laid-out child's text matches
        // the data right away.
        paged.getRecyclerView().setItemAnimator(null);
        // With a page size of 2, the two rows below count as a full page, and the single row set
        // later counts as a short one.
        paged.setPageSize(2);
        paged.reload();
        paged.setListData(new ArrayList<>(Arrays.asList("一", "二")));
        paged.stopLoad();
        // The third, empty entry is the footer row after the two items.
        assertEquals("[一, 二, ]", rows(paged.getRecyclerView()).toString());
        idle();
        // reload recorded page 1; after idling, the shown footer asked for page 2.
        assertEquals("[1, 2]", paged.pages.toString());

        paged.loadMoreFail();
        List<String> failed = rows(paged.getRecyclerView());
        // After a failed load the footer, now the third child, shows the retry text.
        assertEquals("加载失败，点击重试", failed.get(2));
        paged.getRecyclerView().getChildAt(2).performClick();
        idle();
        // Clicking the footer calls load() again, which this time records page 3.
        assertEquals("[1, 2, 3]", paged.pages.toString());
        paged.setListData(new ArrayList<>(Arrays.asList("三")));
        // One row is fewer than the page size of 2, so the list treats it as the end and the
        // footer shows the no-more text.
        assertEquals("[一, 二, 三, 没有更多了]", rows(paged.getRecyclerView()).toString());
    }

    @Test
    public void aPagedListFromPageZeroRefreshesAgainAfterAFailedFirstLoad() {
        PagedWords paged = show(new PagedWords());
        SwipeRefreshLayout swipe = paged.getView().findViewById(R.id.swipeLayout);
        // Starting at page 0 means each reload records 0.
        paged.setPageStart(0);
        paged.reload();
        paged.loadFail("网络错误");
        // After a failed first load the swipe layout is disabled.
        assertFalse(swipe.isEnabled());

        // the user pulls again, the load ends, and this time the page comes
        swipe.setRefreshing(true);
        paged.reload();
        paged.stopLoad();
        // stopLoad clears the refreshing state that setRefreshing set and enables the swipe layout
        // again.
        assertFalse(swipe.isRefreshing());
        assertTrue(swipe.isEnabled());
        paged.setListData(new ArrayList<>(Arrays.asList("一")));
        // Both reloads asked for page 0 and no further page was requested after the single row
        // arrived.
        assertEquals("[0, 0]", paged.pages.toString());
    }

    @Test
    public void aSimpleListShowsItsData() {
        PlainWords plain = show(new PlainWords());
        // Data is set straight on the adapter, without any paging.
        plain.getAdapter().setNewData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        assertEquals("[a, b, c]", rows(plain.getRecyclerView()).toString());
    }

    @Test
    public void settingsShowTheirRowsAndAClickRebindsItsRow() {
        Preferences preferences = show(new Preferences());
        RecyclerView list = preferences.getRecyclerView();
        list.setItemAnimator(null);
        layout(list);
        // The first child is the margin row, whose content view is given a height of 20.
        assertEquals(20, list.getChildAt(0).findViewById(R.id.content).getLayoutParams().height);
        assertEquals("显示", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText());
        View text = list.getChildAt(2);
        // The text row shows its top view and hides its icon, since no icon was set.
        assertEquals(View.VISIBLE, text.findViewById(R.id.top).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.icon).getVisibility());
        assertEquals("50%", ((TextView) text.findViewById(R.id.tip)).getText());
        assertTrue(((Switch) list.getChildAt(3).findViewById(R.id.item_switch)).isChecked());

        text.performClick();
        // A second layout pass is needed to bind the row again before its new tip can be read.
        layout(list);
        assertEquals("60%", ((TextView) list.getChildAt(2).findViewById(R.id.tip)).getText());
    }

    @Test
    public void sectionListAndPagerAdaptersBindTheirHolders() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        RecyclerView sections = new RecyclerView(screen);
        sections.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(screen));
        // The list holds one header and two content rows, so rows() reads three texts.
        sections.setAdapter(new SectionWords(new ArrayList<>(Arrays.asList(new Word(true, "水果"), new Word("苹果"), new Word("梨")))));
        assertEquals("[# 水果, 苹果, 梨]", rows(sections).toString());

        ListView rows = new ListView(screen);
        Rows adapter = new Rows(screen);
        // Rows is a ListView adapter, so rows() reads the ListView's children directly.
        adapter.addAll("x", "y");
        rows.setAdapter(adapter);
        assertEquals("[0:x, 1:y]", rows(rows).toString());

        ViewPager pager = new ViewPager(screen);
        Pages pages = new Pages();
        pages.addAll(Arrays.asList("第一页", "第二页"));
        pager.setAdapter(pages);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(pager);
        layout(pager);
        assertEquals("第一页", pages.getViewHolder(0).text.getText());
        // ViewPager keeps one page on each side by default, so the second page's holder exists
        // without scrolling.
        assertEquals("第二页", pages.getViewHolder(1).text.getText());
    }
}
