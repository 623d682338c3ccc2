/*
 * Turns a RecyclerView's item change animations on or off when its animator supports that setting.
 */
package com.brivitro.quickrecyclerviewadapter.util;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class RecyclerViewUtil {


    /**
     * Passing false disables change animations and true restores them; an animator of neither
     * type, or a null one, is left untouched.
     */
    public static void changeItemAnimation(RecyclerView recyclerView, boolean DefaultItemAnimatororNot) {
        //设置这个可以在刷新列表的时候不闪烁
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(DefaultItemAnimatororNot);
        } else if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(DefaultItemAnimatororNot);
        }
    }
}
