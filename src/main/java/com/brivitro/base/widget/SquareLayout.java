package com.brivitro.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 *    desc   :根据宽度动态设置View的高度为一样的
 */

public class SquareLayout extends RelativeLayout {

    /**
     * Constructor
     *
     * @param context  The context where the View is running
     * @param attrs    The attributes of the XML view tag
     * @param defStyle The default style to apply to the view
     */
    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        // Height always follows width: onMeasure measures the width with getDefaultSize, then
        // passes an EXACTLY spec of that width for both dimensions. A layout that is 300px wide
        // therefore measures and lays out its children at 300x300, whatever height it was offered.
        super(context, attrs, defStyle);
    }

    /**
     * Constructor
     *
     * @param context The View's context
     * @param attrs   The attributes of the XML Square's tag
     */
    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context The View's context
     */
    public SquareLayout(Context context) {
        super(context);
    }

    /**
     * The actual measurement to make a View Square
     *
     * @param widthMeasureSpec  The width measure specs
     * @param heightMeasureSpec The height measure specs
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the measured sizes
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,
                heightMeasureSpec));

        // Get the updated sizes
        int width = getMeasuredWidth();

        // The magic to make things work
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

        // call onMeasure again with sizes that should be an equal height and width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
