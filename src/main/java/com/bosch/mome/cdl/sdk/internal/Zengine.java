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

}
