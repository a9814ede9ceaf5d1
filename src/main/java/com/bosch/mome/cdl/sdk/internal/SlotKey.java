package com.bosch.mome.cdl.sdk.internal;

/**
 * Key made of CodedValue2's name and code plus an index. Equality covers all three and requires the
 * same runtime class.
 */
public abstract class SlotKey extends CodedValue2 {

    private Integer index;

    /**
     * Leaves index null until serialize fills it.
     */
    public SlotKey() {
    }

    public SlotKey(String varName, Integer varCode, Integer index) {
        super(varName, varCode);
        this.index = index;
    }

    public Integer getIndex() {
        return index;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((index == null) ? 0 : index.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        SlotKey other = (SlotKey) obj;
        if (index == null) {
            if (other.index != null)
                return false;
        } else if (!index.equals(other.index))
            return false;
        return true;
    }

    /**
     * Stream order: CodedValue2 fields first, then the index.
     */
    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);

        index = reader.readInt();


        reader.popStack();
    }

}
