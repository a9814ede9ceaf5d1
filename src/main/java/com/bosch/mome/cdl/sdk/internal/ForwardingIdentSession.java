/*
 * Runs a three-step request cycle whose types chain together. fetchBatch reads the supported info
 * types over the connection, executeBatch turns that list into a Mode1PidList, and executeRequest
 * reads those PIDs once, handing results to a sink. The last two steps are forwarded to one
 * PidReader, and every step passes the fixed argument 1.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class ForwardingIdentSession implements RequestExecutor {

    private DiagnosticSession connection;
    private PidReader delegate;

    /**
     * Builds the PidReader from the same connection plus the second session; only this deprecated
     * constructor is public.
     */
    @Deprecated
    public ForwardingIdentSession(DiagnosticSession connection, DiagnosticSession2 session)
        throws DiagnosticException {
        this(connection, new PidReader(connection, session));
    }

    private ForwardingIdentSession(DiagnosticSession connection, PidReader delegate) {
        this.connection = connection;
        this.delegate = delegate;
    }

    @Override
    public List<InfoTypeSupport> fetchBatch()
        throws DiagnosticException, ZengineException, ConnectionException, InterruptedException {
        return InfoTypeSupportReader2.readInfoTypeSupport(connection, 1);
    }

    @Override
    public Mode1PidList executeBatch(List<InfoTypeSupport> batch)
        throws DiagnosticException, ZengineException, ConnectionException, InterruptedException {
        return delegate.buildPidList(batch, 1);
    }

    @Override
    public Mode1PidList executeRequest(Mode1PidList request, ResultSink sink)
        throws ZengineException, ConnectionException, InterruptedException {
        return delegate.readPidsOnce(request, sink, 1);
    }

}
