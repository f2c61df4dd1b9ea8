// Stand-in for MPAndroidChart's LineDataSet: keeps the points and how the line looks; not the real library.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends FilledDataSet<Entry> {

    /** Kept only: the stand-in always draws straight segments. */
    public enum Mode {
        CUBIC_BEZIER
    }

    private boolean drawCircles = true;
    private Mode mode;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
