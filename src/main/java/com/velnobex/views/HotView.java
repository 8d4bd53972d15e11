/*
 * Draws a filled diagonal band across a view's top-right area, red by default, rebuilding the path
 * on every draw from the current width and height; setColor changes the fill and text paints and
 * requests a redraw.
 */
package com.velnobex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class HotView extends View {
    private Paint mPaint, mPaintT;
    private Path mPath;

    public HotView(Context context) {
        super(context);
        init();
    }

    public HotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Both paints are created once and reused on every draw, the text paint centred at 30 px.
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL);

        mPaintT = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintT.setColor(Color.GREEN);
        mPaintT.setStrokeWidth(1);
        mPaintT.setTextAlign(Paint.Align.CENTER);
        mPaintT.setTextSize(30);
        mPaintT.setStyle(Paint.Style.FILL);
    }

    /**
     * Both colours are ARGB ints; invalidate makes the new fill show on the next draw.
     */
    public void setColor(int color, int textColor) {
        mPaint.setColor(color);
        mPaintT.setColor(textColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
    }

    private void drawText(Canvas canvas) {
        canvas.rotate(45);
        canvas.drawText("Hot", getWidth() / 2 + 24, 0, mPaintT);
    }

    /**
     * On a 100 x 100 view the points are (0,0), (100,100), (100,50) and (50,0), a band running
     * from the top edge down to the right edge.
     */
    private void drawLine(Canvas canvas) {
        mPath = new Path();
        mPath.moveTo(0, 0);
        mPath.lineTo(getWidth(), getHeight());
        mPath.lineTo(getWidth(), getHeight() / 2);
        mPath.lineTo(getWidth() / 2, 0);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
