/*
 * Decodes a repeated group of fields that occurs index2 times at a fixed stride. It builds a
 * COMPLEX_LOOP ParamTree with one child element per iteration, and each element's fields are
 * decoded by coders from the registry.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DdoLoopStaticLengthDecoder implements DdoDecoder {

    @Override
    public void decode(CoderRegistry registry, ByteBuffer2 b, int byteOffset, IntegerValue t, ParamTree top)
            throws DiagnosticException4 {
        if (!(t instanceof IndexedEntry)) {
            throw new DiagnosticException4("Decoder requires type DDOLoopStaticLength! Type: " + t.getClass());
        }
        int offset = 0;
        IndexedEntry loopt = (IndexedEntry) t;
        ParamTree tree = new ParamTree(t.getName(), null, ValueType.COMPLEX_LOOP);
        // The loop tree is attached to top before index2 is checked, so if the check below throws,
        // top already holds an empty loop node.
        top.addChild(tree);
        if (loopt.index2 == null) {
            throw new DiagnosticException4("DDOLoopStaticLength requires maxLength attribute");
        }
        int loopCounter = 0;
        for (int i = 0; i < loopt.index2; i++) {
            // The counter advances on every iteration even when the element is later dropped, so
            // element names can have gaps.
            ParamTree element = new ParamTree(tree.name + "_" + loopCounter++);
            for (IntegerValue sub : loopt.getChildren()) {
                // A field is decoded only if its end fits in the buffer. Example: loop value 2,
                // byteOffset 0, step 3, field value 1, length 6: iteration 0 checks 3 <= 6 and
                // decodes at 2; iteration 1 checks 6 <= 6 and decodes at 5.
                if (loopt.getValue2() + byteOffset + offset + sub.getValue2() <= b.length) {
                    int dataOffset = loopt.getValue2() + byteOffset + offset;
                    registry.coderFor(sub).decode(registry, b, dataOffset, sub, element);
                }
            }
            // Elements that gained no decoded fields, for example because the buffer ran out, are
            // left out of the tree.
            if (!element.getChildren().isEmpty()) {
                tree.addChild(element);
            }
            offset += loopt.getStep();
        }
    }
}
