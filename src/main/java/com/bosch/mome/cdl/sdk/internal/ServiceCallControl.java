/*
 * Runs one service request and relays its outcome. The constructor registers this object as the
 * session's listener, applies any ComParams and enqueues the request, so the request is already in
 * flight once the object exists. Session callbacks then map each response to a result for the
 * callback and store errors. On finished or cancelled they unregister and report onFinished. run
 * waits on the waiter returned when the request was enqueued and then rethrows any stored error.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.concurrent.atomic.AtomicLong;

public class ServiceCallControl implements CopListener, ThrowingAction {

    /**
     * Shared by all instances, so each control gets a distinct id starting at 1, which is stamped
     * on its request as cycleStamp.
     */
    private static final AtomicLong idCounter = new AtomicLong();

    private Logger log = LoggerFactory.getLogger(getClass());

    private CopRequest ctrlData;
    private Waiter copHandle;
    private long ctrlId;

    private DiagnosticSession connection;
    private ResultCallback listener;
    private ExtendedRecord diagnosticSession;
    /**
     * Set by onVciError and thrown by run after the wait; the exception stored by onTimeout is
     * checked before it.
     */
    private ConnectionException timeoutError;
    private ZengineException commError;
    private Resolver protocol;

    public ServiceCallControl(DiagnosticSession connection, ByteBuffer2 request, CopTaskType function, CopRequest copCtrl, ResultCallback listener,
                              ExtendedRecord diagnosticSession, Resolver protocol, ComParamRef cpr)
            throws ZengineException {
        this.connection = connection;
        this.listener = listener;
        this.diagnosticSession = diagnosticSession;
        this.protocol = protocol;
        this.ctrlId = idCounter.incrementAndGet();
        // Without control data, the request defaults to one send and one receive cycle.
        if (copCtrl != null) {
            this.ctrlData = copCtrl;
        } else {
            CopRequestBuilder b = new CopRequestBuilder();
            b.numberOfSendCycles = 1;
            b.numberOfReceiveCycles = 1;
            this.ctrlData = b.build();
        }
        // The listener is registered before anything is sent, so no state change or response for
        // this request is missed.
        connection.setListener(this);

        ComParamRef.InsertPosition mode = null;
        // ComParams are applied only when the reference has a non-empty list. insertMode must then
        // be non-null, because the equals calls below dereference it.
        if (cpr != null && cpr.comParamList != null && cpr.comParamList.comParams != null && cpr.comParamList.comParams.size() > 0) {
            mode = cpr.insertMode;
            try {
                this.connection.setOptions(cpr.comParamList);
            } catch (ValidationException e) {
                throw new ZengineException("Could not set ComParams", e);
            }
            // BEFORE sends the parameter update ahead of this request so that the request uses the
            // new values. AFTER sends the update once this request is queued. TEMP only sets the
            // request's temporary update flag.
            if (mode.equals(ComParamRef.InsertPosition.BEFORE)) {
                log.trace("Activating new ComParams BEFORE our COP is enqueued");
                this.connection.sendRequest(CopTaskType.PDU_COPT_UPDATEPARAM);
            }
            if (mode.equals(ComParamRef.InsertPosition.TEMP)) {
                log.trace("Activating temporary ComParam handling");
                ctrlData.tempParamUpdate = true;
            }
        }

        // These writes change the caller's CopRequest when one was given, as does the TEMP flag
        // above.
        ctrlData.secondaryFlagData = request;
        ctrlData.cycleStamp = ctrlId;
        copHandle = this.connection.sendRequestWithTimeout(function, ctrlData);

        if (mode != null) {
            if (mode.equals(ComParamRef.InsertPosition.AFTER)) {
                log.trace("Activating new ComParams AFTER our COP was enqueued");
                this.connection.sendRequest(CopTaskType.PDU_COPT_UPDATEPARAM);
            }
        }
    }

    @Override
    public void run() throws ZengineException, ConnectionException, InterruptedException {
        // Waits on the handle from sendRequestWithTimeout. Afterwards the exception stored by
        // onTimeout is thrown first, then the one stored by onVciError.
        copHandle.await();
        if (commError != null) {
            throw commError;
        }
        if (timeoutError != null) {
            throw timeoutError;
        }
    }

    @Override
    public void onStateChanged(Waiter wait, CopState state) {
        if (log.isErrorEnabled()) {
            log.error("ServiceCallControl received COP state: {}", state);
        }
        // Only finished and cancelled end the call. The listener is removed first, so that later
        // events no longer reach this object, and then onFinished is reported.
        switch (state) {
            case PDU_COPST_EXECUTING:
                break;
            case PDU_COPST_FINISHED:
            case PDU_COPST_CANCELLED:
                connection.removeListener(this);
                if (listener != null) {
                    listener.onFinished();
                }
                break;
            case PDU_COPST_IDLE:
                break;
            case PDU_COPST_WAITING:
                break;
        }
    }

    @Override
    public void onResponse(Waiter wait, EcuResponse response) {
        if (listener != null) {
            // Each response is mapped to a result through the resolver and the record given at
            // construction; without a callback, responses are dropped.
            EcuResult error = protocol.lookup(diagnosticSession, response);
            listener.onError(error);
        }
    }

    @Override
    public void onData(Waiter wait, ByteBuffer2 bytesReceived) {
        // no-op
    }

    @Override
    public void onVciError(Waiter wait, ConnectionException onVciError) {
        timeoutError = onVciError;
    }

    @Override
    public void onTimeout(Waiter wait, ZengineException exception) {
        commError = exception;
    }


}
