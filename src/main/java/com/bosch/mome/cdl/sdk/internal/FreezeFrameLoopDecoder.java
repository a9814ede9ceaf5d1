/*
 * Decodes a run of freeze-frame entries that starts at offset plus the record's gap. Each entry is
 * a big-endian ID of the record's sequence length in bytes, followed by parameter data. Each item
 * whose value equals the ID is handed to its registry coder, which writes into the shared tree.
 * Decoding stops at the first ID not found among the item values, or when the next ID would touch
 * the end of the buffer.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.Set;

/**
 * Enables frezze frame data identification based on default list of data identifiers.
 */
public class FreezeFrameLoopDecoder implements DdoDecoder {
    @Override
    public void decode(CoderRegistry registry, ByteBuffer2 data, int offset, IntegerValue decoding, ParamTree tree) throws DiagnosticException4 {
        if (!(decoding instanceof NamedRecord2)) {
            throw new DiagnosticException4("Decoder requires type DDOLoopDynamicIdentifier! Type: " + decoding.getClass());
        }

        NamedRecord2 ddo = (NamedRecord2) decoding;
        String terminatorType = ddo.name;
        if (terminatorType == null) {
            throw new DiagnosticException4("TERMINATOR required for loop");
        }

        // Only an end-of-PDU terminator is supported, and it is matched case-insensitively.
        if (!"ENDOFPDU".equalsIgnoreCase(terminatorType)) {
            throw new DiagnosticException4("Unknown TERMINATOR: " + terminatorType);
        }

        Number gapSize = ddo.getOffset();
        int idLength = ddo.getSequence().intValue();
        int pos = offset;
        Set<BigInteger> acceptedIds = collectReferenceIds(ddo);

        // The check is strict: with gap 2, idLength 2 and length 10, an ID is read at pos 0 and
        // pos 4, but not at pos 6, since 2 + 6 + 2 = 10.
        while (gapSize.intValue() + pos + idLength < data.length) {
            // Shifting by three turns the ID length from bytes into bits, so 2 bytes become 16
            // bits.
            BigInteger referenceId = IntDecoder.decodeUnsigned(data, gapSize.intValue() + pos, 0, idLength << 3, Endianness.BIG_ENDIAN);
            if (!acceptedIds.contains(referenceId)) {
                break;
            }

            // The step is the largest length among the items matching this ID.
            int paramDiff = 0;
            for (IntegerValue item : ddo.getItems()) {
                IntegerValue match = null;
                if (!(item instanceof NumericValue2)) {
                    throw new DiagnosticException4("Wrong DDO subtype. DDOFreezeFrameReference expected.");
                }

                if (referenceId.equals(((NumericValue2) item).value())) {
                    match = item;
                    int paramSize = ((NumericValue2) item).length();
                    if (paramDiff < paramSize) {
                        paramDiff = paramSize;
                    }
                }

                if (match != null) {
                    // Parameter data starts just after the ID, so every matching item decodes from
                    // the same position.
                    registry.coderFor(match).decode(registry, data, ddo.getOffset().intValue() + pos + idLength, match, tree);
                }
            }

            // Matching lengths of 3 and 5 with a 2-byte ID advance pos by 7.
            pos += paramDiff + idLength;
        }
    }

    /**
     * Items with a null value are left out of the set, and any item that is not a NumericValue2
     * fails the whole decode.
     */
    private static HashSet<BigInteger> collectReferenceIds(NamedRecord2 ddo) throws DiagnosticException4 {
        HashSet<BigInteger> acceptedIds = new HashSet<>();
        for (IntegerValue ddoElem : ddo.getItems()) {
            if (!(ddoElem instanceof NumericValue2)) {
                throw new DiagnosticException4("Wrong DDO subtype. DDOFreezeFrameReference expected.");
            }

            BigInteger numElem = ((NumericValue2) ddoElem).value();
            if (numElem != null) {
                acceptedIds.add(numElem);
            }
        }
        return acceptedIds;
    }
}
