package com.bosch.mome.cdl.sdk.internal;

public class StatusRequestHandler extends HandlerBase {
    public StatusRequestHandler(UrlRouter ctx) {
        super(ctx);
    }

    @Override
    public ResourceTask[] describeServices(int tid, String method, DataMap input, String[] args) throws RequestException {

        // Always returns one STATUS task with pending cleared; args and tid are not used.
        ResourceTask task = new ResourceTask(ResourceTask.ResourceType.STATUS, method, input, null);
        task.pending = false;

        return new ResourceTask[] {task};
    }
}
