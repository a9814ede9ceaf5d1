/*
 * Record extending BaseRecord with a required flag, a filter, an enabled flag, primary and
 * secondary records and a tag list. All are read from a NodeReader after the parent's fields, and
 * equals and hashCode cover the parent plus these six fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class RequestOptions extends BaseRecord {
	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from super.hashCode to stay consistent with equals, which checks super.equals
		// first; null fields add 0, and required adds 1231 or 1237.
		int result = super.hashCode();
		result = prime * result + ((tags == null) ? 0 : tags.hashCode());
		result = prime * result + ((filter == null) ? 0 : filter.hashCode());
		result = prime * result + ((enabled == null) ? 0 : enabled.hashCode());
		result = prime * result + (required ? 1231 : 1237);
		result = prime * result + ((secondary == null) ? 0 : secondary.hashCode());
		result = prime * result + ((primary == null) ? 0 : primary.hashCode());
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
		// Only an exact class match can compare equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		RequestOptions other = (RequestOptions) obj;
		if (tags == null) {
			if (other.tags != null) {
				return false;
			}
		}
		else if ( !tags.equals(other.tags)) {
			return false;
		}
		if (filter == null) {
			if (other.filter != null) {
				return false;
			}
		}
		else if ( !filter.equals(other.filter)) {
			return false;
		}
		if (enabled == null) {
			if (other.enabled != null) {
				return false;
			}
		}
		else if ( !enabled.equals(other.enabled)) {
			return false;
		}
		if (required != other.required) {
			return false;
		}
		if (secondary == null) {
			if (other.secondary != null) {
				return false;
			}
		}
		else if ( !secondary.equals(other.secondary)) {
			return false;
		}
		if (primary == null) {
			if (other.primary != null) {
				return false;
			}
		}
		else if ( !primary.equals(other.primary)) {
			return false;
		}
		return true;
	}
	@Override
	public void serialize(NodeReader serializer) throws ReadException 
	{
		// Stream order is parent, required, filter, enabled, primary, secondary, tags; changing it
		// misreads every later field.
		serializer.pushStack();
		super.serialize(serializer);
		required = serializer.readBoolean();
		filter = serializer.readObject(DtcFilter.class);
		enabled = serializer.readBoolean();
		primary = serializer.readObject(BaseRecord.class);
		secondary = serializer.readObject(BaseRecord.class);
		tags = serializer.readStringList();
		serializer.popStack();
	}
	boolean required;
    DtcFilter filter;
    /**
     * Boxed, unlike required, so it can hold null and is compared with equals rather than ==.
     */
    Boolean enabled;
    BaseRecord primary;
    BaseRecord secondary;
    List<String> tags; 

}
