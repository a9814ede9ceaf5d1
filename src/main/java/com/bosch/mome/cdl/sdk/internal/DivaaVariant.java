/*
 * Serves one identified vehicle variant: reads the variant name from the vehicle info, picks that
 * variant's function list from the diagnostic data source and answers membership checks from a
 * hash set built from it. It also builds a new service object for each requested interface type,
 * maps negative-response codes to a request handler through a DTC lookup table, and hands out the
 * vehicle info's session and state. The constructor must finish first, because hasProperty,
 * checkSupported and getService all rely on the data source and function set it prepares.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashSet;
import java.util.List;

public class DivaaVariant implements ServiceContext {
	private Logger logger = LoggerFactory.getLogger(getClass());
	private DiagnosticDataSource dataSource;
	Extensions extensions;
	private final VehicleInfoSource vehicleInfo;
	private IdentificationSource identificationSource;
	private boolean substitute;
	private IdentResults identResults;
	private String variantName;
	private ConfigProvider configProvider;
	private List<String> functionNames;
	private HashSet functionSet;
	
	public DivaaVariant(final ConfigProvider configProvider, final VehicleInfoSource vehicleInfo, 
		final IdentResults identResults, final IdentificationSource identificationSource, final Extensions extensions) {
		this.configProvider = configProvider;
		this.vehicleInfo = vehicleInfo;
		this.extensions = extensions;
		this.dataSource = vehicleInfo.getChannel();
		substitute = false;
		// The VIN serves as the variant name and as the group key into the data source.
		variantName = vehicleInfo.getVin();
		this.identResults = identResults;
		if (identResults != null) {
			substitute = identResults.identType.equals(IdentState.IdentOption.IDENTIFIED_SUBSTITUDE);			
		}
		this.identificationSource = identificationSource;

		// A substitute identification, or a VIN equal to "SubstituteVariant", uses the function
		// list of the "Unknown" group instead of the variant's own group.
		if (this.substitute || "SubstituteVariant".equals(this.variantName)) {
			this.functionNames = dataSource.getGroup("Unknown").functions;
		} else {
            functionNames = dataSource.getGroup(variantName).functions;
		}		

		// The set copies the list so hasProperty is a hash lookup rather than a list scan.
		this.functionSet = new HashSet(this.functionNames);		
		if (logger.isErrorEnabled()) {
			logger.error("Created variant successfully. {}", this);
		}
	}
	
	@Override
	public String getName() {
		return variantName;
	}

	@Override
	public boolean hasProperty(String name) {
		return this.functionSet.contains(name);
	}

	@Override
	public VehicleInfoSource getConfig() {
		return vehicleInfo;
	}

	@Override
	public EcuAccessor getProperty(String name) {
		return vehicleInfo.lookup(name);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DivaaVariantImpl [variant=");
		builder.append(vehicleInfo);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public String resolveName(String name) {
		// The text is looked up under this variant's name as the group.
		return dataSource.getText(getName(), name);
	}

	@Override
	public boolean isReady() {
		// Reports the substitute flag set in the constructor.
		return substitute;
	}

	public final void checkSupported(String name) throws InternalException2 {
		if (!hasProperty(name)) {
			throw new InternalException2("Function '" + name + "' not supported");
		}
	}

    /**
     * Each setting that qualifies assigns the handler, so the value returned is the one from the
     * last qualifying setting, or null if none qualified.
     */
    @Override
    public RequestHandler getHandler(ServiceException ex) {
    	RequestHandler handler = null;
        if (ex == null || ex.errors == null) {
        	return null;
        }
    	List<ParamSetting> paramSettings = ex.errors;
    	DtcLookupTable dtcLookupTable = new DtcLookupTable(this, this.configProvider);
    	for (ParamSetting pSetting: paramSettings) {
    		Integer code = pSetting.threshold;
    		String serviceName = pSetting.label;
    		// Disabled settings look up the DTC references without checking the code against the
    		// service's negative-response table.
    		if (!pSetting.enabled) {
    			handler = dtcLookupTable.lookupDtcReferences(code, serviceName);
    			continue;
    		}
    		boolean validLookup = false;
    		NegativeResponseTable responseTable = dtcLookupTable.tables.get(serviceName);    
    		if (responseTable != null && code != null) {
				for (NamedVersion negVersion: responseTable.versions) {
					// Version names are parsed as hex after dropping "0x", so a name "0x31" gives
					// 49 and matches a threshold of 49.
					if (code.equals(Integer.parseInt(negVersion.name.replace("0x", ""), 16))) {
						validLookup = true;
					}
				}
			}
    		if (validLookup) {
				// Enabled settings only reach the lookup when their code matched a listed version.
				handler = dtcLookupTable.lookupDtcReferences(code, serviceName);
			}
		}
        return handler;
    }
	
	@Override
	public <T extends ControlLifecycle> T getRequired(Class<T> cls)
			throws ArgumentException, ZengineException, ConnectionException,
			InterruptedException {
		try {
			ControlLifecycle service = this.getService(cls);
			// Each call opens a new instance (stop() runs its open service); InternalException2 is rethrown wrapped in
			// ArgumentException.
			service.stop();
			return (T) service;
		} catch (InternalException2 e) {
			throw new ArgumentException(e);
		}
	}

	@Override
	public <T extends ControlLifecycle> T getService(Class<T> cls)
			throws ArgumentException {
		ServiceFunction service = null;
		VisibilityEvaluator visibility = new VisibilityEvaluator();
		// isAssignableFrom is true when cls is the named class or one of its supertypes, so the
		// first branch that fits wins and branch order decides which service a shared supertype
		// receives.
		if (cls.isAssignableFrom(DiagItemSource.class)) {
			// Every call builds a new service and a new visibility evaluator; nothing is cached
			// between calls.
			service = new DtcReadingJob("IDENT", configProvider, this, dataSource, identResults, identificationSource, visibility);
		} else if (cls.isAssignableFrom(DtcService.class)) {
			service = new DtcServiceFunction("DTC", configProvider, this, dataSource, extensions, visibility);
		} else if (cls.isAssignableFrom(TroubleCodeRecords.class)) {
			service = new ClearDtcDialog("CLEAR_DTC", configProvider, this, dataSource, extensions, visibility);
		} else if (cls.isAssignableFrom(IdentService.class)) {
			service = new AvRepository("AVS", configProvider, this, dataSource, visibility);
		} else if (cls.isAssignableFrom(ServiceTableSource.class)) {
			service = new ActDialog("ACT", configProvider, this, dataSource, extensions, visibility);
		} else if (cls.isAssignableFrom(StringListProvider.class)) {
			service = new GroupListing("FNTEST", configProvider, this, dataSource, visibility);
		} else if (cls.isAssignableFrom(StringListSource.class)) {
			service = new AdjustSettingsOperation("ADJUST", configProvider, this, dataSource, visibility);
		} else if (cls.isAssignableFrom(NameListReader.class)) {
			service = new SpecialFunctionJob("FUNC", configProvider, this, dataSource, visibility);
		} else if (cls.isAssignableFrom(TableLookup.class)) {
			service = new ParameterizedJob("SEQUENCE", configProvider, this, dataSource, extensions, visibility);
		} else if (cls.isAssignableFrom(ServiceMarker.class)) {
			service = new FaultHandlerAdapter("SERVICE_FUNCTION", configProvider, this, dataSource, extensions, visibility);
		}
		
		if (service == null) {
			throw new ArgumentException("Function implementation for given interface " + cls + " not available in variant");
		}
		// The cast cannot fail for a matched branch, since the branch only runs when cls is
		// assignable from that class.
		return cls.cast(service);
	}

	@Override
	public CopExecutor getSession() {
		return vehicleInfo.getConfig();
	}

	@Override
	public ContextVariables getState() {
		// State comes from the same session object that getSession returns.
		return vehicleInfo.getConfig().getCopState();
	}	
	
}
