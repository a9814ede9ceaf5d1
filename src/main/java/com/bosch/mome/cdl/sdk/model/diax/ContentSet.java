/*
 * Holds an array of ContentEntry and a version string; the constructor stores the array itself, so
 * changing that array later changes this set too.
 */
package com.bosch.mome.cdl.sdk.model.diax;

import com.google.gson.annotations.Expose;

/**
 * The content databases configured for a vehicle and the DiaX version they are made for.
 */
public class ContentSet {
    @Expose
    private ContentEntry[] entry;
    @Expose
    private String diaxVersion;

    public ContentSet(ContentEntry[] entry, String diaxVersion) {
        this.entry = entry;
        this.diaxVersion = diaxVersion;
    }

    public ContentEntry[] getEntry() {
        return entry;
    }

    public String getDiaxVersion() {
        return diaxVersion;
    }
}
