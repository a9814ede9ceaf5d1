/*
 * A serializable pair of a text and a Long number, read in that order from a node stream; equality
 * and hashing use only these two fields.
 */
package com.bosch.mome.cdl.sdk.internal;

public class StringLongPair extends AbstractDdo {

    String text;

    Long number;

    public StringLongPair() {
    }

    @Override
    public void serialize(NodeReader serialization) throws ReadException {
        // The reads run inside their own stack frame after the inherited fields, and the text must
        // be read before the number to match the stream layout.
        serialization.pushStack();
        super.serialize(serialization);
        text = serialization.readString();
        number = serialization.readLong();
        serialization.popStack();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null fields hash as 0, so a pair with both fields null hashes to 31 * 31 = 961.
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        return prime * result + ((number == null) ? 0 : number.hashCode());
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
        StringLongPair other = (StringLongPair) obj;
        // Fields compare null-safely: two pairs with null text and equal numbers are equal, and
        // inherited state plays no part.
        if (text == null) {
            if (other.text != null) {
                return false;
            }
        } else if (!text.equals(other.text)) {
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
}
