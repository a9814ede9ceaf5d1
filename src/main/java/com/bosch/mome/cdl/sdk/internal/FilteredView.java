/*
 * Wraps a VariantDataSource built from an index and a CachedSqlSource and passes most queries
 * straight through. It hides names and records that a NameFilter does not support. Three checks do
 * the hiding, each scanning a different flag listing (listFlagsB, listFlagsA, listFlags) for
 * ObjectListEntry texts that contain the name and that the filter rejects. List results are pruned
 * in place and single results become null. findEntry also chooses between two delegate lookups by
 * whether the filter supports the tab's tag.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FilteredView implements DiagnosticDataSource {
	
	/**
	 * Source for every query; the view only removes or nulls what it returns.
	 */
	private VariantDataSource delegate;
	/**
	 * Judges entry texts and tab tags; getDefaults returns this same object.
	 */
	private NameFilter owner;
	private SettingsStore store;
	
	public FilteredView(NameFilter owner, int index, CachedSqlSource parent) {
		this.owner = owner;
		this.store = null;
		this.delegate = new VariantDataSource(index, parent);
	}

    @Override
    public String getVersion() {
        return delegate.getVersion();
    }

	@Override
	public List<ToggleBase> listRecords() {
		return delegate.listRecords();
	}

	@Override
	public NamedAttributes getFactory() {
		return delegate.getFactory();
	}

	@Override
	public DtcSnapshot getSettings() {
		return delegate.getSettings();
	}

	@Override
	public List<String> listAll() {
		return delegate.listAll();
	}

	@Override
	public List<String> listOptions(String filename) {
		return delegate.listOptions(filename);
	}

	@Override
	public ExtendedRecord findParam(String filename, String param) {
		return delegate.findParam(filename, param);
	}

	@Override
	public List<String> listChildren(String filename) {
		// Removal goes through the iterator of the list the delegate returned, so that list must
		// support removal.
		List<String> names = delegate.listChildren(filename);
		Iterator<String> iterator = names.iterator();
		
		while (iterator.hasNext()) {
			String name = iterator.next();
			// Each name rescans the listFlagsB entries for this file, so the cost grows with the
			// number of names times the number of entry texts.
			if (isFilteredByList(name, filename)) {
				iterator.remove();
			}
		}
		
		return names;
	}

	@Override
	public List<String> listByKey(String filename) {
		return delegate.listByKey(filename);
	}

	@Override
	public List<ConfigEntry> listFlagsB(String filename) {
		return delegate.listFlagsB(filename);
	}

	@Override
	public RangedValue2 getItem(String filename, String param) {
		RangedValue2 item = delegate.getItem(filename, param);
		// A null item stays null; a found item is dropped when the list check hides its name.
		if (item != null && isFilteredByList(item.getName(), filename)) {
			item = null;
		}
		return item;
	}
	
	// True if the name occurs in a list entry whose key the owner does not support
	private boolean isFilteredByList(String name, String filename) {
		// Example: name "RPM" and an entry text "RPM_EXT" that owner.isSupported rejects give
		// true. Matching is by substring, so "RPM" also matches a text such as "XRPM". One
		// rejected text is enough, and the breaks end both loops at the first one.
		boolean filtered = false;
    	List<ConfigEntry> configs = listFlagsB(filename);
		for (ConfigEntry e : configs) {
			// Only ObjectListEntry entries take part; other config entries are skipped.
			if (e instanceof ObjectListEntry) {
				ObjectListEntry l = (ObjectListEntry) e;
				
				for (DdoTextStep entry : l.entries) {
					// The filter checks the text field, while the name is matched against
					// getText().
					String pattern = entry.text;
					
					if (entry.getText().indexOf(name) != -1) { 

						if (!owner.isSupported(pattern)) {
							filtered = true;
							break;
						}
						
					}
				}
				
				if (filtered) {
					break;
				}
			}
		}
		return filtered;
	}

	/**
	 * Same substring check as isFilteredByList but over listFlagsA, used by getLookup and
	 * listLookup.
	 */
	private boolean isFilteredByPatterns(String name, String filename) {
		boolean filtered = false;
    	List<ConfigEntry> configs = listFlagsA(filename);
		for (ConfigEntry e : configs) {
			if (e instanceof ObjectListEntry) {
				ObjectListEntry l = (ObjectListEntry) e;
				
				for (DdoTextStep entry : l.entries) {
					String pattern = entry.text;
					
					if (entry.getText().indexOf(name) != -1) { 

						if (!owner.isSupported(pattern)) {
							filtered = true;
							break;
						}
						
					}
				}
				
				if (filtered) {
					break;
				}
			}
		}
		return filtered;

	}

	/**
	 * Same substring check over listFlags, applied to entity keys by getRef and listByKeyPair.
	 */
	private boolean isFilteredByRules(String key, String filename) {
		boolean filtered = false;
    	List<ConfigEntry> configs = listFlags(filename);
		for (ConfigEntry e : configs) {
			if (e instanceof ObjectListEntry) {
				ObjectListEntry l = (ObjectListEntry) e;
				
				for (DdoTextStep entry : l.entries) {
					String pattern = entry.text;
					
					if (entry.getText().indexOf(key) != -1) { 

						if (!owner.isSupported(pattern)) {
							filtered = true;
							break;
						}
						
					}
				}
				
				if (filtered) {
					break;
				}
			}
		}
		return filtered;
	}
	
	@Override
	public List<String> getValues(String filename) {
		return delegate.getValues(filename);
	}

	@Override
	public List<String> getValuesFiltered(String filename, String param) {
		List<String> values = delegate.getValuesFiltered(filename, param);
		
		Iterator<String> iterator = values.iterator();
		
		while (iterator.hasNext()) {
			String value = iterator.next();
			// Values use the same list check as child names and items.
			if (isFilteredByList(value, filename)) {
				iterator.remove();
			}
		}
		
		return values;
	}

	@Override
	public ConnectionConfig getLookup(String filename, String name) {
		ConnectionConfig entry = delegate.getLookup(filename, name);
		// A lookup entry is kept only if its name passes the pattern check over listFlagsA.
		if (entry != null) {
			String entryName = entry.getName();
	    	boolean filtered = isFilteredByPatterns(entryName, filename);
	    	if (filtered) {
	    		entry = null;
	    	}
		}
		return entry;
	}

	@Override
	public ComConfig getConfig() {
		return delegate.getConfig();
	}

	@Override
	public List<RangedValue2> listItems(String filename) {
		List<RangedValue2> items = delegate.listItems(filename);
		
		Iterator<RangedValue2> iterator = items.iterator();
		
		while (iterator.hasNext()) {
			RangedValue2 item = iterator.next();
			if (isFilteredByList(item.getName(), filename)) {
				iterator.remove();
			}
		}
		
		return items;
	}

	@Override
	public List<ExtendedRecord> listParams(String filename) {
		return delegate.listParams(filename);
	}

	@Override
	public IdentRecord findEntry(String filename, String pattern) {
		CompositeRecord tab = findTab(filename);			
		// With no tab for the file there is no entry at all.
		if (tab == null) {
			return null;
		}
		
		String tag = tab.tag;
		
		// A tab with no tag, or one the filter supports, uses findEntry; an unsupported tag falls
		// back to getEntry with the same pattern.
		if (tag == null || owner.isSupported(tag)) {
			return delegate.findEntry(filename, pattern);
		}
		else {
			return delegate.getEntry(filename, pattern);
		}
	}
	
	@Override
	public CompositeRecord findTab(String filename) {
		return delegate.findTab(filename);
	}

	@Override
	public DtcClearData getTask(String filename) {
		return delegate.getTask(filename);
	}

	@Override
	public String getText(String filename, String entity) {
		return delegate.getText(filename, entity);
	}

	@Override
	public EmptyMessage getRef(String filename, String entity) {
		EmptyMessage entry = delegate.getRef(filename, entity);
		
		// The decision rests on the requested entity, not on the returned object, so a hidden
		// entity yields null even when the delegate found it.
		if (isFilteredByRules(entity, filename)) {
			entry = null;
		}
		
		return entry;
	}

	@Override
	public CodedValue2 getEntryByIndex(String filename, Integer number) {
		return delegate.getEntryByIndex(filename, number);
	}

	@Override
	public CodedValue2 getEntryAt(int index) {
		return delegate.getEntryAt(index);
	}

	@Override
	public List<String> listLookup(String filename) {
		List<String> names = delegate.listLookup(filename);
		
		Iterator<String> iterator = names.iterator();
		
		while (iterator.hasNext()) {
			String value = iterator.next();
			// Lookup names use the pattern check, matching what getLookup applies to single
			// entries.
			if (isFilteredByPatterns(value, filename)) {
				iterator.remove();
			}
		}
		
		return names;
	}

	@Override
	public List<ConfigEntry> listFlagsA(String filename) {
		return delegate.listFlagsA(filename);
	}

	@Override
	public List<ConfigEntry> listFlags(String filename) {
		return delegate.listFlags(filename);
	}

	@Override
	public List<String> listByKeyPair(String filename, String table) {
		List<String> list = delegate.listByKeyPair(filename, table);
		
		Iterator<String> iterator = list.iterator();
		
		while (iterator.hasNext()) {
			String value = iterator.next();
			// Key-pair values use the rules check over listFlags, as getRef does.
			if (isFilteredByRules(value, filename)) {
				iterator.remove();
			}
		}
		
		return list;
	}

	@Override
	public IdentRecord getEntryForValue(String filename, CarBrand info) {
		return delegate.getEntryForValue(filename, info);
	}

	@Override
	public CodedValue findUnitByName(String filename, String name) {
		return delegate.findUnitByName(filename, name);
	}

	@Override
	public CodedValue findUnit(String filename, CarBrand info) {
		return delegate.findUnit(filename, info);
	}

	@Override
	public IntegerLongRecord getKeyRecord(String name) {
		return delegate.getKeyRecord(name);
	}

	@Override
	public Map<String, NegativeResponseTable> getMap(String name) {
		return delegate.getMap(name);
	}

	@Override
	public StringListEntity getGroup(String filename) {
		return delegate.getGroup(filename);
	}

	@Override
	public NameFilter getDefaults() {
		// Returns the filter itself rather than a value from the delegate.
		return owner;
	}

	@Override
	public Descriptor getLocale() {
		return delegate.getLocale();
	}

	@Override
	public DtcCollection getRoot() {
		return delegate.getRoot();
	}

	@Override
	public DdoNamedEntry getTable(String filename) {
		return delegate.getTable(filename);
	}

	@Override
	public DataMap getSession() {
		return delegate.getSession();
	}

	@Override
	public ActuatorDataRecord getService(String filename) {
		return delegate.getService(filename);
	}

	@Override
	public ItemList2 getCode(Integer code, String locale) {
		return delegate.getCode(code, locale);
	}

	@Override
	public List<ParameterSet> listRoots() {
		return delegate.listRoots();
	}

	@Override
	public IdentRecord getEntry(String filename, String pattern) {
		return delegate.getEntry(filename, pattern);
	}

	@Override
	public IdentMapData getMeta(String filename) {
		return delegate.getMeta(filename);
	}
}
