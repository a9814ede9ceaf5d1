/*
 * Encodes a multiplexed block by choosing one case from the container's items, tried in order. A
 * ParameterizedRef matches when its named parameter equals one of its hex values. A ResourceRef
 * matches when its parameter lies within its inclusive hex min–max range. The first match encodes
 * that case's children at contextOffset plus the container's own offset. If nothing matches, the
 * parent group, when present, is encoded with its own offset added as well.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.List;

/**
 * Encodes the children of the first mux case that matches the request parameters, or the default case if none matches.
 */
public class DdoMuxEncoder extends AbstractStructEncoder {

    @Override
    public void encode(ByteBuffer2 byteBuffer, int contextOffset, IntegerValue instance, ParamTree tree, ContextVariables ctx) throws DiagnosticException4 {
        // TODO: ctx is ignored since this if not a dynamic mux entry!!!
        if (!(instance instanceof ListContainer)) {
            throw new DiagnosticException4("Encoder requires type DDOMux! Type: " + instance.getClass());
        }
        ListContainer ds = (ListContainer) instance;
        boolean done = false;
        // done ends the loop after the first match, so when cases overlap the earliest one wins.
        for (AbstractRecord a : ds.items) {
            if (done) {
                break;
            }
            if (a instanceof ParameterizedRef) {
                ParameterizedRef ps = (ParameterizedRef) a;
                String paramKey = ps.name;
                List<String> muxValues = ps.values;
                ParamTree paramVal = tree.find(paramKey);
                if (!paramVal.equals(ParamTree.NIL)) {
                    BigInteger val = paramVal.asBigInteger();
                    for (String hex : muxValues) {
                        // Each case value is hex text, so "1F" matches a parameter value of 31.
                        BigInteger muxValue = new BigInteger(hex, 16);
                        if (muxValue.equals(val)) {
                            for (IntegerValue c : ps.source.getChildren()) {
                                AbstractStructEncoder enc = Encoders.encoderFor(c);
                                // Children are encoded through the four-argument encode, so no
                                // context variables reach them.
                                enc.encode(byteBuffer, contextOffset + ds.getValue2().intValue(), c, tree);
                            }
                            done = true;
                            break;
                        }
                    }
                    // TODO: encode DDORequestParams instead of params
                }
            } else if (a instanceof ResourceRef) {
                ResourceRef rr = (ResourceRef) a;
                // For a ResourceRef the name and type fields hold the hex bounds: name "10" with
                // type "1F" accepts values 16 to 31 inclusive.
                BigInteger min = new BigInteger(rr.name, 16);
                BigInteger max = new BigInteger(rr.type, 16);
                ParamTree paramVal = tree.find(rr.path);
                if (!paramVal.equals(ParamTree.NIL)) {
                    BigInteger val = paramVal.asBigInteger();
                    if (val != null && val.compareTo(min) >= 0 && val.compareTo(max) <= 0) {
                        for (IntegerValue c : rr.owner.getChildren()) {
                            AbstractStructEncoder enc = Encoders.encoderFor(c);
                            enc.encode(byteBuffer, contextOffset + ds.getValue2().intValue(), c, tree);
                        }
                        done = true;
                    }
                }
            } else {
                // Reached only while no earlier case has matched, so this encoder has written no
                // bytes when it throws.
                throw new IllegalArgumentException("Not yet supported mux case type: " + a);
            }
        }
        if (!done) {
            ChildTemplateGroup child = ds.parent;
            if (child != null) {
                // Example: contextOffset 4, container offset 2 and group offset 3 encode the
                // default case starting at byte 9.
                int offset = contextOffset + ds.getValue2().intValue() + child.getValue2().intValue();
                AbstractStructEncoder enc = Encoders.encoderFor(child);
                enc.encode(byteBuffer, offset, child, tree);
            }
        }
    }
}
