/*
 * Shows a list of ActionItem rows in a PopupWindow dropped below an anchor view. The constructor
 * builds the ListView, its adapter and the window once. setOffset and setOnItemClickListener
 * change how later show calls place the menu and what a click does. A row click closes the window
 * before the caller's listener runs.
 */
package com.brivitro.base.activity.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 标题栏右上角的弹出菜单：每个 ActionItem 一行（图标和文字），显示在按钮下方
 */
public class TitleBarPopup {

    /**
     * The caller's list itself is kept, not copied, and the adapter reads it on every getCount and
     * getView.
     */
    private final List<ActionItem> mItems;
    private final PopupWindow mPopupWindow;
    private final ListView mListView;
    private int mOffset;

    public TitleBarPopup(final Context context, List<ActionItem> items) {
        mItems = items;
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row; the cast holds because this adapter only ever creates
                // TextViews.
                TextView view = convertView != null ? (TextView) convertView : new TextView(context);
                ActionItem item = mItems.get(position);
                // This is 12 dp in pixels, truncated to int; at density 2.0 it is 24 px, used for
                // both the padding and the icon spacing.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                view.setPadding(padding, padding, padding, padding);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setTextColor(Color.BLACK);
                view.setText(item.title);
                // The icon resource goes on the left; a 0 in any slot, including item.icon, means
                // no drawable there.
                view.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
                view.setCompoundDrawablePadding(padding);
                return view;
            }
        });
        mPopupWindow = new PopupWindow(mListView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With focus, a background and outside touch enabled, a tap outside the window or Back
        // closes it.
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * 第 position 项，超出范围时为 null
     */
    public ActionItem getAction(int position) {
        // With three items, positions 0 to 2 return an item, and -1 or 3 return null.
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    /**
     * 点击一项后菜单关闭，再回调 listener
     */
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closing first means the listener runs with the menu already gone; until a
                // listener is set, row clicks do nothing.
                mPopupWindow.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * 菜单相对按钮的水平偏移（像素）
     */
    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void show(View anchor) {
        // The horizontal shift comes from mOffset, which is 0 by default so the left edges line
        // up; the vertical offset is 0, so the menu starts at the anchor's bottom edge.
        mPopupWindow.showAsDropDown(anchor, mOffset, 0);
    }
}
