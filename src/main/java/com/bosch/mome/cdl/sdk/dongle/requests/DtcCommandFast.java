/*
 * Supplies a fixed request for the "/ecu/OBDII/dtcs" path, built once per instance and returned
 * for every iteration count.
 */
package com.bosch.mome.cdl.sdk.dongle.requests;

import com.bosch.mome.cdl.sdk.internal.DataRequest;
import com.bosch.mome.cdl.sdk.requests.IRequestCommand;

public class DtcCommandFast implements IRequestCommand {

    private final DataRequest request;

    {
        request = DataRequest.create("/ecu/OBDII/dtcs");
    }

    @Override
    public DataRequest getRequest(int iterationCount) {
        return request;
    }
}
