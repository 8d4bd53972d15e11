package com.velnobex.hellocharts.model;

import android.graphics.Color;

import java.util.List;

/**
 * One line of a LineChartView and how it is drawn. Stroke width and point radius are in dp.
 */
public class Line {

    private List<PointValue> values;
    private int color = Color.DKGRAY;
    private int pointColor;
    private boolean pointColorSet = false; //未设置时点与线同色
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean cubic = false;
    private boolean filled = false;
    private boolean hasLabels = false;
    private boolean hasLabelsOnlyForSelected = false;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private boolean hasGradientToTransparent = false;
    private int strokeWidth = 3;
    private int pointRadius = 6;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public Line setPointColor(int pointColor) {
        this.pointColor = pointColor;
        pointColorSet = true;
        return this;
    }

    public int getPointColor() {
        return pointColorSet ? pointColor : color;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }

    public ValueShape getShape() {
        return shape;
    }

    /**
     * true: the points are joined by smooth curves instead of straight segments.
     */
    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public boolean isCubic() {
        return cubic;
    }

    /**
     * true: the area between the line and the base value is filled in the line's colour.
     */
    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    /**
     * true: only the selected point shows its value label.
     */
    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    /**
     * true: the filled area fades from the line's colour to transparent towards the base.
     */
    public Line setHasGradientToTransparent(boolean hasGradientToTransparent) {
        this.hasGradientToTransparent = hasGradientToTransparent;
        return this;
    }

    public boolean hasGradientToTransparent() {
        return hasGradientToTransparent;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }
}
