/*
 * A view holder that forwards the window attach and detach calls it receives to the
 * HolderWindowCallback given at construction, so another object can react when its view enters or
 * leaves the screen.
 */
package com.brivitro.quickrecyclerviewadapter.quick.holder;

import android.view.View;

import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class BaseHolder extends BaseViewHolder {
    private HolderWindowCallback callback = null;

    public BaseHolder(View view, HolderWindowCallback callback) {
        super(view);
        this.callback = callback;
    }

    public void onViewAttachedToWindow() {
        callback.onViewAttachedToWindow();
    }

    public void onViewDetachedFromWindow() {
        callback.onViewDetachedFromWindow();
    }
}
