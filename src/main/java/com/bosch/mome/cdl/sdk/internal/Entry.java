package com.bosch.mome.cdl.sdk.internal;

/**
 * One request parameter: its name and its value.
 */
public class Entry extends AbstractEntity {

    String label;

    Long number;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        result = prime * result + ((number == null) ? 0 : number.hashCode());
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
        Entry other = (Entry) obj;
        return (label == null ? other.label == null : label.equals(other.label))
                && (number == null ? other.number == null : number.equals(other.number));
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        label = reader.readString();
        number = reader.readLong();
        reader.popStack();
    }
}
