package com.velnobex.hellocharts.listener;

import com.velnobex.hellocharts.model.PointValue;

/**
 * Taps on the points of a LineChartView.
 */
public interface LineChartOnValueSelectListener {

    /**
     * A tap hit the point pointIndex of the line lineIndex.
     */
    void onValueSelected(int lineIndex, int pointIndex, PointValue value);

    /**
     * A tap missed every point while one was selected, and the selection was cleared.
     */
    void onValueDeselected();
}
