/*
 * Extends RangedValue2 with one string, label3, which is included in equality, hashing and
 * deserialization after the superclass fields.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NamedRecord extends RangedValue2 {

    String label3;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((label3 == null) ? 0 : label3.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The class check and the label3 comparison run only when the RangedValue2 fields match.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        NamedRecord other = (NamedRecord) obj;
        if (label3 == null) {
            if (other.label3 != null)
                return false;
        } else if (!label3.equals(other.label3))
            return false;
        return true;
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);

        // label3 is read after RangedValue2 has consumed its own values.
        label3 = reader.readString();

        reader.popStack();
    }

}
