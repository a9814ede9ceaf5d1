/*
 * A plain mutable holder for subclasses. The setters do no checking, so any long, including
 * negatives, is stored as given.
 */
package com.bosch.mome.cdl.sdk.model;

/**
 * Base of locally stored records: the local row id and when the record was created, modified and
 * deleted (epoch milliseconds, 0 for never). The row id is local only and never serialized.
 */
public class MainModel {
    protected transient long id;
    /**
     * As plain longs, these fields read 0 on a new object until a setter runs.
     */
    protected long timestampCreated;
    protected long timestampModified;
    protected long timestampDeleted;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestampCreated() {
        return timestampCreated;
    }

    public void setTimestampCreated(long timestampCreated) {
        this.timestampCreated = timestampCreated;
    }

    public long getTimestampModified() {
        return timestampModified;
    }

    public void setTimestampModified(long timestampModified) {
        this.timestampModified = timestampModified;
    }

    public long getTimestampDeleted() {
        return timestampDeleted;
    }

    public void setTimestampDeleted(long timestampDeleted) {
        this.timestampDeleted = timestampDeleted;
    }
}
