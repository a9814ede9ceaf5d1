/*
 * Declares a diagnostic request handler that sends a request tree, builds a ThrowingAction for a
 * task, parses one ECU response into a result, and executes parameters for a task type.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface DiagnosticRequestHandler {
    EcuResults transmit(ParamTree request)
            throws ZengineException, ConnectionException, FunctionException, InterruptedException;

    ThrowingAction prepare(CopTaskType taskType, CopRequest copRequest, ParamTree params, ResultCallback successCallback)
            throws ZengineException, FunctionException;

    EcuResult parse(EcuResponse response);

    EcuResults execute(ParamTree params, CopTaskType taskType)
            throws ZengineException, ConnectionException, FunctionException, InterruptedException;
}
