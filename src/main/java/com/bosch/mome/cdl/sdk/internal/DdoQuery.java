/*
 * Carries one freeze-frame request as a ServiceCallInfo. The ECU address and the service calls to
 * run are fixed at construction. The result handler starts as the given title and can be replaced
 * later through setResultHandler. The trouble code is used only by toString.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * One freeze frame of a trouble code: the answering ECU's address, the values read and the
 * frame's title.
 */
public class DdoQuery implements ServiceCallInfo {

    private final Protocol2 ecuAddress;
    private final Dtc3 dtc;
    private final List<TripleValueSource> serviceCalls;
    private IdentValue resultHandler;

    public DdoQuery(Protocol2 ecuAddress, Dtc3 dtc, List<TripleValueSource> serviceCalls, IdentValue title) {
        this.ecuAddress = ecuAddress;
        this.dtc = dtc;
        this.serviceCalls = serviceCalls;
        this.resultHandler = title;
    }

    @Override
    public Protocol2 getEcuAddress() {
        return ecuAddress;
    }

    @Override
    public void setResultHandler(IdentValue resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public List<TripleValueSource> getServiceCalls() {
        // Returns the list that was passed in, not a copy, so later changes the caller makes to it
        // show here.
        return serviceCalls;
    }

    @Override
    public String toString() {
        return "FreezeFrame [" + ecuAddress + ", " + dtc + ", " + resultHandler + ", " + serviceCalls + "]";
    }
}
