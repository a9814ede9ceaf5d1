/*
 * Holds an Integer key and an Integer level, which may be null, and offers only a short toString
 * of both values.
 */
package com.bosch.mome.cdl.sdk.internal;

public class KeyLevelPair {

	private Integer key;
	private Integer level;

	public KeyLevelPair(Integer key, Integer level) {
		this.key = key;
		this.level = level;
	}
	
	@Override
	public String toString() {
		return ("KL [k=" + key + ", l=" + level +"]");
	}
	
}
