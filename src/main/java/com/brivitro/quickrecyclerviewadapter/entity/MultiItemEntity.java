/*
 * Marks an item that reports its own layout type, for adapters that choose a layout per item.
 */
package com.brivitro.quickrecyclerviewadapter.entity;

/**
 * 多种布局的列表项：getItemType 选择该项的布局
 */
public interface MultiItemEntity {
    int getItemType();
}
