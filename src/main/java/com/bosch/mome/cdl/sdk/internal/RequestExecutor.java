/*
 * Executes Mode1PidList requests, either with a result sink or from a batch of InfoTypeSupport
 * entries; fetchBatch supplies such a batch. Every call can fail on connection errors or
 * interruption.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public interface RequestExecutor {

    Mode1PidList executeRequest(Mode1PidList pids, ResultSink resultSink) throws ZengineException, ConnectionException, InterruptedException;

    Mode1PidList executeBatch(List<InfoTypeSupport> batch) throws
            DiagnosticException, ZengineException, ConnectionException, InterruptedException;

    List<InfoTypeSupport> fetchBatch() throws
            DiagnosticException, ZengineException, ConnectionException, InterruptedException;
}
