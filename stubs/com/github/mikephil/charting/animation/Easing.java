// Stand-in for MPAndroidChart's Easing: only names the easing the callers pass; not the real library.
package com.github.mikephil.charting.animation;

public final class Easing {

    private Easing() {
    }

    public enum EasingOption {
        EaseInQuad
    }
}
