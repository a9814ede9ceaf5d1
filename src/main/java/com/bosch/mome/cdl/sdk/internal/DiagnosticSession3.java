/*
 * Extends ServiceSession with listener-based lookup and request calls that return Checkable. It
 * also has connection and busy checks, a timestamp, options, and a response read that can fail in
 * several ways, including interruption.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface DiagnosticSession3 extends ServiceSession {
    Checkable lookup(ProcessingListener listener);

    boolean isConnected();

    Checkable request2(ProcessingListener listener) throws ArgumentException;

    boolean isBusy();

    List<Parameter> readResponses() throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException;

    long getTimestamp();

    /**
     * Redeclares the inherited result accessor with IdentValue as its return type.
     */
    @Override
    IdentValue getResult();

    void setOptions(List<String> options) throws ArgumentException;
}
