/*
 * Runs a response visitor task and returns the result type that the visitor produces.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface TaskRunner {
    public <T> T execute(ResponseVisitor<T> task) throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException;
}
