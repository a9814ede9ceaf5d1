/*
 * Draws a button as a green rounded rectangle that ends in a right-pointing triangle, then lets
 * the normal Button drawing run on top of that shape.
 */
package de.velleren.connected.mycar.overview.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import de.velleren.connected.R;

public class PointyButton extends Button {

  private int pointWidth;
  private Paint paint;

  public PointyButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public PointyButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PointyButton(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    pointWidth = context.getResources().getDimensionPixelSize(R.dimen.velleren_2BU);
    paint = new Paint();
    int bg_color = 0xff11b81f;
    paint.setColor(bg_color);
    paint.setAntiAlias(true);
  }

  @SuppressLint("DrawAllocation") @Override protected void onDraw(Canvas canvas) {

    Path path = new Path();
    path.setFillType(Path.FillType.EVEN_ODD);
    // The triangle's base is at width - pointWidth and its tip is at the right edge, at
    // mid-height. With a width of 200 and a pointWidth of 20, the base is at x = 180 and the tip
    // is at (200, h/2).
    path.moveTo(getWidth() - pointWidth, 0);
    path.lineTo(getWidth(), getHeight() / 2);
    path.lineTo(getWidth() - pointWidth, getHeight());
    path.lineTo(getWidth() - pointWidth, 0);
    path.close();

    canvas.drawPath(path, paint);
    canvas.drawRoundRect(
        new RectF(0, 0, getWidth() - pointWidth + 3, getHeight()), 5, 5, paint);

    super.onDraw(canvas);
  }
}
