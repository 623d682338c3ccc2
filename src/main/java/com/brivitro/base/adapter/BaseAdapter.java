package com.brivitro.base.adapter;

/**
 * 列表适配器基类（供 base.widget.GridLayout 使用）
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
}
