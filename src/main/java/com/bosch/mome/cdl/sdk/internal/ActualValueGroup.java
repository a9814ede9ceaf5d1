/*
 * Pairs a display name with a list of actual values for printing; toString calls avs.toString(),
 * so avs must be assigned before it runs.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

public class ActualValueGroup { 
	ArrayList avs;
	DisplayValue name;	

	public ActualValueGroup(DisplayValue name) {
		super();
		this.name = name;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ActualValueGroup [name=");
		builder.append(this.name);
		builder.append(", avs=");
		builder.append(this.avs.toString());
		builder.append("]");
		return builder.toString();
	}
}
