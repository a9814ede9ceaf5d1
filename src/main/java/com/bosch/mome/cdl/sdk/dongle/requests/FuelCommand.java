/*
 * Supplies one request per instance for three "/av/" paths. Because getRequest always returns the
 * same object, any change a caller makes to its requestedValues carries into later calls.
 */
package com.bosch.mome.cdl.sdk.dongle.requests;

import com.bosch.mome.cdl.sdk.internal.DataRequest;
import com.bosch.mome.cdl.sdk.requests.IRequestCommand;

public class FuelCommand implements IRequestCommand {

    private final DataRequest request;

    {
        request = DataRequest.create("/av/0066e5e2-538c-4c0e-a127-4794bb47c580");
        request.requestedValues.add("/av/0250a9c3-2214-4f05-ab0c-8bc28e8ea44f");
        request.requestedValues.add("/av/06b5cdf7-4daa-48e6-ad60-5f9d2b9cd3df");
    }

    @Override
    public DataRequest getRequest(int iterationCount) {
        return request;
    }
}
