package com.velnobex.hellocharts.model;

/**
 * One point of a line, in chart values (not pixels).
 */
public class PointValue {

    private float x;
    private float y;

    public PointValue(float x, float y) {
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
