/*
 * Applies the same baseline shift when Android measures the text and when it draws it; the ratio
 * is fixed at construction.
 */
package de.velleren.connected.triplog;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Raises the spanned text (a unit or a '%' after a number) by a share of the font's ascent,
 * without shrinking it: a size span beside it sets the size. A ratio of 0.4 lifts the text by
 * 40 % of the ascent; the default constructor lifts it by half.
 */
public class CustomSuperscriptSpan extends MetricAffectingSpan {

    private static final double DEFAULT_RATIO = 0.5d;

    private final double ratio;

    public CustomSuperscriptSpan() {
        this(DEFAULT_RATIO);
    }

    public CustomSuperscriptSpan(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // ascent() is negative, so adding a share of it moves the baseline up
        paint.baselineShift += (int) (paint.ascent() * ratio);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Shifting here as well keeps measured layout in step with drawing. An ascent of -41 px
        // with ratio 0.5 gives -20.5, which the int cast truncates to -20, a 20 px lift.
        paint.baselineShift += (int) (paint.ascent() * ratio);
    }
}
