/*
 * Supplies one request per instance that starts with an "/av/" path and adds "/vin" and "RPM"; the
 * iteration count is ignored.
 */
package com.bosch.mome.cdl.sdk.dongle.requests;

import com.bosch.mome.cdl.sdk.internal.DataRequest;
import com.bosch.mome.cdl.sdk.requests.IRequestCommand;

public class MileageFastCommand implements IRequestCommand {

    private final DataRequest request;

    {
        request = DataRequest.create("/av/02a0e12c-9d5f-499e-a654-0f26b4ec72d7");
        request.requestedValues.add("/vin");
        request.requestedValues.add("RPM");
    }

    @Override
    public DataRequest getRequest(int iterationCount) {
        return request;
    }
}
