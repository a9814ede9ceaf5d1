/*
 * Declares the operations of a COP executor: sendRequest submits a ServiceRequest, await waits,
 * and three getters expose context variables, PDU collection state and diagnostic session.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Executor for COPs.
 */
public interface CopExecutor {
    void sendRequest(ServiceRequest request) throws ModelRuntimeException, StepException, InterruptedException;

    ContextVariables getCopState();

    PduCollectionState getResult();

    DiagnosticSession getState();

    /**
     * Resets the executor.
     */
    void reset();

    void await() throws StepException, InterruptedException;
}
