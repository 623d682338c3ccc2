/*
 * Abstract contract for an item helper tied to a SupportAdapter: it names a content layout, binds
 * views and data by position, and keeps its adapter for getAdapter.
 */
package com.brivitro.quickrecyclerviewadapter.quick.holder;

import android.view.View;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SupportAdapter;

public abstract class SupportViewHolder<T, Adapter extends SupportAdapter> {

    private Adapter mAdapter;

    public SupportViewHolder(Adapter adapter) {
        mAdapter = adapter;
    }

    public abstract void bindView(int position, View viewParent);

    public abstract void bindData(int position, View viewParent, T data);

    public abstract int getContentResId();

    public Adapter getAdapter() {
        return mAdapter;
    }
}
