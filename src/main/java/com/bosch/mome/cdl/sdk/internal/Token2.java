/*
 * Subclasses override toList or toNode to give their function or operator view. The base returns
 * null for both, and valueClass returns the runtime class.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A token of a parsed formula: an operator or a function. Each kind answers for itself: the
 * function view of a token is null unless it is a function, the operator view null unless it is
 * an operator.
 */
public abstract class Token2 {

    public Class<? extends Token2> valueClass() {
        return getClass();
    }

    public MathFunction toList() {
        return null;
    }

    public Operator toNode() {
        return null;
    }
}
