/*
 * Holds the results of an identification: the ident text, raw data blocks, and flags and options
 * describing it. The constructor sets only identData and identRawBlock; the other package-private
 * fields keep Java defaults (null or false) until assigned.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class IdentResults {
	String identData;
	String variantName;
	List<ByteBuffer2> identRawBlock;
	boolean saeJ2012;
	String dtcStatusCalc;
	boolean vagGenIdentification;
	List<String> informativeIdents;
	IdentState.IdentOption identType;
	boolean ecuIdentFlag;
	boolean extendedIdent;
	
	public IdentResults(String identData, List<ByteBuffer2> identRawBlock) {
		this.identData = identData;
		this.identRawBlock = identRawBlock;
	}

	/**
	 * The text leaves out identType, ecuIdentFlag and extendedIdent.
	 */
	@Override
	public String toString() {
		return "IdentResults [identData=" + identData + ", variantName=" + variantName + ", identRawBlock="
				+ identRawBlock + ", saeJ2012=" + saeJ2012 + ", dtcStatusCalc=" + dtcStatusCalc
				+ ", vagGenIdentification=" + vagGenIdentification + ", informativeIdents=" + informativeIdents + "]";
	}
	
	
}
