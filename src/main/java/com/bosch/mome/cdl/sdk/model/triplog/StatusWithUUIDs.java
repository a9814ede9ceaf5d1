/*
 * Carries a success flag, false by default, plus lists of UUID strings and counts; the getters
 * hand out the live lists, so callers fill them in place.
 */
package com.bosch.mome.cdl.sdk.model.triplog;

import java.util.ArrayList;
import java.util.List;

public class StatusWithUUIDs {
    boolean mStatus = false;
    List<String> mUUIDs = new ArrayList<>();
    List<Long> mCounts = new ArrayList<>();

    public boolean getStatus() {
        return mStatus;
    }

    public void setStatus(boolean status) {
        this.mStatus = status;
    }

    public List<String> getUUIDs() {
        return mUUIDs;
    }

    public List<Long> getCounts() {
        return mCounts;
    }
}
