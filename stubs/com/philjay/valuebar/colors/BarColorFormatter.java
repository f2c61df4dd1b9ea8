// Stand-in for ValueBar's BarColorFormatter: picks the bar colour for a value; not the real library.
package com.philjay.valuebar.colors;

public interface BarColorFormatter {

    int getColor(float value, float maxValue, float minValue);
}
