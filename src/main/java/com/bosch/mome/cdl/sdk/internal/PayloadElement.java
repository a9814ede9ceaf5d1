/*
 * A StringValue3 with one extra filter term, read from a NodeReader after the inherited fields and
 * included in equality and hash; DefaultPayload2 builds on it.
 */
package com.bosch.mome.cdl.sdk.internal;

public class PayloadElement extends StringValue3{

    DtcFilter value;
	
    public PayloadElement() {
        super();
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((value == null) ? 0 : value.hashCode());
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
            // The exact class match keeps a PayloadElement from equalling a subclass instance that
            // has the same value.
            return false;
        }
        PayloadElement other = (PayloadElement) obj;
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader in) throws ReadException {
        in.pushStack();
        super.serialize(in);
        this.value = in.readObject(DtcFilter.class);
        in.popStack();
    }
	
}
