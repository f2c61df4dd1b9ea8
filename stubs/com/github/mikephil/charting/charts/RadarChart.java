// Stand-in for MPAndroidChart's RadarChart: keeps its data and draws it plainly; not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Arrays;
import java.util.List;

/**
 * Draws four web rings and the spokes, then the first data set as a polygon whose spoke lengths
 * are values scaled into the y axis range, labelled from the x axis formatter or by index.
 */
public class RadarChart extends RoundChart<RadarData> {

    private static final int WEB_RINGS = 4;

    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private int webColor = Color.LTGRAY;
    private int webColorInner = Color.LTGRAY;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarChart(Context context) {
        this(context, null);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    /** Colour of the spokes. */
    public void setWebColor(int color) {
        webColor = color;
        invalidate();
    }

    /** Colour of the rings. */
    public void setWebColorInner(int color) {
        webColorInner = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        RadarDataSet set = data.getDataSets().get(0);
        List<RadarEntry> entries = set.getEntries();
        int count = entries.size();
        labelPaint.setColor(xAxis.getTextColor());
        labelPaint.setTextSize(xAxis.getTextSize() > 0 ? xAxis.getTextSize() : dp(10));
        float radius = maxRadius() - 2 * labelPaint.getTextSize();
        if (count == 0 || radius <= 0) {
            return;
        }
        float cx = centerX();
        float cy = centerY();
        float[] radii = new float[count];

        setStrokePaint(webColorInner, dp(1));
        for (int ring = 1; ring <= WEB_RINGS; ring++) {
            Arrays.fill(radii, radius * ring / WEB_RINGS);
            canvas.drawPath(polygon(cx, cy, radii), paint);
        }
        paint.setColor(webColor);
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, count), y(cy, radius, i, count), paint);
        }

        // With no axis limits set, the range falls back to 0 to 100, whereas MPAndroidChart
        // derives it from the data; values outside the range are clamped to the centre or the rim.
        float min = Float.isNaN(yAxis.getAxisMinimum()) ? 0f : yAxis.getAxisMinimum();
        float max = Float.isNaN(yAxis.getAxisMaximum()) ? 100f : yAxis.getAxisMaximum();
        for (int i = 0; i < count; i++) {
            float fraction = max > min ? (entries.get(i).getValue() - min) / (max - min) : 0f;
            radii[i] = radius * Math.max(0f, Math.min(1f, fraction));
        }
        Path shape = polygon(cx, cy, radii);
        if (set.isDrawFilledEnabled()) {
            setFillPaint(set.getFillColor());
            canvas.drawPath(shape, paint);
        }
        setStrokePaint(set.getColor(), dp(1.5f));
        canvas.drawPath(shape, paint);

        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        float labelRadius = radius + labelPaint.getTextSize();
        float baseline = -(labelPaint.ascent() + labelPaint.descent()) / 2f;
        for (int i = 0; i < count; i++) {
            String label = formatter != null ? formatter.getFormattedValue(i, xAxis) : String.valueOf(i);
            canvas.drawText(label, x(cx, labelRadius, i, count), y(cy, labelRadius, i, count) + baseline, labelPaint);
        }
    }

    private static Path polygon(float cx, float cy, float[] radii) {
        Path path = new Path();
        for (int i = 0; i < radii.length; i++) {
            float x = x(cx, radii[i], i, radii.length);
            float y = y(cy, radii[i], i, radii.length);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    // Spoke i of count, the first pointing straight up, the rest following clockwise.
    private static double angle(int i, int count) {
        return Math.toRadians(-90.0 + 360.0 * i / count);
    }

    private static float x(float cx, float radius, int i, int count) {
        return cx + (float) (radius * Math.cos(angle(i, count)));
    }

    private static float y(float cy, float radius, int i, int count) {
        return cy + (float) (radius * Math.sin(angle(i, count)));
    }
}
