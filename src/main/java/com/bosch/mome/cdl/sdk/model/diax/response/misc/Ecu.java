/*
 * Holds the text of a JSON "shortdesc" field in container, filled by Gson through the no-argument
 * constructor.
 */
package com.bosch.mome.cdl.sdk.model.diax.response.misc;

import com.google.gson.annotations.SerializedName;

public class Ecu {
    @SerializedName(value = "shortdesc")
    String container;

    Ecu() { }

    public String getContainer() {
        return container;
    }
}
