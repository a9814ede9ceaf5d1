package com.bosch.mome.cdl.sdk.internal;

/**
 * A sequence action's stored record: a name and a code, with no fields of its own; its subclasses
 * read theirs after it.
 */
public class ActionSpec extends CodedValue2 {
}
