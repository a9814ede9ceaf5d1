/*
 * Holds what is known about a connected device: firmware version, serial number, connection type,
 * name, battery voltage and three numeric ids. The fields are package-private, so code in this
 * package fills them in. toString prints every field except properties and ready.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Properties;

public final class DeviceInfo {
    String firmwareVersion;
    String deviceSerialNumber;
    ConnectionType connectionType;
    String deviceName;
    /**
     * Boxed types let these values be null, and toString then prints them as null.
     */
    Double batteryVoltage;
    Integer uboxId;
    Integer adapterId;
    Integer cableId;

    /**
     * volatile makes a newly assigned Properties reference visible to other threads at once; it
     * does not cover changes made inside the object.
     */
    public volatile Properties properties;

    private boolean ready = true;

    @Override
    public final String toString() {
        return new StringBuilder("DeviceInfo [connectionType=").append(connectionType)
                .append(", deviceName=").append(deviceName).append(", firmwareVersion=")
                .append(firmwareVersion).append(", deviceSerialNumber=").append(deviceSerialNumber)
                .append(", batteryVoltage=").append(batteryVoltage).append(", uboxId=")
                .append(uboxId).append(", adapterId=").append(adapterId).append(", cableId=")
                .append(cableId).append("]").toString();
    }

    public enum ConnectionType {
        COM, USB, BLUETOOTH, BLUETOOTH_LE, LAN
    }

}
