/*
 * Hosts a single fragment in the shared container beneath a title bar. Unless
 * setStartOnceLoadFragment(false) is called before initView runs, the class from setupFragment()
 * is created with the intent extras as its arguments and placed in the container, replacing
 * whatever was there. Back presses go to the fragment first and reach the activity only when the
 * fragment's onBackPressed() returns true.
 */
package com.brivitro.base.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.base.R;
import com.brivitro.base.activity.titlebar.TitleBarActivity;
import com.brivitro.base.fragment.SupportFragment;

/**
 * @description: 主要用于管理一个不同的Fragment切换
 */

public abstract class OneFragmentActivity extends TitleBarActivity {

    private SupportFragment mFragment;
    private boolean mStartOnceLoadFragment = true;

    public void setStartOnceLoadFragment(boolean start) {
        this.mStartOnceLoadFragment = start;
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
        // Each call creates a fresh instance, which becomes the back-press target even before it
        // is shown.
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
        // Allowing state loss means a swap after state has been saved does not throw, though it
        // may be lost on restore.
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
