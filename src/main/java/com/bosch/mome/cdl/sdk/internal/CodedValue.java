/*
 * A serializable entity pairing a name with an integer code, read from a NodeReader and compared
 * by value.
 */
package com.bosch.mome.cdl.sdk.internal;

/** Coded value record. */
public class CodedValue extends AbstractEntity {
    String name;
    int code;

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        // Read after the inherited fields and within one push/pop pair; name comes before code, as
        // in the stream.
        name = reader.readString();
        code = reader.readInt();
        reader.popStack();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts at 1 rather than from super.hashCode(), matching equals. Only name and code take
        // part; inherited fields are ignored.
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + code;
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        CodedValue other = (CodedValue) obj;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (code != other.code) {
            return false;
        }
        return true;
    }
}
