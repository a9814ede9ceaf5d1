/*
 * Serves diagnostic data for the database entry at variantIndex by querying a CachedSqlSource and
 * caching results in fields and maps. Most lookups take a variant name, turn it into a database
 * index through the variant map, and query with that index. Many then repeat the query for the
 * variant named BaseVariant when the first query yields null, so base data fills gaps in a
 * specific variant. Most SqlExceptions are wrapped in DatabaseRuntimeException; reading the
 * variant map instead falls back to an empty map, and findParam only logs a failure of its first
 * query.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class VariantDataSource implements DiagnosticDataSource {

	/**
	 * Single objects for variantIndex, each loaded by its getter on first use and kept afterwards;
	 * a query that returns null leaves the field null, so the next call queries again.
	 */
	private DtcCollection serviceTable;
	private Descriptor dataBlock;
	private ComConfig settings;
	private NamedAttributes database;
	private DtcSnapshot descriptor;
	private DataMap catalog;
	/**
	 * Per-variant name maps keyed by variant name, each mapping that variant's service, actual
	 * value or actuator names to database indices; the load methods below fill each entry at most
	 * once.
	 */
	private HashMap serviceMap = new HashMap();
	private HashMap actualValueMap = new HashMap();
	private HashMap actuatorMap = new HashMap();
	/**
	 * Holds findTab results per variant name; a stored null is queried again, because only a
	 * non-null hit is reused.
	 */
	private HashMap groupCache = new HashMap();
	/**
	 * Maps variant names to database indices; loaded once by getVariantMap, and every name-based
	 * lookup goes through it.
	 */
	private Map<String, Integer> variantIds;
	private int variantIndex;
	private Map<String, DdoNamedEntry> postServices;
	private boolean initialized = false;
	private CachedSqlSource dataAccess;
	private List<ToggleBase> protocols;

	/**
	 * Lookup caches keyed by the variant name followed by an item name, by variant name, or, in
	 * ecuListCache, by the Integer variant index.
	 */
	private HashMap dataCache = new HashMap();
	private HashMap parameterCache = new HashMap();
	private HashMap serviceDataCache = new HashMap();
	private HashMap postServiceCache = new HashMap();
	private HashMap ecuListCache = new HashMap();
	private HashMap variantObjects = new HashMap();
	private static Logger log = LoggerFactory.getLogger(VariantDataSource.class);

	public VariantDataSource(int variantIdx, CachedSqlSource dataAccess) {
		this.variantIndex = variantIdx;
		this.dataAccess = dataAccess;
	}

	

	/**
	 * Loads the name map on first use. On a SqlException it logs a warning and keeps an empty map,
	 * so the query is not retried and every later name lookup yields a null index instead of an
	 * exception.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Integer> getVariantMap() {
		if (variantIds == null) {
			try {
				variantIds = dataAccess.getVariantNames(variantIndex);
			} catch (SqlException e) {
				if (log.isWarnEnabled()) {
					log.warn("Could not read variant map", e);
				}
				variantIds = new HashMap<String, Integer>();
			}
		}
		return variantIds;
	}


	/**
	 * Unlike getVariantMap, a failure here is rethrown as DatabaseRuntimeException and leaves the
	 * field null, so the next call retries.
	 */
	private Map<String, DdoNamedEntry> getPostServices() {
		try {
			if (postServices == null) {
				postServices = dataAccess.getPrePostServices(variantIndex);
			}
			return postServices;
		} catch (SqlException e) {
			throw new DatabaseRuntimeException(
					"Could not read prepostservices map", e);
		}
	}

	@Override
	public String getVersion() {
		// Goes through getLocale, so a database failure there surfaces as
		// DatabaseRuntimeException.
		return getLocale().getVersion();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ToggleBase> listRecords() {
		try {
			if (protocols == null) {
				protocols = dataAccess.getProtocolList(variantIndex);
			}
			return protocols;
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not read protocol list", e);
		}
	}

	@Override
	public List<ParameterSet> listRoots() {
		// getRoot loads serviceTable as a side effect, so this check both triggers the load and
		// guards the field access; null is returned when there is no comm spec.
		if (getRoot() != null) {
			return serviceTable.ecuInfos;
		} else {
			return null;
		}
	}

	@Override
	public NamedAttributes getFactory() {
		if (database == null) {
			try {
				database = dataAccess.getEcuVariantData(variantIndex);
			} catch (SqlException e) {
				throw new DatabaseRuntimeException("Could not access database",
						e);
			}
		}
		return database;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<String> listAll() {
		Map<String, Integer> map = getVariantMap();
		return new ArrayList<String>(map.keySet());
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<String> listOptions(String name) {
		// loadServiceMap must run first so the map for name is present; its key set is copied into
		// a new list each call.
		loadServiceMap(name);
		return new ArrayList(((Map<String, Integer>) serviceMap.get(name))
				.keySet());
	}

	@Override
	public ExtendedRecord findParam(String classType, String name) {
		try {
			// The first lookup resolves the service through its index in the variant's service
			// map. A SqlException there is only logged, so the BaseVariant fallback can still run;
			// one thrown by the fallback propagates as DatabaseRuntimeException.
			loadServiceMap(classType);
			// The cache key is the variant name followed directly by the service name, e.g. "V1"
			// and "Read" give "V1Read".
			String key = classType + name;
			ExtendedRecord cached = (ExtendedRecord) serviceDataCache.get(key);
			if (cached != null) {
				return cached;
			}
			@SuppressWarnings("unchecked")
			Integer variantIdx = getVariantMap().get(classType);
			@SuppressWarnings("unchecked")
			Integer attrIdx = ((Map<String, Integer>) serviceMap
					.get(classType)).get(name);
			ExtendedRecord result = null;
			try {
				result = dataAccess.getService(attrIdx, variantIdx);
			} catch (SqlException e) {
				if (log.isWarnEnabled()) {
					log.warn("Could not read service data", e);
				}
			}
			// fall back to the base variant when the variant itself has no entry
			if (result == null && "BaseVariant".compareToIgnoreCase(classType) != 0) {
				loadServiceMap("BaseVariant");
				variantIdx = getVariantMap().get("BaseVariant");
				attrIdx = ((Map<String, Integer>) serviceMap
						.get("BaseVariant")).get(name);
				result = dataAccess.getService(attrIdx, variantIdx);
			}
			return result;
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not read service data", e);
		}
	}


	@SuppressWarnings("unchecked")
	private void loadServiceMap(String classType) {
		try {
			if (serviceMap.get(classType) == null) {
				Integer variantIdx = getVariantMap().get(classType);
				serviceMap.put(classType, dataAccess.getServiceMap(variantIdx));
			}
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access service map", e);
		}

	}

	@SuppressWarnings("unchecked")
	private void loadActualValueMap(String classType) {
		try {
			if (actualValueMap.get(classType) == null) {
				Integer variantIdx = getVariantMap().get(classType);
				actualValueMap.put(classType,
						dataAccess.getAvMap(variantIdx));
			}
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access actual value map", e);
		}
	}

	@SuppressWarnings("unchecked")
	private void loadActuatorMap(String classType) {
		try {
			if (actuatorMap.get(classType) == null) {
				Integer variantIdx = getVariantMap().get(classType);
				actuatorMap.put(classType, dataAccess.getActMap(variantIdx));
			}
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access actuator map", e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<String> listChildren(String classType) {
		// Returns the variant's actual value names followed by all BaseVariant names, with no
		// deduplication, so a name present in both appears twice; for BaseVariant itself only its
		// own names are returned.
		loadActualValueMap(classType);
		List<String> base = new ArrayList<String>(
				((Map<String, Integer>) actualValueMap.get(classType)).keySet());
		if ("BaseVariant".compareToIgnoreCase(classType) != 0) {
			loadActualValueMap("BaseVariant");
			Map<String, Integer> adfMap = (Map<String, Integer>) actualValueMap
					.get("BaseVariant");
			Set<String> entries = adfMap.keySet();
			base.addAll(entries);
		}
		return base;
	}

	@Override
	public RangedValue2 getItem(String classType, String name) {

		try {
			loadActualValueMap(classType);
			String key = classType + name;
			RangedValue2 cached = (RangedValue2) dataCache.get(key);
			if (cached != null) {
				return cached;
			}
			@SuppressWarnings("unchecked")
			Integer variantIdx = getVariantMap().get(classType);
			@SuppressWarnings("unchecked")
			Integer attrIdx = ((Map<String, Integer>) actualValueMap
					.get(classType)).get(name);
			RangedValue2 result = null;
			// An unknown name gives a null index; the variant query is then skipped and the
			// BaseVariant lookup decides the result.
			if (attrIdx != null) {
				result = dataAccess.getAv(attrIdx, variantIdx);
			}
			if (result == null && "BaseVariant".compareToIgnoreCase(classType) != 0) {
				loadActualValueMap("BaseVariant");
				variantIdx = getVariantMap().get("BaseVariant");
				attrIdx = ((Map<String, Integer>) actualValueMap
						.get("BaseVariant")).get(name);
				result = dataAccess.getAv(attrIdx, variantIdx);
			}
			return result;
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public List<RangedValue2> listItems(String classType) {
		try {
			// Concatenates the variant's actual values with BaseVariant's by extending the list
			// returned by getAvs, then calls prepare on every element before returning it.
			loadActualValueMap(classType);
			Integer variantIdx = getVariantMap().get(classType);
			List<RangedValue2> list = dataAccess
					.getAvs(variantIdx);
			if ("BaseVariant".compareToIgnoreCase(classType) != 0) {
				loadActualValueMap("BaseVariant");
				variantIdx = getVariantMap().get("BaseVariant");
				list.addAll(dataAccess.getAvs(variantIdx));
			}
			for (RangedValue2 adf : list) {
				adf.prepare();
			}
			return list;
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public List<ExtendedRecord> listParams(String classType) {
		try {
			// Unlike listItems, only the variant's own services are returned, with no BaseVariant
			// entries; each is prepared before return.
			loadServiceMap(classType);
			Integer variantIdx = getVariantMap().get(classType);
			List<ExtendedRecord> list = dataAccess.getServices(
					variantIdx);
			for (ExtendedRecord ad: list) {
				ad.prepare();
			}
			return list;
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public IdentRecord findEntry(String classType, String identName) {

		try {
			// No BaseVariant fallback: the DTC is looked up only in the named variant.
			Integer id = getVariantMap().get(classType);
			return dataAccess.getDtc(id, identName);
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public CodedValue findUnitByName(String classType, String unitName) {

		try {
			// The second argument selects the variant and the first names the condition looked up
			// in it; the fallback to BaseVariant depends on unitName.
			Integer variantIdx = getVariantMap().get(unitName);
			CodedValue result = dataAccess
					.getDynDtcCondition(variantIdx, classType);
			if (result == null && "BaseVariant".compareToIgnoreCase(unitName) != 0) {
				variantIdx = getVariantMap().get("BaseVariant");
				result = dataAccess.getDynDtcCondition(variantIdx, classType);
			}
			return result;

		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public IdentRecord getEntryForValue(String ecuName, CarBrand value) {
		try {
			// A global lookup by brand and ECU name that uses neither the variant map nor
			// variantIndex.
			return dataAccess.getGlobalDtc(value, ecuName);
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public CodedValue findUnit(String ecuName, CarBrand value) {

		try {
			return dataAccess.getGlobalDynDtcCondition(value, ecuName);
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public CompositeRecord findTab(String classType) {
		try {
			// Resolution order: a cached entry, then the variant's DTC read record, then
			// BaseVariant's if the variant has none. The result, possibly null, is stored in
			// groupCache under the variant name.
			CompositeRecord composite = (CompositeRecord) groupCache
					.get(classType);
			if (composite == null) {
				Integer variantIdx = getVariantMap().get(classType);
				composite = dataAccess
						.getDtcRead(variantIdx);
				if (composite == null
						&& "BaseVariant".compareToIgnoreCase(classType) != 0) {
					variantIdx = getVariantMap().get("BaseVariant");
					composite = dataAccess
							.getDtcRead(variantIdx);
				}
				// an empty entry list is taken over from the base variant
				if (composite != null && composite.itemList != null && composite.itemList.isEmpty()) {
					// BaseVariant is queried here even when composite already came from it; if the
					// base list is null, the empty list is kept.
					Integer baseVariantIdx = getVariantMap().get("BaseVariant");
					final CompositeRecord baseComposite = dataAccess
							.getDtcRead(baseVariantIdx);
					if (baseComposite != null && baseComposite.itemList != null) {
						// The list object is shared with baseComposite, not copied.
						composite.itemList = baseComposite.itemList;
					}
				}
				groupCache.put(classType, composite);
			}
			return composite;
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public DtcClearData getTask(String classType) {
		try {
			// Clear data falls back to BaseVariant only when the named variant yields null.
			final Integer variantIdx = getVariantMap().get(classType);
			DtcClearData asep = dataAccess.getDtcClear(variantIdx);

			if (asep == null
					&& "BaseVariant".compareToIgnoreCase(classType) != 0) {
				final Integer variantIdx2 = getVariantMap().get(
						"BaseVariant");
				asep = dataAccess.getDtcClear(variantIdx2);
			}

			return asep;

		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public List<String> listByKey(String classType) {
		try {
			final Integer variantIdx = getVariantMap().get(classType);
			// Only the named variant's visible actual values are returned; listLookup below does
			// the same for actuators, and neither merges BaseVariant data.
			return dataAccess.getVisibleAvs(variantIdx);
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public List<String> listLookup(String classType) {
		try {
			final Integer id = getVariantMap().get(classType);
			return dataAccess.getVisibleActs(id);
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public EmptyMessage getRef(String s, String elementName) {
		EmptyMessage data;
		try {
			// Sequence data always comes from BaseVariant, whatever s is. The start event id is
			// read first, the event map for s is then loaded once into variantObjects, and the
			// entry at the start id is returned only if it is an EmptyMessage; any other type, or
			// no entry, gives null.
			final Integer baseVariantIndex = getVariantMap().get(
					"BaseVariant");
			final Integer index = dataAccess.getSequenceStartEventId(s,
					baseVariantIndex);
			Map<Integer, CodedValue2> segments = (Map<Integer, CodedValue2>) variantObjects
					.get(s);
			if (segments == null) {
				segments = dataAccess.getSequenceEventDataMap(baseVariantIndex,
						s);
				variantObjects.put(s, segments);
			}
			final CodedValue2 ad = segments.get(index);

			if (ad instanceof EmptyMessage) {
				data = (EmptyMessage) ad;
			} else {
				data = null;
			}

		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
		return data;
	}

	@Override
	@SuppressWarnings("unchecked")
	public CodedValue2 getEntryByIndex(String s, Integer id) {
		// Reads only from variantObjects, which only getRef fills, so getRef must already have run
		// for the same s.
		final Map<Integer, CodedValue2> segments = (Map<Integer, CodedValue2>) variantObjects
				.get(s);
		return segments.get(id);
	}

	@Override
	public DtcSnapshot getSettings() {
		try {
			if (descriptor == null) {
				descriptor = dataAccess.getEcuIdentData(variantIndex);
			}
			return descriptor;
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public ComConfig getConfig() {
		try {
			if (settings == null) {
				settings = dataAccess.getEcuComController(variantIndex);
			}
			return settings;
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public ConnectionConfig getLookup( String classType, String name) {

		try {
			// Uses the same cache, lookup and BaseVariant fallback as findParam, but against the
			// actuator map; any SqlException, from the first query or the fallback, is rethrown.
			loadActuatorMap(classType);
			String key = classType + name;
			ConnectionConfig cached = (ConnectionConfig) parameterCache.get(key);
			if (cached != null) {
				return cached;
			}
			@SuppressWarnings("unchecked")
			Integer variantIdx = getVariantMap().get(classType);
			@SuppressWarnings("unchecked")
			Integer attrIdx = ((Map<String, Integer>) actuatorMap
					.get(classType)).get(name);
			ConnectionConfig result = dataAccess
					.getAct(attrIdx, variantIdx);
			if (result == null && "BaseVariant".compareToIgnoreCase(classType) != 0) {
				loadActuatorMap("BaseVariant");
				variantIdx = getVariantMap().get("BaseVariant");
				attrIdx = ((Map<String, Integer>) actuatorMap
						.get("BaseVariant")).get(name);
				result = dataAccess.getAct(attrIdx, variantIdx);
			}
			return result;
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public CodedValue2 getEntryAt(int offset) {
		try {
			// The offset goes straight to the actuator event query, not through the variant map.
			return dataAccess.getActuatorEventData(offset);
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public List<String> getValues(String refEcu) {
		try {
			final Integer index = getVariantMap()
					.get(refEcu);
			return dataAccess.getAvGroupsSortedById(index);
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public List<String> getValuesFiltered(
			final String dependentName, final String dependeeName) {
		try {
			// Two steps: the dependent name selects the variant, whose group map turns the
			// dependee name into a group id, and the actual values of that group are returned. An
			// unknown dependee name passes a null group id on.
			final Integer variantIdx = getVariantMap()
					.get(dependentName);
			final Map<String, Integer> map = dataAccess
					.getAvGroups(variantIdx);
			final Integer parameter = map.get(dependeeName);
			return dataAccess
					.getAvsByGroup(parameter);
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<String> listByKeyPair(final String serviceName,
			final String httpVerb) {
		try {
			// The same two-step lookup, for sequence groups, except that an unknown group name
			// returns a new empty list without querying.
			final Integer id = getVariantMap()
					.get(serviceName);
			final Map<String, Integer> map = dataAccess.getSequenceGroups(id);
			final List<String> list = new ArrayList<String>();
			final Integer index = map.get(httpVerb);
			if (index != null) {
				return dataAccess.getSequencesByGroup(index);
			} else {
				return list;
			}
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public String getText(String serviceName, String httpVerb) {
		try {
			final Integer id = getVariantMap()
					.get(serviceName);
			// The constant text for the verb key, with a BaseVariant fallback when the variant has
			// none.
			String result = dataAccess.getConstant(id, httpVerb);
			if (result == null && "BaseVariant".compareToIgnoreCase(serviceName) != 0) {
				final Integer id2 = getVariantMap().get(
						"BaseVariant");
				result = dataAccess.getConstant(id2, httpVerb);
			}
			return result;
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public IntegerLongRecord getKeyRecord(String serviceName) {
		// A null name returns null before any query; otherwise the lookup uses variantIndex
		// directly, not the variant map.
		if (serviceName == null) {
			return null;
		}
		try {
			return dataAccess.getTextId(variantIndex, serviceName);
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ConfigEntry> listFlagsB(String classType) {
		try {
			// ecuListCache is keyed by the Integer variant index, not by name, and a hit is
			// returned without querying.
			Integer id = getVariantMap().get(classType);
			final List<ConfigEntry> objArray = (List<ConfigEntry>) ecuListCache
					.get(id);
			if (objArray != null) {
				return objArray;
			} else {
				return dataAccess.getAvVisibleConditions(id);
			}
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public List<ConfigEntry> listFlagsA(final String className) {
		try {
			final Integer classIndex = getVariantMap().get(className);
			return dataAccess.getActVisibleConditions(classIndex);
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public List<ConfigEntry> listFlags(final String className) {
		try {
			final Integer classIndex = getVariantMap().get(className);
			return dataAccess.getSequenceVisibleConditions(classIndex);
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public Map<String, NegativeResponseTable> getMap(final String className) {
		try {
			Map<String, NegativeResponseTable> aesType = (Map<String, NegativeResponseTable>) postServiceCache
					.get(className);
			if (aesType != null) {
				return aesType;
			} else {
				// Builds the table map from BaseVariant, then overlays the variant's tables, so on
				// a shared key the variant wins: base {A, B} plus variant {B'} gives {A, B'}. If
				// only the variant has tables its map is used; if only the base has them, the base
				// map is returned as is.
				final Integer baseVariantIndex = getVariantMap().get(
						"BaseVariant");
				aesType = dataAccess
						.getNegativeResponseTables(baseVariantIndex);
				final Integer variantIndex = getVariantMap().get(
						className);
				final Map<String, NegativeResponseTable> errFreezeFrameTable = dataAccess
						.getNegativeResponseTables(variantIndex);

				// variant entries override the base variant ones
				if (aesType != null && errFreezeFrameTable != null) {
					aesType.putAll(errFreezeFrameTable);
				} else if (aesType == null && errFreezeFrameTable != null) {
					aesType = errFreezeFrameTable;
				}
			}
			return aesType;
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}

	}

	@Override
	public StringListEntity getGroup(final String parameterName) {
		try {
			final Integer variantIndex = getVariantMap().get(
					parameterName);
			return dataAccess.getSystemFunctionData(variantIndex);
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}


	@Override
	public NameFilter getDefaults() {
		return null;
	}


	@Override
	public Descriptor getLocale() {
		try {
			if (dataBlock == null) {
				dataBlock = dataAccess.getEcuInfo(variantIndex);
			}
			return dataBlock;

		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}

	}


	@Override
	public DtcCollection getRoot() {
		if (serviceTable == null) {
			try {
				serviceTable = dataAccess.getPduCommSpec(variantIndex);
			} catch (SqlException e) {
				throw new DatabaseRuntimeException("Could not access database", e);
			}
		}
		return serviceTable;

	}


	@Override
	public DdoNamedEntry getTable(String name) {
		// A name lookup in the pre/post service map loaded by getPostServices; an unknown name
		// gives null.
		return getPostServices().get(name);
	}

	@Override
	public DataMap getSession() {
		try {
			if (catalog == null) {
				catalog = dataAccess.getActualValueUuidInformation(variantIndex);
			}
			return catalog;
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}


	@Override
	public ActuatorDataRecord getService(String name) {
		ActuatorDataRecord result = null;
		try {
			// This is the index of the variant called name; when the name is unknown, nothing is
			// queried and null is returned. The BaseVariant fallback is likewise skipped when
			// BaseVariant is not in the map.
			final Integer baseVariantIdx = getVariantMap().get(name);
			if (baseVariantIdx != null) {
				result = dataAccess.getVariantCoding(baseVariantIdx);
				if (result == null && "BaseVariant".compareToIgnoreCase(name) != 0) {
					final Integer variantIdx = getVariantMap().get(
							"BaseVariant");
					if (variantIdx != null) {
						result = dataAccess.getVariantCoding(variantIdx);
					}
				}
			}
			return result;

		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}


	@Override
	public ItemList2 getCode(Integer id, String name) {
		ItemList2 result = null;
		try {
			// The same null-guarded fallback as getService, with id selecting the coding data
			// record.
			final Integer baseVariantIdx = getVariantMap().get(name);
			if (baseVariantIdx != null) {
				result = dataAccess
						.getVariantCodingData(baseVariantIdx, id);
				if (result == null && "BaseVariant".compareToIgnoreCase(name) != 0) {
					final Integer variantIdx = getVariantMap().get(
							"BaseVariant");
					if (variantIdx != null) {
						result = dataAccess.getVariantCodingData(variantIdx, id);
					}
				}
			}
			return result;

		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}


	@Override
	public IdentRecord getEntry(String classType, String name) {
		try {
			final Integer variantIdx = getVariantMap().get(classType);
			// An unrestricted DTC lookup in the named variant only, with no BaseVariant fallback.
			return dataAccess.getNotRestrictedDtc(variantIdx, name);
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}
	}

	@Override
	public IdentMapData getMeta(final String name) {
		try {
			// The row is found by StringUtils2.javaHash of the name rather than by the name
			// itself, within variantIndex.
			return dataAccess.getIdentMapData(variantIndex,
					StringUtils2.javaHash(name));
		} catch (SqlException e) {
			throw new DatabaseRuntimeException("Could not access database", e);
		}		
	}
}
