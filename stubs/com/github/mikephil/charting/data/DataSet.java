// Stand-in for MPAndroidChart's data set base: keeps a set's entries and label; not the real library.
package com.github.mikephil.charting.data;

import java.util.List;

abstract class DataSet<E> {

    private final List<E> entries;
    private final String label;

    DataSet(List<E> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Read by the charts when they draw this set. */
    public List<E> getEntries() {
        return entries;
    }
}
