/*
 * Abstract DtcFilter subtype that adds no members; class id 122 returns it.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class AbstractPayload extends DtcFilter
{}
