/*
 * readVoltage reads the VCI's voltage text while holding the connection lock and turns it into a
 * Double. read wraps that single value in a list.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The car battery's voltage as the VCI measures it on the OBD socket, read as a DBG value.
 */
public class BatteryVoltageSensor extends AbstractSensor {

    private final VciConnection connection;

    public BatteryVoltageSensor(VciConnection connection) {
        super(SensorType.BATTERY_VOLTAGE);
        this.connection = connection;
    }

    /**
     * The voltage in volts, or null when the VCI gave no readable answer. The answer is text such
     * as "12.6" or "12,6 V".
     */
    public static Double readVoltage(VciConnection connection) throws ConnectionException {
        String text;
        try {
            connection.lock();
            text = connection.readVoltage();
        } finally {
            // The connection is unlocked in the finally block, so an exception during the read
            // does not leave it locked.
            connection.unlock();
        }
        if (text == null) {
            return null;
        }
        // Trimming, turning a comma into a point and keeping the text before the first space turn
        // "12,6 V" into "12.6".
        String number = text.trim().replace(',', '.').split(" ")[0];
        try {
            return Double.valueOf(number);
        } catch (NumberFormatException e) {
            // Text that still is not a number, such as "V 12", gives null instead of an exception.
            return null;
        }
    }

    @Override
    public List<Number> read() throws ConnectionException {
        List<Number> values = new ArrayList<Number>();
        // The list always has exactly one element, which is null when the answer could not be
        // read.
        values.add(readVoltage(connection));
        return values;
    }
}
