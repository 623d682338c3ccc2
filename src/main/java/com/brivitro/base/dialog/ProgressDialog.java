package com.brivitro.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivitro.base.R;

/**
 * Full-screen progress dialog with a transparent window. A message set before onCreate is held and
 * applied once the views exist.
 */
public class ProgressDialog extends Dialog {


    private ProgressBar mProgress;
    private TextView mProgressMessage;

    private CharSequence mMessage;


    /**
     * True only between onStart and onStop.
     */
    private boolean mHasStarted;

    public ProgressDialog(Context context) {
        super(context, R.style.Dialog);
    }





    /**
     * Creates and shows a ProgressDialog. This dialog is not cancelable.
     *
     * @param context
     *            the parent context
     * @param title
     *            the title text for the progress dialog
     * @param message
     *            the message text for the progress dialog
     * @return the {@link ProgressDialog}
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, false);
    }

    /**
     * Creates and shows a ProgressDialog. This dialog is not cancelable.
     *
     * @param context
     *            the parent context
     * @param title
     *            the title text for the progress dialog
     * @param message
     *            the message text for the progress dialog
     * @param indeterminate
     *            not used
     * @return the {@link ProgressDialog}
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }

    /**
     * Creates and shows a ProgressDialog.
     *
     * @param context
     *            the parent context
     * @param title
     *            the title text for the progress dialog
     * @param message
     *            the message text for the progress dialog
     * @param indeterminate
     *            not used
     * @param cancelable
     *            whether the dialog is cancelable or not
     * @return the {@link ProgressDialog}
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    /**
     * Creates and shows a ProgressDialog.
     *
     * @param context
     *            the parent context
     * @param title
     *            the title text for the progress dialog
     * @param message
     *            the message text for the progress dialog
     * @param indeterminate
     *            not used
     * @param cancelable
     *            whether the dialog is cancelable or not
     * @param cancelListener
     *            the DialogInterface.OnCancelListener to use if the dialog is
     *            canceled
     * @return the {@link ProgressDialog}
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // setMessage runs before show(). At that point the views do not exist yet, so the text is
        // held in mMessage and applied later in onCreate.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not used. The
        // window size is set explicitly below instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_progress, null);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        mProgressMessage = (TextView) view.findViewById(R.id.message);

        setContentView(view);

        // Applies text passed to setMessage before the views were inflated. Without this, a
        // message set before show() would never appear.
        if (mMessage != null) {
            setMessage(mMessage);
        }
        super.onCreate(savedInstanceState);
        // A transparent background, zero decor padding and MATCH_PARENT in both directions make
        // the layout cover the whole window instead of the theme's framed box.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onStart() {
        super.onStart();
        mHasStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHasStarted = false;
    }

    /**
     * Set the alertDialog message
     *
     * @param message The alertDialog message
     */
    public void setMessage(CharSequence message) {
        // mProgress stands in for "views inflated", since it is assigned in onCreate together with
        // mProgressMessage. Before that, only the last message set is kept.
        if (mProgress != null) {
            mProgressMessage.setText(message);
        } else {
            mMessage = message;
        }
    }






}
