/*
 * ResponseValue that also holds an Integer, read after the inherited fields. equals and hashCode
 * extend the superclass's versions with that number.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NumericValueHolder extends ResponseValue {
    Integer number;
    /**
     * mapping is not read by serialize and plays no part in equals or hashCode.
     */
    VagMapping mapping;

    public VagMapping getMapping() {
        return mapping;
    }

    @Override
    public void serialize(NodeReader rdr) throws ReadException {
        // The push and pop bracket every read: the inherited fields first, then the number.
        rdr.pushStack();
        super.serialize(rdr);
        number = rdr.readInt();
        rdr.popStack();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A null number contributes 0; for example, a null number gives 31 * super.hashCode().
        result = prime * result +
                ((number == null) ? 0 : number.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // obj is used here without its own null check, so a null argument depends on super.equals
        // returning false.
        if (getClass() != obj.getClass())
            return false;
        NumericValueHolder other = (NumericValueHolder)obj;
        if (number == null) {
            if (other.number != null)
                return false;
        } else if (!number.equals(other.number))
            return false;
        return true;
    }
}
