package com.bosch.mome.cdl.sdk.dongle.connectionstate;

import com.bosch.mome.cdl.sdk.internal.DiagnosticState;

/**
 * Interface representing different substates after connection has been established to connectedState()
 */
public interface IManageConnectionInsideState {

    IManageConnectionInsideState getCurrentState();

    /**
     * Returns the state to switch to after handleKeyInManageConn returns true. In
     * BaseConnectionState this is the object itself until a handled key stores a successor.
     */
    IManageConnectionInsideState getNextInsideState();

    /** Return flag that indicates whether responses during this state can be shown to the user */
    boolean canShowDialog();

    /** Return flag that indicates whether connection was lost after the VCI */
    boolean lostVCI();

    /** Return flag that indicates whether connection with CLL is established */
    boolean connectionEstablished();

    /**
     * Handle service response during Manage Connection State
     * @param key of the service response
     * @param servResp service response
     * @return boolean True if further action on better state shall be tried.
     */
    boolean handleKeyInManageConn(String key, DiagnosticState servResp);

    /**
     * Allow internal state to notify user on its own terms
     *
     * @param status status text
     */
    void notifyUser(String status);

    /**
     * Stores a successor without changing this object's own behaviour. ManageConnectionBaseState
     * then swaps to it.
     */
    void setNextInsideState(IManageConnectionInsideState nextState);
}
