/*
 * Wraps the flat list without grouping it; the parent-child tree has to be rebuilt from each
 * type's parentId, and the list stays null until it is set or parsed.
 */
package com.bosch.mome.cdl.sdk.model.reminders;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * All service types, flat: sub-services follow in the same list and name their parent.
 */
public class ServiceTypesList {
    @Expose
    private List<ServiceType> serviceTypes;

    public List<ServiceType> getServiceTypes() {
        return serviceTypes;
    }

    public void setServiceTypes(List<ServiceType> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }
}
