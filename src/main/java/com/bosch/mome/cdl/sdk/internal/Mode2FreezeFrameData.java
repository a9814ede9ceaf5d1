/*
 * Mutable holder for one freeze-frame entry: a numeric DTC and its string form, the related
 * registered-service data, and a list of values that starts empty; toString prints all four.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

public class Mode2FreezeFrameData {
	int dtc;
	String dtcAsString;
	RegisteredService02 pcodeData;
	ArrayList values = new ArrayList();

	public Mode2FreezeFrameData() {
	}

	@Override
	public String toString() {
		return (new StringBuilder())
				.append("Mode2FreezeFrameData [dtc=")
				.append(dtc)
				.append(", dtcAsString=")
				.append(dtcAsString)
				.append(", pcodeData=")
				.append(pcodeData)
				.append(", values=")
				.append(values)
				.append("]")
				.toString();
	}
}
