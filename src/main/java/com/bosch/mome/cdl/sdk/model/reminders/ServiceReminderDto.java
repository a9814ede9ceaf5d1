/*
 * Flattens a Reminder into a create request for one vehicle, taking its date, mileage, note and
 * service type ids; the name, editable flag and timestamps are not carried.
 */
package com.bosch.mome.cdl.sdk.model.reminders;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What creating a service reminder sends: the vehicle, when it is due and the ids of its service
 * types (top-level and sub-services alike).
 */
public class ServiceReminderDto {
    @Expose
    private String vehicleId;
    @Expose
    private long date;
    @Expose
    private int mileage;
    @Expose
    private String note;
    /**
     * Starts empty, so a reminder with null service types yields an empty list rather than null.
     */
    @Expose
    private List<Long> serviceTypeIds = new ArrayList<>();

    public ServiceReminderDto(String vehicleId, Reminder reminder) {
        this.vehicleId = vehicleId;
        this.date = reminder.getDate();
        this.mileage = reminder.getMileage();
        this.note = reminder.getNote();
        if (reminder.getServiceTypes() != null) {
            // Each top-level id is followed by its sub-service ids, in the map's iteration order;
            // e.g. {10 -> [11, 12], 20 -> []} gives [10, 11, 12, 20] when 10 comes first. A null
            // value list throws NullPointerException.
            for (Map.Entry<ServiceType, List<ServiceType>> entry : reminder.getServiceTypes().entrySet()) {
                serviceTypeIds.add(entry.getKey().getId());
                for (ServiceType sub : entry.getValue()) {
                    serviceTypeIds.add(sub.getId());
                }
            }
        }
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public List<Long> getServiceTypeIds() {
        return serviceTypeIds;
    }
}
