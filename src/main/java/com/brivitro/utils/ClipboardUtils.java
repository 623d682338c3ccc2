/*
 * Copies text to the system clipboard and measures the text on it; a missing clipboard service
 * makes the copy do nothing and the length read 0.
 */
package com.brivitro.utils;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板工具类
 */

public class ClipboardUtils {

    /**
     * 复制字符串到剪贴板
     */
    public static final void clipboardCopyText(Context mContext,
                                               CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard != null) {
            clipboard.setText(text);
        }
    }


    /**
     * 获取剪贴板中文本的长度，无文本时返回0
     */
    public static final int clipboardTextLength(Context mContext) {
        ClipboardManager clipboard = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // A null service and an empty clipboard both give 0; a clipboard holding "abc" gives 3.
        CharSequence text = clipboard != null ? clipboard.getText() : null;
        return text != null ? text.length() : 0;
    }
}
