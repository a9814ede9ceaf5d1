/*
 * Decodes a structure by passing each child, in order, to the decoder the registry picks for it.
 * All children write into the same result tree, so the structure adds no node of its own.
 */
package com.bosch.mome.cdl.sdk.internal;

public class StructureDecoder implements DdoDecoder {
    @Override
    public void decode(CoderRegistry registry,
                       ByteBuffer2 payload,
                       int offset,
                       IntegerValue concept,
                       ParamTree result)
            throws DiagnosticException4
    {
        if (!(concept instanceof ChildTemplateGroup)) {
            throw new DiagnosticException4("Decoder requires type DDOComParamStructure! Type: " + concept.getClass());
        }
        ChildTemplateGroup structure = (ChildTemplateGroup) concept;
        for (IntegerValue singleConcept : structure.getChildren()) {
            DdoDecoder coder = registry.coderFor(singleConcept);

            // Children are positioned relative to the structure, at the caller's offset plus the
            // structure's start offset; for example, 4 and 2 give 6. IntegerDecoder then adds its
            // own field's start offset to that position.
            coder.decode(registry,
                payload,
                offset + structure.getStartOffset().intValue(),
                singleConcept,
                result);
        }
    }
}
