/*
 * Gives the data-binding base activity the same title bar wiring. onContinueCreate builds a new
 * TitleBarImpl before the base step, so setupTitleBar can return its view when the frame layout is
 * inflated. Unlike the MVP variant, getTitleBar never creates the bar, so it returns null until
 * onContinueCreate has run.
 */
package com.brivitro.base.activity.titlebar;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.brivitro.base.activity.SupportDataBindingActivity;
import com.brivitro.log.XLog;

public abstract class TitleBarDataBindingActivity extends SupportDataBindingActivity {

    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        XLog.d(TAG, "onContinueCreate");
        createTitleBar();
        super.onContinueCreate(savedInstanceState);
    }

    private void createTitleBar() {
        mTitleBar = new TitleBarImpl(this);
    }

    @Override
    protected View setupTitleBar() {
        Log.d(TAG, "setupTitleBar");
        return mTitleBar == null ? null : ((TitleBarImpl) mTitleBar).getView();
    }

    protected TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getText(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitleBar.setTitle(title);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }
}
