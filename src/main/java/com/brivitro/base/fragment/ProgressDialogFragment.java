/*
 * DialogFragment that shows a ProgressDialog with a text message, hides the soft keyboard when the
 * dialog is built, and can close itself on pause. The chained setters only store values and
 * onCreateDialog reads them, so they must be called before the dialog is created.
 */
package com.brivitro.base.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.brivitro.base.dialog.ProgressDialog;
import com.brivitro.base.utils.KeyboaedUtils;

public class ProgressDialogFragment extends DialogFragment {


    /**
     * 窗口当调用onPause方法时是否被移除
     */
    private boolean mIsDismissOnPause = false;

    private String mText;


    /**
     * 取消监听
     */
    private DialogInterface.OnCancelListener mOnCancelListener = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        KeyboaedUtils.hideKeyboard(getActivity());

        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(mText);

        //判断是否需要监听取消事件
        if (mOnCancelListener != null) {
            // Supplying a cancel listener is what makes the dialog cancelable; without one, back
            // press and outside taps cannot close it.
            setCancelable(true);
            dialog.setOnCancelListener(mOnCancelListener);
            return dialog;
        }
        setCancelable(false);
        return dialog;
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mIsDismissOnPause) {
            // dismissAllowingStateLoss does not throw if the fragment state was already saved.
            dismissAllowingStateLoss();
        }
    }





    /**
     * 在窗口暂停事件中移除窗口
     */
    public ProgressDialogFragment setDismissOnPause(boolean isDismissOnPause) {
        mIsDismissOnPause = isDismissOnPause;
        return this;
    }

    /**
     * 使取消监听生效
     */
    public ProgressDialogFragment setOnCancelListener(DialogInterface.OnCancelListener l) {
        mOnCancelListener = l;
        return this;
    }

    /**
     * Despite its name, the text becomes the dialog's message, not a title.
     */
    public ProgressDialogFragment setTitle(String title) {
        mText = title;
        return this;
    }
}
