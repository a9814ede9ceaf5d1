/*
 * Component that creates a DtcSource from a configuration, diagnostic data source and variant.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface DtcReaderFactory extends Component {

    DtcSource createJob(final ConfigProvider configProvider, final DiagnosticDataSource diagnosticSerivce, final DivaaVariant divaaVariant) throws ArgumentException, ModelException;

}
