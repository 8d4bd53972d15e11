// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description
// (PhilJay/MPAndroidChart); a plain replacement written from the app's callers, not the library's code.
package com.github.mikephil.charting.components;

/**
 * The chart's description label. The app only switches it off, and no description text is ever
 * set, so only the enabled flag is kept.
 */
public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
