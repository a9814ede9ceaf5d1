/*
 * Holds one PDU communication step read from a NodeReader: its operation type, timeout, offset,
 * code, raw payload and a list of LongTripleRecord entries, on top of the superclass state. equals
 * and hashCode take in every one of these fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Arrays;
import java.util.List;

public class DdoPduComm extends StringValue3 {
	
	PduCoptType type;
	private List<LongTripleRecord> entries;
	Integer code;
	private Integer offset;
	private Integer timeout;
	private byte[] payload;
	
	
	public enum PduCoptType {
		
		PDU_COPT_STARTCOMM,
		PDU_COPT_STOPCOMM, 
		PDU_COPT_SENDRECV, 
		PDU_COPT_UPDATEPARAM,
		PDU_COPT_DELAY, 
		PDU_COPT_RESTORE_PARAM
		
	}


	@Override
	public void serialize(NodeReader reader) throws ReadException {

		// The fields are read in a fixed order after the superclass fields, between pushStack and
		// popStack. Reordering the reads would assign stream values to the wrong fields.
		reader.pushStack();
		super.serialize(reader);
		this.type =  reader.readEnum(PduCoptType.class);
		this.timeout = reader.readInt();
		this.offset = reader.readInt();
		this.code = reader.readInt();
		this.payload = reader.readBytes();
		this.entries = reader.readObjectList(LongTripleRecord.class);
		
		reader.popStack();
		
	}

	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((entries == null) ? 0 : entries.hashCode());
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		result = prime * result + ((offset == null) ? 0 : offset.hashCode());
		result = prime * result + ((timeout == null) ? 0 : timeout.hashCode());
		// Arrays.hashCode hashes the payload by content and gives 0 for null, matching the
		// Arrays.equals check in equals.
		result = prime * result + Arrays.hashCode(payload);
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The superclass comparison runs first, and the class check comes after it.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		DdoPduComm other = (DdoPduComm) obj;
		// Enum constants are compared by identity, which is enough for them.
		if (type != other.type)
			return false;
		if (entries == null) {
			if (other.entries != null)
				return false;
		} else if (!entries.equals(other.entries))
			return false;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		if (offset == null) {
			if (other.offset != null)
				return false;
		} else if (!offset.equals(other.offset))
			return false;
		if (timeout == null) {
			if (other.timeout != null)
				return false;
		} else if (!timeout.equals(other.timeout))
			return false;
		if (!Arrays.equals(payload, other.payload))
			return false;
		return true;
	}
	
	
}
