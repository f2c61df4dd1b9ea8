// Stand-in for MPAndroidChart's line/radar data set base: keeps line colour and fill; not the real library.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

abstract class FilledDataSet<E> extends DataSet<E> {

    private int color = Color.GRAY;
    private int fillColor = Color.GRAY;
    private boolean drawFilled;

    FilledDataSet(List<E> entries, String label) {
        super(entries, label);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    /** Read by the charts. */
    public int getColor() {
        return color;
    }

    /** Read by the charts. */
    public int getFillColor() {
        return fillColor;
    }

    /** Read by the charts. */
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }
}
