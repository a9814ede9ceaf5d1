/*
 * Gson response holding two Trip objects, firstSegment and secondSegment. It has only getters, so
 * Gson fills the fields during deserialization.
 */
package com.bosch.mome.cdl.sdk.model.trip;

import com.google.gson.annotations.Expose;

public class SplitTripsResponse {

    @Expose
    private Trip firstSegment;

    @Expose
    private Trip secondSegment;

    public Trip getFirstSegment() {
        return firstSegment;
    }

    public Trip getSecondSegment() {
        return secondSegment;
    }
}
