package com.bosch.mome.cdl.sdk.internal;

public class AvListResponseHandler extends HandlerBase {

    public AvListResponseHandler(final UrlRouter router) {
        super(router);
    }

    /**
     * keys needs at least three entries. The third names the value, and exactly one AVLIST task is
     * returned.
     */
    @Override
    public ResourceTask[] parseResponse(int level, String url, final JsonObject2 jsObject, String[] keys) throws RequestException {
        String name = keys[2];
        LabeledValue labeledValue = new LabeledValue(name);
        ResourceTask task = new ResourceTask(ResourceTask.ResourceType.AVLIST, url, jsObject, labeledValue);
        ResourceTask[] tasks = new ResourceTask[1];
        tasks[0] = task;
        return tasks;
    }
}
