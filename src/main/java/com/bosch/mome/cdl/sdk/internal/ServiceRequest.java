/*
 * Request object built only through its nested builder, whose values the private constructor
 * copies field by field.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

/**
 * Object containing the information needed for a request to an ECU.
 */
public class ServiceRequest {

    Long requestId;
    ArrayList payloads;
    String label;

    private ServiceRequest(ServiceRequestBuilder builder) {
        this.requestId = builder.requestId;
        this.payloads = builder.payloads;
        this.label = builder.label;
    }

    public static class ServiceRequestBuilder {

        Long requestId;
        ArrayList payloads;
        String label;

        /**
         * Stores the given list as payloads without copying; requestId and label have no setter,
         * so they stay null unless same-package code assigns them.
         */
        public ServiceRequestBuilder syskeys(ArrayList syskeys) {
            this.payloads = syskeys;
            return this;
        }

        public ServiceRequest build() {
            return new ServiceRequest(this);
        }
    }
}
