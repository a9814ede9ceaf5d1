/*
 * Builds two parallel newline-separated strings for the vehicle details screen, labels in one and
 * values in the other, from the vehicle's classification data. Each attribute is added only when
 * its value is non-null, and a VIN line always closes the text when the vehicle has classification
 * keys.
 */
package de.velleren.connected.garage;

import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;

public class VehicleDetailsParameters {
    public static String[] buildDetailLines(ConnectedVehicle vehicle, BaseActivity baseActivity) {
        final StringBuilder labelBuilder = new StringBuilder();
        final StringBuilder valueBuilder = new StringBuilder();

        // A null vehicle, or one with no classification keys, yields two empty strings.
        if (vehicle != null) {
            if (vehicle.getClassificationKeys().size() > 0) {
                appendIfPresent(labelBuilder, valueBuilder, baseActivity.getString(R.string.add_car_brand2), vehicle.getBrand("FAS"));
                appendIfPresent(labelBuilder, valueBuilder, baseActivity.getString(R.string.add_car_model), vehicle.getModel("FAS"));
                appendIfPresent(labelBuilder, valueBuilder, baseActivity.getString(R.string.add_car_type), vehicle.getType("FAS"));
                appendIfPresent(labelBuilder, valueBuilder, baseActivity.getString(R.string.add_car_fuel), vehicle.getFuelType("FAS"));
                appendIfPresent(labelBuilder, valueBuilder, baseActivity.getString(R.string.add_car_year), vehicle.getYear("FAS"));
                appendIfPresent(labelBuilder, valueBuilder, baseActivity.getString(R.string.add_car_power), vehicle.getPower("FAS"));
                appendIfPresent(labelBuilder, valueBuilder, baseActivity.getString(R.string.add_car_capacity), vehicle.getCapacity("FAS"));

                // The separator before the VIN line is added only if some attribute came first, so
                // the text never starts with a blank line. Example: with brand and year present
                // and the rest null, the result is three label lines (brand, year, VIN) and three
                // matching value lines.
                if (labelBuilder.toString().length() > 0) {
                    labelBuilder.append("\n");
                    valueBuilder.append("\n");
                }
                labelBuilder.append(baseActivity.getString(R.string.add_car_vin));
                valueBuilder.append(vehicle.getVin());
            }
        }

        final String label = labelBuilder.toString();
        final String value = valueBuilder.toString();

        return new String[] {label, value};
    }

    private static void appendIfPresent(StringBuilder labelBuilder, StringBuilder valueBuilder, final String label, final String maybeValue){
        // Only null counts as absent, so an empty value still adds a line. The label is skipped
        // along with a missing value, so both builders keep the same line count.
        final boolean isPresent = maybeValue != null;

        if (isPresent) {
            final boolean needsNewline = labelBuilder.length() > 0;
            if (needsNewline) {
                labelBuilder.append("\n");
                valueBuilder.append("\n");
            }

            labelBuilder.append(label);
            valueBuilder.append(maybeValue);
        }
    }
}
