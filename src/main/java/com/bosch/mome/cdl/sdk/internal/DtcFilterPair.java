/*
 * Task node holding two DTC filters that are read from a NodeReader, compared by value and
 * dispatched to a Visitor.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DtcFilterPair extends TaskBase {

    DtcFilter first;

    DtcFilter second;

    /**
     * Starts from 1 rather than the superclass hash, so only the two filters affect hashing,
     * matching equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.first == null) ? 0 : this.first.hashCode());
        result = prime * result + ((this.second == null) ? 0 : this.second.hashCode());
        return result;
    }

    /**
     * Compares only the two filters; any state inherited from TaskBase is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        }
        DtcFilterPair other = (DtcFilterPair)obj;
        if (this.first == null) {
            if (other.first != null) {
                return false;
            }
        } else if (!this.first.equals(other.first)) {
            return false;
        }
        if (this.second == null) {
            if (other.second != null) {
                return false;
            }
        } else if (!this.second.equals(other.second)) {
            return false;
        }
        return true;
    }

    /**
     * Reads the superclass part first, then first and second in that order, all between pushStack
     * and popStack.
     */
    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        first = reader.readObject(DtcFilter.class);
        second = reader.readObject(DtcFilter.class);
        reader.popStack();
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        // Double dispatch: the visitor overload taking a DtcFilterPair is chosen from the static
        // type of this.
        return visitor.visit(this);
    }

}
