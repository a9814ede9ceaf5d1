/*
 * Reads and compares a visibility condition made of a service label, its parameter entries and the
 * target items. serialize reads the inherited fields first, then label, parameters and target, all
 * within one stack level. equals and hashCode compare only these three fields, treating nulls
 * consistently, and leave the inherited fields out.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A visibility condition that asks a service (named by label, sent with the given parameters)
 * and shows the target items.
 */
public class LinkedReference extends ConfigEntry {

    String label;

    EntryList parameters;

    ItemList target;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        result = prime * result + ((parameters == null) ? 0 : parameters.hashCode());
        result = prime * result + ((target == null) ? 0 : target.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LinkedReference other = (LinkedReference) obj;
        // Two nulls in the same field count as equal; a null on one side only makes the objects
        // differ.
        return (label == null ? other.label == null : label.equals(other.label))
                && (parameters == null ? other.parameters == null : parameters.equals(other.parameters))
                && (target == null ? other.target == null : target.equals(other.target));
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        // These reads must follow the stored field order; reordering the calls would put values
        // into the wrong fields.
        reader.pushStack();
        super.serialize(reader);
        label = reader.readString();
        parameters = reader.readObject(EntryList.class);
        target = reader.readObject(ItemList.class);
        reader.popStack();
    }
}
