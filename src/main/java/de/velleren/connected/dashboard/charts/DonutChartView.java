/*
 * Draws a ring chart from an array of slices and, optionally, a legend beneath it. The two setters
 * replace the slices, set the legend flag and invalidate the view. onDraw reserves one legend row
 * per slice, fits the largest square ring into the remaining space and sweeps each slice in
 * proportion to its clamped value. It then prints the legend rows from the bottom of that area.
 */
package de.velleren.connected.dashboard.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * A ring split into coloured slices in proportion to their values, drawn clockwise from the top.
 * With {@link #setValues(ChartSlice...)} each slice also gets a legend line below the ring (a
 * coloured box, its label and value with the unit); {@link #setBoxlessValues} draws two slices
 * and no legend.
 */
public class DonutChartView extends View {

    /** One slice: its colour, its legend label and its value. */
    public static class ChartSlice {
        /**
         * A null label drops the "label: " prefix from the legend line.
         */
        public final int color;
        public final String label;
        public final float value;

        public ChartSlice(int color, String label, float value) {
            this.color = color;
            this.label = label;
            this.value = value;
        }
    }

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final float density;
    /**
     * Starts empty, so a draw before any setter shows the grey empty ring.
     */
    private ChartSlice[] slices = new ChartSlice[0];
    private boolean showLegend;
    private String unit = "";

    public DonutChartView(Context context) {
        this(context, null);
    }

    public DonutChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Cached once for sizing the text and for the 2 dp baseline offset in the legend.
        density = context.getResources().getDisplayMetrics().density;
        slicePaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setColor(0xFFE0E0E0);
        boxPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(12 * density);
    }

    public void setValues(ChartSlice... slices) {
        // The array is kept as passed, so later changes to it show at the next draw.
        this.slices = slices;
        showLegend = true;
        invalidate();
    }

    public void setBoxlessValues(float firstValue, int firstColor, float secondValue, int secondColor) {
        // Null labels are set here, but the legend is off in this mode, so they are never shown.
        slices = new ChartSlice[]{new ChartSlice(firstColor, null, firstValue), new ChartSlice(secondColor, null, secondValue)};
        showLegend = false;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A row is 1.5 times the text size; at density 2 that is 36 px, so three slices reserve
        // 108 px below the ring.
        float lineHeight = textPaint.getTextSize() * 1.5f;
        float legendHeight = showLegend ? slices.length * lineHeight : 0;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight;
        // The ring fits the smaller side of the remaining area; with no room left nothing is
        // drawn.
        float diameter = Math.min(width, height);
        if (diameter <= 0) {
            return;
        }
        // The stroke is a sixth of the diameter; the rect is inset by half the stroke because
        // strokes are centred on the arc. A 120 px diameter gives a 20 px stroke and a 100 px rect
        // inset by 10.
        float stroke = diameter / 6f;
        slicePaint.setStrokeWidth(stroke);
        emptyPaint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (width - diameter) / 2f + stroke / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f + stroke / 2f;
        ringRect.set(left, top, left + diameter - stroke, top + diameter - stroke);

        float total = 0;
        for (ChartSlice slice : slices) {
            // Negative values count as zero, both here and in the sweep.
            total += Math.max(slice.value, 0);
        }
        // When all values are zero or below, one full grey ring is drawn instead of slices.
        if (total <= 0) {
            canvas.drawArc(ringRect, 0, 360, false, emptyPaint);
        } else {
            // -90 degrees is twelve o'clock; values 3 and 1 sweep 270 and 90 degrees, so together
            // they close the ring.
            float start = -90;
            for (ChartSlice slice : slices) {
                float sweep = 360f * Math.max(slice.value, 0) / total;
                slicePaint.setColor(slice.color);
                canvas.drawArc(ringRect, start, sweep, false, slicePaint);
                start += sweep;
            }
        }

        if (showLegend) {
            // The legend starts at the bottom of the ring area, inside the height reserved for it.
            float y = getPaddingTop() + height;
            float box = textPaint.getTextSize();
            for (ChartSlice slice : slices) {
                boxPaint.setColor(slice.color);
                // The colour box is text-size square and vertically centred in its row.
                canvas.drawRect(getPaddingLeft(), y + (lineHeight - box) / 2f, getPaddingLeft() + box, y + (lineHeight + box) / 2f, boxPaint);
                String text = (slice.label == null ? "" : slice.label + ": ") + format(slice.value) + (unit.isEmpty() ? "" : " " + unit);
                // The baseline sits 2 dp above the box's bottom edge and is indented 1.5 box
                // widths from the left padding.
                canvas.drawText(text, getPaddingLeft() + box * 1.5f, y + (lineHeight + box) / 2f - 2 * density, textPaint);
                y += lineHeight;
            }
        }
    }

    private static String format(float value) {
        // Whole values print without decimals (5.0 gives "5"); others get one decimal in the
        // default locale, so 2.34 shows as "2.3" or "2,3".
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.getDefault(), "%.1f", value);
    }
}
