/*
 * Keeps a process-wide store of the latest string value reported for each key, together with the
 * time it was stored. Both maps are static and shared by every caller, so a put for an existing
 * key replaces its value and timestamp. The constants name some of the keys.
 */
package com.bosch.mome.cdl.sdk.dongle.track;

import java.util.HashMap;

public class DongleValues
{
    public static final String VEHICLE_SPEED       = "vehicleSpeed";
    public static final String ENGINE_SPEED        = "engineSpeed";
    public static final String DTC_CLEARED         = "dtcCleared";
    public static final String FUEL_LEVEL_PERCENT  = "fuel_level_percent";
    public static final String FUEL_LEVEL          = "fuel_level";
    public static final String MILEAGE             = "mileage";
    public static final String FUEL_CONSUMPTION    = "fuel_consumption";

    private static HashMap<String, String> values  = new HashMap<>();
    private static HashMap<String, Long> timestamps  = new HashMap<>();

    /**
     * Stamps the entry with the current wall-clock time in milliseconds.
     */
    public static void put(String pid,String value)
    {
        values.put(pid,value);
        timestamps.put(pid,new Long(System.currentTimeMillis()));
    }

    public static void put(String pid,String value,long timestamp)
    {
        values.put(pid,value);
        timestamps.put(pid,new Long(timestamp));
    }

    public static String get(String pid)
    {
        return values.get(pid);
    }

    /**
     * A key that was never put has no entry, so unboxing the missing timestamp throws a
     * NullPointerException.
     */
    public static long getTimestamp(String pid)
    {
        return timestamps.get(pid);
    }
}
