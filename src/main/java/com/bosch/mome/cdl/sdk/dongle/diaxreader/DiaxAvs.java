/*
 * Mutable holder for one JsonArray2 of avs, which stays null until setAvs is called.
 */
package com.bosch.mome.cdl.sdk.dongle.diaxreader;

import com.bosch.mome.cdl.sdk.internal.JsonArray2;

public class DiaxAvs {

    private JsonArray2 avs;

    public JsonArray2 getAvs() {
        return avs;
    }

    public void setAvs(JsonArray2 avs) {
        this.avs = avs;
    }
}
