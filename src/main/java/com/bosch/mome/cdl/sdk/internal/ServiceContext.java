/*
 * Declares the lookup surface of an identified variant: name and property access, its
 * configuration, readiness, an error handler per exception, and services by class. getRequired
 * declares connection and engine errors; getService declares only argument errors. It also gives
 * the session executor and the variable state.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * An identified ECU variant: its name, functions, data and the services that work on it.
 */
public interface ServiceContext {

    String getName();

    boolean hasProperty(String name);

    VehicleInfoSource getConfig();

    EcuAccessor getProperty(String name);

    String resolveName(String name);

    boolean isReady();

    RequestHandler getHandler(ServiceException ex);

    <T extends ControlLifecycle> T getRequired(Class<T> cls)
            throws ArgumentException, ZengineException, ConnectionException, InterruptedException;

    <T extends ControlLifecycle> T getService(Class<T> cls) throws ArgumentException;

    CopExecutor getSession();

    ContextVariables getState();
}
