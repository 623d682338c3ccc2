/*
 * Lighter list base that puts a plain RecyclerView from the fragment_support_simple_list layout on
 * screen, with no paging, refresh, or loading and error states. Subclasses supply the adapter and
 * may replace the default vertical LinearLayoutManager; initView wires both to the RecyclerView.
 */
package com.brivitro.base.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.base.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

public abstract class SimpleListFragment<Adapter extends BaseQuickAdapter> extends MvpFragment {


    protected Adapter mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected RecyclerView mRecyclerView;

    @Override
    public int getContentView() {
        return R.layout.fragment_support_simple_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Both hooks run before mRecyclerView is assigned, so they must not touch it.
        mAdapter = setupAdapter();
        mLayoutManager = setupLayoutManager();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);

        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.setLayoutManager(mLayoutManager);


    }

    /**
     * 添加分割线
     */
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // mRecyclerView and mAdapter are null until initView runs, so this and
        // setOnItemClickListener must be called after it.
        mRecyclerView.addItemDecoration(itemDecoration);
    }


    /**
     * 设置布局管理器
     */
    protected RecyclerView.LayoutManager setupLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * 设置adapter
     */
    protected abstract Adapter setupAdapter();


    /**
     * 返回适配器
     */
    protected Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * 获得RecyclerView
     */
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 设置点击监听
     */
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        mAdapter.setOnItemClickListener(onItemClickListener);
    }
}
