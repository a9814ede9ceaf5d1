/*
 * Lists measurement units, each tied to a string resource that holds its label. toString reads
 * that label through an application context that is fetched once, when the enum class first loads.
 * convertValue sends a raw number through the LiveFormatter conversion for its kind.
 * isUnitStringOnTheLeft2 tells whether the label goes before the number. Both conversions and the
 * cost label position follow whatever LiveFormatter reports, so the same raw value can display
 * differently depending on its unit system.
 */
package de.velleren.connected.enums;

import android.content.Context;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;

import de.velleren.connected.R;
import de.velleren.connected.utils.LiveFormatter;

public enum Unit {

    /**
     * -1 is not a resource id, so toString checks for it and returns an empty label instead of
     * calling getString.
     */
    UNSPECIFIED(-1),
    DURATION(R.string.unit_duration),
    COST(R.string.unit_cost),
    COST_PER_AMOUNT(R.string.unit_cost_per_amount),
    FUEL(R.string.unit_fuel),
    FUEL_SHORT(R.string.unit_fuel_short),
    TANK_CAPACITY(R.string.unit_tank_capacity),
    CONSUMPTION(R.string.unit_consumption),
    DISTANCE(R.string.unit_length),
    DISTANCE_SHORT(R.string.unit_length_short),
    SPEED(R.string.unit_speed),
    VOLTAGE(R.string.voltage);

    /**
     * Static, so it is fetched the first time any Unit is touched, and the SDK's utils component
     * must be available by then.
     */
    private static final Context context = SDK.getComponent(UtilsComponent.class).ctx();
    private int stringResId;

    Unit(int resId) {
        stringResId = resId;
    }

    @Override
    public final String toString() {
        if (stringResId == -1) return "";
        return context.getString(stringResId);
    }

    /**
     * Check incoming value
     */
    public final double convertValue(double value) {

        // Duration, cost, voltage and unspecified values pass through unchanged. The other units
        // go to the LiveFormatter converter for their kind, and the short and capacity variants
        // share the plain converter.
        switch (this) {

            case CONSUMPTION:
                return LiveFormatter.convertConsumption(value);
            case COST_PER_AMOUNT:
                return LiveFormatter.convertCostPerAmount(value);
            case DURATION:
                return value;
            case FUEL:
            case FUEL_SHORT:
            case TANK_CAPACITY:
                return LiveFormatter.convertFuel(value);
            case SPEED:
                return LiveFormatter.convertSpeed(value);
            case DISTANCE:
            case DISTANCE_SHORT:
                return LiveFormatter.convertDistance(value);
            case COST:
            case VOLTAGE:
            case UNSPECIFIED:
                return value;
        }
        throw new IllegalStateException("Unit class. checkValue() method. Unknown enumaration value!");
    }

    /**
     * Is unit string on the left or on the right?
     * 
     * @return {@code true} if unit string should have the left position
     */
    public final boolean isUnitStringOnTheLeft2() {

        // Only the two cost units can put their label first, and only while
        // LiveFormatter.isImperial() is true. Every other unit keeps its label on the right.
        switch (this) {

            case CONSUMPTION:
            case DISTANCE:
            case DISTANCE_SHORT:
            case SPEED:
            case DURATION:
            case FUEL:
            case FUEL_SHORT:
            case TANK_CAPACITY:
            case VOLTAGE:
            case UNSPECIFIED:
                return false;
            case COST_PER_AMOUNT:
            case COST:
                return LiveFormatter.isImperial();
        }
        throw new IllegalStateException("Unit class. isUnitStringOnTheLeft() method. Unknown enumaration value!");
    }
}
