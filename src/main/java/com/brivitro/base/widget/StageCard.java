/*
 * Shows adapter-supplied views one at a time as a rotating carousel, switching every three seconds
 * and on vertical flings. setAdapter registers an observer, and every data change rebuilds all
 * children from the adapter. Each child gets a per-position click listener that forwards to
 * OnItemClickListener. Before each switch the adapter's animation type for the child about to be
 * shown selects the in and out animations, unless animations are off. Switching is ignored while
 * detached, and automatic flipping starts only with two or more items.
 */
package com.brivitro.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.brivitro.base.R;
import com.brivitro.base.adapter.MarqueeAdapter;

/**
 * 构建广告位列表,
 */
public class StageCard extends ViewFlipper {

    private static final String TAG = "StageCard";

    public interface OnItemClickListener {
        /**
         * 点击回调
         * @param view View
         * @param position position
         */
        void onItemClick(View view, int position);
    }

    /**
     * Holds click listeners keyed by position; entries are reused across rebuilds and never
     * removed.
     */
    private SparseArray<View.OnClickListener> mItemClicks = new SparseArray<>();

    /**
     * Set by the attach and detach callbacks; showNext and showPrevious do nothing while it is
     * false.
     */
    private boolean mAttached;

    private DataSetObserver mObserver;

    private MarqueeAdapter mAdapter;

    /**
     * Stays false when startFlipping returns early for fewer than two items, and is cleared by
     * stopFlipping.
     */
    private boolean isFlipping = false;

    /**
     * Turned off for the length of a rebuild; while false, both show methods install null
     * animations so switches are instant.
     */
    private boolean playAnimation = true;
    /**
     * Defaults to false, so touches are not intercepted and flings do nothing until it is enabled.
     */
    private boolean canScrollToNext;//初始化是否可以滚动
    private GestureDetector mDetector;

    /**
     * 无动画
     */
    public static final int ANIMATION_TYPE_NO = 0;
    /**
     * These values come from MarqueeAdapter.getAnimationType; any other value, ANIMATION_TYPE_NO
     * included, leaves the animation from the previous switch in place.
     */
    public static final int ANIMATION_TYPE_ROLL_VERTICAL = 1;
    public static final int ANIMATION_TYPE_ROLL_HORIZONTAL = 2;
    public static final int ANIMATION_TYPE_FLICKER = 3;

    /**
     * 回调
     */
    private OnItemClickListener mOnItemClickListener;

    public StageCard(Context context) {
        this(context, (AttributeSet)null);
    }

    public StageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public boolean isCanScrollToNext() {
        return canScrollToNext;
    }

    public void setCanScrollToNext(boolean canScrollToNext) {
        this.canScrollToNext = canScrollToNext;
    }

    private void init() {
        // Sets 3000 ms between automatic switches. With auto start on, the flipper starts flipping
        // once attached, which goes through the startFlipping override below.
        setFlipInterval(3 * 1000);
        setAutoStart(true);
        initScroll();
    }

    private void initScroll() {
        mDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float
                    velocityY) {
                // Any nonzero vertical speed counts; there is no minimum distance. Example: e1.y
                // 400 and e2.y 250 give 150 > 0, so the next card is shown. When start and end Y
                // are equal, neither branch runs and true is returned.
                if (e1.getY() - e2.getY() > 0 && Math.abs(velocityY) > 0) {
                    //上滑动，走向切换下个广告
                    showNext();
                    return false;
                }
                if (e2.getY() - e1.getY() > 0 && Math.abs(velocityY) > 0) {
                    //下滑动，走向切换上个广告
                    showPrevious();
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不能滚动时不拦截事件
        if (! isCanScrollToNext()) {
            return false;
        }
        // The event is taken from the children only when the detector returns true.
        return mDetector.onTouchEvent(ev);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The one observer instance moves from the old adapter to the new one, so the old adapter no
     * longer triggers rebuilds. A null adapter is allowed and leaves no children.
     */
    public void setAdapter(MarqueeAdapter mAdapter) {
        if (mObserver == null) mObserver = new AdapterDataSetObserver();
        if (this.mAdapter != null) {
            this.mAdapter.unregisterDataSetObserver(mObserver);
        }
        this.mAdapter = mAdapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        layoutChildren();
    }

    /**
     * The animation flag is saved, forced off and restored so the rebuild doesn't animate. All
     * children are removed first, so obtainView's getChildAt(position) finds no existing view
     * while the list is rebuilt.
     */
    private void layoutChildren() {
        boolean cache = playAnimation;
        setPlayAnimation(false);
        removeAllViews();
        int num = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < num; i ++) {
            makeAndAddView(i);
        }
        if (cache) setPlayAnimation(true);
    }

    private View makeAndAddView(int position) {
        View child;
        child = obtainView(position);
        // A null view from the adapter is neither added nor given a click listener.
        if (child == null) return null;

        setupChild(child, position);
        // 可用索引 设置子view的点击事件
        setupClick(child, position);
        return child;
    }

    private void setupChild(View child, int position) {
        // 清除ViewFlipper切换动画
        setInAnimation(null);
        setOutAnimation(null);
        // The child is inserted at its adapter index with params from generateDefaultLayoutParams,
        // which subclasses can override.
        addView(child, position, generateDefaultLayoutParams(position));
    }

    /**
     * 点击回调
     * @param child   子view
     * @param position 当前View的索引
     */
    private void setupClick(final View child, int position) {
        // Each position gets its listener once; reuse works because the listener reads
        // mOnItemClickListener at click time, so a listener set later still reaches children
        // already built.
        if (mItemClicks.indexOfKey(position) < 0) {
            // 不存在,创建新的点击回调事件
            View.OnClickListener listener = makeClick(position);
            mItemClicks.put(position, listener);
        }
        child.setOnClickListener(mItemClicks.get(position));
    }

    /**
     * 获取子view
     * @param position  位置
     * @return  View
     */
    View obtainView(int position) {
        return mAdapter.getView(position, getChildAt(position), this);
    }

    /**
     * 用于子View参数的设置,使用不同的布局时可从写此方法
     * GridLayout#generateDefaultLayoutParams(int)
     *
     * @param position 位置
     * @return  LayoutParams
     */
    protected FrameLayout.LayoutParams generateDefaultLayoutParams(int position) {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 响应点击事件
     * @param position position
     * @return   OnClickListener
     */
    private OnClickListener makeClick(final int position) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
        mAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow");
        mAttached = false;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.d(TAG, "onWindowVisibilityChanged = " + visibility);
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
        Log.d(TAG, "onWindowSystemUiVisibilityChanged = " + visible);
    }

    @Override
    public void showNext() {
        // The index computed here only picks the animation; super.showNext does the real move.
        // Example with three items, showing index 2: i becomes 3, wraps to 0, and child 0's
        // animation type is used.
        if (!mAttached) return;
        int i = getDisplayedChild();
        i = i + 1;
        if (i >= mAdapter.getCount()) {
            i = 0;
        } else if (i < 0) {
            i = getChildCount() - 1;
        }
        int animationType = mAdapter.getAnimationType(i);
        showEnterAnimation(animationType);
        showExitAnimation(animationType);
        super.showNext();
    }

    @Override
    public void showPrevious() {
        if (!mAttached) return;
        int i = getDisplayedChild();
        i = i - 1;
        // Steps back instead of forward: while showing index 0, i becomes -1 and wraps to the last
        // child, whose animation type is used.
        if (i >= mAdapter.getCount()) {
            i = 0;
        } else if (i < 0) {
            i = getChildCount() - 1;
        }
        int animationType = mAdapter.getAnimationType(i);
        showEnterAnimation(animationType);
        showExitAnimation(animationType);
        super.showPrevious();
    }

    /*
	 * 获取广告对应的动画效果
	 */
    Animation mRollVerticalInAnimation  = AnimationUtils.loadAnimation(getContext(), R.anim.stage_card_roll_vertical_in);
    /**
     * These fields are initialized after the ViewFlipper constructor returns and before init()
     * runs, so getContext() is already set. Each instance loads its own six animations.
     */
    Animation mRollVerticalOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.stage_card_roll_vertical_out);
    Animation mRollHorizontalInAnimation  = AnimationUtils.loadAnimation(getContext(), R.anim.stage_card_roll_horizontal_in);
    Animation mRollHorizontalOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.stage_card_roll_horizontal_out);
    Animation mFlickerInAnimation  = AnimationUtils.loadAnimation(getContext(), R.anim.stage_card_flicker_in);
    Animation mFlickerOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.stage_card_flicker_out);

    private void showEnterAnimation(int animationType) {
        if (playAnimation) {
            switch (animationType) {
                case ANIMATION_TYPE_ROLL_VERTICAL:
                    setInAnimation(mRollVerticalInAnimation);
                    break;
                case ANIMATION_TYPE_ROLL_HORIZONTAL:
                    setInAnimation(mRollHorizontalInAnimation);
                    break;
                case ANIMATION_TYPE_FLICKER:
                    setInAnimation(mFlickerInAnimation);
                    break;
                default:
                    break;
            }
        }else {
            setInAnimation(null);
        }
    }

    private void showExitAnimation(int animationType) {
        if (playAnimation) {
            switch (animationType) {
                case ANIMATION_TYPE_ROLL_VERTICAL:
                    setOutAnimation(mRollVerticalOutAnimation);
                    break;
                case ANIMATION_TYPE_ROLL_HORIZONTAL:
                    setOutAnimation(mRollHorizontalOutAnimation);
                    break;
                case ANIMATION_TYPE_FLICKER:
                    setOutAnimation(mFlickerOutAnimation);
                    break;
                default:
                    break;
            }
        }else {
            setOutAnimation(null);
        }
    }

    @Override
    public void startFlipping() {
        //改变父类的逻辑，如果只有一条广告的话，则不启动广告的轮播
        if (mAdapter == null || mAdapter.getCount() < 2) {
            return;
        }
        super.startFlipping();
        isFlipping = true;
    }

    @Override
    public void stopFlipping() {
        super.stopFlipping();
        isFlipping = false;
    }

    public void setPlayAnimation(boolean playAnimation) {
        this.playAnimation = playAnimation;
    }

    /**
     * A content change and an invalidation both rebuild every child rather than updating any in
     * place.
     */
    private class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            layoutChildren();
        }

        @Override
        public void onInvalidated() {
            layoutChildren();
        }
    }
}
