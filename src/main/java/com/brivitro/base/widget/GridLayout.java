/*
 * Arranges views supplied by an adapter in a fixed-column grid in which each child is centred in
 * its column and widened to an equal share of the parent's width. Calling setAdapter or
 * setMoreView, or a change reported through the registered observer, removes every child and
 * rebuilds the grid. The rebuild adds item views up to the maximum count, then an optional
 * trailing "more" view. Clicks on items go to one listener, which receives the item's adapter
 * position.
 */
package com.brivitro.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivitro.base.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：基于androidx.gridlayout.widget.GridLayout基础上的改进版
 * 平均分配布局，每个元素分配得到的宽度都是一样的
 * 每个元素都是居中的
 */
public class GridLayout extends androidx.gridlayout.widget.GridLayout {

    private String TAG = GridLayout.class.getSimpleName();
    /**
     * Both the modulo that picks each child's column and the width division in onLayout read this
     * value, so it must stay positive and match the superclass column count; setColumnCount keeps
     * the two in step.
     */
    private int mColumnCount = 4; // 列数，默认是4列
    private int mItemCount = 0; // Item的数量
    /**
     * Caps how many adapter items get views; with this default the cap is reached only by a count
     * of Integer.MAX_VALUE.
     */
    private int mMaxItemCount = Integer.MAX_VALUE; // 默认最大Item的数量
    /**
     * When true, the more view is left out once the item count reaches the cap; when false, it is
     * appended after the last item shown.
     */
    private boolean mMoreAutoHide = true; // 当Item是最大的数量时，更多的Item是否要自动隐藏
    private BaseAdapter mAdapter;
    private DataSetObserver mObserver;
    /**
     * Cleared on every rebuild, then given one entry per added item view, plus one for the more
     * view when it is added.
     */
    private List<ViewInfo> mViewInfos = new ArrayList<>();
    /**
     * Holds one click listener per position, so later rebuilds reuse the same listener objects;
     * entries are never removed, so positions from an earlier, larger data set stay cached.
     */
    private SparseArray<View.OnClickListener> mItemClicks = new SparseArray<>();
    private View mMoreView;

    public GridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GridLayout(Context context) {
        this(context, null);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // The field initializer ran after the super constructor set the count from the layout XML.
        if (getColumnCount() > 0) {
            mColumnCount = getColumnCount();
        }
        // Horizontal orientation fills every column of a row before moving down, which matches the
        // index % mColumnCount column spec given to each child.
        setAlignmentMode(ALIGN_MARGINS);
        setOrientation(HORIZONTAL);
    }

    /**
     * Takes effect on the next rebuild, so call it before setAdapter or before the adapter reports
     * a change.
     */
    public void setMaxItemCount(int maxItemCount) {
        mMaxItemCount = maxItemCount;
    }

    public void setMoreAutoHide(boolean hide) {
        mMoreAutoHide = hide;
    }

    /**
     * 修改列数数量，需要前置调用改方法，后可加载子view
     *
     * @param count
     */
    @Override
    public void setColumnCount(int count) {
        // Kept locally as well as passed up because column placement and width splitting read
        // mColumnCount; existing children keep their old column spec until the next rebuild.
        mColumnCount = count;
        super.setColumnCount(count);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // After the superclass places the children, each visible child gets an equal width, e.g.
        // 1080 px over 4 columns gives 270 px; setLayoutParams requests another layout pass, which
        // applies the new widths.
        int parentWidth = right - left;//父容器宽度
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            if (childView.getVisibility() != GONE) {
                LayoutParams childLayoutParams = (LayoutParams) childView.getLayoutParams();
                childLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                childLayoutParams.width = parentWidth / mColumnCount;
                childView.setLayoutParams(childLayoutParams);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 设置更多按钮的View
     *
     * @param view
     */
    public void setMoreView(View view) {
        // Rebuilds right away, so the more view appears or disappears without waiting for a data
        // change.
        mMoreView = view;
        layoutChildren();
    }

    /**
     * 根据layoutId设置更多View
     *
     * @param layoutId
     */
    public void setMoreView(int layoutId) {
        // Inflated without a parent, so the root element's layout parameters are not kept;
        // setupChild supplies its own.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null, false);
        setMoreView(view);
    }

    /**
     * 获取更多按钮的View
     *
     * @return
     */
    public View getMoreView() {
        return mMoreView;
    }

    /**
     * 整个GridLayout的布局，每次数据的改变，都需要调用该方法
     */
    private void layoutChildren() {

        // With no adapter the count is zero, so only the more view, if set, gets added.
        mItemCount = mAdapter != null ? mAdapter.getCount() : 0;
        int rowCount = 0;

        if (mItemCount >= mColumnCount) {
            rowCount = (mItemCount / mColumnCount) + (mItemCount % mColumnCount);
        }

        // Clamps the number of item views to the cap, e.g. 10 items with a cap of 8 gives 8, while
        // 5 items with a cap of 8 keeps 5.
        int endPosition = mItemCount;
        if (mItemCount >= mMaxItemCount) {
            endPosition = mMaxItemCount; // 超过指定数量的进行隐藏
        }
        Log.d(TAG, "endPosition = " + endPosition);

        int startPosition = 0;

        mViewInfos.clear();

        // 更新之前，先将全部的view移除
        removeAllViews();

        // Each index serves both as the column source, index % mColumnCount, and as the position
        // reported on click.
        for (int index = startPosition; index < endPosition; index++) {
            makeAndAddView(index);
        }

        // The more view takes the position after the last item, e.g. position 8 in a 4-column grid
        // lands in column 0 of a new row.
        makeAndAddMoreView(endPosition);
    }

    private void setupClick(View view, int position) {
        // indexOfKey returns a negative value for a missing key, so a listener is created only
        // once per position.
        if (mItemClicks.indexOfKey(position) < 0) {
            OnClickListener itemClick = makeClick(position);
            mItemClicks.put(position, itemClick);
        }
        view.setOnClickListener(mItemClicks.get(position));
    }

    private void makeAndAddMoreView(int position) {
        if (mMoreView == null) {
            return;
        }
        // With auto-hide on, the more view is skipped whenever the item count has reached the cap.
        if (mMoreAutoHide && mItemCount >= mMaxItemCount) {
            return;
        }
        ViewInfo viewInfo = new ViewInfo(mMoreView, ViewInfo.TYPE_MORE);
        mViewInfos.add(viewInfo);

        setupChild(mMoreView, position);
    }

    /**
     * 添加View
     *
     * @param position
     * @return
     */
    private View makeAndAddView(int position) {
        View view = obtainView(position);
        // A null view is skipped, and it adds no ViewInfo, no child and no listener.
        if (view == null) {
            return null;
        }
        ViewInfo viewInfo = new ViewInfo(view, ViewInfo.TYPE_ITEM);
        mViewInfos.add(viewInfo);
        setupChild(view, position);
        setupClick(view, position);
        return view;
    }

    View obtainView(int position) {
        // Passes whatever child currently sits at the same index as the view to reuse.
        return mAdapter.getView(position, getChildAt(position), this);
    }

    private void setupChild(View child, int position) {
        // Appends the child (index -1) with the computed params, and true suppresses a layout
        // request for each add; cleanupLayoutState then clears the child's pending forced-layout
        // flag.
        addViewInLayout(child, -1, generateDefaultLayoutParams(position), true);
        cleanupLayoutState(child);
    }

    /**
     * 生成指定位置的布局参数
     *
     * @return
     */
    protected LayoutParams generateDefaultLayoutParams(int index) {
        LayoutParams layoutParams = new LayoutParams();
        // Span 1 with weight 0 starting at index % mColumnCount, e.g. index 6 in 4 columns goes to
        // column 2; no row is set, so the grid assigns one.
        layoutParams.columnSpec = spec(index % mColumnCount, 1, CENTER, 0); // 重点，保持每个view的宽度一样
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    private OnClickListener makeClick(final int position) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after the grid is built still
                // receives clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        };
    }

    public void setAdapter(BaseAdapter adapter) {
        // A single observer instance is reused so it can be unregistered from the old adapter
        // before it is registered with the new one.
        if (mObserver == null) {
            mObserver = new AdapterDataSetObserver();
        }

        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        mAdapter = adapter;

        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }

        layoutChildren();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Both change and invalidation lead to a full rebuild of the children.
     */
    private class AdapterDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            layoutChildren();
        }

        @Override
        public void onInvalidated() {
            layoutChildren();
        }

    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Pairs each added view with a tag telling an adapter item apart from the more view.
     */
    private static class ViewInfo {

        public static final int TYPE_ITEM = 10;
        public static final int TYPE_MORE = 1;

        View view;
        int type;

        public ViewInfo(View view, int type) {
            this.view = view;
            this.type = type;
        }
    }

}
