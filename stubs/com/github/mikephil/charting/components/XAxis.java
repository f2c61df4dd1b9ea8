// Stand-in for MPAndroidChart's XAxis: keeps the label size and formatter; not the real library.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends AxisBase {

    private float textSize;
    private IAxisValueFormatter valueFormatter;

    /** Size in pixels; 0 (the default) lets the chart pick its own. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Read by the charts; 0 when never set. */
    public float getTextSize() {
        return textSize;
    }

    /** Read by the charts; null when never set. */
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
