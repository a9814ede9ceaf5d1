/*
 * Immutable progress snapshot holding the ECU being tried and a count out of a total.
 */
package com.bosch.mome.cdl.sdk.internal;

public class IdentificationProgress {
    /**
     * Null in the closing report that VariantSearch sends after the search ends.
     */
    final DiagnosticDataSource ecu;

    /**
     * VariantSearch fills this with the number of sources identified so far.
     */
    final Integer current;

    final Integer total;

    public IdentificationProgress(final DiagnosticDataSource ecu,
            final Integer current, final Integer total) {
        this.ecu = ecu;
        this.current = current;
        this.total = total;
    }
}
