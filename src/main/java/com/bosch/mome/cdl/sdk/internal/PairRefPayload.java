package com.bosch.mome.cdl.sdk.internal;

/**
 * Two DtcFilter references; never equal to a DualRefPayload with the same fields, because equals
 * compares exact classes.
 */
public class PairRefPayload extends AbstractPayload {

    DtcFilter first;
    DtcFilter second;

    @Override
    public int hashCode() {
        int result = 31 + (first == null ? 0 : first.hashCode());
        // Null fields hash as 0, so two nulls give 31*31 = 961.
        return result * 31 + (second == null ? 0 : second.hashCode());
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
        PairRefPayload other = (PairRefPayload) obj;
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
    public void serialize(final NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        // Reads base fields, then first, then second; the stream must hold them in that order.
        this.first = reader.readObject(DtcFilter.class);
        this.second = reader.readObject(DtcFilter.class);
        reader.popStack();
    }

    public <T> T accept(final NodeVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
