/*
 * Value record that adds a name, an enabled flag, an IntegerValue config and a string tag list to
 * the BaseRecord fields. Equality and hashing combine the superclass result with these four
 * fields, and serialize fills them from a NodeReader after the superclass has read its own part.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ComplexRecord extends BaseRecord {

    String name;
    boolean enabled;
    IntegerValue config;
    List<String> tags;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((tags == null) ? 0 : tags.hashCode());
        // 1231 and 1237 are the same constants Boolean.hashCode uses for true and false.
        result = prime * result + (enabled ? 1231 : 1237);
        result = prime * result + ((config == null) ? 0 : config.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The superclass comparison runs first, so a mismatch there ends the check before any
        // field here is examined.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        ComplexRecord other = (ComplexRecord) obj;
        if (tags == null) {
            if (other.tags != null)
                return false;
        } else if (!tags.equals(other.tags))
            return false;
        if (enabled != other.enabled)
            return false;
        if (config == null) {
            if (other.config != null)
                return false;
        } else if (!config.equals(other.config))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);

        // The read order (enabled, config, name, tags) differs from the declaration order and must
        // match the order of the values in the reader's input.
        enabled = reader.readBoolean();
        config = reader.readObject(IntegerValue.class);
        name = reader.readString();
        tags = reader.readStringList();

        reader.popStack();
    }

}
