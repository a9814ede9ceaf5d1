/*
 * Lists the units a response can name, each with a multiplier that convertUnitToSI applies to a
 * value. parseValue maps the description strings read by UnitDeserializer to a constant, or logs a
 * warning and returns null for any other text.
 */
package com.bosch.mome.cdl.sdk.model.diax.response.misc;

import timber.log.Timber;

public enum Unit {

    /**
     * Examples: 10 MILES converts to 16.09344, 2 GALLONS to 7.57082356, and 2 BAR to 2000.
     */
    KILOMETERS(1), MILES(1.609344), LITERS(1), GALLONS(3.78541178), CELSIUS(1), FAHRENHEIT(5.0 / 9), VOLT(1), G(1), MpS2(1), BAR(1000);

    double multiplier;

    Unit(double multiplier) {
        this.multiplier = multiplier;
    }

    public static Unit parseValue(String unitDescription) {
        // A null description throws NullPointerException, as any switch on a null String does;
        // UnitDeserializer catches it and returns null.
        switch (unitDescription) {
            case "UNIT_KILOMETER":
                return KILOMETERS;
            case "km":
                return KILOMETERS;
            case "UNIT_MILE":
                return MILES;
            case "UNIT_LITER":
                return LITERS;
            case "UNIT_GALLON":
                return GALLONS;
            case "UNIT_VOLT":
                return VOLT;
            case "UNIT_G":
                return G;
            case "UNIT_METER_PER_SECOND_EXP2":
                return MpS2;
            case "UNIT_MILLIBAR":
                return BAR;
            case "°C":
                return CELSIUS;
            case "UNIT_DEGREE_CELSIUS":
                return CELSIUS;
            case "°F":
                return FAHRENHEIT;
            case "UNIT_DEGREE_FAHRENHEIT":
                return FAHRENHEIT;
            default:
                Timber.w("Unit unrecognized: %s", unitDescription);
                return null;
        }
    }

    public final double convertUnitToSI(double value) {
        // Fahrenheit needs an offset before scaling: 212 gives (212 - 32) * 5/9 = 100.
        if (this == FAHRENHEIT) {
            return ((value - 32) * multiplier);
        }
        return this.multiplier * value;
    }
}
