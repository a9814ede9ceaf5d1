/*
 * Builds a single SPECIALFUNCLIST Response2 for the record. It carries the task parameters and a
 * DtcRequest made from the third header parameter.
 */
package com.bosch.mome.cdl.sdk.internal;

public class SpecialFuncListFunction extends HandlerBase {

    public SpecialFuncListFunction(DtcContext recordFactory) {
        super(recordFactory);
    }

    @Override
    public Response2[] describeServices(int index, String recordId,
            DataMap taskParams,
            String[] headerParams) throws DtcException {
        // headerParams needs at least three entries; otherwise ArrayIndexOutOfBoundsException is
        // thrown.
        String vciVersion = headerParams[2];
        final DtcRequest request = new DtcRequest(vciVersion);
        return new Response2[] {
                new Response2(Response2.ResponseType.SPECIALFUNCLIST,
                                             recordId, taskParams, request)
        };
    }
}
