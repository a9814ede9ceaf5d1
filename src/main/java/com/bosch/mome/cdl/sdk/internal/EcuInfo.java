/*
 * Read-only view of an ECU description: its entries, items, count, header and name.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface EcuInfo{
	public List<KeyCode> getEntries();
	public List<ChildContainer> getItems();
	public int getCount();
	public Interaction getHeader();
	
	public String getName();
}
