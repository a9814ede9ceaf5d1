package com.bosch.mome.cdl.sdk.internal;

/**
 * The Class AbstractFunction used for implementing a function.
 */
public abstract class AbstractFunction implements Function {
}
