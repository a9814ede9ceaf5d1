/*
 * Turns a tokenized request into one AV response whose value pairs the third token as request with
 * the fifth token as result.
 */
package com.bosch.mome.cdl.sdk.internal;

public class AvResponseParser extends HandlerBase {
    public AvResponseParser(DtcContext context) {
        super(context);
    }

    @Override
    public Response2[] describeServices(int step, String uuid, DataMap request, String[] tokens) throws DtcException {

        // Needs at least five tokens; a shorter array throws ArrayIndexOutOfBoundsException.
        String req = tokens[2];
        String res = tokens[4];

        AvValue value = new AvValue(req, res);
        return new Response2[] { new Response2(Response2.ResponseType.AV, uuid, request, value) };
    }
}
