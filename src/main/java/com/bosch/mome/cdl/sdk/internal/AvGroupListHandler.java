/*
 * Builds a DtcRequest for the ECU named in the URL, stores the group name in its altLabel, and
 * returns it as the only AVGROUPLIST response, with the url and payload passed along as they are.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Turns "/ecu/{ecu}/avs/{group}" into one AVGROUPLIST task for that group.
 */
public class AvGroupListHandler extends HandlerBase {

    public AvGroupListHandler(DtcContext context) {
        super(context);
    }

    @Override
    public Response2[] describeServices(int tag, String url, DataMap payload, String[] tokens) throws DtcException {
        // tokens[2] is the ECU name and tokens[4] the group.
        DtcRequest request = new DtcRequest(tokens[2]);
        // For "/ecu/X/avs/G" the tokens give ECU "X" and group "G".
        request.altLabel = tokens[4];
        return new Response2[] { new Response2(Response2.ResponseType.AVGROUPLIST, url, payload, request) };
    }
}
