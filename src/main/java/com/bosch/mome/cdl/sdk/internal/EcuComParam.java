/*
 * Pairs a data source with one of its records, so VariantSearch can group records and still tell
 * which source each came from.
 */
package com.bosch.mome.cdl.sdk.internal;

class EcuComParam {
    ToggleBase comParam;

    DiagnosticDataSource ecu;

    public EcuComParam(final DiagnosticDataSource dataSource, final ToggleBase comParam) {
        this.comParam = comParam;
        ecu = dataSource;
    }
}
