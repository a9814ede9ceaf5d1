/*
 * Contract for types whose serialize step reads from a NodeReader and may raise ReadException.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface DdoSerializable {

    void serialize(NodeReader reader) throws ReadException;
}
