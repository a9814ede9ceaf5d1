/*
 * Stores the current firmware string and checks a given firmware version string against version
 * 4.9.
 */
package com.bosch.mome.cdl.sdk.dongle;

public class TransparentModeConfiguration {

    private String firmware;

    public void setCurrentFirmware (String firmware) {
        this.firmware = firmware;
    }

    public String getFirmware() {
        return firmware;
    }

    /**
     * The check uses its argument, not the stored field, and treats null as new enough. Example:
     * "1.2.4.9.0" splits into five parts; the third part is 4 and the fourth is 9, so it returns
     * true. "1.2.4.8.0" returns false, and a non-numeric third or fourth part throws
     * NumberFormatException.
     */
    public boolean isFirmwareBiggerOrEqual4_9_0(String firmware) {

        if (firmware == null) {
            return true;
        } else {
            String[] data = firmware.split("\\.");
            if ((data.length != 5) && data.length != 6) return false;
            int value3 = Integer.parseInt(data[2]);
            int value4 = Integer.parseInt(data[3]);
            if (value3 > 4) {
                return true;
            } else if (value3 == 4 && value4 >= 9) {
                return true;
            }
        }
        return false;

    }
}
