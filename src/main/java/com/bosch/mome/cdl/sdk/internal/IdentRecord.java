/*
 * Reads one stored record field by field from a NodeReader, turning missing indexes into 0 while
 * leaving missing codes null.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A trouble code's entry in the content database: the code as shown, the text ids of its two
 * description parts with their fallback codes, and its system name.
 */
public class IdentRecord extends AbstractEntity {
    String demoModeVal;
    /**
     * Primitive ints, so a missing stored index reads as 0 and can't be told apart from a stored
     * 0.
     */
    int firstIndex;
    /**
     * Boxed, so it stays null when the stored code is absent.
     */
    Integer firstCode;
    int secondIndex;
    Integer secondCode;
    String systemSoftName;

    /**
     * The fields are read in declaration order, inside this entity's own stack frame.
     */
    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        demoModeVal = reader.readString();
        // One local is reused for both indexes; the order of the read calls must match the stored
        // field order.
        Integer index = reader.readInt();
        firstIndex = index != null ? index.intValue() : 0;
        firstCode = reader.readInt();
        index = reader.readInt();
        secondIndex = index != null ? index.intValue() : 0;
        secondCode = reader.readInt();
        systemSoftName = reader.readString();
        reader.popStack();
    }

    @Override
    public String toString() {
        // Prints the shown code, both indexes and the system name; the two codes are left out.
        return "IdentRecord [" + demoModeVal + ", @" + firstIndex + ", @" + secondIndex + ", " + systemSoftName + "]";
    }
}
