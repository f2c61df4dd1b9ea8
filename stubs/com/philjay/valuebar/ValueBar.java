// Stand-in for ValueBar's ValueBar: keeps its range and value and draws them plainly; not the real library.
package com.philjay.valuebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.philjay.valuebar.colors.BarColorFormatter;

/**
 * Draws a translucent track, a fill whose width follows the value's place between minimum and
 * maximum, an optional border, and the value text centred with the minimum and maximum texts at
 * the edges. When a colour formatter or text formatter is set, it replaces the plain colour or the
 * whole-number texts. The touch and interval settings are stored but never read.
 */
public class ValueBar extends View {

    private static final int BACKGROUND_COLOR = Color.argb(40, 0, 0, 0);
    private static final int TEXT_COLOR = Color.DKGRAY;

    private float minimum = 0f;
    private float maximum = 100f;
    private float value = 0f;
    private float interval = 1f;
    private float valueTextSize = 10f;
    private int color = Color.GRAY;
    private boolean drawValueText = true;
    private boolean drawMinMaxText = true;
    private boolean drawBorder = true;
    private boolean touchEnabled = true;
    private BarColorFormatter colorFormatter;
    private ValueTextFormatter valueTextFormatter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ValueBar(Context context) {
        this(context, null);
    }

    public ValueBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinMax(float min, float max) {
        minimum = min;
        maximum = max;
        invalidate();
    }

    /** Kept as given; only the drawing keeps the filled part inside the bar. */
    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    /** Jumps straight to the target value: the stand-in does not animate. */
    public void animate(float from, float to, int durationMillis) {
        setValue(to);
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setColorFormatter(BarColorFormatter formatter) {
        colorFormatter = formatter;
        invalidate();
    }

    public void setValueTextFormatter(ValueTextFormatter formatter) {
        valueTextFormatter = formatter;
        invalidate();
    }

    /** Size in sp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
        invalidate();
    }

    public void setDrawValueText(boolean enabled) {
        drawValueText = enabled;
        invalidate();
    }

    public void setDrawMinMaxText(boolean enabled) {
        drawMinMaxText = enabled;
        invalidate();
    }

    public void setDrawBorder(boolean enabled) {
        drawBorder = enabled;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(BACKGROUND_COLOR);
        canvas.drawRect(left, top, right, bottom, paint);

        float range = maximum - minimum;
        // The fill is clamped to the bar. With the range 0..100, a value of 150 gives a fraction
        // of 1 (a full bar) and -20 gives 0. A range of zero or less draws no fill.
        float fraction = range > 0 ? Math.max(0f, Math.min(1f, (value - minimum) / range)) : 0f;
        paint.setColor(colorFormatter != null ? colorFormatter.getColor(value, maximum, minimum) : color);
        canvas.drawRect(left, top, left + (right - left) * fraction, bottom, paint);

        if (drawBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
            paint.setColor(TEXT_COLOR);
            canvas.drawRect(left, top, right, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        paint.setColor(TEXT_COLOR);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, valueTextSize,
                getResources().getDisplayMetrics()));
        float baseline = (top + bottom - paint.ascent() - paint.descent()) / 2f;
        float margin = paint.getTextSize() / 2f;
        if (drawValueText) {
            String text = valueTextFormatter != null
                    ? valueTextFormatter.getValueText(value, minimum, maximum) : String.valueOf((int) value);
            drawText(canvas, text, (left + right) / 2f, baseline, Paint.Align.CENTER);
        }
        if (drawMinMaxText) {
            String min = valueTextFormatter != null ? valueTextFormatter.getMinVal(minimum) : String.valueOf((int) minimum);
            String max = valueTextFormatter != null ? valueTextFormatter.getMaxVal(maximum) : String.valueOf((int) maximum);
            drawText(canvas, min, left + margin, baseline, Paint.Align.LEFT);
            drawText(canvas, max, right - margin, baseline, Paint.Align.RIGHT);
        }
    }

    private void drawText(Canvas canvas, String text, float x, float y, Paint.Align align) {
        if (text != null) {
            paint.setTextAlign(align);
            canvas.drawText(text, x, y, paint);
        }
    }
}
