/*
 * View holder for SettingBuilder.Text rows that fills item_setting_text from the item: top view,
 * icon, name, tip and arrow.
 */
package com.brivitro.base.fragment.setting;

import com.brivitro.base.R;
import com.brivitro.base.fragment.SettingBuilder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class SettingTextHolder extends SimpleMultiItemViewHolder<SettingBuilder.Text, SettingAdapter> {

    public SettingTextHolder(SettingAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_setting_text;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, SettingBuilder.Text item) {
        // As in the switch holder, the top view appears only on a row flagged first.
        holder.setVisible(R.id.top, item.isFirst());
        // An icon id of 0 means no icon, so the view is hidden, although the resource is still
        // set.
        holder.setVisible(R.id.icon, item.getIcon() != 0);
        holder.setImageResource(R.id.icon, item.getIcon());
        holder.setText(R.id.name, item.getName());
        holder.setText(R.id.tip, item.getTip());
        // Arrow visibility follows showArrow on every bind, so a recycled row never keeps a
        // previous arrow.
        holder.setVisible(R.id.arrow, item.isShowArrow());
    }

}
