/*
 * Draws the image as usual and then an anti-aliased ring over it. Every constructor calls
 * initPaint, so radius and paint are ready before the first onDraw.
 */
package de.velleren.connected.mycar.overview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.velleren.connected.R;

public class CircledImageView extends ImageView {

    private Paint paint;
    private int radius;

    public CircledImageView(final Context context) {
        super(context);
        initPaint();
    }

    public CircledImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircledImageView(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Reads the radius and stroke width from dimension resources once per view; the color is a
     * fixed ARGB value written as a signed int.
     */
    private void initPaint() {
        final Resources resources = getContext().getResources();
        radius = resources.getDimensionPixelOffset(R.dimen.velleren_6BU);
        paint = new Paint();
        paint.setColor(-12696244);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.android_spacing_micro));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Centering at (radius, radius) places the ring against the view's top and left edges,
        // with the stroke centered on that outline; drawing after super.onDraw keeps it on top of
        // the image.
        canvas.drawCircle(radius, radius, radius, paint);
    }

}
