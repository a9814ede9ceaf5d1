/*
 * An immutable value type whose equals and hashCode depend only on the wrapped long.
 */
package com.bosch.mome.cdl.sdk.model;

/**
 * A numeric id; LongIdAdapter writes it as a JSON number, and 0 as null.
 */
public class LongId {
    private final long id;

    public LongId(long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongId && ((LongId) o).id == id;
    }

    @Override
    public int hashCode() {
        // The high 32 bits are folded into the low ones; for example, id 1L << 32 hashes to 1.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
