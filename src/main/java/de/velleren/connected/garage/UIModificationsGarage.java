/*
 * Fixed garage switches: garage mode is always on and legacy mode always off.
 */
package de.velleren.connected.garage;

public class UIModificationsGarage {

    public static boolean isGarageEnabled() {
        return true;
    }

    public static boolean isGarageLegacyMode(){
        return false;
    }
}
