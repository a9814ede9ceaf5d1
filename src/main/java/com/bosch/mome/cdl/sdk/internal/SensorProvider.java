/*
 * A single accessor returning the list of Sensor objects the VCI exposes.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * The sensors a VCI carries itself (battery voltage, board temperature), apart from the car's
 * values.
 */
public interface SensorProvider {
    List<Sensor> getSensors();
}
