package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * Builder for CopRequest.
 */
public class CopRequestBuilder {

    int numberOfSendCycles;
    int numberOfReceiveCycles;
    DataBuffer pduFlagData;
    List<ExpResponseData> expectedResponseData;
    boolean tempParamUpdate;
    int extraCycles;
    List<Integer> urids;
    DataBuffer secondaryFlagData;

    /**
     * Fields are set directly and passed on unchecked. The constructor takes extraCycles third,
     * before pduFlagData.
     */
    public final CopRequest build() {
        return new CopRequest(numberOfSendCycles, numberOfReceiveCycles, extraCycles, pduFlagData, expectedResponseData, tempParamUpdate, urids, secondaryFlagData);
    }
}
