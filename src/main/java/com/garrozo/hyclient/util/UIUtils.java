/*
 * Renders a view that has already been laid out into a new ARGB_8888 bitmap of the same size, and
 * gives null while it has no size.
 */
package com.garrozo.hyclient.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class UIUtils {

	/**
	 * 把已布局的 View 画成图片；尚未布局（宽或高为 0）时返回 null
	 */
	public static Bitmap convertViewToBitmap(View view) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
