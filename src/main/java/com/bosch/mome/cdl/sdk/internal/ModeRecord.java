/*
 * Extends PayloadElement with a level and an InfoId type, reads both after the parent's fields,
 * and includes them in equality and hashing.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ModeRecord extends PayloadElement {
	
    public enum InfoId {
    	IDS_PROG_NR,
    	IDS_VORRAT_HEX,
    	IDS_VORRAT_FREI,
    	IDS_VORRAT_HEX_,
    	IDS_VORRAT_4KOMMA5,
    	IDS_VORRAT_FILT,
    	IDS_CHARSET_ALL,
    	IDS_VORRAT_FLOAT,
    	IDS_VORRAT_UINT
    }
    
    InfoId type;
    int level;

	/**
	 * Level -1 and IDS_VORRAT_FREI remain until serialize overwrites them.
	 */
	public ModeRecord() {
		level = -1;
		type = InfoId.IDS_VORRAT_FREI;
	}
	
	@Override
	public void serialize(NodeReader ec) throws ReadException {
        // The reads are framed by push and pop, and their order must match the stream: parent
        // fields, then the int level, then the enum type.
        ec.pushStack();
        super.serialize(ec);
        level = ec.readInt().intValue();
        type = ec.readEnum(InfoId.class);
        ec.popStack();
   }
    
    
	
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + (type == null ? 0 : type.hashCode());
        result = prime * result + level;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // Matching the exact class keeps subclasses from comparing equal to a ModeRecord.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ModeRecord other = (ModeRecord)obj;
        if (type != other.type) {
            return false;
        }
        if (level != other.level) {
            return false;
        }

        return true;
    }

}
