package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks requested activations against mask bytes taken from the applicable activations.
 */
public class MessageFilter {
	
	/*
	 * Filter table has 256 rows for the id and 259 columns for the command, id, mask count and the masks
	 */
	int[][] filterTable = new int[256][259];
	
	List<ByteBuffer2> pendingMessages = new ArrayList<ByteBuffer2>();
	private List<ByteBuffer2> applicableMessages = new ArrayList<ByteBuffer2>();
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	ArrayList knownIds = new ArrayList();
	
	/**
	 * Returns the requested activations that do not fit the filter table. The messages come from
	 * the "applicableAct" entry of the cop state.
	 */
	final ArrayList filterApplicable(List<String> reqAcs, DivaaVariant rule, Zengine port) {
		applicableMessages = (List<ByteBuffer2>)port.getCopState().variables.get("applicableAct");
		/*
		 * List of activations that do not fit the filter table
		 */
		List<String> test = new ArrayList<String>();
		/*
		 * Crate a filter table with all activations
		 */
		for(ByteBuffer2 value : applicableMessages){
			// From byte 2 onward, each entry is an id byte, a size byte, then size mask bytes. For
			// example, E8 xx 05 02 FF 0F gives id 5 and size 2, with FF and 0F stored in columns 3
			// and 4.
			if(value.length>0 && value.getUnsignedByte(0)==0xE8){
				/*
				 * Commands
				 */
				int size;
				for(int j=2; j < value.length;j+=(size+2)){
					int id = value.getUnsignedByte(j);
					size = value.getUnsignedByte(j+1);
					// Only ids already in knownIds are recorded. Column 0 is set to 0x70 to mark
					// the row as filled.
					if(knownIds.contains(id)) {
						filterTable[id][0]=0x70;
						filterTable[id][1]=id;
						int filterIndex = 2;
						filterTable[id][filterIndex++] = size;

						
						for(int k=1;k<=size;k++){
							// Mask bytes past the end of the message are skipped, so the stored
							// count can exceed the masks actually stored.
							if(value.length>(j+k+1)){
								filterTable[id][filterIndex++] = value.getUnsignedByte(j+k+1);	
							}
						}
					}
				}
			}
		}
		/*
		 * Check every requested activation to see if it fits to our filter table
		 */
		for(String act : reqAcs){
			/* Check only applicable acs, the others are default acs, they do not have AC_ in front*/
			if(!act.startsWith("AC_") || (rule.resolveName(act)==null)){
				continue;
			}
			// The resolved name has the form "hexId;offset;hexMasks". For example, "05;1;F0"
			// checks byte F0 against column 4 of row 5.
			String[] args = rule.resolveName(act).split(";");
			// The id must be 0 to 255, or the row index is out of range.
			int key = Integer.parseInt(args[0],16);
			if(filterTable[key][0]!=0){
				/*
				 * See if the defined requestBuffer is in the defined parameter range.
				 */
				int mask_size=args[2].length();
				int counter=Integer.parseInt(args[1])+3;
				for(int j=0;j<mask_size;j=j+2){
					int byte1 = Integer.parseInt(args[2].substring(j,j+2),16);
					if(filterTable[key][counter]!=0){
						// Each requested byte must be a bit subset of the table byte, or the
						// activation is reported.
						if ((byte1 &filterTable[key][counter])!=byte1){
							test.add(act);
							break;
						}else{
							counter++;
						}
					}else{
						test.add(act);
					}
				}
			}else{
				test.add(act);
			}
		}
		
		return (ArrayList)test;	
	}
	
	
	
}
