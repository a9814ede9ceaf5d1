/*
 * Extends the parent ranged value with a code and a label, which are read from a node stream and
 * included in equality and hashing. Two pairs match only when the parent state, the code and the
 * label all match.
 */
package com.bosch.mome.cdl.sdk.internal;

public class CodeLabelPair extends RangedValue2 {
    String label4;
    String code;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Each field is folded in with the usual multiply-by-31 step on top of the parent hash. A
        // null field contributes 0, which fits equals treating two nulls as equal.
        result = prime * result + (label4 == null ? 0 : label4.hashCode());
        result = prime * result + (code == null ? 0 : code.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CodeLabelPair other = (CodeLabelPair)obj;
        if (label4 == null) {
            if (other.label4 != null) {
                return false;
            }
        }
        else if (!label4.equals(other.label4)) {
            return false;
        }
        if (code == null) {
            if (other.code != null) {
                return false;
            }
        }
        else if (!code.equals(other.code)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        // The stream carries the code before the label, the reverse of the field declarations. The
        // read order must follow that layout: parent data, then code, then label.
        code = reader.readString();
        label4 = reader.readString();
        reader.popStack();
    }
}
