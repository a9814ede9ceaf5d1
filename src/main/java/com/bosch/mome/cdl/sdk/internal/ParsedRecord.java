/*
 * Extends BaseRecord with a long key and an integer key, which take part in equality and hashing
 * and are read after the base fields.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ParsedRecord extends BaseRecord {
    Long longKey;
    Integer integerKey;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((integerKey == null) ? 0 : integerKey.hashCode());
        result = prime * result + ((longKey == null) ? 0 : longKey.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Requires the exact runtime class, so a subclass instance never equals a ParsedRecord
        // even when the keys match.
        if (getClass() != obj.getClass())
            return false;
        ParsedRecord other = (ParsedRecord) obj;
        if (integerKey == null) {
            if (other.integerKey != null)
                return false;
        } else if (!integerKey.equals(other.integerKey))
            return false;
        if (longKey == null) {
            if (other.longKey != null)
                return false;
        } else if (!longKey.equals(other.longKey))
            return false;
        return true;
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();

        super.serialize(reader);

        // The stream order is fixed: base fields, then the long key, then the integer key, all
        // within one pushStack and popStack pair.
        longKey = reader.readLong();
        integerKey = reader.readInt();

        reader.popStack();
    }
}
