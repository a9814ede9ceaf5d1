/*
 * Draws a 270-degree gauge with two arcs and a centred label, and keeps a thin horizontal
 * ProgressBar as a real child at the bottom. The ProgressBar holds the animated level:
 * setAverageConsumptionCircle hands the target to progressAnimation, and onDraw reads the bar's
 * progress on every draw, so the ring and the bar always show the same value. The rpm is clamped
 * and drawn directly.
 */
package de.velleren.connected.livedashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import de.velleren.connected.utils.ProgressBarAnimation;

/**
 * The consumption gauge of the cost page. The trip's average consumption is set against the
 * average of the last 30 days: level 5000 of 10000 (half the ring) is the 30-day average, so
 * the level tells whether the trip uses less or more. The ring shows that level and an inner arc
 * the engine speed (0 - 7000 rpm); the 30-day text sits in the middle. The level is animated by
 * {@link #progressAnimation}, whose listener the page uses to colour its boxes.
 */
public class CircleConsumptionView extends FrameLayout {

    /**
     * Angles are in degrees, clockwise from three o'clock: the arc starts at the lower left and
     * ends at the lower right, leaving a 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final int MAX_RPM = 7000;

    public final ProgressBarAnimation progressAnimation;
    private final ProgressBar levelBar;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rpmPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final float density;
    private int rpm;
    private String last30DaysText = "";

    public CircleConsumptionView(Context context) {
        this(context, null);
    }

    public CircleConsumptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this call the gauge would not be painted.
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        levelBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        levelBar.setMax(10000);
        // The bar is 4 dp high at the bottom; onDraw keeps 8 dp below the ring free for it.
        addView(levelBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (4 * density), Gravity.BOTTOM));
        progressAnimation = new ProgressBarAnimation(levelBar, 500);

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(0xFF444444);
        backgroundPaint.setStrokeWidth(10 * density);
        levelPaint.setStyle(Paint.Style.STROKE);
        levelPaint.setColor(0xFF0066BF);
        levelPaint.setStrokeWidth(10 * density);
        rpmPaint.setStyle(Paint.Style.STROKE);
        rpmPaint.setColor(0xFFEA5A0B);
        rpmPaint.setStrokeWidth(4 * density);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRpmCircle(int rpm) {
        // Clamped to 0 - 7000 so the arc never exceeds its sweep: 3500 rpm fills half of it, 135
        // degrees.
        this.rpm = Math.max(0, Math.min(rpm, MAX_RPM));
        invalidate();
    }

    /**
     * Animates the level to the trip's average against the 30-day one; without a 30-day average
     * the level is 0.
     */
    public void setAverageConsumptionCircle(double average, double averageLast30Days) {
        // Example: a trip at 6.0 against a 30-day average of 6.0 gives 5000; a trip at 9.0 gives
        // 7500, and one at 3.0 gives 2500.
        int level = averageLast30Days > 0 ? (int) Math.round(average / (2 * averageLast30Days) * 10000) : 0;
        progressAnimation.animateTo(level, levelBar.getRotation());
        invalidate();
    }

    public void setConsumptionTextForLast30Days(String text) {
        last30DaysText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is a square that fits the width and the height above the bar's strip.
        float size = Math.min(getWidth(), getHeight() - 8 * density);
        if (size <= 0) {
            return;
        }
        float stroke = backgroundPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = (getHeight() - 8 * density) / 2f;
        // The stroke is centred on the radius, so taking off a full stroke leaves half a stroke as
        // margin: at density 1, a size of 300 gives radius 140 and a ring from 135 to 145 px.
        float radius = size / 2f - stroke;
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(ringRect, START_ANGLE, SWEEP_ANGLE, false, backgroundPaint);
        // The maths is in float, so progress 2500 of 10000 sweeps 67.5 degrees without rounding.
        canvas.drawArc(ringRect, START_ANGLE, SWEEP_ANGLE * levelBar.getProgress() / levelBar.getMax(), false, levelPaint);

        // The rpm arc sits 1.5 strokes inside the ring, at radius 125 in the example, and is left
        // out when the view is too small.
        float inner = radius - stroke * 1.5f;
        if (inner > 0) {
            ringRect.set(cx - inner, cy - inner, cx + inner, cy + inner);
            canvas.drawArc(ringRect, START_ANGLE, SWEEP_ANGLE * rpm / MAX_RPM, false, rpmPaint);
        }
        // drawText puts the baseline at y, so lowering it by a third of the text size roughly
        // centres the text in the middle.
        canvas.drawText(last30DaysText, cx, cy + textPaint.getTextSize() / 3f, textPaint);
    }
}
