// Stand-in for MPAndroidChart's base of the round charts: keeps legend and touch flag; not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;

abstract class RoundChart<T> extends Chart<T> {

    private final Legend legend = new Legend();
    private boolean touchEnabled = true;

    RoundChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Redraws at once: the stand-in does not animate. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    float centerX() {
        return getPaddingLeft() + contentWidth() / 2f;
    }

    float centerY() {
        return getPaddingTop() + contentHeight() / 2f;
    }

    float maxRadius() {
        return Math.min(contentWidth(), contentHeight()) / 2f;
    }
}
