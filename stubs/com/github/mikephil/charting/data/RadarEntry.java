// Stand-in for MPAndroidChart's RadarEntry: the value on one spoke; not the real library.
package com.github.mikephil.charting.data;

public class RadarEntry {

    private final float value;

    public RadarEntry(float value) {
        this.value = value;
    }

    /** Read by the charts. */
    public float getValue() {
        return value;
    }
}
