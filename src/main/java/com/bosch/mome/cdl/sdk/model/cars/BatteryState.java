package com.bosch.mome.cdl.sdk.model.cars;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Class, which represents State of Battery: either full charged, or low, or empty
 */
public class BatteryState {

    private int state;

    /**
     * Values run from best to worst, 0 to 2.
     */
    public static final int STATE_OK = 0;
    public static final int STATE_MEDIUM = 1;
    public static final int STATE_NOT_OK = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * Constructor, needs charge state as parameter
     * @param state
     */
    public BatteryState(@State int state) {
        this.state = state;
    }

    /**
     * Calculates Battery state from battery voltage level
     * @param batteryLevel - current voltage level in Volt
     */
    public BatteryState(double batteryLevel) {

        // Bands by voltage: below 11.5 is STATE_NOT_OK, 11.5 to 11.79 inclusive is STATE_MEDIUM,
        // above that STATE_OK. So 11.49 gives 2, 11.5 gives 1 and 11.8 gives 0. NaN fails both
        // tests and gives STATE_OK.
        if (batteryLevel < 11.5) {
            this.state = STATE_NOT_OK;
        } else if (batteryLevel <= 11.79) {
            this.state = STATE_MEDIUM;
        } else {
            this.state = STATE_OK;
        }

    }

    /**
     * Returns current battery state
     *
     * @return state as integer from 0 - 2
     */
    @State
    public int getState() {
        return state;
    }
}
