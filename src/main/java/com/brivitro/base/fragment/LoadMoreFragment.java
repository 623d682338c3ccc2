/*
 * Extends the list fragment with pull-down refresh and load-more paging. initView turns both on in
 * the ListGroup and routes its callbacks: a refresh calls load directly, while a load-more first
 * advances the ListGroup to the next page and then calls load. The subclass implements load, can
 * read getPage and getPageSize for its request, and reports back through setListData, stopLoad,
 * loadMoreFail or loadFail.
 */
package com.brivitro.base.fragment;

import android.util.Log;
import android.view.View;

import com.brivitro.base.widget.list.ListGroup;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

/**
 * 提供加载更多的能力
 */
public abstract class LoadMoreFragment<Adapter extends BaseQuickAdapter> extends ListFragment<Adapter> implements BaseQuickAdapter.OnItemClickListener {

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registers this fragment as the adapter's item click listener; subclasses get taps by
        // overriding onItemClick.
        getAdapter().setOnItemClickListener(this);


        mListGroup.setEnableDownPullRefresh(true);
        mListGroup.setEnableLoadMore(true);

        mListGroup.setCallback(new ListGroup.Callback() {
            @Override
            public void onErrorToast(String message) {
                showToast(message);
            }

            @Override
            public void onRefresh() {
                Log.d(TAG, "下拉刷新");
                load();
            }

            @Override
            public void onLoadMore() {
                Log.d(TAG, "加载更多");
                // The page must advance before load runs so that getPage inside load already
                // returns the next page.
                mListGroup.switchNextPage();
                load();
            }
        });
    }




    /**
     * 获得是否是第一页
     */
    public boolean hasFirstPage() {
        return mListGroup.hasFirstPage();
    }

    /**
     * 设置页大小
     */
    public void setPageSize(int size) {
        mListGroup.setPageSize(size);
    }

    /**
     * 获得页
     */
    public int getPage() {
        return mListGroup.getPage();
    }

    /**
     * 获得页大小 size
     */
    public int getPageSize() {
        return mListGroup.getPageSize();
    }

    /**
     * 设置页码启示值
     */
    public void setPageStart(int pageStartIndex) {
        mListGroup.setPageStart(pageStartIndex);
    }

    /**
     * 加载更多失败
     */
    public void loadMoreFail() {
        mListGroup.loadMoreFail();
    }

    /**
     * 加载失败
     */
    public void loadFail(String message) {
        mListGroup.showError(message);
    }

    public void reload() {
        mListGroup.activeRefresh();
    }

    /**
     * 停止加载
     */
    public void stopLoad() {
        mListGroup.showList();
        // The start page given to setPageStart ends the pull-down refresh. Any other page ends
        // load-more.
        if (mListGroup.hasFirstPage()) {
            mListGroup.stopDownPullRefresh();
        } else {
            mListGroup.stopLoadMore();
        }
    }

    /**
     * 加载数据方法
     */
    public abstract void load();

    /**
     * Empty by default, so taps are ignored unless a subclass overrides this.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
