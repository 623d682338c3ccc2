/*
 * Base fragment that hosts one list in a ListGroup from the fragment_support_list layout.
 * Subclasses supply the adapter through setupAdapter and may swap the layout manager through
 * setupLayoutManager; initView calls both and hands the results to the ListGroup. The public
 * methods pass page size, decorations, click listeners, data and the loading, empty and error
 * states straight through to the ListGroup or adapter.
 */
package com.brivitro.base.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.base.R;
import com.brivitro.base.widget.list.ListGroup;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * 管理一个列表的Fragment
 */
public abstract class ListFragment<Adapter extends BaseQuickAdapter> extends MvpFragment {


    protected Adapter mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected ListGroup mListGroup;

    @Override
    protected int getContentView() {
        return R.layout.fragment_support_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter and layout manager are built before the ListGroup is looked up, so both
        // subclass hooks run during initView and must not rely on mListGroup.
        mAdapter = setupAdapter();
        mLayoutManager = setupLayoutManager();
        mListGroup = (ListGroup) view.findViewById(R.id.list);
        mListGroup.setAdapter(getAdapter());
        mListGroup.setLayoutManager(mLayoutManager);
    }

    /**
     * 设置页大小
     */
    public void setPageSize(int size) {
        // Like every method below that uses mListGroup or mAdapter, this fails if called before
        // initView has assigned it.
        mListGroup.setPageSize(size);
    }

    /**
     * 添加分割线
     */
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mListGroup.addItemDecoration(itemDecoration);
    }


    /**
     * 可派生方法
     * 用来返回布局管理器
     */
    protected RecyclerView.LayoutManager setupLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * 适配器初始化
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
        return mListGroup.getRecyclerView();
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 列表加载数据错误
     */
    public void showError(String message) {
        mListGroup.showError(message);
    }

    /**
     * 列表中没有数据
     */
    public void showEmpty() {
        mListGroup.showEmpty();
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        mListGroup.showLoading();
    }

    /**
     * 初始化数据，清空目前所有数据
     */
    public void setListData(List datas) {
        mListGroup.setData(datas);
    }
}
