/*
 * Declares the lookups offered by the diagnostic database: single records, strings, string lists,
 * record lists and one map. Most of them are selected by a table name together with a key, name,
 * filter or value. The callers shown here pass the connection's name as a key.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.Map;

public interface DatabaseAccess {
    ActuatorDataRecord getService(String name);

    ComConfig getConfig();

    DtcSnapshot getSettings();

    CodedValue findUnitByName(String table, String name);

    CodedValue findUnit(String operator, CarBrand list);

    IdentMapData getMeta(String param);

    ConnectionConfig getLookup(String lookup, String value);

    String getVersion();

    Descriptor getLocale();

    StringListEntity getGroup(String param);

    IdentRecord getEntryForValue(String dtc, CarBrand value);

    ItemList2 getCode(Integer resultId, String language);

    DdoNamedEntry getTable(String key);

    DataMap getSession();

    RangedValue2 getItem(String table, String filter);

    String getText(String table, String key);

    CompositeRecord findTab(String param);

    /**
     * ListingBuilder treats a null result as meaning there is no row for the table and connection
     * name, and then returns null itself.
     */
    EmptyMessage getRef(String table, String key);

    DtcClearData getTask(String param);

    List<String> getValues(String table);

    List<String> getValuesFiltered(String table, String key);

    IntegerLongRecord getKeyRecord(String paramTypeRef);

    IdentRecord getEntry(String baseDefinition, String child);

    DtcCollection getRoot();

    IdentRecord findEntry(String param, String key);

    ExtendedRecord findParam(String query, String param);

    CodedValue2 getEntryByIndex(String from, Integer to);

    NamedAttributes getFactory();

    CodedValue2 getEntryAt(int item);

    NameFilter getDefaults();

    List<ExtendedRecord> listParams(String type);

    List<RangedValue2> listItems(String table);

    List<ParameterSet> listRoots();

    List<String> listByKey(String key);

    List<String> listChildren(String table);

    /**
     * GroupListing passes the connection's name first and a table name second.
     */
    List<String> listByKeyPair(String filename, String table);

    /**
     * GroupListing passes the connection's name here and hands the result to visibility filtering
     * together with the group list.
     */
    List<ConfigEntry> listFlags(String table);

    List<ToggleBase> listRecords();

    List<String> listAll();

    List<ConfigEntry> listFlagsA(String table);

    List<ConfigEntry> listFlagsB(String table);

    List<String> listOptions(String table);

    List<String> listLookup(String table);

    Map<String, NegativeResponseTable> getMap(String table);
}
