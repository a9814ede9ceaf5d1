package com.bosch.mome.cdl.sdk.internal;

import java.io.Closeable;
import java.util.List;
import java.util.Map;

/**
 * Every lookup throws FunctionException on failure.
 */
public interface DiagnosticDatabase extends Closeable {
  /**
   * Narrows Closeable.close, so callers need not handle IOException.
   */
  @Override
  void close();

  /**
   * Lookups take either a boxed Integer or a primitive int. Only the Integer forms can be given
   * null.
   */
  List<String> listAliases(Integer entryId) throws FunctionException;

  Map<String, NamedDataEntry> getNamedEntries(int variantKey) throws FunctionException;

  StringListEntity getStringList(Integer entryId) throws FunctionException;

  ComConfig getComConfig(int variantKey) throws FunctionException;

  List<ConfigEntry> listConfigEntries(Integer entryId) throws FunctionException;

  List<String> listTexts(Integer entryId) throws FunctionException;

  CompositeRecord getCompositeRecord(Integer entryId) throws FunctionException;

  Map<String, NegativeResponseTable> getNegativeResponses(int variantKey)
      throws FunctionException;



  IntegerLongRecord getIntegerLongRecord(Integer entryId, String key) throws FunctionException;

  DtcCollection getDtcCollection(int variantKey) throws FunctionException;

  /**
   * Alias lookups are scoped by brand. The ForEcu variants are keyed by an ECU id string.
   */
  IdentRecord getIdentRecordByAlias(CarBrand carBrand, String alias) throws FunctionException;

  /**
   * Argument order here is type, then id.
   */
  ItemList2 getItemList(Integer variantType, Integer variantId) throws FunctionException;

  String getVersion() throws FunctionException;

  /**
   * readRelations and nameFilter are passed to the implementation unchanged.
   */
  List<DiagnosticDataSource> listDataSources(final boolean readRelations, NameFilter nameFilter)
      throws FunctionException;

  Map<Integer, CodedValue2> getCodedValues(int variantKey, String metaId) throws FunctionException;

  Map<String, Integer> getIntegerMap(Integer entryId) throws FunctionException;



  CodedValue2 getCodedValue(int entryId) throws FunctionException;

  List<String> listKeys(Integer entryId) throws FunctionException;

  CodedValue getCodedValueByAlias(CarBrand carBrand, String alias) throws FunctionException;

  IdentRecord getIdentRecord(Integer entryId, String variantId) throws FunctionException;

  NamedAttributes getNamedAttributes(int variantKey) throws FunctionException;

  Map<String, Integer> getSizes(Integer entryId) throws FunctionException;

  List<String> listTitles(Integer entryId) throws FunctionException;

  Descriptor getDescriptor(int variantKey) throws FunctionException;

  CodedValue getCodedValueForEcu(Integer variantId, String ecuId) throws FunctionException;

  ExtendedRecord getExtendedRecord(Integer variantType, Integer variantId) throws FunctionException;

  Map<String, Integer> getCounts(Integer entryId) throws FunctionException;

  DtcSnapshot getDtcSnapshot(int entryId) throws FunctionException;

  IdentRecord getIdentRecordForEcu(Integer variantType, String ecuId) throws FunctionException;

  ConnectionConfig getConnectionConfig(Integer entryId, Integer variantId) throws FunctionException;

  List<RangedValue2> listRangedValues(Integer entryId) throws FunctionException;


  List<ConfigEntry> listEntries(Integer entryId) throws FunctionException;

  Map<String, Integer> getFlagMap(Integer entryId) throws FunctionException;

  /**
   * Argument order here is id, then type, the reverse of getItemList and getExtendedRecord.
   */
  IdentMapData getIdentMapData(int variantId, int variantType) throws FunctionException;

  RangedValue2 getRangedValue(Integer entryId, Integer index) throws FunctionException;

  Integer getIdentNumber(String key, int variantId) throws FunctionException;


  String getStringValue(Integer entryId, String metaId) throws FunctionException;

  List<ToggleBase> listToggles(int variantKey) throws FunctionException;

  List<ExtendedRecord> listExtendedRecords(Integer entryId) throws FunctionException;
  List<ConfigEntry> listEntriesByKey(Integer key) throws FunctionException;


  EntryRecord getEntryRecord(int entryId) throws FunctionException;

  List<String> listLabels(Integer entryId) throws FunctionException;

  Map<String, Integer> getCodeMap(Integer entryId) throws FunctionException;

  DtcClearData getDtcClearData(Integer entryId) throws FunctionException;

  Map<String, Integer> getCountMap(int variantKey) throws FunctionException;



  ActuatorDataRecord getActuatorDataRecord(Integer entryId) throws FunctionException;

}
