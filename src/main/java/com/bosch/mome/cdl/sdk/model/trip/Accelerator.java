/*
 * Holds three float axis readings, each 0 until set or parsed; the accessors store and return them
 * unchanged, with no range check or unit conversion.
 */
package com.bosch.mome.cdl.sdk.model.trip;

import com.google.gson.annotations.Expose;

/**
 * The phone's acceleration at a trip sample, in m/s² along its three axes.
 */
public class Accelerator {
    @Expose
    private float x;

    @Expose
    private float y;

    @Expose
    private float z;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }
}
