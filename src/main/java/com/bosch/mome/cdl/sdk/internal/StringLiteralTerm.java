/*
 * Syntax-tree term that holds one literal text. The text is read from a NodeReader after the
 * superclass's fields, inside a pushed stack frame. Equality and hashing depend on the text alone.
 * accept dispatches to the visitor's visit overload for this type.
 */
package com.bosch.mome.cdl.sdk.internal;

public class StringLiteralTerm extends AbstractTerm {
    String text;

    public StringLiteralTerm() {
    }

    public StringLiteralTerm(String text) {
        this.text = text;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null text contributes 0, so such a term hashes to 31.
        result = prime * result + ((this.text == null) ? 0 : this.text.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, so subclasses never compare equal.
        if (this.getClass() != obj.getClass())
            return false;
        StringLiteralTerm other = (StringLiteralTerm) obj;
        if (this.text == null) {
            if (other.text != null)
                return false;
        } else if (!this.text.equals(other.text))
            return false;
        return true;
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        {
            // Superclass fields are read first because the reader supplies values in sequence.
            super.serialize(reader);
            {
                this.text = reader.readString();
            }
        }
        reader.popStack();

    }

    @Override
    public <T> T accept(NodeVisitor<T> visitor) {
        // Because this has the static type StringLiteralTerm here, Java selects the visitor's most
        // specific visit overload for it.
        return visitor.visit(this);
    }
}
