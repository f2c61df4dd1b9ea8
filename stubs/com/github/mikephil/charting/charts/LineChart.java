// Stand-in for MPAndroidChart's LineChart: keeps its data and draws it plainly; not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws each data set as straight segments, filled down to the bottom edge when enabled, scaled to
 * the data's bounds or the left axis limits; unlike MPAndroidChart, it draws no axes, grid,
 * labels, legend, circles or curves, and ignores the right axis and x axis settings.
 */
public class LineChart extends Chart<LineData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        if (!Float.isNaN(axisLeft.getAxisMinimum())) {
            yMin = axisLeft.getAxisMinimum();
        }
        if (!Float.isNaN(axisLeft.getAxisMaximum())) {
            yMax = axisLeft.getAxisMaximum();
        }
        float inset = dp(2);
        float left = getPaddingLeft() + inset;
        float bottom = getHeight() - getPaddingBottom() - inset;
        float width = contentWidth() - 2 * inset;
        float height = contentHeight() - 2 * inset;
        if (width <= 0 || height <= 0) {
            return;
        }
        float xScale = width / (xMax > xMin ? xMax - xMin : 1f);
        float yScale = height / (yMax > yMin ? yMax - yMin : 1f);

        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float x = left + (entries.get(i).getX() - xMin) * xScale;
                float y = bottom - (entries.get(i).getY() - yMin) * yScale;
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(left + (entries.get(entries.size() - 1).getX() - xMin) * xScale, bottom);
                fill.lineTo(left + (entries.get(0).getX() - xMin) * xScale, bottom);
                fill.close();
                setFillPaint(set.getFillColor());
                canvas.drawPath(fill, paint);
            }
            setStrokePaint(set.getColor(), dp(1.5f));
            canvas.drawPath(line, paint);
        }
    }
}
