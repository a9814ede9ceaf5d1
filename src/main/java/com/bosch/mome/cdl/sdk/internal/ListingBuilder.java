package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

public class ListingBuilder extends ServiceFunction implements TableLookup {

	private Extensions holder;
	private ArrayList items = null;

	public ListingBuilder(String category, ConfigProvider context, DivaaVariant variant,
                          DiagnosticDataSource ds, Extensions sink, VisibilityEvaluator meta) {
		super(category, context, variant, ds, sink, meta);
		this.holder = sink;
	}

	/**
	 * Returns a ParameterJob only when the database has a row for this table under the
	 * connection's name, otherwise null. The sink passed to the constructor becomes the node's
	 * result handler.
	 */
	@Override
	public ServiceSession lookup(String table) {
		EmptyMessage nameRow = serviceTable.getRef(table, connection.getName());
		if (nameRow != null) {
			DisplayValue item = TextFactory.createValue(dataSource, serviceTable, table);
			return new ParameterJob(table, item, serviceTable, connection,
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
