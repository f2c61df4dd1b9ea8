// Stand-in for ValueBar's ValueTextFormatter: the texts a ValueBar shows; not the real library.
package com.philjay.valuebar;

public interface ValueTextFormatter {

    String getValueText(float value, float minValue, float maxValue);

    String getMinVal(float minValue);

    String getMaxVal(float maxValue);
}
