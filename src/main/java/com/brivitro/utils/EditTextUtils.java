/*
 * Gives an EditText focus and selects all its text, so the next typed input replaces the existing
 * content.
 */
package com.brivitro.utils;

import android.widget.EditText;

/**
 * 编辑框帮助类
 */

public class EditTextUtils {
    /**
     * 对目标控件的输入部分选中并聚焦
     *
     * @param input 目标控件
     */
    public static void focusSelectAll(EditText input) {
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        input.setSelectAllOnFocus(true);
        input.setSelection(0, input.getText().toString().length());
    }
}
