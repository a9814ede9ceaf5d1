/*
 * Central access point to a diagnostic back end, handing out connectivity, request execution,
 * items and ECU data, plus results looked up per connection id.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface DataSource {

    Connectivity getConnectivity();

    RequestExecutor getRequestExecutor() throws DiagnosticException;

    ResultSupplier getResults(int connectionId);

    ItemsProvider getItemsProvider() throws DiagnosticException;

    EcuDataSource getEcuDataSource();

}
