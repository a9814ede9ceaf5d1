/*
 * Adapts a handler into a service function built from an event, configuration, channel, data
 * source and visibility policy. Its open, close and execute hooks are empty, so calling them has
 * no effect here.
 */
package com.bosch.mome.cdl.sdk.internal;

public class FaultHandlerAdapter extends ServiceFunction
                  implements ServiceMarker {
    private Extensions handler;

    public FaultHandlerAdapter(String event,
                               ConfigProvider config,
                               DivaaVariant channel,
                               DiagnosticDataSource dataSource,
                               Extensions handler,
                               VisibilityEvaluator policy) {
        super(event, config, channel, dataSource, handler, policy);
        // The handler is passed to the parent and is also kept in this class's own field.
        this.handler = handler;
    }

    @Override
    protected void onClose() {
    }
    
    @Override
    protected void onOpen() {
    }

    @Override
    public void execute() {
    }
}
