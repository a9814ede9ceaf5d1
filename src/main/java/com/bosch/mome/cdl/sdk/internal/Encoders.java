/*
 * Picks a RequestEncoder for a model element by its runtime type and runs it on an output buffer,
 * starting at offset 0. The encoders are shared static instances. The structure encoders call
 * encoderFor again for their children, so nested elements reach these same instances. Each
 * top-level encode is timed under one PerfLog label.
 */
package com.bosch.mome.cdl.sdk.internal;

public final class Encoders {
    /**
     * One instance per encoder type, reused by every call, so any state an encoder held would be
     * shared between calls.
     */
    private static DdoStructEncoder defaultEncoder = new DdoStructEncoder();
    private static DdoIntegerParamEncoder stringEncoder = new DdoIntegerParamEncoder();
    private static DdoMuxEncoder pidEncoder = new DdoMuxEncoder();
    private static DdoOctetEncoder chainEncoder = new DdoOctetEncoder();
    private static RandomEncoder loopEncoder = new RandomEncoder();
    private static StringEncoder dtcEncoder = new StringEncoder();
    private static MultiStringEncoder multiStringEncoder = new MultiStringEncoder();
    private static LoopTerminatedEncoder loopTerminatedEncoder = new LoopTerminatedEncoder();

    public static void encode(final ChildTemplateGroup param, final ByteBuffer2 dst, final ParamTree value) throws DiagnosticException4 {
        // The stop call sits in finally, so the timer is closed even when encoding throws.
        PerfLog.perfStart("Zengine.EncodeRequest");
        try {
            RequestEncoder encoder = encoderFor(param);
            // Uses the four-argument encode, which takes no context variables.
            encoder.encode(dst, 0, param, value);
        } finally {
            PerfLog.perfStop("Zengine.EncodeRequest");
        }
    }

    public static void encode(final DefaultPayload message, final ByteBuffer2 dst, final ParamTree value, final ContextVariables order) throws DiagnosticException4 {
        PerfLog.perfStart("Zengine.EncodeRequest");
        try {
            RequestEncoder encoder = encoderFor(message);
            // Passes the context variables through to the chosen encoder.
            encoder.encode(dst, 0, message, value, order);
        } finally {
            PerfLog.perfStop("Zengine.EncodeRequest");
        }
    }

    public static AbstractStructEncoder encoderFor(final IntegerValue param) throws DiagnosticException4 {
        AbstractStructEncoder encoder;

        // The checks run in this order and the first match wins. An element that is an instance of
        // more than one listed type gets the earliest encoder, and ChildTemplateGroup is checked
        // last.
        if (param instanceof SimpleMessage) {
            encoder = loopEncoder;
        } else if (param instanceof DataItem) {
            encoder = dtcEncoder;
        } else if (param instanceof DataElement) {
            encoder = stringEncoder;
        } else if (param instanceof ByteDataRecord) {
            encoder = chainEncoder;
        } else if (param instanceof ListContainer) {
            encoder = pidEncoder;
        } else if (param instanceof CompositeParameter) {
            encoder = multiStringEncoder;
        } else if (param instanceof ValueRecord) {
            encoder = loopTerminatedEncoder;
        } else if (param instanceof ChildTemplateGroup) {
            encoder = defaultEncoder;
        } else {
            // A null param fails every instanceof check and lands here, where the message names it
            // as null.
            String cls = param != null ? param.getClass().toString() : "null";
            throw new DiagnosticException4("No encoder found for " + cls);
        }

        return encoder;
    }
}
