package com.bosch.mome.cdl.sdk.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Debug utility to dump value of an object field
 *
 */
public final class ObjectDumper {

    /**
     * Builds a string with the class name and all non-static, non-null field values
     */
    public static String describe(AbstractEntity anyObject) {
        StringBuilder sb = new StringBuilder();
        try {
            /* sorted by field name */
            SortedMap<String, String> buffer = new TreeMap<String, String>();

            // The walk starts at the runtime class and stops before AbstractEntity, so fields
            // declared there are never shown.
            Class<?> clazz = anyObject.getClass();
            sb.append(clazz.getSimpleName());

            /* Iterate over all extensions of object and filter fields needed */
            while (!clazz.equals(AbstractEntity.class)) {

                /* Fetch all declared fields (not by inheritor) */
                Field[] fields = clazz.getDeclaredFields();
                for (Field f : fields) {
                    /* Skip static fields */
                    if ((f.getModifiers() & Modifier.STATIC) <= 0) {
                        /* Read and map field to string representation */
                        f.setAccessible(true);
                        // A subclass field shadowed by a superclass field of the same name is
                        // overwritten, because superclasses are visited later and put replaces the
                        // value.
                        Object value = f.get(anyObject);
                        if (value != null) {
                            buffer.put(f.getName(), value.toString());
                        }
                    }
                }

                clazz = clazz.getSuperclass();
            }
            // Example output is "EntryItem[ enabled=true key=k ]". With no non-null fields it is
            // "EntryItem[]".
            sb.append("[");
            if (buffer.size() > 0) {
                sb.append(' ');
                for (Map.Entry<String, String> ent : buffer.entrySet()) {
                    sb.append(ent.getKey()).append('=').append(ent.getValue())
                            .append(' ');
                }
            }
            sb.append("]");
        } catch (IllegalAccessError e) {
            /* safe print */
        } catch (IllegalArgumentException e) {
            /* safe print */
        } catch (IllegalAccessException e) {
            /* safe print */
        }
        // If a reflection error occurs, the result holds only what was appended so far, for
        // example just the class name.
        return sb.toString();
    }

}
