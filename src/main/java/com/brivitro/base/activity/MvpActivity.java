/*
 * Adds an optional presenter layer to an activity. When the concrete class carries the MVP
 * annotation, creation builds an EasyMVP through the overridable setupMVP() and binds this view to
 * it. The activity then forwards create, resume, pause and destroy to the base presenter. Without
 * the annotation mvp stays null and every lifecycle hook skips the presenter.
 */
package com.brivitro.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.mvp.core.EasyMVP;
import com.brivitro.mvp.core.MvpView;

/**
 * @description: 支持 mvp framework
 */
public abstract class MvpActivity extends SupportActivity implements MvpView {
    // 是否启用mvp
    private boolean hasMvpEnable;
    private EasyMVP mvp;

    protected boolean hasMvpEnable() {
        MVP mvpAnnotation = getClass().getAnnotation(MVP.class);
        return mvpAnnotation != null;
    }

    public EasyMVP setupMVP() {
        return new EasyMVP();
    }

    public EasyMVP getMvp() {
        return mvp;
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        hasMvpEnable = hasMvpEnable();
        Log.d(TAG, "MVP enable: " + hasMvpEnable);
        if (hasMvpEnable) {
            Log.d(TAG, "初始化MVP");
            mvp = setupMVP();
            mvp.bind(this);
        }
    }

    @Override
    protected void onAfterInitView() {
        // The presenter's onCreate runs after the views are initialised, so it can use them;
        // binding already happened in onContinueCreate.
        super.onAfterInitView();
        if (mvp != null) {
            mvp.getBasePresenter().onCreate();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the superclass teardown runs.
        if (mvp != null) {
            mvp.getBasePresenter().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mvp != null) {
            mvp.getBasePresenter().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mvp != null) {
            mvp.getBasePresenter().onPause();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
