/*
 * Exposes one session variable as a Parameter, looked up by the descriptor's label4 in the
 * variables of the configuration's cop state. The constructor, send and connect all call refresh,
 * which re-reads the variable as a string, sets found from whether it exists, and passes a
 * ParamTree to each registered listener. isConnected reports that found flag, and the message,
 * history, error and numeric accessors return null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionVariable implements Parameter {

    private CodeLabelPair descriptor;
    private VehicleInfoSource context;
    private ConfigProvider node;
    private ArrayList listeners;
    private String value;
    private boolean found;
    private ContextVariables session;
    
    private Logger logger = LoggerFactory.getLogger(getClass());

    public SessionVariable(VehicleInfoSource context, CodeLabelPair descriptor, ConfigProvider node) {
        this.context = context;
        this.descriptor = descriptor;
        this.node = node;
        
        // listeners and session must be set before refresh runs, because refresh reads both.
        listeners = new ArrayList();
        // The state object is fetched once here; each later refresh reads its variables map again.
        session = context.getConfig().getCopState();

        refresh();
    }

    @Override
    public void connect() {
        // send ignores its results argument. Both paths just re-read the session variable.
        send(null);
    }

    @Override
    public String getName() {
        return descriptor.getLabel();
    }

    @Override
    public ServiceCallInformation getLastMessage() {
        return null;
    }

    @Override
    public List<ServiceCallInformation> getMessages() {
        return null;
    }

    @Override
    public List<ServiceCallInformation> getHistory() {
        return null;
    }

    @Override
    public VehicleInfoSource getSettings() {
        return context;
    }

    @Override
    public void send(EcuResults results) {
        refresh();
    }
    
    private void refresh() {
        String name = descriptor.label4;
        
        if(logger.isErrorEnabled()) {
            logger.error("Updating session context AV by name {}", name);
        }
        Object raw = session.variables.get(name);
        // Non-string values are converted with String.valueOf, so an Integer 42 becomes "42"; a
        // missing key or a stored null leaves value null.
        this.value = raw == null ? null : String.valueOf(raw);
        
        if(value != null) {
            found = true;
        } else {
            found = false;
        }

        // The tree is labelled with getLabel, while the lookup used label4.
        ParamTree p = new ParamTree(descriptor.getLabel(), value);
      
        for (Object oi : listeners) {
            ResponseCallback l = (ResponseCallback) oi;
            l.onResponse(this, p);
        }
    }

    @Override
    public IdentValue getChildB() {
        return TextFactory.createValue(node, context.getChannel(), getName());
    }

    @Override
    public Object getRawValue() {
        return value;
    }

    @Override
    public Number getValue() {
        return null;
    }

    @Override
    public IdentValue getChildC() {
        // Returns null until refresh has found a value, so callers get no value node for an absent
        // variable.
        if(!isConnected()) {
            return null;
        }
        return TextFactory.createValue(node, context.getChannel(), value);
    }

    @Override
    public IdentValue getChildA() {
        return TextFactory.createValue(node, context.getChannel(), descriptor.code);
    }

    @Override
    public IdentValue getChildD() {
        return TextFactory.createValue(node, context.getChannel(), descriptor.getLabel());
    }

    @Override
    public UUID requireUuid() {
        return null;
    }

    @Override
    public UUID getUuid() {
        return descriptor.getUuid();
    }

    @Override
    public ServiceException getError() {
        return null;
    }

    @Override
    public boolean isConnected() {
        return this.found;
    }

    @Override
    public ValueKind getKind() {
        return ValueKind.SWITCH;
    }
}
