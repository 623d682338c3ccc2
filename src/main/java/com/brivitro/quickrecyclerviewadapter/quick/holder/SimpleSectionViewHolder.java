/*
 * Base for a helper in a sectioned list. A subclass gives separate layout ids for section headers
 * and content rows and binds each through flushHead or flushView. createHodler wraps a view in a
 * BaseHolder whose attach and detach events call back into this object. The adapter kept at
 * construction is exposed through getAdapter.
 */
package com.brivitro.quickrecyclerviewadapter.quick.holder;

import android.view.View;

import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickSectionAdapter;

public abstract class SimpleSectionViewHolder<T, K extends SimpleQuickSectionAdapter> implements HolderWindowCallback {
    //item 头部视图
    private BaseHolder holder = null;
    //数据适配器---->为了应用操作其他数据或处理其他事件。
    private K adapter;

    public SimpleSectionViewHolder(K adapter) {
        this.adapter = adapter;
    }

    public abstract int sectionLayoutId();

    public abstract int contentLayoutId();

    /**
     * 对应到adapter------>onBindViewHolder
     * 绑定数据
     *
     * @param holder
     * @param data
     */
    public abstract void flushHead(BaseViewHolder holder, T data);

    /**
     * 对应到adapter------>onBindViewHolder
     *
     * @param holder
     * @param data
     */
    public abstract void flushView(BaseViewHolder holder, T data);

    /**
     * Replaces any earlier holder, so only the last view passed is kept.
     */
    public void createHodler(View viewParent) {
        this.holder = new BaseHolder(viewParent, this);
    }


    public BaseHolder getHolder() {
        return holder;
    }

    public K getAdapter() {
        return adapter;
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }
}
