package com.velnobex.hellocharts.model;

import java.util.List;

/**
 * The lines of a LineChartView with its bottom and left axes (null: not drawn) and the base value
 * that filled areas reach down to.
 */
public class LineChartData {

    private List<Line> lines;
    private Axis axisXBottom;
    private Axis axisYLeft;
    private float baseValue = 0f;

    public LineChartData(List<Line> lines) {
        this.lines = lines;
    }

    public List<Line> getLines() {
        return lines;
    }

    public void setAxisXBottom(Axis axis) {
        this.axisXBottom = axis;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisYLeft(Axis axis) {
        this.axisYLeft = axis;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    /**
     * Negative infinity fills down to the bottom of the chart.
     */
    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    public float getBaseValue() {
        return baseValue;
    }
}
