/*
 * Sends each update and download event to every registered OnVersionUpdateListener, building on
 * InstallCore for the work itself. Each dispatch method posts a Runnable to getHandler(), so
 * listeners run on that handler's thread rather than the caller's. Listeners live in a
 * CopyOnWriteArrayList, so adding or removing one from any thread, even inside a callback, never
 * disturbs an iteration in progress.
 */
package com.brivitro.version.manager;

import android.content.Context;

import com.brivitro.version.manager.core.InstallCore;
import com.brivitro.version.manager.model.UpdateInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 升级版本核心类
 */
public class VersionManagerCore extends InstallCore {

    /**
     * 需要通知的列表
     */
    private List<OnVersionUpdateListener> mListeners;

    public VersionManagerCore(Context context, VersionManagerConfig config) {
        super(context, config);
        // Each add or remove copies the backing array, while every event iterates a stable
        // snapshot without locking.
        mListeners = new CopyOnWriteArrayList<>();
    }

    public void addOnVersionUpdateListener(OnVersionUpdateListener listener) {
        // Duplicates are allowed: the same listener added twice is notified twice, and one remove
        // drops only one copy.
        mListeners.add(listener);
    }

    public void removeOnVersionUpdateListener(OnVersionUpdateListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void dispatchVersionUpdate(final UpdateInfo updateInfo) {

        print("当前线程 = " + Thread.currentThread().getName());

        // The list is iterated when the posted Runnable runs. A listener removed after this call
        // but before the post runs is therefore not notified.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (OnVersionUpdateListener listener : mListeners) {
                    listener.onVersionUpdate(updateInfo);
                }
            }
        });
    }

    @Override
    public void dispatchVersionNotUpdate() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (OnVersionUpdateListener listener : mListeners) {
                    listener.onVersionNotUpdate();
                }
            }
        });
    }

    @Override
    public void dispatchVersionUpdateFail(final Exception e) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (OnVersionUpdateListener listener : mListeners) {
                    listener.onVersionUpdateFail(e);
                }
            }
        });
    }

    @Override
    public void dispatchDownloadProgress(final long totalFileSize, final long downloadSize, final long progress) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (OnVersionUpdateListener listener : mListeners) {
                    listener.onDownloadProgress(totalFileSize, downloadSize, progress);
                }
            }
        });
    }

    @Override
    public void dispatchDownloadFinish() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (OnVersionUpdateListener listener : mListeners) {
                    listener.onDownloadFinish();
                }
            }
        });
    }

    @Override
    public void dispatchDownloadFail(final Exception e) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (OnVersionUpdateListener listener : mListeners) {
                    listener.onDownloadFail(e);
                }
            }
        });
    }

}
