package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * Gives a common way to read a list of names.
 *
 */
public interface NameListReader extends ControlLifecycle {

    List<String> readNames() throws ArgumentException, ZengineException, ConnectionException, InterruptedException;
}
