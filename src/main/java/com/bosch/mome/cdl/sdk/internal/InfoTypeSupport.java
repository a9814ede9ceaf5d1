/*
 * Collects info-type numbers for one address into a set and prints them sorted, in hex padded to
 * at least two digits. addInfoTypes can be called repeatedly, and duplicates collapse in the set.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class InfoTypeSupport {

	/**
	 * Raw set of boxed ints with an initial capacity of 50; toString casts each element back to
	 * Integer.
	 */
	HashSet supportedInfoTypes;

	Protocol2 ecuAddress;

	private ExceptionInfo exception;

	public InfoTypeSupport(Protocol2 ecuAddress) {
		this.ecuAddress = ecuAddress;
		this.supportedInfoTypes = new HashSet(50);
	}

	public InfoTypeSupport(Protocol2 ecu, ExceptionInfo exception) {
		this.ecuAddress = ecu;
		this.supportedInfoTypes = new HashSet(50);
		this.exception = exception;
	}

	/**
	 * For example, {1, 32, 33} adds 1 and 33; a null array throws NullPointerException when the
	 * loop starts.
	 */
	public final void addInfoTypes(int[] infoTypes) {
		for (int element : infoTypes) {
			int value;
			// multiples of 32 are skipped
			if ((value = element) % 32 != 0) {
				this.supportedInfoTypes.add(value);
			}
		}
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();

		List infoTypes;
		// Copies the set into a list and sorts it ascending, so the output is in numeric order:
		// {33, 1} prints "01 21 " with a trailing space.
		Collections.sort((infoTypes = new ArrayList(this.supportedInfoTypes)));
		for (Iterator iterator = infoTypes.iterator(); iterator.hasNext();) {
			Integer infoType = (Integer) iterator.next();
			String hexString = Integer.toHexString(infoType.intValue());
			// Pads only up to two digits: 5 gives 05, 26 gives 1a and 300 gives 12c.
			if (hexString.length() < 2) {
				builder.append('0');
			}
			builder.append(hexString);
			builder.append(" ");
		}

		return "InfoTypeSupport [ecuAddress=" + this.ecuAddress +
				", supportedInfoTypes=" + builder.toString() + ""
				+ ", exception=" + this.exception + "]";
	}
}
