// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.Easing (PhilJay/MPAndroidChart);
// a plain replacement written from the app's callers, not the library's code.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Easing curves for the chart animations; each option is used directly as the animator's
 * interpolator.
 */
public class Easing {

    public enum EasingOption implements TimeInterpolator {
        EaseInCubic {
            @Override
            public float getInterpolation(float t) {
                return t * t * t;
            }
        },
        EaseInOutQuad {
            @Override
            public float getInterpolation(float t) {
                // First half accelerates, second half decelerates.
                return t < 0.5f ? 2 * t * t : -2 * t * t + 4 * t - 1;
            }
        }
    }
}
