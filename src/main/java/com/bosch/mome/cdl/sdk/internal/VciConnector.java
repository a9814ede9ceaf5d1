/*
 * Periodic job that connects and disconnects the VCI for the ServiceController and publishes
 * connection progress into a ResultStore. Each await runs connectVci. It tears down any previous
 * link, gets a listener from the controller's ReporterFactory (or a VciManager over DummyVci when
 * mode is 1), registers itself for state changes, and connects when vciControl is set. It then
 * returns the VIN detector or the discovery scanner as the next TimerHandle. start and reset only
 * disconnect. period is set to 3000 while connecting, 10 after success and 20 on start.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.io.PrintStream;

public class VciConnector extends PeriodicJob implements StateListener,
        TimerHandle {

    private final Logger log = LoggerFactory.getLogger(getClass());
    private ResultStore progressListener;
    private boolean connected;
    /**
     * Counts the connect calls made by this instance, for the log message; it is never reset.
     */
    private int connectAttempts;

    public VciConnector(ServiceController schedulingService,
            ResultStore progressListener) {
        super(schedulingService);
        this.progressListener = progressListener;
        connected = false;
    }

    @Override
    public TimerHandle await() throws InterruptedException {
        return connectVci();
    }

    @Override
    public void start() {
        disconnectVci();
        // start disconnects first, so period is set only after any existing link is gone.
        period = 20;
    }

    @Override
    public void stop() {
    }

    @Override
    public TimerHandle reset() {
        disconnectVci();
        // reset returns null rather than another handle.
        return null;
    }

    @Override
    public void onStateChanged(DiagnosticSession source, PduCollectionState state) {
        if (log.isErrorEnabled()) {
            log.error("CLL state changed to {}", state);
        }
    }

    @Override
    public void setListener(Vci listener) {
        super.setListener(listener);
        // A listener set from outside counts as connected, so a later disconnect also fires
        // onStop.
        connected = true;
    }

    private TimerHandle connectVci() throws InterruptedException {
        final PrintStream out = OutputCapture.getInstance().printStream;
        TimerHandle result = this;
        // This slow period stays in force if no listener is obtained or creation fails.
        this.period = 3000;
        // The previous listener is disconnected and cleared first, so listener is null before a
        // new one is made.
        disconnectVci();
        try {
            final ReporterFactory linkFactory = controller.linkState;
            final int cllId = controller.mode;
            if (linkFactory != null) {
                listener = linkFactory.createReporter(cllId, out);
            }
            // The fallback applies only when mode is 1 and there was no factory, or the factory
            // returned null.
            if (listener == null && cllId == 1) {
                listener = new VciManager(new DummyVci());
            }
            if (listener != null) {
                // Registering this object sends the listener's state changes to onStateChanged.
                listener.addListener(this);
                // Without vciControl, the listener is taken as already connected: connect is not
                // called and no VCICONNECTING progress is published.
                if (controller.vciControl) {
                    progressListener.putInteger("progress",
                            DiagnosticState.ConnectionState.VCICONNECTING
                                    .ordinal());
                    connectAttempts++;
                    log.error("Connecting VCI ...({})", connectAttempts);
                    listener.connect();
                } else {
                    log.trace("Re-using already connected VCI");
                }
                // VCICONNECTED is published in both branches; progress values are ConnectionState
                // ordinals.
                progressListener
                        .putInteger(
                                "progress",
                                DiagnosticState.ConnectionState.VCICONNECTED
                                        .ordinal());
                connected = true;
                // Either OBD-II flag hands the listener to the VIN detector; otherwise the
                // discovery scanner gets it. The chosen object is returned as the next handle.
                if (controller.obdiiUsage || controller.obdiiScanEnabled) {
                    final VinDetector vinHandler = controller.vinHandler;
                    vinHandler.setListener(listener);
                    result = vinHandler;
                } else {
                    final EcuState EcuState = controller.discoveryScanner;
                    EcuState.setListener(listener);
                    result = EcuState;
                }
                this.period = 10;
            }
        } catch (ConnectionException e) {
            if (log.isInfoEnabled()) {
                log.info("Could not create VCI", e);
            }
            // A ConnectionException is recorded on the controller with no task and reported
            // through onError. An IOException below is only logged and printed.
            controller.recordException(null, e);
            progressListener.callback.onError(e.getMessage());
            e.printStackTrace(out);
        } catch (IOException e) {
            if (log.isInfoEnabled()) {
                log.info("Could not create VCI", e);
            }
            e.printStackTrace(out);
        }
        // After a failure, or when no listener was obtained, this object itself is returned.
        return result;
    }

    /**
     * Progress, callbacks and close apply only with vciControl and a listener. onStop
     * fires only if a connect had succeeded. An interrupt during disconnect is logged and close
     * still runs. The listener and the connected flag are always cleared.
     */
    private void disconnectVci() {
        if (controller.vciControl && listener != null) {
            progressListener.putInteger(
                    "progress",
                    DiagnosticState.ConnectionState.DISCONNECTED.ordinal());
            if (connected) {
                progressListener.callback.onStop();
            }
            try {
                listener.disconnect();
            } catch (InterruptedException e) {
                if (log.isInfoEnabled()) {
                    log.info("Interrupted", e);
                }
            } finally {
                listener.close();
            }
        }
        listener = null;
        connected = false;
    }
}
