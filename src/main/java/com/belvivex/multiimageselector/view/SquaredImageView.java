/*
 * An ImageView that forces its measured height to equal its measured width. The image inside is
 * then laid out in a square box, whatever the parent's height constraint.
 */
package com.belvivex.multiimageselector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

class SquaredImageView extends ImageView {

    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The width must come from the super pass; calling setMeasuredDimension without that pass
     * first would read a width not yet measured for this layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Set a square layout.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
