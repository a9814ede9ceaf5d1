/*
 * Key made of label, qualifier, parameter kind and owner. It is read from a NodeReader and
 * compared by value on those four fields.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ServiceKey extends AbstractEntity {

	PduPcParameter owner;
    String label;
    String qualifier;
    PduParamType2 kind;

	@Override
    public void serialize(final NodeReader r) throws ReadException {
        // Fields are read in the order label, qualifier, kind, owner inside one pushed frame;
        // input written in another order would be read wrongly.
        r.pushStack();
        super.serialize(r);

        label = r.readString();
        qualifier = r.readString();
        kind = r.readEnum(PduParamType2.class);
        owner = r.readEnum(PduPcParameter.class);
        r.popStack();
    }


	/**
	 * Neither hashCode nor equals consults AbstractEntity, so only these four fields decide
	 * equality; enums compare by identity.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((owner == null) ? 0 : owner.hashCode());
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + ((kind == null) ? 0 : kind.hashCode());
		result = prime * result
				+ ((qualifier == null) ? 0 : qualifier.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ServiceKey other = (ServiceKey) obj;
		if (owner != other.owner) {
			return false;
		}
		if (label == null) {
			if (other.label != null) {
				return false;
			}
		} else if (!label.equals(other.label)) {
			return false;
		}
		if (kind != other.kind) {
			return false;
		}
		if (qualifier == null) {
			if (other.qualifier != null) {
				return false;
			}
		} else if (!qualifier.equals(other.qualifier)) {
			return false;
		}
		return true;
	}

}
