// Stand-in for MPAndroidChart's Description: keeps the description text (not drawn); not the real library.
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
