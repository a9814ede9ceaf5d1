/*
 * Holds read parameters loaded from a node stream: metadata, line modes, a response group, a raw
 * payload, a count and two parameter-set lists. serialize reads them in one fixed order after the
 * superclass fields, and equals and hashCode compare the same fields on top of the superclass
 * result.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Arrays;
import java.util.List;

public class ReadParams extends ToggleBase {
    NamedItemList meta;
    private List<LineMode> items;
    ResponseGroup ref;
    private byte[] payload;
    private Integer count;
    List<ParameterSet> entries;
    List<ParameterSet> extraEntries;

	@Override
	public void serialize(NodeReader reader) throws ReadException {
        // The push and pop bracket this object's fields in their own stack frame.
        reader.pushStack();
		super.serialize(reader);
		// Reads run in field order after the superclass fields; changing this order would shift
		// every later value in the stream.
		meta = reader.readObject(NamedItemList.class);
		items = reader.readObjectList(LineMode.class);
        ref=reader.readObject(ResponseGroup.class);
		payload	= reader.readBytes();		
		count = reader.readInt();
		entries = reader.readObjectList(ParameterSet.class);	
		extraEntries = reader.readObjectList(ParameterSet.class);
        reader.popStack();
	}

	@Override
    public int hashCode()
    {
        // Starting from the superclass hash keeps it in step with equals, which checks
        // super.equals first.
        int result = super.hashCode();
        result = 31 * result + ((this.meta == null) ? 0 : this.meta.hashCode());
        // Arrays.hashCode hashes the payload bytes by content, so equal byte arrays give equal
        // hashes.
        result = 31 * result + Arrays.hashCode(this.payload);
        result = 31 * result + ((this.items == null) ? 0 : this.items.hashCode());
        result = 31 * result + ((this.ref == null) ? 0 : this.ref.hashCode());
        result = 31 * result + ((this.count == null) ? 0 : this.count.hashCode());
        result = 31 * result + ((this.entries == null) ? 0 : this.entries.hashCode());
        return 31 * result + ((this.extraEntries == null) ? 0 : this.extraEntries.hashCode());
    }

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Superclass fields are compared before the class check and this class's own fields.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ReadParams other = (ReadParams) obj;
		if (meta == null) {
			if (other.meta != null)
				return false;
		} else if (!meta.equals(other.meta))
			return false;
		// Arrays.equals compares payload bytes by content and treats two null arrays as equal.
		if (!Arrays.equals(payload, other.payload))
			return false;
		if (items == null) {
			if (other.items != null)
				return false;
		} else if (!items.equals(other.items))
			return false;
		if (ref == null) {
			if (other.ref != null)
				return false;
		} else if (!ref.equals(other.ref))
			return false;
		if (count == null) {
			if (other.count != null)
				return false;
		} else if (!count.equals(other.count))
			return false;
		if (entries == null) {
			if (other.entries != null)
				return false;
		} else if (!entries.equals(other.entries))
			return false;
		if (extraEntries == null) {
			if (other.extraEntries != null)
				return false;
		} else if (!extraEntries.equals(other.extraEntries))
			return false;
		return true;
	}
}
