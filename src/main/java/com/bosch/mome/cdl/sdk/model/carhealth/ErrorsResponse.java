/*
 * Wraps the user's Error list as the backend sends it; with no errors field in the answer the list
 * stays null rather than empty.
 */
package com.bosch.mome.cdl.sdk.model.carhealth;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;
import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * All errors the backend holds for the user.
 */
public class ErrorsResponse {
    @Expose
    private List<Error> errors;

    public List<Error> getErrors() {
        return errors;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }
}
