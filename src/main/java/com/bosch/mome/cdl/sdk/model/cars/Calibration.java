/*
 * Holds three exposed axis calibration values for Gson, with no accessors.
 */
package com.bosch.mome.cdl.sdk.model.cars;

import com.google.gson.annotations.Expose;

public class Calibration {

    @Expose
    private double xCalibration;

    @Expose
    private double yCalibration;

    @Expose
    private double zCalibration;


}
