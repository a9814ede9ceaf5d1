/*
 * Holds one status per content entry as the backend reports it; Entry has no setters, so its
 * fields come only from JSON.
 */
package com.bosch.mome.cdl.sdk.model.diax;

import com.google.gson.annotations.Expose;

/**
 * The backend's verdict on each entry of a stored content set.
 */
public class ContentSetStatus {
    @Expose
    private Entry[] entry;

    public Entry[] getEntry() {
        return entry;
    }

    public enum Status {
        /** The entry is current. */
        VALID,
        /** A newer version of the entry is to be downloaded. */
        UPDATE,
        /** The entry is no longer part of the set. */
        REMOVE
    }

    public static class Entry {
        /**
         * A status name in the JSON that is not a constant here leaves this null, as Gson maps
         * unknown enum names to null.
         */
        @Expose
        private Status status;
        @Expose
        private ContentEntry contentEntry;

        public Status getStatus() {
            return status;
        }

        public ContentEntry getContentEntry() {
            return contentEntry;
        }
    }
}
