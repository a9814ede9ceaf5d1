package com.bosch.mome.cdl.sdk.model.cars;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>Event containing information about the connection state of vehicles.</p><p>It contains a specific event id
 * and the vin of the vehicle which caused the event.</p>
 */
public class VehicleConnectionEvent {

    /**
     * States of connection
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectionState {
    }

    /**
     * Only 1 counts as connected; any other int passed to the constructor reads as not connected.
     */
    public static final int VEHICLE_CONNECTED = 1;
    public static final int VEHICLE_DISCONNECTED = 0;

    public static final int SHORT_TIMEOUT = 60;

    /**
     * Id of the event - can be compared with {@link #VEHICLE_CONNECTED} and {@link #VEHICLE_DISCONNECTED}
     */
    private final int eventId;

    /**
     * VIN of the vehicle which caused the event.
     */
    private final String vin;

    /**
     * The annotation has source retention only, so the state is stored unchecked.
     */
    public VehicleConnectionEvent(@ConnectionState int state, String vin) {
        this.eventId = state;
        this.vin = vin;
    }

    /**
     * Checks if the vehicle is connected
     *
     * @return {@code true} if the event represents a {@link #VEHICLE_CONNECTED}, {@code false} otherwise
     */
    public boolean isConnected() {
        // Compares the raw id, so only exactly VEHICLE_CONNECTED returns true.
        return eventId == VEHICLE_CONNECTED;
    }

    /**
     * Checks if vehicle with given VIN is connected
     *
     * @param vin VIN of a vehicle to verify connection status
     * @return {@code true} if the event represents a {@link #VEHICLE_CONNECTED} and if the event contains the same vin, {@code false} otherwise
     */
    public boolean isConnected(String vin) {
        // Gives false for a null argument, and also when the event itself holds a null VIN.
        if (vin != null && vin.equals(this.vin))
            return isConnected();
        else
            return false;
    }

    /**
     * Returns the id of this vehicle connection event. It can either be {@link #VEHICLE_CONNECTED} or {@link #VEHICLE_DISCONNECTED}.
     *
     * @return id of the connection event
     */
    public int getEvent() {
        return eventId;
    }

    /**
     * Returns the vin contained in this event.
     *
     * @return the vin of the vehicle or null
     */
    public String getVehicleVin() {
        return vin;
    }

    @Override
    public String toString() {
        return "VehicleConnectionEvent{" +
                "eventId=" + eventId +
                ", vin='" + vin + '\'' +
                '}';
    }
}
