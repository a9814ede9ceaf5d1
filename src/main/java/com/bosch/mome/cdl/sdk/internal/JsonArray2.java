/*
 * Wraps a mutable list of JSON values, compares arrays by their contents and leaves the JSON text
 * to DataMap.write.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The array of a runtime answer document: an ordered list of plain values, maps and arrays.
 */
public class JsonArray2 {

    /**
     * The reference is final, but the list itself stays open to changes by anyone holding the
     * array.
     */
    public final List<Object> items;

    public JsonArray2() {
        this.items = new ArrayList<Object>();
    }

    public JsonArray2(Collection<?> values) {
        // The collection is copied, so later changes to it don't reach items; a null collection
        // throws NullPointerException.
        this.items = new ArrayList<Object>(values);
    }

    public final Object getAt(int index) {
        // An index out of range throws IndexOutOfBoundsException from the list.
        return items.get(index);
    }

    public final int size() {
        return items.size();
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof JsonArray2 && items.equals(((JsonArray2) obj).items);
    }

    /** The array as JSON text. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        DataMap.write(sb, this);
        return sb.toString();
    }
}
