/*
 * Answers a status request with one non-pending STATUS response carrying the method and input,
 * without consulting the context.
 */
package com.bosch.mome.cdl.sdk.internal;

public class StatusRequestHandler extends HandlerBase {
    public StatusRequestHandler(DtcContext ctx) {
        super(ctx);
    }

    @Override
    public Response2[] describeServices(int tid, String method, DataMap input, String[] args) throws DtcException {

        Response2 task = new Response2(Response2.ResponseType.STATUS, method, input, null);
        task.pending = false;

        return new Response2[] {task};
    }
}
