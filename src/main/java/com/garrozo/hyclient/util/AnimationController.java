/*
 * Plays enter and exit animations on one view that is fixed at construction, using the
 * android.view.animation classes. Each public effect builds an alpha, translate, scale or rotate
 * animation, or an AnimationSet of two, and records its duration in playTime. It then hands the
 * animation to baseIn or baseOut, which set its duration and start delay, make the view VISIBLE
 * and start it. animationIn and animationOut pick one effect from a fixed subset using the shared
 * Random. After releaseResource the view and Random fields are null, so further animation calls
 * need a new controller.
 */
package com.garrozo.hyclient.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.garrozo.hyclient.util.log.Logger;

import java.util.Random;

public class AnimationController {
	/**
	 * Attached to every enter animation by baseIn and never to exit animations; releaseResource
	 * sets it to null.
	 */
	private MyAnimationListener myanimationlistener = null;
	private View showView = null; // 显示控件
	/**
	 * Set to the latest requested duration by every public effect method and read back only
	 * through getAnimationTime; this class never uses it to time anything.
	 */
	private long playTime = 0; // 动画的播放时间
	/**
	 * Created once in the constructor; animationIn and animationOut draw from it, so after
	 * releaseResource sets it to null those two methods throw NullPointerException.
	 */
	private Random random = null;
	/**
	 * These are the pivot and translation types. With relativeToSelf, fractions are measured
	 * against the view's own size; with relativeToParent, against its parent's size.
	 */
	public final int relativeToSelf = Animation.RELATIVE_TO_SELF;
	public final int relativeToParent = Animation.RELATIVE_TO_PARENT;
	
	/**
	 * Interpolator codes matched by setEffect; Default matches none of its branches.
	 */
	public final int Default = -1;
	public final int Linear = 0;
	public final int Accelerate = 1;
	public final int Decelerate = 2;
	public final int AccelerateDecelerate = 3;
	public final int Bounce = 4;
	public final int Overshoot = 5;
	public final int Anticipate = 6;
	public final int AnticipateOvershoot = 7;

	
	/**
	 * The listener is built while this.showView is still null, but it reads the outer showView
	 * field when an animation starts, so it sees the view assigned on the next lines.
	 */
	public AnimationController(View showView) {
		if (myanimationlistener == null) {
			myanimationlistener = new MyAnimationListener(this.showView);
		}
		
		if (this.showView == null) {
			this.showView = showView;
		}
		if (random == null) {
			random = new Random();
		}
	}

	/**
	 * 释放资源
	 */
	public void releaseResource(){
		// Clears any running animation on the view before dropping the reference, so no animation
		// keeps running on a view this controller no longer holds.
		if (myanimationlistener != null){
			myanimationlistener = null;
		}
		
		if(showView != null){
			showView.clearAnimation();
			showView = null;
		}
		
		if (random != null){
			random = null;
		}
		
		playTime = 0;
	}
	
	/**
	 * Applies an interpolator chosen by type, then the duration and the start delay, both in
	 * milliseconds.
	 */
	private void setEffect(Animation animation, int type, long playTime, long delayTime) {
		// Default 及未知类型保留动画自带的插值器
		if (type == Linear) {
			animation.setInterpolator(new LinearInterpolator());
		} else if (type == Accelerate) {
			animation.setInterpolator(new AccelerateInterpolator());
		} else if (type == Decelerate) {
			animation.setInterpolator(new DecelerateInterpolator());
		} else if (type == AccelerateDecelerate) {
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
		} else if (type == Bounce) {
			animation.setInterpolator(new BounceInterpolator());
		} else if (type == Overshoot) {
			animation.setInterpolator(new OvershootInterpolator());
		} else if (type == Anticipate) {
			animation.setInterpolator(new AnticipateInterpolator());
		} else if (type == AnticipateOvershoot) {
			animation.setInterpolator(new AnticipateOvershootInterpolator());
		}

		// On an AnimationSet this duration is passed down to each child, so a composite such as
		// scaleRotateIn runs its scale and its rotation over the same span.
		animation.setDuration(playTime);
		// The delay holds the animation back; for example, playTime 500 with delayTime 200 runs
		// from 200 ms to 700 ms after startAnimation.
		animation.setStartOffset(delayTime);
	}

	/*
	 * 输入控件的入场动画
	 */
	private void baseIn(View view, Animation animation, long playTime, long delayTime) {
		// Every effect comes through here with Default, so no interpolator is set by this class.
		setEffect(animation, Default, playTime, delayTime);
		animation.setAnimationListener(myanimationlistener);
		// The view is made VISIBLE before starting, because animationIn set it INVISIBLE and an
		// invisible view does not draw its animation.
		view.setVisibility(View.VISIBLE);		
		view.startAnimation(animation);
	}

	/*
	 * 输入控件的出场动画
	 */
	private void baseOut(View view, Animation animation, long playTime, long delayTime) {
		// Unlike baseIn, no listener is attached. Nothing here hides the view when the exit
		// animation ends, so a caller that wants it gone afterwards must call hide or transparent
		// itself.
		setEffect(animation, Default, playTime, delayTime);
		view.setVisibility(View.VISIBLE);		
		view.startAnimation(animation);
	}

	/**
	 * 将控件的可见模式设置为显示
	 * 
	 * @param view
	 */
	public void show(View view) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 将控件的可见模式设置为隐藏
	 * 
	 * @param view
	 */
	public void hide(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * 将空间的可见模式设置为透明
	 * 
	 * @param view
	 */
	public void transparent(View view) {
		view.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置动画的播放时间
	 * 
	 * @param leastTime
	 */
	public void setAnimationTime(long leastTime) {
		this.playTime = leastTime;
	}
	
	/**
	 * 得到动画的播放时间
	 * @return
	 */
	public long getAnimationTime() {
		return this.playTime;
	}

	/**
	 * The constructor argument is ignored; onAnimationStart works on the outer class's showView
	 * field.
	 */
	private class MyAnimationListener implements Animation.AnimationListener {
		public MyAnimationListener(View view) {
		}

		public void onAnimationStart(Animation animation) {
			// This shows the view again at the start even though baseIn has already set it
			// VISIBLE.
			show(showView);
		}

		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * 随机播放入场动画
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void animationIn(long msg,long delayMillis) {
		// INVISIBLE keeps the view's layout space, so neighbouring views do not shift while it
		// waits for the chosen enter effect.
		transparent(showView);
		// nextInt(11) gives 0 to 10, one value for each case below. Only the eleven scale-in
		// effects can be picked, never the fade, slide, rotate or slide-fade enter effects.
		int r = random.nextInt(11);

		Logger.d("animation", "animationIn---------"+r+"-------------");
		
		switch (r) {
		case 0:
			leftAndTopScaleIn(msg,delayMillis);
			break;	
		case 1:
			rightAndTopScaleIn(msg,delayMillis);
			break;	
		case 2:
			leftAndBottomScaleIn(msg,delayMillis);
			break;
		case 3:
			rightAndBottomScaleIn(msg,delayMillis);
			break;
		case 4:
			rightScaleIn(msg,delayMillis);
			break;
		case 5:
			leftScaleIn(msg,delayMillis);
			break;
		case 6:
			topScaleIn(msg,delayMillis);
			break;
		case 7:
			bottomScaleIn(msg,delayMillis);
			break;
		case 8:
			centerScaleIn(msg,delayMillis);
			break;
		case 9:
			centerLeftAndRightScaleIn(msg,delayMillis);
			break;
		case 10:
			centerTopAndBottomScaleIn(msg,delayMillis);
			break;
		default:
			break;
		}
	}

	/**
	 * 淡入,Alpha从无到有
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void fadeIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Alpha runs from 0 (fully transparent) to 1 (opaque).
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		baseIn(showView, alpha, msg, delayMillis);

	}

	/**
	 * 滑动,从右边滑入
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void slideIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// With relativeToParent, 1.0 is one parent width. In a 1080 px wide parent the view starts
		// 1080 px to the right and slides to its own position, with no vertical motion.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				relativeToParent, 1.0f, relativeToParent, 0, 
				relativeToParent, 0, relativeToParent,0 );
		baseIn(showView, translateAnimation, msg, delayMillis);

	}

	/**
	 * 从左上角进入
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void leftAndTopScaleIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// The arguments are fromX, toX, fromY, toY, then pivot type and value for X and for Y.
		// Pivot (0, 0) with relativeToSelf is the view's top-left corner, so the view grows out
		// from there.
		ScaleAnimation scale = new ScaleAnimation(0, 1.0f, 0, 1.0f,
				relativeToSelf, 0.0f, relativeToSelf, 0.0f);
		baseIn(showView, scale, msg, delayMillis);
	}

	/**
	 * 从右上角进入
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void rightAndTopScaleIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Pivot (1.0, 0.0) is the view's top-right corner, so both axes grow out from there.
		ScaleAnimation scale = new ScaleAnimation(0, 1.0f, 0, 1.0f,
				relativeToSelf, 1.0f,relativeToSelf, 0.0f);
		baseIn(showView, scale, msg, delayMillis);
	}

	/**
	 * 从左下角进入
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void leftAndBottomScaleIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Pivot (0.0, 1.0) is the bottom-left corner.
		ScaleAnimation scale = new ScaleAnimation(0, 1.0f, 0, 1.0f,
				relativeToSelf, 0.0f, relativeToSelf, 1.0f);
		baseIn(showView, scale, msg, delayMillis);
	}

	/**
	 * 从右下角进入
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void rightAndBottomScaleIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Pivot (1.0, 1.0) is the bottom-right corner.
		ScaleAnimation scale = new ScaleAnimation(0, 1.0f, 0, 1.0f,
				relativeToSelf, 1.0f, relativeToSelf, 1.0f);
		baseIn(showView, scale, msg, delayMillis);
	}

	/**
	 * 从右边进入
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void rightScaleIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Only X scales, from 0 to 1, while Y stays at 1. With the pivot on the right edge at half
		// height, the view widens leftward from its right side.
		ScaleAnimation scale = new ScaleAnimation(0, 1.0f, 1.0f, 1.0f, relativeToSelf, 1.0f,
				relativeToSelf, 0.5f);
		baseIn(showView, scale, msg, delayMillis);
	}

	/**
	 * 从左边进入
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void leftScaleIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Same horizontal-only scale, pivoted on the left edge, so the view widens to the right.
		ScaleAnimation scale = new ScaleAnimation(0, 1.0f, 1.0f, 1.0f, relativeToSelf, 0.0f,
				relativeToSelf, 0.5f);
		baseIn(showView, scale, msg, delayMillis);
	}

	/**
	 * 从上方进入
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void topScaleIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Only Y scales, pivoted at the top edge and mid-width, so the view grows downward from
		// its top.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, relativeToSelf,
				0.5f, relativeToSelf, 0.0f);
		baseIn(showView, scale, msg, delayMillis);
	}

	/**
	 * 从下方进入
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void bottomScaleIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Y-only scale pivoted on the bottom edge, so the view grows upward.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, relativeToSelf,
				0.5f, relativeToSelf, 1.0f);
		baseIn(showView, scale, msg, delayMillis);
	}

	/**
	 * 中心点放大显示
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void centerScaleIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Both axes scale from 0 with the pivot at the centre, so the view grows evenly in all
		// directions.
		ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, relativeToSelf, 0.5f,
				relativeToSelf, 0.5f);
		baseIn(showView, scale, msg, delayMillis);
	}

	/**
	 * 中轴线左右展开
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void centerLeftAndRightScaleIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// X-only scale about the centre, so the view opens outward to the left and right from its
		// vertical midline.
		ScaleAnimation scale = new ScaleAnimation(0, 1.0f, 1.0f, 1.0f, relativeToSelf, 0.5f,
				relativeToSelf, 0.5f);
		baseIn(showView, scale, msg, delayMillis);
	}

	/**
	 * 中轴线上下展开
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void centerTopAndBottomScaleIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Y-only scale about the centre, so the view opens up and down from its horizontal
		// midline.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, relativeToSelf,
				0.5f, relativeToSelf, 0.5f);
		baseIn(showView, scale, msg, delayMillis);
	}

	/**
	 * 旋转进入,以左下角为轴心
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void rotateIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// The angle goes from 90 to 0 degrees about the bottom-left corner (x 0, y 1). Positive
		// angles are clockwise on Android, so the view starts turned a quarter clockwise and
		// swings back upright.
		RotateAnimation rotate = new RotateAnimation(90, 0, 
				relativeToSelf, 0.0f, relativeToSelf, 1.0f);
		baseIn(showView, rotate, msg, delayMillis);
	}

	/**
	 * 放大旋转,从中心点进入
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void scaleRotateIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Scale from 0 to 1 and a full 0-to-360 turn, both about the centre, so the view spins
		// once while growing.
		ScaleAnimation scale = new ScaleAnimation(0, 1.0f, 0, 1.0f,
				relativeToSelf, 0.5f,relativeToSelf, 0.5f);
		RotateAnimation rotate = new RotateAnimation(0, 360, relativeToSelf, 0.5f, relativeToSelf,0.5f);

		// Passing false lets each child keep its own interpolator instead of sharing the set's.
		// Both children run together over the duration that setEffect passes down.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(scale);
		animationSet.addAnimation(rotate);
		baseIn(showView, animationSet, msg, delayMillis);
	}

	/**
	 * 向左滑动,同时渐渐显示
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void rightSlideFadeIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Translate from one parent width to the right back to 0 while alpha rises from 0 to 1, so
		// the view slides left as it fades in.
		TranslateAnimation translateAnimation = new TranslateAnimation(relativeToParent, 1.0f,
				relativeToParent, 0, relativeToParent, 0,relativeToParent, 0);
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alpha);
		baseIn(showView, animationSet, msg, delayMillis);
	}

	/**
	 * 向右滑动,同时渐渐显示
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void leftSlideFadeIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Starts one parent width to the left (-1.0), so the view slides rightward while fading
		// in.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				relativeToParent, -1.0f, relativeToParent, 0,
				relativeToParent, 0, relativeToParent, 0);
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alpha);
		baseIn(showView, animationSet, msg, delayMillis);
	}

	/**
	 * 从上方滑入,同时渐渐显示
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void topSlideFadeIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// The Y offset starts at -1.0, which is one parent height above, and ends at 0, so the
		// view drops in from the top.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				relativeToParent, 0.0f, relativeToParent, 0f,
				relativeToParent, -1.0f,relativeToParent, 0f);
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alpha);
		baseIn(showView, animationSet, msg, delayMillis);
	}

	/**
	 * 从下方滑入,同时渐渐显示
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void bottomSlideFadeIn(long msg,long delayMillis) {
		setAnimationTime(msg);
		// The Y offset starts at 1.0, one parent height below, so the view rises into place.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				relativeToParent, 0.0f, relativeToParent, 0f,
				relativeToParent, 1.0f,relativeToParent, 0f);
		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alpha);
		baseIn(showView, animationSet, msg, delayMillis);
	}

	/**
	 * 出场动画
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void animationOut(long msg,long delayMillis) {
		// nextInt(6) gives 0 to 5, one value per exit case. The view is not made transparent
		// first, because it is expected to be showing already.
		int r = random.nextInt(6);
		Logger.d("animation", "animationOut---------"+r+"-------------");
		switch (r) {
		case 0:
			fadeOut(msg,delayMillis);
			break;
		case 1:
			scaleRotateOut(msg,delayMillis);
			break;
		case 2:
			scaleOut(msg,delayMillis);
			break;
		case 3:
			rotateOut(msg,delayMillis);
			break;
		case 4:
			slideOut(msg,delayMillis);
			break;
		case 5:
			slideFadeOut(msg,delayMillis);
			break;
		default:
			break;
		}
	}

	/**
	 * 淡出,Alpha从有到无
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void fadeOut(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Alpha falls from 1 to 0.
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		baseOut(showView, alpha, msg, delayMillis);
	}

	/**
	 * 滑动,从从停留点滑出
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void slideOut(long msg,long delayMillis) {
		setAnimationTime(msg);
		// X moves from 0 to -1.0 of the parent width, so the view slides fully off to the left.
		TranslateAnimation translateAnimation = new TranslateAnimation(relativeToParent, 0,
				relativeToParent, -1.0f, relativeToParent, 0,relativeToParent, 0);
		baseOut(showView, translateAnimation, msg, delayMillis);
	}

	/**
	 * 缩小,从中心点滑出
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void scaleOut(long msg,long delayMillis) {
		// Scales from 1 to 0 on both axes, so the view shrinks into its centre.
		setAnimationTime(msg);
		// relativeToSelf pivots resolve against the view itself: 0.5 is the view's centre.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0, 1.0f, 0, relativeToSelf, 0.5f,
				relativeToSelf, 0.5f);
		baseOut(showView, scale, msg, delayMillis);
	}

	/**
	 * 旋转出场,以左下角为轴心
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void rotateOut(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Rotates from 0 to 90 degrees clockwise about the bottom-left corner, the reverse of
		// rotateIn.
		RotateAnimation rotate = new RotateAnimation(0.0f, 90, relativeToSelf, 0.0f, relativeToSelf,
				1.0f);
		baseOut(showView, rotate, msg, delayMillis);
	}

	/**
	 * 缩小旋转,以中心点为轴心
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void scaleRotateOut(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Shrinks from 1 to 0 while turning a full 360 degrees about the centre; this is the
		// reverse of scaleRotateIn.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0, 1.0f, 0, relativeToSelf, 0.5f,
				relativeToSelf, 0.5f);
		RotateAnimation rotate = new RotateAnimation(0, 360, relativeToSelf, 0.5f, relativeToSelf,
				0.5f);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(scale);
		animationSet.addAnimation(rotate);
		baseOut(showView, animationSet, msg, delayMillis);
	}

	/**
	 * 滑动淡出,从从停留点滑出
	 * 
	 * @param msg
	 *            播放时间
	 * @param delayMillis
	 *            动画延时
	 */
	public void slideFadeOut(long msg,long delayMillis) {
		setAnimationTime(msg);
		// Slides one parent width to the left while alpha falls from 1 to 0.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				relativeToParent, 0,relativeToParent, -1.0f,
				relativeToParent, 0, relativeToParent, 0);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alpha);
		baseOut(showView, animationSet, msg, delayMillis);
	}



	
}
