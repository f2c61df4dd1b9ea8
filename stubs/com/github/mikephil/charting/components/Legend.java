// Stand-in for MPAndroidChart's Legend: keeps the enabled flag (the stand-in draws no legend); not the real library.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
