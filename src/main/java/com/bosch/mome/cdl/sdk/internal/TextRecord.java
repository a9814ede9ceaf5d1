/*
 * Adds a text string to BareRecord, read after the base fields within its own pushStack/popStack
 * span. equals and hashCode combine the base class results with the text; a null text equals only
 * another null text.
 */
package com.bosch.mome.cdl.sdk.internal;

public class TextRecord extends BareRecord {

    String text;

    @Override
    public void serialize(NodeReader device) throws ReadException {
        device.pushStack();
        super.serialize(device);
        this.text = device.readString();
        device.popStack();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((text == null) ? 0 : text.hashCode());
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
        TextRecord other = (TextRecord) obj;
        if (text == null) {
            if (other.text != null)
                return false;
        } else if (!text.equals(other.text))
            return false;
        return true;
    }

}
