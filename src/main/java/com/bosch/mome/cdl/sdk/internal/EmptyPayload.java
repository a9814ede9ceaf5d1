/*
 * A DtcFilter subtype that adds no fields or behaviour of its own.
 */
package com.bosch.mome.cdl.sdk.internal;

public class EmptyPayload extends DtcFilter {
}
