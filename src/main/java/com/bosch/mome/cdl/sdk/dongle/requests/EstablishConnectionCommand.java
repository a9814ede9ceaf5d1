/*
 * Supplies one request per instance that starts with "RPM" and adds "/vin" and "/vci"; getRequest
 * ignores the iteration count and returns that same object.
 */
package com.bosch.mome.cdl.sdk.dongle.requests;

import com.bosch.mome.cdl.sdk.internal.DataRequest;
import com.bosch.mome.cdl.sdk.requests.IRequestCommand;

public class EstablishConnectionCommand implements IRequestCommand {

    private final DataRequest request;

    {
        request = DataRequest.create("RPM");
        request.requestedValues.add("/vin");
        request.requestedValues.add("/vci");
    }

    @Override
    public DataRequest getRequest(int iterationCount) {
        return request;
    }
}
