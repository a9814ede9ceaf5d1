package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Service giving access to the AVs, AV groups and com controllers of a variant
 */
public class AvRepository extends ServiceFunction implements IdentService {

	/* cached list of visible AV names */
	private List<String> avNames = null;
	
	/* names excluded from the visible AVs and groups */
	private ArrayList excludedNames = new ArrayList();
	
	/* cached AV groups */
	private ArrayList cachedEntries = null;
	
    public AvRepository(String functionName, ConfigProvider session,
            DivaaVariant connection, DiagnosticDataSource ai, VisibilityEvaluator intro) {
        super(functionName, session, connection, ai, connection.extensions, intro);
        
    }

    /**
     * Support is checked on every call, but the names are computed only while the cache is null.
     * After execute() sets it, the empty list is returned.
     */
    @Override
    public List<String> listNames() throws ArgumentException, ZengineException,
    		ConnectionException, InterruptedException {
        try {
        	connection.checkSupported("AVS");
        	
            if (this.avNames == null) { 
          		/* names of AV visible on service tables */
            	List<String> variantNames = serviceTable.listByKey(connection.getName());
            	        	
            	/* filter applicable AV for the client */
            	this.avNames = sink.filterVisible(variantNames, 
            			serviceTable.listFlagsB(connection.getName()), 
            					excludedNames, connection);
            	
            	/* if AV filtering specific to client is applicable, then apply it */
            	if (ApplicabilityUtils.isApplicable("ToyotaAvApplicabilityGlobal", serviceTable, dataSource)) {
            		// When the client-specific applicability check holds, names reported by the
            		// filter are removed from the visible list.
            		ApplicableAvFilter avFilter = new ApplicableAvFilter();
            		List<String> namesFiltered = this.avNames;
            		CopExecutor diagnosticSession = connection.getSession();
            		List<String> intersection = new ArrayList<String>();
            		// The session variable must hold ByteBuffer2 entries, because each one is read
            		// as a confirmation below.
            		avFilter.applicableAvs = (List) diagnosticSession.getCopState().variables.get("avAppConfirm");
            		/* responses starting with 0x61 carry a base id followed by four bitmask bytes */
            		for (ByteBuffer2 confirmation : avFilter.applicableAvs) {
            			// Byte 1 is the base id and bytes 2 to 5 hold 32 flags, most significant
            			// bit first, for ids base+1 to base+32. Example: with base 32, 0x80 in
            			// byte 2 adds id 33, and bit 0 of byte 5 adds id 64.
            			if (confirmation.getUnsignedByte(0) == 97) {
            				int baseId = confirmation.getUnsignedByte(1);
            				int idOffset = 1;
            				for (int byteIndex = 2; byteIndex <= 5; byteIndex++) {
            					int mask = confirmation.getUnsignedByte(byteIndex);
            					for (int bit = 0; bit <= 7; bit++) {
            						if ((128 >> bit & mask) != 0) {
            							avFilter.avIds.add(Integer.valueOf(baseId + idOffset));
            						}
            						idOffset++;
            					}
            				}
            			}
            		}
            		// Only names not returned by filterAvs are kept, in their original order.
            		List<String> fAvList = avFilter.filterAvs(namesFiltered, connection, (Zengine) diagnosticSession);
            		for (String nm: namesFiltered) {
            			if (!fAvList.contains(nm))
            				intersection.add(nm);
            		}
            		// These session variables are published for later use by other components of
            		// the session.
            		diagnosticSession.getCopState().variables.put("valuesForPid_av", avFilter.avTable);
            		diagnosticSession.getCopState().variables.put("IS_SHIFTING_REQUIRED", "TRUE");
            		this.avNames = intersection;
            	}
            }
            return this.avNames;
        } catch (FunctionException e) {
        	throw new ArgumentException(e);
        } catch (InternalException2 e) {
        	throw new ArgumentException(e);
        }
    }

    @Override
    public Parameter findByName(String name) {
    	String avRefKey = connection.getName();
    	RangedValue2 avBusinessObject = this.serviceTable.getItem(avRefKey,
    			name);
    	ActualValueFactory factory = new ActualValueFactory(
    			this.dataSource, this.connection.getConfig(),
    			this, this.connection, this.connection.extensions);
    	Parameter av = factory
    			.createActualValue(avBusinessObject);
    	return av;
    }

    /**
     * Searches the variant's own list first, then "BaseVariant" unless the variant is already that
     * one. Only entries whose name is currently visible match. Returns null when nothing matches.
     */
    @Override
	public Parameter findByUuid(UUID uuid) throws ArgumentException,
			ZengineException, ConnectionException, InterruptedException {

        List<String> validTable = listNames();

		DataMap avNamespace = this.serviceTable.getSession();
		UuidEntry entry = null;
		if (avNamespace != null) {
			
			String flagsKey = this.connection.getName();
            entry = findVariantEntry(avNamespace, flagsKey, uuid, validTable);
        
            /* scan entries added by base variant */
			if (entry == null && !flagsKey.equals("BaseVariant")) {
				flagsKey = "BaseVariant";
                entry = findVariantEntry(avNamespace, flagsKey, uuid, validTable);
			}
		}

		if (entry != null)
			return findByName(entry.getValue());

		 return null;
	}

    /**
     * Find the entry with the given uuid and a visible name in the list stored under key
     *
     * @param properties
     *            the properties
     * @param key
     *            the key
     * @param uuid
     *            the uuid to look for
     * @param visibleNames
     *            the visible AV names
     * @return the uuid entry
     */
    private static UuidEntry findVariantEntry(DataMap properties, String key,
            UUID uuid, List<String> visibleNames) {
        // Every entry in the list must be a UuidEntry, or the cast throws ClassCastException.
        HistoryRecord flagsList = properties.values.get(key);
		if (flagsList != null) {
			Iterator<?> it = flagsList.entries.iterator();
			while (it.hasNext()) {
				UuidEntry ent = (UuidEntry) it.next();
				if (uuid.equals(ent.uuid) && visibleNames.contains(ent.getValue()))
					return ent;
			}
		}
		return null;
    }
    
	/**
	 * Computed once and cached. Groups come from the variant, plus base groups (without
	 * duplicates) when the variant is not the base variant. Excluded group names are skipped.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<ActualValueGroup> listAll() throws ArgumentException, ZengineException,
			ConnectionException, InterruptedException {

        if (this.cachedEntries == null) {
			/* visible AV names */
            List<String> avNames = listNames();

            /* group names of the variant */
            String groupsRef = connection.getName();
            List<String> groupKeys = serviceTable.getValues(groupsRef);
			if (!connection.getConfig().isReady()) {
                String rel = connection.getConfig().getDataSource().getVariant().getVin();
                List<String> baseGroups = serviceTable.getValues(rel);
                for (String itemX : baseGroups) {
					if (!groupKeys.contains(itemX)) {
                        groupKeys.add(itemX);
					}
				}
			}

            cachedEntries = new ArrayList();
            for (String itemX : groupKeys) {
                if (excludedNames.contains(itemX)) {
                    continue;
                }
                ActualValueGroup comGroup = new ActualValueGroup(TextFactory.createValue(dataSource, serviceTable, itemX));
                
                /* list actual values filtered by attribute */
				List<String> entryList = serviceTable.getValuesFiltered(connection.getName(), itemX);
                /* add each actual value if it present in names of visible to the request client */
				for (String ptMent : entryList) {
					// Only visible AVs are listed, each once. Groups left with no AVs are not
					// added.
					if (avNames.contains(ptMent)) {
                        if (comGroup.avs == null) {
                            comGroup.avs = new ArrayList<String>();
                        }
                        if (!comGroup.avs.contains(ptMent))
                            comGroup.avs.add(ptMent);
                    }
                }

                if (comGroup.avs != null && comGroup.avs.size() > 0) {
                    cachedEntries.add(comGroup);
                }

			}
		}
        return cachedEntries;
    }

	@Override
	public Lifecycle getCurrentIdent() {
		return getIdentByKey(null);
	}

    /**
     * A specific controller is chosen only when the configuration is not enabled or config.flag
     * is set. An explicit type overrides config.controller. In every other case ComGroupController is
     * used.
     */
    @Override
    public Lifecycle getIdentByKey(ComConfig.ComControllerType controllerType) {
		Lifecycle controller;
		ComConfig config = serviceTable.getConfig();
		if (!dataSource.isEnabled() || config.flag) {
			if (controllerType != null || config.controller != null) {

                if (controllerType == null) {
                    controllerType = config.controller;
                }
                switch (controllerType) {

                    case DefaultComController:
                        controller = new ComGroupController(connection);
                        break;
                    case ComControllerPrePost:
                        controller = new SimpleComController(connection);
                        break;
                    case ComControllerBMW3:
                        controller = new RecordCollector(connection);
                        break;
                    case ComControllerRenaultPOC:
                        controller = new ComController(connection);
                        break;
                    case ComControllerAA:
                         controller = new DynamicComController(connection);
                        break;
                    case ComControllerSaeJ1939:
                        controller = new ComController2(connection);
                        break;
                    default:
                        controller = new ComGroupController(connection);
                }
	} else {
				controller = new ComGroupController(connection);	
			}
		} else {
            controller = new ComGroupController(connection);
		}
		return controller;
    }

	/**
	 * Empty lists stop listNames and listAll from recomputing, so both return empty results from
	 * now on.
	 */
	@Override
	public void execute() {
		this.avNames = new ArrayList();
        cachedEntries = new ArrayList();
	}

}
