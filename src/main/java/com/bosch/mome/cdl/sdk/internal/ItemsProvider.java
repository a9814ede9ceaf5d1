/*
 * Fetches a list of FreezeFrameResult items and can fail on connection errors or interruption.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface ItemsProvider {

    List<FreezeFrameResult> fetchItems() throws DiagnosticException, ZengineException, ConnectionException, InterruptedException;
}
