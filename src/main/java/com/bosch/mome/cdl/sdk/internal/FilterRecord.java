/*
 * Extends StringValue3 with a pass/block action and four byte arrays, which serialize reads after
 * the parent's fields; equality and hashing build on the parent's versions and compare the arrays
 * by content.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Arrays;

public class FilterRecord extends StringValue3 {

	private FilterAction action;

	private byte[] data;

	private byte[] header;

	private byte[] footer;

	private byte[] mask;

	/**
	 * Two constants; equals compares them with ==, which is exact for enum constants.
	 */
	public static enum FilterAction {
		PDU_FLT_PASS,
		PDU_FLT_BLOCK;
	}

	public int hashCode() {
		// Starts from the parent's hash, so StringValue3's fields count too; Arrays.hashCode
		// yields 0 for a null array, so null and missing arrays hash alike.
		int result = super.hashCode();
		result = 31 * result + Arrays.hashCode(this.header);
		result = 31 * result + Arrays.hashCode(this.footer);
		result = 31 * result + Arrays.hashCode(this.data);
		result = 31 * result + Arrays.hashCode(this.mask);
		result = 31 * result + ((this.action == null) ? 0 : this.action.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		com.bosch.mome.cdl.sdk.internal.FilterRecord other = (com.bosch.mome.cdl.sdk.internal.FilterRecord) obj;
		// Arrays.equals compares element by element, so two separately read arrays with the same
		// bytes match; identity comparison would not.
		if (!Arrays.equals(this.header, other.header)) {
			return false;
		}
		if (!Arrays.equals(this.footer, other.footer)) {
			return false;
		}
		if (!Arrays.equals(this.data, other.data)) {
			return false;
		}
		if (!Arrays.equals(this.mask, other.mask)) {
			return false;
		}
		return (this.action == other.action);
	}

	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// Reads in the order action, data, header, footer, mask, which differs from the order
		// hashCode uses; only this read order has to match the stream.
		this.action = reader.readEnum(FilterAction.class);
		this.data = reader.readBytes();
		this.header = reader.readBytes();
		this.footer = reader.readBytes();
		this.mask = reader.readBytes();
		reader.popStack();
	}
}
