/*
 * View holder for SettingBuilder.Margin spacer rows. It inflates item_setting_margin and sets its
 * content view's height to the item's margin.
 */
package com.brivitro.base.fragment.setting;

import android.view.View;
import android.view.ViewGroup;

import com.brivitro.base.R;
import com.brivitro.base.fragment.SettingBuilder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class SettingMarginHolder extends SimpleMultiItemViewHolder<SettingBuilder.Margin, SettingAdapter> {

    public SettingMarginHolder(SettingAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_setting_margin;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, SettingBuilder.Margin item) {
        View view = holder.getView(R.id.content);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // LayoutParams height is in pixels, so a margin of 24 gives a spacer 24 px tall.
        layoutParams.height = item.getMargin();
        // Reassigning the params requests a new layout pass, which changing the height field alone
        // does not.
        view.setLayoutParams(layoutParams);
    }

}
