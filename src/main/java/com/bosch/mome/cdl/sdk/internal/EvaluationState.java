package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.Stack;

/**
 * The shared state of one expression evaluation: the values of the terms computed so far, and the
 * stack of terms still waiting for a value (an operand above the term that needs it).
 */
public class EvaluationState {

    final HashMap resolved;
    final Stack<DtcFilter> pending;

    public EvaluationState(HashMap resolved, Stack<DtcFilter> pending) {
        this.resolved = resolved;
        this.pending = pending;
    }
}
