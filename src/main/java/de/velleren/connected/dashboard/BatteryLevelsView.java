/*
 * Custom view that draws three stacked rectangular bars, high on top, medium in the middle and low
 * at the bottom, and recolours the upper two to show a battery level. Bounds are computed once at
 * construction from dimension resources. onMeasure reports the same total size whatever the parent
 * allows, and the state setters change only paint colours.
 */
package de.velleren.connected.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

import de.velleren.connected.R;

public class BatteryLevelsView extends View {

  private ShapeDrawable lowLevel;
  private ShapeDrawable mediumLevel;
  private ShapeDrawable highLevel;

  public BatteryLevelsView(Context context) {
    super(context);
    initLevels();
  }

  public BatteryLevelsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initLevels();
  }

  public BatteryLevelsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initLevels();
  }

  /**
   * All bars share one width and a height h, separated by rowMargin m. With h = 10 and m = 4 px,
   * high spans 0–10, medium 14–24 and low 28–38.
   */
  private void initLevels() {
    int rowMargin = getResources().getDimensionPixelSize(R.dimen.velleren_BU);
    highLevel = new ShapeDrawable(new RectShape());
    highLevel.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.battery_level_width),
        getResources().getDimensionPixelSize(R.dimen.battery_level_height));
    mediumLevel = new ShapeDrawable(new RectShape());
    mediumLevel.setBounds(0, rowMargin + getResources().getDimensionPixelSize(R.dimen.battery_level_height),
        getResources().getDimensionPixelSize(R.dimen.battery_level_width),
        rowMargin + 2 * getResources().getDimensionPixelSize(R.dimen.battery_level_height));
    lowLevel = new ShapeDrawable(new RectShape());
    lowLevel.setBounds(0, 2 * rowMargin + 2 * getResources().getDimensionPixelSize(R.dimen.battery_level_height),
        getResources().getDimensionPixelSize(R.dimen.battery_level_width),
        2 * rowMargin + 3 * getResources().getDimensionPixelSize(R.dimen.battery_level_height));
    setNormalState();
    // The low bar's colour is set only here; no state setter changes it.
    lowLevel.getPaint().setColor(-4515584);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // A height of 3h + 2m matches the bottom of the low bar, 38 px in the example above.
    setMeasuredDimension(getResources().getDimensionPixelSize(R.dimen.battery_level_width),
        3 * getResources().getDimensionPixelSize(R.dimen.battery_level_height) + 2 * getResources().getDimensionPixelSize(R.dimen.velleren_BU));
  }

  /**
   * Low state dims both the high and medium bars with the same colour. Each state first gives the
   * high and medium bars back their own colours, so a reused view shows only its latest state.
   */
  public void setLowState() {
    setMediumState();
    mediumLevel.getPaint().setColor(-3355444);
  }

  public void setMediumState() {
    setNormalState();
    highLevel.getPaint().setColor(-3355444);
  }

  public void setNormalState() {
    highLevel.getPaint().setColor(-8210138);
    mediumLevel.getPaint().setColor(-1418741);
  }

  @Override protected void onDraw(Canvas canvas) {
    highLevel.draw(canvas);
    mediumLevel.draw(canvas);
    lowLevel.draw(canvas);
  }
}
