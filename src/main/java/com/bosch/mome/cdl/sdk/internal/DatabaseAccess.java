package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.Map;

/**
 * Query interface over the database tables. The callers shown treat a null result from getRef or
 * findTab as not found.
 */
public interface DatabaseAccess {
    ParamDef getService(String name);

    Config getConfig();

    RootTable getSettings();

    Link findUnitByName(String table, String name);

    Link findUnit(String operator, Ref list);

    OptionInfo getMeta(String param);

    TableRef getLookup(String lookup, String value);

    String getVersion();

    DataSet getLocale();

    Descriptor getGroup(String param);

    DtcInfo getEntryForValue(String dtc, Ref value);

    CodeInfo getCode(Integer resultId, String language);

    ValueInfo getTable(String key);

    Meta getSession();

    Attribute getItem(String table, String filter);

    String getText(String table, String key);

    ServiceDef findTab(String param);

    Rule getRef(String table, String key);

    ParamInfo getTask(String param);

    List<String> getValues(String table);

    List<String> getValuesFiltered(String table, String key);

    /**
     * The returned record's longKey and integerKey are what FileBackedContext.resolveName turns
     * into text.
     */
    ParsedRecord getKeyRecord(String paramTypeRef);

    DtcInfo getEntry(String baseDefinition, String child);

    Defaults getRoot();

    DtcInfo findEntry(String param, String key);

    Spec findParam(String query, String param);

    Unit2 getEntryByIndex(String from, Integer to);

    Factory getFactory();

    Unit2 getEntryAt(int item);

    NameFilter getDefaults();

    List<Spec> listParams(String type);

    List<Attribute> listItems(String table);

    List<String> listRoots();

    List<String> listByKey(String key);

    List<String> listChildren(String table);

    List<String> listByKeyPair(String param, String param2);

    List<Message> listFlags(String table);

    List<RuleDef> listRecords();

    List<EntryDef> listAll();

    List<Message> listFlagsA(String table);

    List<Message> listFlagsB(String table);

    List<String> listOptions(String table);

    List<String> listLookup(String table);

    Map<String, MappingValue> getMap(String table);
}
