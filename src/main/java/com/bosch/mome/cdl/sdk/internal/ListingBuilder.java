package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

public class ListingBuilder extends BaseNode implements NodeSource {

	private ResultHandler holder;
	private ArrayList items = null;

	public ListingBuilder(String category, NodeContext context, ServiceContext2 variant,
                          DatabaseAccess ds, ResultHandler sink, NodeMeta meta) {
		super(category, context, variant, ds, sink, meta);
		this.holder = sink;
	}

	/**
	 * Returns a ResolvedNode only when the database has a row for this table under the
	 * connection's name, otherwise null. The sink passed to the constructor becomes the node's
	 * result handler.
	 */
	@Override
	public Node2 lookup(String table) {
		Rule nameRow = serviceTable.getRef(table, connection.getName());
		if (nameRow != null) {
			Resource item = ResourceResolver.createValue(dataSource, serviceTable, table);
			return new ResolvedNode(table, item, serviceTable, connection,
					dataSource, holder);
		}
		return null;
	}

	/**
	 * Open and close hooks need no work here.
	 */
	@Override
	protected void onOpen() {

	}

	@Override
	protected void onClose() {

	}

	@Override
	public void execute() {
		items = new ArrayList();
	}

}
