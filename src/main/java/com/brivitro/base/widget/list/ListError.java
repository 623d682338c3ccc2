/*
 * Error placeholder that inflates a message text and a single button into itself. ListGroup fills
 * in the message from showError and installs a button listener that shows loading and starts a
 * refresh.
 */
package com.brivitro.base.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivitro.base.R;

public class ListError extends FrameLayout {

    private final TextView mTxtMessage;
    private final Button mButton;

    public ListError(Context context) {
        this(context, null);
    }

    public ListError(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListError(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_list_error, this);

        mTxtMessage = findViewById(R.id.message);
        mButton = findViewById(R.id.button);
    }

    public void setMessage(String message) {
        this.mTxtMessage.setText(message);
    }

    /**
     * Replaces any earlier listener on the button. Passing null leaves the button with no click
     * handler.
     */
    public void setButtonListener(View.OnClickListener listener) {
        this.mButton.setOnClickListener(listener);
    }

}
