/*
 * Applies a mileage range to the dashboard activity's mileage row. It sets the row's visibility
 * and, when a range is present, writes either a single value or a "between" text into the mileage
 * text view. Ranges narrower than 1 km are shown as one floored maximum; wider ones show the
 * rounded minimum and the floored maximum.
 */
package de.velleren.connected.dashboard.commands;

import android.view.View;

import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.mileage.MileageRange;

import de.velleren.connected.R;
import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.dashboard.DashboardAdapter;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.command.ActivityCommand;

public class DashboardShowMileageCommand extends ActivityCommand<DashboardAdapter, DashboardActivity> {

    private final boolean visible;
    private final MileageRange mileage;

    public DashboardShowMileageCommand(boolean visible, MileageRange mileage) {
        this.visible = visible;
        this.mileage = mileage;
    }

    @Override
    public final void execute(DashboardActivity activity) {
        // Visibility is applied even when mileage is null; in that case the text view keeps
        // whatever it showed before.
        activity.mileageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (mileage != null) {
            // The width is compared in kilometres. For example, min 12340.4 and max 12341.2 differ
            // by 0.8, so only the max is shown; min 12300 and max 12341.2 use the two-value text.
            if (Math.abs(mileage.getMax(DistanceValue.Unit.KILOMETER) - mileage.getMin(DistanceValue.Unit.KILOMETER)) < 1.0) {
                activity.mileageTextView.setText(String.format(activity.getString(R.string.mileage_input_lower),
                        StringTools.convertAndFormat(mileage.getMax(DistanceValue.Unit.KILOMETER), Unit.DISTANCE, Format.FLOOR)));
            } else {
                activity.mileageTextView.setText(String.format(activity.getString(R.string.refuel_mileage_input_between),
                        StringTools.convertAndFormat(mileage.getMin(DistanceValue.Unit.KILOMETER), Unit.DISTANCE, Format.ROUND),
                        StringTools.convertAndFormat(mileage.getMax(DistanceValue.Unit.KILOMETER), Unit.DISTANCE, Format.FLOOR)));
            }
        }
    }
}
