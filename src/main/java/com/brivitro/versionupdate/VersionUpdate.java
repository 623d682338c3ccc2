/*
 * Is the single public entry point for version updates. init forwards configuration to
 * VersionManager, onResume binds the screen that will host dialogs and registers the single
 * SimpleVersionUpdate as a listener, and onPause unregisters it. checkUpdate sets the dialog
 * option and result callback on that listener, then starts VersionManager's check. Without a bound
 * activity or fragment the listener has nowhere to show its dialog, so onResume is expected before
 * checkUpdate.
 */
package com.brivitro.versionupdate;

import android.content.Context;
import android.util.Log;

import com.brivitro.base.activity.SupportActivity;
import com.brivitro.base.fragment.SupportFragment;
import com.brivitro.version.manager.OnVersionUpdateListener;
import com.brivitro.version.manager.VersionManager;
import com.brivitro.version.manager.VersionManagerConfig;

/**
 * 版本更新对外
 */
public class VersionUpdate {
    private static final String TAG = "VersionUpdate";

    private static VersionUpdate mInstance;

    /**
     * One listener is shared by all screens; each onResume replaces its host.
     */
    private SimpleVersionUpdate mCallback;

    private VersionUpdate() {
        mCallback = new SimpleVersionUpdate();
    }

    /**
     * Creation is synchronized so only one instance is ever built.
     */
    public static VersionUpdate getInstance() {
        synchronized (VersionUpdate.class) {
            if (mInstance == null) {
                mInstance = new VersionUpdate();
            }
        }
        return mInstance;
    }

    /**
     * 初始化版本管理
     *
     * @param context
     * @param config
     */
    public void init(Context context, VersionManagerConfig config) {
        VersionManager.getInstance().init(context, config);
    }

    /**
     * 添加版本更新回调
     *
     * @param callback 回调
     */
    public void addCallback(OnVersionUpdateListener callback) {
        VersionManager.getInstance().addOnVersionUpdateListener(callback);
    }

    /**
     * 移除版本更新回调
     *
     * @param callback 回调
     */
    public void removeCallback(OnVersionUpdateListener callback) {
        VersionManager.getInstance().removeOnVersionUpdateListener(callback);
    }

    /**
     * 添加按钮回调
     */
    public void onResume(SupportActivity activity) {
        mCallback.setActivity(activity);
        addCallback(mCallback);
    }

    /**
     * 添加按钮回调
     */
    public void onResume(SupportFragment fragment) {
        mCallback.setFragment(fragment);
        addCallback(mCallback);
    }

    /**
     * 移除按钮回调
     */
    public void onPause() {
        // Only the listener is removed; the previously bound host stays set on it.
        removeCallback(mCallback);
    }

    /**
     * 版本更新
     */
    public void checkUpdate(boolean forceShowDialog) {
        // Passing a null callback clears any callback set by an earlier check.
        checkUpdate(null, forceShowDialog);
    }

    /**
     * 版本更新
     */
    public void checkUpdate() {
        checkUpdate(null, false);
    }

    /**
     * 版本更新
     *
     * @param callback        更新结果回调
     * @param forceShowDialog true 强制显示弹窗
     */
    public void checkUpdate(VersionUpdateCallback callback, boolean forceShowDialog) {
        Log.e(TAG,"Thread name = "+Thread.currentThread().getName());
        // Options are set before the check starts, so results from this check use them.
        mCallback.setForceShowUpdateDialog(forceShowDialog);
        mCallback.setVersionUpdateCallback(callback);
        VersionManager.getInstance().checkVersion();
    }

}
