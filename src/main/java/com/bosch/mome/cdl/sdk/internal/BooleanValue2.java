/*
 * Holds one boolean read from a stored node, compares and hashes by that value alone, and passes
 * itself to a Visitor.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A boolean literal of a stored condition.
 */
public class BooleanValue2 extends DtcFilter implements ValueResolver {

    boolean value;

    public BooleanValue2() {
    }

    public BooleanValue2(byte value) {
        // Any non-zero byte counts as true, so both 1 and 0xFF give true.
        this.value = value != 0;
    }

    @Override
    public int hashCode() {
        // The same constants that Boolean.hashCode uses, so objects that are equal get equal
        // hashes.
        return value ? 1231 : 1237;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return value == ((BooleanValue2) obj).value;
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        // The superclass fields are read within the same pushed frame, before the value itself.
        reader.pushStack();
        super.serialize(reader);
        // A null read gives false, because Boolean.TRUE.equals does not unbox.
        value = Boolean.TRUE.equals(reader.readBoolean());
        reader.popStack();
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visit(this);
    }
}
