// Stand-in for MPAndroidChart's PieChart: keeps its data and draws it plainly; not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Draws the first data set as arcs of a ring from hole to outer edge, each sweeping its share of
 * maxAngle, then the translucent ring, the hole and the centre text; unlike MPAndroidChart, it
 * draws no slice labels, values or legend and does not rotate on touch.
 */
public class PieChart extends RoundChart<PieData> {

    /** Alpha of the ring drawn in the hole colour out to the transparent circle radius. */
    private static final int RING_ALPHA = 100;

    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int holeColor = Color.WHITE;
    private float rotationAngle = 270f;
    private float maxAngle = 360f;
    private CharSequence centerText;
    private final RectF oval = new RectF();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(dp(12));
    }

    /** Percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    /** Percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    /** Degrees, clockwise from 3 o'clock, where the first slice starts. */
    public void setRotationAngle(float degrees) {
        rotationAngle = degrees;
        invalidate();
    }

    /** Degrees the whole pie spans. */
    public void setMaxAngle(float degrees) {
        maxAngle = degrees;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = centerX();
        float cy = centerY();
        float radius = maxRadius();
        if (radius <= 0 || data == null || data.getDataSets().isEmpty()) {
            return;
        }
        float hole = radius * holeRadius / 100f;
        drawSlices(canvas, data.getDataSets().get(0), cx, cy, radius, hole);
        float ring = radius * transparentCircleRadius / 100f;
        if (ring > hole) {
            setStrokePaint(holeColor, ring - hole);
            paint.setAlpha(Color.alpha(holeColor) * RING_ALPHA / 255);
            canvas.drawCircle(cx, cy, (ring + hole) / 2f, paint);
        }
        if (hole > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, hole, paint);
        }
        drawCenterText(canvas, cx, cy, hole > 0 ? hole : radius);
    }

    // Each slice is an arc stroked from the hole's edge to the outer edge.
    private void drawSlices(Canvas canvas, PieDataSet set, float cx, float cy, float radius, float hole) {
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.max(0f, entry.getValue());
        }
        if (total <= 0f) {
            return;
        }
        float middle = (radius + hole) / 2f;
        oval.set(cx - middle, cy - middle, cx + middle, cy + middle);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = maxAngle * Math.max(0f, entries.get(i).getValue()) / total;
            setStrokePaint(set.getColor(i), radius - hole);
            canvas.drawArc(oval, angle, sweep, false, paint);
            angle += sweep;
        }
    }

    @SuppressWarnings("deprecation") // StaticLayout.Builder needs API 23
    private void drawCenterText(Canvas canvas, float cx, float cy, float radius) {
        int width = (int) (2 * radius);
        if (centerText == null || centerText.length() == 0 || width <= 0) {
            return;
        }
        StaticLayout layout = new StaticLayout(centerText, textPaint, width,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
