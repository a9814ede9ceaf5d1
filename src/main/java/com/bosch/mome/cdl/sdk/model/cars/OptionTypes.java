/*
 * Wraps the list of Result rows of an identification answer; each Result in turn holds its own
 * Option list.
 */
package com.bosch.mome.cdl.sdk.model.cars;

import com.google.gson.annotations.Expose;
import java.util.List;

/**
 * The vehicle identification answer for the requested option types.
 */
public class OptionTypes {
    @Expose
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }
}
