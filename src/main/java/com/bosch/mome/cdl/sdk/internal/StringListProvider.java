package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * The function tests a variant offers, by name.
 */
public interface StringListProvider extends ControlLifecycle {

    /**
     * Returns the names of the function tests of this control.
     */
    List<String> getTests() throws ArgumentException, ZengineException, ConnectionException, InterruptedException;
}
