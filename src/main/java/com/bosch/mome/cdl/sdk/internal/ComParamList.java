package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * List of PDU communication parameters.
 */
public final class ComParamList implements Iterable<ComParam>
{
	/**
	 * This is null after the no-argument constructor. The iterator then yields nothing, and two
	 * such lists are equal.
	 */
	Map<String, ComParam> comParams;

    static
    {
        new ComParamList(new HashMap<String, ComParam>());
    }

    /**
     * No-argument constructor.
     */
    public ComParamList()
    {
    }
    
    /**
     * Constructor which initializes an immutable unmodifiable {@link ComParamList}
     * from a map.
     * 
     * @param newComParams The map that will be copied with sorted keys. Map shall not be null.
     */
    public ComParamList(final HashMap<String,ComParam> newComParams) {
    	// Copying into a TreeMap detaches the list from later changes to the argument and iterates
    	// values in key order. A null map or null key throws NullPointerException.
    	comParams = Collections.<String,ComParam>unmodifiableMap(new TreeMap<String,ComParam>(newComParams));
    }

	@Override
	public final Iterator<ComParam> iterator()
	{
		if (comParams != null)
		{
			return comParams.values().iterator();
		}
		else
		{
			return new ArrayList<ComParam>().iterator();
		}
	}

	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((comParams == null) ? 0 : comParams.hashCode());
		return result;
	}

	@Override
	public final boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final ComParamList other = (ComParamList) obj;
		if (comParams == null)
		{
			if (other.comParams != null)
			{
				return false;
			}
		}
		else if (!comParams.equals(other.comParams))
		{
			return false;
		}
		return true;
	}

	@Override
	public final String toString()
	{
		return "ComParamList [comParams=" + comParams + "]";
	}
	
}
