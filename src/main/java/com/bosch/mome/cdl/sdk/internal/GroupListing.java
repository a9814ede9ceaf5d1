package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class GroupListing extends BaseNode implements GroupSource  {

	private List<String> testGroups = null;

	public GroupListing(String tag, NodeContext context, ServiceContext2 var,
                        DatabaseAccess ds, NodeMeta meta) {
		super(tag, context, var, ds, var.listener, meta);
	}

	/**
	 * Groups are computed once, filtered by visibility flags, and cached. FunctionException and
	 * TableException are rethrown as ArgumentException.
	 */
	@Override
	public List<String> getValues() throws ArgumentException, ZengineException,
			ConnectionException, InterruptedException {
		try {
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
		} catch (TableException e)
		{
			throw new ArgumentException(e);
		}
	}


	@Override
	public void execute() {
		// After execute, testGroups is empty but non-null, so getValues returns the empty list
		// without querying.
		testGroups = new ArrayList();
	}

}
