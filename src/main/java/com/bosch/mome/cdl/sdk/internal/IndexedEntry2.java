/*
 * Extends BaseEntry with one optional integer read after the inherited fields, exposes it under
 * three getters and bases hash and equality on it alone.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Adds a sequence number, read after the BaseEntry fields: the length of one loop record, by which
 * the loop steps from record to record.
 */
public class IndexedEntry2 extends BaseEntry {

	/**
	 * Null until the constructor sets it or serialize reads it, and a missing stored value leaves
	 * it null.
	 */
	private Integer sequence = null;

	public IndexedEntry2() {
	}

	/**
	 * Name and position both go to the base class through setValue; only the sequence is kept
	 * here.
	 */
	public IndexedEntry2(String name, Integer position, Integer sequence) {
		setValue(name);
		setValue(position);
		this.sequence = sequence;
	}

	public Integer getSequence() {
		return sequence;
	}

	/**
	 * getSequence, getStep and getStepLength all return the same field.
	 */
	public Integer getStep() {
		return sequence;
	}

	public Integer getStepLength() {
		return sequence;
	}

	/**
	 * Hash and equality use only the sequence and the runtime class. Two entries of one class with
	 * equal sequences are equal whatever their base fields.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((sequence == null) ? 0 : sequence.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IndexedEntry2 other = (IndexedEntry2) obj;
		// A null sequence equals only another null sequence.
		if (sequence == null) {
			if (other.sequence != null)
				return false;
		} else if (!sequence.equals(other.sequence))
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The push and pop bracket the reads in this entity's own frame; super must read first
		// because the sequence is stored after the base fields.
		reader.pushStack();
		super.serialize(reader);
		sequence = reader.readInt();
		reader.popStack();
	}

}
