/*
 * One ECU variant as a VehicleInfoSource that builds service accessors on demand. lookup
 * lower-cases the name and returns the cached ZengineService. On a miss it builds one from this
 * variant's definition and caches it. A name with no definition returns null and is not cached, so
 * it is searched again each call.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;

public class EcuVariant implements VehicleInfoSource {
	private Logger logger = LoggerFactory.getLogger(getClass());
	private String variantName;
	private DiagnosticDataSource dataSource;
	private Zengine connection;
	private VehicleInfoSource parent;
	private final EcuImpl context;
	/**
	 * Raw map from lower-cased service name to EcuAccessor.
	 */
	private HashMap services;
	
	public EcuVariant(String variantName, DiagnosticDataSource dataSource,
			Zengine connection, VehicleInfoSource parent, EcuImpl context) {
		this.variantName = variantName;
		this.dataSource = dataSource;
		this.connection = connection;
		this.parent = parent;
		this.context = context;
		this.services = new HashMap();
	}

	@Override
	public DiagnosticDataSource getChannel() {
		return dataSource;
	}

	@Override
	public EcuAccessor lookup(String entry) {
		String nm = entry.toLowerCase();
		EcuAccessor service = (EcuAccessor) services.get(nm);
		if (service == null) {
			logger.debug("Creating service {}", nm);
			ExtendedRecord def = dataSource.findParam(variantName, nm);
			if (def != null) {
				// The ZengineService constructor gets its handler through
				// getDataSource().getConfig(), that is, through the EcuImpl context.
				service = new ZengineService(def, this);
				services.put(nm, service);
			} else {
				if (logger.isInfoEnabled()) 
					logger.trace("Service {} not found in {}", nm,dataSource.listOptions(variantName));
			}
		}
		return service;
	}

	@Override
	public boolean isReady() {
		// Ready only when no parent was given.
		return parent == null;
	}

	@Override
	public String toString() {
		String desc = dataSource != null ? variantName : "null";
		return "Variant [" + desc
				+ " ecu=" + context + "]";
	}

	@Override
	public EcuSessionAccess getDataSource() {
		return context;
	}

	@Override
	public String getVin() {
		return variantName;
	}

	@Override
	public Zengine getConfig() {
		return connection;
	}
}
