package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * A DTC job of one DTC template: reads the trouble codes of a variant's ECU and the details
 * (freeze frames) of one of them.
 */
public interface DtcSource {

    List<Dtc3> fetchAll() throws ArgumentException, ZengineException, ConnectionException,
            FunctionException, ModelException, AccessException, InterruptedException;

    List<ServiceCallInfo> fetchDetails(Dtc3 dtc) throws ArgumentException, ZengineException,
            ConnectionException, FunctionException, ModelException, AccessException, InterruptedException;

    /**
     * @return whether the template reads freeze frames
     */
    boolean isConnected();
}
