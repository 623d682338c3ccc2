/*
 * Shows one subtitle in a TextView sized to a block's height. setAnimation sets the color and
 * text, then chooses an effect by number: scrolling left, right, up or down across the block, or
 * static text. The scroll duration comes from the text's measured width and the speed. The
 * animation repeats until it is replaced.
 */
package com.garrozo.hyclient.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.garrozo.hyclient.database.bean.Subtitle;

public class SubTitleView extends TextView {

	public SubTitleView(Context context) {
		super(context);
	}

	public SubTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Text size is height minus 20 px, so a 60 px block uses 40 px text. A height of 20 or less
	 * gives zero or negative text size.
	 */
	public SubTitleView(Context context, int height, String pidBlockId) {
		super(context);
		this.setTag(pidBlockId);
		this.setHeight(height);
		this.setGravity(Gravity.CENTER);
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, height - 20);
		this.getPaint().setTextSize(height - 20);
	}

	public void setAnimation(Subtitle subtitle, int height, int pidBlockWidth,
			float ft) {

		// A color of "0" means black. Any other value goes to Color.parseColor, which throws
		// IllegalArgumentException for a string it cannot parse.
		if (!subtitle.getColor().equals("0")) {
			this.setTextColor(Color.parseColor(subtitle.getColor()));
		} else {
			this.setTextColor(Color.BLACK);
		}

		if (!subtitle.getColor().equals("0")) {
			this.setTextColor(Color.parseColor(subtitle.getColor()));
		} else {
			this.setTextColor(Color.BLACK);
		}
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, height - 20);
		this.getPaint().setTextSize(height - 20);

		// 设置文字
		int effect = Integer.parseInt(subtitle.getEffect());

		float textWidth = 0;
		float duration = 0;
		int gravity = Gravity.LEFT;
		float fromX = 0;
		float toX = 0;
		float fromY = 0;
		float toY = 0;
		TranslateAnimation at = null;
		switch (effect) {
		case 1: // 左滚动

			textWidth = getPaint().measureText(subtitle.getTextinfcontent());
			this.setText(subtitle.getTextinfcontent());
			this.getLayoutParams().width = (int) textWidth;
			
			// For a 300 px text in an 800 px block, the text enters at x = 800 and leaves at x =
			// -300, once its right edge passes the left side.
			fromX = pidBlockWidth;
			toX = 0 - textWidth;
			fromY = 0;
			toY = 0;
			at = new TranslateAnimation(fromX, toX, fromY, toY);
			break;
		case 2: // 右滚动
			textWidth = getPaint().measureText(subtitle.getTextinfcontent());
			// The characters are reversed while the text moves left to right, from -width to the
			// block's width.
			this.setText(new StringBuffer(subtitle.getTextinfcontent()).reverse().toString());
			this.getLayoutParams().width = (int) textWidth;
			fromX = 0 - textWidth;
			toX = pidBlockWidth;
			fromY = 0;
			toY = 0;
			at = new TranslateAnimation(fromX, toX, fromY, toY);
			break;
		case 3: // 上滚动
			textWidth = getPaint().measureText(subtitle.getTextinfcontent());
			this.getLayoutParams().width = pidBlockWidth;
			this.setText(subtitle.getTextinfcontent());

			// The vertical move is from ft + height to ft - height, yet the duration below still
			// comes from the text's width.
			at = new TranslateAnimation(0, 0, ft + height, ft - height);
			break;
		case 4: // 下滚动
			textWidth = getPaint().measureText(subtitle.getTextinfcontent());
			this.getLayoutParams().width = pidBlockWidth;
			this.setText(subtitle.getTextinfcontent());
			at = new TranslateAnimation(0, 0, ft - height, ft + height);
			break;
		case 5: // 静止
			this.setText(subtitle.getTextinfcontent());
			this.getLayoutParams().width = pidBlockWidth;
			break;
		default:
			break;      
		}

		// Speeds 1-3 mean 20, 40 and 70 px of text per second: 300px at speed 2 takes 7500 ms.
		// Speeds 5 and 6 only align effect 5.
		switch (subtitle.getSpeed()) {
		// Any speed not listed here, such as 4, leaves the duration at 0, so the scroll runs with
		// no duration.
		case 1:
			if (effect == 1 || effect == 2 || effect == 3 || effect == 4) {
				duration = ((textWidth / 20.0f) * 1000.0f);
			}
			break;
		case 2:
			if (effect == 1 || effect == 2 || effect == 3 || effect == 4) {
				duration = ((textWidth / 40.0f) * 1000.0f);
			}
			break;
		case 3:
			if (effect == 1 || effect == 2 || effect == 3 || effect == 4) {
				duration = ((textWidth / 70.0f) * 1000.0f);
			}
			break;
		case 5:
			if (effect == 5) {
				gravity = Gravity.CENTER;
			}
			break;
		case 6:
			if (effect == 5) {
				gravity = Gravity.RIGHT;
			}
			break;

		}
		// Only effects 1-4 create an animation; any other effect is aligned like effect 5.
		if (at != null) {
			at.setDuration((long) duration);
			// Repeats without a practical limit, jumping back to the start after each pass.
			at.setRepeatCount(Integer.MAX_VALUE);
			at.setRepeatMode(Animation.RESTART);
			startAnimation(at);
		} else {
			// If the speed picks no alignment, the text is left-aligned.
			this.setGravity(gravity);
		}
	}
}
