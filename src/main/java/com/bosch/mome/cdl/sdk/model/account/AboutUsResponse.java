/*
 * Gson model with a single text field, filled from the JSON key about_us_text; if the key is
 * absent, the field stays null.
 */
package com.bosch.mome.cdl.sdk.model.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutUsResponse {

    @Expose
    @SerializedName("about_us_text")
    protected String aboutUsText;

    public String getAboutUsText() {
        return aboutUsText;
    }

    public void setAboutUsText(String aboutUsText) {
        this.aboutUsText = aboutUsText;
    }

}
