/*
 * Resolves a numeric id to a DdoSerializable class, declaring DdoClassNotFoundException for
 * unknown ids.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface DdoClassLookup {

    Class<? extends DdoSerializable> getClassById(int id) throws DdoClassNotFoundException;
}
