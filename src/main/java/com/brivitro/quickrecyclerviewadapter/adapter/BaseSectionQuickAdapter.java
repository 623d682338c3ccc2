/*
 * Adds section headers to the paging adapter. Items flagged isHeader get their own view type,
 * inflate from the header layout and bind through convertHead, while other rows follow the base
 * path. The trailing status row is still handled by the base class, because its type is checked
 * before getDefItemViewType.
 */
package com.brivitro.quickrecyclerviewadapter.adapter;

import android.view.ViewGroup;

import com.brivitro.quickrecyclerviewadapter.entity.SectionEntity;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

import java.util.List;

/**
 * 分组列表适配器：分组头用 mSectionHeadResId 布局并在 convertHead 中绑定，其余项同 BaseQuickAdapter
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Must differ from LOADING_VIEW and from 0, the type of content rows.
     */
    protected static final int SECTION_HEADER_VIEW = 0x00000444;
    protected int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        mSectionHeadResId = sectionHeadResId;
    }

    protected abstract void convertHead(BaseViewHolder helper, T item);

    @Override
    protected int getDefItemViewType(int position) {
        // position is already a data index, because the base class subtracts the header count.
        return mData.get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            // Converts back to a data index, as the base class does.
            convertHead(holder, mData.get(position - getHeaderLayoutCount()));
        } else {
            // Content rows and the status row are bound by the base class.
            super.onBindViewHolder(holder, position);
        }
    }
}
