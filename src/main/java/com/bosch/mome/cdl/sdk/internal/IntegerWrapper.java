/*
 * Term node that holds one Integer, read from the NodeReader after the base fields, and hands
 * itself to ItemVisitor.visit.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A term holding a fixed number, e.g. the id of a text to show.
 */
public class IntegerWrapper extends AbstractDtcMessage {

    /**
     * Null after the no-arg constructor, or when the stored value is missing.
     */
    Integer value;

    public IntegerWrapper() {
    }

    public IntegerWrapper(int value) {
        this.value = value;
    }

    @Override
    public int hashCode() {
        // Same as 31 * 1 plus the value's hash, with 0 for null.
        return 31 + ((value == null) ? 0 : value.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact runtime class; base fields take no part in equality.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        IntegerWrapper other = (IntegerWrapper) obj;
        return value == null ? other.value == null : value.equals(other.value);
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        value = reader.readInt();
        reader.popStack();
    }

    @Override
    public <T> T accept(ItemVisitor<T> visitor) {
        // The visitor's overload for IntegerWrapper is chosen at compile time and fixes the result
        // type T.
        return visitor.visit(this);
    }
}
