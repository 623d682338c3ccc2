/*
 * Holds one popup menu entry for the title bar: an icon resource (0 when the two-argument
 * constructor is used), a label, and the listener TitleBarImpl calls when the entry is tapped.
 */
package com.brivitro.base.activity.titlebar;

import android.view.View;

public class ActionItem {
    public int icon;
    public CharSequence title;
    public View.OnClickListener mOnClickListener;

    public ActionItem(CharSequence title, View.OnClickListener listener){
        this(0, title, listener);
    }

    public ActionItem(int icon, CharSequence title, View.OnClickListener listener){
        this.icon = icon;
        this.title = title;
        this.mOnClickListener = listener;
    }
}
