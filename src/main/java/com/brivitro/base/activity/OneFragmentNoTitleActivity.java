/*
 * Hosts a single fragment like the title-bar variant, but builds on the presenter-aware activity
 * and returns no title bar view. If setStartOnceLoadFragment(false) is not called before initView
 * runs, the class from setupFragment() is created with the intent extras as its arguments and put
 * in the container, removing any fragment already there. Back presses reach the activity only when
 * the held fragment's onBackPressed() returns true, or when no fragment is held.
 */
package com.brivitro.base.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.base.R;
import com.brivitro.base.fragment.SupportFragment;

public abstract class OneFragmentNoTitleActivity extends MvpActivity {

    private SupportFragment mFragment;
    private boolean mStartOnceLoadFragment = true;

    public void setStartOnceLoadFragment(boolean start) {
        this.mStartOnceLoadFragment = start;
    }

    @Override
    protected View setupTitleBar() {
        return null;
    }


    @Override
    public int getContentView() {
        return R.layout.activity_support_container;
    }

    @Override
    protected void initView() {
        super.initView();
        if (mStartOnceLoadFragment) {
            SupportFragment fragment = newFragment(setupFragment());
            replaceFragment(fragment);
        }
    }

    public abstract Class<? extends SupportFragment> setupFragment();

    public <T extends SupportFragment> T newFragment(Class<? extends SupportFragment> cls) {
        // A new instance is made on every call and replaces the held one, so later back presses go
        // to it even if it was never added.
        mFragment = SupportFragment.instantiate(this, cls, getIntent().getExtras());
        return (T) mFragment;
    }

    public void replaceFragment(SupportFragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment currentFragment = manager.findFragmentById(R.id.container);
        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }
        transaction.add(R.id.container, fragment);
        transaction.show(fragment);
        // A state-loss commit keeps a late swap from throwing, but the change can be dropped when
        // the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    public SupportFragment getFragment() {
        return mFragment;
    }

    @Override
    public void onBack() {
        if (mFragment == null) {
            super.onBack();
        } else {
            if (mFragment.onBackPressed()) {
                super.onBack();
            }
        }
    }

}
