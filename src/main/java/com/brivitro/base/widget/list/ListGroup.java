/*
 * Wraps a RecyclerView in swipe-to-refresh, switches among list, empty, loading and error views,
 * and tracks a page number for paged loading. A pull gesture or the error button calls
 * activeRefresh, which resets the page to the start page and asks the Callback to fetch; the
 * caller then passes the result to setData. setData treats the data as a refresh when the page
 * equals the start page, replacing the adapter's items and choosing the list or empty view;
 * otherwise it appends. setAdapter must run before setData, showError, loadMoreFail or
 * stopLoadMore.
 */
package com.brivitro.base.widget.list;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivitro.base.R;
import com.brivitro.log.XLog;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import java.util.List;

public class ListGroup extends FrameLayout {

    private static final String TAG = "ListGroup";

    private static final int DEFAULT_PAGE_SIZE = 30;
    /**
     * Number of items in a full page. setData compares each batch's size with it to decide whether
     * more pages may follow.
     */
    private int mPageSize = DEFAULT_PAGE_SIZE;
    /**
     * Page number that counts as the first page. resetPage copies it into mPage.
     */
    private int mPageStart = 1;
    /**
     * Current page, changed only by resetPage and switchNextPage. A caller loading further pages
     * must call switchNextPage before setData, or the batch is treated as a refresh.
     */
    private int mPage = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ListEmpty mListEmpty;
    private ListLoading mListLoading;
    private ListError mListError;
    private BaseQuickAdapter mAdapter;
    private Callback mCallback;
    /**
     * Stored pull-to-refresh setting. showList reapplies it after showError has disabled the swipe
     * layout directly.
     */
    private boolean mDownPullRefreshEnable = false;
    /**
     * Load-more setting. It reaches the adapter only through openLoadMore, which setData calls
     * after a full refreshed page.
     */
    private boolean mLoadMoreEnable = false;

    public ListGroup(Context context) {
        this(context, null);
    }

    public ListGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_list, this);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mListEmpty = findViewById(R.id.list_empty);
        mListLoading = findViewById(R.id.list_loading);
        mListError = findViewById(R.id.list_error);
        // Retrying from the error view shows the loading view first, so the error view is hidden
        // while the callback fetches.
        mListError.setButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                activeRefresh();
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                activeRefresh();
            }
        });
        // Pull-to-refresh starts off; enableLoad or setEnableDownPullRefresh turns it on.
        setEnableDownPullRefresh(false);
    }

    /**
     * With no callback nothing happens, not even the page reset, so a retry from the error view
     * leaves the loading view showing.
     */
    public void activeRefresh() {
        if (this.mCallback == null) {
            return;
        }
        startDownPullRefresh();
        mCallback.onRefresh();
    }


    private void showErrorToast(String errorMsg) {
        if (this.mCallback == null) {
            return;
        }
        this.mCallback.onErrorToast(errorMsg);
    }

    public void resetPage() {
        mPage = mPageStart;
    }

    /**
     * A refresh only rewinds the page counter here. The spinner is stopped later by setData or
     * showError.
     */
    private void startDownPullRefresh() {
        resetPage();
    }

    public void stopDownPullRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Turns both paging features on or off together.
     */
    public void enableLoad(boolean load) {
        setEnableLoadMore(load);
        setEnableDownPullRefresh(load);
    }

    public void setEnableDownPullRefresh(boolean enable) {
        mDownPullRefreshEnable = enable;
        mSwipeRefreshLayout.setEnabled(enable);
    }

    /**
     * Only records the flag. The adapter's load-more state is not updated until openLoadMore runs
     * from setData.
     */
    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        XLog.e(TAG, "setEnableLoadMore %b", mLoadMoreEnable);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public ListEmpty getListEmpty() {
        return mListEmpty;
    }

    public ListLoading getListLoading() {
        return mListLoading;
    }


    /**
     * The show methods hide the other views with INVISIBLE, so the frame keeps its size. showEmpty
     * and showLoading leave the swipe layout's enabled state unchanged.
     */
    public void showEmpty() {
        Log.d(TAG, "showEmpty");
        mRecyclerView.setVisibility(INVISIBLE);
        mListEmpty.setVisibility(VISIBLE);
        mListLoading.setVisibility(INVISIBLE);
        mListError.setVisibility(INVISIBLE);
    }

    public void showLoading() {
        Log.d(TAG, "showLoading");
        mRecyclerView.setVisibility(INVISIBLE);
        mListEmpty.setVisibility(INVISIBLE);
        mListLoading.setVisibility(VISIBLE);
        mListError.setVisibility(INVISIBLE);
    }

    public void showList() {
        Log.d(TAG, "showList");
        // Restores the stored pull-to-refresh flag, undoing the direct disable in showError.
        setEnableDownPullRefresh(mDownPullRefreshEnable);
        mRecyclerView.setVisibility(VISIBLE);
        mListEmpty.setVisibility(INVISIBLE);
        mListLoading.setVisibility(INVISIBLE);
        mListError.setVisibility(INVISIBLE);
    }

    public void showError(String errorMsg) {
        Log.d(TAG, "showError");
        // Requires setAdapter first. With no items, the error view replaces the list and
        // pull-to-refresh is switched off until showList restores the stored flag. Otherwise the
        // list stays and the message goes to the callback as a toast.
        if (mAdapter.getData().size() == 0) {
            mSwipeRefreshLayout.setEnabled(false);
            mRecyclerView.setVisibility(INVISIBLE);
            mListEmpty.setVisibility(INVISIBLE);
            mListLoading.setVisibility(INVISIBLE);
            mListError.setVisibility(VISIBLE);
            mListError.setMessage(errorMsg);
        } else {
            showList();
            stopDownPullRefresh();
            showErrorToast(errorMsg);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    /**
     * Kept for the paging and error calls, which use BaseQuickAdapter methods, and also handed to
     * the RecyclerView.
     */
    public void setAdapter(BaseQuickAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public void setCallback(Callback cb) {
        mCallback = cb;
    }

    public void loadMoreFail() {
        mAdapter.loadMoreFail();
    }

    /**
     * The only place the page advances. The owner calls this before fetching the next page.
     */
    public void switchNextPage() {
        mPage++;
    }

    public void setPageSize(int size) {
        mPageSize = size;
    }

    /**
     * Example: setPageStart(0) leaves mPage at 1, so hasFirstPage stays false until resetPage or
     * activeRefresh runs.
     */
    public void setPageStart(int pageStart) {
        mPageStart = pageStart;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getPage() {
        return mPage;
    }

    /**
     * True when the counter is at the start page. setData uses this to choose between replacing
     * and appending.
     */
    public boolean hasFirstPage() {
        return mPage == mPageStart;
    }

    public void setData(List data) {
        // The page set by setPageStart marks a refresh.
        boolean isRefresh = hasFirstPage();
        Log.d(TAG, "isRefresh:" + isRefresh);
        // A null list counts as zero items, so it ends paging. On a refresh it is still passed to
        // setNewData.
        int size = data != null ? data.size() : 0;

        if (isRefresh) {
            mAdapter.setNewData(data);
            stopDownPullRefresh();
            Log.d(TAG, "item count:" + mAdapter.getItemCount());
            if (mAdapter.getItemCount() == 0) {
                showEmpty();
            } else {
                showList();
            }
            // Load more is attached only when the first page comes back full. With a page size of
            // 30, a first page of 30 items attaches the listener; a first page of 12 does not.
            if (size >= mPageSize && mLoadMoreEnable) {
                openLoadMore();
            }
        } else {
            // An empty later page appends nothing but still reaches the end check below.
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

        // With a page size of 30, a later page of 30 items calls loadMoreComplete so another load
        // can follow. A page of 12 calls loadMoreEnd with isRefresh false.
        if (!mLoadMoreEnable) {
            return;
        }
        if (size < mPageSize) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Ends the adapter's pending load-more state without adding data.
     */
    public void stopLoadMore() {
        mAdapter.loadMoreComplete();
    }

    /**
     * Does nothing without an adapter. Otherwise it attaches or clears the load-more listener to
     * match mLoadMoreEnable and applies the same flag to the adapter.
     */
    private void openLoadMore() {
        if (this.mAdapter == null) {
            return;
        }
        if (mLoadMoreEnable) {
            mAdapter.setOnLoadMoreListener(mRequestLoadMoreListener, mRecyclerView);
        } else {
            mAdapter.setOnLoadMoreListener(null);
        }
        this.mAdapter.setEnableLoadMore(this.mLoadMoreEnable);
    }

    /**
     * Forwards the adapter's load-more request to the callback, if one is set.
     */
    private BaseQuickAdapter.RequestLoadMoreListener mRequestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            if (mCallback == null) {
                return;
            }
            mCallback.onLoadMore();
        }
    };

    /**
     * Implemented by the owner of the data. onRefresh and onLoadMore lead to setData, and
     * onErrorToast receives showError messages when items are already shown.
     */
    public interface Callback {
        void onRefresh();

        void onLoadMore();

        void onErrorToast(String msg);
    }


}
