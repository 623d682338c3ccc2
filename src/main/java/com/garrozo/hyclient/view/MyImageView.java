/*
 * An ImageView whose preferred size comes from the static WIDTH and HEIGHT, which are shared by
 * every instance, instead of from its image.
 */
package com.garrozo.hyclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView{

		/**
		 * 图片的原始宽度
		 */
		public static int WIDTH;
		/**
		 * 图片的原始高度
		 */
		public static int HEIGHT;
		

		public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
		}

		public MyImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public MyImageView(Context context) {
			super(context);
		}
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			// getDefaultSize returns WIDTH only for an UNSPECIFIED spec. For AT_MOST and EXACTLY
			// it returns the spec's size, so the parent's limit takes precedence.
			int width = getDefaultSize(WIDTH, widthMeasureSpec);
			int height = getDefaultSize(HEIGHT, heightMeasureSpec);
			
			this.setMeasuredDimension(width, height);
		}

}
