/*
 * Holds a coolant temperature normalized to Celsius and converts it to either unit on read, using
 * the same Unit.convert in both directions. Both fields are exposed to Gson.
 */
package com.bosch.mome.cdl.sdk.model.workshops;

import com.google.gson.annotations.Expose;

/**
 * An engine coolant temperature. The constructor always stores it in degrees Celsius.
 */
public class ECTValue {
    @Expose
    double value;
    @Expose
    Unit unitType;

    public ECTValue(double temperature, Unit unit) {
        this.value = Unit.convert(temperature, unit, Unit.CELSIUS);
        this.unitType = Unit.CELSIUS;
    }

    /**
     * Reading Celsius back takes the src == dest shortcut and returns the stored value unchanged;
     * reading Fahrenheit applies value * 9 / 5 + 32, so 37 gives 98.6.
     */
    public double getValue(Unit unitToResult) {
        return Unit.convert(value, unitType, unitToResult);
    }

    public Unit getUnit() {
        return unitType;
    }

    @Override
    public String toString() {
        return "ECTValue{unitType=" + unitType + ", value=" + value + '}';
    }

    public enum Unit {
        CELSIUS, FAHRENHEIT;

        /**
         * For example, 212 FAHRENHEIT to CELSIUS gives 100.
         */
        public static double convert(double value, Unit src, Unit dest) {
            if (src == dest) {
                return value;
            }
            // With two units, any pair where src differs from dest is decided by dest alone; a
            // third unit would need more branches here.
            return dest == CELSIUS ? (value - 32) * 5 / 9 : value * 9 / 5 + 32;
        }
    }
}
