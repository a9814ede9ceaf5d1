/*
 * Decodes a string field from a response buffer into a ParamTree child. It reads either a fixed
 * length or everything that remains, using BCD or a named charset. When enabled is set and a unit
 * is present, it adds a node carrying that unit instead.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.IllegalCharsetNameException;

/**
 * Decodes DDOCStringParam entries.
 *
 */
public class StringDecoder implements DdoDecoder {

    private Logger log = LoggerFactory.getLogger(getClass());

    @Override
    public void decode(CoderRegistry registry, ByteBuffer2 buffer, int offset, IntegerValue t, ParamTree top)
            throws DiagnosticException4 {

        if (!(t instanceof DataItem)) {
            throw new DiagnosticException4("Decoder requires type DDOCStringParam! Type: " + t.getClass());
        }
        DataItem strt = (DataItem) t;
        try {

            // The byte-decoding path runs unless enabled is set and unit is non-null; otherwise
            // the else branch stores the unit without reading the buffer.
            if ((strt.enabled == null || strt.enabled != Boolean.TRUE) || strt.unit == null) {
                int length;
                if (strt.length != null) {
                    length = strt.length;
                } else {
                    // Without a fixed length the string runs to the buffer end: for buffer length
                    // 20, offset 4 and field value 2, 14 bytes are read starting at index 6.
                    length = buffer.length - offset - strt.getValue2();
                }

                // ISO-8859-1 is the default charset, replaced by text when that field is set.
                String enc = "ISO-8859-1";
                if (strt.text != null) {
                    enc = strt.text;

                }
                DataItem.Encoding encoding = strt.encoding;
                byte[] message = buffer.copyRange(strt.getValue2() + offset, length);

                // Only BCD has its own decoder; every other encoding goes through the
                // charset-based ASCII decoding.
                switch (encoding) {
                case BCD:
                    String bcdmessage = ByteStringDecoder
                            .decodeBcd(new ByteBuffer2(message));
                    top.addChild(new ParamTree(t.getName(), bcdmessage));
                    break;
                default:
                    try {
                        String asciimessage = ByteStringDecoder
                                .decodeAscii(new ByteBuffer2(message), enc);
                        top.addChild(new ParamTree(t.getName(), asciimessage));
                    } catch (IllegalCharsetNameException e) {
                        // Both an invalid charset name and undecodable bytes are reported as
                        // DiagnosticException4, with the cause kept.
                        throw new DiagnosticException4("Could not deserialize string", e);
                    } catch (CharacterCodingException e) {
                        throw new DiagnosticException4("Could not deserialize string", e);
                    }

                }

            } else {
                ParamTree dronode = new ParamTree(strt.getName(), strt.unit);
                top.addChild(dronode);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            if (strt.required == null || !strt.required) {
                log.trace("The response of the ECU is too short. Unable to parse the requested string from it. "
                        + "Response: {}",
                        buffer);
                throw new DiagnosticException4(e.getMessage(), e);
            }
        }
    }
}
