/*
 * Wraps one AbstractVci and controls access to it with a tracked VciState. The constructor
 * registers the manager as the VCI's state handler, so the VCI reports changes through setState.
 * setState stores the new state and notifies listeners only when the value actually changes.
 * connect, disconnect and openSession check the state before calling the VCI. Device info,
 * scanning, sensors, close and addListener call the wrapped VCI directly.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 *<p>manages te state of the aggregate actual vci</p>
 */
public final class VciManager implements Vci, VciStateHandler {

    private Logger log = LoggerFactory.getLogger(getClass());
    /**
     * A raw list of VciStateListener objects; every add, remove and notification takes lock, so
     * these never overlap.
     */
    private ArrayList listeners = new ArrayList();
    private Object lock = new Object();

    
    /**
     * Starts as PDU_MODST_NOT_AVAIL until the constructor replaces it with the state returned by
     * attachStateHandler.
     */
    private AtomicReference<VciState> state = new AtomicReference<>(VciState.PDU_MODST_NOT_AVAIL);
    private AbstractVci vci;


    public VciManager(AbstractVci vci) {
        this.vci = vci;
        state.set(vci.attachStateHandler(this));
    }

    @Override
    public final synchronized void connect() throws ConnectionException, InterruptedException {
        VciState state = this.state.get();
        // Only AVAIL leads to a real connect. READY returns quietly, so a second connect call does
        // nothing. NOT_READY and NOT_AVAIL throw ConnectionException.
        switch(state) {
            case PDU_MODST_AVAIL:
                if(log.isErrorEnabled()) log.trace("Connecting VCI");
                vci.connect();
                break;
            case PDU_MODST_READY:
                if(log.isErrorEnabled()) log.trace("VCI is already connected, skipping connect call");
                break;
            default:
                log.trace("Could not connect VCI cause it has state {}", state);
                throw new ConnectionException("Could not connect VCI cause it has state " + state);                
        }
    }

    @Override
    public final void disconnect() {
        VciState state = this.state.get();

        // Only READY calls the VCI's disconnect; any other state is logged and ignored, with no
        // exception thrown.
        switch(state) {
            case PDU_MODST_READY:
                if(log.isErrorEnabled()) log.trace("Disconnecting VCI");
                vci.disconnect();
                break;
            default:
                log.trace("Could not disconnect VCI cause it has state {}", state);
                break;
        }
    }

    @Override
    public final void addStateListener(VciStateListener listener) {
        synchronized (lock) {
            listeners.add(listener);
            // The new listener gets the current state at once while the lock is still held, so it
            // cannot miss a change made between its registration and its first notification.
            listener.onStateChanged(this.state.get());            
        }
    }
    
    @Override
    public final void removeStateListener(VciStateListener listener) {
        synchronized (lock) {
            listeners.remove(listener);            
        }
    }
    
    @Override
    public final void setState(VciState vciState) {
        // getAndSet swaps the value atomically and returns the old one, so only a real change
        // notifies listeners. For example, READY set twice notifies once, and the second call is
        // logged as ignored.
        if (!this.state.getAndSet(vciState).equals(vciState)) {
            if (log.isErrorEnabled()) {
                log.error("VCI state changes to {}", vciState);
            }
            synchronized (lock) {
                if (listeners != null) {
                    for (VciStateListener listener : (ArrayList<VciStateListener>)listeners) {
                        // null entries in the list are skipped.
                        if (listener != null) {
                            listener.onStateChanged(vciState);
                        }
                    }
                }
            }
        } else {
            if (log.isErrorEnabled()) {
                log.error("VCI state ignored {}", vciState);
            }
        }
    }

    @Override
    public final DiagnosticSession openSession(ToggleBase context, List<Object> certificates, ContextVariables contextVariables) throws SessionException, ConnectionException {
        VciState s = state.get();
        // A session opens only in READY; any other state, AVAIL included, throws
        // ConnectionException before the wrapped VCI is called.
        if (!s.equals(VciState.PDU_MODST_READY)) {
            throw new ConnectionException(
                            "Could not create CLL. VCI state = " + state.get());
        }

        if (log.isErrorEnabled()) {
            log.trace("VCI connection status OK (PDU_MODST_AVAIL/PDU_MODST_READY)");
        }
        return vci.openSession(context, certificates, contextVariables);
    }

    @Override
    public final void close() {
        // close and the methods below skip every state check and call the wrapped VCI directly.
        vci.close();
    }

    @Override
    public final void addListener(StateListener listener) {
        vci.addListener(listener);        
    }

    @Override
    public final DeviceInfo getDeviceInfo() {
        return vci.getDeviceInfo();
    }

    @Override
    public final ProtocolScanner createProtocolScanner(ProtocolScanCallback callback) {
        return vci.createProtocolScanner(callback);
    }

    @Override
    public final SensorProvider getDataSource() {
        return vci.getDataSource();
    }
}
