package com.bosch.mome.cdl.sdk.internal;

/**
 * An expression node that hands itself to a NodeVisitor.
 */
public interface TaskRunner2 {

    <T> T accept(NodeVisitor<T> visitor);
}
