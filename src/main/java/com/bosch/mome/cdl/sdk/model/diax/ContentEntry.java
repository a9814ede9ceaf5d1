/*
 * Names one content database by id and version; two entries are equal exactly when both fields
 * match, nulls included.
 */
package com.bosch.mome.cdl.sdk.model.diax;

import com.google.gson.annotations.Expose;

/**
 * One content database of a vehicle's content set, named by its id and version.
 */
public class ContentEntry {
    @Expose
    private String id;
    @Expose
    private String version;

    /**
     * Leaves id and version null, as when JSON fills them afterwards.
     */
    public ContentEntry() {
    }

    public ContentEntry(String id, String version) {
        this.id = id;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The local file name of this entry's database, e.g. "ABC.sqlite" for id ABC and extension
     * "sqlite".
     */
    public String databaseFileName(String extension) {
        // A null id gives "null." plus the extension, since string concatenation turns null into
        // "null".
        return id + "." + extension;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals a plain ContentEntry.
        if (o == null || getClass() != o.getClass())
            return false;
        ContentEntry that = (ContentEntry) o;
        return (id == null ? that.id == null : id.equals(that.id))
                && (version == null ? that.version == null : version.equals(that.version));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with null counting as 0; an entry with both fields
        // null hashes to 0.
        return 31 * (id == null ? 0 : id.hashCode()) + (version == null ? 0 : version.hashCode());
    }

    @Override
    public String toString() {
        return "ContentEntry{id='" + id + "', version='" + version + "'}";
    }
}
