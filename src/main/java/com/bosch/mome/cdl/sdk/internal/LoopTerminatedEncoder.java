/*
 * Encodes a ValueRecord as a repeated block. For an end-of-PDU terminator, it writes the record's
 * item list once per child of the value tree, moving the offset forward by the record's step after
 * each pass.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Collections;
import java.util.List;

public class LoopTerminatedEncoder extends AbstractStructEncoder {

    @Override
    public void encode(ByteBuffer2 request, int offset, IntegerValue param,
                       ParamTree value, ContextVariables vars) throws DiagnosticException4 {
        // Any other element type is rejected before the cast.
        if (!(param instanceof ValueRecord)) {
            throw new DiagnosticException4("Loop Terminated requires DDOLoopTerminated");
        }

        ValueRecord element = (ValueRecord) param;
        String terminator = element.value3;

        // Only the ENDOFPDU terminator, compared without regard to case, writes anything; other
        // terminators leave the buffer untouched.
        if ("ENDOFPDU".equalsIgnoreCase(terminator)) {

            // The repeat count is the number of children; a null or empty list falls back to the
            // size of ParamTree.EMPTY_CHILDREN.
            int size = ((value.children == null ? 0 : value.children.size()) <= 0 ? ParamTree.EMPTY_CHILDREN
                    : Collections.unmodifiableList(value.children)).size();
            List<IntegerValue> data = element.getItems();

            // A missing start offset counts as 0. For example, offset 2, start offset 1 and step 3
            // place child 0 at 3 and child 1 at 6.
            int baseOffset = offset + (element.getStartOffset() != null ? element.getStartOffset() : 0);
            for (int i = 0; i < size; i++) {
                int current = baseOffset;

                // Every item in one pass is encoded at the same offset, using that pass's child
                // value.
                for (IntegerValue dataItem : data) {
                    RequestEncoder encoder = Encoders.encoderFor(dataItem);
                    encoder.encode(request, current, dataItem, value.childAt(i));
                }

                baseOffset = current + element.getStep();
            }
        }
    }

}
