/*
 * AbstractDdo subclass with a label and a Long amount read from a NodeReader; hash and equality
 * use only these two fields.
 */
package com.bosch.mome.cdl.sdk.internal;

@SuppressWarnings("javadoc")
public class TaggedRecord extends AbstractDdo {

    String label;

    Long amount;

    @Override
    public void serialize(NodeReader d) throws ReadException {

        d.pushStack();
        super.serialize(d);

        // Reads label before amount, the reverse of TaggedAmount; each reader must match its own
        // stream layout.
        label = d.readString();
        amount = d.readLong();

        d.popStack();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts at 1 instead of the superclass hash, so superclass state never affects hash or
        // equality here.
        int result = 1;
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        result = prime * result + ((amount == null) ? 0 : amount.hashCode());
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
        TaggedRecord other = (TaggedRecord) obj;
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
}
