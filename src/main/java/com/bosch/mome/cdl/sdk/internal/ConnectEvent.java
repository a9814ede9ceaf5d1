/*
 * Connects the zengine taken from the service context's config, using a ServiceRequest built from
 * the event's name as label and its count as request id. After that it can set a label from the
 * event text, and it then moves on to the action named by next.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ConnectEvent extends Action {
    private ConnectEventData data = null;

    public ConnectEvent(ActionSpec spec) {
        this.data = (ConnectEventData) spec;
    }

    @Override
    public String getName() {
        return data.getName();
    }

    @Override
    public ActionResult process(ExecutionContext context) throws ZengineException, ConnectionException, InterruptedException {
        ServiceRequest.ServiceRequestBuilder builder = new ServiceRequest.ServiceRequestBuilder();
        String label = data.name;
        if (label != null) {
            builder.label = label;
        }

        // The count's long value becomes the request id, so a fraction is cut off; for example 2.9
        // gives 2.
        Number timeout = data.count;
        if (timeout != null) {
            builder.requestId = timeout.longValue();
        }

        ServiceRequest connectRequest = builder.build();
        String protocol = data.text;
        Zengine zengine = context.getServiceContext().getConfig().getConfig();
        if (zengine == null) {
            throw new ZengineException("zengine object could not be retrieved. ConnectEvent failed.");
        }

        if (logger.isErrorEnabled()) {
            logger.error("connecting zengine with timeout : {}  protocolshortname : {}", timeout, label);
        }
        try {
            zengine.connect(connectRequest);
        } catch (ZengineException e) {
            // When active is set, a failed connect is only logged and the workflow goes on,
            // including the label step; otherwise the ZengineException propagates and no label is
            // set.
            if (data.active) {
                if (logger.isErrorEnabled()) {
                    logger.debug("Connect to system returned an error", e);
                    logger.trace("Continue with workflow because error dialog is disabled for this connect event.");
                }
            } else {
                throw e;
            }
        }
        if (protocol != null) {
            zengine.setLabel(protocol);
        }
        return context.getAction(data.next);

    }
}
