/*
 * Shapes that LineChartView can draw for a line's points.
 */
package com.velnobex.hellocharts.model;

/**
 * 数据点的形状
 */
public enum ValueShape {
    CIRCLE, SQUARE, DIAMOND
}
