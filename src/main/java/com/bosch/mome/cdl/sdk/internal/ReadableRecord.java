/*
 * Abstract DdoSerializable base with a no-op serialize that subclasses may override.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class ReadableRecord implements DdoSerializable {
    public ReadableRecord() {
    }

    @Override
    public void serialize(final NodeReader nodes) throws ReadException {
    }
}
