/*
 * Extends StringValue3 with a list of named versions read from a NodeReader; the list counts for
 * equality and hashing along with the superclass state.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class NegativeResponseTable extends StringValue3 {

    List<NamedVersion> versions;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((this.versions == null) ? 0 : this.versions.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // obj is cast only after super.equals and the class check accept it, and a null list
        // equals only another null list.
        if (!super.equals(obj)) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        NegativeResponseTable other = (NegativeResponseTable)obj;
        if (this.versions == null) {
            if (other.versions != null) {
                return false;
            }
        } else if (!this.versions.equals(other.versions)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        // Reads the superclass part before the version list, inside one stack frame.
        reader.pushStack();
        super.serialize(reader);
        versions = reader.readObjectList(NamedVersion.class);
        reader.popStack();
    }

}
