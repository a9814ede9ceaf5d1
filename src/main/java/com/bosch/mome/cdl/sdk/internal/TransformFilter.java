/*
 * Prefixes each outgoing request with a byte equal to its length plus 3, for example 8 for a
 * 5-byte request, and passes responses through unchanged.
 */
package com.bosch.mome.cdl.sdk.internal;

public class TransformFilter implements Transformer {

    @Override
    public ByteBuffer2 transform(ByteBuffer2 request) {
        return request.insertByte(0, request.length + 3);
    }

    @Override
    public EcuResponse translate(EcuResponse response) {
        return response;
    }
}
