/*
 * Adds a text string, read after the ParsedRecord fields, and folds it into hash and equality.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A text reference: the text id (longKey), optionally the index of a part of that text
 * (integerKey), and the text's own reference as given.
 */
public class IntegerLongRecord extends ParsedRecord {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int hashCode() {
        // Extends the parent's hash with the text's hash, using 0 for a null text.
        return 31 * super.hashCode() + ((text == null) ? 0 : text.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // The cast is only reached when super.equals returned true; a null text equals only null.
        IntegerLongRecord other = (IntegerLongRecord) obj;
        return text == null ? other.text == null : text.equals(other.text);
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        text = reader.readString();
        reader.popStack();
    }
}
