/*
 * Maps a function-test list URL to a single FNTESTLIST response that carries the URL, the payload
 * and a request for the ECU named in the path.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Turns "/ecu/{ecu}/functiontests" into one FNTESTLIST task.
 */
public class TestListCommand extends HandlerBase {

    public TestListCommand(DtcContext context) {
        super(context);
    }

    @Override
    public Response2[] describeServices(int tag, String url, DataMap payload, String[] tokens) throws DtcException {
        // tokens[2] is the ECU name.
        DtcRequest request = new DtcRequest(tokens[2]);
        return new Response2[] { new Response2(Response2.ResponseType.FNTESTLIST, url, payload, request) };
    }
}
