/*
 * IntegerLongRecord extended with a label and a Long amount; it is filled from a NodeReader and
 * compared by superclass state plus both fields.
 */
package com.bosch.mome.cdl.sdk.internal;

@SuppressWarnings("javadoc")
public class TaggedAmount extends IntegerLongRecord {

    String label;

    Long amount;

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the superclass hash, so objects equal under equals also share a hash.
        int result = super.hashCode();
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        result = prime * result + ((amount == null) ? 0 : amount.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Superclass equality is checked before the class match; the cast below is reached only
        // for the same runtime class.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TaggedAmount other = (TaggedAmount) obj;
        if (label == null) {
            if (other.label != null) {
                return false;
            }
        } else if (!label.equals(other.label)) {
            return false;
        }
        if (amount == null) {
            if (other.amount != null) {
                return false;
            }
        } else if (!amount.equals(other.amount)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader d) throws ReadException {

        d.pushStack();

        super.serialize(d);

        // Amount is read before label, after the superclass fields; swapping these two reads would
        // misalign the stream.
        amount = d.readLong();
        label = d.readString();

        d.popStack();
    }
}
