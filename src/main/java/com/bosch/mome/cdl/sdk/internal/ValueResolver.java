package com.bosch.mome.cdl.sdk.internal;

/**
 * A task node that hands itself to the matching overload of a {@link Visitor}.
 */
public interface ValueResolver {

    <T> T accept(Visitor<T> visitor);
}
