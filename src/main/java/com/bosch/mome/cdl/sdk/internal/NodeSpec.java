package com.bosch.mome.cdl.sdk.internal;

/**
 * A sequence node's stored record (a list, a decision, a module selection, an actuator run): a name
 * and a code, with no fields of its own; its subclasses read theirs after it. ValueAdapterFactory
 * wraps it in the node's Action.
 */
public class NodeSpec extends CodedValue2 {
}
