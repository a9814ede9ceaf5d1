/*
 * Reads the base entity fields, then a list of UuidEntry objects, inside its own NodeReader stack
 * frame.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The actual values of one variant that carry a UUID, in row order.
 */
public class HistoryRecord extends AbstractEntity {

    /**
     * Starts empty so an unread record has a list; serialize replaces it with what readObjectList
     * returns.
     */
    List<UuidEntry> entries = new ArrayList<UuidEntry>();

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        entries = reader.readObjectList(UuidEntry.class);
        reader.popStack();
    }
}
