/*
 * A DtcFilter that names another DtcFilter as its target. Its name and nested target are read from
 * a NodeReader after the superclass fields, within a pushed stack frame. Equality and hashing use
 * only name and target, so a comparison recurses into the target's own equals and hashCode.
 */
package com.bosch.mome.cdl.sdk.internal;

public class TypedReference extends DtcFilter {
    String name;
    DtcFilter target;

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        {
            super.serialize(reader);
            {
                this.name = reader.readString();
                // The target is read as a full nested object, which may itself be another
                // TypedReference.
                this.target = reader.readObject(DtcFilter.class);
            }
        }
        reader.popStack();

    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With both name and target null the result is 31 * 31 = 961.
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.target == null) ? 0 : this.target.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, so subclasses never compare equal.
        if (this.getClass() != obj.getClass())
            return false;
        TypedReference other = (TypedReference) obj;
        if (this.name == null) {
            if (other.name != null)
                return false;
        } else if (!this.name.equals(other.name))
            return false;
        if (this.target == null) {
            if (other.target != null)
                return false;
        } else if (!this.target.equals(other.target))
            return false;
        return true;
    }
}
