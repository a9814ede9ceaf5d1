/*
 * Holds one firmware package, parsed from data or built through setters: a content id, a version
 * string and two raw byte arrays, one per partition. The getters return the stored arrays and the
 * setters keep the passed ones without copying, so changing an array afterwards changes this
 * object's content too.
 */
package com.bosch.mome.cdl.sdk.model.dongle;

import com.google.gson.annotations.Expose;

/**
 * A dongle firmware package: its content id, version and the images of its two partitions.
 */
public class Firmware {
    @Expose
    private String contentId;

    @Expose
    private String version;

    @Expose
    private byte[] contentP0;

    @Expose
    private byte[] contentP1;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getContentP0() {
        return contentP0;
    }

    public void setContentP0(byte[] contentP0) {
        this.contentP0 = contentP0;
    }

    public byte[] getContentP1() {
        return contentP1;
    }

    public void setContentP1(byte[] contentP1) {
        this.contentP1 = contentP1;
    }
}
