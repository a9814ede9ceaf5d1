/*
 * Wraps a list of ObjectRefBlock items read from a NodeReader; equality and hashing depend only on
 * that list.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Is used to hold lists of Items with ObjectRefBlock
 */
public class ItemListHolder extends AbstractEntity
{
    /**
     * Items from the list
     */
    List<ObjectRefBlock> items = new ArrayList<ObjectRefBlock>();
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Starts from 1, not the superclass hash, so any AbstractEntity state is ignored; an empty
        // list hashes to 1, giving 31*1 + 1 = 32.
        result = prime * result + ((items == null) ? 0 : items.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ItemListHolder other = (ItemListHolder) obj;
        if (items == null)
        {
            if (other.items != null)
                return false;
        }
        else if (!items.equals(other.items))
            return false;
        return true;
    }

    @Override
    public void serialize(NodeReader in) throws ReadException
    {
        in.pushStack();
        super.serialize(in);
        // Replaces the initial empty ArrayList with the list readObjectList returns; the null
        // checks in equals and hashCode cover a null result.
        items = in.readObjectList(ObjectRefBlock.class);
        in.popStack();
    }
}
