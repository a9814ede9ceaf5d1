/*
 * A service function that hands out identification values and the raw DTC blocks of its
 * IdentResults. getItems picks a source: a ResultListBuilder first gets a SimpleComController on
 * the current connection, an IdentEntryProvider is swapped for an IdentificationReader when the
 * connection's "PH" variable equals "phc6" in any case, and other sources are used as they are.
 * With no source it returns an empty list.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DtcReadingJob extends ServiceFunction implements DiagItemSource {

	IdentResults dtcInfo;

	/**
	 * Shared immutable empty list that getDetails returns when no raw block exists; callers cannot
	 * add to it.
	 */
	private static final List<ByteBuffer2> EMPTY_RESULTS = Collections
			.unmodifiableList(new ArrayList<ByteBuffer2>());
	
	private IdentificationSource dataSource2;

	public DtcReadingJob(String name, ConfigProvider config, DivaaVariant variant, DiagnosticDataSource database,
			IdentResults identResults, IdentificationSource items, VisibilityEvaluator parent) {
		super(name, config, variant, database, variant.extensions, parent);
		this.dtcInfo = identResults;
		this.dataSource2 = items;
	}

	@Override
	public List<IdentificationValue> getItems()
			throws ArgumentException, ZengineException, ConnectionException, InterruptedException {
		try {
			if (false) {
				throw (ServiceException) null;
			}

			if (dataSource2 != null) {
				
				IdentificationSource dataSource = null;

				if (dataSource2 instanceof ResultListBuilder) {
					// The controller wraps this job's connection and is written into the builder
					// before reading, replacing any earlier writer.
					SimpleComController controller = new SimpleComController(connection);
					((ResultListBuilder) dataSource2).resultWriter = controller;
					dataSource = dataSource2;
				} else if (dataSource2 instanceof IdentEntryProvider) {
					Object ph = connection.getState().variables.get("PH");
					// A missing value stays null, which equalsIgnoreCase treats as no match.
					String phValue = ph == null ? null : String.valueOf(ph);
					if ("phc6".equalsIgnoreCase(phValue)) {
						IdentificationSource reader = new IdentificationReader(this.dataSource, connection.getConfig());
						dataSource = reader;
					} else {
						dataSource = dataSource2;
					}
				} else {
					dataSource = dataSource2;
				}
				
				return dataSource.readIdentificationValues();
			}

		} catch (FunctionException e) { // NOSONAR rethrown
			// Both failure types reach callers as ArgumentException.
			throw new ArgumentException(e);
		} catch (ServiceException e) {
			throw new ArgumentException(e);
		}

		return new ArrayList<IdentificationValue>();
	}

	@Override
	public void execute() {
	}

	@Override
	public String getName3() {
		return dtcInfo.identData;
	}


	@Override
	public List<ByteBuffer2> getDetails() {
		if ((dtcInfo != null) && (dtcInfo.identRawBlock != null)) {
			return dtcInfo.identRawBlock;
		}
		return EMPTY_RESULTS;
	}

}
