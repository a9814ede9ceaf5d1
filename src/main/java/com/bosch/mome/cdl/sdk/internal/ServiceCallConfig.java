/*
 * Reads a service action's stored fields from a NodeReader, after the parent ActionSpec's fields
 * and inside its own pushStack/popStack level.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * The stored configuration of a service action: the variable its result goes to, the parameters
 * it resolves (as responses when enabled), the term it evaluates and the action that follows.
 */
public class ServiceCallConfig extends ActionSpec {
    String name;
    boolean enabled;
    List<String> tags;
    DtcFilter config;
    int next;

    public String getName() {
        return name;
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        // Fields come in stream order: name, enabled, tags, config, next. Reordering these calls
        // would misread every later field.
        name = reader.readString();
        Boolean flag = reader.readBoolean();
        // A missing flag reads as false, and a missing next reference reads as 0.
        enabled = flag != null && flag.booleanValue();
        tags = reader.readStringList();
        config = reader.readObject(DtcFilter.class);
        Integer nextRef = reader.readInt();
        next = nextRef == null ? 0 : nextRef.intValue();
        reader.popStack();
    }
}
