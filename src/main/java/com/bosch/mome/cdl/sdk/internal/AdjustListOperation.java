/*
 * Builds the description for an adjust-list request: the third parameter names the request, and
 * one ADJUSTLIST response is returned that carries the caller's format and data pool with that
 * request.
 */
package com.bosch.mome.cdl.sdk.internal;

public class AdjustListOperation extends HandlerBase {
    public AdjustListOperation(DtcContext context) {
        super(context);
    }
    
    @Override
    public Response2[] describeServices(int type,
                                       String format,
                                       DataMap dataPool,
                                       String[] params)
    throws DtcException {
        // params must hold at least three entries, with index 2 as the request name; the type
        // argument is not consulted.
        String requestName = params[2];
        DtcRequest requestInfo = new DtcRequest(requestName);

        return new Response2[] {
            new Response2(Response2.ResponseType.ADJUSTLIST,
                                           format,
                                           dataPool,
                                           requestInfo)
        };
    }
}
