/*
 * Subclasses the AppCompat alert dialog and its builder so both pass R.style.AlertDialogTheme to
 * the superclass, themed the same way each time.
 */
package com.brivitro.base.dialog;

import android.content.Context;

import com.brivitro.base.R;

public class AlertDialog extends androidx.appcompat.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context, R.style.AlertDialogTheme);
    }

    public static class Builder extends androidx.appcompat.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context, R.style.AlertDialogTheme);
        }
    }
}
