/*
 * Holds one feedback entry and renders it as the plain-text mail body, with one "Label: value"
 * line per field plus the device model and build fingerprint.
 */
package de.velleren.connected.feedback;

import android.os.Build;

import de.velleren.connected.utils.DateTools;

import java.util.Date;

public class FeedbackObject {
    String topic;
    String module;
    String email;
    String rbKey;
    String vin;
    long dateMillis;
    String description;

    @Override
    public String toString() {
        // The Module line appears only when module is non-null, while other null fields print as
        // the text "null". dateMillis is rendered with DateTools.dateTimeFormat.
        return "Topic: " + topic + "\n" +
                (module == null ? "" : ("Module: " + module + "\n")) +
                "Email: " + email + "\n" +
                "Description: " + description + "\n" +
                "Date: " + DateTools.dateTimeFormat.format(new Date(dateMillis)) + "\n" +
                "RBKey: " + rbKey + "\n" +
                "VIN: " + vin + "\n" +
                "Model: " + Build.MODEL + "\n" +
                "Fingerprint: " + Build.FINGERPRINT + "\n";
    }
}
