/*
 * Abstract page helper for a SupportViewPagerAdapter: a subclass gives the page layout, binds the
 * page view and its data by position, and implements the HolderWindowCallback attach and detach
 * methods itself.
 */
package com.brivitro.quickrecyclerviewadapter.quick.holder;

import android.view.View;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SupportViewPagerAdapter;

/**
 * @Description: ViewPager的ViewHolder
 */
public abstract class SupportViewPagerHolder<T, Adapter extends SupportViewPagerAdapter> implements HolderWindowCallback {
    private Adapter mAdapter;

    public SupportViewPagerHolder(Adapter adapter) {
        this.mAdapter = adapter;
    }


    public abstract void bindView(int position, View viewParent);

    public abstract void bindData(int position, T data);

    public abstract int getContentResId();


    public Adapter getAdapter() {
        return mAdapter;
    }
}
