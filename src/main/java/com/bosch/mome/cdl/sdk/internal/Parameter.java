package com.bosch.mome.cdl.sdk.internal;

import java.util.UUID;

/**
 * requireUuid may throw IdentificationException, while getUuid declares no exception.
 */
public interface Parameter extends DiagnosticSession4 {
    
    /**
     * Get the UUID of this parameter
     * @return UUID
     * @exception IdentificationException
     */
    UUID requireUuid () throws IdentificationException;
    
    /**
     * Get the UUID of this parameter
     * @return UUID
     */
    UUID getUuid ();

    /**
     * Get the numerical value for this parameter
     * @return float or integer
     */
    Number getValue ();

    /**
     * Get the value kind for identification
     * @return ValueKind
     */
    ValueKind getKind ();

    /**
     * Get the raw value for identification
     * @return Object
     */
    Object getRawValue ();

    /**
     * Get the first child of identification
     */
    IdentValue getChildA ();

    /**
     * Get the second child of identification 
     */
    IdentValue getChildB ();

    /**
     * Get the third child of identification
     */
    IdentValue getChildC ();

    /**
     * Get fourth child
     */
    IdentValue getChildD ();
    
    /**
     * Value kinds returned by getKind.
     */
    enum ValueKind {
        FLOAT, SWITCH 
    }
}
