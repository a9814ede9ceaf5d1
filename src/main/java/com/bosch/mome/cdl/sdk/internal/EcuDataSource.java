/*
 * Declares an ECU data source: items for a mode, a display name and info-type entries, each read
 * may throw connection errors.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface EcuDataSource {

	List<Mode9ListValue> getItems(final int mode)
			throws ZengineException, ConnectionException, InterruptedException;

	String getDisplayName() throws ZengineException, ConnectionException, InterruptedException;

	List<InfoTypeSupport> getEntries() throws DiagnosticException, ZengineException, ConnectionException, InterruptedException;

}
