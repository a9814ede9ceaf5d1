/*
 * Dashboard battery widget that shows a voltage with a smaller raised unit, plus a bar graph of
 * levels. It moves the text beside the bar that matches the battery state. setState builds the
 * text, picks a bar state from the BatteryState code and passes the same code to applyState, which
 * sets the text's top margin and leading icon.
 */
package de.velleren.connected.dashboard;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.model.cars.BatteryState;

import de.velleren.connected.R;
import de.velleren.connected.dashboard.viewholder.BatteryItem;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.triplog.CustomSuperscriptSpan;
import de.velleren.connected.utils.StringTools;

public class BatteryStatusView extends RelativeLayout {

  @BindView(R.id.dashboardBatteryLevels) BatteryLevelsView levels;
  @BindView(R.id.dashboardBatteryStatusText) TextView voltageStatus;

  public BatteryStatusView(Context context) {
    super(context);
  }

  public BatteryStatusView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BatteryStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // The bound fields stay null until this runs, so setState needs a fully inflated view.
    ButterKnife.bind(this);
  }

  public void setState(BatteryItem batteryItem) {
    SpannableStringBuilder sb = new SpannableStringBuilder(StringTools.format(batteryItem.voltage));
    // start marks the end of the number, so both spans cover only the space and the unit.
    int start = sb.length();
    sb.append(" ");
    sb.append(Unit.VOLTAGE.toString());

    sb.setSpan(new CustomSuperscriptSpan(0.4), start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    sb.setSpan(new RelativeSizeSpan(0.5f), start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    voltageStatus.setText(sb);
    BatteryState state = batteryItem.state;
    // Code 2 selects the low state, 1 the medium state, and any other value the normal state.
    if (state.getState() == 2) {
      levels.setLowState();
      applyState(2);
    } else if (state.getState() == 1) {
      levels.setMediumState();
      applyState(1);
    } else {
      levels.setNormalState();
      applyState(0);
    }
  }

  private void applyState(int state) {
    int topMargin = getResources().getDimensionPixelSize(R.dimen.velleren_BU);
    int drawableId;
    // Each margin puts the text one margin m below the top of its bar. With m = 4 and a bar height
    // of 10 px, normal gives 4, medium gives 2·4 + 10 = 18 and low gives 3·4 + 2·10 = 32.
    switch (state) {
      case 1:
        topMargin = 2 * getResources().getDimensionPixelSize(R.dimen.velleren_BU) +
            getResources().getDimensionPixelSize(R.dimen.battery_level_height);
        drawableId = R.drawable.error_orange;
        break;
      case 2:
        topMargin = 3 * getResources().getDimensionPixelSize(R.dimen.velleren_BU) +
            2 * getResources().getDimensionPixelSize(R.dimen.battery_level_height);
        drawableId = R.drawable.error_3;
        break;
      default:
        drawableId = R.drawable.icon_ok_green;
        break;
    }
    LayoutParams params = (LayoutParams) voltageStatus.getLayoutParams();
    params.topMargin = topMargin;
    voltageStatus.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
  }
}
