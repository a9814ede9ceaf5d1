package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;

/**
 * Utility to allow look up entries using two keys.
 * 
 */
public class TwoKeyMap<KEY1, KEY2, VALUE> {

	/**
	 * The outer key KEY1 selects an inner map, which KEY2 then indexes.
	 */
	HashMap<KEY1, HashMap<KEY2, VALUE>> map = new HashMap();

	public void put(KEY1 key1, KEY2 key2, VALUE value) {
		HashMap<KEY2, VALUE> inner = map.get(key1);
		if (inner == null) {
			inner = new HashMap<KEY2, VALUE>();
			map.put(key1, inner);
		}
		inner.put(key2, value);
	}

	/**
	 * Null when either key is not in the map.
	 */
	public VALUE get(KEY1 key1, KEY2 key2) {
		HashMap<KEY2, VALUE> inner = map.get(key1);
		return inner == null ? null : inner.get(key2);
	}
}
