// Stand-in for MPAndroidChart's com.github.mikephil.charting.listener.OnChartValueSelectedListener
// (PhilJay/MPAndroidChart); a plain replacement written from the app's callers, not the library's code.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    /**
     * Called when a tap selects a value; for a PieChart h.getX() is the slice index.
     */
    void onValueSelected(Entry e, Highlight h);

    /**
     * Called when a tap clears the selection.
     */
    void onNothingSelected();
}
