// Stand-in for MPAndroidChart's PieEntry: the value of one slice; not the real library.
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }

    /** Read by the charts. */
    public float getValue() {
        return value;
    }
}
