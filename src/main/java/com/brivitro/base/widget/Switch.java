/*
 * A Switch that ignores clicks, programmatic performClick included, while not clickable.
 */
package com.brivitro.base.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {
    //
    //  Constructor(s)
    //--------------------

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //
    //  Override methods
    //-----------------------

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

    @Override
    public boolean performClick() {
        // When the switch is not clickable, the short-circuit returns false, so the platform
        // toggle and click listeners don't run.
        return isClickable() && super.performClick();
    }
}
