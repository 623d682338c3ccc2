/*
 * Fragment base that turns on MVP only when getAnnotation finds @MVP on its runtime class. In that
 * case onContinueCreate creates an EasyMVP through setupMVP and binds this view to it. The
 * presenter then receives onCreate in onAfterInitView, plus onResume, onPause and onDestroy.
 * Without the annotation mvp stays null and every forward to the presenter is skipped.
 */
package com.brivitro.base.fragment;

import android.os.Bundle;
import android.util.Log;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.mvp.core.EasyMVP;
import com.brivitro.mvp.core.MvpView;

public abstract class MvpFragment extends SupportFragment implements MvpView {


    /**
     * 是否启用MVP
     */
    private boolean hasMvpEnable;

    private EasyMVP mvp;

    protected boolean hasMvpEnable() {
        return this.getClass().getAnnotation(MVP.class) != null;
    }

    /**
     * 初始化MVP
     * 用于派生方法，如需定制话MVP 请重写此方法返回 EasyMVP
     */
    public EasyMVP setupMVP() {
        return new EasyMVP();
    }

    /**
     * 返回MVP对象
     */
    public EasyMVP getMvp() {
        return this.mvp;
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
        super.onAfterInitView();
        if (mvp != null) {
            mvp.getBasePresenter().onCreate();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is told about destruction before the superclass runs its own teardown.
        if (mvp != null) {
            mvp.getBasePresenter().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Here and in onPause the presenter is notified after the superclass call.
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
}
