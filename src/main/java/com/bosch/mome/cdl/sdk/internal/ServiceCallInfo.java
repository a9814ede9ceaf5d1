/*
 * Exposes an ECU address, a result handler setter and service calls.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface ServiceCallInfo {

    Protocol2 getEcuAddress();

    void setResultHandler(final IdentValue resultHandler);

    public List<TripleValueSource> getServiceCalls();
}
