package com.brivitro.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

/**
 * <p>
 * AlertDialog封装类，统一设置全局按钮颜色
 */
public class AlertDialogUtils {

    /**
     * 显示消息对话框
     * <p>只有一个按钮</p>
     *
     * @param c                  Context
     * @param title              Dialog对话框标题
     * @param message            Dialog对话框提示信息
     * @param positiveButtonText Dialog对话框确定按钮上的文字
     * @param colorId            展示唯一按钮颜色
     * @param listener           Dialog对话框确定按钮监听
     */
    public static void showSingleDialog(Context c, String title, String message, String positiveButtonText, int colorId, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = createSingleDialog(c, title, message, positiveButtonText, listener);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(c.getResources().getColor(colorId));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    /**
     * 显示消息对话框
     * <p>有两个按钮，取消按钮为灰色</p>
     *
     * @param c             Context
     * @param title         Dialog对话框标题
     * @param message       Dialog对话框提示信息
     * @param positiveStr   Dialog对话框确定按钮上的文字
     * @param negativeStr   Dialog对话框取消按钮上的文字
     * @param noteBtnColor  确定按钮的颜色
     * @param btnOnListener 按钮监听
     */
    public static void showDoubleDialog(Context c, String title, String message, String positiveStr, String negativeStr,
                                        int noteBtnColor, DialogInterface.OnClickListener btnOnListener) {

        AlertDialog dialog = createDoubleDialog(c, title, message, positiveStr, negativeStr, btnOnListener);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(c.getResources().getColor(noteBtnColor));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    /**
     * 创建一个提示按钮（仅有确定按钮）的AlertDialog
     *
     * @param c                  Context
     * @param title              Dialog对话框标题
     * @param message            Dialog对话框提示信息
     * @param positiveButtonText Dialog对话框确定按钮上的文字
     * @param lsn                Dialog对话框确定按钮监听
     * @return 一个只有确定按钮的AlertDialog
     */
    public static AlertDialog createSingleDialog(Context c, String title, String message, String positiveButtonText, DialogInterface.OnClickListener lsn) {
        return new AlertDialog.Builder(c)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveButtonText, lsn)
                .create();
    }

    /**
     * 创建一个有确定和取消按钮的AlertDialog
     *
     * @param c                     Context
     * @param title                 Dialog对话框标题
     * @param message               Dialog对话框提示信息
     * @param positiveStr           Dialog对话框确定按钮上的文字
     * @param negativeStr           Dialog对话框取消按钮上的文字
     * @param onMultiBtnClickListen 按钮监听
     */
    public static AlertDialog createDoubleDialog(Context c, String title, String message, String positiveStr, String negativeStr, DialogInterface.OnClickListener onMultiBtnClickListen) {

        return new AlertDialog.Builder(c)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveStr, onMultiBtnClickListen)
                .setNegativeButton(negativeStr, onMultiBtnClickListen)
                .create();
    }


}
