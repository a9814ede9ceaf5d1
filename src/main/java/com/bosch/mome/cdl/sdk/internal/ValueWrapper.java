/*
 * A DTC message that wraps one nested AbstractMessage payload, read from a node stream. Equality
 * and hashing defer entirely to the payload, and visitors are dispatched through accept.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ValueWrapper extends AbstractDtcMessage {

    AbstractMessage payload;

    public ValueWrapper() {
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null payload hashes as 0, giving 31; otherwise the hash follows payload.hashCode,
        // matching equals.
        result = prime * result + ((payload == null) ? 0 : payload.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ValueWrapper other = (ValueWrapper) obj;
        if (payload == null) {
            if (other.payload != null) {
                return false;
            }
        } else if (!payload.equals(other.payload)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader serialization) throws ReadException {
        serialization.pushStack();
        super.serialize(serialization);
        // The payload is read as a nested object of type AbstractMessage, after the inherited
        // fields and before the frame is popped.
        payload = serialization.readObject(AbstractMessage.class);
        serialization.popStack();
    }

    @Override
    public <T> T accept(ItemVisitor<T> visitor) {
        // Dispatches to the visit overload matching ValueWrapper, so the visitor sees this wrapper
        // rather than its payload.
        return visitor.visit(this);
    }
}
