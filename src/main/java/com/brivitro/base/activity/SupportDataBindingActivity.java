/*
 * Supplies a fixed container layout as the content view and exposes its FrameLayout, so
 * data-binding subclasses can place their own views in it.
 */
package com.brivitro.base.activity;

import android.widget.FrameLayout;

import com.brivitro.base.R;

public abstract class SupportDataBindingActivity extends SupportActivity {
    @Override
    public int getContentView() {
        return R.layout.activity_support_container;
    }

    public FrameLayout getContainerView() {
        return (FrameLayout) findViewById(R.id.container);
    }

}
