/*
 * A TextView that paints a filled white triangle over its text. Each constructor builds the Path
 * and Paint once through initTriangle, and onDraw reuses them on every redraw. The triangle's
 * position comes from the screen width and dimension resources, not from the view's own size or
 * layout.
 */
package de.velleren.connected.mycar.overview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import de.velleren.connected.R;

public class TriagleInTextView extends TextView {

    private Paint paint;
    private Path path;

    public TriagleInTextView(Context context) {
        super(context);
        initTriangle();
    }

    public TriagleInTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTriangle();
    }

    public TriagleInTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTriangle();
    }

    // Builds an upward-pointing triangle centred on the screen width, with its base at velleren_12BU.
    private void initTriangle() {
        Resources res = getContext().getResources();
        // The horizontal centre is half the display width in view coordinates, so the triangle is
        // centred on screen only when the view starts at the screen's left edge.
        int x = res.getDisplayMetrics().widthPixels / 2;
        int y = res.getDimensionPixelOffset(R.dimen.velleren_12BU);
        int width = res.getDimensionPixelSize(R.dimen.velleren_2_5BU);
        // Halving turns the full base width into the offset on each side of centre, so a 20px base
        // gives corners at x-10 and x+10.
        width = width / 2;
        int height = res.getDimensionPixelSize(R.dimen.velleren_1_5BU);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        path = new Path();
        path.moveTo(x - width, y);
        path.lineTo(x + width, y);
        // Subtracting height puts the apex above the base, because canvas y grows downward.
        path.lineTo(x, y - height);
        path.lineTo(x - width, y);
        path.close();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing after super.onDraw puts the triangle on top of the text rather than under it.
        canvas.drawPath(path, paint);
    }
}
