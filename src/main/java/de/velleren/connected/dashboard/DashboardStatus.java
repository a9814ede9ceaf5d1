/*
 * Holds a car-health Error and the timestamp of the last check, both fixed at construction and
 * possibly null.
 */
package de.velleren.connected.dashboard;

public class DashboardStatus {

    public final com.bosch.mome.cdl.sdk.model.carhealth.Error error;
    public final Long lastCheckTimestamp;

    public DashboardStatus(Long lastCheckTimestamp, com.bosch.mome.cdl.sdk.model.carhealth.Error error) {
        this.lastCheckTimestamp = lastCheckTimestamp;
        this.error = error;
    }
}
