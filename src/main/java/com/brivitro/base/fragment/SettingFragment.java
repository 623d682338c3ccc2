/*
 * List fragment for settings screens. The subclass returns a SettingBuilder from getSettingConfig,
 * and its built rows become the SettingAdapter's data. A tap runs the tapped row's click listener
 * and redraws that row when the listener returns true.
 */
package com.brivitro.base.fragment;

import android.util.Log;
import android.view.View;

import com.brivitro.base.fragment.setting.SettingAdapter;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

/**
 * 各种设置的Fragment
 */
public abstract class SettingFragment extends ListFragment<SettingAdapter> implements BaseQuickAdapter.OnItemClickListener {


    private SettingBuilder mBuilder;



    @Override
    protected SettingAdapter setupAdapter() {
        // Runs inside ListFragment.initView; a null builder aborts view setup with an
        // IllegalArgumentException.
        SettingBuilder settingBuilder = getSettingConfig();
        if (settingBuilder == null) {
            throw new IllegalArgumentException("请设置Adapter");
        }
        this.mBuilder = settingBuilder;
        return new SettingAdapter(settingBuilder.build());
    }

    protected abstract SettingBuilder getSettingConfig();

    @Override
    protected void initView(View view) {
        super.initView(view);
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Log.d("123", "点击" + position);
        if (mBuilder != null) {
            // Positions match because build returned the builder's own list.
            SettingBuilder.Item item = mBuilder.getItems().get(position);
            if (item instanceof SettingBuilder.ClickItem) {
                if (((SettingBuilder.ClickItem) item).triggerClick()) {
                    getAdapter().setData(position, item);
                }
            }
        }
    }
}
