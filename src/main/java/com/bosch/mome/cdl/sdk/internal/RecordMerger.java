/*
 * Combines several ECU responses into one response per ECU address by joining their hex text. Each
 * address's hex strings are sorted, a six-character header from the first is kept once, and the
 * tail of every string is appended. The rebuilt bytes of some 0x49 replies are then adjusted.
 * Result order follows HashMap iteration, not input order.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecordMerger {

    public static EcuResponses merge(final EcuResponses responses) {
        // Maps each ECU address to the hex strings of its responses.
        final Map<Protocol2, List<String>> positiveResponses = new HashMap<Protocol2, List<String>>();
        final EcuResponses result = new EcuResponses();

        for (final EcuResponse response : responses) {

            Protocol2 address = response.ecuAddress;

            List<String> stored = positiveResponses.get(address);
            if (stored == null) {
                stored = new ArrayList<String>();
                positiveResponses.put(address, stored);
            }

            String merged = HexFormatter.toHex(response.response, true);
            stored.add(merged);
        }

        for (final Map.Entry<Protocol2, List<String>> node : positiveResponses.entrySet()) {
            final List<String> hex = node.getValue();

            // A lexical sort of the hex text decides the order in which segments are joined.
            Collections.sort(hex);

            StringBuilder builder = new StringBuilder();
            // Runs only when the first string is longer than 9 characters. Its first 6 characters
            // become the header, then each string from character 9 on is appended with a trailing
            // space.
            if (hex.size() > 0 && hex.get(0).length() > 9) {
                builder.append(hex.get(0).substring(0, 6));
                for (final String item : hex) {
                    builder.append(item.substring(9));
                    builder.append(' ');
                }
            }

            ByteBuffer2 payloadData = new ByteBuffer2(builder.toString());
            // An address whose joined text gives no bytes is left out of the result.
            if (payloadData.length > 0) {
                // 0x49 responses: info type 0x02 drops two bytes after the header,
                // the others get an item count from the fixed item size inserted
                if (payloadData.length > 4) {
                    if (payloadData.getUnsignedByte(0) == 0x49 && payloadData.getUnsignedByte(1) == 0x02) {
                        payloadData.removeRange(2, 2);
                    }
                    else if (payloadData.getUnsignedByte(0) == 0x49 && payloadData.getUnsignedByte(1) == 0x04) {
                        // The count comes from the length before insertion: 34 bytes give (34 - 2)
                        // / 16 = 2.
                        payloadData.insertByte(2, (payloadData.length - 2) / 16);
                    }
                    else if (payloadData.getUnsignedByte(0) == 0x49 && payloadData.getUnsignedByte(1) == 0x06) {
                        payloadData.insertByte(2, (payloadData.length - 2) / 4);
                    }
                    else if (payloadData.getUnsignedByte(0) == 0x49 && payloadData.getUnsignedByte(1) == 0x08) {
                        // 10 bytes give (10 - 2) / 2 = 4 items.
                        payloadData.insertByte(2, (payloadData.length - 2) / 2);
                    }
                    else if (payloadData.getUnsignedByte(0) == 0x49 && payloadData.getUnsignedByte(1) == 0x0A) {
                        // 42 bytes give (42 - 2) / 20 = 2 items.
                        payloadData.insertByte(2, (payloadData.length - 2) / 20);
                    }
                }

                final EcuResponse merged = new EcuResponse(node.getKey(), payloadData);
                result.responses.add(merged);
            }
        }

        return result;
    }

}
