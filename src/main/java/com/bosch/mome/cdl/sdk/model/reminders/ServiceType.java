/*
 * Holds a parsed service type. equals and hashCode use only the id, so parentId, title, mediaPath
 * and selected never affect map lookups or set membership, and a map keyed by types holds one
 * entry per id.
 */
package com.bosch.mome.cdl.sdk.model.reminders;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A kind of service (oil change, inspection...). Types with parent id 0 or -1 are top-level; the
 * others are sub-services of the type with their parent id. Two types are equal when their ids
 * are, so they can key a map.
 */
public class ServiceType implements Serializable {
    @Expose
    private long id;
    @Expose
    private long parentId;
    @Expose
    private String title;
    @Expose
    private String mediaPath;
    /**
     * Chosen in the service picker; kept with the reminder.
     */
    @Expose
    private boolean selected;

    public long getId() {
        return id;
    }

    /**
     * Changing the id of a type already used as a hash key leaves it in the wrong bucket, so that
     * map will no longer find it.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        // getClass() is compared instead of using instanceof, so a subclass instance never equals
        // a plain ServiceType even when the ids match.
        return id == ((ServiceType) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does; e.g. id 5 gives 5, and ids
        // differing only in the high 32 bits can collide.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "ServiceType{id=" + id + ", parentId=" + parentId + ", title='" + title + "'}";
    }
}
