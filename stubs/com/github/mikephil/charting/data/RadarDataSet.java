// Stand-in for MPAndroidChart's RadarDataSet: keeps the spoke values, colour and fill; not the real library.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends FilledDataSet<RadarEntry> {

    public RadarDataSet(List<RadarEntry> entries, String label) {
        super(entries, label);
    }
}
