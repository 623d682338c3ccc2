/*
 * Feeds a list to a RecyclerView: each data row is inflated from one layout and bound by the
 * subclass's convert, and an optional trailing status row drives paging. The status row exists
 * only while load-more is enabled, a listener is set, data is non-empty and the state is not a
 * hidden end. Binding that row in the default state calls requestLoadMore, which marks loading and
 * calls the listener. The caller answers with loadMoreComplete, loadMoreEnd or loadMoreFail. Each
 * changes the status and refreshes either the last row or the whole list, depending on whether the
 * row's presence changed. The header count is always zero here, but every position is offset by
 * it.
 */
package com.brivitro.quickrecyclerviewadapter.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView 适配器基类：子类在 convert 中绑定每一项。
 * 开启加载更多后列表末尾有一行状态，滑到该行时请求下一页。
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** 加载更多那一行的 viewType */
    public static final int LOADING_VIEW = 0x00000222;

    /**
     * Load-more states: DEFAULT waits for the row to be bound, LOADING waits for the caller's
     * answer, FAIL waits for a tap on the row, and END makes no more requests.
     */
    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    /**
     * Never null, because the constructor and setNewData substitute an empty list. The caller's
     * list is kept by reference, so changes made to it outside the adapter need a notify call.
     */
    protected List<T> mData;
    protected int mLayoutResId;

    private OnItemClickListener mOnItemClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    /**
     * Set only by the two-argument setOnLoadMoreListener. When present, load requests are posted
     * to it instead of running during binding.
     */
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    /**
     * When true together with END, hasLoadMoreView is false, so the status row is removed rather
     * than shown empty.
     */
    private boolean mLoadMoreEndGone;
    private int mLoadMoreStatus = STATUS_DEFAULT;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    /**
     * 绑定一项数据
     */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /**
     * 替换全部数据，加载更多回到初始状态
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        // Resetting the status lets a new first page request pages again, even after an earlier
        // END.
        mLoadMoreStatus = STATUS_DEFAULT;
        mLoadMoreEndGone = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        // The range starts after the existing items. For example, 10 items plus 5 new ones
        // notifies positions 10 to 14, which pushes the status row from 10 to 15.
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
    }

    /**
     * 替换第 index 项并刷新这一行
     */
    public void setData(int index, T data) {
        mData.set(index, data);
        // index is a data index. Adding the header count converts it to an adapter position.
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /**
     * 列表头的数量；这个适配器没有列表头
     */
    public int getHeaderLayoutCount() {
        // Every conversion below uses adapter position = data index + this value.
        return 0;
    }

    /**
     * 展开全部可展开的项；这里没有可展开的项
     */
    public void expandAll() {
    }

    /**
     * 展开 position 处的项，返回展开出的项数；这里没有可展开的项
     */
    public int expandAll(int position, boolean animate, boolean shouldNotify) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mRequestLoadMoreListener = listener;
    }

    /**
     * The RecyclerView is used only to post load requests out of the bind call.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mRecyclerView = recyclerView;
    }

    public void setEnableLoadMore(boolean enable) {
        // Presence is compared before and after, so the whole list is refreshed only when the
        // trailing row appears or disappears.
        boolean shown = hasLoadMoreView();
        mLoadMoreEnable = enable;
        if (shown != hasLoadMoreView()) {
            notifyDataSetChanged();
        }
    }

    /**
     * 本页加载完成，还可以继续加载
     */
    public void loadMoreComplete() {
        updateLoadMore(STATUS_DEFAULT);
    }

    /**
     * 没有更多数据
     *
     * @param gone true 时不显示"没有更多了"
     */
    public void loadMoreEnd(boolean gone) {
        mLoadMoreEndGone = gone;
        updateLoadMore(STATUS_END);
    }

    /**
     * 加载失败，点击末行重试
     */
    public void loadMoreFail() {
        updateLoadMore(STATUS_FAIL);
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with the status row shown gives 11. With no data, the row is never
        // counted.
        return mData.size() + getHeaderLayoutCount() + (hasLoadMoreView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The status row is always the last position.
        if (hasLoadMoreView() && position == getItemCount() - 1) {
            return LOADING_VIEW;
        }
        return getDefItemViewType(position - getHeaderLayoutCount());
    }

    /**
     * Receives a data index. Returned types must differ from LOADING_VIEW, or the row would be
     * built as a status row.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The status row is a plain TextView built in code, so it needs no layout resource. The
        // click handler retries only after a failure.
        if (viewType == LOADING_VIEW) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            // setPadding takes pixels, so this is 24 px, not dp.
            view.setPadding(0, 24, 0, 24);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadMoreStatus == STATUS_FAIL) {
                        requestLoadMore();
                    }
                }
            });
            return createBaseViewHolder(view);
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at creation, so it stays right after
                // inserts and moves. NO_POSITION, during pending layout or removal, is skipped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The listener receives the data index, not the adapter position.
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every default view type inflates the same mLayoutResId.
        return createBaseViewHolder(getItemView(mLayoutResId, parent));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself, while parent still
        // supplies the layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == LOADING_VIEW) {
            TextView view = (TextView) holder.itemView;
            switch (mLoadMoreStatus) {
                case STATUS_LOADING:
                    view.setText("正在加载...");
                    break;
                case STATUS_FAIL:
                    view.setText("加载失败，点击重试");
                    break;
                case STATUS_END:
                    view.setText(mLoadMoreEndGone ? "" : "没有更多了");
                    break;
                default:
                    // Binding the row in this state is the paging trigger. It happens when the row
                    // scrolls into view or when the list is refreshed.
                    view.setText("");
                    // 滑到末行：请求下一页
                    if (mRequestLoadMoreListener != null) {
                        requestLoadMore();
                    }
                    break;
            }
            return;
        }
        // convert receives the item at the data index.
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }

    private boolean hasLoadMoreView() {
        return mLoadMoreEnable && mRequestLoadMoreListener != null && !mData.isEmpty()
                && !(mLoadMoreStatus == STATUS_END && mLoadMoreEndGone);
    }

    private void requestLoadMore() {
        // The status is set before anything else, so rebinding the row while the request runs does
        // not fire a second request.
        mLoadMoreStatus = STATUS_LOADING;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                // Rebinds the last row so it shows the loading text before the listener runs.
                notifyItemChanged(getItemCount() - 1);
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
        };
        // 不在 RecyclerView 布局过程中通知数据变化
        if (mRecyclerView != null) {
            // Without a RecyclerView, the notify and the listener run synchronously inside
            // onBindViewHolder.
            mRecyclerView.post(request);
        } else {
            request.run();
        }
    }

    private void updateLoadMore(int status) {
        // Example: loadMoreEnd(true) turns a shown row into a hidden one, so the whole list is
        // refreshed. loadMoreFail keeps the row shown, so only the last row rebinds.
        boolean shown = hasLoadMoreView();
        mLoadMoreStatus = status;
        if (shown != hasLoadMoreView()) {
            notifyDataSetChanged();
        } else if (hasLoadMoreView()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Fired each time the status row binds in the default state or a failed row is tapped. Until
     * one of the loadMore methods is called, the status stays LOADING and no further request is
     * made.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
