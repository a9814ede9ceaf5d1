/*
 * Picks the data source for a protocol scan result: ISO 27145 WWH-OBD results get an
 * EcuListProvider, while ISO 15765 and every other protocol get a SessionFactory.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Provides specific data source implementation for protocol scan.
 */
public final class ProtocolFactory {

	public static DataSource create(ProtocolScanResult wrapper, DiagnosticSession2 sessionFactory)
			throws ZengineException, ConnectionException, InterruptedException {
		DataSource source;
		switch (wrapper.protocolId) {
			case CAN_ISO_15765_OBD_II:
				source = new SessionFactory(wrapper, sessionFactory);
				break;
			case CAN_ISO_27145_OBD_WWH:
				source = new EcuListProvider(wrapper, sessionFactory);
				break;
			default:
				source = new SessionFactory(wrapper, sessionFactory);
				break;
		}
		return source;
	}

}
