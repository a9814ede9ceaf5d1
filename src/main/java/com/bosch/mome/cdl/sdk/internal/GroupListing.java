/*
 * Supplies the function test groups for the current connection, read from the service table and
 * filtered by visibility flags.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class GroupListing extends ServiceFunction implements StringListProvider  {

	private List<String> testGroups = null;

	public GroupListing(String tag, ConfigProvider context, DivaaVariant var,
                        DiagnosticDataSource ds, VisibilityEvaluator meta) {
		super(tag, context, var, ds, var.extensions, meta);
	}

	/**
	 * Groups are computed once, filtered by visibility flags, and cached. FunctionException and
	 * InternalException2 are rethrown as ArgumentException.
	 */
	@Override
	public List<String> getTests() throws ArgumentException, ZengineException,
			ConnectionException, InterruptedException {
		try {
			// Runs on every call, before the cache is consulted, so support is checked even when
			// groups are already cached.
			connection.checkSupported("FNTEST");
			if (testGroups == null) {
				List<String> groups = serviceTable.listByKeyPair(
						connection.getName(), "FT_FUNKTIONSTESTGROUP");

				testGroups = sink.filterVisible(groups, serviceTable.listFlags(connection.getName()),
						null, connection);

			}
			return testGroups;
		} catch (FunctionException e)
		{
			throw new ArgumentException(e);
		} catch (InternalException2 e)
		{
			throw new ArgumentException(e);
		}
	}


	@Override
	public void execute() {
		// Replaces the cache with an empty list; since it is no longer null, later getTests calls
		// return that empty list without querying the table.
		testGroups = new ArrayList();
	}

}
