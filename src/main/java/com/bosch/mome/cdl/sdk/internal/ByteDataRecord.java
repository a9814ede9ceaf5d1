/*
 * An IntegerValue that also carries an optional index and a raw byte array, read from a NodeReader
 * and compared by content. serialize reads the inherited fields first, then the index and the
 * bytes, all within one pushStack/popStack pair. equals and hashCode extend the superclass
 * versions with these two fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Arrays;

public class ByteDataRecord extends IntegerValue {

    /** Raw data. */
    byte[] data;

    /**
     * Returns a new array holding the same bytes, so later changes to one array do not show in the
     * other; a null input throws NullPointerException.
     */
    static byte[] copyOf(final byte[] in) {
        byte[] out = new byte[in.length];
        System.arraycopy(in, 0, out, 0, in.length);
        return out;
    }

    Integer index;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((index == null) ? 0 : index.hashCode());
        // Arrays.hashCode hashes the contents, matching Arrays.equals in equals; a null array
        // hashes to 0.
        result = prime * result + Arrays.hashCode(data);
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
        ByteDataRecord other = (ByteDataRecord) obj;
        if (index == null) {
            if (other.index != null) {
                return false;
            }
        } else if (!index.equals(other.index)) {
            return false;
        }
        if (!Arrays.equals(data, other.data)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        // Read order must match the stream: inherited fields, then index, then data.
        this.index = reader.readInt();
        this.data = reader.readBytes();
        reader.popStack();
    }
}
