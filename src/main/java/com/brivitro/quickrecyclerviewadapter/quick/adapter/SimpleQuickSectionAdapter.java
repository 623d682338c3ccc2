/*
 * Drives a sectioned RecyclerView list with one holder object of class K, built by reflection when
 * the adapter is constructed. Before each view creation, the two inherited layout ids are set from
 * the holder's contentLayoutId() and sectionLayoutId(). The created view is then wrapped through
 * createHodler() and getHolder(). Content rows are bound by flushView() and section heads by
 * flushHead(), both on the same object.
 */
package com.brivitro.quickrecyclerviewadapter.quick.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.brivitro.quickrecyclerviewadapter.adapter.BaseSectionQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.SectionEntity;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.BaseHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleSectionViewHolder;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 封装BaseSectionQuickAdapter
 */
@SuppressWarnings("unchecked")
public abstract class SimpleQuickSectionAdapter<T extends SectionEntity, K extends SimpleSectionViewHolder> extends BaseSectionQuickAdapter<T, BaseHolder> {

    protected K holder;

    public SimpleQuickSectionAdapter(Class<K> clazz) {
        this(null, clazz);
    }

    public SimpleQuickSectionAdapter(List<T> data, Class<K> clazz) {
        // Both layout ids start as 0; they are filled from the holder in onCreateDefViewHolder.
        super(0, 0, data);
        holder = createViewHolder(clazz);
    }

    @Override
    protected BaseHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Set on every call, before delegating, so the superclass sees the holder's layouts.
        mLayoutResId = holder.contentLayoutId();
        mSectionHeadResId = holder.sectionLayoutId();
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * Heads and items are wrapped by the section holder, which receives their window callbacks.
     */
    @Override
    protected BaseHolder createBaseViewHolder(View view) {
        holder.createHodler(view);
        return holder.getHolder();
    }

    @Override
    protected void convert(BaseHolder helper, T item) {
        this.holder.flushView(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, T item) {
        this.holder.flushHead(helper, item);
    }

    /**
     * 通过反射创建ViewHolder对象
     *
     * @param clazz 注解了View的类名及ID
     * @return 通过反射创建ViewHolder对象并返回
     */
    protected K createViewHolder(Class<K> clazz) {
        K tempHolder = null;
        try {
            // Same reflection rule as the other adapters: the first declared constructor, this
            // adapter as its only argument, and null on any exception.
            Constructor constructor = clazz.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            tempHolder = (K) constructor.newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempHolder;
    }

    @Override
    public void onViewAttachedToWindow(BaseHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Unlike convert and convertHead, which use the shared instance, this callback goes to the
        // attached row's own BaseHolder.
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BaseHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }
}
