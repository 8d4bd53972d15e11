// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.PercentFormatter
// (PhilJay/MPAndroidChart); a plain replacement written from the app's callers, not the library's code.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Formats a value as a percentage with one decimal, e.g. 12.34 -> "12.3 %".
 */
public class PercentFormatter {

    private DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
