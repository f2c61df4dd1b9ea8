// Stand-in for MPAndroidChart's PieDataSet: keeps the slices and their colours; not the real library.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    private int[] colors = {Color.GRAY};

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    /** Read by the chart: the colour of slice index, cycling when there are fewer colours. */
    public int getColor(int index) {
        return colors == null || colors.length == 0 ? Color.GRAY : colors[index % colors.length];
    }
}
