/*
 * Empty-list placeholder view that inflates its own icon-and-message layout into itself and offers
 * setters for both parts. ListGroup shows it when a refresh leaves the adapter with no items.
 */
package com.brivitro.base.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitro.base.R;

public class ListEmpty extends FrameLayout {

    private final ImageView mImgIcon;
    private final TextView mTxtMsg;

    public ListEmpty(Context context) {
        this(context, null);
    }

    public ListEmpty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListEmpty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children, so the findViewById
        // lookups below must run after it. Both fields are final and set once here.
        LayoutInflater.from(context).inflate(R.layout.layout_list_empty, this);
        mImgIcon = findViewById(R.id.img_icon);
        mTxtMsg = findViewById(R.id.txt_msg);
    }

    public void setIcon(int resId) {
        mImgIcon.setImageResource(resId);
    }

    public void setMsg(String msg) {
        mTxtMsg.setText(msg);
    }
}
