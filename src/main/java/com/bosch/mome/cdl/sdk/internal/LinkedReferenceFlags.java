/*
 * Extends a linked reference with two Boolean flags and a note. These are read from a NodeReader
 * and included in equality and hashing together with the superclass state.
 */
package com.bosch.mome.cdl.sdk.internal;

public class LinkedReferenceFlags extends LinkedReference {

    Boolean optional;

    Boolean required;

    String note;

    /**
     * Combines the superclass hash with the three added fields; nulls contribute 0, matching the
     * null handling in equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((this.required == null) ? 0 : this.required.hashCode());
        result = prime * result + ((this.optional == null) ? 0 : this.optional.hashCode());
        result = prime * result + ((this.note == null) ? 0 : this.note.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Superclass state must match before the class and the added fields are compared, and obj
        // is cast only after that.
        if (!super.equals(obj)) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        LinkedReferenceFlags other = (LinkedReferenceFlags)obj;
        if (this.required == null) {
            if (other.required != null) {
                return false;
            }
        } else if (!this.required.equals(other.required)) {
            return false;
        }
        if (this.optional == null) {
            if (other.optional != null) {
                return false;
            }
        } else if (!this.optional.equals(other.optional)) {
            return false;
        }
        if (this.note == null) {
            if (other.note != null) {
                return false;
            }
        } else if (!this.note.equals(other.note)) {
            return false;
        }
        return true;
    }

    /**
     * Reads the superclass part, then optional, required and note in that order; swapping the two
     * Boolean reads would silently exchange the flags.
     */
    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        optional = reader.readBoolean();
        required = reader.readBoolean();
        note = reader.readString();
        reader.popStack();
    }

}
