/*
 * Extends IndexedEntry2 with a name string that is read after the base fields. equals and hashCode
 * build on the base class results and add the name; a null name equals only another null name.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NameRecord extends IndexedEntry2 {

    String name;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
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
        NameRecord other = (NameRecord) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public void serialize(NodeReader device) throws ReadException {
        device.pushStack();
        // The base class reads first, and the name is the last string read within this record's
        // pushStack/popStack span.
        super.serialize(device);
        this.name = device.readString();
        device.popStack();
    }

}
