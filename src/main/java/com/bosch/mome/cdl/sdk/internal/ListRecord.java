/*
 * Record that adds a private name and a list of ServiceKey items to the BaseRecord fields.
 * Equality and hashing combine the superclass result with both fields, and serialize reads them
 * after the superclass part.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ListRecord extends BaseRecord {

    private String name;
    List<ServiceKey> items;

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A null items list and a null name each contribute 0, matching equals, which treats two
        // nulls as equal.
        result = prime * result + ((items == null) ? 0 : items.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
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
        ListRecord other = (ListRecord) obj;
        if (items == null) {
            if (other.items != null)
                return false;
        } else if (!items.equals(other.items))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);

        // The name is read before the item list, and this order must match the reader's input.
        name = reader.readString();
        items = reader.readObjectList(ServiceKey.class);

        reader.popStack();
    }

}
