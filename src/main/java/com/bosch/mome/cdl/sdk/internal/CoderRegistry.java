/*
 * Picks the decoder instance for a response-description node by testing the node's runtime type
 * against a fixed chain of instanceof checks. Each decoder is created once per registry and reused
 * for every call, so a decoder must not keep per-call state. Decoders get the registry back in
 * decode, and container decoders such as the structure and loop decoders use it to find coders for
 * their children recursively.
 */
package com.bosch.mome.cdl.sdk.internal;

public final class CoderRegistry {
    private IntegerDecoder integerDecoder = new IntegerDecoder();
    private DynamicLoopDecoder loopDecoder = new DynamicLoopDecoder();
    private LoopDecoder valueDecoder = new LoopDecoder();
    private DdoMuxDecoder constantDecoder = new DdoMuxDecoder();
    private OctetDecoder reservedDecoder = new OctetDecoder();
    private StringDecoder nullDecoder = new StringDecoder();
    private MultiStringDecoder tableDecoder = new MultiStringDecoder();
    private StructureDecoder structureDecoder = new StructureDecoder();
    private FreezeFrameLoopDecoder lengthDecoder = new FreezeFrameLoopDecoder();
    private DdoLoopStaticLengthDecoder lookupDecoder = new DdoLoopStaticLengthDecoder();

    /**
     * Checks run top to bottom and the first match wins, so a node whose type passes two tests
     * gets the earlier decoder. Null matches no instanceof test and reaches the final branch.
     */
    public final DdoDecoder coderFor(IntegerValue concept) throws DiagnosticException4 {
        DdoDecoder coder;
        if (concept instanceof SimpleMessage) {
            coder = integerDecoder;
        } else if (concept instanceof BigNumberValue || concept instanceof DataItem) {
            coder = nullDecoder;
        } else if (concept instanceof CompositeParameter) {
            coder = tableDecoder;
        } else if (concept instanceof BigByteValue || concept instanceof DataElement) {
            coder = integerDecoder;
        } else if (concept instanceof BigIntValue || concept instanceof ByteDataRecord) {
            coder = reservedDecoder;
        } else if (concept instanceof ListContainer) {
            coder = constantDecoder;
        } else if (concept instanceof ValueRecord) {
            coder = valueDecoder;
        } else if (concept instanceof NameRecord) {
            coder = loopDecoder;
        } else if (concept instanceof NamedRecord2) {
            coder = lengthDecoder;
        } else if (concept instanceof IndexedEntry) {
            coder = lookupDecoder;
        } else if (concept instanceof ChildTemplateGroup) {
            coder = structureDecoder;
        } else {
            // For null, the message uses the text "null" instead of calling getClass, so building
            // the message cannot throw a NullPointerException.
            String cls = concept != null ? concept.getClass().toString() : "null";
            throw new DiagnosticException4("No encoder found for " + cls);
        }

        return coder;
    }
}
