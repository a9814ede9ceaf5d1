/*
 * Describes a Vci device from the DeviceInfo its provider returns, either as short text or as a
 * DataMap of device fields. Both methods query the provider on every call. They log
 * ConnectionException and InterruptedException at info level and do not pass them on.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Properties;

public class VciDescriptor {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private Vci provider;

    public VciDescriptor(Vci provider) {
        this.provider = provider;
    }

    @Override
    public String toString() {
        // Yields "VCI: " plus the device name, or an empty string when there is no info or the
        // query fails.
        StringBuffer sb = new StringBuffer();
        try {
            DeviceInfo info = provider.getDeviceInfo();
            if (info != null) {
                sb.append("VCI: ");
                sb.append(info.deviceName);
            }
        } catch (ConnectionException e) {
            if(logger.isInfoEnabled()){
                logger.info(e.getMessage(), e);
            }

        } catch (InterruptedException e) {
            if(logger.isInfoEnabled()){
                logger.info(e.getMessage(), e);
            }
        }

        return sb.toString();
    }

    public final DataMap getDataMap() {
        DataMap map = new DataMap();
        try {
            // The two link entries are put before the device query, so they are present even when
            // the query fails or returns null.
            map.put("uplink", "/");
            map.put("sensorlink", ResourcePaths.join("vci", "sensors"));

            DeviceInfo info = provider.getDeviceInfo();
            if (info != null) {
                map.put("name", info.deviceName);
                map.put("id", info.deviceSerialNumber);
                map.put("version", info.firmwareVersion);
                map.put("cable", info.cableId);
                map.put("adapter", info.adapterId);
                map.put("ubat", info.batteryVoltage);
                // connection is added, as the enum's name, only when the type is not null.
                if (info.connectionType != null) {
                    map.put("connection", info.connectionType.name());
                }
                map.put("ubox", info.uboxId);

                Properties properties = info.properties;
                if (properties != null) {
                    // The nested map is attached before it is filled, so it appears, possibly
                    // empty, whenever properties is not null; only String keys are copied.
                    DataMap propertiesMap = new DataMap();
                    map.put("properties", propertiesMap);
                    for (Object key : properties.keySet()) {
                        if (key instanceof String) {
                            String sKey = (String) key;
                            String value = properties.getProperty(sKey);
                            propertiesMap.put(sKey, value);
                        }
                    }
                }
            }
        } catch (ConnectionException e) {
            if(logger.isInfoEnabled()){
                logger.info(e.getMessage(), e);
            }

        } catch (InterruptedException e) {
            if(logger.isInfoEnabled()){
                logger.info(e.getMessage(), e);
            }
        }

        return map;
    }
}
