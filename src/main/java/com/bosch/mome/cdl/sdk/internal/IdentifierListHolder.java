/*
 * An action spec holding a list of identifier strings, a list of ItemListHolder entries and the id
 * of the next action, all filled by serialize from a node stream. Equality and hashing combine the
 * inherited state with identifiers and entries, but leave nextId out.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class IdentifierListHolder extends ActionSpec {

    /**
     * Null until serialize has run; equals and hashCode treat null as a value of its own.
     */
    List<String> identifiers;
    List<ItemListHolder> entries = new ArrayList<>();
    /**
     * Defaults to 0, both before serialize runs and when readInt yields null.
     */
    int nextId;

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starting from super.hashCode keeps hashing in step with equals, which also begins with
        // super.equals.
        int result = super.hashCode();
        result = prime * result + ((identifiers == null) ? 0 : identifiers.hashCode());
        result = prime * result + ((entries == null) ? 0 : entries.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The superclass check comes before the class check, so inherited fields must match first.
        // Two holders that differ only in nextId still compare equal.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        IdentifierListHolder other = (IdentifierListHolder) obj;
        if (identifiers == null) {
            if (other.identifiers != null) {
                return false;
            }
        } else if (!identifiers.equals(other.identifiers)) {
            return false;
        }
        if (entries == null) {
            if (other.entries != null) {
                return false;
            }
        } else if (!entries.equals(other.entries)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader serialization) throws ReadException {
        // Reads run inside their own stack frame: superclass fields first, then entries, then
        // identifiers, then the id of the next action. This order must match the stream layout.
        serialization.pushStack();
        super.serialize(serialization);

        entries = serialization.readObjectList(ItemListHolder.class);
        identifiers = serialization.readStringList();
        Integer nextRef = serialization.readInt();
        nextId = nextRef == null ? 0 : nextRef.intValue();

        serialization.popStack();
    }
}
