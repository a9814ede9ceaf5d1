package com.bosch.mome.cdl.sdk.internal;

/**
 * The interface Capabilities.
 */
public interface Capabilities {

    /**
     * Checks if the given capability id is set.
     *
     * @param capabilityId the capabilityId
     * @return true, if capability is set
     */
    boolean supports(int capabilityId);

    /**
     * Checks whether all capabilities are supported.
     *
     * @return true, if all capabilities are supported
     */
    boolean supportsAll();

}
