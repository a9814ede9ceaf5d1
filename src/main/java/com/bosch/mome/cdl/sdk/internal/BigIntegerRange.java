/*
 * Adds a minimum and a maximum BigInteger to ModuleIdentity, fills both from a NodeReader, and
 * compares and hashes them together with the superclass state.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;

public class BigIntegerRange extends ModuleIdentity
{
    BigInteger minValue;
    BigInteger maxValue;

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // Null bounds count as 0, so with both null the result is 31*(31*h) = 961*h, where h is
        // the superclass hash.
        result = prime * result + ((maxValue == null) ? 0 : maxValue.hashCode());
        result = prime * result + ((minValue == null) ? 0 : minValue.hashCode());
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
        BigIntegerRange other = (BigIntegerRange) obj;
        if (maxValue == null)
        {
            if (other.maxValue != null)
                return false;
        }
        else if (!maxValue.equals(other.maxValue))
            return false;
        if (minValue == null)
        {
            if (other.minValue != null)
                return false;
        }
        else if (!minValue.equals(other.minValue))
            return false;
        return true;
    }
    
    @Override
    public void serialize(NodeReader in) throws ReadException
    {
        in.pushStack();
        super.serialize(in);
        // Superclass fields are read first, then the minimum before the maximum; swapping these
        // two reads would swap the bounds.
        minValue = in.readBigInteger();
        maxValue = in.readBigInteger();
        in.popStack();
    }
}
