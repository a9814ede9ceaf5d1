/*
 * A payload element carrying three filter terms that default to the literal "1", a zero-byte
 * BooleanValue2 and the literal "0", until serialize overwrites them from a NodeReader. Equality
 * and hash extend the inherited ones with these three terms.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DefaultPayload2 extends PayloadElement {

    DtcFilter oneValue = new StringLiteralTerm("1");
    DtcFilter zeroByte = new BooleanValue2((byte) 0);
    DtcFilter zeroValue = new StringLiteralTerm("0");

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((this.zeroValue == null) ? 0 : this.zeroValue.hashCode());
        result = prime * result + ((this.zeroByte == null) ? 0 : this.zeroByte.hashCode());
        result = prime * result + ((this.oneValue == null) ? 0 : this.oneValue.hashCode());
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
        // The exact class match means a subclass instance with equal fields still compares
        // unequal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DefaultPayload2 other = (DefaultPayload2) obj;
        if (this.zeroValue == null) {
            if (other.zeroValue != null) {
                return false;
            }
        } else if (!this.zeroValue.equals(other.zeroValue)) {
            return false;
        }
        if (this.zeroByte == null) {
            if (other.zeroByte != null) {
                return false;
            }
        } else if (!this.zeroByte.equals(other.zeroByte)) {
            return false;
        }
        if (this.oneValue == null) {
            if (other.oneValue != null) {
                return false;
            }
        } else if (!this.oneValue.equals(other.oneValue)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader in) throws ReadException {
        in.pushStack();
        super.serialize(in);
        // The read order, oneValue then zeroByte then zeroValue after the inherited fields, must
        // match the stored layout; equals and hashCode visit the fields in the reverse order,
        // which does not change their results.
        this.oneValue = in.readObject(DtcFilter.class);
        this.zeroByte = in.readObject(DtcFilter.class);
        this.zeroValue = in.readObject(DtcFilter.class);
        in.popStack();
    }

}
