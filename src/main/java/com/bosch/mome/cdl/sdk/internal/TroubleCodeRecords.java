/*
 * Lifecycle-controlled store of trouble code records that can be cleared and that lists its
 * request and response ranges.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface TroubleCodeRecords extends ControlLifecycle {

    public void clear() throws ArgumentException, ZengineException, InterruptedException;
    public List<RangeBounds> getRequests();
    public List<RangeBounds> getResponses();
}
