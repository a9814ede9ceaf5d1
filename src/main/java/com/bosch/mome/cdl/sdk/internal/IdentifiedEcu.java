/*
 * Result pairing a data source with the variant found for it; responses is left null by the
 * constructor.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class IdentifiedEcu {
    DiagnosticDataSource ecu;

    DivaaVariant variant;

    List<Dtc3> responses;

    public IdentifiedEcu(final DiagnosticDataSource ecu, final DivaaVariant variant) {
        this.ecu = ecu;
        this.variant = variant;
    }
}
