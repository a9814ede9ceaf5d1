/*
 * Serves diagnostic database lookups by running named queries through channels opened on the
 * inherited stream and turning result columns into SDK objects, mostly by passing blob columns to
 * the inherited deserialize method. Every method follows one shape: start a PerfLog timer, open a
 * ServiceCall for a query key, bind arguments with invoke or invokeWith, read rows from the
 * returned ValueStore2, then close the call and stop the timer in a finally block, so both happen
 * even when a read or deserialize throws. Single-record lookups return null when no row comes
 * back, except getSequenceEventDataMap and getProtocolList, which return empty collections.
 * Multi-row lookups return an empty map or list instead. No method here stores a result in a
 * field, so each call runs its query again.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Reads ECU description data from the database and deserializes it for the caller
 */
public class CachedSqlSource extends BlobConverter implements DiagnosticDatabase {

    /**
     * Shared by all instances; used only by getEcuList and getActualValueUuidInformation to report
     * per-row decisions.
     */
    private static Logger logger = LoggerFactory.getLogger(CachedSqlSource.class);

    /**
     * Builds the source on an existing Session; the superclass constructor receives it and
     * supplies the stream field that every query method below opens its channels on.
     */
    public CachedSqlSource(Session session) throws SqlException {
        super(session);
    }

    /**
     * Alternative construction from a SqliteQueryDatabase plus a char array key; both go to the
     * superclass, and any SqlException it raises reaches the caller.
     */
    public CachedSqlSource(SqliteQueryDatabase database, char[] key) throws SqlException {
        super(database, key);
    }

    /**
     * Builds one FilteredView per row of query.geteculist, each wrapping the shared filter, the
     * row's ecu_id and this source. A row is kept unless its countryGroup blob deserializes to a
     * non-null restriction that filter.isSupported rejects. When returnAll is false, every view
     * built is also walked once before the next row is read, whether or not it was kept.
     */
    @Override
    public List<DiagnosticDataSource> getEcuList(boolean returnAll, final NameFilter filter) throws SqlException {
        final List<DiagnosticDataSource> resultsList = new ArrayList<DiagnosticDataSource>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getECUList");
            // This uses the inherited stream field; the local ValueStore2 named stream on the next
            // line hides that name only from its own declaration onward, so this call is
            // unaffected.
            call = stream.openChannel("query.geteculist");
            ValueStore2 stream = call.invoke();
            // Nothing in the loop body moves the cursor, so the loop relies on isAvailable
            // stepping to the next row and returning false after the last one.
            while (stream.isAvailable()) {
                final int ecuId = stream.getInteger("ecu_id");
                // The view is created before filtering, so a rejected row still gets a view and,
                // when returnAll is false, still goes through the walk below.
                final DiagnosticDataSource result = new FilteredView(filter, ecuId, this);
                byte[] restr = stream.getBytes("countryGroup");
                // Example: a null or zero-length countryGroup skips deserialization and keeps the
                // ECU; only a non-empty blob can lead to the filter check.
                if (restr != null && restr.length > 0) { // we seem to have some data..
                    // Only the string value of the deserialized StringValue3 is used; a null value
                    // is treated as unrestricted and the ECU is kept.
                    String restriction = deserialize(restr, StringValue3.class).getValue();
                    if (restriction != null) {

                        // Within this method filter is dereferenced only here, so it matters only
                        // for rows whose restriction is non-null.
                        if (filter.isSupported(restriction)) {
                            if (logger.isErrorEnabled()) {
                                logger.error("Adding system {} with checked restrictions", ecuId);
                            }
                            resultsList.add(result);
                        } else {
                            if (logger.isErrorEnabled()) {
                                logger.error("Not adding system {} cause if non-matching restrictions", ecuId);
                            }
                        }
                    } else {
                        if (logger.isErrorEnabled()) {
                            logger.error("Adding system {} w/o restrictions", ecuId);
                        }
                        resultsList.add(result);
                    }
                } else {
                    if (logger.isErrorEnabled()) {
                        logger.error("Adding system {} w/o variant data", ecuId);
                    }
                    resultsList.add(result);
                }
                if (!returnAll) {
                    // Query every listed entry once; the results are discarded here
                    for (String name : result.listAll()) {
                        result.listChildren(name);
                        result.listItems(name);
                        result.listOptions(name);
                        result.listParams(name);
                    }
                }
            }
        } finally {
            // call is still null if openChannel threw, so the check skips closing a channel that
            // was never opened, while the timer is stopped in either case.
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getECUList");
        }
        return resultsList;
    }

    /**
     * Reads at most the first row for ecuId and deserializes its variantData blob into
     * NamedAttributes; further rows are ignored and no row gives null.
     */
    @Override
    public NamedAttributes getEcuVariantData(int ecuId) throws SqlException {
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getECUVariantData");
            call = stream.openChannel("query.getvariantdata");
            ValueStore2 rec = call.invokeWith(ecuId);
            // Returning from inside try still runs the finally block, so the call is closed and
            // the timer stopped on this early exit as well.
            if (!rec.isAvailable()) {
                return null;
            }
            byte[] rawdata = rec.getBytes("variantData");
            return deserialize(rawdata, NamedAttributes.class);
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getECUVariantData");
        }
    }

    /**
     * Same single-row shape as getEcuVariantData, reading the infoData column as a Descriptor.
     */
    @Override
    public Descriptor getEcuInfo(int ecuId) throws SqlException {
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getECUInfo");
            call = stream.openChannel("query.getEcuInfo");
            ValueStore2 rec = call.invokeWith(ecuId);
            if (!rec.isAvailable()) {
                return null;
            }
            byte[] rawdata = rec.getBytes("infoData");
            return deserialize(rawdata, Descriptor.class);
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getECUInfo");
        }
    }

    /**
     * Reads the identData column for ecuId and deserializes it as a DtcSnapshot; null when the
     * query returns nothing.
     */
    @Override
    public DtcSnapshot getEcuIdentData(int ecuId) throws SqlException {
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getECUIdentData");
            call = stream.openChannel("query.getecuidentdata");
            ValueStore2 rec = call.invokeWith(ecuId);
            if (!rec.isAvailable()) {
                return null;
            }
            byte[] rawdata = rec.getBytes("identData");
            return deserialize(rawdata, DtcSnapshot.class);
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getECUIdentData");
        }
    }

    /**
     * Returns the comController blob for ecuId as a ComConfig, or null when no row matches.
     */
    @Override
    public ComConfig getEcuComController(int ecuId) throws SqlException {
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getECUComController");
            call = stream.openChannel("query.getecucomcontroller");
            ValueStore2 rec = call.invokeWith(ecuId);
            if (!rec.isAvailable()) {
                return null;
            }
            byte[] rawdata = rec.getBytes("comController");
            return deserialize(rawdata, ComConfig.class);
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getECUComController");
        }
    }

    /**
     * Maps each variant shortname to its variant_id for one ECU. HashMap keeps no row order, and a
     * repeated shortname is overwritten: rows (A,3) then (A,7) leave A mapped to 7. An empty
     * result gives an empty map, not null.
     */
    @Override
    public Map<String, Integer> getVariantNames(int ecuID) throws SqlException {
        Map<String, Integer> res = new HashMap<String, Integer>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getVariantNames");
            call = stream.openChannel("query.getvariantnames");
            ValueStore2 records = call.invokeWith(ecuID);
            while (records.isAvailable()) {
                String key = records.getString("shortname");
                int variantid = records.getInteger("variant_id");
                res.put(key, variantid);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getVariantNames");
        }
        return res;
    }

    /**
     * Built the same way as getVariantNames but per variant, pairing each service shortname with
     * its service_id; duplicate shortnames keep the later row's id.
     */
    @Override
    public Map<String, Integer> getServiceMap(Integer variantId) throws SqlException {
        Map<String, Integer> res = new HashMap<String, Integer>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getServiceMap");
            call = stream.openChannel("query.getservicemap");
            ValueStore2 records = call.invokeWith(variantId);
            while (records.isAvailable()) {
                String key = records.getString("shortname");
                int serviceId = records.getInteger("service_id");
                res.put(key, serviceId);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getServiceMap");
        }
        return res;
    }

    /**
     * The query is bound with serviceId first and variantId second; both are Integer, so swapping
     * them compiles and looks up a different pair instead of failing. No row gives null.
     */
    @Override
    public ExtendedRecord getService(Integer serviceId, Integer variantId) throws SqlException {
        ExtendedRecord res = null;
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getService");
            call = stream.openChannel("query.getservice");
            ValueStore2 rec = call.invokeWith(serviceId, variantId);
            if (rec.isAvailable()) {
                byte[] rawdata = rec.getBytes("service_data");
                res = deserialize(rawdata, ExtendedRecord.class);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getService");
        }
        return res;
    }

    /**
     * Maps AV shortnames to av_id values for one variant; a repeated shortname keeps the id of the
     * last row read.
     */
    @Override
    public Map<String, Integer> getAvMap(Integer variantId) throws SqlException {
        Map<String, Integer> res = new HashMap<String, Integer>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getAVMap");
            call = stream.openChannel("query.getavmap");
            ValueStore2 records = call.invokeWith(variantId);
            while (records.isAvailable()) {
                String key = records.getString("shortname");
                int avID = records.getInteger("av_id");
                res.put(key, avID);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getAVMap");
        }
        return res;
    }

    /**
     * Looks up one AV by id within a variant through query.getav.avid and returns its av_data blob
     * as a RangedValue2, or null when absent.
     */
    @Override
    public RangedValue2 getAv(Integer avId, Integer variantId) throws SqlException {
        RangedValue2 res = null;
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getAV");
            call = stream.openChannel("query.getav.avid");
            ValueStore2 rec = call.invokeWith(avId, variantId);
            if (rec.isAvailable()) {
                byte[] rawdata = rec.getBytes("av_data");
                res = deserialize(rawdata, RangedValue2.class);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getAV");
        }
        return res;
    }

    /**
     * Deserializes every av_data row for the variant in the order the query returns them; if
     * deserializing any row throws, the exception propagates and no list is returned.
     */
    @Override
    public List<RangedValue2> getAvs(Integer variantId) throws SqlException {
        List<RangedValue2> res = new ArrayList<RangedValue2>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getAVs");
            call = stream.openChannel("query.getav.all");
            ValueStore2 records = call.invokeWith(variantId);
            while (records.isAvailable()) {
                byte[] rawdata = records.getBytes("av_data");
                RangedValue2 entry = deserialize(rawdata, RangedValue2.class);
                res.add(entry);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getAVs");
        }
        return res;

    }

    /**
     * List form of getService: all service_data rows for the variant, in row order, each turned
     * into an ExtendedRecord.
     */
    @Override
    public List<ExtendedRecord> getServices(Integer variantId) throws SqlException {
        List<ExtendedRecord> res = new ArrayList<ExtendedRecord>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getServices");
            call = stream.openChannel("query.getservices");
            ValueStore2 records = call.invokeWith(variantId);
            while (records.isAvailable()) {
                byte[] rawdata = records.getBytes("service_data");
                ExtendedRecord entry = deserialize(rawdata, ExtendedRecord.class);
                res.add(entry);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getServices");
        }
        return res;
    }

    /**
     * Finds a DTC by variant and name and deserializes dtc_data as an IdentRecord; only the first
     * matching row is used.
     */
    @Override
    public IdentRecord getDtc(Integer variantId, String dtcName) throws SqlException {
        IdentRecord res = null;
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getDTC");
            call = stream.openChannel("query.getdtc");
            ValueStore2 rec = call.invokeWith(variantId, dtcName);
            if (rec.isAvailable()) {
                byte[] rawdata = rec.getBytes("dtc_data");
                res = deserialize(rawdata, IdentRecord.class);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getDTC");
        }
        return res;
    }

    /**
     * Differs from getDtc only in the query key, reading the same dtc_data column into the same
     * type, so which rows match is decided entirely by that query.
     */
    @Override
    public IdentRecord getNotRestrictedDtc(Integer variantId, String dtcName) throws SqlException {
        IdentRecord res = null;
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getNotRestrictedDTC");
            call = stream.openChannel("query.get.not.restricted.dtc");
            ValueStore2 rec = call.invokeWith(variantId, dtcName);
            if (rec.isAvailable()) {
                byte[] rawdata = rec.getBytes("dtc_data");
                res = deserialize(rawdata, IdentRecord.class);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getNotRestrictedDTC");
        }
        return res;
    }

    /**
     * Builds the CodedValue from two plain columns instead of a blob: conditionCode becomes name
     * and conditionValue becomes code. Example: a row ("X", 2) yields name X and code 2; no row
     * yields null.
     */
    @Override
    public CodedValue getDynDtcCondition(Integer variantId, String dtcName) throws SqlException {
        CodedValue res = null;
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getDynDTCCondition");
            call = stream.openChannel("query.getdtc.condition");
            ValueStore2 rec = call.invokeWith(variantId, dtcName);
            if (rec.isAvailable()) {
                res = new CodedValue();
                res.name = rec.getString("conditionCode");
                res.code = rec.getInteger("conditionValue");
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getDynDTCCondition");
        }
        return res;
    }

    /**
     * Looks up a DTC by brand rather than variant, binding brand.brandCode and the name. The
     * channel is opened before brandCode is read, so with a null brand the exception comes after
     * the call exists and the finally block still closes it.
     */
    @Override
    public IdentRecord getGlobalDtc(CarBrand brand, String dtcName) throws SqlException {
        IdentRecord res = null;
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getGlobalDTC");
            call = stream.openChannel("query.getdtc.global");
            ValueStore2 rec = call.invokeWith(brand.brandCode, dtcName);
            if (rec.isAvailable()) {
                byte[] rawdata = rec.getBytes("dtc_data");
                res = deserialize(rawdata, IdentRecord.class);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getGlobalDTC");
        }
        return res;
    }

    /**
     * Brand-level form of getDynDtcCondition, filling name and code from the same two columns,
     * bound with brand.brandCode and the DTC name.
     */
    @Override
    public CodedValue getGlobalDynDtcCondition(CarBrand brand, String dtcName) throws SqlException {
        CodedValue res = null;
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getGlobalDynDTCCondition");
            call = stream.openChannel("query.getdtc.condition.global");
            ValueStore2 rec = call.invokeWith(brand.brandCode, dtcName);
            if (rec.isAvailable()) {
                res = new CodedValue();
                res.name = rec.getString("conditionCode");
                res.code = rec.getInteger("conditionValue");
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getGlobalDynDTCCondition");
        }   
        return res;
    }

    /**
     * Reads the dtc_read_data blob for one service id into a CompositeRecord, or returns null when
     * there is no row.
     */
    @Override
    public CompositeRecord getDtcRead(Integer infoServiceId) throws SqlException {
        CompositeRecord res = null;
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getDTCRead");
            call = stream.openChannel("query.getdtc.data");
            ValueStore2 rec = call.invokeWith(infoServiceId);
            if (rec.isAvailable()) {
                byte[] rawdata = rec.getBytes("dtc_read_data");
                res = deserialize(rawdata, CompositeRecord.class);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getDTCRead");
        }
        return res;
    }

    /**
     * Same single-row shape keyed by serviceId, deserializing dtc_clear_data as DtcClearData.
     */
    @Override
    public DtcClearData getDtcClear(Integer serviceId) throws SqlException {
        DtcClearData res = null;
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getDTCClear");
            call = stream.openChannel("query.cleardtc.data");
            ValueStore2 rec = call.invokeWith(serviceId);
            if (rec.isAvailable()) {
                byte[] rawdata = rec.getBytes("dtc_clear_data");
                res = deserialize(rawdata, DtcClearData.class);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getDTCClear");
        }
        return res;
    }

    /**
     * Returns the AV shortnames visible for the variant, one per row, keeping row order and any
     * duplicates because a list is used instead of a map.
     */
    @Override
    public List<String> getVisibleAvs(Integer variantId) throws SqlException {
        List<String> res = new ArrayList<String>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getVisibleAVs");
            call = stream.openChannel("query.getav.visibility");
            ValueStore2 records = call.invokeWith(variantId);
            while (records.isAvailable()) {
                String avName = records.getString("av_shortname_ref");
                res.add(avName);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getVisibleAVs");
        }
        return res;
    }

    /**
     * Act form of getVisibleAvs, collecting act_shortname_ref values in row order.
     */
    @Override
    public List<String> getVisibleActs(Integer variantId) throws SqlException {
        List<String> res = new ArrayList<String>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getVisibleACTs");
            call = stream.openChannel("query.getact.visibility");
            ValueStore2 records = call.invokeWith(variantId);
            while (records.isAvailable()) {
                String act_name = records.getString("act_shortname_ref");
                res.add(act_name);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getVisibleACTs");
        }
        return res;
    }

    /**
     * Binds trigger then autoStart and returns start_event_id from the first row. With no row,
     * control leaves the try normally, the finally block runs, and null is returned.
     */
    @Override
    public Integer getSequenceStartEventId(String trigger, int autoStart) throws SqlException {
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getSequenceStartEventId");
            call = stream.openChannel("query.getseq.startevent");
            ValueStore2 stream = call.invokeWith(trigger, autoStart);
            if (stream.isAvailable()) {
                return stream.getInteger("start_event_id");
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getSequenceStartEventId");
        }
        return null;
    }

    /**
     * Maps act shortnames to act_id for a variant; the id stays boxed as Integer, and a repeated
     * shortname keeps the later row's id.
     */
    @Override
    public Map<String, Integer> getActMap(Integer variantId) throws SqlException {
        Map<String, Integer> res = new HashMap<String, Integer>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getActMap");
            call = stream.openChannel("query.getact.list");
            ValueStore2 stream = call.invokeWith(variantId);
            while (stream.isAvailable()) {
                String key = stream.getString("shortname");
                Integer actId = stream.getInteger("act_id");
                res.put(key, actId);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getActMap");
        }
        return res;
    }

    /**
     * Looks up one act by act id and variant, bound in that order, and deserializes act_data into
     * a ConnectionConfig, or returns null.
     */
    @Override
    public ConnectionConfig getAct(Integer actId, Integer variantId) throws SqlException {
        ConnectionConfig res = null;
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getAct");
            call = stream.openChannel("query.getact");
            ValueStore2 rec = call.invokeWith(actId, variantId);
            if (rec.isAvailable()) {
                byte[] rawdata = rec.getBytes("act_data");
                res = deserialize(rawdata, ConnectionConfig.class);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getAct");
        }
        return res;
    }

    /**
     * Binds actId_sequenceName as the only argument of query.getact.event and returns the
     * actuator_sequence_event blob as a CodedValue2, or null.
     */
    @Override
    public CodedValue2 getActuatorEventData(int actId_sequenceName) throws SqlException {
        CodedValue2 res = null;
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getActuatorEventData");
            call = stream.openChannel("query.getact.event");
            ValueStore2 rec = call.invokeWith(actId_sequenceName);
            if (rec.isAvailable()) {
                byte[] rawdata = rec.getBytes("actuator_sequence_event");
                res = deserialize(rawdata, CodedValue2.class);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getActuatorEventData");
        }
        return res;
    }

    /**
     * Maps AV group shortnames to group ids. The map drops the query's row order;
     * getAvGroupsSortedById keeps order but returns names only.
     */
    @Override

    public Map<String, Integer> getAvGroups(Integer variantId) throws SqlException {
        Map<String, Integer> res = new HashMap<String, Integer>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getAVGroups");
            call = stream.openChannel("query.getav.group.list");
            ValueStore2 stream = call.invokeWith(variantId);
            while (stream.isAvailable()) {
                String key = stream.getString("av_group_shortname");
                Integer avGroupId = stream.getInteger("av_group_id");
                res.put(key, avGroupId);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getAVGroups");
        }
        return res;
    }

    /**
     * Returns only group shortnames, in the order the sorted query delivers them; ids are left
     * out, so resolving a name to an id needs getAvGroups.
     */
    @Override
    public List<String> getAvGroupsSortedById(Integer variantId) throws SqlException {
        List<String> res = new ArrayList<String>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getAVGroupsSortedById");
            call = stream.openChannel("query.getav.group.list.sorted");
            ValueStore2 stream = call.invokeWith(variantId);
            while (stream.isAvailable()) {
                String key = stream.getString("av_group_shortname");
                res.add(key);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getAVGroupsSortedById");
        }
        return res;
    }

    /**
     * Takes an AV group id and returns the AV shortnames in that group in row order; an unknown id
     * gives an empty list.
     */
    @Override
    public List<String> getAvsByGroup(Integer avGroupId) throws SqlException {
        List<String> res = new ArrayList<String>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getAVsByGroup");
            call = stream.openChannel("query.getav.group.avnames");
            ValueStore2 stream = call.invokeWith(avGroupId);
            while (stream.isAvailable()) {
                String avShortName = stream.getString("av_shortname_ref");
                res.add(avShortName);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getAVsByGroup");
        }
        return res;
    }

    /**
     * Maps sequence group shortnames to group ids; the actId parameter is bound as the only query
     * argument.
     */
    @Override
    public Map<String, Integer> getSequenceGroups(Integer actId) throws SqlException {
        Map<String, Integer> res = new HashMap<String, Integer>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getSequenceGroups");
            call = stream.openChannel("query.getseq.group.list");
            ValueStore2 stream = call.invokeWith(actId);
            while (stream.isAvailable()) {
                String seqQKey = stream.getString("sequence_group_shortname");
                Integer seqId = stream.getInteger("sequence_group_id");
                res.put(seqQKey, seqId);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getSequenceGroups");
        }
        return res;
    }

    /**
     * Lists sequence shortnames in row order; like getSequenceGroups it binds its actId parameter
     * as the sole argument.
     */
    @Override
    public List<String> getSequencesByGroup(Integer actId) throws SqlException {
        List<String> res = new ArrayList<String>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getSequencesByGroup");
            call = stream.openChannel("query.getseq.group.seqnames");
            ValueStore2 stream = call.invokeWith(actId);
            while (stream.isAvailable()) {
                String seqShortName = stream.getString("sequence_shortname_ref");
                res.add(seqShortName);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getSequencesByGroup");
        }
        return res;
    }

    /**
     * Returns the value column of the first row for ecuId and name. res is never assigned, so the
     * final return yields null and is reached only when no row exists.
     */
    @Override
    public String getConstant(Integer ecuId, String name) throws SqlException {
        String res = null;
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getConstant");
            call = stream.openChannel("query.getconstant");
            ValueStore2 stream = call.invokeWith(ecuId, name);
            if (stream.isAvailable()) {
                return stream.getString("value");
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getConstant");
        }
        return res;
    }

    /**
     * Looks up the text definition for an ECU and shortname. The loop reads every row but
     * overwrites res each time, so with several rows the last one wins.
     */
    @Override
    public IntegerLongRecord getTextId(Integer ecuId, String shortName) throws SqlException {
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getTextid");
            call = stream.openChannel("query.textmap.singledata");
            ValueStore2 stream = call.invokeWith(ecuId, shortName);
            IntegerLongRecord res = null;
            while (stream.isAvailable()) {
                final byte bytesdata[] = stream.getBytes("textdef");
                res = deserialize(bytesdata, IntegerLongRecord.class);
            }
            // Fallback when no row matched: a shortname of the form @digits becomes a record built
            // here. Example: "@1234" gives longKey 1234 and text "@1234". "@" alone or "@abc"
            // makes Long.parseLong throw NumberFormatException, and a null shortName fails at
            // startsWith, both only when no row matched.
            if (res == null && shortName.startsWith("@")) {
            	res = new IntegerLongRecord();
            	res.longKey = Long.parseLong(shortName.substring(1));
            	res.setText(shortName);
            }
            return res;
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getTextid");
        }
    }

    /**
     * Collects all visible_condition blobs for one AV id as ConfigEntry objects in row order; an
     * AV with no conditions gives an empty list.
     */
    @Override
    public List<ConfigEntry> getAvVisibleConditions(Integer avId) throws SqlException {
        List<ConfigEntry> res = new ArrayList<ConfigEntry>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getAvVisibleConditions");
            call = stream.openChannel("query.getav.visible.conditions");
            ValueStore2 stream = call.invokeWith(avId);
            while (stream.isAvailable()) {
                final byte bytesdata[] = stream.getBytes("visible_condition");
                ConfigEntry entry = deserialize(bytesdata, ConfigEntry.class);
                res.add(entry);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getAvVisibleConditions");
        }
        return res;
    }
    
    /**
     * Act form of getAvVisibleConditions, keyed by act id and reading the same visible_condition
     * column.
     */
    @Override
    public List<ConfigEntry> getActVisibleConditions(Integer actId) throws SqlException {
        List<ConfigEntry> res = new ArrayList<ConfigEntry>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getActVisibleConditions");
            call = stream.openChannel("query.getact.visible.conditions");
            ValueStore2 stream = call.invokeWith(actId);
            while (stream.isAvailable()) {
                final byte bytesdata[] = stream.getBytes("visible_condition");
                ConfigEntry entry = deserialize(bytesdata, ConfigEntry.class);
                res.add(entry);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getActVisibleConditions");
        }
        return res;
    }
    
    /**
     * Sequence form of the visibility lookups, keyed by sequence group id and reading the same
     * visible_condition column.
     */
    @Override
    public List<ConfigEntry> getSequenceVisibleConditions(Integer seqGroupId) throws SqlException {
        List<ConfigEntry> res = new ArrayList<ConfigEntry>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getSequenceVisibleConditions");
            call = stream.openChannel("query.getseq.visible.conditions");
            ValueStore2 stream = call.invokeWith(seqGroupId);
            while (stream.isAvailable()) {
                final byte bytesdata[] = stream.getBytes("visible_condition");
                ConfigEntry entry = deserialize(bytesdata, ConfigEntry.class);
                res.add(entry);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getSequenceVisibleConditions");
        }
        return res;
    }

    /**
     * Runs query.modelversion with no arguments and returns the value of its first row, or null
     * for an empty result.
     */
    @Override
    public String getModelVersion() throws SqlException {
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getModelVersion");
            call = stream.openChannel("query.modelversion");
            ValueStore2 stream = call.invoke();
            String version = null;
            if (stream.isAvailable()) {
                version = stream.getString("value");
            }
            return version;
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getModelVersion");
        }
    }

    /**
     * Maps each shortname to its deserialized nrt_data table for a variant. On each row the
     * shortname is read before the blob, and a repeated shortname keeps the later row's table.
     */
    @Override
    public Map<String, NegativeResponseTable> getNegativeResponseTables(int variantId) throws SqlException {

        Map<String, NegativeResponseTable> res = new HashMap<String, NegativeResponseTable>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getNegativeResponseTables");
            call = stream.openChannel("query.getnegative.responsetable");
            ValueStore2 stream = call.invokeWith(variantId);
            while (stream.isAvailable()) {
                String shortname = stream.getString("shortname");
                NegativeResponseTable entry = deserialize(stream.getBytes("nrt_data"), NegativeResponseTable.class);
                res.put(shortname, entry);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getNegativeResponseTables");
        }
        return res;
    }

    /**
     * Returns the first systemfunction blob for groupId as a StringListEntity, or null when the
     * group has no row.
     */
    @Override
    public StringListEntity getSystemFunctionData(Integer groupId) throws SqlException {
        StringListEntity res = null;
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getSystemFunctionData");
            call = stream.openChannel("query.getsystemfunction");
            ValueStore2 stream = call.invokeWith(groupId);
            if (stream.isAvailable()) {
                final byte bytesdata[] = stream.getBytes("systemfunction");
                res = deserialize(bytesdata, StringListEntity.class);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getSystemFunctionData");
        }
        return res;
    }

    /**
     * Keys each deserialized prepostservicedata record by its shortname for the variant; a later
     * row with the same shortname replaces the earlier record.
     */
    @Override
    public Map<String, DdoNamedEntry> getPrePostServices(int variantId) throws SqlException {
    	Map<String, DdoNamedEntry> results = new HashMap<String, DdoNamedEntry>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getPrePostServices");
            call = stream.openChannel("query.prepostmap.data");
            ValueStore2 inputstream = call.invokeWith(variantId);
            while (inputstream.isAvailable()) {
                final String refShortName = inputstream.getString("shortname");
                byte bytesdata[] = inputstream.getBytes("prepostservicedata");
                DdoNamedEntry record = deserialize(bytesdata, DdoNamedEntry.class);
                results.put(refShortName, record);
            }
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getPrePostServices");
        }
        return results;
    }

    /**
     * Groups AV UUIDs by variant name. result.values is the very map filled below, so the returned
     * DataMap already holds every entry. Each row with a non-null uuid adds one UuidEntry to the
     * HistoryRecord of its variantname, creating that record the first time the name appears.
     */
    @Override
    public DataMap getActualValueUuidInformation(int ecuVariantId) throws SqlException {
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getActualValueUUIDInformation");
            DataMap result = new DataMap();
            Map<String, HistoryRecord> file = new HashMap<String, HistoryRecord>();
            result.values = file;
            call = stream.openChannel("query.uuids.per.ecu");
            ValueStore2 inputstream = call.invokeWith(ecuVariantId);
            while (inputstream.isAvailable()) {
                String uuid = inputstream.getString("uuid");
                // A row with a null uuid is skipped entirely and creates no record.
                if (uuid != null) {
                    String variant = inputstream.getString("variantname");
                    String av = inputstream.getString("avname");
                    // Example: rows (V1,a,u1), (V1,b,u2), (V2,c,u3) give V1 with two entries and
                    // V2 with one.
                    HistoryRecord rec = file.get(variant);
                    if (rec == null) {
                        rec = new HistoryRecord();
                        file.put(variant, rec);
                    }
                    // The record is created before the UUID is parsed, so a variant whose only
                    // rows carry malformed UUIDs still appears, with no entries added here.
                    try {
                        UUID u = UUID.fromString(uuid);
                        rec.entries.add(new UuidEntry(av, u));
                    } catch (IllegalArgumentException e) {
                        if (logger.isInfoEnabled()) {
                            logger.trace("Ignoring AV {} with invalid UUID {}", av, uuid);
                        }
                    }
                }
            }
            return result;
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getActualValueUUIDInformation");
        }
    }

    /**
     * Reads one variant_coding_data blob by coding id into an ActuatorDataRecord, returning null
     * when absent.
     */
    @Override
    public ActuatorDataRecord getVariantCoding(Integer variantCodingId) throws SqlException {
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getVariantCoding");
            ActuatorDataRecord res = null;
            call = stream.openChannel("query.variantcoding");
            ValueStore2 stream = call.invokeWith(variantCodingId);
            if (stream.isAvailable()) {
                byte[] rawdata = stream.getBytes("variant_coding_data");
                res = deserialize(rawdata, ActuatorDataRecord.class);
            }
            return res;
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getVariantCoding");
        }
    }

    /**
     * Binds the variant and the coding id, in that order, and returns the variant_coding_tree_node
     * blob as an ItemList2, or null.
     */
    @Override
    public ItemList2 getVariantCodingData(Integer variantId, Integer variantCodingId) throws SqlException {
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getVariantCodingData");
            ItemList2 res = null;
            call = stream.openChannel("query.variantcoding.data");
            ValueStore2 stream = call.invokeWith(variantId, variantCodingId);
            if (stream.isAvailable()) {
                byte[] rawdata = stream.getBytes("variant_coding_tree_node");
                res = deserialize(rawdata, ItemList2.class);
            }
            return res;
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getVariantCodingData");
        }
    }

    /**
     * Starts with an empty map so a missing row yields an empty result rather than null. The query
     * arguments are bound as seqQkey then triggerId, the reverse of the parameter order.
     */
    @Override
    public Map<Integer, CodedValue2> getSequenceEventDataMap(int triggerId, String seqQkey) throws SqlException {
        Map<Integer, CodedValue2> eventDataMap = new HashMap<Integer, CodedValue2>();
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getSequenceEventDataMap");
            call = stream.openChannel("query.getseq.event");
            ValueStore2 stream = call.invokeWith(seqQkey, triggerId);
            if (stream.isAvailable()) {
                byte[] rawdata = stream.getBytes("sequence_event_data");
                ValueMap sequenceEventMap = deserialize(rawdata, ValueMap.class);
                // When a row exists, the entries map of the deserialized ValueMap itself is
                // returned, replacing the empty one.
                eventDataMap = sequenceEventMap.entries;
            }
            return eventDataMap;
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getSequenceEventDataMap");
        }
    }

    /**
     * Binds variantId and customerId and deserializes the data column as IdentMapData; no row
     * returns null from inside try, and the call is still closed.
     */
    @Override
    public IdentMapData getIdentMapData(int variantId, int customerId) throws SqlException {
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getIdentMapData");
            call = stream.openChannel("query.getIdentMapData");
            ValueStore2 stream = call.invokeWith(variantId, customerId);
            if (!stream.isAvailable()) {
                return null;
            }
            byte[] rawdata = stream.getBytes("data");
            return deserialize(rawdata, IdentMapData.class);
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getIdentMapData");
        }
    }

	/**
	 * Returns the protocolInfo blob for a variant as a DtcCollection, or null when the variant has
	 * no row.
	 */
	@Override
	public DtcCollection getPduCommSpec(int variantId) throws SqlException {
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getPDUCommSpec");
            call = stream.openChannel("query.getpduinfo");
            ValueStore2 stream = call.invokeWith(variantId);
            if (!stream.isAvailable()) {
                return null;
            }
            byte[] rawdata = stream.getBytes("protocolInfo");
            return deserialize(rawdata, DtcCollection.class);
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getPDUCommSpec");
        }
	}

	/**
	 * Unlike the other single-row lookups, a missing row gives a new empty list instead of null.
	 * When a row exists, the items list of the deserialized ModuleList is returned directly.
	 */
	@Override
	public List<ToggleBase> getProtocolList(int variantId) throws SqlException {
        ServiceCall call = null;
        try {
            PerfLog.perfStart("DB:getProtocolList");
            call = stream.openChannel("query.getprotocoldata");
            ValueStore2 stream = call.invokeWith(variantId);
            if (stream.isAvailable()) {
				final byte bytesdata[] = stream.getBytes("data");
				final ModuleList pdugroups = deserialize(bytesdata, ModuleList.class);
				return pdugroups.items;
            }
            return new ArrayList<ToggleBase>();
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("DB:getProtocolList");
        }
	}

}
