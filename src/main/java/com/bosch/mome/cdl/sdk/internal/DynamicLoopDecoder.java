/*
 * Decodes a loop whose repeat count comes from a parameter decoded earlier into the same result
 * tree. It adds one numbered branch per repetition under a COMPLEX_LOOP node.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DynamicLoopDecoder implements DdoDecoder {
    @Override
    public void decode(CoderRegistry registry,
                       ByteBuffer2 payload,
                       int bytePos,
                       IntegerValue concept,
                       ParamTree result)
            throws DiagnosticException4
    {
        if (!(concept instanceof NameRecord)) {
            throw new DiagnosticException4(
                "Decoder requires type DDOLoopDynamicLength! Type: " + concept.getClass());
        }
        NameRecord loop = (NameRecord) concept;
        ParamTree trunk = new ParamTree(concept.getName(), null, ValueType.COMPLEX_LOOP);
        result.addChild(trunk);
        String ref = loop.name;
        // ref must name a value already present in result, so the count parameter has to be
        // decoded before this loop.
        if (ref == null) {
            throw new DiagnosticException4("DynamicLengthLoop requires maxParamNameRef attribute");
        }
        ParamTree tree = result.find(ref);
        Number repeat = tree.asBigInteger();
        if (repeat == null) {
            throw new DiagnosticException4("Could not find reference value '" + ref + "'");
        }
        int offset = 0;
        int leaf = 0;
        for (int i = 0; i < repeat.intValue(); i++) {
            // Each branch is named after the loop node plus a running index, for example LOOP_0,
            // then LOOP_1.
            ParamTree branch = new ParamTree(trunk.name + "_" + (leaf++));
            for (IntegerValue subCon : loop.getChildren()) {
                // A child is decoded only when the whole step fits in the payload from the current
                // position, so children of a truncated step are skipped instead of failing. For
                // example, with start 2, bytePos 0, step 4 and length 10, the steps ending at 6
                // and 10 fit, and the third, ending at 14, does not.
                if (loop.getStartOffset().intValue() + bytePos + offset + loop.getStepLength().intValue() <= payload.length) {
                    DdoDecoder coder = registry.coderFor(subCon);
                    coder.decode(registry,
                        payload,
                        loop.getStartOffset().intValue() + bytePos + offset,
                        subCon,
                        branch);
                }
            }
            // Empty branches are dropped, so trunk can hold fewer children than the repeat count.
            if ((branch.children == null ? 0 : branch.children.size()) > 0) {
                trunk.addChild(branch);
            }

            offset += loop.getStepLength().intValue();
        }
    }
}
