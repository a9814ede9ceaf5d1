/*
 * Request describing one service: a label, a key, a numeric id, values, and a map from address to
 * a list of integers. toMessage() turns that map into a DataMap whose service array holds one
 * entry per address. Each entry has the address, the id stored under the key's name, and the
 * integers as an int array.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ServiceDefinition extends DtcRequest {
	
	String label;
	String key;
	String[] values;
	HashMap addresses;
	int id;
	
	public ServiceDefinition(String address, String label, String key, int serviceId, String[] values){
		super(address);
		addresses = new HashMap();
		this.label = label;
		this.key = key;
		this.values = values;
		id = serviceId;
	}
	
	public String toString(){
		StringBuffer buff = new StringBuffer();
		buff.append("Service[]: ");
		
		return buff.toString();
	}
	
	public final DataMap toMessage(){
		DataMap root = new DataMap();
		JsonArray2 config = new JsonArray2();
		root.put("service", config);
		
		// The map is an untyped HashMap, so entries come out in the map's iteration order. Each
		// value must be a List of Integer, or the casts below throw ClassCastException.
		Set keys = addresses.keySet();
		Iterator iter = keys.iterator();		
		while (iter.hasNext()){							
			String address = (String)iter.next();	
			
			DataMap conFig = new DataMap();
			config.items.add(conFig);
			
			conFig.put("address", address.toString());
			conFig.put(this.key, Integer.valueOf(id));
			List list = (List)addresses.get(address);
			int[] ints = new int[list.size()];
			for (int i=0; i<ints.length; i++){
				ints[i] = ((Integer)list.get(i)).intValue();
			}
			
			conFig.put("value", ints);
		}		
		
		return root;
	}
	
}
