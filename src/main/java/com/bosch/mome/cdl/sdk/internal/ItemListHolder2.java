/*
 * Holds a list of DtcFilter items read from a node reader, with equality based on that list alone.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ItemListHolder2 extends DdoListTerm {
    List<DtcFilter> items;

    @Override
    public int hashCode() {
        // Fields inherited from DdoListTerm take no part in hashCode or equals. A null list hashes
        // to 31.
        final int prime = 31;
        int result = prime
                + ((items == null) ? 0 : items.hashCode());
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
        // Comparing exact classes means a subclass instance never equals an ItemListHolder2.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ItemListHolder2 other = (ItemListHolder2) obj;
        if (items == null) {
            if (other.items != null) {
                return false;
            }
        } else if (!items.equals(other.items)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        // The stack push and pop bracket both the inherited fields and the item list, which are
        // read in that order.
        reader.pushStack();
        super.serialize(reader);

        items = reader.readObjectList(DtcFilter.class);

        reader.popStack();
    }

}
