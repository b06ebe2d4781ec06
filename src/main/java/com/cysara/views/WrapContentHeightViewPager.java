/*
 * A ViewPager whose height can follow its first child instead of filling the parent. onMeasure
 * lets the superclass measure first to fix the width, then measures the child at index 0 with the
 * same specs. measureHeight then picks the final height from that child's measured height and the
 * height spec. Only index 0 is considered, so other pages never affect the height.
 */
package com.cysara.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentHeightViewPager extends ViewPager {

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * EXACTLY returns the spec size. Otherwise the child's height is used, or 0 if there is no
     * child. AT_MOST caps it: with a limit of 800, a 300 px child gives 300 and a 1000 px child
     * gives 800. UNSPECIFIED leaves it uncapped.
     */
    private int measureHeight(int let, View view) {
        int result = 0;
        int mode = View.MeasureSpec.getMode(let);
        int size = View.MeasureSpec.getSize(let);
        if (mode == View.MeasureSpec.EXACTLY) {
            result = size;
        } else {
            if (view != null) {
                result = view.getMeasuredHeight();
            }
            if (mode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass pass must run first, since getMeasuredWidth reads the width it sets.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        View child = this.getChildAt(0);
        if (child != null) {
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        int height = measureHeight(heightMeasureSpec, child);
        setMeasuredDimension(width, height);
    }
}
