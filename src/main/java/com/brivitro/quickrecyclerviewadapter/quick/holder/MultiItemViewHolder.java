/*
 * Extends BaseHolder with the view type the item was created for, so code holding it can read, via
 * getViewType, which layout it carries.
 */
package com.brivitro.quickrecyclerviewadapter.quick.holder;

import android.view.View;

/**
 * @Description: 多布局的ViewHolder
 */

public class MultiItemViewHolder extends BaseHolder {

    private int viewType;

    public MultiItemViewHolder(View itemView, int viewType, HolderWindowCallback callback) {
        super(itemView, callback);
        this.viewType = viewType;
    }

    /**
     * 获取ViewType
     *
     * @return item 类型
     */
    public int getViewType() {
        return viewType;
    }

}
