/*
 * Supplies a single request for "/vci", built once per instance and returned unchanged whatever
 * iteration count is passed.
 */
package com.bosch.mome.cdl.sdk.dongle.requests;

import com.bosch.mome.cdl.sdk.internal.DataRequest;
import com.bosch.mome.cdl.sdk.requests.IRequestCommand;

public class FirmwareRequest implements IRequestCommand {
    private final DataRequest request;

    {
        request = DataRequest.create("/vci");
    }

    @Override
    public DataRequest getRequest(int iterationCount) {
        return request;
    }
}
