/*
 * Implements EcuInfo over package-visible fields: label is returned as the name, index serves both
 * as the count and as the value wrapped by getHeader, and entries are exposed as a read-only view.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataCollection implements EcuInfo
{
	int index = -1;
	private ArrayList items = null;
	String label = null;
	ArrayList entries = new ArrayList();

	@Override
	public List<KeyCode> getEntries()
	{
		return Collections.unmodifiableList( entries );
	}

	@Override
	public int getCount()
	{
		return index;
	}

	@Override
	public Interaction getHeader()
	{
		return new DialogResponse( index );
	}

	/**
	 * Every element must be a ChildContainer or the cast throws; each one gets this collection as
	 * its owner before the list is stored.
	 */
	public final void setItems( ArrayList p_items )
	{
		for ( final Iterator i = p_items.iterator(); i.hasNext(); )
		{
			final ChildContainer item = ( ChildContainer ) i.next();
			item.owner = this;
		}
		this.items = p_items;
	}

	@Override
	public List<ChildContainer> getItems()
	{
		return items;
	}

	@Override
	public String getName()
	{
		return label;
	}

}
