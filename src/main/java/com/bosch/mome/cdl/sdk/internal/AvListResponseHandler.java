/*
 * Answers a service description with one AVLIST task, labeled by the third key and carrying url
 * and data map as given.
 */
package com.bosch.mome.cdl.sdk.internal;

public class AvListResponseHandler extends HandlerBase {

    public AvListResponseHandler(final DtcContext router) {
        super(router);
    }

    @Override
    public Response2[] describeServices(int level, String url, final DataMap jsObject, String[] keys) throws DtcException {
        // Requires at least three keys, otherwise the indexing throws.
        String name = keys[2];
        LabeledValue labeledValue = new LabeledValue(name);
        Response2 task = new Response2(Response2.ResponseType.AVLIST, url, jsObject, labeledValue);
        Response2[] tasks = new Response2[1];
        tasks[0] = task;
        return tasks;
    }
}
