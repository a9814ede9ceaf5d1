/*
 * Supplies a fixed list built once in the constructor. getSensors returns that same list instance
 * on every call, so any change a caller makes is seen by every later caller.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The sensors of the demo VCI: a simulated board temperature.
 */
public class SimulatedSensorProvider implements SensorProvider {

    private final List<Sensor> sensors = new ArrayList<Sensor>();

    public SimulatedSensorProvider() {
        sensors.add(new InternalTemperatureSource());
    }

    @Override
    public List<Sensor> getSensors() {
        return sensors;
    }
}
