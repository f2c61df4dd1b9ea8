// Stand-in for MPAndroidChart's RadarData: holds the radar's data set and labels; not the real library.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class RadarData extends ChartData<RadarDataSet> {

    private List<String> labels;

    public RadarData(RadarDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }
}
