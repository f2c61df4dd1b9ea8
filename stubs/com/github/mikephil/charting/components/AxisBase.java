// Stand-in for MPAndroidChart's AxisBase: keeps the settings shared by both axes; not the real library.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;

    AxisBase() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** Read by the charts when they draw this axis' labels. */
    public int getTextColor() {
        return textColor;
    }
}
