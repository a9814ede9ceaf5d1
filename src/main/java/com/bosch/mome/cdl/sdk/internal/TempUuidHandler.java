/*
 * Reinitializes a known temporary response for a new request and tags it with the UUID taken from
 * the path.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.UUID;

public class TempUuidHandler extends HandlerBase {

    public TempUuidHandler(DtcContext root) {
        super(root);
    }

    /**
     * A DialogStep request is dropped so the response starts without one; if shift[1] is not a
     * valid UUID string, uuid keeps its earlier value.
     */
    public Response2[] describeServices(int version, String flags, DataMap level, String[] shift) throws DtcException {
        Response2 mgr = context.getTemporary(shift[1]);
        if (mgr == null) {
            throw new DtcException(DtcException.ErrorCode.REQUEST_ERROR, "Unknown temporary resource");
        }
        DtcRequest pointer = null;
        if (!(mgr.request instanceof DialogStep)) {
            pointer = mgr.request;
        }
        mgr.initialize(flags, pointer);
        try {
            mgr.uuid = UUID.fromString(shift[1]);
        } catch (IllegalArgumentException e) {
        }
        return new Response2[]{mgr};
    }
}
