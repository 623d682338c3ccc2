/*
 * Multi-type RecyclerView adapter over a list of SettingBuilder.Item rows. It registers one
 * view-holder class for each of four settings row kinds: margin, group, text and switch.
 */
package com.brivitro.base.fragment.setting;

import com.brivitro.base.fragment.SettingBuilder;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickMultiItemAdapter;

import java.util.List;

public class SettingAdapter extends SimpleQuickMultiItemAdapter<SettingBuilder.Item> {

    public SettingAdapter(List<SettingBuilder.Item> data) {
        super(data);
    }

    /**
     * The base adapter calls this to collect holder classes. Each addHolderClass call registers
     * one row kind.
     */
    @Override
    protected void getHolderClass() {
        addHolderClass(SettingMarginHolder.class);
        addHolderClass(SettingGroupHolder.class);
        addHolderClass(SettingTextHolder.class);
        addHolderClass(SettingSwitchHolder.class);
    }

}
