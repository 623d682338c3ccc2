/*
 * Gives each item type of a RecyclerView list its own holder class. The constructor calls
 * getHolderClass(), where a subclass registers classes with addHolderClass(). It then builds one
 * instance of each class by reflection and maps it to a view type equal to its registration index.
 * Rows take their type from the item's getItemType(), so those values must match the indices, and
 * both creation and binding look the holder up by that type.
 */
package com.brivitro.quickrecyclerviewadapter.quick.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MultiItem封装类
 */
@SuppressWarnings("unchecked")
public abstract class SimpleQuickMultiItemAdapter<T extends MultiItemEntity>
        extends BaseQuickAdapter<T, MultiItemViewHolder> {

    private static final int DEFAULT_VIEW_TYPE = -255;
    public static final int TYPE_NOT_FOUND = -404;

    /**
     * Registration order decides view types: the first class added is type 0, the second is type
     * 1.
     */
    private List<Class<? extends SimpleMultiItemViewHolder>> holderClasses;
    /**
     * Maps each view type to its holder instance; one instance serves every row of that type.
     */
    private Map<Integer, SimpleMultiItemViewHolder> multiTypeViewHolders;

    public SimpleQuickMultiItemAdapter() {
        this(null);
    }

    public SimpleQuickMultiItemAdapter(List<T> data) {
        super(0, data);
        // Runs before any subclass field initializers. It must register at least one class,
        // because holderClasses is read right after.
        getHolderClass();
        int viewType = 0;
        Log.d("123", "onCreateDefViewHolder --> holderClasses:" + holderClasses.size());
        for (Class<? extends SimpleMultiItemViewHolder> tempClass : holderClasses) {
            // viewType advances even when instantiation fails and addItemType drops the null, so
            // later classes keep their indices. If the second of three classes fails, type 1 has
            // no holder and type 2 still maps to the third class.
            addItemType(viewType, instanceViewHodler(tempClass));
            viewType++;
        }
    }

    protected abstract void getHolderClass();


    private SimpleMultiItemViewHolder instanceViewHodler(Class<? extends SimpleMultiItemViewHolder> clazz) {
        SimpleMultiItemViewHolder tempHolder = null;
        try {
            // Passes this adapter as the single constructor argument; on any exception the trace
            // is printed and null is returned.
            Constructor constructor = clazz.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            tempHolder = (SimpleMultiItemViewHolder) constructor.newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempHolder;
    }

    private void addItemType(int type, SimpleMultiItemViewHolder holder) {
        if (holder == null)
            return;
        if (multiTypeViewHolders == null)
            multiTypeViewHolders = new HashMap<>();
        Log.d("123", "addItemType --> viewType:" + type);
        multiTypeViewHolders.put(type, holder);
    }

    public void addHolderClass(Class<? extends SimpleMultiItemViewHolder> mHolderClass) {
        if (holderClasses == null)
            holderClasses = new ArrayList<>();
        holderClasses.add(mHolderClass);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        if (item != null) {
            Log.e("123", "type = " + item.getItemType() + "  position = " + position);
            return item.getItemType();
        }
        // A null item falls back to -255, which has no registered holder.
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected MultiItemViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Log.d("123", "onCreateDefViewHolder --> viewType:" + viewType);
        SimpleMultiItemViewHolder viewHolder = multiTypeViewHolders.get(viewType);
        View view = getItemView(viewHolder.layoutId(), parent);
        viewHolder.createHolder(view, viewType);
        return viewHolder.getHolder();
    }

    @Override
    public void onViewAttachedToWindow(MultiItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(MultiItemViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    @Override
    protected void convert(MultiItemViewHolder helper, T item) {
        // Looks the holder up by the row's own getViewType(); a row with no registered holder is
        // left unbound.
        SimpleMultiItemViewHolder viewHolder = multiTypeViewHolders.get(helper.getViewType());
        if (viewHolder != null)
            viewHolder.flushView(helper, item);
    }

    /**
     * expand all expandable items, from the last one to the first
     */
    @Override
    public void expandAll() {
        // Walks adapter positions from the last item down to the first, skipping the header rows.
        // With 2 headers and 5 items that is positions 6 down to 2. Going backward means rows
        // added after the current position never shift the positions still to visit.
        int position = mData.size() - 1 + getHeaderLayoutCount();
        while (position >= getHeaderLayoutCount()) {
            expandAll(position,false,false);
            position--;
        }
    }
}
