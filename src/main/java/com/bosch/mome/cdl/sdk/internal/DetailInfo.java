/*
 * Entity holding four strings read from a NodeReader after the base entity's fields, with equality
 * and hashing over just those four.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DetailInfo extends AbstractEntity {

	String fourth;
	String third;
	String second;
	String first;

	/**
	 * second is not set here and stays null until serialize runs; since equals treats null and ""
	 * as different, a fresh instance differs from one read with an empty second.
	 */
	public DetailInfo() {
		super();
		this.first = "";
		this.third = "";
		this.fourth = "";
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);

		first = reader.readString();
		second = reader.readString();
		third = reader.readString();
		fourth = reader.readString();
		reader.popStack();

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fourth == null) ? 0 : fourth.hashCode());
		result = prime * result + ((third == null) ? 0 : third.hashCode());
		result = prime * result + ((first == null) ? 0 : first.hashCode());
		result = prime * result + ((second == null) ? 0 : second.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison means a subclass instance never equals a DetailInfo.
		if (getClass() != obj.getClass()) {
			return false;
		}
		DetailInfo other = (DetailInfo) obj;
		if (fourth == null) {
			if (other.fourth != null) {
				return false;
			}
		} else if (!fourth.equals(other.fourth)) {
			return false;
		}
		if (third == null) {
			if (other.third != null) {
				return false;
			}
		} else if (!third.equals(other.third)) {
			return false;
		}
		if (first == null) {
			if (other.first != null) {
				return false;
			}
		} else if (!first.equals(other.first)) {
			return false;
		}
		if (second == null) {
			if (other.second != null) {
				return false;
			}
		} else if (!second.equals(other.second)) {
			return false;
		}
		return true;
	}

}
