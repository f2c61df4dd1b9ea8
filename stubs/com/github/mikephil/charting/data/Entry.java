// Stand-in for MPAndroidChart's Entry: one (x, y) point of a line; not the real library.
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Read by the charts. */
    public float getX() {
        return x;
    }

    /** Read by the charts. */
    public float getY() {
        return y;
    }
}
