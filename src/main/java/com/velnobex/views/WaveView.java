/*
 * Draws a fill level as two phase-shifted sine waves clipped to a circle or a square, with an
 * optional outline. Three float properties (shift, water level, amplitude) each have a getter and
 * a setter that calls invalidate, so every change, including each animator frame, leads to onDraw.
 * onDraw clips to the inside of the border, draws the behind wave and then the front wave through
 * drawWave, restores the clip, and strokes the border last so it sits on top.
 */
package com.velnobex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波纹视图：圆形(或方形)容器里的两层波浪，水位表示剩余的预算。
 * WaveHelper 通过 ObjectAnimator 驱动 waveShiftRatio、waterLevelRatio、amplitudeRatio 三个属性。
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    //后层波浪相对前层的相位差(四分之一个波长)
    private static final float BEHIND_WAVE_SHIFT = 0.25f;

    /**
     * False by default, so until setShowWave(true) onDraw paints only the border, if any.
     */
    private boolean mShowWave;
    private float mWaveShiftRatio;//水平移动 0~1，一个波长
    private float mWaterLevelRatio;//水位 0~1，占视图高度的比例
    private float mAmplitudeRatio;//波浪幅度，占视图高度的比例

    private ShapeType mShapeType = ShapeType.CIRCLE;
    private Paint mBehindWavePaint;
    private Paint mFrontWavePaint;
    private Paint mBorderPaint;
    private Path mWavePath = new Path();
    private Path mClipPath = new Path();

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBehindWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBehindWavePaint.setStyle(Paint.Style.FILL);
        mFrontWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFrontWavePaint.setStyle(Paint.Style.FILL);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(0);
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    /**
     * A width of 0 draws no border.
     */
    public void setBorder(int width, int color) {
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
        invalidate();
    }

    /**
     * The behind wave is drawn first and the front wave over it, a quarter wavelength apart.
     */
    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindWavePaint.setColor(behindWaveColor);
        mFrontWavePaint.setColor(frontWaveColor);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public float getAmplitudeRatio() {
        return mAmplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        mAmplitudeRatio = amplitudeRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float borderWidth = mBorderPaint.getStrokeWidth();

        if (mShowWave) {
            // 波浪只画在容器内部(边框以内)
            mClipPath.reset();
            if (mShapeType == ShapeType.CIRCLE) {
                // This is the inside radius of the border: with a 200×200 view and a 10 px border
                // the clip radius is 90.
                float radius = Math.min(width, height) / 2f - borderWidth;
                mClipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
            } else {
                mClipPath.addRect(borderWidth, borderWidth, width - borderWidth, height - borderWidth,
                        Path.Direction.CW);
            }
            canvas.save();
            canvas.clipPath(mClipPath);
            // Shift plus 0.25 may exceed 1. Sine repeats every 2π, so a shift of 1.1 draws the
            // same curve as 0.1.
            drawWave(canvas, mWaveShiftRatio + BEHIND_WAVE_SHIFT, mBehindWavePaint);
            drawWave(canvas, mWaveShiftRatio, mFrontWavePaint);
            canvas.restore();
        }

        if (borderWidth > 0) {
            if (mShapeType == ShapeType.CIRCLE) {
                // The stroke is centred on the radius, so (200 − 10) / 2 = 95 puts it between 90
                // and 100, meeting both the clip edge and the view edge.
                float radius = (Math.min(width, height) - borderWidth) / 2f;
                canvas.drawCircle(width / 2f, height / 2f, radius, mBorderPaint);
            } else {
                // Insetting by half the stroke keeps the outer edge on the view bounds and the
                // inner edge at borderWidth, where the square clip starts.
                float half = borderWidth / 2f;
                canvas.drawRect(half, half, width - half, height - half, mBorderPaint);
            }
        }
    }

    /**
     * 画一层波浪：一个波长正好是视图宽度，水面以下填满到底部。
     * For example a water level of 0.7 puts the calm water line at 30% of the height from the top.
     */
    private void drawWave(Canvas canvas, float shift, Paint paint) {
        int width = getWidth();
        int height = getHeight();
        // Guards the division by width below and skips drawing before the view is laid out.
        if (width == 0 || height == 0) {
            return;
        }
        float waterY = height * (1f - mWaterLevelRatio);
        // With height 400, level 0.7 and amplitude 0.05, waterY is 120 and the surface swings
        // between 100 and 140.
        float amplitude = height * mAmplitudeRatio;
        double phase = 2 * Math.PI * shift;

        mWavePath.reset();
        // The path starts at the bottom-left corner and traces the surface one pixel column at a
        // time (width + 1 points). It then drops to the bottom-right corner and closes, so
        // everything under the surface is filled.
        mWavePath.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            float y = (float) (waterY + amplitude * Math.sin(2 * Math.PI * x / width + phase));
            mWavePath.lineTo(x, y);
        }
        mWavePath.lineTo(width, height);
        mWavePath.close();
        canvas.drawPath(mWavePath, paint);
    }
}
