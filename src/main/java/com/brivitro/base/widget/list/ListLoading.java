/*
 * Loading placeholder that only inflates its layout into itself. It has no state or setters, and
 * ListGroup controls its visibility.
 */
package com.brivitro.base.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brivitro.base.R;

public class ListLoading extends FrameLayout {

    public ListLoading(Context context) {
        this(context, null);
    }

    public ListLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_list_loading, this);
    }
}
