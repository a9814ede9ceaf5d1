/*
 * ParameterSet subtype with an extra identifier2 string that counts in equality and hashing and is
 * read after the inherited fields.
 */
package com.bosch.mome.cdl.sdk.internal;

public class FreezeFrameSpec extends ParameterSet {

	String identifier2;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((identifier2 == null) ? 0 : identifier2.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		FreezeFrameSpec other = (FreezeFrameSpec) obj;
		if (identifier2 == null) {
			if (other.identifier2 != null) {
				return false;
			}
		} else if (!identifier2.equals(other.identifier2)) {
			return false;
		}
		return true;
	}
	
    @Override
    public void serialize(final NodeReader r) throws ReadException {
        r.pushStack();
        super.serialize(r);

        // Read within the same pushed frame, after the superclass fields; the input must have this
        // order.
        identifier2 = r.readString();
        r.popStack();
    }
}
