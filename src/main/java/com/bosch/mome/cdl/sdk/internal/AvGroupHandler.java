/*
 * Copies the strings of the payload's "avs" array into an id array and wraps them with the ECU
 * name in one AvGroupRequest. That request is returned as the only AVGROUP response, together with
 * the url and payload.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Turns "/ecu/{ecu}/avgroup" with the value names under "avs" in the payload into one AVGROUP
 * task.
 */
public class AvGroupHandler extends HandlerBase {

    public AvGroupHandler(DtcContext context) {
        super(context);
    }

    @Override
    public Response2[] describeServices(int tag, String url, DataMap payload, String[] tokens) throws DtcException {
        // tokens[2] is the ECU name.
        JsonArray2 avs = payload.getJsonArray("avs");
        String[] ids = new String[avs.size()];
        for (int i = 0; i < ids.length; i++) {
            // Each element must be a String, or the cast throws ClassCastException; an empty array
            // gives a request with no ids.
            ids[i] = (String) avs.getAt(i);
        }
        AvGroupRequest request = new AvGroupRequest(tokens[2], ids);
        return new Response2[] { new Response2(Response2.ResponseType.AVGROUP, url, payload, request) };
    }
}
