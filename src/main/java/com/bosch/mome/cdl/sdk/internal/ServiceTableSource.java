/*
 * Lifecycle-controlled source of service-table entries, per-name table lookup and a list of names.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface ServiceTableSource extends ControlLifecycle {
    List<RangeBounds> getEntries();

    DiagnosticSession3 findTable(String name);

    List<String> listNames()
            throws ArgumentException, ZengineException, ConnectionException, InterruptedException;
}
