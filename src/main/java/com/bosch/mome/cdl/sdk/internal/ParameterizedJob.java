/*
 * Extends ServiceFunction with a TableLookup. Each lookup builds the sequence's display name with
 * TextFactory and wraps it in a new ParameterJob; nothing starts until that job is run.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Provides the sequences of the SEQUENCE function: each lookup gives a job that runs the named
 * sequence.
 */
public class ParameterizedJob extends ServiceFunction implements TableLookup {
	private Extensions extensions;

	public ParameterizedJob(String argument, ConfigProvider configProvider, DivaaVariant variant,
			DiagnosticDataSource dataSource, Extensions extensions, VisibilityEvaluator visibilityEvaluator) {
		super(argument, configProvider, variant, dataSource, extensions, visibilityEvaluator);
		// Kept here for the jobs that lookup creates.
		this.extensions = extensions;
	}

	@Override
	public ServiceSession lookup(String sequenceName) {
		DisplayValue name = TextFactory.createValue(dataSource, serviceTable, sequenceName);
		return new ParameterJob(sequenceName, name, serviceTable, connection, dataSource, extensions);
	}

	@Override
	public void execute() {
	}
}
