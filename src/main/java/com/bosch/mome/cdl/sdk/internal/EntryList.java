package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters sent with a service request, in order.
 */
public class EntryList extends AbstractEntity {

    List<Entry> entries = new ArrayList<Entry>();

    @Override
    public int hashCode() {
        return 31 + ((entries == null) ? 0 : entries.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EntryList other = (EntryList) obj;
        return entries == null ? other.entries == null : entries.equals(other.entries);
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        entries = reader.readObjectList(Entry.class);
        reader.popStack();
    }
}
