/*
 * Builds a single DTC response for the group, taking the DTC id from tuple element 2 and the
 * alternative label from element 4, so the tuple needs at least five elements.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The Class DtcResponseFactory.
 */
public class DtcResponseFactory extends HandlerBase {

    /**
     * The Constructor.
     *
     * @param dctx the dctx
     */
    public DtcResponseFactory(final DtcContext dctx) {
        super(dctx);
    }

    @Override
    public Response2[] describeServices(final int scope, String group, final DataMap data, String[] tuple) throws DtcException {
        final String id = tuple[2];
        final DtcRequest dtcRequest = new DtcRequest(id);
        dtcRequest.altLabel = tuple[4];
        return new Response2[] { new Response2(Response2.ResponseType.DTC, group, data, dtcRequest) };
    }
}
