/*
 * Lifecycle-managed component that returns a list of strings through a single getter.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface StringListSource extends ControlLifecycle {

    List<String> getStrings() throws ArgumentException, ZengineException, ConnectionException, InterruptedException;

}
