package com.bosch.mome.cdl.sdk.internal;

/**
 * A stored node that adds no fields to DtcFilter; the parent of NodePairRecord.
 */
public class VisitableElement extends DtcFilter {
}
