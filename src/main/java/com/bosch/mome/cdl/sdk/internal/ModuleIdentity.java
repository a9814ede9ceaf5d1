/*
 * Entity holding a name, a string value, a UUID and a number, compared and hashed by exactly those
 * four fields and filled from a NodeReader.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.UUID;

public class ModuleIdentity extends AbstractEntity {

    private String name;

    String value;

    UUID uuid;
    BigInteger number;

    public ModuleIdentity() {
        super();
    }

    /**
     * Sets only the name; the other three fields stay null.
     */
    public ModuleIdentity(String name) {
        super();
        this.name = name;
        this.value = null;
        this.uuid = null;
        this.number = null;
    }

    /**
     * Combines the four fields with multiplier 31, a null field adding 0; it uses the same fields
     * as equals, so equal objects hash alike, and state inherited from AbstractEntity is left out.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        result = prime * result + ((number == null) ? 0 : number.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so instances of different classes are unequal here.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ModuleIdentity other = (ModuleIdentity) obj;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (uuid == null) {
            if (other.uuid != null) {
                return false;
            }
        } else if (!uuid.equals(other.uuid)) {
            return false;
        }
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        if (number == null) {
            if (other.number != null) {
                return false;
            }
        } else if (!number.equals(other.number)) {
            return false;
        }
        return true;
    }

    /**
     * Reads inside its own stack frame: inherited state first, then value, name, uuid and number;
     * this order must match the serialized data.
     */
    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        this.value = reader.readString();
        this.name = reader.readString();
        this.uuid = reader.readUuid();
        this.number = reader.readBigInteger();
        reader.popStack();
    }

}
