package com.bosch.mome.cdl.sdk.internal;

/**
 * Contract for custom logic handling for decode process
 */
public interface DdoDecoder
{
    /**
     * Provides custom logic for decoding <code>decoding</code> instance
     *
     * @param registry Registry responsible for searching decoders for decode partial operations
     * @param data Data stream to decode from
     * @param offset Offset in bytes from the beginning of the stream
     * @param decoding Instance to decode from stream
     * @param into Result tree storage for decode operation
     * @throws DiagnosticException4 If stream format doesn't match decoder logic
     */
    void decode(CoderRegistry registry, ByteBuffer2 data, int offset, IntegerValue decoding, ParamTree into) throws DiagnosticException4;
}
