/*
 * Adds a TitleBarImpl to MvpActivity screens. onContinueCreate obtains the title bar before
 * running the base step, because that step's setContentView asks setupTitleBar for the bar's view
 * to put in the title slot. setTitle passes each title to the platform and also to the bar.
 */
package com.brivitro.base.activity.titlebar;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.brivitro.base.activity.MvpActivity;
import com.brivitro.log.XLog;

public abstract class TitleBarActivity extends MvpActivity {
    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        XLog.d(TAG, "onContinueCreate");
        mTitleBar = getTitleBar();
        super.onContinueCreate(savedInstanceState);
    }

    @Override
    protected View setupTitleBar() {
        Log.d(TAG, "setupTitleBar");
        return mTitleBar == null ? null : ((TitleBarImpl) mTitleBar).getView();
    }

    /**
     * Creates the bar on first use, so a call made before onContinueCreate and the one inside it
     * share the same instance.
     */
    public TitleBar getTitleBar() {
        if(mTitleBar == null){
            mTitleBar = new TitleBarImpl(this);
        }
        return mTitleBar;
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getText(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }

}
