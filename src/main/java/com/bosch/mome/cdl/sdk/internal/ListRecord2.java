package com.bosch.mome.cdl.sdk.internal;

/**
 * A stored record base that adds no fields of its own; its subclasses read theirs after it.
 */
public class ListRecord2 extends AbstractEntity {
}
