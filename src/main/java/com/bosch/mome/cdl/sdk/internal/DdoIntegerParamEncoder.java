/*
 * Writes one integer field into a byte buffer for a request. The element's byte index plus
 * contextOffset gives the byte position. Unless the element says otherwise, bit offset is 0, bit
 * length is 8, byte order is big endian and the value is unsigned. A fixed maxValue is written as
 * it is; otherwise the value comes from the request-tree entry named like the element.
 * IntegerEncoder does the bit packing.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;

/**
 * Encodes an integer parameter, either its fixed value or the value given in the request parameters.
 */
public class DdoIntegerParamEncoder extends AbstractStructEncoder {

    @Override
    public void encode(ByteBuffer2 byteBuffer, int contextOffset, IntegerValue instance, ParamTree tree, ContextVariables ctx) throws DiagnosticException4 {
        // Only DataElement instances can be encoded; any other type fails at once.
        if (!(instance instanceof DataElement)) {
            throw new DiagnosticException4("Encoder requires type DDOIntegerParam! Type: " + instance.getClass());
        }
        DataElement a = (DataElement) instance;
        Number byteIndex = a.getValue2();
        int bitOffset = 0;
        if (a.offset != null) {
            bitOffset = a.offset.intValue();
        }
        int bitLength = 8;
        if (a.bitLength != null) {
            bitLength = a.bitLength.intValue();
        } // TODO: for dynamic params this value is irrelevant, although the data is show as preview
        Endianness endianness = Endianness.BIG_ENDIAN;
        if (a.byteOrder != null && a.byteOrder.equals(DataElement.Endianness.LITTLE_ENDIAN)) {
            endianness = Endianness.LITTLE_ENDIAN;
        }
        Signedness signedness = Signedness.UNSIGNED;
        if (a.signed != null && a.signed) {
            signedness = Signedness.SIGNED_TWO_COMPLEMENT;
        }
        // When maxValue is set, it is the value written and the request tree is not consulted.
        BigInteger value = a.maxValue;
        if (value == null) {
            String key = a.getName();
            Object requestParam = null;
            if (tree != null) {
                // A node that has children gives no value, so it is treated like a missing one.
                ParamTree paramVal = tree.find(key);
                // TODO: match recursive params?
                if ((paramVal.children == null ? 0 : paramVal.children.size()) > 0)
                    requestParam = null;
                else
                    requestParam = paramVal.value;
            }
            // A missing value, which includes having a null tree, is skipped for an optional
            // element and leaves the buffer untouched. For a required element it throws.
            if (requestParam == null && Boolean.TRUE.equals(a.optional)) {
                return;
            }
            if (requestParam == null) {
                throw new DiagnosticException4("Request params w/o values not yet supported: " + a);
            }
            if (!(requestParam instanceof BigInteger)) {
                if (requestParam instanceof Integer) {
                    BigInteger replace = new BigInteger(requestParam.toString());
                    requestParam = replace;
                } else if (requestParam instanceof String) {
                    String s = (String) requestParam;
                    // A string starting with "$" names a context variable whose value replaces it,
                    // so "$speed" looks up speed. A variable that is not defined raises
                    // DiagnosticException4.
                    if (s.startsWith("$") && ctx != null) {
                        try {
                            requestParam = ctx.requireVariable(s.substring(1));
                        } catch (ContextVariables.MissingVariableException e) {
                            throw new DiagnosticException4("Session Context Request Param Value not defined: " + s, e);
                        }
                    }
                    // Strings are always read as hex after any "0x" is removed, so "0x1A" and "1A"
                    // both give 26, and "10" gives 16.
                    BigInteger replace = new BigInteger(requestParam.toString().replace("0x", ""), 16);
                    requestParam = replace;
                } else {
                    throw new DiagnosticException4("Request param '" + a + "' must be an BigInteger");
                }
            }
            value = (BigInteger) requestParam;
        }
        // Example: byte index 3 with contextOffset 10 writes starting at byte 13.
        IntegerEncoder.encode(byteBuffer, byteIndex.intValue() + contextOffset, bitOffset, bitLength, value, endianness, signedness);
    }

}
