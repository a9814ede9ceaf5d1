package com.bosch.mome.cdl.sdk.internal;

public class VariableConfig extends ActionSpec {
    IndexedEntry3 payload;
    int next;
    
    /**
     * Uses the same fields as equals, so equal configs hash alike. A null payload contributes 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + (payload == null ? 0 : payload.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // Runs after super.equals, so an instance of a subclass never equals a plain
        // VariableConfig even when the parent fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        VariableConfig other = (VariableConfig)obj;
        if (payload == null) {
            if (other.payload != null) {
                return false;
            }
        }
        else if (!payload.equals(other.payload)) {
            return false;
        }
        return true;
    }
    
    @Override
    public void serialize(NodeReader reader) throws ReadException {
        // The push and pop bracket one nested node. The parent fields come first, then payload and
        // the next action's id, and the stream must follow that order.
        reader.pushStack();
        super.serialize(reader);
        payload = reader.readObject(IndexedEntry3.class);
        Integer nextRef = reader.readInt();
        next = nextRef == null ? 0 : nextRef.intValue();
        reader.popStack();
    }
}
