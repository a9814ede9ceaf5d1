/*
 * Holds one actual value: its definition, the raw value taken from the last response, and display
 * texts built from it. The constructor turns the definition's unit, items and extras into call
 * information lists. send refreshes the raw value from the response tree, or invalidates it
 * through recordNegativeResponse when the response is empty. Invalidation honours a buffering time
 * taken from the definition's count. Subclasses decide how the raw value is interpreted and
 * displayed.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * AV object holding its definition, its raw value and the values derived for display
 *
 *
 */
public abstract class AvValue2 extends BaseComObject implements Parameter {

    protected DiagnosticDataSource ecu;
    protected RangedValue2 avDefinition;
    protected ConfigProvider session2;
	private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Null while no valid leaf value is known; reset on accepted invalidation.
     */
    private Object rawValue;

    /* primary request item */
    private ServiceCallInformation primaryRef;

    /* request items */
    private ArrayList requestItems = new ArrayList();

    /* response items */
    private ArrayList responseItems = new ArrayList();
    /**
     * Label text cached by getChildD.
     */
    private DisplayValue valueHolder;

    public AvValue2(VehicleInfoSource connector, RangedValue2 avDefinition,
                    ConfigProvider argSession) {
        super(connector);
        this.ecu = connector.getChannel();
        this.avDefinition = avDefinition;
        this.session2 = argSession;
    	
    	// primaryRef stays null when the definition or its unit is null, so getLastMessage can
    	// return null.
    	if (avDefinition != null && avDefinition.getUnit() != null)
    		this.primaryRef = new ServiceCallInformation(avDefinition.getUnit()); 
    	    	
    	// One request item per parameter set; a null items list leaves requestItems empty.
    	if (avDefinition != null && avDefinition.getItems() != null) {
    		for (ParameterSet ps: avDefinition.getItems()) {
    			requestItems.add(new ServiceCallInformation(ps));
    		}
    	}
    	
    	if (avDefinition != null && avDefinition.getExtras() != null) {
    		for (ParameterSet ps: avDefinition.getExtras()) {
    			// Null entries in extras are skipped, unlike those in items.
    			if (ps != null)
    				responseItems.add(new ServiceCallInformation(ps));
    		}
    	}
        	
    }

    @Override
	public String getName() {
        // Requires a non-null definition, although the constructor accepts null.
        return avDefinition.getName();
    }

    @Override
	public Object getRawValue() {
        return this.rawValue;
    }

	@Override
	public ServiceCallInformation getLastMessage() {
		return primaryRef;
	}

	@Override
	public List<ServiceCallInformation> getMessages() {
		// Returns the live list rather than a copy, so changes by a caller alter this object.
		return requestItems;
	}

	@Override
	public List<ServiceCallInformation> getHistory() {
		return responseItems;
	}

	@Override
    public void send(EcuResults response) throws ZengineException,
            ConnectionException, FunctionException, InterruptedException {
        super.send(response);
        // ParamTree.NIL stands for a missing response and leads to invalidation instead of an
        // update.
        if (!getResponse().equals(ParamTree.NIL)) {
            ParamTree node = getResponse();
            int childCount = node.children == null ? 0 : node.children.size();
            // A node with children is a structure, not a single value, so rawValue becomes null; a
            // childless node with value 42 yields rawValue 42.
            this.rawValue = (childCount > 0) ? null : node.value;
            if (logger.isErrorEnabled()) {
        		logger.error("{} update to {}", this, getChildC());
        	}
            // start runs only after rawValue has been set from this response.
            start();
        } else {
            recordNegativeResponse(null);
            if (logger.isErrorEnabled()) {
        		logger.error("{} update to NULL, because raw value got invalid", this);
            }
        }
    }
    
    @Override
    protected void recordNegativeResponse(EcuResult response) {
    	if (logger.isErrorEnabled()) {
    		logger.trace("Invalidating AV object");
    	}
    	
    	/* buffering time, at least 0 */
    	long metaTime = Math.max(this.avDefinition.getCount(), 0);
    	// Example: with count 500 the raw value is cleared only once at least 500 ms have passed
    	// since lastUpdateTime; a negative count is clamped to 0, so invalidation happens at once.
    	if ((System.currentTimeMillis() - lastUpdateTime) >= metaTime) {
            this.rawValue = null;
            super.recordNegativeResponse(response);
        } else {
        	if (logger.isErrorEnabled()) {
        		logger.trace("Skipping invalidating cause of buffering time");
        	}
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AV[");
        sb.append(getName());
        sb.append(" ECU=");
        sb.append(getEcuAddress());
        sb.append(" rawValue=");
        sb.append(this.rawValue);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public IdentValue getChildB() {
        // The returned value is null when the definition has no name.
        return TextFactory.createValue(this.session2, ecu, getName());
    }

    @Override
    public UUID getUuid() {
       return this.avDefinition.getUuid();
    }

    @Override
    public IdentValue getChildD() {
        // The label text is created on the first call and reused afterwards.
        if (this.valueHolder == null) {
            this.valueHolder = TextFactory.createValue(this.session2, ecu,
                    this.avDefinition.getLabel());
        }
        return this.valueHolder;
    }

}
