package com.bosch.mome.cdl.sdk.internal;

/**
 * The Class ContextFunction.
 */
public abstract class ContextFunction extends AbstractFunction {

    /** The service context the function works on. */
    protected ServiceContext context;

    /**
     * The Constructor.
     *
     * @param context the context
     */
    public ContextFunction(ServiceContext context) {
        // Stored as given without a null check; subclasses read properties and session
        // configuration through it.
        this.context = context;
    }
}
