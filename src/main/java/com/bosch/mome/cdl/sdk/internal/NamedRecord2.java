/*
 * Extends the parent indexed entry with a name that is read from a node stream and included in
 * equality and hashing.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NamedRecord2 extends IndexedEntry2 {
    String name=null;
    
    public NamedRecord2() {
        // The no-argument form passes null for all three parent constructor arguments, and name
        // stays null until serialize fills it.
        super(null, null, null);
    }
    
            
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + (name == null ? 0 : name.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        NamedRecord2 other = (NamedRecord2)obj;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        }
        else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }
    
    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        // The name comes after all of the parent's data at the same pushed stack level, so it can
        // be read only once super.serialize has consumed its part.
        name = reader.readString();
        reader.popStack();
    }
}
