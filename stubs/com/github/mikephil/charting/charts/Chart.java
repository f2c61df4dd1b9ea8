// Stand-in for MPAndroidChart's chart base: keeps the data and description; not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;

/**
 * Shared base whose subclasses draw from data with the one paint set by the fill and stroke
 * helpers; unlike MPAndroidChart, the description is stored but never drawn.
 */
abstract class Chart<T> extends View {

    /** Alpha applied to fill colours so what lies under a filled area stays visible. */
    private static final int FILL_ALPHA = 85;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    T data;
    private Description description;

    Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    float contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    float contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    void setFillPaint(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * FILL_ALPHA / 255);
    }

    void setStrokePaint(int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }
}
