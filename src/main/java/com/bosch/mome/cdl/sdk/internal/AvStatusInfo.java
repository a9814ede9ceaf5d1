/*
 * Extends the ECU status JSON with two flags, registered_avs and supports_avs, each written as the
 * string "true" or "false" rather than a JSON boolean; toJson and toLinkedJson both go through
 * buildJson with a null status and differ only in the link switch.
 */
package com.bosch.mome.cdl.sdk.internal;

public class AvStatusInfo extends EcuStatus {
    public AvStatusInfo(String ecuVariant, String uri, String menu) {
        super(ecuVariant, uri, menu);
    }

    public final DataMap toJson() {
        return this.buildJson(null, false);
    }

    public final DataMap buildJson(String status, boolean useLinks) {
        DataMap info = super.buildJson(status, useLinks);
        if (this.registeredAvs) {
            info.put("registered_avs", "true");
        } else {
            info.put("registered_avs", "false");
        }

        if (this.supportsAvs) {
            info.put("supports_avs", "true");
        } else {
            info.put("supports_avs", "false");
        }

        return info;
    }

    public final DataMap toLinkedJson() {
        return this.buildJson(null, true);
    }

    boolean registeredAvs = false;
    boolean supportsAvs = false;
}
