/*
 * Draws a fixed rpm dial: one arc, plus a short inward tick and a number label just outside the
 * arc for each thousand rpm. Only the fuel flag changes the drawing. setFuelType stores it and
 * invalidates. onDraw then works out every position again from the current size and padding, so
 * nothing is kept between frames.
 */
package de.velleren.connected.livedashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dial behind the speed page's rings: a 270° arc from the lower left clockwise to the lower
 * right, with a tick and a label for every 1000 rpm, up to 5 for a diesel engine and 7 for a
 * gasoline one (the ranges CircleSpeedView clamps the rpm ring to).
 */
public class CircleSpeedBackgroundView extends View {

    /**
     * Android measures arc angles clockwise from the positive x axis, because y grows downward. So
     * 135° is at the lower left and 135 + 270 = 405°, that is 45°, is at the lower right, which
     * leaves a 90° gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float density;
    private boolean dieselFuel;

    public CircleSpeedBackgroundView(Context context) {
        this(context, null);
    }

    public CircleSpeedBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(0xFF444444);
        arcPaint.setStrokeWidth(2 * density);
        tickPaint.setColor(0xFF999999);
        tickPaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Switches the scale between the diesel range (0 - 5000 rpm) and the gasoline one (0 - 7000). */
    public void setFuelType(boolean isDiesel) {
        // Redraws only when the flag actually changes, so repeated calls with the same value cost
        // no redraw.
        if (dieselFuel != isDiesel) {
            dieselFuel = isDiesel;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // When the padding leaves no content area there is nothing to draw, and going on would
        // give a negative radius.
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Two text heights are kept free outside the arc for the labels. Example: a 300 px square
        // at density 2 gives 22 px text and a radius of 150 - 44 = 106 px. The labels then sit on
        // a 128 px circle and the ticks run from 94 to 106 px.
        float radius = size / 2f - textPaint.getTextSize() * 2;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);

        int maxThousands = dieselFuel ? 5 : 7;
        float tick = 6 * density;
        for (int i = 0; i <= maxThousands; i++) {
            // The float sweep keeps each step exact: 54° apart with 5 thousands, about 38.6° with
            // 7. i = maxThousands lands on 405°, the end of the arc.
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / maxThousands);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + cos * (radius - tick), cy + sin * (radius - tick), cx + cos * radius, cy + sin * radius, tickPaint);
            float labelRadius = radius + textPaint.getTextSize();
            // drawText places the baseline, so moving it down by a third of the text size roughly
            // centres the digit on the label circle. The label counts thousands, so 3 stands for
            // 3000 rpm.
            canvas.drawText(String.valueOf(i), cx + cos * labelRadius, cy + sin * labelRadius + textPaint.getTextSize() / 3f, textPaint);
        }
    }
}
