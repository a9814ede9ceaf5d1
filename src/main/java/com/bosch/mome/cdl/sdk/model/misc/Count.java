/*
 * Holds a single long count, which is 0 when the count is never set, plus a public isValid flag
 * that callers read directly instead of through accessors.
 */
package com.bosch.mome.cdl.sdk.model.misc;

import com.google.gson.annotations.Expose;

/**
 * A count the backend returns, such as the number of trips or of deleted records.
 */
public class Count {
    @Expose
    private long count;

    /**
     * Set by the backend when the request it answers was carried out.
     */
    @Expose
    public boolean isValid;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
