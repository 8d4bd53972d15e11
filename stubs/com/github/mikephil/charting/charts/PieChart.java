// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (PhilJay/MPAndroidChart);
// a plain replacement written from the app's callers, not the library's code.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * 扇形图: draws the slices of its PieData in their colours, starting at the rotation angle and
 * going clockwise, with an optional hole and centre text. A tap on a slice selects it (drawn
 * shifted outwards) and calls onValueSelected with a Highlight whose x is the slice index; a tap
 * outside the pie, or on the selected slice again, clears the selection and calls
 * onNothingSelected. A drag turns the pie while rotation is enabled.
 */
public class PieChart extends View {

    private PieData mData;
    private OnChartValueSelectedListener mListener;
    private Highlight mHighlighted; //当前选中的扇形
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();

    private boolean usePercentValues = false;
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f; //半径的百分比
    private float transparentCircleRadius = 55f; //半径的百分比
    private float rotationAngle = 270f; //第一个扇形的起始角度，0为3点钟方向
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    // Friction of a fling after a rotating drag; the stand-in turns only while the finger moves.
    private float dragDecelerationFrictionCoef = 0.9f;
    private float extraLeft, extraTop, extraRight, extraBottom; //dp

    // 动画进度
    private float phaseX = 1f;
    private float phaseY = 1f;
    private ValueAnimator animatorX;
    private ValueAnimator animatorY;

    // 当前的圆心与半径
    private float centerX, centerY, radius;

    private Paint slicePaint;
    private TextPaint valuePaint;
    private TextPaint labelPaint;
    private TextPaint centerTextPaint;

    // 触摸状态
    private float downX, downY, lastTouchAngle;
    private boolean moved;

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slicePaint.setStyle(Paint.Style.FILL);

        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(sp(13f));

        centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(sp(12f));
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Selects the slices of the given highlights (only the first is used), or none for null.
     */
    public void highlightValues(Highlight[] highs) {
        mHighlighted = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * This stub only keeps the Description object and onDraw never draws it, unlike
     * MPAndroidChart, which draws the description text in a corner whenever it is enabled, as it
     * is by default.
     */
    public Description getDescription() {
        return mDescription;
    }

    /**
     * true: slice values are written as percentages of the total.
     */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
        invalidate();
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /**
     * Extra space around the pie, in dp.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    /**
     * Grows the slices' sweep (y) from nothing.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        if (animatorY != null) {
            animatorY.cancel();
        }
        animatorY = ValueAnimator.ofFloat(0f, 1f);
        animatorY.setDuration(durationMillis);
        animatorY.setInterpolator(easing);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animatorY.start();
    }

    /**
     * Spreads the slices around the circle (x) and grows their sweep (y) at the same time.
     */
    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingOption easingX,
                          Easing.EasingOption easingY) {
        if (animatorX != null) {
            animatorX.cancel();
        }
        animatorX = ValueAnimator.ofFloat(0f, 1f);
        animatorX.setDuration(durationMillisX);
        animatorX.setInterpolator(easingX);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animatorX.start();
        animateY(durationMillisY, easingY);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private List<PieEntry> entries() {
        return mData.getDataSet().getEntries();
    }

    /**
     * The angle of each slice in degrees, in proportion to its value.
     */
    private float[] drawAngles() {
        List<PieEntry> entries = entries();
        float sum = mData.getYValueSum();
        float[] angles = new float[entries.size()];
        for (int i = 0; i < angles.length; i++) {
            angles[i] = sum == 0 ? 0 : entries.get(i).getY() / sum * 360f;
        }
        return angles;
    }

    /**
     * Works out the centre and radius from the view size, the padding, the extra offsets, the
     * legend when it sits beside the pie, and the room a selected slice moves out by.
     */
    private void computeCircle() {
        float left = getPaddingLeft() + dp(extraLeft);
        float top = getPaddingTop() + dp(extraTop);
        float right = getWidth() - getPaddingRight() - dp(extraRight);
        float bottom = getHeight() - getPaddingBottom() - dp(extraBottom);
        if (mData != null && mLegend.isEnabled() && !mLegend.isDrawInsideEnabled()) {
            float[] size = legendSize();
            if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
                if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                    left += size[0] + dp(10);
                } else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                    right -= size[0] + dp(10);
                }
            } else {
                if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                    top += size[1] + dp(10);
                } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                    bottom -= size[1] + dp(10);
                }
            }
        }
        float shift = mData == null ? 0 : dp(mData.getDataSet().getSelectionShift());
        centerX = (left + right) / 2;
        centerY = (top + bottom) / 2;
        radius = Math.max(0, Math.min(right - left, bottom - top) / 2 - shift);
    }

    /**
     * With no data this stub still draws the hole and the centre text and writes nothing in their
     * place, unlike MPAndroidChart, whose chart draws only its no-data text and returns when it
     * has no data.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeCircle();
        if (mData != null) {
            drawSlices(canvas);
        }
        if (drawHole) {
            drawHole(canvas);
        }
        if (mData != null) {
            drawValuesAndLabels(canvas);
        }
        if (drawCenterText && centerText.length() > 0) {
            drawCenterText(canvas);
        }
        if (mData != null && mLegend.isEnabled()) {
            drawLegend(canvas);
        }
    }

    private void drawSlices(Canvas canvas) {
        PieDataSet dataSet = mData.getDataSet();
        float[] angles = drawAngles();
        float shift = dp(dataSet.getSelectionShift());
        // 扇形间隔: the gap is turned into an angle at the outer edge
        float gap = angles.length > 1 && radius > 0
                ? (float) Math.toDegrees(dp(dataSet.getSliceSpace()) / radius) : 0;
        RectF box = new RectF();
        float angle = 0;
        for (int i = 0; i < angles.length; i++) {
            float start = rotationAngle + angle * phaseX + gap / 2;
            float sweep = angles[i] * phaseY - gap;
            if (sweep > 0) {
                float r = mHighlighted != null && (int) mHighlighted.getX() == i ? radius + shift : radius;
                box.set(centerX - r, centerY - r, centerX + r, centerY + r);
                slicePaint.setColor(dataSet.getColor(i));
                canvas.drawArc(box, start, sweep, true, slicePaint);
            }
            angle += angles[i];
        }
    }

    private void drawHole(Canvas canvas) {
        // The half transparent ring is a larger circle under the hole.
        if (transparentCircleRadius > holeRadius) {
            slicePaint.setColor(transparentCircleColor);
            slicePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, slicePaint);
        }
        slicePaint.setColor(holeColor);
        canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, slicePaint);
    }

    /**
     * Writes each slice's value and/or label in the middle of the slice's ring.
     */
    private void drawValuesAndLabels(Canvas canvas) {
        boolean drawValues = mData.getDataSet().isDrawValuesEnabled();
        if (!drawValues && !drawEntryLabels) {
            return;
        }
        valuePaint.setColor(mData.getValueTextColor());
        valuePaint.setTextSize(sp(mData.getValueTextSize()));
        List<PieEntry> entries = entries();
        float[] angles = drawAngles();
        float sum = mData.getYValueSum();
        float inner = drawHole ? radius * holeRadius / 100f : 0;
        float labelRadius = (inner + radius) / 2;
        float angle = 0;
        for (int i = 0; i < angles.length; i++) {
            double mid = Math.toRadians(rotationAngle + (angle + angles[i] / 2) * phaseX);
            float x = centerX + labelRadius * (float) Math.cos(mid);
            float y = centerY + labelRadius * (float) Math.sin(mid);
            PieEntry e = entries.get(i);
            if (drawValues) {
                float value = usePercentValues ? e.getY() / sum * 100f : e.getY();
                canvas.drawText(mData.getFormattedValue(value), x, y, valuePaint);
                // 标签写在数值下面
                y += labelPaint.getTextSize();
            }
            if (drawEntryLabels && e.getLabel() != null) {
                canvas.drawText(e.getLabel(), x, y, labelPaint);
            }
            angle += angles[i];
        }
    }

    /**
     * The centre text (with its spans) is laid out in the square inside the hole and centred.
     */
    private void drawCenterText(Canvas canvas) {
        float inner = drawHole ? radius * holeRadius / 100f : radius;
        int width = (int) (inner * Math.sqrt(2));
        if (width <= 0) {
            return;
        }
        StaticLayout layout = StaticLayout.Builder
                .obtain(centerText, 0, centerText.length(), centerTextPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build();
        canvas.save();
        canvas.translate(centerX - width / 2f, centerY - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Width and height of the legend: one colour square and label per slice, in a row or a
     * column.
     */
    private float[] legendSize() {
        labelPaint.setTextSize(sp(11f));
        float item = dp(8) + dp(4);
        float lineHeight = Math.max(dp(8), labelPaint.getFontSpacing());
        float width = 0;
        float height = 0;
        List<PieEntry> entries = entries();
        for (PieEntry e : entries) {
            float w = item + labelPaint.measureText(e.getLabel() == null ? "" : e.getLabel());
            if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
                width = Math.max(width, w);
                height += lineHeight;
            } else {
                width += w + dp(6);
                height = lineHeight;
            }
        }
        labelPaint.setTextSize(sp(13f));
        return new float[]{width, height};
    }

    private void drawLegend(Canvas canvas) {
        float[] size = legendSize();
        float margin = dp(5);
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case LEFT:
                x = getPaddingLeft() + margin;
                break;
            case RIGHT:
                x = getWidth() - getPaddingRight() - margin - size[0];
                break;
            default:
                x = (getWidth() - size[0]) / 2;
                break;
        }
        float y;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                y = getPaddingTop() + margin;
                break;
            case BOTTOM:
                y = getHeight() - getPaddingBottom() - margin - size[1];
                break;
            default:
                y = (getHeight() - size[1]) / 2;
                break;
        }
        TextPaint paint = new TextPaint(labelPaint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.BLACK);
        paint.setTextSize(sp(11f));
        float lineHeight = Math.max(dp(8), paint.getFontSpacing());
        List<PieEntry> entries = entries();
        for (int i = 0; i < entries.size(); i++) {
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            float squareTop = y + (lineHeight - dp(8)) / 2;
            slicePaint.setColor(mData.getDataSet().getColor(i));
            canvas.drawRect(x, squareTop, x + dp(8), squareTop + dp(8), slicePaint);
            canvas.drawText(label, x + dp(12), y + lineHeight - paint.descent(), paint);
            if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
                y += lineHeight;
            } else {
                x += dp(12) + paint.measureText(label) + dp(6);
            }
        }
    }

    /**
     * Angle of a point around the centre in degrees, 0 at 3 o'clock and growing clockwise.
     */
    private float angleOf(float x, float y) {
        float a = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        return a < 0 ? a + 360 : a;
    }

    /**
     * The slice under a point, or null outside the pie. The full slice angles are used, so a tap
     * during the opening animation hits the slice that will be drawn there.
     */
    private Highlight getHighlightByTouchPoint(float x, float y) {
        computeCircle();
        if (Math.hypot(x - centerX, y - centerY) > radius) {
            return null;
        }
        float touchAngle = ((angleOf(x, y) - rotationAngle) % 360 + 360) % 360;
        float[] angles = drawAngles();
        float angle = 0;
        for (int i = 0; i < angles.length; i++) {
            angle += angles[i];
            if (touchAngle < angle) {
                return new Highlight(i, entries().get(i).getY());
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                computeCircle();
                downX = x;
                downY = y;
                lastTouchAngle = angleOf(x, y);
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (moved && rotationEnabled) {
                    float a = angleOf(x, y);
                    rotationAngle = ((rotationAngle + a - lastTouchAngle) % 360 + 360) % 360;
                    lastTouchAngle = a;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && highlightPerTapEnabled && mData != null) {
                    performTap(x, y);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void performTap(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h == null || (mHighlighted != null && mHighlighted.getX() == h.getX())) {
            mHighlighted = null;
            invalidate();
            if (mListener != null) {
                mListener.onNothingSelected();
            }
        } else {
            mHighlighted = h;
            invalidate();
            if (mListener != null) {
                mListener.onValueSelected(entries().get((int) h.getX()), h);
            }
        }
    }
}
