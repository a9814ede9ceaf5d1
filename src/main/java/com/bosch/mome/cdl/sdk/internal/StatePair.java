/*
 * ActionSpec describing a lifecycle transition from oldState to newState, plus an int next, read
 * in order from a NodeReader. equals and hashCode extend the superclass's versions with both
 * states only. Two pairs that differ only in next are therefore equal and hash alike.
 */
package com.bosch.mome.cdl.sdk.internal;

public class StatePair extends ActionSpec {
    
    public enum LifecycleState {
        INITIAL, INIT, ON, OFF, DEINIT, FINISHED, FAILED, SUCCESS
    }

    LifecycleState oldState;
    LifecycleState newState;
    /**
     * Holds 0 when the reader yields no value.
     */
    int next;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((oldState == null) ? 0 : oldState.hashCode());
        result = prime * result + ((newState == null) ? 0 : newState.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        StatePair other = (StatePair) obj;
        // Enum constants are singletons, so comparing references is exact and also handles null
        // states on either side.
        if (oldState != other.oldState)
            return false;
        if (newState != other.newState)
            return false;
        return true;
    }

    @Override
    public void serialize(NodeReader rdr) throws ReadException {
        // Fields are read in a fixed order: inherited fields first, then old state, then new
        // state, then the next action.
        rdr.pushStack();
        super.serialize(rdr);
        oldState = rdr.readEnum(LifecycleState.class);
        newState = rdr.readEnum(LifecycleState.class);
        // A null Integer from readInt becomes 0 here instead of throwing on unboxing.
        Integer nextRef = rdr.readInt(); next = nextRef == null ? 0 : nextRef.intValue();
        rdr.popStack();
    }
}
