/*
 * Draws one calendar cell whose look follows a type code: NOT_AVAILABLE draws nothing, CHECKED_DAY
 * paints a filled green circle behind the text, and the other types draw text only. setType picks
 * the text color for each type. setTypeAndText sets the type and the text in one call, which is
 * how the adapter binds each cell.
 */
package de.velleren.connected.mycar.overview.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import de.velleren.connected.R;

public class CalendarTextView extends TextView {

  public static final int NOT_AVAILABLE = -1;
  public static final int NORMAL = 0;
  public static final int NORMAL_DAY = 1;
  public static final int CHECKED_DAY = 2;

  private float circleRadius;
  private Paint circlePaint;

  private int type;

  public CalendarTextView(Context context) {
    super(context);
    init(context);
  }

  public CalendarTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CalendarTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public void setCircleRadius(int radius) {
    circleRadius = radius;
  }

  private void init(Context context) {

    // The default radius comes from a dimension resource in pixels; setCircleRadius replaces it.
    circleRadius = context.getResources().getDimensionPixelSize(R.dimen.velleren_text_14px);
    circlePaint = new Paint();
    circlePaint.setAntiAlias(true);
    circlePaint.setColor(0xff11b81f);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setType(int type) {
    this.type = type;
    switch (type) {
      case CHECKED_DAY:
        setTextColor(getResources().getColor(android.R.color.white));
        break;
      case NORMAL_DAY:
        setTextColor(getResources().getColor(android.R.color.white));
        break;
      case NORMAL:
      case NOT_AVAILABLE:
      default:
        // NORMAL, NOT_AVAILABLE and any unknown code all get this grey.
        setTextColor(0xff666666);
        break;
    }
  }

  @Override protected void onDraw(Canvas canvas) {
    // Returning before super.onDraw leaves the cell blank, even if it still holds text from an
    // earlier binding.
    if (type == NOT_AVAILABLE) {
      return;
    }

    // The circle is drawn before super.onDraw so that the centred day number appears on top of it.
    if (type == CHECKED_DAY) {
      canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, circleRadius, circlePaint);
    }

    super.onDraw(canvas);
  }

  public void setTypeAndText(int type, String text) {

    setType(type);
    setText(text);
  }
}
