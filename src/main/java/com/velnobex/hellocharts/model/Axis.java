package com.velnobex.hellocharts.model;

/**
 * An axis of a LineChartData. Its labels are worked out from the viewport; the name is written
 * under (or beside) them and hasLines draws a grid line at every label.
 */
public class Axis {

    private String name;
    private boolean hasLines = false;

    public Axis setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }
}
