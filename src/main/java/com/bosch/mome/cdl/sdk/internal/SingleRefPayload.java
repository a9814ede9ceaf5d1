/*
 * Payload node holding one DtcFilter reference. It compares by value over that reference, fills it
 * from a NodeReader after the base fields, and hands itself to a NodeVisitor.
 */
package com.bosch.mome.cdl.sdk.internal;

public class SingleRefPayload extends AbstractPayload {

    DtcFilter reference;

    @Override
    public int hashCode() {
        // A null reference hashes to 31; otherwise the result is 31 plus the reference's hash.
        return 31 + (reference == null ? 0 : reference.hashCode());
    }

    @Override
    public boolean equals(final Object obj) {
        // Equal only to an object of exactly this class whose reference is also null or equal.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SingleRefPayload other = (SingleRefPayload) obj;
        if (reference == null) {
            if (other.reference != null) {
                return false;
            }
        } else if (!reference.equals(other.reference)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(final NodeReader reader) throws ReadException {
        // Reads between a stack push and pop: first the base fields, then the reference.
        reader.pushStack();
        super.serialize(reader);
        this.reference = reader.readObject(DtcFilter.class);
        reader.popStack();
    }

    /**
     * Passes this node to the visitor's visit method and returns its result.
     */
    public <T> T accept(final NodeVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
