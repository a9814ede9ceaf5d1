/*
 * Stores decimal values by key and returns them as token lists or as a complete map.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface ValueStore {
	public void put(String key, BigDecimal value);
	public List<Token2> getList(String key);
	public Map<String, BigDecimal> getAll();
	
}
