/*
 * Readable record that extends StringValue3 with seven fields filled from a NodeReader stream;
 * serialize reads the parent's part first and then this class's fields in one fixed order, while
 * equals and hashCode combine the parent's result with those same fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Record read from a NodeReader stream. equals and hashCode cover the superclass state plus
 * every field declared here.
 */
public class DiagRecord extends StringValue3 {
	@Override
	public int hashCode() {
		final int prime = 31;
		// Seeding with super.hashCode keeps the hash consistent with equals, which also defers to
		// the superclass first; booleans add 1231 or 1237, the values Boolean.hashCode uses.
		int result = super.hashCode();
		result = prime * result + (enabled ? 1231 : 1237);
		result = prime * result + code;
		result = prime * result + status;
		result = prime * result
				+ ((subItems == null) ? 0 : subItems.hashCode());
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + retries;
		result = prime * result + timeout;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ( !super.equals(obj)) {
			return false;
		}
		// The exact class check means a DiagRecord never equals an instance of a subclass, even
		// with identical fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		DiagRecord other = (DiagRecord) obj;
		if (enabled != other.enabled) {
			return false;
		}
		if (code != other.code) {
			return false;
		}
		if (status != other.status) {
			return false;
		}
		if (subItems == null) {
			if (other.subItems != null) {
				return false;
			}
		}
		else if ( !subItems.equals(other.subItems)) {
			return false;
		}
		if (label == null) {
			if (other.label != null) {
				return false;
			}
		}
		else if ( !label.equals(other.label)) {
			return false;
		}
		if (retries != other.retries) {
			return false;
		}
		if (timeout != other.timeout) {
			return false;
		}
		return true;
	}
	@Override
	public void serialize(NodeReader serializer) throws ReadException 
	{
		// Reads follow stream order, so the sequence status, retries, timeout, label, subItems,
		// enabled, code must match the data; pushStack and popStack bracket the whole record,
		// including the parent's fields.
		serializer.pushStack();
		super.serialize(serializer);
		status = serializer.readInt().intValue();
		retries = serializer.readInt().intValue();
		timeout = serializer.readInt().intValue();
		label = serializer.readString();
		subItems = serializer.readObjectList(SubItem.class);
		enabled = serializer.readBoolean();
		code = serializer.readInt().intValue();
		serializer.popStack();
	}
	private int retries;
	private String label;
    private int timeout;
    private boolean enabled;
    /**
     * Starts as an empty list, but serialize replaces it with whatever readObjectList returns.
     */
    private List<SubItem> subItems = new ArrayList<SubItem>();
    private int code;
    private int status; 

}
