/*
 * View holder that draws a SettingBuilder.Group row as a heading by inflating item_setting_group
 * and writing the group name into its name view.
 */
package com.brivitro.base.fragment.setting;

import com.brivitro.base.R;
import com.brivitro.base.fragment.SettingBuilder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class SettingGroupHolder extends SimpleMultiItemViewHolder<SettingBuilder.Group, SettingAdapter> {

    public SettingGroupHolder(SettingAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_setting_group;
    }

    /**
     * Runs on every bind, so a recycled row always shows the current group's name.
     */
    @Override
    public void flushView(MultiItemViewHolder holder, SettingBuilder.Group item) {
        holder.setText(R.id.name, item.getName());
    }

}
