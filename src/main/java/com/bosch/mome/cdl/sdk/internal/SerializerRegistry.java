/*
 * Assigns each registered DdoSerializable class a sequential id and maps in both directions;
 * getClassById serves lookups by id.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;

public class SerializerRegistry implements DdoClassLookup {
    /**
     * Incremented before use, so the first registered class gets id 1 and 0 is never assigned.
     */
    private int nextId = 0;

    private HashMap classById;

    private HashMap idByClass;

    public SerializerRegistry() {
        classById = new HashMap();
        idByClass = new HashMap();
    }

    /**
     * Registering the same class twice gives it a new id and overwrites its idByClass entry, but
     * the old id still resolves in classById.
     */
    public final void register(final Class<? extends DdoSerializable> ddoClass) {
        nextId = nextId + 1;
        classById.put(nextId, ddoClass);
        idByClass.put(ddoClass, nextId);
    }

    @Override
    public Class<? extends DdoSerializable> getClassById(final int id) throws DdoClassNotFoundException {
        // The int id is boxed to Integer, matching the keys that register stores.
        Class clazz = (Class) classById.get(id);
        if (clazz == null) {
            throw new DdoClassNotFoundException("Could not find DDO class " + id
                    + " in SerializerRegistry");
        }
        return clazz;
    }
}
