/*
 * Static helpers that scale mileage and fuel values according to an integer unit code.
 */
package com.bosch.mome.cdl.sdk.dongle;

import android.text.TextUtils;

public class UnitConverter {

    /**
     * Empty or unparsable text becomes -1, and that value still goes through the conversion. For a
     * mile unit the result is "-1.609344", not "-1".
     */
    public static String checkMileage(String value, int unit) {
        double doubleValue = parseDoubleOrDefault(value);
        return checkMileage(doubleValue, unit) + "";
    }

    /**
     * Example: 100 with unit 6075 returns 160.9344. Unlisted units return the value unchanged.
     */
    public static double checkMileage(double value, int unit) {
        switch(unit) {
            // mile-based units are converted to kilometres
            case 11080:
            case 6075:
                value = value * 1.609344d;
                break;
            case 11079:
                break;
            default:
                break;
        }
        return value;
    }


    /**
     * Example: 10 with unit 82139 returns 37.8541178. Any other unit passes the value through.
     */
    public static double checkFuel(double value, int unit) {
        switch(unit) {
            // gallons are converted to litres
            case 82139:
                value = value * 3.78541178d;
                break;
            case 11105:
                break;
            default:
                break;
        }
        return value;
    }


    /**
     * TextUtils.isEmpty covers null and empty text. The catch covers text such as letters that
     * Double.parseDouble rejects.
     */
    private static double parseDoubleOrDefault(String input) {
        double value = -1;
        try {
            if (TextUtils.isEmpty(input)) {
                value = -1;
            } else {
                value = Double.parseDouble(input);
            }
        } catch (NumberFormatException e) /* Ignore and Use default value*/ {
        }
        return value;
    }



}
