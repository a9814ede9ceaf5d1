/*
 * Contract for a diagnostic session: connect, send requests, report name, settings and connection
 * state, and expose past messages and the last error.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface DiagnosticSession4 {
    void connect() throws ZengineException, ConnectionException, FunctionException, InterruptedException;

    List<ServiceCallInformation> getMessages();

    void send(EcuResults requests) throws ZengineException, ConnectionException, FunctionException, InterruptedException;

    VehicleInfoSource getSettings();

    String getName();

    List<ServiceCallInformation> getHistory();

    ServiceCallInformation getLastMessage();

    boolean isConnected();

    ServiceException getError();
}
