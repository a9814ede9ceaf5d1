package com.bosch.mome.cdl.sdk.internal;

/**
 * One method converts a whole EcuResponse, the other a raw DataBuffer.
 */
public interface Transformer
{
    EcuResponse translate(EcuResponse response);

    DataBuffer transform(DataBuffer data);
}
