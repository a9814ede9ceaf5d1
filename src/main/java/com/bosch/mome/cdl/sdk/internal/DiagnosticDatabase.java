/*
 * Declares lookups against a content database, keyed mostly by ECU id, variant id, or a service,
 * actual value or actuator id, each of which can fail with SqlException. The name-to-id maps
 * (getVariantNames, getServiceMap, getAvMap, getActMap) return Integer ids of the kind that
 * getService, getAv and getAct take together with a variant id. Global DTC lookups are keyed by
 * CarBrand instead of a variant. As a Closeable it is released through close.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.Closeable;
import java.util.List;
import java.util.Map;

/**
 * Read access to one content database: the ECU list, each ECU's and variant's stored objects, and
 * the DTC, actual value, actuator and sequence tables (as CachedSqlSource reads them).
 */
public interface DiagnosticDatabase extends Closeable {

    /**
     * Overridden without a throws clause, so callers, including try-with-resources blocks, need
     * not handle IOException.
     */
    @Override
    void close();

    /**
     * The returned list holds DiagnosticDataSource entries; returnAll and filter are both passed
     * to the implementation to narrow it.
     */
    List<DiagnosticDataSource> getEcuList(boolean returnAll, NameFilter filter) throws SqlException;

    NamedAttributes getEcuVariantData(int ecuId) throws SqlException;

    Descriptor getEcuInfo(int ecuId) throws SqlException;

    DtcSnapshot getEcuIdentData(int ecuId) throws SqlException;

    ComConfig getEcuComController(int ecuId) throws SqlException;

    /**
     * Maps each variant name of the given ECU to an integer variant id, the kind of key the
     * variant-based methods below expect.
     */
    Map<String, Integer> getVariantNames(int ecuID) throws SqlException;

    /**
     * Takes a boxed Integer variant id, while getNegativeResponseTables, getPrePostServices,
     * getIdentMapData, getPduCommSpec and getProtocolList take a primitive int, so a null Integer
     * passed to those throws NullPointerException on unboxing at the call.
     */
    Map<String, Integer> getServiceMap(Integer variantId) throws SqlException;

    /**
     * Needs both the service id and the variant id; the service id can come from the map returned
     * by getServiceMap.
     */
    ExtendedRecord getService(Integer serviceId, Integer variantId) throws SqlException;

    Map<String, Integer> getAvMap(Integer variantId) throws SqlException;

    Map<String, Integer> getAvGroups(Integer variantId) throws SqlException;

    RangedValue2 getAv(Integer avId, Integer variantId) throws SqlException;

    List<RangedValue2> getAvs(Integer variantId) throws SqlException;

    List<ExtendedRecord> getServices(Integer variantId) throws SqlException;

    /**
     * Looks a DTC up by its name within one variant, unlike getGlobalDtc, which uses a CarBrand.
     */
    IdentRecord getDtc(Integer variantId, String dtcName) throws SqlException;

    IdentRecord getNotRestrictedDtc(Integer variantId, String dtcName) throws SqlException;

    CodedValue getDynDtcCondition(Integer variantId, String dtcName) throws SqlException;

    IdentRecord getGlobalDtc(CarBrand brand, String dtcName) throws SqlException;

    CodedValue getGlobalDynDtcCondition(CarBrand brand, String dtcName) throws SqlException;

    CompositeRecord getDtcRead(Integer infoServiceId) throws SqlException;

    DtcClearData getDtcClear(Integer serviceId) throws SqlException;

    List<String> getVisibleAvs(Integer variantId) throws SqlException;

    List<String> getVisibleActs(Integer variantId) throws SqlException;

    /**
     * The trigger is a string and autoStart an int; the result is a boxed Integer event id.
     */
    Integer getSequenceStartEventId(String trigger, int autoStart) throws SqlException;

    Map<String, Integer> getActMap(Integer variantId) throws SqlException;

    ConnectionConfig getAct(Integer actId, Integer variantId) throws SqlException;

    CodedValue2 getActuatorEventData(int actId_sequenceName) throws SqlException;

    List<String> getAvGroupsSortedById(Integer variantId) throws SqlException;

    List<String> getAvsByGroup(Integer avGroupId) throws SqlException;

    /**
     * Both sequence methods take an actuator id: one maps sequence group names to ids, the other
     * lists sequence names.
     */
    Map<String, Integer> getSequenceGroups(Integer actId) throws SqlException;

    List<String> getSequencesByGroup(Integer actId) throws SqlException;

    String getConstant(Integer ecuId, String name) throws SqlException;

    IntegerLongRecord getTextId(Integer ecuId, String shortName) throws SqlException;

    List<ConfigEntry> getAvVisibleConditions(Integer avId) throws SqlException;

    List<ConfigEntry> getActVisibleConditions(Integer actId) throws SqlException;

    List<ConfigEntry> getSequenceVisibleConditions(Integer seqGroupId) throws SqlException;

    /**
     * Returns the model version as stored, as a String.
     */
    String getModelVersion() throws SqlException;

    Map<String, NegativeResponseTable> getNegativeResponseTables(int variantId) throws SqlException;

    StringListEntity getSystemFunctionData(Integer groupId) throws SqlException;

    Map<String, DdoNamedEntry> getPrePostServices(int variantId) throws SqlException;

    DataMap getActualValueUuidInformation(int ecuVariantId) throws SqlException;

    ActuatorDataRecord getVariantCoding(Integer variantCodingId) throws SqlException;

    ItemList2 getVariantCodingData(Integer variantId, Integer variantCodingId) throws SqlException;

    /**
     * Keyed by an int trigger id and a string sequence key; the result maps integer keys to event
     * data.
     */
    Map<Integer, CodedValue2> getSequenceEventDataMap(int triggerId, String seqQkey) throws SqlException;

    IdentMapData getIdentMapData(int variantId, int customerId) throws SqlException;

    DtcCollection getPduCommSpec(int variantId) throws SqlException;

    List<ToggleBase> getProtocolList(int variantId) throws SqlException;
}
