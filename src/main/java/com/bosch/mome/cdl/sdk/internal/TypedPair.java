/*
 * Holds two DtcFilter values that are read from a NodeReader. Equality and hashing are based on
 * those two values alone, and visitors are dispatched through accept.
 */
package com.bosch.mome.cdl.sdk.internal;

public class TypedPair extends AbstractEntry {

    DtcFilter first;

    DtcFilter second;

    /**
     * Hashes first then second, matching equals; with both null the result is 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        return prime * result + ((second == null) ? 0 : second.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means subclasses never compare equal, and state inherited from
        // AbstractEntry is ignored.
        if (getClass() != obj.getClass()) {
            return false;
        }
        TypedPair other = (TypedPair) obj;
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

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        // The stack push and pop scope the nested reads. First must be read before second, to
        // match the order in which the reader returns objects.
        reader.pushStack();
        super.serialize(reader);
        first = reader.readObject(DtcFilter.class);
        second = reader.readObject(DtcFilter.class);
        reader.popStack();
    }

    @Override
    public <T> T accept(NodeVisitor<T> visitor) {
        return visitor.visit(this);
    }

}
