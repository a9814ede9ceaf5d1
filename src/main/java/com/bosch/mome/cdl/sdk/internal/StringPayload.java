/*
 * Record node holding a single string. It compares by that string, reads it from a NodeReader
 * after the base fields, and hands itself to a NodeVisitor.
 */
package com.bosch.mome.cdl.sdk.internal;

public class StringPayload extends AbstractRecordBase {

    @Override
    public int hashCode() {
        // A null value hashes to 31; otherwise the result is 31 plus the string's hash.
        return 31 + (value == null ? 0 : value.hashCode());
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
        StringPayload other = (StringPayload) obj;
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(final NodeReader reader) throws ReadException {
        // The base fields come first inside the stack bracket, then the string.
        reader.pushStack();
        super.serialize(reader);
        this.value = reader.readString();
        reader.popStack();
    }

    @Override
    public <T> T accept(final NodeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Filled only by serialize; it stays null until then.
     */
    String value;
}
