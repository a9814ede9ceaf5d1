/*
 * A content entity that serialize fills field by field from a NodeReader and the getters then
 * expose. Identity rests on name alone, so two definitions with the same name are equal and hash
 * alike whatever their label, uuid, count or parameter lists hold. Until serialize has run, every
 * getter returns null, or 0 for count.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.UUID;

/**
 * An actual value's definition in the content database: its name, label text id, UUID, minimum
 * refresh time, unit and the request and response parameters that read it.
 */
public class RangedValue2 extends AbstractEntity {
    private String name;
    private String label;
    private UUID uuid;
    /**
     * count holds the long that serialize reads; a missing stored value becomes 0.
     */
    private long count;
    private ParameterSet unit;
    private List<ParameterSet> items;
    private List<ParameterSet> extras;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public UUID getUuid() {
        return uuid;
    }

    public long getCount() {
        return count;
    }

    public ParameterSet getUnit() {
        return unit;
    }

    public List<ParameterSet> getItems() {
        return items;
    }

    public List<ParameterSet> getExtras() {
        return extras;
    }

    /**
     * Called by the data source on each definition of a listed variant before it is handed out.
     * serialize has already read every field, so nothing is left to resolve.
     */
    public void prepare() {
    }

    @Override
    public int hashCode() {
        // Only name feeds the hash, matching equals; a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        RangedValue2 other = (RangedValue2) obj;
        return name == null ? other.name == null : name.equals(other.name);
    }

    /**
     * The fields are read in declaration order, inside this entity's own stack frame.
     */
    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        name = reader.readString();
        label = reader.readString();
        uuid = reader.readUuid();
        // readLong returns a boxed Long that is tested for null before unboxing, so a stored null
        // ends as count 0 instead of a NullPointerException.
        Long time = reader.readLong();
        count = time != null ? time.longValue() : 0L;
        unit = reader.readObject(ParameterSet.class);
        // items and extras are kept exactly as the reader returns them, without the empty-list
        // replacement ResponseActuator applies to its steps.
        items = reader.readObjectList(ParameterSet.class);
        extras = reader.readObjectList(ParameterSet.class);
        reader.popStack();
    }

    @Override
    public String toString() {
        return "ActualValue [" + name + ", " + label + ", " + uuid + "]";
    }
}
