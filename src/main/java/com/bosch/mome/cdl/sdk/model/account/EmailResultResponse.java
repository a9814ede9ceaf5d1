/*
 * Read-only Gson model of an email change result; userId, newEmail and result are filled from JSON
 * keys with the same names and have no setters.
 */
package com.bosch.mome.cdl.sdk.model.account;

import com.google.gson.annotations.Expose;

public class EmailResultResponse {
    @Expose
    private String userId;
    @Expose
    private String newEmail;
    @Expose
    private String result;

    public String getUserId() {
        return userId;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public String getResult() {
        return result;
    }

}
