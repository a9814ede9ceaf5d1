/*
 * DTC message wrapping another AbstractDtcMessage, read from a NodeReader and dispatched to an
 * ItemVisitor.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NestedDtcMessage extends AbstractDtcMessage {

    AbstractDtcMessage inner;

    /**
     * Only the inner message counts for hashing and equality; state from AbstractDtcMessage is
     * left out, so two wrappers with equal inner messages are equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.inner == null) ? 0 : this.inner.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        }
        NestedDtcMessage other = (NestedDtcMessage)obj;
        if (this.inner == null) {
            if (other.inner != null) {
                return false;
            }
        } else if (!this.inner.equals(other.inner)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        // Read after the superclass part, so the stream must hold the inherited data first.
        inner = reader.readObject(AbstractDtcMessage.class);
        reader.popStack();
    }

    @Override
    public <T> T accept(ItemVisitor<T> visitor) {
        return visitor.visit(this);
    }

}
