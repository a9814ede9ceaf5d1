/*
 * Supplies the visible settings groups of the connection's ADJUST function, looked up in the
 * service table once and cached until execute clears them.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * Provides the settings groups for the ADJUST function.
 */
public class AdjustSettingsOperation extends ServiceFunction implements StringListSource {
	private List<String> settingsGroups = null;

	public AdjustSettingsOperation(String argument, ConfigProvider serviceTable, DivaaVariant dataSource, DiagnosticDataSource diagnosticDataSource, VisibilityEvaluator visibilityEvaluator) {
		super(argument, serviceTable, dataSource, diagnosticDataSource, dataSource.extensions, visibilityEvaluator);
	}

	@Override
	public List<String> getStrings() throws ArgumentException,
	ZengineException, ConnectionException, InterruptedException {
		try {
			connection.checkSupported("ADJUST");
			// The list is built only on the first call after construction or after execute, and
			// later calls return the same cached list.
			if (settingsGroups == null) {
				// get the settings groups of this function and keep the visible ones
				List<String> elements = serviceTable.listByKeyPair(connection.getName(), "FT_SETTINGSGROUP");
				settingsGroups = sink.filterVisible(elements, serviceTable.listFlags(connection.getName()), null, connection);
			}
			return settingsGroups;
		} catch (FunctionException e) {
			throw new ArgumentException(e);
		} catch (InternalException2 e) {
			throw new ArgumentException(e);
		}
	}

	@Override
	public void execute() {
		// remove all retrieved elements
		settingsGroups = null;
	}
}
