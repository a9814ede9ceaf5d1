package com.bosch.mome.cdl.sdk.internal;

public class ActuatorsResponseHandler extends HandlerBase {

    public ActuatorsResponseHandler(final UrlRouter router) {
        super(router);
    }

    /**
     * keys needs at least three entries. The third names the value, and exactly one ACTUATORS task
     * is returned.
     */
    @Override
    public ResourceTask[] parseResponse(int level, String url, final JsonObject2 jsObject, String[] keys) throws RequestException {
        String name = keys[2];
        LabeledValue labeledValue = new LabeledValue(name);
        ResourceTask task = new ResourceTask(ResourceTask.ResourceType.ACTUATORS, url, jsObject, labeledValue);
        ResourceTask[] tasks = new ResourceTask[1];
        tasks[0] = task;
        return tasks;
    }
    
   

}
