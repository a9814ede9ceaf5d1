/*
 * Maps a request record to its service reference and its ECU ids.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface ComObjectLookup {

    public ComParamRef findService(ExtendedRecord request);

    public List<Integer> findEcuIds(ExtendedRecord request);
}
