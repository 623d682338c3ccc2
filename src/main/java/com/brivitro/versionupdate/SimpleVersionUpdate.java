/*
 * Connects VersionManager's version and download events to an update dialog and to an optional
 * VersionUpdateCallback. A new version shows the dialog, whose buttons start the download, install
 * the package or cancel through the VersionManager singleton. Progress and finish events are
 * forwarded to the dialog that is open, and a download failure closes it with a toast. The dialog
 * is shown in the fragment when one is set, otherwise in the activity, always under the tag
 * "version_update_dialog".
 */
package com.brivitro.versionupdate;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brivitro.base.activity.SupportActivity;
import com.brivitro.base.fragment.SupportFragment;
import com.brivitro.version.manager.OnVersionUpdateListener;
import com.brivitro.version.manager.VersionManager;
import com.brivitro.version.manager.model.UpdateInfo;

/**
 * 版本更新回调，对外提供回调函数
 */
public class SimpleVersionUpdate implements OnVersionUpdateListener {
    private static final String TAG = "SimpleVersionUpdate";
    private static final int SHOW_VERSION_UPDATE_DIALOG = 6000;
    private static final int UPDATE_DOWNLOAD_PROGRESS = 6001;

    private SupportActivity mActivity;
    private SupportFragment mFragment;
    private UpdateInfo mUpdateInfo;
    /**
     * Whether the dialog should be shown even after the user cancelled an update; the default is
     * true.
     */
    private boolean mForceShowUpdateDialog = true;      // 是否可以弹窗弹窗控制
    /**
     * Set when the user cancels an update or an install; it is never cleared, so it holds for
     * every later check on this object.
     */
    private boolean mCancelUpdate = false;              // 取消版本更新
    private VersionUpdateDialogFragment mDialogFragment;
    private VersionUpdateCallback mVersionUpdateCallback;

    public SimpleVersionUpdate() {

    }

    public void setActivity(SupportActivity activity) {
        mActivity = activity;
    }

    public void setFragment(SupportFragment fragment) {
        mFragment = fragment;
    }

    public void setVersionUpdateCallback(VersionUpdateCallback callback) {
        mVersionUpdateCallback = callback;
    }

    /**
     * 设置是否强制弹出弹窗，默认弹出
     *
     * @param showDialog true 强制显示弹窗
     */
    public void setForceShowUpdateDialog(boolean showDialog) {
        mForceShowUpdateDialog = showDialog;
    }

    @Override
    public void onVersionUpdate(UpdateInfo updateInfo) {
        System.out.println("发现新版本");
        mUpdateInfo = updateInfo;
        String content = "发现新版本 " + updateInfo.getVersionName();
        // The update callback is told true below even when the dialog is suppressed.
        showVersionUpdateDialog("版本更新", content, false);
        if (mVersionUpdateCallback != null) {
            mVersionUpdateCallback.update(true);
        }
    }

    @Override
    public void onVersionNotUpdate() {
        System.out.println("当前是最新版本");
        if (mVersionUpdateCallback != null) {
            mVersionUpdateCallback.update(false);
        }
    }

    @Override
    public void onVersionUpdateFail(Exception e) {
        System.out.println("检查更新错误=" + e.getMessage());
        if (mVersionUpdateCallback != null) {
            mVersionUpdateCallback.updateFail("检查更新错误=" + e.getMessage());
        }
    }

    @Override
    public void onDownloadProgress(long totalSize, long downloadedSize, long percent) {
        System.out.println("下载进度：" + percent + "  真实大小=" + totalSize + "  已下载=" + downloadedSize);
        // Progress is dropped until a dialog has been created.
        if (mDialogFragment == null) return;
        mDialogFragment.update(totalSize, downloadedSize, percent);
    }

    @Override
    public void onDownloadFinish() {
        System.out.println("下载完成 " + VersionManager.getInstance().getDownloadPath());
        if (mDialogFragment == null) return;
        mDialogFragment.showInstallPanel();
        // mUpdateInfo was set in onVersionUpdate, so a finish event expects an earlier version
        // event; a forced update leaves no way to skip the install.
        if (mUpdateInfo.isForceUpdate()) {
            mDialogFragment.setCancelInstallButtonEnable(false);
        }
    }

    @Override
    public void onDownloadFail(Exception e) {
        System.out.println("下载错误:" + e.getMessage());
        dismissVersionUpdateDialog();
        showToast("下载错误");
    }

    /**
     * A fragment takes priority over an activity; with neither set nothing is shown.
     */
    private void showToast(String msg) {
        if (mFragment != null) {
            mFragment.showToast(msg);
        } else if (mActivity != null) {
            mActivity.showToast(msg);
        }
    }

    /**
     * 显示版本更新弹窗
     *
     * @param updateTitle               更新标题
     * @param updateContent             更新内容
     * @param dismissVersionOnClickUpdateButton 更新后弹窗提示
     */
    private void showVersionUpdateDialog(String updateTitle, String updateContent, boolean dismissVersionOnClickUpdateButton) {
        FragmentManager manager = null;
        if (mFragment != null) {
            manager = mFragment.getChildFragmentManager();
        } else if (mActivity != null) {
            manager = mActivity.getSupportFragmentManager();
        }
        // A dialog already present under the tag stops a second one from being shown, and the
        // existing mDialogFragment is kept.
        if (manager != null) {
            DialogFragment versionUpdateDialog = (DialogFragment) manager.findFragmentByTag("version_update_dialog");
            if (versionUpdateDialog != null) {
                return;
            }
        }
        Log.d(TAG, "强制更新:" + mUpdateInfo.isForceUpdate() + " 强制显示弹窗：" + mForceShowUpdateDialog + " 取消更新：" + mCancelUpdate);
        // The dialog is suppressed only when the update is not forced, showing is not forced and
        // the user cancelled before; for example after one cancel, checkUpdate() with false skips
        // the dialog and reports cancelUpdate.
        if (!mUpdateInfo.isForceUpdate() && !mForceShowUpdateDialog && mCancelUpdate) {
            if (mVersionUpdateCallback != null) {
                mVersionUpdateCallback.cancelUpdate();
            }
            return;
        }
        mDialogFragment = new VersionUpdateDialogFragment();
        mDialogFragment.setTitle(updateTitle);
        mDialogFragment.setUpdateContent(updateContent);

        // 取消更新
        mDialogFragment.setOnCancelUpdateClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(TAG, "取消更新");
                mCancelUpdate = true;
                dismissVersionUpdateDialog();
                if (mVersionUpdateCallback != null) {
                    mVersionUpdateCallback.cancelUpdate();
                }
            }
        });

        // 更新
        mDialogFragment.setOnUpdateClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The view switches to the download panel first, so progress events arrive at the
                // panel that shows them.
                mDialogFragment.showDownloadPanel();
                VersionManager.getInstance().download();
            }
        });

        // 安装
        mDialogFragment.setOnInstallClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is closed and the callback told before VersionManager starts the
                // install.
                dismissVersionUpdateDialog();
                if (mVersionUpdateCallback != null) {
                    mVersionUpdateCallback.install();
                }
                VersionManager.getInstance().install();
            }
        });

        // 取消安装
        mDialogFragment.setOnCancelInstallClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCancelUpdate = true;
                dismissVersionUpdateDialog();
                if (mVersionUpdateCallback != null) {
                    mVersionUpdateCallback.cancelInstall();
                }
            }
        });

        // 取消下载
        mDialogFragment.setOnCancelDownloadClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The download is cancelled before the dialog closes and the callback is told.
                VersionManager.getInstance().cancelDownload();
                dismissVersionUpdateDialog();
                if (mVersionUpdateCallback != null) {
                    mVersionUpdateCallback.cancelDownload();
                }
            }
        });

        // 显示监听
        mDialogFragment.setOnShowListener(new VersionUpdateDialogFragment.OnShowListener() {
            @Override
            public void onShow() {
                // A forced update disables the cancel button once the dialog is showing.
                if (mUpdateInfo.isForceUpdate()) {
                    mDialogFragment.setCancelUpdateButtonEnable(false);
                }
            }
        });
        if (mFragment != null) {
            // The fragment path allows state loss, while the activity path uses its own
            // showDialog.
            mFragment.showDialogAllowingStateLoss(mDialogFragment, "version_update_dialog");
        } else if (mActivity != null) {
            mActivity.showDialog(mDialogFragment, "version_update_dialog");
        }
    }

    private void dismissVersionUpdateDialog() {
        if (mFragment != null) {
            mFragment.dismissDialog("version_update_dialog");
        } else if (mActivity != null) {
            mActivity.dismissDialog("version_update_dialog");
        }
    }

}
