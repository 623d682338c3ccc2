/*
 * A large white text view centred on its text that carries WindowManager layout params wrapping
 * its content; setContent takes either a literal string or a string resource id.
 */
package com.garrozo.hyclient.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

public class TipTextView extends TextView{
    public TipTextView(Context context) {
        super(context);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setTextColor(Color.WHITE);
        // A bare number passed to setTextSize is read as scaled pixels, so 45 follows the user's
        // font scale.
        setTextSize(45);
        setGravity(Gravity.CENTER);
    }

    public void setContent(String message){
        setText(message);
    }

    public void setContent(int resId){
        setText(resId);
    }
}
