/*
 * Runs a command on a Zengine and a SettingsStore to produce a ServiceContext, and exposes an
 * IdentOption context.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface CommandExecutor {
    IdentState.IdentOption getContext();
    ServiceContext execute (Zengine divaaVariant, SettingsStore memory) throws ZengineException, ConnectionException, BaseFunctionException, InterruptedException;
}
