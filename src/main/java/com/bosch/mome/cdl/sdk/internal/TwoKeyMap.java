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
}
