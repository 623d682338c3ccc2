/*
 * View holder for SettingBuilder.Switch rows. Each bind sets the top view's visibility, the icon,
 * the name and the switch state in item_setting_switch from the item.
 */
package com.brivitro.base.fragment.setting;

import com.brivitro.base.R;
import com.brivitro.base.fragment.SettingBuilder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class SettingSwitchHolder extends SimpleMultiItemViewHolder<SettingBuilder.Switch, SettingAdapter> {

    public SettingSwitchHolder(SettingAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_setting_switch;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, SettingBuilder.Switch item) {
        // The top view shows only on a row marked first.
        holder.setVisible(R.id.top, item.isFirst());
        // An icon id of 0 hides the icon view, though setImageResource still receives 0.
        holder.setVisible(R.id.icon, item.getIcon() != 0);
        holder.setImageResource(R.id.icon, item.getIcon());
        holder.setText(R.id.name, item.getName());
        // Setting the check state on every bind keeps a recycled row from showing the previous
        // item's state.
        holder.setChecked(R.id.item_switch, item.isCheck());

    }

}
