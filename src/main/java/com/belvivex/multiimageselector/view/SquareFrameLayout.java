/*
 * A FrameLayout that always measures itself as a square whose side is its measured width, so a
 * grid of them keeps equal cells whatever height its parent offers.
 */
package com.belvivex.multiimageselector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 正方形容器
 */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The normal measure pass runs first so that getMeasuredWidth holds the width the parent
     * allowed. Then the height is replaced with it: a 320-pixel-wide cell becomes 320 by 320.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
