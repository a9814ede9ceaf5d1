/*
 * Builds a table per AV id from the applicableAV byte buffers in the session state, then returns
 * the diagnostic codes whose required bits that table does not confirm. filterAvs fills the table
 * first, only for ids listed in avIds, then checks each name resolved through diva. An id with no
 * table row also counts as not confirmed.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 *  Creates a table of the applicable AVs reported by the ECU and filters diagnostic codes against it.
 *	For every AV id the table keeps:
 *		- a marker, the AV id and the AV length
 *		- the AV data itself 
 */
public class ApplicableAvFilter {
		
	List<ByteBuffer2> applicableAvs = new ArrayList<ByteBuffer2>();
	private List<ByteBuffer2> avs = new ArrayList<>();
	ArrayList avIds = new ArrayList<>(); 
	/**
	 * Rows are indexed by AV id 0-255: slot 0 holds 0x61 once filled, slot 1 the id, slot 2 the
	 * length, then the data bytes; 3 header slots plus up to 255 data bytes fit in 259. Rows
	 * persist across calls.
	 */
	int [][] avTable;
	
	public ApplicableAvFilter() {
		this.avTable = new int[256][259];
	}
	
	@SuppressWarnings("unchecked")
	final ArrayList filterAvs(List<String> avNames, DivaaVariant diva, Zengine ecuSession) {
		avs = (List<ByteBuffer2>) ecuSession.getCopState().variables.get("applicableAV");
		ArrayList retVal = new ArrayList<>();
		for(ByteBuffer2 av:avs) {
			if (av.getUnsignedByte(0)==0xE8){ 
				int i=2;
				// Records are an id byte, a length byte and the data, so the next record starts
				// length+2 later.
				while (i<av.length) {
					if (av.getUnsignedByte(i) == 0xE8) i+=2;
					int avA=av.getUnsignedByte(i);
					int avL=av.getUnsignedByte(i+1);										
					if (avIds.contains(avA)) {
						int a=0;
						avTable[avA][a]=0x61;
						avTable[avA][a+1]=avA;
						a = a+1+1;
						avTable[avA][a]=avL;
						a=a+1;
						for (int m=1; m<=avL; m++){
							int dataOffset = m+i+1;
							if (av.length>dataOffset) {
								avTable[avA][a]=av.getUnsignedByte(dataOffset);
								a=a+1;
							}
						}
					}
					i=i+avL+2;
				}
			}
		}
		String cEntry;
		for (String diagCode:avNames){
			if ((diagCode.startsWith("AV_"))&&(null == diva.resolveName(diagCode))) continue;
			cEntry=diva.resolveName(diagCode);
			// Entry fields are a hex id, a decimal byte offset past the 3 header slots, and a hex
			// bit pattern. For "1A;0;0C" the byte at avTable[0x1A][3] must hold both 0x0C bits:
			// 0x0F passes, while 0x04 adds the code.
			String cIDs[] = cEntry.split(";");
			int avID = Integer.parseInt(cIDs[0],16);
			if (avTable[avID][0]!=0) {
				int avLv = cIDs[2].length();
				int a=Integer.parseInt(cIDs[1])+3;
								
				for (int i=0; i<avLv;i=i+2) {
					int avValue = Integer.parseInt(cIDs[2].substring(i, Math.min(i+2, avLv)),16);
					if (avTable[avID][a]!=0) {
						if (avValue != (avValue & avTable[avID][a])) {
							retVal.add(diagCode);
							break;
						}										
						a=a+1;
					} else {
						retVal.add(diagCode);
					}
				}
			} else {
				retVal.add(diagCode);
			}			
		}
		return retVal;
	}
}
