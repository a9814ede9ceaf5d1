/*
 * Extends SequencedRecord with an int index and a DtcFilter target, both read from a NodeReader
 * and both part of equality and hashing.
 */
package com.bosch.mome.cdl.sdk.internal;

public class IndexedReference extends SequencedRecord
{
    int index3;
    DtcFilter target;
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + index3;
        result = prime * result + ((target == null) ? 0 : target.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        IndexedReference other = (IndexedReference) obj;
        // The primitive index is compared first; a null target only matches another null target.
        if (index3 != other.index3)
            return false;
        if (target == null)
        {
            if (other.target != null)
                return false;
        }
        else if (!target.equals(other.target))
            return false;
        return true;
    }
    @Override
    public void serialize(NodeReader in) throws ReadException
    {
        in.pushStack();
        super.serialize(in);
        // These reads run after the superclass data in a fixed order: the index, then the target
        // object.
        index3 = in.readInt();
        target = in.readObject(DtcFilter.class);
        in.popStack();
    }

}
