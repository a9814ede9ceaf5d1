/*
 * Defines a closable diagnostic communication session. Requests are sent as tasks that return a
 * Waiter, and results are delivered to a single settable CopListener. Separate calls cover
 * lifecycle, naming and session options.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.Closeable;

public interface DiagnosticSession extends Closeable {

    Waiter sendRequestWithResponse(CopTaskType req, ByteBuffer2 b);

    Waiter sendRequestWithTimeout(CopTaskType task, CopRequest to);

    Waiter sendRequest(CopTaskType task);

    void removeListener(CopListener copListener);

    PduCollectionState getState();

    /**
     * Redeclaring close without IOException means callers need not catch the checked exception
     * from Closeable.
     */
    void close();

    boolean isOpen();

    String getName();

    ContextVariables getProtocol();

    void setListener(CopListener cl);

    void stop() throws ZengineException, ConnectionException;

    void start();

    void setLabel(String label);

    void setOptions(ComParamList descriptorList) throws ValidationException;

    ToggleBase getSecurityInfo();

}
