package com.bosch.mome.cdl.sdk.dongle.connectionstate;

/**
 * Connection result class
 */
public class ConnectionResult {
    private boolean handled;
    private IManageConnectionInsideState nextState;

    /**
     * Constructor
     */
    public ConnectionResult() {
        // nextState stays null here, so callers must check isHandled before using getNextState.
        handled = false;
    }

    /**
     * Constructor
     * 
     * @param status
     *            state
     */
    public ConnectionResult(IManageConnectionInsideState status) {
        // Any state passed here counts as handled, so it must be non-null. A null would become the
        // caller's next state.
        handled = true;
        this.nextState = status;
    }

    /**
     * Return true if connection is handled, false otherwise.
     * 
     * @return true if handled, false otherwise
     */
    public boolean isHandled() {
        return handled;
    }

    /**
     * Return the next state of connection
     * 
     * @return next state
     */
    public IManageConnectionInsideState getNextState() {
        return nextState;
    }
}
