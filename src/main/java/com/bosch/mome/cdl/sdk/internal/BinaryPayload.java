/*
 * Entity holding three byte arrays read from a NodeReader. Equality and hashing compare the
 * contents of the arrays rather than their identity.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Arrays;

public class BinaryPayload extends AbstractEntity {
    private byte[] payload;
    private byte[] signature;
    private byte[] header;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode hashes contents, so payloads that are equal under equals share a hash; a
        // null array hashes to zero.
        result = prime * result + Arrays.hashCode(header);
        result = prime * result + Arrays.hashCode(payload);
        return prime * result + Arrays.hashCode(signature);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BinaryPayload other = (BinaryPayload) obj;
        if (!Arrays.equals(header, other.header))
            return false;
        if (!Arrays.equals(payload, other.payload))
            return false;
        if (!Arrays.equals(signature, other.signature))
            return false;
        return true;
    }

    @Override
    public void serialize(NodeReader serializer) throws ReadException {
        // Fields are read inside their own stack frame, after the parent's fields, in the order
        // payload, signature, header; this order must match the encoded data.
        serializer.pushStack();
        super.serialize(serializer);
        payload = serializer.readBytes();
        signature = serializer.readBytes();
        header = serializer.readBytes();
        serializer.popStack();
    }

}
