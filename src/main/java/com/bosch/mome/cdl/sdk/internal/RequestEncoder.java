package com.bosch.mome.cdl.sdk.internal;

/**
 * API of encoders
 */
public interface RequestEncoder {
    /**
     * Encode a request at a specified offset
     *
     * @param request
     *            Output buffer to fill
     * @param offset
     *            Starting offset inside buffer
     * @param param
     *            Model element to encode
     * @param value
     *            Data value
     * @throws DiagnosticException4
     */
    void encode(ByteBuffer2 request, int offset, IntegerValue param, ParamTree value)
            throws DiagnosticException4;

    /**
     * Encode a request at a specified offset
     *
     * @param request
     *            Output buffer to fill
     * @param offset
     *            Starting offset inside buffer
     * @param param
     *            Model element to encode
     * @param value
     *            Data value
     * @param vars
     *            External variable values
     * @throws DiagnosticException4
     */
    void encode(ByteBuffer2 request, int offset, IntegerValue param, ParamTree value, ContextVariables vars)
            throws DiagnosticException4;
}
