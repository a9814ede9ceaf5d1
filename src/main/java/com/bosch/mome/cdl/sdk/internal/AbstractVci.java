/*
 * Gives VCI implementations shared listener storage, an empty sensor source and a short way to
 * open a session, while subclasses do the actual session opening. createCll calls the abstract
 * openSession with null certificates and a new ContextVariables, so every session request reaches
 * subclasses through that one method.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractVci implements VciApi {

    /**
     * addListener writes straight into this registry's listeners collection, and getListeners
     * returns this same instance, not a copy.
     */
    private CllStateListenerRegistry listeners = new CllStateListenerRegistry();

    @Override
    public void addListener(StateListener listener) {
        listeners.listeners.add(listener);
    }

    public CllStateListenerRegistry getListeners() {
        return listeners;
    }

    @Override
    public SensorProvider getDataSource() {
        // Each call creates a new anonymous provider whose getSensors returns a new empty list.
        return new SensorProvider() {
            @Override
            public List<Sensor> getSensors() {
                return new ArrayList<Sensor>();
            }
        };
    }

    /**
     * Every VCI opens its sessions failing only on the session or the connection.
     */
    @Override
    public abstract DiagnosticSession openSession(ToggleBase toggleControl, List<Object> certificates,
            ContextVariables contextVariables) throws SessionException, ConnectionException;

    public DiagnosticSession createCll(ToggleBase toggleControl) throws SessionException, ConnectionException {
        return openSession(toggleControl, null, new ContextVariables());
    }
}
