/*
 * Executor that never sends or waits. Request and await calls are only traced, reset does nothing,
 * and the state queries report the session given at construction.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * NopConnectionHandler
 * 
 * Connection handler that ignores connect and disconnect requests.
 */
class NopConnectionHandler implements CopExecutor {
    private Logger logger = LoggerFactory.getLogger(getClass());
    private DiagnosticSession connection;

    /**
     * NopConnectionHandler constructor
     * 
     * @param connection the session whose state is reported
     */
    public NopConnectionHandler(DiagnosticSession connection) {
        this.connection = connection;
    }
    
    @Override
    public void sendRequest(ServiceRequest request) {
        if (logger.isErrorEnabled()) {
            logger.trace("Ignoring connect in NOP connection handler");
        }
    }

    @Override
    public void await() {
        if (logger.isErrorEnabled()) {
            logger.trace("Ignoring disconnect in NOP connection handler");
        }
    }

    @Override
    public DiagnosticSession getState() {
        return connection;
    }

    @Override
    public void reset() {
        // nop
    }

    @Override
    public ContextVariables getCopState() {
        // Unlike getResult, this dereferences the session directly, so it needs a non-null
        // connection.
        return connection.getProtocol();
    }

    @Override
    public PduCollectionState getResult() {
        // A null session is reported as offline instead of failing.
        if (connection != null) {
            return connection.getState();
        }
        else {
            return PduCollectionState.PDU_CLLST_OFFLINE;
        }
    }
}
