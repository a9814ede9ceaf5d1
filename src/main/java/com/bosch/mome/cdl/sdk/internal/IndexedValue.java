/*
 * Adds a nullable Integer index and a VagMapping to ListRecord2; only the index is read from the
 * NodeReader here, and only the index joins equality and hashing.
 */
package com.bosch.mome.cdl.sdk.internal;

public class IndexedValue extends ListRecord2
{
    Integer index;

    /**
     * Not compared in equals or hashCode and not set by serialize, so two values that differ only
     * in mapping are equal.
     */
    VagMapping mapping;

    public VagMapping getMapping()
    {
        return mapping;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // A null index hashes as 0, so with superclass hash h the result is 31*h.
        result = prime * result + ((index == null) ? 0 : index.hashCode());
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
        IndexedValue other = (IndexedValue) obj;
        if (index == null)
        {
            if (other.index != null)
                return false;
        }
        else if (!index.equals(other.index))
            return false;
        return true;
    }
    
    @Override
    public void serialize(NodeReader in) throws ReadException
    {
        in.pushStack();
        super.serialize(in);
        index = in.readInt();
        in.popStack();
    }
}
