/*
 * Answers each describeServices call with one ROOT Response2 built from the given prefix and baId,
 * with pending set to false.
 */
package com.bosch.mome.cdl.sdk.internal;

public class RootNodeProvider extends HandlerBase {

    public RootNodeProvider(DtcContext context) {
        super(context);
    }

    @Override
    public Response2[] describeServices(int id, String prefix, DataMap baId, String[] mime) throws DtcException {
        Response2 test = new Response2(Response2.ResponseType.ROOT, prefix, baId, null);
        test.pending = false;
        return new Response2[] {test};
    }

}
