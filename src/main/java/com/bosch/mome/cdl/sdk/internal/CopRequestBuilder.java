/*
 * Mutable builder whose setters each store one value and return the builder for chaining; build
 * hands the current values to a new CopRequest.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * Builder for CopRequest.
 */
public class CopRequestBuilder {

    int numberOfSendCycles;
    int numberOfReceiveCycles;
    ByteBuffer2 pduFlagData;
    List<ExpResponseData> expectedResponseData;
    boolean tempParamUpdate;
    int extraCycles;
    List<Integer> urids;
    ByteBuffer2 secondaryFlagData;

    /**
     * tempParamUpdate, extraCycles and urids have no setter here, so unless same-package code
     * assigns them, build passes false, 0 and null; each call makes a new request sharing the same
     * list and buffer references.
     */
    public final CopRequest build() {
        return new CopRequest(numberOfSendCycles, numberOfReceiveCycles, extraCycles, pduFlagData, expectedResponseData, tempParamUpdate, urids, secondaryFlagData);
    }

    public final CopRequestBuilder setNumberOfSendCycles(int numberOfSendCycles) {
        this.numberOfSendCycles = numberOfSendCycles;
        return this;
    }

    public final CopRequestBuilder setNumberOfReceiveCycles(int numberOfReceiveCycles) {
        this.numberOfReceiveCycles = numberOfReceiveCycles;
        return this;
    }

    public final CopRequestBuilder setExpectedResponseData(List<ExpResponseData> expectedResponseData) {
        this.expectedResponseData = expectedResponseData;
        return this;
    }

    public final CopRequestBuilder setpduFlagData(ByteBuffer2 pduFlagData) {
        this.pduFlagData = pduFlagData;
        return this;
    }

    public final CopRequestBuilder setSecondaryFlagData(ByteBuffer2 secondaryFlagData) {
        this.secondaryFlagData = secondaryFlagData;
        return this;
    }
}
