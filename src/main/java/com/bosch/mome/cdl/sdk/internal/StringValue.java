/*
 * AbstractMessage that carries one text string. serialize reads the inherited fields and then the
 * string; execute dispatches to the visitor's resolveSimpleValue.
 */
package com.bosch.mome.cdl.sdk.internal;

public class StringValue extends AbstractMessage {
    
    String text;

    @Override
    public int hashCode() {
        final int prime = 31;
        // The hash starts from 1 rather than super.hashCode, and equals does not call
        // super.equals, so only text decides equality; inherited fields are ignored.
        int result = 1;
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StringValue other = (StringValue) obj;
        if (text == null) {
            if (other.text != null)
                return false;
        } else if (!text.equals(other.text))
            return false;
        return true;
    }

    @Override
    public void serialize(NodeReader rdr) throws ReadException {
        rdr.pushStack();
        super.serialize(rdr);
        // The string is read after the inherited fields, inside the same push/pop bracket.
        text = rdr.readString();
        rdr.popStack();
    }

    @Override
    public <T> T execute(final ResponseVisitor<T> visitor)
            throws ArgumentException {
        return visitor.resolveSimpleValue(this);
    }
}
