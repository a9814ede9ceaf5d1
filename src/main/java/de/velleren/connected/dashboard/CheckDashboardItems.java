/*
 * Static helpers that write last-trip figures into text views as a title plus a value and unit,
 * built through TextTools. The mileage helper converts the value through StringTools, while the
 * duration and distance helpers choose their own unit from the size of the value.
 */
package de.velleren.connected.dashboard;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.bosch.mome.cdl.sdk.model.Timestamp;

import de.velleren.connected.R;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.TextTools;

import java.util.concurrent.TimeUnit;

public class CheckDashboardItems {

  public static boolean enabled = true;

  public static void showLastTripMileage(TextView view, Context context, double mileage) {
    view.setText(
        TextTools.buildLastTripMileageText(context.getString(R.string.dashboard_last_trip_mileage), " " + Unit.DISTANCE_SHORT.toString(),
            context.getResources(), StringTools.convertAndFormat(mileage, Unit.DISTANCE, Format.ROUND)));
  }

  public static void showLastTripDuration(TextView view, Context context, Timestamp timestamp) {
    // Both seconds and minutes are truncated: 59999 ms shows 59 seconds, and 150000 ms shows 2
    // minutes.
    long seconds = TimeUnit.MILLISECONDS.toSeconds(timestamp.getMilliseconds());
    if (seconds < 60) {
      view.setText(TextTools.buildLastTripText(context.getString(R.string.dashboard_last_trip_duration),
          context.getString(R.string.low_short_seconds), view.getResources(), Long.toString(seconds)));
    } else {
      view.setText(TextTools.buildLastTripText(context.getString(R.string.dashboard_last_trip_duration),
          context.getString(R.string.low_short_minutes), view.getResources(),
          Long.toString(TimeUnit.MILLISECONDS.toMinutes(timestamp.getMilliseconds()))));
    }
  }

  public static void showLastTripDistance(TextView view, Context context, double distance) {
    // Values under 1 are shown in metres after scaling by 1000, so 0.4567 gives 457 m. A value of
    // 12.6 takes the other branch and shows 13.
    if (distance < 1) {
      view.setText(TextTools.buildLastTripText(context.getString(R.string.dashboard_last_trip_distance_title), "m", view.getResources(),
          Integer.toString((int) Math.round(distance * 1000))));
    } else {
      view.setText(TextTools.buildLastTripText(context.getString(R.string.dashboard_last_trip_distance_title), Unit.DISTANCE_SHORT.toString(),
          view.getResources(), Integer.toString((int) Math.round(distance))));
    }
  }

  public static int getDefaultTextSize(Resources resources) {
    // The int cast truncates the dimension to whole pixels.
    return (int) resources.getDimension(R.dimen.velleren_text_16px);
  }

  public static int getDefaultColor() {
    return -10066330;
  }
}
