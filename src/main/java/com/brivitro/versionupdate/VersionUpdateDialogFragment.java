/*
 * Shows a non-cancelable update dialog that moves through three panels: an update prompt, download
 * progress and install. Callers set the title, content and click listeners first, because
 * onCreateDialog copies the stored fields into the views once. After that, showDownloadPanel,
 * update and showInstallPanel control what is visible. They need the dialog to exist already,
 * since the view fields stay null until it is created. A show callback, a dismiss callback and
 * isDismissed let callers follow the dialog's lifecycle.
 */
package com.brivitro.versionupdate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivitro.base.utils.KeyboaedUtils;

import java.util.Locale;

public class VersionUpdateDialogFragment extends DialogFragment{

    private View mPanelUpdate;
    private View mPanelDownload;
    private View mPanelInstall;
    private TextView mTxtDownloadSize;
    private TextView mTxtProgress;
    private Button mBtnUpdate;
    private Button mBtnCancelUpdate;
    private Button mBtnInstall;
    private Button mBtnCancelInstall;
    private Button mBtnCancelDownload;
    private ProgressBar mProgressBar;
    private String mTitle;
    private String mUpdateContent;
    private View.OnClickListener mUpdateClickListener;
    private View.OnClickListener mCancelUpdateClickListener;
    private View.OnClickListener mInstallClickListener;
    private View.OnClickListener mCancelInstallClickListener;
    private View.OnClickListener mCancelDownloadClickListener;

    /**
     * When true, onPause dismisses the dialog, so it closes whenever the host is paused.
     */
    private boolean mIsDismissOnPause = false;
    /**
     * Cleared each time onCreateDialog builds a dialog and set in onDismiss; callers read it
     * through isDismissed.
     */
    private boolean mDismissed = false;

    private OnShowListener mOnShowListener;
    private OnDismissListener mOnDismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        KeyboaedUtils.hideKeyboard(getActivity());
        Dialog dialog = new Dialog(getContext(), R.style.QuickDialog);
        dialog.setContentView(R.layout.dialog_version_update);
        TextView txtTitle = dialog.findViewById(R.id.title);
        TextView txtContent = dialog.findViewById(R.id.content);
        mPanelUpdate = dialog.findViewById(R.id.panel_update);
        mPanelDownload = dialog.findViewById(R.id.panel_download);
        mPanelInstall = dialog.findViewById(R.id.panel_install);
        mTxtDownloadSize = dialog.findViewById(R.id.download_size);
        mTxtProgress = dialog.findViewById(R.id.progress);
        mProgressBar = dialog.findViewById(R.id.progressBar);
        mBtnUpdate = dialog.findViewById(R.id.btn_update);
        mBtnCancelUpdate = dialog.findViewById(R.id.btn_cancel_update);
        mBtnInstall = dialog.findViewById(R.id.btn_install);
        mBtnCancelDownload = dialog.findViewById(R.id.btn_cancel_download);
        // Each button gets the listener held at this moment; a listener set later is only stored,
        // and a null one leaves the button without a handler.
        mBtnCancelDownload.setOnClickListener(mCancelDownloadClickListener);
        mBtnCancelInstall = dialog.findViewById(R.id.btn_cancel_install);
        mBtnCancelInstall.setOnClickListener(mCancelInstallClickListener);

        // Starts on the update prompt; the cancel-download button is hidden on its own because the
        // panel methods toggle it separately.
        mPanelUpdate.setVisibility(View.VISIBLE);
        mPanelDownload.setVisibility(View.GONE);
        mPanelInstall.setVisibility(View.GONE);
        mBtnCancelDownload.setVisibility(View.GONE);
        txtTitle.setText(mTitle);
        txtContent.setText(mUpdateContent);
        mBtnCancelUpdate.setOnClickListener(mCancelUpdateClickListener);
        mBtnUpdate.setOnClickListener(mUpdateClickListener);
        mBtnInstall.setOnClickListener(mInstallClickListener);
        // With cancel disabled, back presses and outside taps do not close the dialog; only code
        // such as a listener or the onPause rule dismisses it.
        setCancelable(false);
        // onShow runs while the dialog is being built, before it is on screen.
        if (null != mOnShowListener) {
            mOnShowListener.onShow();
        }
        mDismissed = false;
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsDismissOnPause) {
            // Allowing state loss lets the dismiss go through even after the host's state has been
            // saved.
            dismissAllowingStateLoss();
        }
    }

    public boolean isDismissed() {
        return mDismissed;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mDismissed = true;
        if (null != mOnDismissListener) {
            mOnDismissListener.onDismiss();
        }
    }

    public VersionUpdateDialogFragment setDismissOnPause(boolean dismissOnPause) {
        this.mIsDismissOnPause = dismissOnPause;
        return this;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setUpdateContent(String content) {
        this.mUpdateContent = content;
    }

    /**
     *
     * @param totalSize 总大小
     * @param downloadedSize 已下载大小
     * @param progress 下载百分比
     */
    public void update(long totalSize, long downloadedSize, long progress) {
        // Progress is cast to int for the bar, and sizes are shown in whole kilobytes by integer
        // division: 1536000 of 3072000 bytes with progress 50 gives 1500kb/3000kb and 50%.
        mProgressBar.setProgress((int) progress);
        mTxtDownloadSize.setText(String.format(Locale.CHINESE, "%dkb/%dkb", downloadedSize / 1024, totalSize / 1024));
        mTxtProgress.setText(String.format(Locale.CHINESE, "%d%%", progress));
    }

    public void showDownloadPanel() {
        mPanelUpdate.setVisibility(View.GONE);
        mPanelDownload.setVisibility(View.VISIBLE);
        mBtnCancelDownload.setVisibility(View.VISIBLE);
    }

    public void showInstallPanel() {
        // The download panel stays visible; only the cancel-download button is hidden and the
        // install panel is shown.
        mBtnCancelDownload.setVisibility(View.GONE);
        mPanelInstall.setVisibility(View.VISIBLE);
    }

    public void setCancelUpdateButtonEnable(boolean enable) {
        // Despite the name, this switches visibility: false removes the button from the layout
        // with GONE.
        mBtnCancelUpdate.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setCancelInstallButtonEnable(boolean enable) {
        mBtnCancelInstall.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stores the listener; it reaches the button only if set before onCreateDialog runs.
     */
    public void setOnUpdateClickListener(View.OnClickListener clickListener) {
        mUpdateClickListener = clickListener;
    }

    public void setOnCancelUpdateClickListener(View.OnClickListener clickListener) {
        mCancelUpdateClickListener = clickListener;
    }

    public void setOnInstallClickListener(View.OnClickListener clickListener) {
        mInstallClickListener = clickListener;
    }

    public void setOnCancelDownloadClickListener(View.OnClickListener clickListener) {
        mCancelDownloadClickListener = clickListener;
    }

    public void setOnCancelInstallClickListener(View.OnClickListener clickListener) {
        mCancelInstallClickListener = clickListener;
    }

    public void setOnShowListener(OnShowListener showListener) {
        mOnShowListener = showListener;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        mOnDismissListener = dismissListener;
    }

    public interface OnShowListener {
        void onShow();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
