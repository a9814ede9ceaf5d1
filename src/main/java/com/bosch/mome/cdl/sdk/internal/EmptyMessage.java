package com.bosch.mome.cdl.sdk.internal;

/**
 * A sequence's start event: a stored action record that adds no fields of its own; a sequence
 * provider resolves it by the sequence's name.
 */
public class EmptyMessage extends ActionSpec {
}
