/*
 * Sensor of type INTERNAL_TEMPERATURE whose read returns a single random sample.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InternalTemperatureSource extends AbstractSensor {
    public InternalTemperatureSource() {
        super(SensorType.INTERNAL_TEMPERATURE);
    }

    @Override
    public List<Number> read() {
        List<Number> samples = new ArrayList<>();
        // nextDouble lies in [0, 1), so the sample lies in [0, 10); each call builds a fresh
        // one-element list.
        samples.add(new Random().nextDouble() * 10);
        return samples;
    }
}
