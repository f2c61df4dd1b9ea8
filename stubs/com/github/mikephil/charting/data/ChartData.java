// Stand-in for MPAndroidChart's chart data base: keeps a chart's data sets; not the real library.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

abstract class ChartData<S> {

    private final List<S> dataSets;
    private boolean drawValues = true;

    ChartData(List<S> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<S> getDataSets() {
        return dataSets;
    }

    /** Removes the set at index; false if there is no such set. */
    public boolean removeDataSet(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return false;
        }
        dataSets.remove(index);
        return true;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
