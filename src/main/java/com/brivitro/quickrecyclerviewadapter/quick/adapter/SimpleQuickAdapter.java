/*
 * Binds a RecyclerView list through one holder object of class K, built by reflection when the
 * adapter is constructed. Each view creation inflates that object's layoutId(), passes the view to
 * createHolder() and returns getHolder(). Every bind calls flushView() on the same object, and
 * attach and detach events go to it as well.
 */
package com.brivitro.quickrecyclerviewadapter.quick.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.BaseHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 封装BaseQuickAdapter
 */
@SuppressWarnings("unchecked")
public abstract class SimpleQuickAdapter<T, K extends SimpleViewHolder> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Single shared instance used for every row; it is null if reflection failed.
     */
    protected K holder;

    public SimpleQuickAdapter(Class<K> clazz) {
        this(null, clazz);
    }

    public SimpleQuickAdapter(List<T> data, Class<K> clazz) {
        // The first argument is 0; row layouts come from holder.layoutId() in
        // onCreateDefViewHolder.
        super(0, data);
        holder = createViewHolder(clazz);
    }

    @Override
    protected BaseHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = getItemView(holder.layoutId(), parent);
        holder.createHolder(view);
        return holder.getHolder();
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        this.holder.flushView(helper, item);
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
            // The first declared constructor must take this adapter as its only argument, as the
            // implicit constructor of a non-static inner class does; any exception is printed and
            // null is returned.
            Constructor constructor = clazz.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            tempHolder = (K) constructor.newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempHolder;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Forwards to the shared holder, not to the row that was attached.
        this.holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        this.holder.onViewDetachedFromWindow();
    }
}
