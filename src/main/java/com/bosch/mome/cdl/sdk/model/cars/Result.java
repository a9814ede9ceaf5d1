/*
 * Holds the Option list of one answer row; the list is null, not empty, when the row carries no
 * options field.
 */
package com.bosch.mome.cdl.sdk.model.cars;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * One row of a vehicle identification answer: the options that together make it up.
 */
public class Result {
    @Expose
    private List<Option> options;

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }
}
