/*
 * Consumes lists of Mode1Pid values and exposes a readiness flag.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface ResultSink {
    boolean isReady();

    void accept(List<Mode1Pid> ecuResponses);
}
