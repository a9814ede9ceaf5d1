/*
 * Returns true for every key, including null or empty ones, so wherever this filter is used
 * nothing is left out.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A name filter that accepts every name.
 */
public class AcceptAllNameFilter implements NameFilter {

    @Override
    public boolean isSupported(String key) {
        return true;
    }
}
