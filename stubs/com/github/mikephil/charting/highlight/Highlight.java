// Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.Highlight (PhilJay/MPAndroidChart);
// a plain replacement written from the app's callers, not the library's code.
package com.github.mikephil.charting.highlight;

/**
 * A selected value: x is the entry's index in its data set (the slice index for a pie), y its
 * value.
 */
public class Highlight {

    private float x;
    private float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
