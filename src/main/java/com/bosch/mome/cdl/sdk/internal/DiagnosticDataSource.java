/*
 * Declares, without implementing, the read operations over one variant's content database, on top
 * of DatabaseAccess. Most calls take a table name first and a key second, and return one decoded
 * record or a list of names or records. A few take no table name at all: getEntryAt, listAll,
 * listRecords, listRoots and the no-argument getters. getLocale and getRoot return the Descriptor
 * and DtcCollection types of this package.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.Map;

/**
 * The diagnostic content of one ECU variant, read from a content database: its tabs, parameters,
 * identification records, texts and lookup tables, addressed by table (file) name.
 */
public interface DiagnosticDataSource extends DatabaseAccess {

    Map<String, NegativeResponseTable> getMap(String name);
    /**
     * findEntry and getEntry share the same (filename, pattern) arguments and both return an
     * IdentRecord.
     */
    IdentRecord findEntry(String filename, String pattern);
    ExtendedRecord findParam(String filename, String param);
    CompositeRecord findTab(String filename);
    CodedValue findUnit(String filename, CarBrand info);
    CodedValue findUnitByName(String filename, String name);
    ItemList2 getCode(Integer code, String locale);
    ComConfig getConfig();
    NameFilter getDefaults();
    IdentRecord getEntry(String filename, String pattern);
    /**
     * Takes an index only, while getEntryByIndex also takes a table name and a boxed number.
     */
    CodedValue2 getEntryAt(int index);
    CodedValue2 getEntryByIndex(String filename, Integer number);
    IdentRecord getEntryForValue(String filename, CarBrand info);
    NamedAttributes getFactory();
    StringListEntity getGroup(String filename);
    RangedValue2 getItem(String filename, String param);
    IntegerLongRecord getKeyRecord(String name);
    Descriptor getLocale();
    ConnectionConfig getLookup(String filename, String name);
    IdentMapData getMeta(String filename);
    EmptyMessage getRef(String filename, String entity);
    DtcCollection getRoot();
    ActuatorDataRecord getService(String filename);
    DataMap getSession();
    DtcSnapshot getSettings();
    DdoNamedEntry getTable(String filename);
    DtcClearData getTask(String filename);
    String getText(String filename, String entity);
    List<String> getValues(String filename);
    /**
     * Has the same return type as getValues, with a second string argument added.
     */
    List<String> getValuesFiltered(String filename, String param);
    String getVersion();
    List<String> listAll();
    List<String> listByKey(String filename);
    List<String> listByKeyPair(String filename, String table);
    List<String> listChildren(String filename);
    List<ConfigEntry> listFlags(String filename);
    List<ConfigEntry> listFlagsA(String filename);
    List<ConfigEntry> listFlagsB(String filename);
    List<RangedValue2> listItems(String filename);
    List<String> listLookup(String filename);
    List<String> listOptions(String filename);
    List<ExtendedRecord> listParams(String filename);
    List<ToggleBase> listRecords();
    List<ParameterSet> listRoots();
}
