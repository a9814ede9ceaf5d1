/*
 * Gives each sensor a fixed name and UUID taken from its SensorType and leaves the reading to
 * subclasses. None of these sensors has a request or signal id.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A sensor of one of the known types; the name and UUID come from the type.
 */
public abstract class AbstractSensor implements Sensor {

    public enum SensorType {
        BATTERY_VOLTAGE,
        INTERNAL_TEMPERATURE;

        public UUID getUuid() {
            // A name-based UUID of "vci/sensor/" plus the constant's name, so a type always maps
            // to the same UUID.
            return UUID.nameUUIDFromBytes(("vci/sensor/" + name()).getBytes(Charset.forName("UTF-8")));
        }
    }

    private final SensorType type;

    protected AbstractSensor(SensorType type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return type.name();
    }

    @Override
    public Long getRequestId() {
        // Always null for these sensors, as is the signal id below.
        return null;
    }

    @Override
    public Long getSignalId() {
        return null;
    }

    @Override
    public UUID getUuid() {
        return type.getUuid();
    }
}
