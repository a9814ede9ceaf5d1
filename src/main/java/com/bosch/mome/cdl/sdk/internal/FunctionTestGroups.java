package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the function test groups for the FNTEST function.
 */
public class FunctionTestGroups extends ServiceFunction implements StringListProvider {
	private List<String> testGroups = null;

	public FunctionTestGroups(String argument, ConfigProvider configProvider, DivaaVariant variant,
			DiagnosticDataSource dataSource, VisibilityEvaluator visibilityEvaluator) {
		super(argument, configProvider, variant, dataSource, variant.extensions, visibilityEvaluator);
	}

	/**
	 * The visible groups are read once and then reused; support is checked on every call.
	 */
	@Override
	public List<String> getTests() throws ArgumentException, ZengineException, ConnectionException,
			InterruptedException {
		try {
			connection.checkSupported("FNTEST");
			if (testGroups == null) {
				List<String> groups = serviceTable.listByKeyPair(connection.getName(), "FT_FUNKTIONSTESTGROUP");
				testGroups = sink.filterVisible(groups, serviceTable.listFlags(connection.getName()), null, connection);
			}
			return testGroups;
		} catch (FunctionException e) {
			throw new ArgumentException(e);
		} catch (InternalException2 e) {
			throw new ArgumentException(e);
		}
	}

	@Override
	public void execute() {
		testGroups = new ArrayList<String>();
	}
}
