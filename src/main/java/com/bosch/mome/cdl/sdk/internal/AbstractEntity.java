/*
 * Base for entities read from a NodeReader: serialize reads nothing unless a subclass overrides
 * it, and toString goes through ObjectFormatter.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class AbstractEntity implements DdoSerializable {

    @Override
    public void serialize(NodeReader rdr) throws ReadException {
    }

    @Override
    public String toString() {
        return ObjectFormatter.format(this);
    }

}
