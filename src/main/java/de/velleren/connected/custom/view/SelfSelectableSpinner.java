/*
 * Spinner that reports a selection to its item-selected listener even when the chosen position is
 * already selected, and tints its displayed text with the selected-state colour while the view is
 * selected. Both setSelection overloads call the listener themselves in the same-position case.
 * The one-argument overload also steps through position 1 on its first call. A click sets a
 * pending flag, which is cleared once the window regains focus.
 */
package de.velleren.connected.custom.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.TextView;

public class SelfSelectableSpinner extends Spinner {

  /**
   * Holds the colour list from the first text view seen. Later calls still need the original state
   * colours after setTextColor has replaced them with a single colour.
   */
  private ColorStateList textColors;
  private OnSpinnerEventsListener eventsListener;
  private int[] selectedState = new int[] {android.R.attr.state_selected};
  private boolean initialized = false;
  private boolean clickPending = false;

  public SelfSelectableSpinner(Context context) {
    super(context);
  }

  public SelfSelectableSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SelfSelectableSpinner(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

  }

  @Override
  public void setSelection(int position, boolean animate) {
    boolean sameSelected = position == getSelectedItemPosition();
    super.setSelection(position, animate);
    //this is not called automatically by spinner
    if(sameSelected && getOnItemSelectedListener() != null) {
      getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
    }
  }

  @Override
  public void setSelection(int position) {
    // On the first call with 0, the selection first moves to 1 so that the move to 0 is a real
    // change. The nested call sets initialized, and the outer call then finds that 0 differs from
    // 1 and lets the Spinner notify as usual.
    if(!initialized && position == 0) {
      setSelection(1);
    }
    initialized = true;
    boolean sameSelected = position == getSelectedItemPosition();
    super.setSelection(position);
    //this is not called automatically by spinner
    if(sameSelected && getOnItemSelectedListener() != null) {
      getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
    }
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    final TextView text1 = (TextView) findViewById(android.R.id.text1);
    if(text1 != null) {
      if(textColors == null) {
        textColors = text1.getTextColors();
      }
      if(selected) {
        int activeColor = textColors.getColorForState(selectedState, textColors.getDefaultColor());
        text1.setTextColor(activeColor);
      } else {
        int normalColor = textColors.getDefaultColor();
        text1.setTextColor(normalColor);
      }
    }
  }

  /** Remembers that the spinner was opened by a click until the window regains focus.
   *  */
  @Override
  public boolean performClick() {
    clickPending = true;
    return super.performClick();
  }

  public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
    eventsListener = onSpinnerEventsListener;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if(clickPending && hasFocus) {
      clickPending = false;
    }
  }

  public interface OnSpinnerEventsListener {
  }
}
