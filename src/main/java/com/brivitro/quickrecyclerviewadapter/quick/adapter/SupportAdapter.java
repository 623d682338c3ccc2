/*
 * Backs a ListView-style BaseAdapter with a list of items and one holder of class H per row view.
 * Each mutator changes the list and calls notifyDataSetChanged(). The only-prefixed variants skip
 * the notification, so several changes can be followed by a single refresh. getView() creates a
 * holder by reflection only for a new row view, keeps it in the view's tag, and binds data on
 * every call.
 */
package com.brivitro.quickrecyclerviewadapter.quick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivitro.quickrecyclerviewadapter.quick.holder.SupportViewHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 封装BaseAdapter
 */
public abstract class SupportAdapter<T, H extends SupportViewHolder> extends BaseAdapter {
    protected String TAG = getClass().getSimpleName();

    /**
     * Held by insert, sort and the collection and varargs addAll methods while they change the
     * list; the notification is sent after the lock is released.
     */
    private final Object mLock = new Object();
    /**
     * Returned as is by getData(), so changes made through that reference skip notification.
     */
    protected List<T> datas = new ArrayList<>();
    protected Context context;
    private Class<H> mHolderClass;

    public SupportAdapter(Context context, Class<H> holderClass) {
        this.context = context;
        mHolderClass = holderClass;
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void onlyClear() {
        datas.clear();
    }

    public void update(int position, T data) {
        datas.set(position, data);
        notifyDataSetChanged();
    }
    public void onlyUpdate(int position, T data) {
        datas.set(position, data);
    }

    public void insert(int position, T data) {
        synchronized (mLock) {
            datas.add(position, data);
        }
        notifyDataSetChanged();
    }

    public void addAll(int position, Collection<? extends T> collection) {
        synchronized (mLock) {
            datas.addAll(position, collection);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        // A null list is ignored; a List<T> argument selects this overload over the Collection
        // one.
        if (list == null) return;
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        synchronized (mLock) {
            datas.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void addAll(T... items) {
        synchronized (mLock) {
            Collections.addAll(datas, items);
        }
        notifyDataSetChanged();
    }

    public void add(T object) {
        datas.add(object);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    public void sort(Comparator<? super T> comparator) {
        synchronized (mLock) {
            Collections.sort(datas, comparator);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions, including any position on an empty list, return null instead of
        // throwing.
        try {
            return datas.get(position);
        } catch (IndexOutOfBoundsException ignored) {
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift with inserts and removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        // A null convertView means a fresh row. The code inflates the holder's content layout
        // using the parent for layout params without attaching it, binds the views once, and
        // stores the holder in the tag for reuse.
        if (convertView == null) {
            holder = createViewHolder(mHolderClass);
            convertView = LayoutInflater.from(context).inflate(holder.getContentResId(), parent, false);
            holder.bindView(position, convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        // Runs for new and recycled rows alike, passing the item at this position, or null if the
        // position is out of range.
        holder.bindData(position, convertView, getItem(position));
        return convertView;
    }

    protected H createViewHolder(Class<H> clazz) {
        H tempHolder = null;
        try {
            // The first declared constructor must take this adapter as its only argument; failures
            // print a trace and return null.
            Constructor constructor = clazz.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            tempHolder = (H) constructor.newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempHolder;
    }
}
