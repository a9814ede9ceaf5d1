/*
 * Draws a per-day series on a canvas. setDailyConsumption stores the maximum, its label and the
 * values, then asks for a redraw, and onDraw lays them out inside the padding each time. The
 * maximum sets the scale, so a value equal to it lands on the dashed line and larger values are
 * capped there. No dots are drawn until a positive maximum and at least one value are set.
 */
package de.velleren.connected.dashboard.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The daily consumption chart: one dot per day, its height the day's value against the maximum,
 * joined by a line over the days that have a value; a dashed line marks the maximum, labelled with
 * its text. Days with 0 have no data and get no dot.
 */
public class DottedChartView extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float max;
    private String maxText = "";
    private float[] values = new float[0];

    public DottedChartView(Context context) {
        this(context, null);
    }

    public DottedChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xFF0066BF);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFF0066BF);
        linePaint.setStrokeWidth(2 * density);
        maxPaint.setStyle(Paint.Style.STROKE);
        maxPaint.setColor(0xFF999999);
        maxPaint.setStrokeWidth(density);
        maxPaint.setPathEffect(new android.graphics.DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(11 * density);
    }

    public void setDailyConsumption(float maxFuelConsumption, String maxFuelConsumptionText, float[] dailyFuelConsumption) {
        max = maxFuelConsumption;
        maxText = maxFuelConsumptionText == null ? "" : maxFuelConsumptionText;
        values = dailyFuelConsumption == null ? new float[0] : dailyFuelConsumption;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 3 * density;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        // The top leaves room for the label above the dashed line: the text height plus two dot
        // radii, with the label's baseline two radii above the line.
        float top = getPaddingTop() + textPaint.getTextSize() + radius * 2;
        float bottom = getHeight() - getPaddingBottom() - radius;
        if (right <= left || bottom <= top) {
            return;
        }
        canvas.drawLine(left, top, right, top, maxPaint);
        canvas.drawText(maxText, left, top - radius * 2, textPaint);
        // A maximum of 0 or less would divide by zero in the y formula, so only the line and its
        // label are drawn.
        if (values.length == 0 || max <= 0) {
            return;
        }
        // With one value, step is 0 and its dot sits at the left edge; with 8 values over 700 px,
        // the days are 100 px apart.
        float step = values.length > 1 ? (right - left) / (values.length - 1) : 0;
        // -1 means no earlier dot yet; a real x is never negative because it starts at left.
        float lastX = -1, lastY = -1;
        for (int i = 0; i < values.length; i++) {
            if (values[i] <= 0) {
                continue;
            }
            float x = left + i * step;
            // Example: max 10, value 5, top 30 and bottom 130 give y 80; a value of 12 is capped
            // to 10 and sits on the dashed line at y 30.
            float y = bottom - (bottom - top) * Math.min(values[i], max) / max;
            // The line joins this dot to the last day that had a value, so days without data are
            // bridged, not broken; it is drawn before the dot so the dot covers its end.
            if (lastX >= 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, radius, dotPaint);
            lastX = x;
            lastY = y;
        }
    }
}
