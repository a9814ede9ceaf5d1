/*
 * Lists the sensors a VCI connection offers for a given protocol version: the battery voltage from
 * version 4.5.2 on, and nothing below that. The list is built once in the constructor, and
 * getSensors returns that same list each time.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The sensors of a Leopard VCI: the battery voltage, which firmware 4.5.2 and later can report.
 */
public class LeopardSensorProvider implements SensorProvider {

    private final List<Sensor> sensors = new ArrayList<Sensor>();

    public LeopardSensorProvider(VciConnection connection, int protocolVersion) {
        // The version packs major, minor and patch into separate bytes. 4 << 16 | 5 << 8 | 2 is
        // 262144 + 1280 + 2 = 263426, so 4.5.1 (263425) gets no sensor.
        if (protocolVersion >= (4 << 16 | 5 << 8 | 2)) {
            sensors.add(new BatteryVoltageSensor(connection));
        }
    }

    @Override
    public List<Sensor> getSensors() {
        return sensors;
    }
}
