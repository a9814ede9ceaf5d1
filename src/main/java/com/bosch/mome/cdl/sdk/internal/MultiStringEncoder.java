/*
 * Encodes a CompositeParameter by passing each of its child elements to the encoder chosen for
 * that child.
 */
package com.bosch.mome.cdl.sdk.internal;

public class MultiStringEncoder extends AbstractStructEncoder {
    @Override
    public void encode(ByteBuffer2 request, int offset, IntegerValue param, ParamTree value, ContextVariables vars)
            throws DiagnosticException4 {
        // Any other element type is rejected with DiagnosticException4.
        if (!(param instanceof CompositeParameter)) {
            throw new DiagnosticException4("MultiString requires DDOMultiStringParam");
        }

        CompositeParameter current = (CompositeParameter) param;

        // A missing start offset counts as 0, so offset 4 with start offset 2 writes at 6.
        int baseOffset = offset + (current.getStartOffset() != null ? current.getStartOffset() : 0);
        // Each child receives the whole value tree rather than one of its children, and every
        // child writes from the same base offset.
        for (final IntegerValue dataItem : current.children) {
            RequestEncoder encoder = Encoders.encoderFor(dataItem);
            encoder.encode(request, baseOffset, dataItem, value);
        }
    }

}
