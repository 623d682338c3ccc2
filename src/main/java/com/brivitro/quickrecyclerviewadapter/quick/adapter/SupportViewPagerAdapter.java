/*
 * Supplies ViewPager pages from a list of items and creates a new holder of class H by reflection
 * for every page instantiated. Each page's view is inflated from the holder's content layout,
 * bound, added to the container and returned as the page key. The holder is kept by position until
 * that page is destroyed. getItemPosition() returns -2 for every page, so a data-set change makes
 * the pager rebuild all pages.
 */
package com.brivitro.quickrecyclerviewadapter.quick.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.brivitro.quickrecyclerviewadapter.quick.holder.SupportViewPagerHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装PagerAdapter
 */
public abstract class SupportViewPagerAdapter<T, H extends SupportViewPagerHolder> extends PagerAdapter {
    private static final String TAG = "ViewPagerAdapter";
    private List<T> mDatas = new ArrayList<>();
    /**
     * Maps position to holder for pages currently instantiated; getViewHolder() returns null for
     * any other position.
     */
    private Map<Integer, H> mHolders = new HashMap<>();
    /**
     * Set to the item count on each notifyDataSetChanged() and decremented, never below 0, each
     * time the pager asks for an item position.
     */
    private int mChildCount;
    private Class<H> mHolderClass;

    public SupportViewPagerAdapter(Class<H> holderClass) {
        mHolderClass = holderClass;
    }

    /**
     * {@link #notifyDataSetChanged()}
     * {@link #onlyAddAll(List)}
     */
    public void onlyAdd(T t) {
        mDatas.add(t);
    }

    /**
     * {@link #notifyDataSetChanged()}
     * {@link #onlyAddAll(List)}
     */
    public void onlyAddAll(List<T> datas) {
        mDatas.addAll(datas);
    }

    /**
     * {@link #notifyDataSetChanged()}
     * {@link #onlyAddAll(List)}
     */
    public void onlyClear() {
        mDatas.clear();
    }

    /**
     * 如果是分批加载的数据，适用 onlyAdd() + notifyDataSetChanged();
     * 如果是只加载一次的数据，适用 add();
     */
    public void add(T t) {
        mDatas.add(t);
        notifyDataSetChanged();
    }

    /**
     * @see #add(T)
     */
    public void addAll(List<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     * {@link #onlyClear()} + notifyDataSetChanged();
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取当前Item
     */
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for positions outside the list.
        return mDatas.get(position);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem() is the page view itself, so an identity check
        // is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
        }
        // POSITION_NONE: every page is recreated on notifyDataSetChanged()
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d(TAG, "destroyItem:" + position);
        // Keeps the map limited to live pages.
        mHolders.remove(position);
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d(TAG, "instantiateItem:" + position);
        H holder = createViewHolder(mHolderClass);
        // Inflated with the container for layout params but not attached; addView below attaches
        // it after binding.
        View view = LayoutInflater.from(container.getContext())
                .inflate(holder.getContentResId(), container, false);
        holder.bindView(position, view);
        // Data is bound right away, so the list must already hold an item at this position.
        holder.bindData(position, getItem(position));
        mHolders.put(position, holder);
        container.addView(view);
        return view;
    }

    public H getViewHolder(int position) {
        return mHolders.get(position);
    }

    protected H createViewHolder(Class<H> clazz) {
        H tempHolder = null;
        try {
            // Uses the first declared constructor with this adapter as its only argument; returns
            // null on any exception.
            Constructor constructor = clazz.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            tempHolder = (H) constructor.newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempHolder;
    }
}
