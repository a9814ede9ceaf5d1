/*
 * Declares start and stop operations that can fail with engine, connection or interruption errors.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ControlLifecycle {

    void start() throws ArgumentException, ZengineException, ConnectionException, InterruptedException;

    void stop() throws ArgumentException, ZengineException, ConnectionException, InterruptedException;
}
