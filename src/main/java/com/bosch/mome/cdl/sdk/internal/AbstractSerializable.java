package com.bosch.mome.cdl.sdk.internal;

/**
 * A stored expression node that hands itself to a NodeVisitor; it adds no fields to DtcFilter.
 */
public abstract class AbstractSerializable extends DtcFilter implements TaskRunner2 {
}
