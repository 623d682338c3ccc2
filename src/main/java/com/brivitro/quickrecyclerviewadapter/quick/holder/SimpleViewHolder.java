/*
 * Base for a single-layout list helper: the subclass gives layoutId and fills a holder from one
 * item in flushView. createHolder wraps the inflated view in a BaseHolder wired to this object's
 * empty attach and detach hooks, which subclasses may override. getHolder returns null until
 * createHolder has run.
 */
package com.brivitro.quickrecyclerviewadapter.quick.holder;

import android.view.View;

import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

/**
 * 描述：小数据的数据更新可以封装成这样的形式。 每次都必须写着冗长的数据适配。
 * 该类当然可以是复杂架构体的一部分，然后通过一些接口回调到上一层。
 */

public abstract class SimpleViewHolder<T, K extends SimpleQuickAdapter> implements HolderWindowCallback {
    //item 视图
    private BaseHolder holder = null;
    //数据适配器---->为了应用操作其他数据或处理其他事件。
    private K adapter;

    public SimpleViewHolder(K adapter) {
        this.adapter = adapter;
    }

    /**
     * 对应到adapter---> onCreateViewHolder
     *
     * @return 布局 id
     */
    public abstract int layoutId();

    /**
     * 对应到adapter---> onBindViewHolder
     *
     * @param data
     */
    public abstract void flushView(BaseViewHolder holder, T data);

    /**
     * Each call builds a new BaseHolder and drops the previous one.
     */
    public void createHolder(View viewParent) {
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
