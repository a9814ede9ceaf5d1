package com.bosch.mome.cdl.sdk.internal;

/**
 * One method converts a whole EcuResponse, the other a raw ByteBuffer2.
 */
public interface Transformer
{
    EcuResponse translate(EcuResponse response);

    ByteBuffer2 transform(ByteBuffer2 data);
}
