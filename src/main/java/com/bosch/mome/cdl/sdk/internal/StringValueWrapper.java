/*
 * A DTC message that carries one text, read from a node stream after the inherited fields.
 * Equality and hashing depend only on that text, and visitors are dispatched through accept.
 */
package com.bosch.mome.cdl.sdk.internal;

public class StringValueWrapper extends AbstractDtcMessage {

    String text;

    public StringValueWrapper() {
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((text == null) ? 0 : text.hashCode());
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
        StringValueWrapper other = (StringValueWrapper) obj;
        if (text == null) {
            if (other.text != null) {
                return false;
            }
        } else if (!text.equals(other.text)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader serialization) throws ReadException {
        serialization.pushStack();
        super.serialize(serialization);
        // The text is read inside the same pushed frame as the inherited fields, so popStack must
        // come after it.
        text = serialization.readString();
        serialization.popStack();
    }

    /**
     * visitor.visit(this) resolves to the visit overload whose parameter matches this class, which
     * is how a visitor tells this message type apart.
     */
    @Override
    public <T> T accept(ItemVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
