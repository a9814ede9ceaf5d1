/*
 * Turns protocol id strings into shared ProtocolId instances holding one parsed spec object,
 * hashed and compared by the string's hash. Strings "can_a_b", "lscan_a_b", "kl_a_b" and "sae_a_b"
 * with two integers, and the single word "j1850", each produce one spec; any other string leaves
 * specs null. of() reuses cached instances only for strings that produced a spec.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;

public class ProtocolId {
	
	/**
	 * The empty string splits into one empty part, so EMPTY has null specs.
	 */
	public static final ProtocolId EMPTY = new ProtocolId("");
	
	/**
	 * Static map shared by every caller of of().
	 */
	private static HashMap<String, ProtocolId> cache = new HashMap<>();
	
	/**
	 * equals and hashCode rely on this value alone.
	 */
	private int hash;

	ArrayList specs;
	
	// Parses ids of the form <bus>_<a>_<b>, or the single word "j1850"
	private ProtocolId(String specstr) {
		hash = specstr.hashCode();
		
		// Example: "can_12_34" gives three parts and CanIdRange(12, 34), while "can_x_34" fails
		// parseInt and leaves specs null. "can_1_2_3" gives four parts and no spec.
		String[] parts = specstr.split("_");
		
		if (parts.length == 3 && parts[0].equals("can")) {
			try {
				int pa = Integer.parseInt(parts[1]);
				int pb = Integer.parseInt(parts[2]);
				CanIdRange range = new CanIdRange(pa, pb);
				specs = new ArrayList();
				specs.add(range);
			}
			catch (NumberFormatException e) {
			}
		}
		
		if (parts.length == 3 && parts[0].equals("lscan")) {
			try {
				int pa = Integer.parseInt(parts[1]);
				int pb = Integer.parseInt(parts[2]);
				LinScanSpec scan = new LinScanSpec(pa, pb);
				specs = new ArrayList();
				specs.add(scan);
			}
			catch (NumberFormatException e) {
			}
		}
		
		if (parts.length == 3 && parts[0].equals("kl")) {
			try {
				int pa = Integer.parseInt(parts[1]);
				int pb = Integer.parseInt(parts[2]);
				KeyLevelPair pair = new KeyLevelPair(pa, pb);
				specs = new ArrayList();
				specs.add(pair);
			}
			catch (NumberFormatException e) {
			}
		}
		
		if (parts.length == 1 && parts[0].equals("j1850")) {
			try {
				J1850Spec spec = new J1850Spec();
				specs = new ArrayList();
				specs.add(spec);
			}
			catch (NumberFormatException e) {
			}
		}
		
		if (parts.length == 3 && parts[0].equals("sae")) {
			try {
				int pa = Integer.parseInt(parts[1]);
				int pb = Integer.parseInt(parts[2]);
				SaeBusPair pair = new SaeBusPair(pa, pb);
				specs = new ArrayList();
				specs.add(pair);
			}
			catch (NumberFormatException e) {
			}
		}
	}
	
	public static ProtocolId of(String specstr) {
		// A string that parses to no spec is never cached, so each call builds a new instance for
		// it.
		ProtocolId spec = cache.get(specstr);
		
		if (spec == null) {
			spec = new ProtocolId(specstr);
			// only ids that parsed into at least one spec are cached
			boolean valid = spec.specs != null && spec.specs.size() > 0;
			if (valid) {
				cache.put(specstr, spec);
			}
		}
		
		return spec;
	}
	
	@Override
	public int hashCode() {
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!getClass().equals(obj.getClass()))
			return false;
		ProtocolId other = (ProtocolId) obj;
		// Two ids whose strings share a hash code compare equal even when the strings differ.
		return hash == other.hash;
	}
}
