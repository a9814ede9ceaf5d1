/*
 * Merges request data by source address: the first result for a source is stored as it is, and
 * later ones append their items into that stored object.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;

public class Mode3DtcList 
{
	HashMap map = new HashMap<>();

	public final void add(RequestData result)
	{
		Protocol2 key = result.source;
		RequestData previous = (RequestData) map.get(key);
		
		if (previous != null)
		{
			previous.items.addAll(result.items);
		}
		else
		{
			map.put(key,result);
		}
	}

	@Override
	public String toString() 
	{
		return "Mode3DtcList [map=" + map + "]";
	}

}
