/*
 * Answers every describeServices call with a single SENSORS response for the given ECU address and
 * context, ignoring the functional address and the active sessions.
 */
package com.bosch.mome.cdl.sdk.internal;

public class SensorsResolver extends HandlerBase {

    public SensorsResolver(DtcContext ctx) {
        super(ctx);
    }

    @Override
    public Response2[] describeServices(int functionalAddress, String ecuAddress, DataMap context3, String[] activeSessions) throws DtcException {
        return new Response2[] { new Response2(Response2.ResponseType.SENSORS, ecuAddress, context3, null) };
    }
}
