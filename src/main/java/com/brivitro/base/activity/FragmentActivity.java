/*
 * Keeps a cache of fragments, at most one per exact class, and switches which one is visible
 * inside the shared container layout. newFragment() returns the cached instance or creates one
 * with the given arguments and records it. replaceFragment() hides the current fragment, adds the
 * target if it is not yet added, and shows it, tracking the current one by its index in the cache.
 * Fragments are hidden rather than removed, so the fragment manager keeps their state between
 * switches.
 */
package com.brivitro.base.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.base.R;
import com.brivitro.base.activity.titlebar.TitleBarActivity;
import com.brivitro.base.fragment.SupportFragment;
import com.brivitro.log.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 主要用于管理多个不同的Fragment切换
 */

public abstract class FragmentActivity extends TitleBarActivity {

    private List<Fragment> mFragments = new ArrayList<>();
    private int mCurrentFragment = -1;

    @Override
    public int getContentView() {
        return R.layout.activity_support_container;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * 根据class 查找对应的 Fragment
     *
     * @param clz   Fragment class
     * @param <T>   Fragment类型
     * @return      Fragment 实例
     */
    public <T extends Fragment> T findFragmentByClass(Class<T> clz) {
        for (Fragment fragment : mFragments) {
            // The match is on the exact class, so a subclass instance does not satisfy a lookup
            // for its parent class.
            if (clz == fragment.getClass()) {
                return (T) fragment;
            }
        }
        return null;
    }

    public int findFragmentIndex(Fragment fragment) {
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment temp = mFragments.get(i);
            if (temp.getClass() == fragment.getClass()) {
                return i;
            }
        }
        return -1;
    }

    public <T extends Fragment> T newFragment(Class<T> cls) {
        return newFragment(cls, new Bundle());
    }

    public <T extends Fragment> T newFragment(Class<T> cls, Bundle bundle) {
        // When a cached instance exists the bundle is ignored, so arguments passed on a later call
        // never reach it.
        Fragment fragment = findFragmentByClass(cls);
        if (fragment == null) {
            fragment = SupportFragment.instantiate(this, cls, bundle);
        }
        int index = findFragmentIndex(fragment);
        if (index == -1) {
            mFragments.add(fragment);
        } else {
            mFragments.set(index, fragment);
        }
        return (T) fragment;
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getFragment();
        if (currentFragment != null) {
            XLog.d("123", "hide Fragment %s", currentFragment.getClass().getSimpleName());
            transaction.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            XLog.d("123", "add Fragment");
            transaction.add(R.id.container, fragment);
        }
        // A fragment that never went through newFragment() gives -1 here, so getFragment() then
        // returns null and the next switch hides nothing.
        mCurrentFragment = findFragmentIndex(fragment);
        XLog.d("123", "show Fragment");
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * 获取当前的 Fragment
     *
     * @param <T> Fragment type
     * @return Fragment 实例
     */
    protected <T extends Fragment> T getFragment() {
        Fragment fragment = null;
        if (mCurrentFragment != -1 && mCurrentFragment < mFragments.size()) {
            fragment = mFragments.get(mCurrentFragment);
        }
        return (T) fragment;
    }
}
