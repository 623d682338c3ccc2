package com.brivitro.quickrecyclerviewadapter.quick.holder;

/**
 * @Description: holder 状态
 */
public interface HolderWindowCallback {
    /**
     * 加入到界面
     */
    void onViewAttachedToWindow();

    /**
     * 离开 界面
     */
    void onViewDetachedFromWindow();
}
