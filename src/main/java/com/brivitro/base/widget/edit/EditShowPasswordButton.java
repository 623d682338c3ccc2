/*
 * Shows the ic_edit_clean drawable as a plain ImageView. Each constructor chains to the
 * three-argument one, which calls init once, and the class adds no click handling of its own.
 */
package com.brivitro.base.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivitro.base.R;

public class EditShowPasswordButton extends ImageView {

    public EditShowPasswordButton(Context context) {
        this(context, null);
    }

    public EditShowPasswordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditShowPasswordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setImageResource(R.drawable.ic_edit_clean);
    }
}
