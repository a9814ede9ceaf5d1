package com.bosch.mome.cdl.sdk.internal;

/**
 * Adds request creation, a label, a protocol and a listener to execution and resolving.
 */
public interface Zengine extends CopExecutor, Resolver {

    String getLabel();

    DiagnosticRequestHandler createRequest(EcuAccessor dro);

    EcuSessionAccess getProtocol();

    @Override
    ContextVariables getCopState();

    void setListener(Transformer listener);

    void setLabel(String label);

    /**
     * Opens the link (sendRequest), with a failure reported as ZengineException.
     */
    void connect(ServiceRequest request) throws ZengineException, InterruptedException;

    /**
     * Closes the link (await), with a failure reported as ConnectionException.
     */
    void disconnect() throws ConnectionException, InterruptedException;

}
