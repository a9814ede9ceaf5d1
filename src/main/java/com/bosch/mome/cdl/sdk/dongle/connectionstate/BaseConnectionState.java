/*
 * Common base for the connection sub-states. It keeps the status callback and a reference to the
 * next sub-state, which starts as the object itself. handleKeyInManageConn asks ConnectionResolver
 * for a new state and, when one is found, stores it so the caller can fetch it through
 * getNextInsideState. Subclasses only decide connectionEstablished and notifyUser.
 */
package com.bosch.mome.cdl.sdk.dongle.connectionstate;

import com.bosch.mome.cdl.sdk.dongle.IConnectionStatusCallback;
import com.bosch.mome.cdl.sdk.internal.DiagnosticState;

public abstract class BaseConnectionState implements IManageConnectionInsideState {

    private IConnectionStatusCallback statusCallback;
    /**
     * Starts as this, so getNextInsideState returns the same object until a handled key replaces
     * it.
     */
    private IManageConnectionInsideState insideState = this;

    protected BaseConnectionState(IConnectionStatusCallback iConnStatusCallbacks) {
        statusCallback = iConnStatusCallbacks;
    }

    @Override
    public IManageConnectionInsideState getCurrentState() {
        return insideState;
    }

    @Override
    public IManageConnectionInsideState getNextInsideState() {
        return insideState;
    }

    @Override
    public void setNextInsideState(IManageConnectionInsideState nextState) {
        insideState = nextState;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean canShowDialog() {
        return false;
    }

    @Override
    public boolean lostVCI() {
        return false;
    }

    @Override
    public boolean handleKeyInManageConn(String key, DiagnosticState data) {
        ConnectionResult result = ConnectionResolver.handleConnectionStateSetup(key, data, statusCallback);
        
        if(result.isHandled()){
            setNextInsideState(result.getNextState());
        }
        
        return result.isHandled();
    }

    @Override
    public abstract boolean connectionEstablished();
}
