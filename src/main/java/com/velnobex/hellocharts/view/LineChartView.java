/*
 * Turns chart values into pixels through two pieces of shared state: currentViewport, the value
 * range on screen, and content, the pixel rectangle it maps onto. computeContentRect rebuilds
 * content from size, padding, data and viewport before every draw and every hit test.
 * setLineChartData fits both viewports to the data, and setCurrentViewportWithAnimation moves the
 * current one step by step, invalidating on each step. onDraw lays out the axes first, then clips
 * and draws every line and area before any point, so points and labels sit on top. When a touch is
 * released, findPoint reuses the same mapping to pick the nearest point and update the selection
 * that drawing reads.
 */
package com.velnobex.hellocharts.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.velnobex.hellocharts.listener.LineChartOnValueSelectListener;
import com.velnobex.hellocharts.model.Axis;
import com.velnobex.hellocharts.model.Line;
import com.velnobex.hellocharts.model.LineChartData;
import com.velnobex.hellocharts.model.PointValue;
import com.velnobex.hellocharts.model.Viewport;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 折线图: draws the lines, filled areas and points of its LineChartData inside the current
 * viewport, with the bottom axis labels (and the left axis when the data has one). A tap on a
 * point calls the listener's onValueSelected; with value selection enabled the point stays
 * selected (and shows its label for lines with labels only for the selected point) until a tap
 * misses every point, which calls onValueDeselected.
 */
public class LineChartView extends View {

    /**
     * Share of the span from the previous to the next point that is used as the control-point
     * offset in cubic segments; a larger value bends the curve more.
     */
    private static final float CUBIC_SMOOTHNESS = 0.16f;
    /**
     * Alpha out of 255 given to a filled area, so the line's colour shows at about a quarter
     * opacity.
     */
    private static final int AREA_ALPHA = 64;

    private LineChartData data;
    private LineChartOnValueSelectListener listener;
    /**
     * Extent fitted to all points by calculateMaximumViewport or set by the caller; drawing never
     * reads it directly.
     */
    private final Viewport maximumViewport = new Viewport();
    /**
     * Value range that is actually drawn; toPixelX, toPixelY, the axis labels and hit testing all
     * read it, and getCurrentViewport hands out this very object.
     */
    private final Viewport currentViewport = new Viewport();
    private boolean viewportCalculationEnabled = true;
    private boolean valueSelectionEnabled = false;
    // Stored for the caller; the stand-in has no pinch zoom, so the viewport only changes in code.
    private boolean zoomEnabled = true;
    /**
     * Kept so that a new animated move can first end the one still running.
     */
    private ValueAnimator viewportAnimator;

    // 选中的点
    private int selectedLine = -1;
    /**
     * -1 in both selection fields means nothing is selected; they are always set and cleared
     * together.
     */
    private int selectedPoint = -1;

    // 绘图区域（像素）
    private final RectF content = new RectF();

    private Paint linePaint;
    private Paint areaPaint;
    private Paint pointPaint;
    private Paint labelPaint;
    private Paint axisPaint;
    private Paint gridPaint;
    /**
     * Shared by axis and value labels: at most two decimals and no trailing zeros, so 2.0 prints
     * as 2 and 3.14159 as 3.14.
     */
    private DecimalFormat format = new DecimalFormat("#.##");

    public LineChartView(Context context) {
        super(context);
        // Every constructor runs init, so the paints exist before the first draw.
        init();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Creates the paints once; colours, widths and shaders that vary per line are set on them at
     * draw time, so each draw step must set whatever it relies on.
     */
    private void init() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaPaint.setStyle(Paint.Style.FILL);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(sp(12));

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.LTGRAY);
        axisPaint.setTextSize(sp(12));

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(dp(1));
    }

    /**
     * Converts dp to pixels with the current display density; line widths and point radii are
     * stored in dp and pass through here.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * Sets the data and clears the selection; with viewport calculation enabled both viewports
     * are fitted to the points.
     */
    public void setLineChartData(LineChartData data) {
        // Viewport calculation walks the data's lines, so null data is only accepted while
        // calculation is disabled; onDraw then draws nothing and touches go to View's default
        // handling.
        this.data = data;
        selectedLine = -1;
        selectedPoint = -1;
        if (viewportCalculationEnabled) {
            calculateMaximumViewport();
            // The current viewport starts at the full fitted extent, replacing any range set
            // earlier.
            currentViewport.set(maximumViewport.left, maximumViewport.top,
                    maximumViewport.right, maximumViewport.bottom);
        }
        invalidate();
    }

    public LineChartData getLineChartData() {
        return data;
    }

    /**
     * The smallest viewport holding every point. A flat range is widened by 1 so that values can
     * still be placed.
     */
    private void calculateMaximumViewport() {
        // first stays true until a point is seen, so the first point seeds all four edges and
        // later points only widen them.
        boolean first = true;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                if (first) {
                    maximumViewport.set(p.getX(), p.getY(), p.getX(), p.getY());
                    first = false;
                } else {
                    maximumViewport.set(Math.min(maximumViewport.left, p.getX()),
                            Math.max(maximumViewport.top, p.getY()),
                            Math.max(maximumViewport.right, p.getX()),
                            Math.min(maximumViewport.bottom, p.getY()));
                }
            }
        }
        // With no points at all the range starts at the origin, which the two widenings below turn
        // into 0..1 on both axes.
        if (first) {
            maximumViewport.set(0, 0, 0, 0);
        }
        // A single point at (3, 5) ends up with right = 4 and top = 6, which avoids the zero width
        // or height that toPixelX and toPixelY divide by.
        if (maximumViewport.width() == 0) {
            maximumViewport.right = maximumViewport.left + 1;
        }
        if (maximumViewport.height() == 0) {
            maximumViewport.top = maximumViewport.bottom + 1;
        }
    }

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    public void setMaximumViewport(Viewport viewport) {
        // Copies the values; the current viewport is left as it is.
        maximumViewport.set(viewport.left, viewport.top, viewport.right, viewport.bottom);
        invalidate();
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    /**
     * Moves the current viewport to the given one over 300 ms. A move still running is first
     * finished at its target, so the target passed in may be the current viewport itself.
     */
    public void setCurrentViewportWithAnimation(Viewport viewport) {
        if (viewportAnimator != null && viewportAnimator.isStarted()) {
            // end() jumps to the final value and fires a last update, so currentViewport already
            // equals the old target when from is copied.
            viewportAnimator.end();
        }
        final Viewport from = new Viewport(currentViewport);
        // Copied, so changes the caller makes to the passed viewport after this call don't steer
        // the animation.
        final Viewport to = new Viewport(viewport);
        viewportAnimator = ValueAnimator.ofFloat(0f, 1f);
        viewportAnimator.setDuration(300);
        viewportAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // Each edge is interpolated linearly: a left edge moving from 0 to 10 is at 5 when
                // f is 0.5.
                currentViewport.set(from.left + (to.left - from.left) * f,
                        from.top + (to.top - from.top) * f,
                        from.right + (to.right - from.right) * f,
                        from.bottom + (to.bottom - from.bottom) * f);
                invalidate();
            }
        });
        viewportAnimator.start();
    }

    /**
     * true: setLineChartData fits the viewports to the new points.
     */
    public void setViewportCalculationEnabled(boolean enabled) {
        viewportCalculationEnabled = enabled;
    }

    public void setValueSelectionEnabled(boolean enabled) {
        valueSelectionEnabled = enabled;
        // Turning selection off also drops the current selection, so no highlighted point is left
        // drawn.
        if (!enabled) {
            selectedLine = -1;
            selectedPoint = -1;
            invalidate();
        }
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Largest point radius in pixels over all lines, or 0 when there are none; margins use it so
     * that every line's points fit.
     */
    private float maxPointRadius() {
        float max = 0;
        for (Line line : data.getLines()) {
            max = Math.max(max, dp(line.getPointRadius()));
        }
        return max;
    }

    private boolean anyLabels() {
        for (Line line : data.getLines()) {
            if (line.hasLabels() || line.hasLabelsOnlyForSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The pixel area the viewport is drawn in: the view less padding, room for the points at the
     * edges, for value labels above the top, and for the axes' labels and names.
     */
    private void computeContentRect() {
        // Keeps a point of the largest radius whole when it sits on a viewport edge.
        float margin = maxPointRadius() + dp(4);
        float textHeight = axisPaint.getFontSpacing();
        content.set(getPaddingLeft() + margin, getPaddingTop() + margin,
                getWidth() - getPaddingRight() - margin, getHeight() - getPaddingBottom() - margin);
        if (anyLabels()) {
            // drawLabel's box rises fontSpacing + 12dp above a point's top; the margin's extra 4dp
            // plus these 8dp reserve exactly that for the largest point at the top edge.
            content.top += labelPaint.getFontSpacing() + dp(8);
        }
        Axis axisX = data.getAxisXBottom();
        if (axisX != null) {
            // One line of axis labels plus 4dp below the margin, and a second line when the axis
            // has a name.
            content.bottom -= textHeight + dp(4);
            if (axisX.getName() != null) {
                content.bottom -= textHeight;
            }
        }
        Axis axisY = data.getAxisYLeft();
        if (axisY != null) {
            // Width of the wider of the top and bottom value labels, the two ends of the y range,
            // plus a 4dp gap.
            content.left += Math.max(axisPaint.measureText(format.format(currentViewport.top)),
                    axisPaint.measureText(format.format(currentViewport.bottom))) + dp(4);
            if (axisY.getName() != null) {
                content.left += textHeight;
            }
        }
    }

    private float toPixelX(float x) {
        // With a viewport of 0..10 and content from 100 to 600 px, x = 4 maps to 100 + 0.4 * 500 =
        // 300.
        return content.left + (x - currentViewport.left) / currentViewport.width() * content.width();
    }

    private float toPixelY(float y) {
        // Measured up from content.bottom because chart y grows upward while pixel y grows
        // downward: the viewport bottom lands on content.bottom and the top on content.top.
        return content.bottom - (y - currentViewport.bottom) / currentViewport.height() * content.height();
    }

    /**
     * Label values between start and end on a 1, 2 or 5 times a power of ten step, as many as fit
     * with minSpace pixels each.
     */
    private List<Float> axisValues(float start, float end, float pixels, float minSpace) {
        List<Float> values = new ArrayList<>();
        float range = end - start;
        // An empty or reversed range, or a non-positive spacing, yields no labels instead of a
        // zero or negative step.
        if (range <= 0 || minSpace <= 0) {
            return values;
        }
        // Example: a range of 0..100 on 500 px with 60 px per label gives count 8, rawStep 12.5,
        // magnitude 10 and norm 1.25, so step is 20 and the labels are 0, 20, 40, 60, 80 and 100.
        int count = Math.max(1, (int) (pixels / minSpace));
        double rawStep = range / count;
        // magnitude is the power of ten at or below rawStep, which leaves norm between 1 and 10;
        // norm is then rounded up to 1, 2, 5 or 10.
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double norm = rawStep / magnitude;
        double step = (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * magnitude;
        // Starts at the first multiple of step not below start; the step/1000 slack keeps end
        // itself when the float sums land just past it.
        for (double v = Math.ceil(start / step) * step; v <= end + step / 1000; v += step) {
            values.add((float) v);
        }
        return values;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data set nothing is drawn, not even the axes.
        if (data == null) {
            return;
        }
        // Rebuilt on every draw because size, padding, data and the y-label width of the current
        // viewport may all have changed.
        computeContentRect();
        // Axes come first and outside the clip, so grid lines lie under the data and labels beyond
        // the content area stay visible.
        drawAxes(canvas);

        // Only what lies in the viewport is drawn; points on the edge keep their full size.
        float margin = maxPointRadius() + dp(4);
        canvas.save();
        // The clip grows by the margin on three sides and at the top also by the label room, so
        // when any line has labels it reaches exactly the top padding.
        canvas.clipRect(content.left - margin, content.top - margin - labelPaint.getFontSpacing() - dp(8),
                content.right + margin, content.bottom + margin);
        List<Line> lines = data.getLines();
        // Every line and area is drawn before any point, so one line's fill never covers another
        // line's points; empty lines are skipped because drawLine starts at the first point.
        for (Line line : lines) {
            if (line.getValues().size() > 0 && (line.hasLines() || line.isFilled())) {
                drawLine(canvas, line);
            }
        }
        for (int i = 0; i < lines.size(); i++) {
            drawPointsAndLabels(canvas, lines.get(i), i);
        }
        canvas.restore();
    }

    private void drawAxes(Canvas canvas) {
        float textHeight = axisPaint.getFontSpacing();
        Axis axisX = data.getAxisXBottom();
        if (axisX != null) {
            axisPaint.setTextAlign(Paint.Align.CENTER);
            // Label spacing is the wider of the two end labels plus 12dp, which leaves a gap
            // between neighbouring labels.
            float minSpace = Math.max(axisPaint.measureText(format.format(currentViewport.left)),
                    axisPaint.measureText(format.format(currentViewport.right))) + dp(12);
            // The baseline sits one text height below the margin under the content, inside the
            // room computeContentRect reserved; the axis name goes one line lower.
            float labelY = content.bottom + maxPointRadius() + dp(4) + textHeight;
            for (float v : axisValues(currentViewport.left, currentViewport.right, content.width(), minSpace)) {
                float x = toPixelX(v);
                canvas.drawText(format.format(v), x, labelY, axisPaint);
                if (axisX.hasLines()) {
                    canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
                }
            }
            if (axisX.getName() != null) {
                canvas.drawText(axisX.getName(), content.centerX(), labelY + textHeight, axisPaint);
            }
        }
        Axis axisY = data.getAxisYLeft();
        if (axisY != null) {
            axisPaint.setTextAlign(Paint.Align.RIGHT);
            float labelX = content.left - maxPointRadius() - dp(4);
            // Each y label needs only two text heights of vertical room.
            for (float v : axisValues(currentViewport.bottom, currentViewport.top, content.height(), textHeight * 2)) {
                float y = toPixelY(v);
                // Lowering the baseline by a third of the text height roughly centres the digits
                // on the value's pixel row.
                canvas.drawText(format.format(v), labelX, y + textHeight / 3, axisPaint);
                if (axisY.hasLines()) {
                    canvas.drawLine(content.left, y, content.right, y, gridPaint);
                }
            }
            if (axisY.getName() != null) {
                axisPaint.setTextAlign(Paint.Align.CENTER);
                canvas.save();
                // Rotating by -90 degrees about the drawing point makes the name read from bottom
                // to top, centred on the content's vertical middle in the strip reserved at the
                // left.
                canvas.rotate(-90, getPaddingLeft() + textHeight, content.centerY());
                canvas.drawText(axisY.getName(), getPaddingLeft() + textHeight, content.centerY(), axisPaint);
                canvas.restore();
            }
        }
    }

    /**
     * The line through the points (straight or cubic) and, when filled, the area from it down to
     * the base value.
     */
    private void drawLine(Canvas canvas, Line line) {
        List<PointValue> values = line.getValues();
        int n = values.size();
        // Pixel positions are worked out once, so cubic segments can look back and ahead by index.
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = toPixelX(values.get(i).getX());
            ys[i] = toPixelY(values.get(i).getY());
        }
        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        for (int i = 0; i < n - 1; i++) {
            if (line.isCubic()) {
                // The control points follow the direction from the previous to the next point.
                int prev = Math.max(0, i - 1);
                // Indices are clamped at the ends: with three points and i = 0, prev is 0 and next
                // is 2, so the first control point lies 0.16 of (p1 - p0) past p0 and the second
                // 0.16 of (p2 - p0) before p1.
                int next = Math.min(n - 1, i + 2);
                path.cubicTo(xs[i] + (xs[i + 1] - xs[prev]) * CUBIC_SMOOTHNESS,
                        ys[i] + (ys[i + 1] - ys[prev]) * CUBIC_SMOOTHNESS,
                        xs[i + 1] - (xs[next] - xs[i]) * CUBIC_SMOOTHNESS,
                        ys[i + 1] - (ys[next] - ys[i]) * CUBIC_SMOOTHNESS,
                        xs[i + 1], ys[i + 1]);
            } else {
                path.lineTo(xs[i + 1], ys[i + 1]);
            }
        }
        // The stroke is drawn before the path is extended, so the closing edges added for the fill
        // never show as lines.
        if (line.hasLines()) {
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(dp(line.getStrokeWidth()));
            canvas.drawPath(path, linePaint);
        }
        if (line.isFilled()) {
            // Negative infinity (or any base below the viewport) ends at the bottom of the chart.
            float baseY = Math.max(content.top, Math.min(content.bottom, toPixelY(data.getBaseValue())));
            // The path runs down to baseY at the last x and back at the first x, then closes,
            // enclosing the area under the line; a base above the viewport stops at content.top.
            path.lineTo(xs[n - 1], baseY);
            path.lineTo(xs[0], baseY);
            path.close();
            // The line colour's own alpha is replaced by AREA_ALPHA, and only its red, green and
            // blue are kept.
            int areaColor = Color.argb(AREA_ALPHA, Color.red(line.getColor()),
                    Color.green(line.getColor()), Color.blue(line.getColor()));
            areaPaint.setColor(areaColor);
            if (line.hasGradientToTransparent()) {
                // The gradient runs vertically from the content top to baseY, so the fade depends
                // on screen position rather than on each point's height.
                areaPaint.setShader(new LinearGradient(0, content.top, 0, baseY, areaColor,
                        Color.TRANSPARENT, Shader.TileMode.CLAMP));
            } else {
                // areaPaint is shared by all lines, so a shader left by an earlier line has to be
                // cleared here.
                areaPaint.setShader(null);
            }
            canvas.drawPath(path, areaPaint);
        }
    }

    private void drawPointsAndLabels(Canvas canvas, Line line, int lineIndex) {
        List<PointValue> values = line.getValues();
        float radius = dp(line.getPointRadius());
        for (int j = 0; j < values.size(); j++) {
            float x = toPixelX(values.get(j).getX());
            float y = toPixelY(values.get(j).getY());
            // Both indices must match; an empty selection holds -1, which matches no index.
            boolean selected = lineIndex == selectedLine && j == selectedPoint;
            if (line.hasPoints()) {
                pointPaint.setColor(line.getPointColor());
                if (selected) {
                    // A translucent ring 4dp wider is drawn under the selected point, and the
                    // alpha is restored before the point itself is drawn.
                    pointPaint.setAlpha(100);
                    canvas.drawCircle(x, y, radius + dp(4), pointPaint);
                    pointPaint.setAlpha(255);
                }
                drawShape(canvas, line, x, y, radius);
            }
            if (line.hasLabels() || (selected && line.hasLabelsOnlyForSelected())) {
                // y - radius is the top of the point, so the label box sits above the point rather
                // than over it.
                drawLabel(canvas, line, values.get(j), x, y - radius);
            }
        }
    }

    private void drawShape(Canvas canvas, Line line, float x, float y, float radius) {
        switch (line.getShape()) {
            case SQUARE:
                canvas.drawRect(x - radius, y - radius, x + radius, y + radius, pointPaint);
                break;
            case DIAMOND:
                Path diamond = new Path();
                diamond.moveTo(x, y - radius);
                diamond.lineTo(x + radius, y);
                diamond.lineTo(x, y + radius);
                diamond.lineTo(x - radius, y);
                diamond.close();
                canvas.drawPath(diamond, pointPaint);
                break;
            // CIRCLE is drawn here.
            default:
                canvas.drawCircle(x, y, radius, pointPaint);
                break;
        }
    }

    /**
     * The value in white on a box of the line's colour, just above the point.
     */
    private void drawLabel(Canvas canvas, Line line, PointValue value, float x, float pointTop) {
        String text = format.format(value.getY());
        float pad = dp(4);
        float width = labelPaint.measureText(text);
        float height = labelPaint.getFontSpacing();
        // From the point upward: a gap of pad, then a box holding pad, the text line and pad,
        // which is fontSpacing + 12dp in all.
        RectF box = new RectF(x - width / 2 - pad, pointTop - pad - height - pad * 2,
                x + width / 2 + pad, pointTop - pad);
        // pointPaint is borrowed for the box; drawPointsAndLabels sets its colour again for each
        // point, so the next point isn't tinted by the box colour.
        pointPaint.setColor(line.getColor());
        canvas.drawRoundRect(box, pad, pad, pointPaint);
        labelPaint.setColor(Color.WHITE);
        // The baseline is placed so that the lowest part of the text sits pad above the bottom of
        // the box.
        canvas.drawText(text, x, box.bottom - pad - labelPaint.descent(), labelPaint);
    }

    /**
     * The nearest point within its radius plus 4dp of (x, y), as {line, point}, or null.
     */
    private int[] findPoint(float x, float y) {
        // Recomputed so that the hit test maps values exactly as the current size and viewport
        // place them on screen.
        computeContentRect();
        int[] found = null;
        double best = Double.MAX_VALUE;
        List<Line> lines = data.getLines();
        for (int i = 0; i < lines.size(); i++) {
            List<PointValue> values = lines.get(i).getValues();
            // A touch may land up to the line's own point radius plus 4dp, in pixels, away from
            // one of its points.
            float reach = dp(lines.get(i).getPointRadius()) + dp(4);
            for (int j = 0; j < values.size(); j++) {
                double d = Math.hypot(x - toPixelX(values.get(j).getX()), y - toPixelY(values.get(j).getY()));
                // The strict < keeps the earlier line and point when two are equally near.
                if (d <= reach && d < best) {
                    best = d;
                    found = new int[]{i, j};
                }
            }
        }
        return found;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event is what makes the view receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                // Only the lift position decides, so a press that moves onto a point and lifts
                // there also selects it.
                int[] hit = findPoint(event.getX(), event.getY());
                if (hit != null) {
                    // The listener hears of every hit, but the selection only changes while value
                    // selection is enabled.
                    if (valueSelectionEnabled) {
                        selectedLine = hit[0];
                        selectedPoint = hit[1];
                        invalidate();
                    }
                    if (listener != null) {
                        listener.onValueSelected(hit[0], hit[1], data.getLines().get(hit[0]).getValues().get(hit[1]));
                    }
                } else if (selectedLine >= 0) {
                    selectedLine = -1;
                    selectedPoint = -1;
                    invalidate();
                    if (listener != null) {
                        listener.onValueDeselected();
                    }
                }
                return true;
            default:
                // All other actions get View's default handling.
                return super.onTouchEvent(event);
        }
    }
}
