/*
 * Declares a static log method with an empty body; every call does nothing.
 */
package com.bosch.mome.cdl.sdk.tools;

public class MapLog {

    public static void log(String where, String mess) {
    }
}
