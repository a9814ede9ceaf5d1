/*
 * Contract for a DTC reader with a lifecycle: it reads a list of codes, reports whether more
 * remain, and reads service details for one code.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface DtcService extends ControlLifecycle {
    
    public boolean hasMore();
    
    public List<Dtc3> readDtcs() throws ArgumentException, ZengineException, ConnectionException, InterruptedException;
    
    public List<ServiceCallInfo> readDtcDetails(Dtc3 dtc) throws ArgumentException, ZengineException, ConnectionException, InterruptedException;
}
